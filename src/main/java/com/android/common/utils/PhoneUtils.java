package com.android.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.UUID;

public class PhoneUtils {

    /**
     * Places a call; the caller must hold CALL_PHONE.
     */
    public static void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getContext().startActivity(intent);
    }

    /**
     * A device id made from build fields only (no permission needed).
     */
    public static String getUniquePsuedoID() {
        String seed = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
