/*
 * Wraps the server's region tree; getList returns a fresh empty list when the list is missing, but
 * getData returns null if data is absent.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;

/**
 * All provinces with their cities and districts: data.list.
 */
public class AllCityBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ArrayList<JsonBean> list;

        public ArrayList<JsonBean> getList() {
            return list == null ? new ArrayList<JsonBean>() : list;
        }
    }
}
