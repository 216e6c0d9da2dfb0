// Stand-in for the LanSo video SDK (a native video engine, not served here and not rebuilt): the video editor. It runs no
// edit, so it never reports progress; it keeps the listener it is given.
package com.lansosdk.videoeditor;

public class VideoEditor {

    protected onVideoEditorProgressListener mProgressListener;

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        mProgressListener = listener;
    }
}
