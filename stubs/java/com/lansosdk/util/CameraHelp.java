// Stand-in for the LanSo video SDK's camera helper (not served here): opens the platform camera with a preview on the
// caller's SurfaceHolder and hands each preview frame to the caller's callback.
package com.lansosdk.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraHelp {

    private Camera mCamera;
    private Camera.PreviewCallback mPreviewCallback;

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    public void openCamera(Activity activity, int cameraId, SurfaceHolder holder) {
        release();
        mCamera = Camera.open(cameraId);
        // Phone cameras are mounted a quarter turn from the screen's natural orientation.
        mCamera.setDisplayOrientation((90 - activity.getWindowManager().getDefaultDisplay().getRotation() * 90 + 360) % 360);
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.setPreviewCallback(mPreviewCallback);
        mCamera.startPreview();
    }

    public void callFocusMode() {
        if (mCamera != null) {
            mCamera.autoFocus(null);
        }
    }

    public void release() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
