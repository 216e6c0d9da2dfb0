/*
 * Shows a short toast with the context stored by Utils.init, which must run first.
 */
package com.android.common.utils;

import android.widget.Toast;

public class ToastUtil {

    public static void showShort(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
