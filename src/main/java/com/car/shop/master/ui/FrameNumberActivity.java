/*
 * Looks up a vehicle by its frame number and fills a panel of read-only text fields with the
 * details that come back. The number reaches the presenter's query from three places: the keyboard
 * search action, the search icon, and the OCR callback after the camera returns. Results come back
 * through onQuery. Taking a photo first requests an OCR access token, then starts CameraActivity
 * for a result, writing the image to the MasterUtils save file that onActivityResult later hands
 * to RecognizeService. The five tiles below the search bar either open a web page inside
 * WebActivity or show a toast.
 */
package com.car.shop.master.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.PermissionUtil;
import com.android.common.view.ExtendEditText;
import com.android.common.view.title.TitleBuilder;
import com.android.common.view.web.WebActivity;
import com.android.common.view.web.WebViewOption;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.car.shop.master.R;
import com.car.shop.master.bean.FrameBean;
import com.car.shop.master.mvp.contract.IFrameNumberContract;
import com.car.shop.master.mvp.presenter.FrameNumberPresenter;
import com.car.shop.master.sp.MasterConfig;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.utils.MasterUtils;
import com.car.shop.master.view.camera.CameraActivity;
import com.car.shop.master.view.camera.RecognizeService;

import org.json.JSONException;
import org.json.JSONObject;

