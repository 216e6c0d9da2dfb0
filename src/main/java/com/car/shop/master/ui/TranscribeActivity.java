/*
 * Full-screen camera recording screen. onCreate starts the video SDK, points its output at a new
 * folder under /sdcard/Master named by the current epoch milliseconds, and loads libyuv, then
 * binds views and wires the camera. The camera opens when the preview surface is created and is
 * released when it is destroyed, and tapping the surface asks for focus. Each preview frame is
 * either consumed by a pending photo flag or, while recording, handed to mOnPreviewFrameListener.
 * After layout the surface is resized to a 9:16 shape, and the editor's progress callback counts
 * finished operations against executeCount.
 */
package com.car.shop.master.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.car.shop.master.R;
import com.car.shop.master.mvp.contract.ITranscribeContract;
import com.car.shop.master.mvp.presenter.TranscribePresenter;
import com.car.shop.master.view.DrawableRadioButton2;
import com.car.shop.master.view.DrawableTextView;
import com.car.shop.master.view.RecordProgressView;
import com.car.shop.master.view.VideoRecordBtnView;
import com.lansosdk.util.CameraHelp;
import com.lansosdk.util.MyVideoEditor;
import com.lansosdk.util.RecordUtil;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.libyuv.LibyuvUtil;

import java.util.concurrent.atomic.AtomicBoolean;

@ActivityOption(reqLogin = true)
@Deprecated
public class TranscribeActivity extends BaseMVPActicity<ITranscribeContract.View, TranscribePresenter> implements ITranscribeContract.View {
    private FrameLayout mBtnStartRecord;
    private RecordProgressView mRecordProgressView;
    private TextView mTime;
    private RelativeLayout mRoot;
    private SurfaceView mSurfaceView;
    private RecordUtil recordUtil;
    /**
     * Read inside the camera preview callback; while true and no photo is pending, raw frames are
     * forwarded for recording.
     */
    private AtomicBoolean isRecordVideo = new AtomicBoolean(false);
    /**
     * When true, the next preview frame is consumed and the flag is cleared in the same step, so
     * exactly one frame is kept from the recording path.
     */
    private AtomicBoolean isShotPhoto = new AtomicBoolean(false);
    private DrawableTextView mBtnNext;
    private SurfaceHolder mSurfaceHolder;
    private CameraHelp mCameraHelp = new CameraHelp();
    /**
     * Receives raw preview frames while recording; frames are dropped whenever it is null.
     */
    private RecordUtil.OnPreviewFrameListener mOnPreviewFrameListener;
    private String audioPath;
    private MyVideoEditor mVideoEditor = new MyVideoEditor();
    private ImageView mBtnBack;
    private DrawableTextView mBtnCamera;
    private DrawableRadioButton2 mBtnFlash;
    private DrawableTextView mBtnBeauty;
    private DrawableTextView mBtnMusic;
    private RadioButton mBtnSpeed1;
    private RadioButton mBtnSpeed2;
    private RadioButton mBtnSpeed3;
    private RadioButton mBtnSpeed4;
    private RadioButton mBtnSpeed5;
    private DrawableTextView mBtnUpload;
    private ImageView mBtnDelete;
    private LinearLayout mGroup4;
    private RelativeLayout mGroup2;
    private RelativeLayout mGroup3;
    private RelativeLayout mGroup1;
    private View mRecordView;
    private VideoRecordBtnView mRecordBtnView;

