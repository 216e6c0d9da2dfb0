// Stand-in for the LanSo video SDK's helper editor (part of a native video engine, not served here and not rebuilt).
package com.lansosdk.util;

import com.lansosdk.videoeditor.VideoEditor;

public class MyVideoEditor extends VideoEditor {
}
