/*
 * Keeps one process-wide instance that lazily builds and caches Retrofit service proxies. Each
 * getter creates its service on first use, with a logging interceptor and gson conversion, against
 * a host taken from a system property or its default. Later calls return the cached proxy, so
 * changing the property afterwards has no effect.
 */
package com.car.shop.master.net;

import com.android.common.network.LoggerInterceptor;
import com.android.common.network.RetrofitWrapper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class MasterApi {

    private static MasterApi sMasterApi;
    private MasterService masterService;
    private OutService mOutService;

    public static MasterApi newInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating one.
        if (sMasterApi == null) {
            synchronized (MasterApi.class) {
                if (sMasterApi == null) {
                    sMasterApi = new MasterApi();
                }
            }
        }
        return sMasterApi;
    }

    public MasterService getMasterService() {
        if (masterService == null) {
            List<Interceptor> intercepters = new ArrayList<>(5);
            intercepters.add(new LoggerInterceptor());
            masterService = RetrofitWrapper.createInstance(System.getProperty("master.api.host", "https://api.backend.example"), "gson", intercepters, false)
                    .create(MasterService.class);
        }
        return masterService;
    }

    public OutService getOutService() {
        if ( mOutService == null){
            List<Interceptor> intercepters = new ArrayList<>(5);
            intercepters.add(new LoggerInterceptor());
            mOutService = RetrofitWrapper.createInstance(System.getProperty("master.vin.host", "https://api.jisuapi.com"), "gson", intercepters, false)
                    .create(OutService.class);
        }
        return mOutService;
    }
}
