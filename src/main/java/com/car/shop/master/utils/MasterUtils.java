package com.car.shop.master.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers shared by several screens.
 */
public class MasterUtils {

    private static final String REMIND_TITLE = "温馨提示：";
    private static final String REMIND = "请当面核实对方身份与物品信息，交易前切勿预付任何费用，谨防上当受骗。";

    /**
     * The one file the camera writes to and the recogniser reads back, so every call gives the
     * same path.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * Splits a comma-separated list of image URLs. Never returns null; empty parts are dropped.
     */
    public static List<String> resolveImgUrl(String images) {
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(images)) {
            for (String url : images.split(",")) {
                if (!TextUtils.isEmpty(url.trim())) {
                    urls.add(url.trim());
                }
            }
        }
        return urls;
    }

    /**
     * The safety reminder shown on the details screens, its title in red.
     */
    public static CharSequence resolveText() {
        SpannableString ss = new SpannableString(REMIND_TITLE + REMIND);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 0, REMIND_TITLE.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
