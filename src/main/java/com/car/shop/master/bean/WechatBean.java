/*
 * Holds the six string fields of a WeChat app payment request: app id, partner id, prepay id,
 * nonce, timestamp and signature. There are no setters, and each getter returns an empty string in
 * place of a missing value, so callers can pass the fields on without null checks.
 */
package com.car.shop.master.bean;

/**
 * WeChat payment parameters, parsed from PayBean's params.
 */
public class WechatBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid == null ? "" : appid;
    }

    public String getPartnerid() {
        return partnerid == null ? "" : partnerid;
    }

    public String getPrepayid() {
        return prepayid == null ? "" : prepayid;
    }

    public String getNoncestr() {
        return noncestr == null ? "" : noncestr;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }
}
