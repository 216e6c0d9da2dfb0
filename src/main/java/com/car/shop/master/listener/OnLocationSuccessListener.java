/*
 * Gets a non-null AMap location on success, or an error message.
 */
package com.car.shop.master.listener;

import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;

public interface OnLocationSuccessListener {
    void onLocationSuccess(@NonNull AMapLocation info);
    void onLocationError(String msg);
}
