package com.car.shop.master.utils;

import android.os.Handler;
import android.os.Looper;

import com.car.shop.master.listener.OssBackLisrener;
import com.car.shop.master.sp.MasterConfig;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stores a file in the shop's object storage with an HTTP PUT to {@code <host>/<unique name>} and
 * hands back its public URL. The host is the system property "master.img.host", by default
 * MasterConfig.IMG_URL. Both callbacks run on the main thread.
 */
public class OssHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void upLoad(File file, final OssBackLisrener listener) {
        String host = System.getProperty("master.img.host", MasterConfig.IMG_URL);
        String name = UUID.randomUUID().toString().replace("-", "") + suffix(file.getName());
        final String url = host + "/" + name;
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final boolean ok = response.isSuccessful();
                response.close();
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onBack(url);
                        } else {
                            listener.onError();
                        }
                    }
                });
            }
        });
    }

    // Keeps the file's extension, e.g. ".jpg", so the stored object has a usable name.
    private static String suffix(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }
}
