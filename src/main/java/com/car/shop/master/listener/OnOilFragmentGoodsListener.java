/*
 * Receives a changed money amount as a float.
 */
package com.car.shop.master.listener;

public interface OnOilFragmentGoodsListener {
    void onMoneyChanged(float  money);
}
