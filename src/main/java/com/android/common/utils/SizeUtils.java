/*
 * Converts dp to pixels, rounded: 10 dp at density 2.75 is 27.5, and adding 0.5 gives 28.
 */
package com.android.common.utils;

public class SizeUtils {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Utils.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
