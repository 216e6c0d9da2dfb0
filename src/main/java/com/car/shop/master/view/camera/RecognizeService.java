package com.car.shop.master.view.camera;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.car.shop.master.listener.OssBackLisrener;
import com.car.shop.master.utils.OssHelper;

import java.io.File;

/**
 * Reads a photographed plate or vehicle licence through OCR and hands back the service's JSON. A
 * failed recognition hands back the error message instead, which the callers fail to parse. The
 * licence photo is also uploaded, since the car file keeps its address. Every callback runs on the
 * main thread.
 */
public class RecognizeService {

    public interface ServiceListener {

        void onResult(String result);

        void onUpLoadSuccess(String url);

        void onUpLoadError();
    }

    /**
     * Answers {"words_result": {"number": "<plate>", ...}}.
     */
    public static void recLicensePlate(Context ctx, String filePath, final ServiceListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeLicensePlate(param, result(listener));
    }

    /**
     * Answers {"words_result": {"号牌号码": {"words": "<plate>"}, "车辆识别代号": {...}, ...}} and
     * uploads the photo.
     */
    public static void recVehicleLicense(Context ctx, String filePath, final ServiceListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeVehicleLicense(param, result(listener));
        OssHelper.upLoad(new File(filePath), new OssBackLisrener() {
            @Override
            public void onBack(String tag) {
                listener.onUpLoadSuccess(tag);
            }

            @Override
            public void onError() {
                listener.onUpLoadError();
            }
        });
    }

    private static OnResultListener<OcrResponseResult> result(final ServiceListener listener) {
        return new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult(error.getMessage());
            }
        };
    }
}
