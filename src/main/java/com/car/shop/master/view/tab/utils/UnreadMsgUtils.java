package com.car.shop.master.view.tab.utils;

import android.view.View;

import com.car.shop.master.view.tab.widget.MsgView;

/**
 * Shows a count on a badge: hidden for 0 or less, "99+" above 99.
 */
public class UnreadMsgUtils {

    public static void show(MsgView msgView, int num) {
        if (num <= 0) {
            msgView.setVisibility(View.GONE);
            return;
        }
        msgView.setText(num > 99 ? "99+" : String.valueOf(num));
        msgView.setVisibility(View.VISIBLE);
    }
}