    @Override
    public void onPostVideo(boolean isSuccess) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SDK setup and the output folder come before any editor or recorder use, and the
        // timestamp gives each launch a folder of its own.
        LanSoEditor.initSDK(this, null);
        LanSongFileUtil.setFileDir("/sdcard/Master/" + System.currentTimeMillis() + "/");
        LibyuvUtil.loadLibrary();
        initView();
        // initMediaRecorder attaches callbacks to mSurfaceView, so initView must have bound it
        // first.
        initMediaRecorder();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_transcribe;
    }

    @Override
    protected TranscribePresenter createPresenter() {
        return null;
    }

    private void initView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mRecordBtnView = (VideoRecordBtnView) findViewById(R.id.record_btn_view);
        mRecordView = findViewById(R.id.record_view);
        mBtnStartRecord = (FrameLayout) findViewById(R.id.btn_start_record);
        mBtnNext = (DrawableTextView) findViewById(R.id.btn_next);
        mRecordProgressView = (RecordProgressView) findViewById(R.id.record_progress_view);
        mTime = (TextView) findViewById(R.id.time);
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnCamera = (DrawableTextView) findViewById(R.id.btn_camera);
        mBtnFlash = (DrawableRadioButton2) findViewById(R.id.btn_flash);
        mBtnBeauty = (DrawableTextView) findViewById(R.id.btn_beauty);
        mBtnMusic = (DrawableTextView) findViewById(R.id.btn_music);
        mBtnSpeed1 = (RadioButton) findViewById(R.id.btn_speed_1);
        mBtnSpeed2 = (RadioButton) findViewById(R.id.btn_speed_2);
        mBtnSpeed3 = (RadioButton) findViewById(R.id.btn_speed_3);
        mBtnSpeed4 = (RadioButton) findViewById(R.id.btn_speed_4);
        mBtnSpeed5 = (RadioButton) findViewById(R.id.btn_speed_5);
        mBtnUpload = (DrawableTextView) findViewById(R.id.btn_upload);
        mGroup3 = (RelativeLayout) findViewById(R.id.group_3);
        mBtnDelete = (ImageView) findViewById(R.id.btn_delete);
        mGroup4 = (LinearLayout) findViewById(R.id.group_4);
        mGroup2 = (RelativeLayout) findViewById(R.id.group_2);
        mGroup1 = (RelativeLayout) findViewById(R.id.group_1);
        mRoot = (RelativeLayout) findViewById(R.id.root);
        // post defers the sizing until after layout, when getWidth and getHeight return real sizes
        // instead of 0.
        mSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                int width = mSurfaceView.getWidth();
                int height = mSurfaceView.getHeight();
                float ratio = (float) width / (float) height;
                float dstRatio = (float) 9 / (float) 16;
                ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
                // Keeps the smaller side and stretches the other to 9:16; for 1080x1800 the ratio
                // 0.6 exceeds 0.5625, so the height becomes 1080/0.5625 = 1920, while for
                // 1080x2340 the ratio 0.4615 is smaller, so the width becomes 2340*0.5625 = 1316.
                if (ratio > dstRatio) {
                    params.width = width;
                    params.height = (int) (width / dstRatio);
                } else {
                    params.width = (int) (height * dstRatio);
                    params.height = height;
                }
                mSurfaceView.setLayoutParams(params);
            }
        });
    }

    private void initMediaRecorder() {
        mCameraHelp.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // A pending photo takes priority over recording; the frame that clears the flag is
                // not forwarded.
                if (isShotPhoto.get()) {
                    isShotPhoto.set(false);
                } else if (isRecordVideo.get()) {
                    if (mOnPreviewFrameListener != null) {
                        mOnPreviewFrameListener.onPreviewFrame(data);
                    }
                }
            }
        });
        // The camera's lifetime follows the surface: it can only open once a holder exists, and it
        // is released when the surface goes away, for example when the screen is left.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                mCameraHelp.openCamera(TranscribeActivity.this, 0, mSurfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mCameraHelp.release();
            }
        });
        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the preview asks the camera helper to run its focus routine.
                mCameraHelp.callFocusMode();
            }
        });
        mVideoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
                // Each editor operation that reports 100 percent increments executeProgress, and
                // the ratio to executeCount is scaled to a percentage, so 1 of 4 finished gives
                // 25; executeProgress is a float, so the division is not truncated to 0.
                if (percent == 100) {
                    executeProgress++;
                }
                int result = (int) ((executeProgress / executeCount) * 100);
            }
        });
    }

    /**
     * Number of editor operations expected in a run; the progress callback divides by it.
     */
    private int executeCount;
    private float executeProgress;
}
