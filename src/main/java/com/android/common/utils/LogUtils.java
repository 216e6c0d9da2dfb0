/*
 * Writes to Android Log. Throwables are logged as full stack traces and other values through
 * String.valueOf, so null logs as "null"; the one-argument e uses the tag LogUtils.
 */
package com.android.common.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, toString(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, toString(msg));
    }

    private static String toString(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }
}
