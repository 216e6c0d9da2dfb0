/*
 * Reply input callbacks: send non-null text, photo, camera and smile taps, and dialog dismissal.
 */
package com.car.shop.master.listener;

import android.support.annotation.NonNull;

public interface OnReplyClickListener {
    void onClickSend(@NonNull String content);
    void onClickPhoto();
    void onClickCamera();
    void onClickSmile();
    void onDiaLogDis();
}
