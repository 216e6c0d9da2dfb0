/*
 * Shows the back camera's preview and, on a tap, saves one JPEG to the path passed in the intent,
 * then finishes. The camera is opened in onResume and released in onPause, while the preview
 * surface arrives through the holder callbacks. The preview needs both, so whichever of onResume
 * and surfaceCreated comes second starts it.
 */
package com.car.shop.master.view.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.car.shop.master.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo with the back camera and writes the JPEG to the path given as the extra
 * "outputFilePath", then finishes with RESULT_OK. Leaving without a photo gives RESULT_CANCELED.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";

    private String mOutputFilePath;
    private SurfaceHolder mHolder;
    private Camera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        mOutputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        SurfaceView preview = findViewById(R.id.sv_camera_preview);
        preview.getHolder().addCallback(this);
        findViewById(R.id.btn_camera_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reopened on each resume because onPause releases it. The orientation set
        // next is 90 minus the screen rotation, kept in 0..359 by the +360: for example, rotation
        // 1 (90°) gives 0 and rotation 3 gives 180.
        mCamera = Camera.open();
        // Phone back cameras are mounted a quarter turn from the screen's natural orientation.
        mCamera.setDisplayOrientation((90 - getWindowManager().getDefaultDisplay().getRotation() * 90 + 360) % 360);
        if (mHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Releasing on pause frees the camera. The null makes later shutter taps do nothing
            // until the next resume.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later onResume does not attach the preview to a surface that is gone.
        mHolder = null;
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void takePicture() {
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // RESULT_OK is set only after the whole image is written. If writing fails the
                // result stays at the activity default, RESULT_CANCELED, but the activity finishes
                // either way.
                try (FileOutputStream out = new FileOutputStream(mOutputFilePath)) {
                    out.write(data);
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }
}
