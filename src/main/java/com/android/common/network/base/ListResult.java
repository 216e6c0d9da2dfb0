package com.android.common.network.base;

import java.util.List;

/**
 * A result whose data is a list.
 */
public class ListResult<T> extends BaseApiResult {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
