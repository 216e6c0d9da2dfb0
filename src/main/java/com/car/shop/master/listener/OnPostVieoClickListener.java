/*
 * Sends post text together with its image or video bean.
 */
package com.car.shop.master.listener;

import com.car.shop.master.bean.ImgAndVideoBean;

public interface OnPostVieoClickListener {
    void clickSend(String content, ImgAndVideoBean bean);
}
