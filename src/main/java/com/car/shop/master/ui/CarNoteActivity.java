/*
 * Shows one vehicle record received through the intent extras and lets the user edit or delete it.
 * initView reads the record, binds the views, starts in read-only mode and fills the fields. The
 * title bar's right button flips isEdit, which unlocks the editable fields and swaps the bottom
 * area. onClick handles save, delete, the insurance-month picker and opening maintenance records,
 * sending save and delete requests through the presenter. Its onCarEdit and onDeleteCar callbacks
 * post sticky EventBus events and close the screen.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.network.base.BaseApiResult;
import com.android.common.view.ExtendEditText;
import com.android.common.view.IosPopupDialog;
import com.android.common.view.title.TitleBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.car.shop.master.R;
import com.car.shop.master.bean.CarDeleteBean;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.mvp.contract.ICarNoteContract;
import com.car.shop.master.mvp.presenter.CarNotePresenter;
import com.car.shop.master.sp.MasterSp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@ActivityOption(reqLogin = false)
public class CarNoteActivity extends BaseMVPActicity<ICarNoteContract.View, CarNotePresenter> implements ICarNoteContract.View, View.OnClickListener {
    private ExtendEditText mTvCarNoteNumber;
    private ExtendEditText mTvCarNoteFrameNumber;
    private ExtendEditText mTvCarNoteModelNumber;
    private ExtendEditText mTvCarNoteEngineNumber;
    private ExtendEditText mTvCarNoteContact;
    private ExtendEditText mTvCarNotePhone;
    private TextView mTvCarNoteInsurancePeriod;
    private LinearLayout mLlCarNoteInsurancePeriod;
    private TextView mBtnCarNoteRecord;
    private LinearLayout mLlCarNoteDelete;
    private AppCompatButton mBtnCarNoteSave;
    private AppCompatButton mBtnCarNoteDelete;
    private RelativeLayout mRlBottomLayout;
    private IosPopupDialog mPopDialog;
    /**
     * Record read from the extras under "car_note"; stays null when there are no extras, and then
     * save and delete do nothing.
     */
    private CarFileListBean.DataBean.ListBean mData;
    /**
     * Values captured at save time, kept as fields so onCarEdit can copy exactly the submitted
     * values back into mData.
     */
    private String mNoteNumber;
    private String mNoteFrameNumber;
    private String mNoteModelNumber;
    private String mNoteEngineNumber;
    private String mNoteContact;
    private String mPhone;
    private OptionsPickerView<String> mPvOptions;
    /**
     * Month labels filled by initMonth; the picker's first-column index maps straight into this
     * list.
     */
    private List<String> mItemData = new ArrayList<>();
    /**
     * Last label chosen in the picker; it is only shown in the insurance label, and save reads the
     * label instead.
     */
    private String mPeriod;
    private String mInsurancePeriod;
    /**
     * Edit-mode flag toggled by the title's right button; the insurance picker opens only when it
     * is true, and the maintenance screen only when it is false.
     */
    private boolean isEdit = false;

    @Override
    public int getContentView() {
        return R.layout.activity_car_note;
    }

    /**
     * Called once from onCreate, after super.onCreate, so initMonth adds its twelve labels only
     * once per activity.
     */
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mData = bundle.getParcelable("car_note");
        }
        TitleBuilder titleBuilder = TitleBuilder.getTitleBarView(this);
        titleBuilder.setTitleMainText("车辆档案")
                .setRightTextDrawable(R.drawable.icon_edit)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setOnRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag first, so setEdit receives the new mode.
                        isEdit = !isEdit;
                        setEdit(isEdit);
                    }
                });
        mTvCarNoteNumber = ((ExtendEditText) findViewById(R.id.tv_car_note_number));
        mTvCarNoteFrameNumber = ((ExtendEditText) findViewById(R.id.tv_car_note_frame_number));
        mTvCarNoteModelNumber = ((ExtendEditText) findViewById(R.id.tv_car_note_model_number));
        mTvCarNoteEngineNumber = ((ExtendEditText) findViewById(R.id.tv_car_note_engine_number));
        mTvCarNoteContact = ((ExtendEditText) findViewById(R.id.tv_car_note_contact));
        mTvCarNotePhone = ((ExtendEditText) findViewById(R.id.tv_car_note_phone));
        mTvCarNoteInsurancePeriod = ((TextView) findViewById(R.id.tv_car_note_insurance_period));
        mLlCarNoteInsurancePeriod = ((LinearLayout) findViewById(R.id.ll_car_note_insurance_period));
        mBtnCarNoteRecord = ((TextView) findViewById(R.id.btn_car_note_record));
        mLlCarNoteDelete = ((LinearLayout) findViewById(R.id.ll_car_note_edit_layout));
        mRlBottomLayout = ((RelativeLayout) findViewById(R.id.rl_car_note_bottom_layout));
        mBtnCarNoteSave = ((AppCompatButton) findViewById(R.id.btn_car_note_save));
        mBtnCarNoteDelete = ((AppCompatButton) findViewById(R.id.btn_car_note_delete));
        mBtnCarNoteSave.setOnClickListener(this);
        mBtnCarNoteDelete.setOnClickListener(this);
        mRlBottomLayout.setOnClickListener(this);
        // The plate number field is always locked, because setEdit never touches it. Its shown
        // value is still read and sent on save.
        mTvCarNoteNumber.setEnabled(false);
        mTvCarNoteNumber.setFocusable(false);
        mTvCarNoteNumber.setFocusableInTouchMode(false);
        // Starts read-only: fields cannot take focus and the maintenance-record label is visible.
        setEdit(false);
        initMonth();
        if (mData != null) {
            initDataToView();
        }
        mLlCarNoteInsurancePeriod.setOnClickListener(this);
    }

    /**
     * On success, writes the values captured in onClick into mData and posts it as a sticky event,
     * so a subscriber that registers after this screen closes still receives the updated record.
     * On failure nothing changes and the screen stays open.
     */
    public void onCarEdit(boolean isSuccess, BaseApiResult data) {
        if (isSuccess) {
            showToast("修改成功");
            mData.setLicense_number(mNoteNumber);
            mData.setVin(mNoteFrameNumber);
            mData.setType(mNoteModelNumber);
            mData.setEngine_no(mNoteEngineNumber);
            mData.setContacts(mNoteContact);
            mData.setPhone(mPhone);
            mData.setInsurance_period(mInsurancePeriod);
            EventBus.getDefault().postSticky(mData);
            finish();
        }
    }

    /**
     * On success, posts a sticky CarDeleteBean for listeners and closes; a failed delete leaves
     * the screen open.
     */
    public void onDeleteCar(boolean isSuccess, BaseApiResult data) {
        if (isSuccess) {
            showToast("删除成功");
            EventBus.getDefault().postSticky(new CarDeleteBean());
            finish();
        }
    }

    /**
     * Makes five fields focusable or not, which lets the user type in them or blocks typing. It
     * also switches between the maintenance-record label and the layout held in mLlCarNoteDelete,
     * so exactly one of the two is visible.
     */
    private void setEdit(boolean isEdit) {
        mTvCarNoteFrameNumber.setFocusable(isEdit);
        mTvCarNoteFrameNumber.setFocusableInTouchMode(isEdit);
        mTvCarNoteModelNumber.setFocusable(isEdit);
        mTvCarNoteModelNumber.setFocusableInTouchMode(isEdit);
        mTvCarNoteEngineNumber.setFocusable(isEdit);
        mTvCarNoteEngineNumber.setFocusableInTouchMode(isEdit);
        mTvCarNoteContact.setFocusable(isEdit);
        mTvCarNoteContact.setFocusableInTouchMode(isEdit);
        mTvCarNotePhone.setFocusable(isEdit);
        mTvCarNotePhone.setFocusableInTouchMode(isEdit);
        mBtnCarNoteRecord.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        mLlCarNoteDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the record into the views. The maintenance count fills the button text, so a count of
     * 3 gives "维修记录(3)".
     */
    private void initDataToView() {
        mTvCarNoteNumber.setText(mData.getLicense_number());
        mTvCarNoteFrameNumber.setText(mData.getVin());
        mTvCarNoteModelNumber.setText(mData.getType());
        mTvCarNoteEngineNumber.setText(mData.getEngine_no());
        mTvCarNoteContact.setText(mData.getContacts());
        mTvCarNotePhone.setText(mData.getPhone());
        mTvCarNoteInsurancePeriod.setText(mData.getInsurance_period());
        mBtnCarNoteRecord.setText(String.format("维修记录(%1$s)", mData.getMaintain_count()));
    }

    /**
     * Adds twelve labels in order, so index 0 is "1月份" and index 11 is "12月份".
     */
    private void initMonth() {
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
            case R.id.btn_car_note_delete:
                if (mData != null) {
                    // The confirm dialog is built on the first delete tap and reused after that.
                    // Its positive listener reads mData.getId() when it is clicked.
                    if (mPopDialog == null) {
                        mPopDialog = new IosPopupDialog(this);
                        mPopDialog.setTitle("删除警告")
                                .setMessage("删除档案之后无法恢复，请慎重")
                                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).setPositiveButton(R.string.delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The outcome comes back through onDeleteCar.
                                mPresenter.deleteCar(MasterSp.getUserId(), mData.getId());
                            }
                        });
                    }
                    mPopDialog.show();
                }
                break;
            case R.id.btn_car_note_save:
                if (mData != null) {
                    // Reads every field when save is tapped and trims surrounding whitespace, so
                    // input that is only spaces counts as empty in the check below.
                    mNoteNumber = mTvCarNoteNumber.getEditableText().toString().trim();
                    mNoteFrameNumber = mTvCarNoteFrameNumber.getEditableText().toString().trim();
                    mNoteModelNumber = mTvCarNoteModelNumber.getEditableText().toString().trim();
                    mNoteEngineNumber = mTvCarNoteEngineNumber.getEditableText().toString().trim();
                    mNoteContact = mTvCarNoteContact.getEditableText().toString().trim();
                    mPhone = mTvCarNotePhone.getEditableText().toString().trim();
                    // The insurance period comes from the label, not a field, and may be empty; it
                    // is not among the required values.
                    mInsurancePeriod = mTvCarNoteInsurancePeriod.getText().toString().trim();
                    // Only plate number, contact and phone are required; frame, model and engine
                    // numbers may be empty strings.
                    if (!TextUtils.isEmpty(mNoteNumber) && !TextUtils.isEmpty(mNoteContact) && !TextUtils.isEmpty(mPhone)) {
                        // The outcome comes back through onCarEdit, which reuses the mNote* fields
                        // set just above.
                        mPresenter.carEdit(MasterSp.getUserId(), mData.getId(), mNoteNumber, mNoteFrameNumber, mNoteModelNumber, mNoteEngineNumber,
                                mNoteContact, mPhone, mInsurancePeriod, null);
                    } else {
                        showToast("请输入车牌号,联系人,电话");
                    }
                }
                break;
            case R.id.ll_car_note_insurance_period:
                // Stops the picker outside edit mode, so the insurance period can change only
                // while the other fields are editable.
                if (!isEdit) {
                    showToast("请先点击编辑按钮");
                    return;
                }
                // The picker is built on the first tap and reused. setPicker gets only the month
                // list, so it shows a single column.
                if (mPvOptions == null) {
                    mPvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 is an index into mItemData; for example, 4 gives "5月份",
                            // which is shown in the label and later read by save.
                            mPeriod = mItemData.get(options1);
                            mTvCarNoteInsurancePeriod.setText(mPeriod);
                        }
                    }).build();
                    mPvOptions.setPicker(mItemData, null, null);
                }
                mPvOptions.show();
                break;
            case R.id.rl_car_note_bottom_layout:
                // Opens the maintenance list only when not editing. It passes the whole record
                // under "car_id" together with "from" set to false.
                if (!isEdit) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("car_id", mData);
                    bundle.putBoolean("from", false);
                    startActivityEx(CarMaintainActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected CarNotePresenter createPresenter() {
        return new CarNotePresenter();
    }
}
