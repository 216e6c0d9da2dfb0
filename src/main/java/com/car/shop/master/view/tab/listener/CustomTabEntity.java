/*
 * Supplies a tab's title and its selected and unselected drawable resource ids.
 */
package com.car.shop.master.view.tab.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {

    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();

}
