/*
 * Runs the quick car intake screen, where a car is entered by hand or read from a photographed
 * vehicle licence and then saved. Typing a plate that matches the plate pattern asks the presenter
 * whether the car already exists. If it does, onCheckCar opens the existing car's note and closes
 * this screen. Saving copies the text fields into the member strings, then sends them to the
 * presenter with the chosen insurance month and the uploaded image URL. On success, onReceptionCar
 * posts the same values over EventBus and finishes.
 */
package com.car.shop.master.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.PermissionUtil;
import com.android.common.view.ExtendEditText;
import com.android.common.view.title.TitleBuilder;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.car.shop.master.R;
import com.car.shop.master.bean.AddBean;
import com.car.shop.master.bean.CarAdddBean;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.bean.FastCarBean;
import com.car.shop.master.mvp.contract.IFastCarContract;
import com.car.shop.master.mvp.presenter.FastCarPresenter;
import com.car.shop.master.sp.MasterConfig;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.utils.MasterUtils;
import com.car.shop.master.view.camera.CameraActivity;
import com.car.shop.master.view.camera.RecognizeService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速接车
 */
@ActivityOption(reqLogin = true)
public class FastCarActivity extends BaseMVPActicity<IFastCarContract.View, FastCarPresenter> implements IFastCarContract.View, View.OnClickListener {
    // 车牌号
    private String mNoteNumber;
    // 车架号
    private String mNoteFrameNumber;
    // 品牌型号
    private String mNoteModelNumber;
    // 发动机号
    private String mNoteEngineNumber;
    // 车主联系人
    private String mNoteContact;
    // 联系人电话
    private String mPhone;
    // 摄像机
    private RelativeLayout mRlFastCarCamera;
    // 车牌号
    private ExtendEditText mTvCarNoteNumber;
    //  车架号
    private ExtendEditText mTvCarNoteFrameNumber;
    // 品牌型号
    private ExtendEditText mTvCarNoteModelNumber;
    // 发动机号码
    private ExtendEditText mTvCarNoteEngineNumber;
    // 联系人
    private ExtendEditText mTvCarNoteContact;
    // 联系电话
    private ExtendEditText mTvCarNotePhone;
    // 保险期限
    private LinearLayout mLlCarNoteInsurancePeriod;
    // 保存车单
    private AppCompatButton mBtnFastCarSave;
    // 保险期限选择器
    private OptionsPickerView<String> mPvOptions;
    // items
    private List<String> mItemData = new ArrayList<String>();
    // 保险期限
    private TextView mTvPeriod;
    // 保险期限
    private String mPeriod;
    // 车牌识别正则表达式
    private String pattern = "([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]{1}(([A-HJ-Z]{1}[A-HJ-NP-Z0-9]{5})|([A-HJ-Z]{1}(([DF]{1}[A-HJ-NP-Z0-9]{1}[0-9]{4})|([0-9]{5}[DF]{1})))|([A-HJ-Z]{1}[A-D0-9]{1}[0-9]{3}警)))|([0-9]{6}使)|((([沪粤川云桂鄂陕蒙藏黑辽渝]{1}A)|鲁B|闽D|蒙E|蒙H)[0-9]{4}领)|(WJ[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼·•]{1}[0-9]{4}[TDSHBXJ0-9]{1})|([VKHBSLJNGCE]{1}[A-DJ-PR-TVY]{1}[0-9]{5})";
    @Override
    public int getContentView() {
        return R.layout.activity_fast_car;
    }

