/*
 * Wraps an AMap location client in one lazily created shared instance that gets a location fix and
 * hands it to a caller-supplied listener. The constructor builds the client once and registers the
 * internal listener. It also sets options for high accuracy, address lookup, a 5-second interval
 * and a 20-second HTTP timeout. startLocation stores the listener and starts the client. The
 * internal callback passes the fix or its error to that listener and then stops the client.
 */
package com.car.shop.master.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.car.shop.master.listener.OnLocationSuccessListener;

/**
 * @des: 地图
 */
public class MapHelper {

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption;
    /**
     * Shared instance built by newInstance; only the first caller's Context reaches the client,
     * and later Context arguments are ignored.
     */
    private static MapHelper mapHelper;
    private OnLocationSuccessListener mOnLocationSuccessListener;
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // AMap reports success as error code 0. Any other code, or a null result (reported with
            // a null message), takes the error branch.
            if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                if (mOnLocationSuccessListener != null) {
                    mOnLocationSuccessListener.onLocationSuccess(aMapLocation);
                    // Stopping after the first report makes this a one-shot fix; otherwise the
                    // client would keep reporting at the configured interval.
                    mLocationClient.stopLocation();
                }
            } else {
                if (mOnLocationSuccessListener != null) {
                    // A null location yields a null error message.
                    mOnLocationSuccessListener.onLocationError(null != aMapLocation ? aMapLocation.getErrorInfo() : null);
                    mLocationClient.stopLocation();
                }
            }
        }

    };

    public static MapHelper newInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each building a client.
        if (mapHelper == null) {
            synchronized (MapHelper.class) {
                if (mapHelper == null) {
                    mapHelper = new MapHelper(context);
                }
            }
        }
        return mapHelper;
    }


    private MapHelper(Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Interval in milliseconds, here 5000.
        mLocationOption.setInterval(5 * 1000);
        mLocationOption.setNeedAddress(true);
        // HTTP timeout in milliseconds, here 20000.
        mLocationOption.setHttpTimeOut(20 * 1000);
        mLocationClient.setLocationOption(mLocationOption);
    }

    public void startLocation(OnLocationSuccessListener listener) {
        // Replaces any earlier listener, so pending callbacks from a previous start go to this
        // one.
        mOnLocationSuccessListener = listener;
        mLocationClient.startLocation();
    }

}
