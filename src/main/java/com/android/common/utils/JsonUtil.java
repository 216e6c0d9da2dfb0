/*
 * Converts objects to and from JSON with one shared Gson instance.
 */
package com.android.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson conversions; a null or empty string gives null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String objectToString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T stringToObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, cls);
    }

    /**
     * Takes a Type for generic targets such as a list of items and returns Object, which the
     * caller casts; malformed JSON makes Gson throw.
     */
    public static Object stringToObject(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, type);
    }
}
