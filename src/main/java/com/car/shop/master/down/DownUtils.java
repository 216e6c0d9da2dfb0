/*
 * Offers and runs an app update. updateApp either starts the download at once or first shows a
 * dialog whose confirm button starts it. download streams the APK to a file on a new thread and
 * posts back to the UI thread. There, install hands the file to the system package installer, or a
 * toast reports the failure. The only shared state is one OkHttpClient per DownUtils object.
 */
package com.car.shop.master.down;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.common.utils.ToastUtil;
import com.android.common.view.IosPopupDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * App update: a dialog with the release notes; confirming downloads the APK on a worker thread
 * into the app's external (or, without one, cache) files and then opens the installer.
 */
public class DownUtils {

    /**
     * Each DownUtils object has its own client, and newInstance builds a new object, so every call
     * of it also makes a new client.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    public static DownUtils newInstance() {
        return new DownUtils();
    }

    /**
     * @param showDialog false downloads at once, without asking
     * @param enforce    a forced update has no cancel button and cannot be dismissed
     * @param apkName    file name of the download; empty gives "master.apk"
     */
    public void updateApp(final Activity activity, boolean showDialog, boolean enforce, String content,
                          final String url, String apkName) {
        final String name = TextUtils.isEmpty(apkName) ? "master.apk" : apkName;
        if (!showDialog) {
            download(activity, url, name);
            return;
        }
        IosPopupDialog dialog = new IosPopupDialog(activity);
        dialog.setTitle("发现新版本").setMessage(content);
        // The back key and taps outside close the dialog only when the update is optional.
        dialog.setCancelable(!enforce);
        dialog.setCanceledOnTouchOutside(!enforce);
        if (!enforce) {
            dialog.setNegativeButton("以后再说", null);
        }
        // A forced dialog stays up; its button is disabled while the download runs.
        dialog.setPositiveButton("立即更新", !enforce, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a second tap from starting a second download
                // into the same file.
                v.setEnabled(false);
                ((Button) v).setText("正在下载…");
                download(activity, url, name);
            }
        });
        dialog.show();
    }

    private void download(final Activity activity, final String url, final String name) {
        // getExternalFilesDir returns null when shared storage is not available, and the app's
        // cache dir is then used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        // A file of the same name is overwritten, because FileOutputStream truncates it when
        // opening.
        final File apk = new File(dir, name);
        // execute() blocks until the response arrives, so the whole transfer runs off the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                // The outer try-with-resources closes the response and the inner one closes both
                // streams, even when a read or write throws.
                try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-success status or a missing body leaves ok false, which ends in the
                    // failure toast.
                    if (response.isSuccessful() && response.body() != null) {
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        }
                        ok = true;
                    }
                } catch (Exception e) {
                    ok = false;
                }
                // Copied into a final local because the inner Runnable can only capture
                // effectively final variables.
                final boolean done = ok;
                // Both the installer start and the toast touch the UI, so they are posted to the
                // main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            install(activity, apk);
                        } else {
                            ToastUtil.showShort("下载失败");
                        }
                    }
                });
            }
        }).start();
    }

    private void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider". getUriForFile throws if no
            // provider with that authority covers the file's directory.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
