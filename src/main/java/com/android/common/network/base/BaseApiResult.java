/*
 * Concrete API result that counts as success when code equals API_SUCCESS_CODE, 1; a null or empty
 * msg reads back as a fixed fallback text.
 */
package com.android.common.network.base;

import android.text.TextUtils;

import com.android.common.count.CommonConfig;

public class BaseApiResult extends BaseModuleApiResult {
    private int code;
    private String msg;

    @Override
    protected int getSuccessCode() {
        return CommonConfig.API_SUCCESS_CODE;
    }

    @Override
    public String getMessage() {
        return TextUtils.isEmpty(msg) ? "数据异常" : msg;
    }

    @Override
    protected int getCode() {
        return code;
    }

}
