/*
 * Retrofit GET lookup by VIN, sending appkey and vin as query parameters.
 */
package com.car.shop.master.net;

import com.car.shop.master.bean.FrameBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OutService {

    @GET("/vin/query")
    Observable<FrameBean> query(@Query("appkey") String appkey, @Query("vin") String vin);
}
