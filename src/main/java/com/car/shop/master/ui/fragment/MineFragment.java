/*
 * Shows the signed-in shop's profile page and routes taps to other screens. Each loadData call
 * asks MinePresenter for user info, and onGetUserInfo fills the header and counters, keeps the
 * staff bean for the profile screen and saves the avatar to MasterSp. initView has to run before
 * that callback, since the callback writes into the views it finds. onClick opens activities or
 * shows toasts depending on the tapped view's id.
 */
package com.car.shop.master.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.base.BaseMVPFragment;
import com.android.common.loader.LoaderFactory;
import com.android.common.view.CircularImageView;
import com.car.shop.master.R;
import com.car.shop.master.bean.UserBean;
import com.car.shop.master.mvp.contract.IMineContract;
import com.car.shop.master.mvp.presenter.MinePresenter;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.AboutUsActivity;
import com.car.shop.master.ui.MyMessageActivity;
import com.car.shop.master.ui.MyPostActivity;
import com.car.shop.master.ui.OilShopActivity;
import com.car.shop.master.ui.PurchaseActivity;
import com.car.shop.master.ui.UserDataActivity;
import com.car.shop.master.view.tab.utils.UnreadMsgUtils;
import com.car.shop.master.view.tab.widget.MsgView;

@SuppressWarnings("ALL")
public class MineFragment extends BaseMVPFragment<IMineContract.View, MinePresenter> implements
        IMineContract.View, View.OnClickListener {

    private RelativeLayout mRlMineUserLayout;
    private CircularImageView mCvMineUserImg;
    private TextView mTvMineShopName;
    private TextView mTvMineShopPhone;
    private TextView mTvMineShopCredit;

    private View mVMingLine;

    private RelativeLayout mRnMineHeaderLayout;
    private TextView mTvMineTask;
    private CardView mCvMineCardLayout;
    private TextView mTvMineDailyReward;
    private TextView mTvMineLottery;
    private LinearLayout mLvMineLotteryLayout;

    private View mVMineLine;
    private MsgView mMvMineMsgNum;
    private ImageView mIvMineChoose;
    private RelativeLayout mRlMineMsgLayout;
    private RelativeLayout mRlMinePostLayout;
    private RelativeLayout mRlMineOilReturnLayout;
    private RelativeLayout mRlMinePurchaseRecordLayout;
    private RelativeLayout mRlMineAboutPlatformLayout;

    private TextView mTvMessageNum;
    private TextView mTvCreditAmount;
    private TextView mTvRedMoney;

    private RelativeLayout mRlRedLayout;

    /**
     * Staff data from the last successful fetch; null until then, which makes the profile tap do
     * nothing.
     */
    private UserBean.DataBean.StaffBean mUserData;

    @Override
    public int getContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // Each clickable row registers this fragment as its listener, and onClick tells them apart
        // by view id.
        mCvMineUserImg = (CircularImageView) findViewById(R.id.cv_mine_user_img);
        mTvMineShopName = (TextView) findViewById(R.id.tv_mine_shop_name);
        mTvMineShopPhone = (TextView) findViewById(R.id.tv_mine_shop_phone);
        mTvMineShopCredit = (TextView) findViewById(R.id.tv_mine_shop_credit);
        mRlMineUserLayout = (RelativeLayout) findViewById(R.id.rl_mine_user_layout);
        mRlMineUserLayout.setOnClickListener(this);
        mVMingLine = findViewById(R.id.v_ming_line);
        mRnMineHeaderLayout = (RelativeLayout) findViewById(R.id.rn_mine_header_layout);
        mTvMineTask = (TextView) findViewById(R.id.tv_mine_task);
        mCvMineCardLayout = (CardView) findViewById(R.id.cv_mine_card_layout);
        mTvMineDailyReward = (TextView) findViewById(R.id.tv_mine_daily_reward);
        mTvMineDailyReward.setOnClickListener(this);
        mTvMineLottery = (TextView) findViewById(R.id.tv_mine_lottery);
        mTvMineLottery.setOnClickListener(this);
        mLvMineLotteryLayout = (LinearLayout) findViewById(R.id.lv_mine_lottery_layout);
        mVMineLine = findViewById(R.id.v_mine_line);
        mMvMineMsgNum = (MsgView) findViewById(R.id.tv_mine_msg_num);
        mIvMineChoose = (ImageView) findViewById(R.id.iv_mine_choose);
        mRlMineMsgLayout = (RelativeLayout) findViewById(R.id.rl_mine_msg_layout);
        mRlMineMsgLayout.setOnClickListener(this);
        mRlMinePostLayout = (RelativeLayout) findViewById(R.id.rl_mine_post_layout);
        mRlMinePostLayout.setOnClickListener(this);
        mRlMineOilReturnLayout = (RelativeLayout) findViewById(R.id.rl_mine_oil_return_layout);
        mRlMineOilReturnLayout.setOnClickListener(this);
        mRlMinePurchaseRecordLayout = (RelativeLayout) findViewById(R.id.rl_mine_purchase_record_layout);
        mRlMinePurchaseRecordLayout.setOnClickListener(this);
        mRlMineAboutPlatformLayout = (RelativeLayout) findViewById(R.id.rl_mine_about_platform_layout);
        mRlMineAboutPlatformLayout.setOnClickListener(this);

        mTvRedMoney = (TextView) findViewById(R.id.tv_mine_red_money);
        mTvMessageNum = (TextView) findViewById(R.id.tv_mine_message_num);
        mTvCreditAmount = (TextView) findViewById(R.id.tv_mine_credit_amount);

        mRlRedLayout = (RelativeLayout) findViewById(R.id.rl_mine_red_money_layout);
        mRlRedLayout.setOnClickListener(this);

        // The message badge starts at zero.
        UnreadMsgUtils.show(mMvMineMsgNum, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mine_user_layout:
                // The profile screen opens only after user info has loaded, and the staff bean
                // travels as a Parcelable under user_data.
                if (null != mUserData) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user_data", mUserData);
                    // The avatar is shared with the next screen under the transition name photo,
                    // so that screen's image needs the same name for the animation.
                    startActivityTranslationEx(UserDataActivity.class, bundle,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(getBaseActivity(),
                                    Pair.create(mCvMineUserImg, "photo")));
                }
                break;
            // The reward and lottery entries only show toasts and send no request.
            case R.id.tv_mine_daily_reward:
                showToast("今日奖励红包已到账！");
                break;
            case R.id.tv_mine_lottery:
                showToast("双11活动即将开始！");
                break;
            case R.id.rl_mine_msg_layout:
                startActivityEx(MyMessageActivity.class);
                break;
            case R.id.rl_mine_post_layout:
                startActivityEx(MyPostActivity.class);
                break;
            case R.id.rl_mine_oil_return_layout:
                break;
            case R.id.rl_mine_purchase_record_layout:
                startActivityEx(PurchaseActivity.class);
                break;
            case R.id.rl_mine_about_platform_layout:
                startActivityEx(AboutUsActivity.class);
                break;
            case R.id.rl_mine_red_money_layout:
                startActivityEx(OilShopActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    public void loadData(boolean firstLoad) {
        super.loadData(firstLoad);
        // The request runs on every loadData call, not only the first, so the page's data is
        // fetched again each time.
        mPresenter.getUserInfo();
    }

    @Override
    public void onGetUserInfo(boolean isSuccess, UserBean data) {
        // A failed response or one without staff changes nothing: the views and mUserData keep
        // their previous values.
        if (isSuccess) {
            UserBean.DataBean.StaffBean staffBean = data.getData().getStaff();
            if (null != staffBean) {
                mUserData = staffBean;

                mTvMineShopName.setText(staffBean.getShop_name());
                LoaderFactory.getLoader().loadNet(mCvMineUserImg, staffBean.getAvatar());
                mTvMineShopPhone.setText(staffBean.getPhone());
                // Credit appears twice, once with a text prefix in the header and once as a bare
                // number in the counter.
                mTvMineShopCredit.setText(String.format("信用 %1$s", staffBean.getCredit()));

                // LandlordFragment puts this saved avatar on the replies it adds locally.
                MasterSp.setUserPhoto(data.getData().getStaff().getAvatar());

                mTvCreditAmount.setText(String.valueOf(staffBean.getCredit()));

                // The message and red packet counters show their counts as plain numbers.
                mTvMessageNum.setText(String.valueOf(staffBean.getSms_num()));

                mTvRedMoney.setText(String.valueOf(staffBean.getRed_packet_num()));
            }
        }
    }

    /**
     * Factory that attaches an empty argument bundle.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
