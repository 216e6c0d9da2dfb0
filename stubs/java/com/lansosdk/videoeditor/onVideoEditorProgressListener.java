// Stand-in for the LanSo video SDK (a native video engine, not served here and not rebuilt): told how far an edit is,
// in percent.
package com.lansosdk.videoeditor;

public interface onVideoEditorProgressListener {

    void onProgress(VideoEditor v, int percent);
}
