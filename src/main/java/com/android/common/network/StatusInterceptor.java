/*
 * OkHttp interceptor that copies each outgoing request, appends three fixed headers named v, os
 * and app, and passes the copy down the chain.
 */
package com.android.common.network;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class StatusInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        Headers.Builder headerBuilder = headers.newBuilder();
        Request.Builder builder = request.newBuilder();
        // addHeader appends rather than replaces, so a request already carrying one of these names
        // ends up with two values.
        builder.addHeader("v", "11111");
        builder.addHeader("os", "android");
        builder.addHeader("app", "345");
        return chain.proceed(builder.build());
    }
}
