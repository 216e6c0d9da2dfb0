/*
 * Static facade over one preferences file named after this class, storing the user id, phone,
 * photo, shop name, car, location flag and app id. init must run first, because every accessor
 * goes through the shared mSpUtil field.
 */
package com.car.shop.master.sp;

import com.android.common.utils.SPUtil;
import com.android.common.utils.Utils;

public class MasterSp {

    /**
     * Throwing here means no instance can be created, even by reflection; all access is static.
     */
    private MasterSp() {
        throw new RuntimeException("MUST BE INIT ME");
    }

    /**
     * Null until init runs, so any getter or setter called before that throws
     * NullPointerException.
     */
    private static SPUtil mSpUtil;

    public static void init() {
        mSpUtil = new SPUtil(Utils.getContext(), MasterSp.class.getSimpleName());
    }

    public static void setUserId(String userId) {
        mSpUtil.putString(MasterConfig.USER_ID, userId);
    }

    public static String getUserId() {
        // Defaults to null when unset, as getAppId does; the other string getters default to an
        // empty string.
        return mSpUtil.getString(MasterConfig.USER_ID, null);
    }

    public static void setUserPhone(String userPhone) {
        mSpUtil.putString(MasterConfig.USER_PHONE, userPhone);
    }

    public static String getUserPhone() {
        return mSpUtil.getString(MasterConfig.USER_PHONE, "");
    }

    public static void setShopName(String shopName) {
        mSpUtil.putString(MasterConfig.SHOP_NAME, shopName);
    }

    public static String getShopName() {
        return mSpUtil.getString(MasterConfig.SHOP_NAME, "");
    }

    public static void setCar(String car) {
        // The car value is stored under the CAR_HELPER key.
        mSpUtil.putString(MasterConfig.CAR_HELPER, car);
    }

    public static String getCar() {
        return mSpUtil.getString(MasterConfig.CAR_HELPER, "");
    }

    public static void setLocation(boolean location) {
        mSpUtil.putBoolean(MasterConfig.LOCATION, location);
    }

    public static boolean getLocation() {
        return mSpUtil.getBoolean(MasterConfig.LOCATION, false);
    }

    public static void setUserPhoto(String userPhoto) {
        mSpUtil.putString(MasterConfig.USER_PHOTO, userPhoto);
    }

    public static String getUserPhoto() {
        return mSpUtil.getString(MasterConfig.USER_PHOTO, "");
    }

    public static void setAppId(String appId) {
        mSpUtil.putString(MasterConfig.APP_ID, appId);
    }

    public static String getAppId() {
        return mSpUtil.getString(MasterConfig.APP_ID, null);
    }
}
