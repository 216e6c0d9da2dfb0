/*
 * Reads colors and pixel sizes through the context in Utils; getDimensionPixelSize rounds the
 * dimension to whole pixels.
 */
package com.android.common.utils;

import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;

public class ResUtils {

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(Utils.getContext(), id);
    }

    public static int getDimensionPixelSize(@DimenRes int id) {
        return Utils.getContext().getResources().getDimensionPixelSize(id);
    }
}
