/*
 * Wraps one private SharedPreferences file named by the caller. apply() updates the in-memory
 * values at once and writes to disk in the background without reporting failure. Reads return the
 * default when the key is absent.
 */
package com.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    private final SharedPreferences mSp;

    public SPUtil(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }
}
