/*
 * Collects a job posting in a form and submits it through the presenter. On creation it asks the
 * presenter for the option lists of the current user, and onGetJobOption stores them in mData;
 * until that reply arrives, taps on the five choose icons do nothing. Each picker, and the benefit
 * dialog, writes an id and a display name into fields and sets the matching TextView. The release
 * button reads the text inputs, checks the fields in a fixed order, stops at the first gap, and
 * then calls postJob. On success onPostJob publishes the returned PostOptionBean on the default
 * EventBus and closes the screen.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.LogUtils;
import com.android.common.utils.RegexUtils;
import com.android.common.utils.ResUtils;
import com.android.common.view.ExtendEditText;
import com.android.common.view.title.TitleBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.car.shop.master.R;
import com.car.shop.master.bean.OptionBean;
import com.car.shop.master.bean.PostOptionBean;
import com.car.shop.master.mvp.contract.IRecruitmentContract;
import com.car.shop.master.mvp.presenter.RecruitmentPresenter;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.view.ChooseDialog;

import org.greenrobot.eventbus.EventBus;

@ActivityOption(reqLogin = true)
public class RecruitmentActivity extends BaseMVPActicity<IRecruitmentContract.View, RecruitmentPresenter> implements IRecruitmentContract.View, View.OnClickListener {

    private ExtendEditText mEtTitle;
    private ExtendEditText mEtMoneyStart;
    private ExtendEditText mEtMoneyEnd;
    private CheckBox mCbMoneyNegotiable;
    private TextView mTvWelfare;
    private ImageView mIvChooseWelfare;
    private TextView mTvJob;
    private ImageView mIvChooseJob;
    private TextView mTvAcademic;
    private ImageView mIvChooseAcademic;
    private TextView mTvYear;
    private ImageView mIvChooseYear;
    private TextView mTvPlace;
    private ImageView mIvChoosePlace;
    private ExtendEditText mEtPhone;
    private ExtendEditText mEtJobContent;
    private AppCompatButton mBtnRelease;
    /**
     * Option lists from the server. This is null until onGetJobOption succeeds, and every chooser
     * checks it before opening. The picker callbacks read their chosen entry from it at selection
     * time.
     */
    private OptionBean mData;

    /**
     * The pickers are built on first use and then reused. Their list is set again each time one
     * opens.
     */
    private OptionsPickerView<OptionBean.DataBean.WorkplaceBean> mPvPlaceOptions;
    private OptionsPickerView<OptionBean.DataBean.EducationBean> mPvAcademicOptions;
    private OptionsPickerView<OptionBean.DataBean.ExperienceBean> mPvYearOptions;
    private OptionsPickerView<OptionBean.DataBean.JobBean> mPvJobOptions;
    /**
     * The benefit dialog is created on first use, like the pickers. Its confirm listener is
     * attached only once.
     */
    private ChooseDialog chooseDialog;
    /**
     * Form values for submission. The id fields are set only by the picker and dialog callbacks,
     * and they are what postJob receives. The name fields only feed the TextViews.
     */
    private String mTitle;
    private String mStartMoney;
    private String mEndMoney;
    /**
     * Salary string that is sent to the server: "面议" when the checkbox is ticked, "start-end" when
     * both amounts are filled, and otherwise null.
     */
    private String mOverMoney;
    private String mWelfareIds;
    private String mWelfareContent;
    private String mJobId;
    private String mJobName;
    private String mJobContent;
    private String mAcademicId;
    private String mAcademicName;
    private String mYearId;
    private String mYearName;
    private String mPlaceId;
    private String mPlaceName;
    private String mPhone;

    @Override
    protected RecruitmentPresenter createPresenter() {
        return new RecruitmentPresenter();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_recruitment;
    }

    @Override
    public void onPostJob(boolean isSuccess, PostOptionBean data) {
        if (isSuccess) {
            showToast("发布成功");
            EventBus.getDefault().post(data);
            finish();
        }
    }

    @Override
    public void onGetJobOption(boolean isSuccess, OptionBean data) {
        if (isSuccess) {
            this.mData = data;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // Runs after initView, so the choosers already exist but do nothing until the reply sets
        // mData.
        mPresenter.getJobOption(MasterSp.getUserId());
    }

    /**
     * The title bar has no left button, and its right "取消" text closes the screen. Only the choose
     * icons and the release button get click listeners; the text views beside the icons get none.
     */
    private void initView() {
        TitleBuilder.getTitleBarView(this)
                .setLeftVisible(false)
                .setTitleMainText("发布招聘信息")
                .setRightText("取消")
                .setRightTextColor(ResUtils.getColor(R.color.color_0072))
                .setOnRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        mEtTitle = findViewById(R.id.et_activity_recruitment_title);

        mEtMoneyStart = findViewById(R.id.et_activity_recruitment_money_start);
        mEtMoneyEnd = findViewById(R.id.et_activity_recruitment_money_end);
        mCbMoneyNegotiable = findViewById(R.id.cb_activity_recruitment_money_negotiable);


        mTvWelfare = findViewById(R.id.tv_activity_recruitment_welfare);
        mIvChooseWelfare = findViewById(R.id.iv_activity_recruitment_choose_welfare);

        mTvJob = findViewById(R.id.tv_activity_recruitment_job);
        mIvChooseJob = findViewById(R.id.iv_activity_recruitment_choose_job);

        mTvAcademic = findViewById(R.id.tv_activity_recruitment_academic);
        mIvChooseAcademic = findViewById(R.id.iv_activity_recruitment_choose_academic);

        mTvYear = findViewById(R.id.tv_activity_recruitment_year);
        mIvChooseYear = findViewById(R.id.iv_activity_recruitment_choose_year);

        mTvPlace = findViewById(R.id.tv_activity_recruitment_place);
        mIvChoosePlace = findViewById(R.id.iv_activity_recruitment_choose_place);

        mEtPhone = findViewById(R.id.et_activity_recruitment_phone);
        mEtJobContent = findViewById(R.id.et_activity_recruitment_job_content);
        mBtnRelease = findViewById(R.id.btn_activity_recruitment_release);


        mIvChooseWelfare.setOnClickListener(this);
        mIvChooseJob.setOnClickListener(this);
        mIvChooseAcademic.setOnClickListener(this);
        mIvChooseYear.setOnClickListener(this);
        mIvChoosePlace.setOnClickListener(this);
        mBtnRelease.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_recruitment_release:
                // The title is trimmed, so a title of only spaces counts as empty.
                mTitle = mEtTitle.getEditableText().toString().trim();
                if (TextUtils.isEmpty(mTitle)) {
                    showToast("请输入标题");
                    return;
                }

                // The amounts are read untrimmed and used exactly as typed.
                mStartMoney = mEtMoneyStart.getEditableText().toString();
                mEndMoney = mEtMoneyEnd.getEditableText().toString();

                LogUtils.e(mCbMoneyNegotiable.isChecked());
                // The checkbox takes priority over typed amounts. Ticked, the result is "面议" even
                // if 3000 and 5000 were entered. Unticked, 3000 and 5000 give "3000-5000". With
                // only one amount filled the result is null, and the check below rejects it.
                if (mCbMoneyNegotiable.isChecked()) {
                    mOverMoney = "面议";
                } else if (!TextUtils.isEmpty(mStartMoney) && !TextUtils.isEmpty(mEndMoney)) {
                    mOverMoney = String.format("%1$s-%2$s", mStartMoney, mEndMoney);
                } else {
                    mOverMoney = null;
                }

                if (TextUtils.isEmpty(mOverMoney)) {
                    showToast("请选择或输入月薪");
                    return;
                }

                // mWelfareIds is set only from ChooseDialog's confirm callback, so it stays empty
                // until the user confirms there.
                if (TextUtils.isEmpty(mWelfareIds)) {
                    showToast("请选择福利待遇");
                    return;
                }

                if (TextUtils.isEmpty(mJobId)) {
                    showToast("请选择职位类别");
                    return;
                }

                // The checks run in this order, so the user sees the toast for the first missing
                // field only.
                mJobContent = mEtJobContent.getEditableText().toString().trim();
                if (TextUtils.isEmpty(mJobContent)) {
                    showToast("请输入职位描述");
                    return;
                }

                if (TextUtils.isEmpty(mAcademicId)) {
                    showToast("请选择学历");
                    return;
                }

                if (TextUtils.isEmpty(mYearId)) {
                    showToast("请选择工作年限");
                    return;
                }

                if (TextUtils.isEmpty(mPlaceId)) {
                    showToast("请选择工作地点");
                    return;
                }

                // The phone must be non-empty after trimming and must also pass
                // RegexUtils.isMobileExact.
                mPhone = mEtPhone.getEditableText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    showToast("请输入电话号码");
                    return;
                }

                if (!RegexUtils.isMobileExact(mPhone)) {
                    showToast("请输入正确的手机号");
                    return;
                }

                // Only the ids are sent, never the display names. The result comes back through
                // onPostJob.
                mPresenter.postJob(MasterSp.getUserId(), mTitle, mOverMoney, mWelfareIds, mJobId, mJobContent,
                        mAcademicId, mYearId, mPlaceId, mPhone);
                break;
            // The tap is ignored when the options haven't loaded or the education list is null.
            case R.id.iv_activity_recruitment_choose_academic:
                if (mData != null) {
                    if (mData.getData().getEducation() == null) {
                        return;
                    }

                    if (mPvAcademicOptions == null) {
                        mPvAcademicOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // options1 is the position in the list passed to setPicker, so the
                                // name and the id come from the same entry.
                                mAcademicName = mData.getData().getEducation().get(options1).getName();
                                mAcademicId = mData.getData().getEducation().get(options1).getId();

                                mTvAcademic.setText(mAcademicName);
                            }
                        }).build();
                    }

                    // Set on every open, so the reused picker shows the list currently in mData.
                    mPvAcademicOptions.setPicker(mData.getData().getEducation());

                    mPvAcademicOptions.show(mTvAcademic);
                }
                break;
            // Same flow as education: the tap is ignored without data, the picker is built once,
            // and the chosen entry's name and id are stored.
            case R.id.iv_activity_recruitment_choose_job:
                if (mData != null) {
                    if (mData.getData().getJob() == null) {
                        return;
                    }

                    if (mPvJobOptions == null) {
                        mPvJobOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // The id set here is the one the release check requires and
                                // postJob sends.
                                mJobName = mData.getData().getJob().get(options1).getName();
                                mJobId = mData.getData().getJob().get(options1).getId();

                                mTvJob.setText(mJobName);
                            }
                        }).build();
                    }

                    mPvJobOptions.setPicker(mData.getData().getJob());

                    mPvJobOptions.show(mTvJob);
                }
                break;
            // Same flow for the work place. The stored id is what the release check tests.
            case R.id.iv_activity_recruitment_choose_place:
                if (mData != null) {
                    if (mData.getData().getWorkplace() == null) {
                        return;
                    }

                    if (mPvPlaceOptions == null) {
                        mPvPlaceOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                mPlaceId = mData.getData().getWorkplace().get(options1).getId();
                                mPlaceName = mData.getData().getWorkplace().get(options1).getName();

                                mTvPlace.setText(mPlaceName);
                            }
                        }).build();
                    }

                    mPvPlaceOptions.setPicker(mData.getData().getWorkplace());

                    mPvPlaceOptions.show(mTvPlace);
                }
                break;
            // The benefit choice uses ChooseDialog instead of a picker. Its confirm callback
            // supplies the ids and the display text together.
            case R.id.iv_activity_recruitment_choose_welfare:
                if (mData != null) {
                    if (mData.getData().getBenefit() == null) {
                        return;
                    }

                    if (chooseDialog == null) {
                        chooseDialog = new ChooseDialog(this);
                        chooseDialog.setOnSureClickListener(new ChooseDialog.OnSureClickListener() {
                            @Override
                            public void onSureClick(String ids, String content) {
                                mWelfareContent = content;
                                mWelfareIds = ids;

                                mTvWelfare.setText(mWelfareContent);
                            }
                        });
                    }

                    // Data is set again on every open, so the reused dialog reflects the current
                    // mData.
                    chooseDialog.setData(mData.getData().getBenefit());

                    chooseDialog.show();
                }
                break;
            // Same picker flow for the years of experience.
            case R.id.iv_activity_recruitment_choose_year:
                if (mData != null) {
                    if (mData.getData().getExperience() == null) {
                        return;
                    }

                    if (mPvYearOptions == null) {
                        mPvYearOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                mYearName = mData.getData().getExperience().get(options1).getName();
                                mYearId = mData.getData().getExperience().get(options1).getId();

                                mTvYear.setText(mYearName);
                            }
                        }).build();
                    }

                    mPvYearOptions.setPicker(mData.getData().getExperience());

                    mPvYearOptions.show(mTvYear);
                }
                break;
        }
    }
}
