/*
 * Supplies the Fragment for a given page position on demand.
 */
package com.car.shop.master.listener;

import android.support.v4.app.Fragment;

public interface OnCommentPagerListener {
    Fragment onGetItem(int position);
}
