/*
 * One no-argument callback for a controller click.
 */
package com.car.shop.master.listener;

public interface OnControllerClickListener {
    void clickController();
}
