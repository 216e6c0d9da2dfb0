/*
 * Unwraps an article-detail response; getData and getDetail return null when their fields are
 * absent, with no empty fallback.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

/**
 * Article details: data.detail.
 */
public class DetailsBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ArticlesBean detail;

        public ArticlesBean getDetail() {
            return detail;
        }
    }
}
