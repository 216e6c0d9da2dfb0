/*
 * Receives the position of a newly selected or reselected tab.
 */
package com.car.shop.master.view.tab.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
