/*
 * Sets a TextView's compound drawables from resource ids, each drawn at its own intrinsic size, in
 * left, top, right, bottom order.
 */
package com.android.common.utils;

import android.support.annotation.DrawableRes;
import android.widget.TextView;

public class ViewUtils {

    /**
     * Compound drawables by resource id; 0 means none.
     */
    public static void setTextDrawable(TextView textView, @DrawableRes int left, @DrawableRes int top,
                                       @DrawableRes int right, @DrawableRes int bottom) {
        textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
