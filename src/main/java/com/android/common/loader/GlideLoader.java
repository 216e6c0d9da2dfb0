/*
 * Without options this is a plain Glide load. With options it builds one RequestOptions in layers:
 * the caller's own RequestOptions first, then placeholder and error images, then one shape
 * transform chosen by type. Later layers override the same settings from earlier ones. The
 * thumbnail multiplier goes on the request builder afterwards, and into(imageView) starts the
 * load.
 */
package com.android.common.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads network (or local path) images into ImageViews with Glide 4.
 */
public class GlideLoader {

    public void loadNet(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Placeholder and error ids of 0 or less mean none; a thumbnail is used only in (0, 1].
     */
    public void loadNet(ImageView imageView, String url, Options options) {
        if (options == null) {
            loadNet(imageView, url);
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        if (options.getRequestOptions() != null) {
            requestOptions = requestOptions.apply(options.getRequestOptions());
        }
        if (options.getLoadingResId() > 0) {
            requestOptions = requestOptions.placeholder(options.getLoadingResId());
        }
        if (options.getLoadErrorResId() > 0) {
            requestOptions = requestOptions.error(options.getLoadErrorResId());
        }
        // Only one case applies, and an unknown type adds no transform. ROUNDED_CORNERS passes
        // getRadius() as Glide's corner radius in pixels; the banner case hands the target
        // ImageView to BannerTransformation.
        switch (options.getType()) {
            case Options.TYPE_CIRCLE:
                requestOptions = requestOptions.circleCrop();
                break;
            case Options.ROUNDED_CORNERS:
                requestOptions = requestOptions.transform(new RoundedCorners(options.getRadius()));
                break;
            case Options.BANNER_TRANSFORMATION:
                requestOptions = requestOptions.transform(new BannerTransformation(imageView));
                break;
            case Options.HOME_BANNER:
                requestOptions = requestOptions.centerCrop();
                break;
            default:
                break;
        }
        RequestBuilder<Drawable> builder = Glide.with(imageView).load(url).apply(requestOptions);
        float thumbnail = options.getThumbnail();
        // A value of 0.25 first loads a quarter-size version while the full image loads; 0 and
        // values above 1 add no thumbnail.
        if (thumbnail > 0 && thumbnail <= 1) {
            builder = builder.thumbnail(thumbnail);
        }
        builder.into(imageView);
    }
}
