// Stand-in for the Baidu OCR SDK, a cloud OCR service (not served here). It cannot read pictures: it takes the words of
// the photographed card from a text file beside the photo (the photo's path plus ".txt", UTF-8, one "name=value" a line,
// names as the app reads them, e.g. "number" for a plate, "号牌号码", "车辆识别代号", "品牌型号", "发动机号码", "所有人" for a
// vehicle licence) and answers {"words_result": {...}}: a plate as {"number": "京A12345"}, a vehicle licence as
// {"号牌号码": {"words": "京A12345"}, ...}. Without that file it answers with an OCRError. A worker thread reads the
// file; the answer comes on the main thread. The access token needs no cloud and is always granted.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class OCR {

    private static OCR sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        mHandler.post(() -> listener.onResult(new AccessToken()));
    }

    /** Answers {"words_result": {"number": ..., ...}}. */
    public void recognizeLicensePlate(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(params, false, listener);
    }

    /** Answers {"words_result": {"号牌号码": {"words": ...}, ...}}. */
    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(params, true, listener);
    }

    private void recognize(final OcrRequestParams params, final boolean wordsObjects,
                           final OnResultListener<OcrResponseResult> listener) {
        new Thread(() -> {
            File words = new File(params.getImageFile().getPath() + ".txt");
            try {
                JSONObject result = new JSONObject();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(words), "UTF-8"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        int eq = line.indexOf('=');
                        if (eq < 0) {
                            continue;
                        }
                        String name = line.substring(0, eq).trim();
                        String value = line.substring(eq + 1).trim();
                        result.put(name, wordsObjects ? new JSONObject().put("words", value) : value);
                    }
                }
                final String json = new JSONObject().put("words_result", result).toString();
                mHandler.post(() -> listener.onResult(new OcrResponseResult(json)));
            } catch (IOException | JSONException e) {
                final OCRError error = new OCRError("no words for this photo in " + words.getPath() + ": " + e.getMessage());
                mHandler.post(() -> listener.onError(error));
            }
        }).start();
    }
}
