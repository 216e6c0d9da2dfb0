/*
 * Shows one transaction listing passed in the intent extras under "transaction_details". onCreate
 * reads that parcelable into mData, and initView binds the views and click listeners.
 * initDataToView then fills the image banner, title, price, description and shop details, or
 * closes the screen at once when no listing arrived. Tapping the phone icon or the phone row asks
 * for the call permission and dials the shop number if it is granted. onDestroy stops the banner's
 * auto play.
 */
package com.car.shop.master.ui;

import android.Manifest;
import android.os.Bundle;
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
import com.android.common.view.banner.Banner;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.TransactionBean;
import com.car.shop.master.utils.MasterUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

@ActivityOption(reqLogin = true)
public class TransactionDetailsActivity extends BaseSubjectActivity implements View.OnClickListener {
    private Banner mBaTransactionDetailsBanner;
    private TextView mTvTransactionDetailsTitle;
    private ImageView mIvTransactionDetailsCallPhone;
    private TextView mTvTransactionDetailsContent;
    private CircularImageView mCvTransactionDetailsImg;
    private TextView mTvTransactionDetailsCredit;
    private TextView mTvTransactionDetailsComplaint;
    private TextView mTvTransactionDetailsMoney;
    private TextView mTvTransactionDetailsRemind;
    private TextView mTvTransactionDetailsName;
    private TextView mTvTransactionDetailsPhone;
    private ImageView mIvTransactionDetailsCallMerchant;
    private ImageView mIvTransactionDetailsShare;
    private RelativeLayout mRlTransactionDetailsPhone;

    @Override
    public int getContentView() {
        return R.layout.activity_transaction_details;
    }

    @Override
    public void onClick(View v) {
        // Several views register this listener, but only the call-phone icon and the phone row
        // lead anywhere; every other id falls to the default branch and does nothing.
        switch (v.getId()) {
            case R.id.iv_transaction_details_call_phone:
            case R.id.rl_transaction_details_phone:
                callPhone();
                break;
            default:
                break;
        }
    }

    private void callPhone() {
        // The permission result arrives later in the Consumer, and dialing happens only when
        // granted is true and mData was parsed, so a denied request or missing extras does
        // nothing.
        PermissionUtil.getInstance().requestPermission(this, Manifest.permission.CALL_PHONE, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    if (mData != null) {
                        PhoneUtils.call(mData.getShop_phone());
                    }
                }
            }
        });
    }

    /**
     * Listing parsed from the intent; it stays null when there are no extras or nothing under the
     * key, in which case initDataToView closes the screen and callPhone never dials.
     */
    private TransactionBean.DataBean.ListBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        // getExtras returns null when the activity was started without extras, hence the check
        // before reading the parcelable.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mData = bundle.getParcelable("transaction_details");
        }
        // Must run after mData is read, because initView ends by calling initDataToView, which
        // reads mData.
        initView();
        // Asks for the call permission up front with no callback; callPhone asks again and acts
        // only on that later result.
        PermissionUtil.getInstance().requestPermission(this, Manifest.permission.CALL_PHONE);
    }

    private void initView() {
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText("详情")
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mBaTransactionDetailsBanner = (Banner) findViewById(R.id.ba_transaction_details_banner);
        mTvTransactionDetailsTitle = (TextView) findViewById(R.id.tv_transaction_details_title);
        mTvTransactionDetailsMoney = (TextView) findViewById(R.id.tv_transaction_details_money);
        mIvTransactionDetailsCallPhone = (ImageView) findViewById(R.id.iv_transaction_details_call_phone);
        mIvTransactionDetailsCallPhone.setOnClickListener(this);
        mIvTransactionDetailsCallMerchant = (ImageView) findViewById(R.id.iv_transaction_details_call_merchant);
        mIvTransactionDetailsCallMerchant.setOnClickListener(this);
        mTvTransactionDetailsContent = (TextView) findViewById(R.id.tv_transaction_details_content);
        mCvTransactionDetailsImg = (CircularImageView) findViewById(R.id.cv_transaction_details_img);
        mTvTransactionDetailsName = (TextView) findViewById(R.id.tv_transaction_details_name);
        mTvTransactionDetailsPhone = (TextView) findViewById(R.id.tv_transaction_details_phone);
        mTvTransactionDetailsCredit = (TextView) findViewById(R.id.tv_transaction_details_credit);
        mTvTransactionDetailsRemind = (TextView) findViewById(R.id.tv_transaction_details_remind);
        mTvTransactionDetailsComplaint = (TextView) findViewById(R.id.tv_transaction_details_complaint);
        mTvTransactionDetailsComplaint.setOnClickListener(this);
        mIvTransactionDetailsShare = (ImageView) findViewById(R.id.iv_transaction_details_share);
        mIvTransactionDetailsShare.setOnClickListener(this);
        mRlTransactionDetailsPhone = (RelativeLayout) findViewById(R.id.rl_transaction_details_phone);
        mRlTransactionDetailsPhone.setOnClickListener(this);
        // Called last so every view field is bound before data is written into it.
        initDataToView();
    }

    private void initDataToView() {
        if (mData == null) {
            // finish only schedules the close; onCreate still returns normally and goes on to the
            // permission request, and this branch touches no views.
            finish();
        } else {
            mBaTransactionDetailsBanner.setImageLoader(LoaderFactory.getLoader());
            mBaTransactionDetailsBanner.setIndicatorGravity(8);
            mBaTransactionDetailsBanner.setBannerStyle(Banner.NUM_INDICATOR);
            // The listing's image field is turned into a URL list by MasterUtils, and start is
            // called only after the loader, indicator style and images are set.
            List<String> urls = MasterUtils.resolveImgUrl(mData.getImages());
            mBaTransactionDetailsBanner.setImages(urls);
            mBaTransactionDetailsBanner.start();
            mTvTransactionDetailsRemind.setText(MasterUtils.resolveText());
            mTvTransactionDetailsTitle.setText(mData.getName());
            // The money gets a trailing 元 unit, so a value of 200 shows as "200元"; the phone and
            // credit lines below likewise put a fixed label before the %1$s value.
            mTvTransactionDetailsMoney.setText(String.format("%1$s元", mData.getMoney()));
            mTvTransactionDetailsContent.setText(mData.getDescription());
            mTvTransactionDetailsName.setText(mData.getShop_name());
            mTvTransactionDetailsPhone.setText(String.format("商户号码：%1$s", mData.getShop_phone()));
            mTvTransactionDetailsCredit.setText(String.format("商户信用：%1$s", mData.getShop_credit()));
            // The shop avatar is fetched over the network by the same loader the banner uses.
            LoaderFactory.getLoader().loadNet(mCvTransactionDetailsImg, mData.getShop_avatar());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the banner field is only assigned in initView.
        if (mBaTransactionDetailsBanner != null) {
            mBaTransactionDetailsBanner.stopAutoPlay();
        }
    }
}
