/*
 * Callback contract that reports search text on success, or a photo action.
 */
package com.car.shop.master.port;

public interface OnSearchCallBack {

    void onSearchSuccessCallBack(String text);

    void onPhotoCallBack();
}
