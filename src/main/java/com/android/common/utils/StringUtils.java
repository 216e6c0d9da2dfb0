/*
 * Splits a query string into a map without URL decoding.
 */
package com.android.common.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {

    /**
     * "a=1&b=2" to a map; a null or empty string gives an empty map.
     */
    public static Map<String, String> transStringToMap(String query) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Example: "a=1&&b&c=x=y" gives a=1, skips the empty pair, maps b to an empty value
            // and splits c=x=y at the first '='; a repeated key keeps its last value.
            int index = pair.indexOf('=');
            if (index < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }
}
