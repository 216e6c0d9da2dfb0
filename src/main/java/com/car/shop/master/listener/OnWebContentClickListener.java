/*
 * Article content callbacks: a link tap, an image tap with its view, and playing one item in its
 * row holder at a position.
 */
package com.car.shop.master.listener;

import android.widget.ImageView;

import com.car.shop.master.bean.ArticlesBean;
import com.chad.library.adapter.base.BaseViewHolder;

public interface OnWebContentClickListener {
    void clickUrl(String url);
    void clickImg(String url, ImageView iv);
    void playItem(BaseViewHolder holder, ArticlesBean.ContentListBean bean, int position);
}
