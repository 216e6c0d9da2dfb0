/*
 * Shared constants: string keys for extras and preferences, numeric codes, storage paths and
 * remote endpoint settings. MasterSp reads and writes preferences under several of these keys. The
 * path fields are computed once, during class initialization, from the platform's public storage
 * directory and the application context.
 */
package com.car.shop.master.sp;

import android.os.Environment;

import com.android.common.utils.Utils;

public class MasterConfig {
    public static final String VIDEO = "video";
    public static final String THREE_IMG = "three";
    public static final int HOME_CODE = 1000;
    public static final int FORUM_CODE = 2000;
    public static final String HOME_TITLE = "home_title";
    public static final String FORUM_TITLE = "forum_title";
    public static final String TAB_ID = "tab_id";
    public static final String TAB_POSITION = "tab_position";
    public static final String IMG = "img";
    public static final String CAR_NOTE = "car_note";
    public static final String CAR_MAINTAIN = "car_maintain";
    public static final String URL = "url";
    public static final String TEXT = "text";
    public static final String SEARCH_TYPE = "search_type";
    public static final String SHOP_NAME = "shop_name";
    public static final String USER_DATA = "user_data";
    public static final String SINGLE = "single";
    public static final String USER_ID = "user_id";
    public static final String WECHAT = "wechat";
    public static final String ALIPAY = "alipay";
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FIVE = 5;
    public static final int SIX = 6;
    public static final String FRAGMENT_POSITION = "fragment_position";
    public static final String FORUM_FRAGMENT_POSITION = "forum_fragment_position";
    public static final String VIDEO_POSITION = "video_position";
    public static final String OIL_POSITION = "oil_position";
    public static final String OIL_MERCHANT_POSITION = "oil_merchant_position";
    public static final String OIL_EVALUATION_POSITION = "oil_evaluation_position";
    public static final String OIL_MERCHANT_DATA = "oil_merchant_data";
    public static final String OIL_EVALUATION_DATA = "oil_evaluation_data";
    public static final String USER_PHONE = "user_phone";
    public static final String FORUM_DATA = "forum_data";
    public static final String VIDEO_DATA = "video_data";
    public static final String COMMENT_ARTICLE_ID = "comment_article_id";
    public static final String COMMENT_USER_ID = "comment_user_id";
    public static final String COMMENT_POSITION = "comment_position";
    public static final String MARKETING_POSITION = "marketing_position";
    public static final String TRANSACTION_DETAILS = "transaction_details";
    public static final String JOB = "job";
    public static final String CHILD_TAB = "child_tab";
    public static final String CHILD_TITLE = "child_title";
    public static final String FROM = "from";
    public static final String VIDEO_PAGE = "video_page";
    public static final String CAR_ID = "car_id";
    public static final String VIDEO_TAG = "video_tag";
    public static final String CLASS_TITLE = "class_title";
    public static final String MY_FORUM_ID = "my_forum_id";
    public static final String MY_FORUM_TITLE = "my_forum_title";
    public static final String USER_PHOTO = "user_photo";
    public static final String PLAY_POSITION = "play_position";
    public static final String APP_ID = "app_id";
    public static final String OIL_LEFT_DATA = "oil_left_data";
    /**
     * ZERO is a string key, not a number, unlike ONE to SIX above.
     */
    public static final String ZERO = "zero";
    public static final String IMG_SHOW = "img_show";
    public static final String LOCATION = "location";

    public static final int GPS_REQUEST_CODE = 6000;

    public static final int REQUEST_CODE_VEHICLE_LICENSE = 120;

    public static final int REQUEST_CODE_LICENSE_PLATE = 122;

    public static final String CAR_HELPER = "car_helper";

    /**
     * Private folder name shared by the video paths below, which places them under DCIM/master.
     */
    private static final String DIR_NAME = "master";

    /**
     * Resolved once at class initialization from the public DCIM directory; the field is final, so
     * a later change in storage location is not reflected.
     */
    public static final String DCMI_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

    /**
     * Worked example: with DCIM at /storage/emulated/0/DCIM this yields
     * /storage/emulated/0/DCIM/master/video/, ending in a slash so names can be appended directly.
     */
    public static final String VIDEO_PATH = DCMI_PATH + "/" + DIR_NAME + "/video/";

    /**
     * Calls Utils.getContext() during static initialization. Literal String and int constants are
     * inlined at compile time and do not trigger that initialization, but reading any path field
     * does, so the context must be available before the first path access.
     */
    public static final String INNER_PATH = Utils.getContext().getFilesDir().getAbsolutePath();

    /**
     * No trailing slash: the result is .../master/video/recordParts, so a separator is needed
     * before appending file names.
     */
    public static final String VIDEO_RECORD_TEMP_PATH = VIDEO_PATH + "recordParts";

    /**
     * Base address and key for an external query service.
     */
    public static final String OUT_URL = "https://api.jisuapi.com";
    public static final String OUT_KEY = "YOUR_JISU_API_KEY";

    /**
     * Begins with a dot, unlike IMG_URL, which is a complete https base address.
     */
    public static final String API = ".shop.example";
    public static final String IMG_URL = "https://cdn.shop.example";
}
