/*
 * Sets up shared services once when the process starts, in a fixed order: the common utilities,
 * then the preferences store, then the Album picker. Album is given a loader that routes both
 * picked files and plain addresses to the common network image loader, so every image the picker
 * shows goes through one path.
 */
package com.car.shop.master;

import android.app.Application;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.common.loader.LoaderFactory;
import com.android.common.utils.Utils;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.LoginActivity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

/**
 * App start: the library's context and login hook (logged in = a stored user id, login screen =
 * LoginActivity), the preferences, and Album's image loader.
 */
public class MasterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this, LoginActivity.class, () -> !TextUtils.isEmpty(MasterSp.getUserId()));
        MasterSp.init();
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new AlbumLoader() {
                    @Override
                    public void load(ImageView imageView, AlbumFile albumFile) {
                        // A picked file is shown by its path, passed to the address overload
                        // below, so files and addresses share the same loading code.
                        load(imageView, albumFile.getPath());
                    }

                    @Override
                    public void load(ImageView imageView, String url) {
                        LoaderFactory.getLoader().loadNet(imageView, url);
                    }
                })
                .build());
    }
}
