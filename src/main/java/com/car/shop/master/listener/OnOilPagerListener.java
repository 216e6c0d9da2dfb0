/*
 * Returns the Fragment to show for an int tag.
 */
package com.car.shop.master.listener;

import android.support.v4.app.Fragment;

public interface OnOilPagerListener {
    Fragment onGetItem(int tag);
}
