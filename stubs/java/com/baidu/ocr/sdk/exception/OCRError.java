// Stand-in for the Baidu OCR SDK (not served here): the failure of an OCR call.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }
}