@ActivityOption(reqLogin = true)
public class FrameNumberActivity extends BaseMVPActicity<IFrameNumberContract.View,
    FrameNumberPresenter>
    implements IFrameNumberContract.View, View.OnClickListener {

    private ImageView mIvPhoto;
    private ExtendEditText mEtNumber;
    private ImageView mIvClose;
    private View mVLine;
    private ImageView mIvSearch;
    private LinearLayout mLlBuyAccessories; // 配件采购
    private LinearLayout mLlMaintenanceRecords; // 维修记录
    private LinearLayout mLlRiskRecord; // 风险记录
    private LinearLayout mLlConditionInquiry; // 车况查询
    private LinearLayout mLlOriginalData; // 原厂资料
    private TextView mTvNumber;
    private TextView mTvFactoryName;
    private TextView mTvBrand;
    private TextView mTvModel;
    private TextView mTvCarName;
    private TextView mTvYearName;
    private TextView mTvEmission;
    private TextView mTvFuel;
    private TextView mTvEngine;
    private TextView mTvGearbox;
    private TextView mTvDriveMode;
    private TextView mTvBodyForm;
    private TextView mTvFrontTireSize;
    private TextView mTvRearTireSize;

    @Override
    public int getContentView() {
        return R.layout.activity_find_frame_number;
    }

    /**
     * Holds the last trimmed frame number taken for a search, whether typed or recognised. Each
     * search attempt overwrites it, even when the trimmed text turns out empty and no query is
     * sent.
     */
    private String mCarFrameNumber;

    @Override
    public void onQuery(boolean isSuccess, FrameBean data) {
        if (isSuccess) {
            if (data != null) {
                FrameBean.ResultBean result = data.getResult();
                if (result != null) {
                    mTvNumber.setText(result.getVin());
                    mTvFactoryName.setText(result.getManufacturer());
                    mTvBrand.setText(result.getBrand());
                    mTvModel.setText(result.getCartype());
                    mTvCarName.setText(result.getName());
                    mTvYearName.setText(result.getYeartype());
                    mTvEmission.setText(result.getEnvironmentalstandards());
                    mTvFuel.setText(result.getComfuelconsumption());
                    mTvEngine.setText(result.getEngine());
                    mTvGearbox.setText(result.getGearbox());
                    mTvDriveMode.setText(result.getDrivemode());
                    mTvBodyForm.setText(result.getCarbody());
                    mTvFrontTireSize.setText(result.getFronttiresize());
                    mTvRearTireSize.setText(result.getReartiresize());
                }
            }
        }
    }

    /**
     * Camera and storage permissions are requested before any view is bound, since the photo path
     * needs the camera and a file to write the picture into. Called once from onCreate, after
     * super.onCreate.
     */
    public void initView() {
        PermissionUtil.getInstance().requestPermissions(this, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TitleBuilder.getTitleBarView(this)
            .setTitleMainText("车架号查询")
            .setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        mIvPhoto = (ImageView) findViewById(R.id.iv_activity_find_frame_number_photo);
        mIvPhoto.setOnClickListener(this);
        mEtNumber = (ExtendEditText) findViewById(R.id.et_activity_find_frame_number);
        mIvClose = (ImageView) findViewById(R.id.iv_activity_find_frame_number_close);
        mIvClose.setOnClickListener(this);
        mVLine = findViewById(R.id.v_activity_find_frame_number_line);
        mIvSearch = (ImageView) findViewById(R.id.iv_activity_find_frame_number_search);
        mIvSearch.setOnClickListener(this);

        mLlBuyAccessories = (LinearLayout) findViewById(R.id.ll_activity_find_frame_number_buy_accessories);
        mLlBuyAccessories.setOnClickListener(this);
        mLlMaintenanceRecords = (LinearLayout) findViewById(R.id.ll_activity_find_frame_number_maintenance_records);
        mLlMaintenanceRecords.setOnClickListener(this);
        mLlRiskRecord = (LinearLayout) findViewById(R.id.ll_activity_find_frame_number_risk_record);
        mLlRiskRecord.setOnClickListener(this);
        mLlConditionInquiry = (LinearLayout) findViewById(R.id.ll_activity_find_frame_number_condition_inquiry);
        mLlConditionInquiry.setOnClickListener(this);
        mLlOriginalData = (LinearLayout) findViewById(R.id.ll_activity_find_frame_number_original_data);
        mLlOriginalData.setOnClickListener(this);
        mTvNumber = (TextView) findViewById(R.id.tv_activity_find_frame_number_number); // 车架号
        mTvFactoryName = (TextView) findViewById(R.id.tv_activity_find_frame_number_factory_name); // 生产厂商
        mTvBrand = (TextView) findViewById(R.id.tv_activity_find_frame_number_brand); // 品牌车系
        mTvModel = (TextView) findViewById(R.id.tv_activity_find_frame_number_model); // 车型
        mTvCarName = (TextView) findViewById(R.id.tv_activity_find_frame_number_car_name); // 车名
        mTvYearName = (TextView) findViewById(R.id.tv_activity_find_frame_number_year_name); // 年款
        mTvEmission = (TextView) findViewById(R.id.tv_activity_find_frame_number_emission); // 排放标准
        mTvFuel = (TextView) findViewById(R.id.tv_activity_find_frame_number_fuel); // 综合油耗
        mTvEngine = (TextView) findViewById(R.id.tv_activity_find_frame_number_engine); // 发动机
        mTvGearbox = (TextView) findViewById(R.id.tv_activity_find_frame_number_gearbox); // 变速箱
        mTvDriveMode = (TextView) findViewById(R.id.tv_activity_find_frame_number_drive_mode); // 驱动方式
        mTvBodyForm = (TextView) findViewById(R.id.tv_activity_find_frame_number_body_form); // 车身形式
        mTvFrontTireSize = (TextView) findViewById(R.id.tv_activity_find_frame_number_front_tire_size); // 前轮规格
        mTvRearTireSize = (TextView) findViewById(R.id.tv_activity_find_frame_number_rear_tire_size); // 后轮规格
        // The keyboard's search action runs the same empty check and query as the search icon, but
        // with a shorter error toast. Other IME actions fall through without effect.
        mEtNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mCarFrameNumber = mEtNumber.getEditableText().toString().trim();
                    if (TextUtils.isEmpty(mCarFrameNumber)) {
                        showToast("输入错误");
                    } else {
                        mPresenter.query(mCarFrameNumber);
                    }
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the query is started.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_find_frame_number_close: // 关闭
                // Clears only the input; the result fields keep the last lookup until a new query
                // succeeds.
                mEtNumber.setText("");
                break;
            case R.id.iv_activity_find_frame_number_photo: // 拍照
                openCamera();
                break;
            case R.id.iv_activity_find_frame_number_search: // 搜索
                // Trimming makes whitespace-only input count as empty: "   " becomes "" and gets
                // the toast instead of a query.
                mCarFrameNumber = mEtNumber.getEditableText().toString().trim();
                if (TextUtils.isEmpty(mCarFrameNumber)) {
                    showToast("请输入或者拍照识别车架号");
                } else {
                    mPresenter.query(mCarFrameNumber);
                }
                break;
            case R.id.ll_activity_find_frame_number_buy_accessories: // 配件采购
                WebViewOption option = new WebViewOption();
                // The user's phone number is read from MasterSp at click time and appended as the
                // phone query parameter, so the page always gets the current value.
                option.url = "https://shop.example/mobile.php?phone=" + MasterSp.getUserPhone();
                option.showTitleBar = true;
                option.overrideTitle = false;
                option.title = "配件采购";
                Bundle bundle = new Bundle();
                // The options travel as a Parcelable under the key extra_options inside the bundle
                // given to startActivityEx.
                bundle.putParcelable("extra_options", option);
                startActivityEx(WebActivity.class, bundle);
                break;
            case R.id.ll_activity_find_frame_number_maintenance_records: // 维修记录
                // Maintenance records, risk records, condition inquiry and factory data all show
                // the same toast and open nothing.
                showToast("暂未开放");
                break;
            case R.id.ll_activity_find_frame_number_risk_record: // 风险记录
                showToast("暂未开放");
                break;
            case R.id.ll_activity_find_frame_number_condition_inquiry: // 车况查询
                showToast("暂未开放");
                break;
            case R.id.ll_activity_find_frame_number_original_data: // 原厂资料
                showToast("暂未开放");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so the view lookups in initView happen once the base activity
        // has finished its own setup.
        initView();
    }

    @Override
    protected FrameNumberPresenter createPresenter() {
        return new FrameNumberPresenter();
    }


    /**
     * 打开相机
     */
    private void openCamera() {
        /* 初始化百度识别 */
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                Intent intent = new Intent(FrameNumberActivity.this,
                    CameraActivity.class);
                intent.putExtra("outputFilePath",
                    MasterUtils.getSaveFile(getApplication())
                        .getAbsolutePath());
                intent.putExtra("contentType",
                    "general");
                // This request code is the one onActivityResult checks before starting
                // recognition.
                startActivityForResult(intent, MasterConfig.REQUEST_CODE_VEHICLE_LICENSE);
            }

            @Override
            public void onError(OCRError error) {
                showToast("初始化失败");
            }
        }, getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MasterConfig.REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK) {
            // Each of the three listener callbacks calls hideLoading, so the indicator is cleared
            // whichever way recognition ends.
            showLoading();
            RecognizeService.recVehicleLicense(this, MasterUtils.getSaveFile(getApplicationContext())
                .getAbsolutePath(), new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    hideLoading();
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        // The response is expected to look like {"words_result": {"车辆识别代号":
                        // {"words": "..."}}}. If either key is missing, a JSONException jumps to
                        // the catch block, so no query is sent and the recognition-failed toast
                        // appears.
                        JSONObject wordsResult = resultJson.getJSONObject("words_result");
                        mCarFrameNumber = wordsResult.getJSONObject("车辆识别代号")
                            .getString("words");
                        // The recognised text goes into the input so the user can see and edit it.
                        // The query still starts right away, without the trim and empty check used
                        // for typed input.
                        mEtNumber.setText(mCarFrameNumber);
                        /* 开始查询 */
                        mPresenter.query(mCarFrameNumber);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("识别失败");
                    }
                }

                @Override
                public void onUpLoadSuccess(String imageUrl) {
                    hideLoading();
                }

                @Override
                public void onUpLoadError() {
                    hideLoading();
                }
            });
        }
    }
}
