/*
 * Callbacks from a goods row: the plus and minus taps for an item at a list position, and an image
 * tap with its view and uri.
 */
package com.car.shop.master.listener;

import android.widget.ImageView;

import com.car.shop.master.bean.OilGoodsBean;

public interface OnAddOrLessClickListener {
    void onClickAdd(int position, OilGoodsBean.DataBean.ListBean.GoodsBean item);
    void onClickLess(int position, OilGoodsBean.DataBean.ListBean.GoodsBean item);
    void onClickImg(ImageView view,String uri);
}
