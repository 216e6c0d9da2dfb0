/*
 * Adds signing headers to each outgoing request. intercept cuts the URL at the service host marker
 * into a path plus query or form parameters and hands them to processRequest. processRequest adds
 * key, timestamp, nonce and version headers, signs them together with the path and parameters
 * through SignUtils.sign, and returns a request with the same URL and the new headers.
 */
package com.android.common.network.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.common.utils.AppUtils;
import com.android.common.utils.PhoneUtils;
import com.android.common.utils.SignUtils;
import com.android.common.utils.StringUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

	@Override
	public Response intercept(@NonNull Chain chain) throws IOException {

		Map<String, String> get = new HashMap<>();
		Map<String, String> post = new HashMap<>();
		Request origin = chain.request();
		String method = origin.method();
		String pathUrl = origin.url().toString();
		String restUrl = "";

		if (TextUtils.equals("POST", method)) {
			// Only the text after the first "service.example" (up to any second one) is kept as
			// the path, so the URL must contain that marker or index 1 does not exist.
			restUrl = pathUrl.split("service.example")[1];
			RequestBody requestBody = origin.body();

			if (requestBody instanceof FormBody) {
				FormBody body = (FormBody) requestBody;
				int size = body.size();
				for (int i = 0; i < size; i++) {
					post.put(body.name(i), body.value(i));
				}
			}
		} else {
			String paramsString = null;
			String afterHost;
			afterHost = pathUrl.split("service.example")[1];
			if (afterHost.contains("?")) {
				// The part before the first "?" is the path and the part up to any next "?" is the
				// query; paramsString stays null when there is no query.
				String[] uriParams = afterHost.split("\\?");
				restUrl = uriParams[0];
				paramsString = uriParams[1];
			} else {
				restUrl = afterHost;
			}
			get = StringUtils.transStringToMap(paramsString);
		}
		
		// These three values are URL-decoded before signing; for POST requests get is still empty,
		// so the lookups find nothing.
		String searchString = get.get("search");
		if (!TextUtils.isEmpty(searchString)) {
			get.put("search", URLDecoder.decode(searchString, "UTF-8"));
		}
		
		String cityString = get.get("city");
		if (!TextUtils.isEmpty(cityString)) {
			get.put("city", URLDecoder.decode(cityString, "UTF-8"));
		}
		
		String keywordString = get.get("keyword");
		if (!TextUtils.isEmpty(keywordString)) {
			get.put("keyword", URLDecoder.decode(keywordString, "UTF-8"));
		}

		Request request = null;
		request = processRequest(chain.request(), method, restUrl, get, post);

		if (request == null) {
			return chain.proceed(chain.request());
		} else {
			return chain.proceed(request);
		}
	}

	private boolean ignoreCheckSession() {
		return false;
	}

	private Request processRequest(Request oldRequest, final String method, String pathUrl, Map<String, String> get, Map<String, String> post) {
		Headers headers;
		Map<String, String> map = new WeakHashMap<>();
		String timestamp = String.valueOf(System.currentTimeMillis());
		// Math.random() is in [0, 1), so this gives 100000 to 999999, always six digits, which is
		// appended to the device ID in X-Ca-Nonce.
		int nonce = (int) ((1 + Math.random() * 9) * 100000);
		headers = oldRequest.headers();

		final Headers.Builder headersBuilder = headers.newBuilder();
		// Removed here and added again after signing, so the request ends up with one User-Agent
		// value.
		headersBuilder.removeAll("User-Agent");
		headersBuilder.add("X-Ca-Key", "key");
		headersBuilder.add("X-Ca-Timestamp", timestamp);
		headersBuilder.add("X-APP-VERSION", "android-" + AppUtils.getAppVersionName());
		headersBuilder.add("X-Ca-Nonce", PhoneUtils.getUniquePsuedoID() + nonce);
		headersBuilder.add("Accept", "application/json");
		headersBuilder.add("X-Ca-Signature-Headers", "X-Ca-Key,X-Ca-Timestamp,X-Ca-Nonce");
		// map holds the header values that SignUtils.sign covers: the X-Ca-Key, X-Ca-Timestamp and
		// X-Ca-Nonce values added above, plus Accept.
		map.put("Accept", "application/json");
		map.put("X-Ca-Key", "key");
		map.put("X-Ca-Timestamp", timestamp);
		map.put("X-Ca-Nonce", PhoneUtils.getUniquePsuedoID() + nonce);

		if ("POST".equals(method)) {
		}
		if ("GET".equals(method)) {
			if (map.containsKey("Content-Type"))
				map.remove("Content-Type");
		}
		if (map.containsKey("X-Ca-Signature-Headers")) {
			map.remove("X-Ca-Signature-Headers");
		}
		String appSecret = "path";
		String signature = SignUtils.sign(method, appSecret, map, pathUrl, get, post);
		headersBuilder.add("X-Ca-Signature", signature);
		headersBuilder.add("X-Ca-Stage", "");
		// 设置User－Agent
		headersBuilder.add("User-Agent", PhoneUtils.getUserAgent());
		// 设置API版本
		headersBuilder.add("X-API-VERSION", "v2");

		String token = "";
		if (!TextUtils.isEmpty(token))
			headersBuilder.add("X-Auth-Token", token);

		Request.Builder requestBuilder = oldRequest.newBuilder();
		// newBuilder keeps the method and body, while the headers are replaced by the builder,
		// which started from the old headers.
		requestBuilder.url(oldRequest.url()).headers(headersBuilder.build());

		return requestBuilder.build();
	}
}
