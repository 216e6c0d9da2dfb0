// Stand-in for the LanSo video SDK (a native video engine, not served here and not rebuilt): starting the SDK loads
// nothing.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {

    public static void initSDK(Context context, String str) {
    }
}
