/*
 * Actions from a cart popup: clear it, pay, or place a call.
 */
package com.car.shop.master.listener;

public interface OnCarPopClickListener {
    void onClickClean();
    void onClickPay();
    void onClickCall();
}
