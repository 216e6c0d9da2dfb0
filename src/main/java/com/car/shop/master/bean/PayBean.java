package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

/**
 * A created order: data.params is the signed order string for Alipay, or a JSON WechatBean for
 * WeChat.
 */
public class PayBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String params;

        public String getParams() {
            return params == null ? "" : params;
        }
    }
}
