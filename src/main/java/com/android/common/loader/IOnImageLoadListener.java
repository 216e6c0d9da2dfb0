/*
 * Callback for an image load: success gets the target and bitmap, failure the cause.
 */
package com.android.common.loader;

import android.graphics.Bitmap;

public interface IOnImageLoadListener {

    /***
     * 加载成功时
     */
    void onSuccess(Object imageView, Bitmap bitmap);

    /***
     * 加载失败时
     */
    void onFail(Throwable throwable);
}
