package com.android.common.network;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit for one host, with RxJava 2 call adapters and the given interceptors.
 */
public class RetrofitWrapper {

    /**
     * @param converter    "gson" adds the Gson converter
     * @param interceptors added to the OkHttp client in order
     * @param flag         no caller sets it (both pass false); it changes nothing
     */
    public static Retrofit createInstance(String baseUrl, String converter, List<Interceptor> interceptors, boolean flag) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        if ("gson".equals(converter)) {
            builder.addConverterFactory(GsonConverterFactory.create());
        }
        return builder.build();
    }
}
