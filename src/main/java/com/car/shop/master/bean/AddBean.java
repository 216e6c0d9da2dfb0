package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

/**
 * Answer of an add call: the id of the new record.
 */
public class AddBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;

        public String getId() {
            return id == null ? "" : id;
        }
    }
}
