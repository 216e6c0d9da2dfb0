/*
 * Forwards list scroll events, passing the layout manager when the scroll state changes.
 */
package com.car.shop.master.listener;

import android.support.v7.widget.LinearLayoutManager;

public interface OnVideoListener {
    void onScrollStateChanged(LinearLayoutManager manager);
    void onScrolled();
}