    /**
     * Called once from onCreate. It wires the back button, the camera row, the save button and the
     * insurance row to this activity's onClick. It attaches the plate watcher and fills the month
     * list that the insurance picker reads.
     */
    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText("快速接车")
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        PermissionUtil.getInstance().requestPermissions(this,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        mRlFastCarCamera = (RelativeLayout) findViewById(R.id.rl_fast_car_camera);
        mRlFastCarCamera.setOnClickListener(this);
        mTvCarNoteNumber = (ExtendEditText) findViewById(R.id.tv_car_note_number);
        mTvCarNoteFrameNumber = (ExtendEditText) findViewById(R.id.tv_car_note_frame_number);
        mTvCarNoteModelNumber = (ExtendEditText) findViewById(R.id.tv_car_note_model_number);
        mTvCarNoteEngineNumber = (ExtendEditText) findViewById(R.id.tv_car_note_engine_number);
        mTvCarNoteContact = (ExtendEditText) findViewById(R.id.tv_car_note_contact);
        mTvCarNotePhone = (ExtendEditText) findViewById(R.id.tv_car_note_phone);
        mLlCarNoteInsurancePeriod = (LinearLayout) findViewById(R.id.ll_car_note_insurance_period);
        mBtnFastCarSave = (AppCompatButton) findViewById(R.id.btn_fast_car_save);
        mTvPeriod = (TextView) findViewById(R.id.tv_car_note_insurance_period);
        mBtnFastCarSave.setOnClickListener(this);
        mLlCarNoteInsurancePeriod.setOnClickListener(this);
        // The watcher fires after every change to the plate field, including the setText calls
        // made from the OCR result in onActivityResult.
        mTvCarNoteNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 车牌号格式正确时查询车辆信息
                String plateNumber = s.toString().trim().toUpperCase();
                // The lookup uses the trimmed, upper-cased text: "京a12345 " becomes "京A12345",
                // which matches a province character, a letter and five characters. Partial input
                // such as "京A123" does not match, so it sends no request.
                if (checkPlateNumberFormat(plateNumber)) {
                    mPresenter.checkCar(MasterSp.getUserId(), plateNumber);
                }
            }
        });
        initMonth();
    }

    /**
     * 正则表达式车牌匹配
     */
    public boolean checkPlateNumberFormat(String plateNumber) {
        // Pattern.matches needs the whole string to match, not just a part of it, and it compiles
        // the pattern again on each call. A plate with one character too many or too few fails,
        // and so does one with a trailing space.
        return Pattern.matches(pattern, plateNumber);
    }

    /**
     * 保存车单信息
     *
     * @param isSuccess
     * @param data
     */
    @Override
    public void onReceptionCar(boolean isSuccess, AddBean data) {
        // Only a successful save does anything here; a failed save leaves the screen open with the
        // user's input untouched.
        if (isSuccess) {
            showToast("添加成功");
            // The bean is filled from the member strings captured when save was clicked, not from
            // the current text fields. It also gets the id that the server returned for the new
            // car.
            CarAdddBean carAdddBean = new CarAdddBean();
            carAdddBean.setCount("0");
            carAdddBean.setmPeriod(mPeriod);
            carAdddBean.setmNoteContact(mNoteContact);
            carAdddBean.setmNoteEngineNumber(mNoteEngineNumber);
            carAdddBean.setmNoteFrameNumber(mNoteFrameNumber);
            carAdddBean.setmNoteNumber(mNoteNumber);
            carAdddBean.setmNoteModelNumber(mNoteModelNumber);
            carAdddBean.setmNoteFrameNumber(mNoteFrameNumber);
            carAdddBean.setId(data.getData().getId());
            carAdddBean.setmPhone(mPhone);
            // Listeners on the default EventBus get the new car, and then this screen closes.
            EventBus.getDefault().post(carAdddBean);
            finish();
        }
    }

    /**
     * 判断接车单是否存在
     *
     * @param isSuccess
     * @param data
     */
    @Override
    public void onCheckCar(boolean isSuccess, FastCarBean data) {
        // When the server knows this plate, the first car in the list is copied field by field
        // into the list bean that CarNoteActivity receives. That bean is passed as a Parcelable
        // under the key "car_note". A null or empty list, or a failed call, leaves the user on
        // this screen to enter a new car.
        if (isSuccess) {
            List<FastCarBean.DataBean.CarBean> car = data.getData().getCar();
            if (car != null && !car.isEmpty()) {
                FastCarBean.DataBean.CarBean fastCarBean = car.get(0);
                CarFileListBean.DataBean.ListBean carBean = new CarFileListBean.DataBean.ListBean();
                carBean.setAvatar(fastCarBean.getAvatar());
                carBean.setContacts(fastCarBean.getContacts());
                carBean.setCreatetime(fastCarBean.getCreatetime());
                carBean.setEngine_no(fastCarBean.getEngine_no());
                carBean.setId(fastCarBean.getId());
                carBean.setInsurance_period(fastCarBean.getInsurance_period());
                carBean.setMaintain_count(fastCarBean.getMaintain_count());
                carBean.setPhone(fastCarBean.getPhone());
                carBean.setLicense_number(fastCarBean.getLicense_number());
                carBean.setType(fastCarBean.getType());
                carBean.setUser_id(fastCarBean.getUser_id());
                carBean.setVehicle_license_image(fastCarBean.getVehicle_license_image());
                carBean.setVin(fastCarBean.getVin());
                Bundle bundle = new Bundle();
                bundle.putParcelable("car_note", carBean);
                startActivityEx(CarNoteActivity.class, bundle);
                finish();
            }
        }
    }

    /**
     * 初始化保险期限月份数据
     */
    private void initMonth() {
        // Fills twelve labels, so picker index 0 is "1月份" and index 11 is "12月份". A second call
        // would add the labels again and double the picker list.
        mItemData.add("1月份");
        mItemData.add("2月份");
        mItemData.add("3月份");
        mItemData.add("4月份");
        mItemData.add("5月份");
        mItemData.add("6月份");
        mItemData.add("7月份");
        mItemData.add("8月份");
        mItemData.add("9月份");
        mItemData.add("10月份");
        mItemData.add("11月份");
        mItemData.add("12月份");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_fast_car_camera:
                openCamera();
                break;
            case R.id.btn_fast_car_save:
                // These values are read at click time and kept in fields, because onReceptionCar
                // reuses them after the server replies.
                mNoteNumber = mTvCarNoteNumber.getEditableText().toString().trim();
                mNoteFrameNumber = mTvCarNoteFrameNumber.getEditableText().toString().trim();
                mNoteModelNumber = mTvCarNoteModelNumber.getEditableText().toString().trim();
                mNoteEngineNumber = mTvCarNoteEngineNumber.getEditableText().toString().trim();
                mNoteContact = mTvCarNoteContact.getEditableText().toString().trim();
                mPhone = mTvCarNotePhone.getEditableText().toString().trim();
                // Only plate, contact and phone are required. The frame, model and engine numbers
                // may be empty. mPeriod stays null if no month was picked, and mUrl stays null if
                // no image upload has succeeded.
                if (!TextUtils.isEmpty(mNoteNumber) && !TextUtils.isEmpty(mNoteContact) && !TextUtils.isEmpty(mPhone)) {
                    mPresenter.receptionCar(MasterSp.getUserId(), mNoteNumber, mNoteFrameNumber, mNoteModelNumber, mNoteEngineNumber, mNoteContact, mPhone, mPeriod,mUrl);
                } else {
                    showToast("请输入车牌号,联系人,电话");
                }
                break;
            case R.id.ll_car_note_insurance_period:
                // The picker is built once on the first tap and reused, so the month list must
                // already be filled by initMonth.
                if (mPvOptions == null) {
                    mPvOptions = new OptionsPickerBuilder(FastCarActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            mPeriod = mItemData.get(options1);
                            mTvPeriod.setText(mPeriod);
                        }
                    }).build();
                    // Passing null for the second and third levels gives a single column of
                    // months.
                    mPvOptions.setPicker(mItemData, null, null);
                }
                mPvOptions.show();
                break;
            default:
                break;
        }
    }

    /**
     * 扫描车辆信息
     */
    private void openCamera() {
        // The OCR access token is set up on every camera tap. The camera opens only after the
        // token call succeeds; if it fails, a toast is shown instead.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Intent intent = new Intent(FastCarActivity.this, CameraActivity.class);
                // The camera writes its picture to the file from MasterUtils.getSaveFile, and
                // onActivityResult reads that same path back.
                intent.putExtra("outputFilePath",
                        MasterUtils.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, MasterConfig.REQUEST_CODE_VEHICLE_LICENSE);
            }

            @Override
            public void onError(OCRError ocrError) {
                showToast("初始化失败");
            }
        }, getApplicationContext());
    }

    /**
     * getContentView is the only place the layout is given, so initView runs after super.onCreate,
     * where the views it looks up by id must already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Holds the URL from the licence image upload. It is null until onUpLoadSuccess runs, and save
     * sends whatever it holds at click time.
     */
    private String mUrl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request code is ignored.
        if (requestCode == MasterConfig.REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK) {
            // Each of the three callbacks below hides the loading view, so it is hidden by
            // whichever one arrives.
            showLoading();
            RecognizeService.recVehicleLicense(this,
                    MasterUtils.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            hideLoading();
                            try {
                                // A missing key throws JSONException, which is only logged. Fields
                                // set before the failing key keep their new text, and the later
                                // fields and the lookup are skipped.
                                final JSONObject jsonObject = new JSONObject(result);
                                final JSONObject words_result = jsonObject.getJSONObject("words_result");
                                final String plateNumber = words_result.getJSONObject("号牌号码").getString("words");
                                // Setting the plate text also runs the text watcher, which
                                // looks up a well-formed plate, so only another plate is looked
                                // up below.
                                mTvCarNoteNumber.setText(plateNumber);
                                mTvCarNoteFrameNumber.setText(words_result.getJSONObject("车辆识别代号").getString("words"));
                                mTvCarNoteModelNumber.setText(words_result.getJSONObject("品牌型号").getString("words"));
                                mTvCarNoteEngineNumber.setText(words_result.getJSONObject("发动机号码").getString("words"));
                                // The licence owner goes into the contact field. OCR never fills
                                // the phone, so the user must still type it before save will pass.
                                mTvCarNoteContact.setText(words_result.getJSONObject("所有人").getString("words"));
                                // The lookup here sends the untrimmed OCR text as read.
                                if (!checkPlateNumberFormat(plateNumber.trim().toUpperCase())) {
                                    mPresenter.checkCar(MasterSp.getUserId(), plateNumber);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onUpLoadSuccess(String url) {
                            hideLoading();
                            mUrl = url;
                        }

                        @Override
                        public void onUpLoadError() {
                            hideLoading();
                        }
                    });
        }
    }

    @Override
    protected FastCarPresenter createPresenter() {
        return new FastCarPresenter();
    }
}
