/*
 * Tells whether an object is null or an empty string, array, collection, map or Android sparse
 * container; any other object counts as non-empty.
 */
package com.android.common.utils;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils {

    /**
     * Blocks creating the class, even by reflection.
     */
    private EmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断对象是否为空
     *
     * @param obj Object
     * @return 为空则返回true，否则返回false
     */
    public static boolean isEmpty(final Object obj) {
        // Null is tested first so getClass never runs on null, and each || branch pairs a type
        // test with its size check. A string of spaces is non-empty. The SDK check comes before
        // SparseLongArray, which exists only from JELLY_BEAN_MR2.
        return obj == null ||
                obj instanceof String && obj.toString().length() == 0 ||
                obj.getClass().isArray() && Array.getLength(obj) == 0 ||
                obj instanceof Collection && ((Collection) obj).isEmpty() ||
                obj instanceof Map && ((Map) obj).isEmpty() ||
                obj instanceof SparseArray && ((SparseArray) obj).size() == 0 ||
                obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0 ||
                obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0 ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                        obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0;
    }

    /**
     * 判断对象是否不为空
     *
     * @param obj Object
     * @return 不为空则返回true，否则返回false
     */
    public static boolean isNotEmpty(final Object obj) {
        return !isEmpty(obj);
    }
}
