// Stand-in for the LanSo video SDK's recorder helper (part of a native video engine, not served here and not rebuilt):
// only its preview-frame callback type.
package com.lansosdk.util;

public class RecordUtil {

    public interface OnPreviewFrameListener {

        void onPreviewFrame(byte[] data);
    }
}
