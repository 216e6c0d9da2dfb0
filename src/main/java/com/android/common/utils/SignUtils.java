/*
 * Builds the text to sign in one StringBuilder and signs it with HMAC-SHA256 keyed by the secret.
 * The separators, the algorithm name and the encoding all come from TokenConfig. The result is
 * Base64 without line breaks, and any failure is rethrown unchecked.
 */
package com.android.common.utils;

import android.util.Base64;

import com.android.common.count.TokenConfig;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 request signature: method, the signed headers (sorted), then the path with the
 * query and form parameters (sorted), joined by line feeds and keyed with the secret.
 */
public class SignUtils {

    public static String sign(String method, String secret, Map<String, String> headers, String path,
                              Map<String, String> querys, Map<String, String> bodys) {
        StringBuilder sb = new StringBuilder();
        sb.append(method.toUpperCase()).append(TokenConfig.LF);
        Map<String, String> sortedHeaders = new TreeMap<>();
        if (headers != null) {
            sortedHeaders.putAll(headers);
        }
        // TreeMap orders keys in natural string order, so uppercase sorts before lowercase; a null
        // header value is signed as empty.
        for (Map.Entry<String, String> e : sortedHeaders.entrySet()) {
            sb.append(e.getKey()).append(TokenConfig.SPE2).append(e.getValue() == null ? "" : e.getValue()).append(TokenConfig.LF);
        }
        sb.append(path);
        Map<String, String> params = new TreeMap<>();
        if (querys != null) {
            params.putAll(querys);
        }
        if (bodys != null) {
            // Body values go in after query values, so a key found in both is signed with the body
            // value.
            params.putAll(bodys);
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (query.length() > 0) {
                query.append(TokenConfig.SPE3);
            }
            query.append(e.getKey());
            // Example: queries b=2 and a=1 with a body c that is empty sort to a, b, c and give a
            // SPE4 1 SPE3 b SPE4 2 SPE3 c; a key with an empty value gets no SPE4.
            if (e.getValue() != null && e.getValue().length() > 0) {
                query.append(TokenConfig.SPE4).append(e.getValue());
            }
        }
        // With no parameters, nothing follows the path.
        if (query.length() > 0) {
            sb.append(TokenConfig.SPE5).append(query);
        }
        try {
            Mac mac = Mac.getInstance(TokenConfig.HMAC_SHA256);
            mac.init(new SecretKeySpec(secret.getBytes(TokenConfig.ENCODING), TokenConfig.HMAC_SHA256));
            byte[] result = mac.doFinal(sb.toString().getBytes(TokenConfig.ENCODING));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
