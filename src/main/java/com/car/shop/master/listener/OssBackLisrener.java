/*
 * Gets back a string tag through onBack, or onError with no details.
 */
package com.car.shop.master.listener;

public interface OssBackLisrener {
    void onBack(String tag);
    void onError();
}
