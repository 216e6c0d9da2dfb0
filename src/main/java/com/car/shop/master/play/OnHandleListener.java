/*
 * Callback contract for player controls requesting a screen toggle or going back.
 */
package com.car.shop.master.play;

public interface OnHandleListener {

    void onToggleScreen();

    void onBack();

}
