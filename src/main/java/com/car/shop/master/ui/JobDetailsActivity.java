/*
 * Shows one job posting passed as a Parcelable under the "job" extra: job fields, a horizontal
 * list of benefits, shop details, and a phone row that asks for the call permission before
 * dialling the shop. onCreate only calls initView, which binds the views, then builds the benefits
 * adapter, then fills everything in through initData. That order matters because initData hands
 * the benefit list to the adapter.
 */
package com.car.shop.master.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseSubjectActivity;
import com.android.common.loader.LoaderFactory;
import com.android.common.utils.PermissionUtil;
import com.android.common.utils.PhoneUtils;
import com.android.common.view.CircularImageView;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.RecruitmentBean;
import com.car.shop.master.utils.MasterUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 招聘详情
 *
 */
@ActivityOption(reqLogin = true)
public class JobDetailsActivity extends BaseSubjectActivity implements View.OnClickListener {

    private TextView mTvJobDetailsTitle;
    private TextView mTvJobDetailsJob;
    private TextView mTvJobDetailsMoney;
    private RecyclerView mRvJobDetailsWelfareContent;
    private TextView mTvJobDetailsClaim;
    private TextView mTvJobDetailsContent;
    private CircularImageView mCvJobDetailsImg;
    private TextView mTvJobDetailsName;
    private TextView mTvJobDetailsPhone;
    private TextView mTvJobDetailsCredit;
    private TextView mTvJobDetailsRemind;
    private TextView mTvJobDetailsComplaint;
    private ImageView mIvJobDetailsShare;

    /**
     * Stays null when the extras lack a "job" parcel; callPhone checks for that before dialling.
     */
    private RecruitmentBean.DataBean.ListBean mData;
    private BaseQuickAdapter<RecruitmentBean.DataBean.ListBean.BenefitsBean, BaseViewHolder> mChildAdapter;
    /**
     * Null when the adapter is built; initData later hands the parcel's benefit list to the
     * adapter.
     */
    private List<RecruitmentBean.DataBean.ListBean.BenefitsBean> mChildData;
    private RelativeLayout mRlJobDetailsPhone;

    @Override
    public int getContentView() {
        return R.layout.activity_job_details;
    }

    public void initView() {
        // The title bar's left text closes the screen.
        TitleBuilder.getTitleBarView(this)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setTitleMainText("招聘详情");

        mTvJobDetailsTitle = (TextView) findViewById(R.id.tv_job_details_title);
        mTvJobDetailsJob = (TextView) findViewById(R.id.tv_job_details_job);
        mTvJobDetailsMoney = (TextView) findViewById(R.id.tv_job_details_money);
        mRvJobDetailsWelfareContent = (RecyclerView) findViewById(R.id.rv_job_details_welfare_content);
        mTvJobDetailsClaim = (TextView) findViewById(R.id.tv_job_details_claim);
        mTvJobDetailsContent = (TextView) findViewById(R.id.tv_job_details_content);

        mCvJobDetailsImg = (CircularImageView) findViewById(R.id.cv_job_details_img);
        mTvJobDetailsName = (TextView) findViewById(R.id.tv_job_details_name);
        mTvJobDetailsPhone = (TextView) findViewById(R.id.tv_job_details_phone);
        mTvJobDetailsCredit = (TextView) findViewById(R.id.tv_job_details_credit);

        mTvJobDetailsRemind = (TextView) findViewById(R.id.tv_job_details_remind);
        mTvJobDetailsComplaint = (TextView) findViewById(R.id.tv_job_details_complaint);
        mTvJobDetailsComplaint.setOnClickListener(this);

        mIvJobDetailsShare = (ImageView) findViewById(R.id.iv_job_details_share);
        mIvJobDetailsShare.setOnClickListener(this);

        mRlJobDetailsPhone = (RelativeLayout) findViewById(R.id.rl_job_details_phone);
        mRlJobDetailsPhone.setOnClickListener(this);

        // Must run before initData, which calls setNewData on mChildAdapter; swapping the two
        // would hit a null adapter.
        initAdapter();

        initData();
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mData = bundle.getParcelable("job");
            // Returning here leaves every view showing its layout defaults.
            if (mData == null) {
                return;
            }
            mTvJobDetailsTitle.setText(mData.getJob());
            mTvJobDetailsJob.setText(mData.getName());
            String money = mData.getMonthly_salary();
            // A salary of exactly 面议 is shown as it is; any other value gets the monthly suffix,
            // so "8000" shows as "8000元/月".
            mTvJobDetailsMoney.setText(TextUtils.equals("面议", money) ? money : String.format("%1$s元/月", money));
            mChildData = mData.getBenefits();
            mChildAdapter.setNewData(mChildData);//福利待遇
            // The head count 2 is fixed in the template; only experience and education come from
            // the posting.
            mTvJobDetailsClaim.setText(String.format("招2人  |  %1$s经验  |  学历%2$s", mData.getExperience(), mData.getEducation()));
            mTvJobDetailsContent.setText(mData.getDescription());

            mTvJobDetailsName.setText(mData.getShop_name());
            mTvJobDetailsPhone.setText(String.format("商户号码：%1$s", mData.getShop_phone()));
            mTvJobDetailsCredit.setText(String.format("商户信用：%1$s", mData.getShop_credit()));

            LoaderFactory.getLoader().loadNet(mCvJobDetailsImg, mData.getShop_avatar());
            mTvJobDetailsRemind.setText(MasterUtils.resolveText());
        }
    }


    private void initAdapter() {
        // Benefits scroll horizontally in the order they come from the posting.
        mRvJobDetailsWelfareContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mChildAdapter = new BaseQuickAdapter<RecruitmentBean.DataBean.ListBean.BenefitsBean, BaseViewHolder>(R.layout.item_welfare, mChildData) {
            @Override
            protected void convert(BaseViewHolder helper, RecruitmentBean.DataBean.ListBean.BenefitsBean item) {
                // Each benefit row shows only its name.
                helper.setText(R.id.tv_item_welfare_text, item.getName());
            }
        };
        mRvJobDetailsWelfareContent.setAdapter(mChildAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the phone row is handled here.
            case R.id.rl_job_details_phone:
                callPhone();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void callPhone() {
        // Dialling happens only in the callback, and only when the permission result is true and a
        // posting was loaded; a denied request does nothing.
        PermissionUtil.getInstance().requestPermission(this, Manifest.permission.CALL_PHONE, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean && mData != null) {
                    // Dials the same shop number shown in tv_job_details_phone.
                    PhoneUtils.call(mData.getShop_phone());
                }
            }
        });
    }
}
