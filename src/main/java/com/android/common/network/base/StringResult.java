package com.android.common.network.base;

/**
 * A result whose data is a string.
 */
public class StringResult extends BaseApiResult {
    private String data;

    public String getData() {
        return data;
    }
}
