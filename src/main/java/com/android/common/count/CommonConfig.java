/*
 * Shared status codes: the activity-result success code and the code an API response carries on
 * success.
 */
package com.android.common.count;

public class CommonConfig {
    /************************************* 状态码 *********************************** */
    public static final int ACTIVITY_SUCCESS_CODE = 12001; //Activity结束时，来自startActivityForResult的成功码
    public static final int API_SUCCESS_CODE = 1; //业务请求返回数据成功状态码

}
