/*
 * Sits in the OkHttp chain. Before the call it logs the method, the URL and the fields of a form
 * body; after the call it logs the status, the URL and the body.
 */
package com.android.common.network;

import android.support.annotation.NonNull;

import com.android.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its answer; the answer's body is peeked, not consumed.
 */
public class LoggerInterceptor implements Interceptor {

    private static final String TAG = "LoggerInterceptor";
    private static final long MAX_BODY = 1024 * 1024;

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder(request.method()).append(' ').append(request.url());
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                // Produces a line such as "POST url a=1&b=2"; bodies that are not forms are not
                // printed.
                sb.append(i == 0 ? " " : "&").append(body.name(i)).append('=').append(body.value(i));
            }
        }
        LogUtils.i(TAG, sb.toString());
        Response response = chain.proceed(request);
        // peekBody copies at most 1048576 bytes, so the body stays readable for the caller and
        // longer bodies are cut short in the log. If proceed throws, only the request line has
        // been logged.
        LogUtils.i(TAG, response.code() + " " + request.url() + " " + response.peekBody(MAX_BODY).string());
        return response;
    }
}
