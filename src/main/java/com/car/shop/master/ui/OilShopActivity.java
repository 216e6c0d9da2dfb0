/*
 * Shows an oil shop's home page: a header with banner, name, up to three labels, a notice and an
 * avatar, plus a ViewPager with goods, evaluation and merchant pages. On creation it fetches the
 * shop if MasterSp has a location flag set. Otherwise it fetches an area list and shows a
 * three-level city picker. The city chosen there is sent through updateUserInfo, and only when
 * that succeeds is the flag set and the shop requested. Shop data fills the header and then builds
 * the pager. The bottom bar is shown only on the goods page, and its buttons are forwarded to the
 * goods fragment, which reports the running money total back through a listener.
 */
package com.car.shop.master.ui;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseFragment;
import com.android.common.base.BaseMVPActicity;
import com.android.common.loader.LoaderFactory;
import com.android.common.utils.PermissionUtil;
import com.android.common.view.CircularImageView;
import com.android.common.view.title.StatusBarUtil;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.car.shop.master.R;
import com.car.shop.master.adapter.OilShopPagerAdapter;
import com.car.shop.master.bean.OilShopBean;
import com.car.shop.master.bean.UserChooseBean;
import com.car.shop.master.listener.OnOilFragmentGoodsListener;
import com.car.shop.master.listener.OnOilPagerListener;
import com.car.shop.master.mvp.contract.IOilShopContract;
import com.car.shop.master.mvp.presenter.OilShopPresenter;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.fragment.OilEvaluationFragment;
import com.car.shop.master.ui.fragment.OilMerchantFragment;
import com.car.shop.master.ui.fragment.OilShopGoodsFragment;
import com.car.shop.master.view.tab.MsgTabLayout;

import java.util.List;
import java.util.Locale;

/**
 * 油店主页
 */
@ActivityOption(reqLogin = true)
public class OilShopActivity extends BaseMVPActicity<IOilShopContract.View, OilShopPresenter> implements IOilShopContract.View, View.OnClickListener{

    private ImageView mIvOilShopHeaderBg;
    private TextView mTvOilShopName;
    private TextView mTvOilShopLabelOne;
    private TextView mTvOilShopLabelTwo;
    private TextView mTvOilShopLabelThree;
    private TextView mTvOilShopNotice;
    private CardView mCvOilShopCardLayout;
    private CircularImageView mCvOilShopShopImg;
    private Toolbar mTOilShopToolbar;
    private MsgTabLayout mAlOilShopTab;
    private ViewPager mVpOilShopPager;
    private LinearLayout mLlOilShopContact;
    private TextView mTvOilShopMoney;
    private LinearLayout mLlOilShopGoodsSettle;
    private LinearLayout mLlOilShopMoneyLayout;
    private OilShopPagerAdapter mPagerAdapter;
    private LinearLayout mLlOilShopBottomLayout;
    /**
     * Set only when the pager creates page 0, so it stays null until the shop has loaded; the
     * bottom-bar clicks check for that.
     */
    private OilShopGoodsFragment shopGoodsFragment;

    @Override
    public int getContentView() {
        return R.layout.activity_oil_shop;
    }

    @Override
    public void onClick(View v) {
        // Each bottom-bar button is handed to the goods fragment, since that fragment handles the
        // cart, the phone call and payment.
        switch (v.getId()) {
            case R.id.ll_oil_shop_money_layout:
                if(shopGoodsFragment != null){
                    shopGoodsFragment.showCarDialog(mLlOilShopMoneyLayout, this);
                }
                break;
            case R.id.ll_oil_shop_contact:
                if(shopGoodsFragment != null){
                    shopGoodsFragment.callPhone();
                }
                break;
            case R.id.ll_oil_shop_goods_settle:
                if(shopGoodsFragment != null){
                    shopGoodsFragment.showPayDialog();
                }
                break;
        }
    }

    @Override
    public void onGetAgentShop(boolean isSuccess, OilShopBean data) {
        // On failure nothing is shown and the header keeps its layout defaults.
        if(isSuccess) {
            initData(data);
        }
    }

    @Override
    public void onGetAreaList(boolean isSuccess, final UserChooseBean userChooseBean) {
        if(isSuccess){
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v){
                    // Each level's text is read only when the list behind the chosen indices is
                    // non-empty; otherwise null is sent. For example, a province and city with an
                    // empty district list send only two names and a null third.
                    String opt1tx = userChooseBean.getOptions1Items().size() > 0 ? userChooseBean.getOptions1Items().get(options1).getPickerViewText() : null;
                    String opt2tx = userChooseBean.getOptions2Items().size() > 0 && userChooseBean.getOptions2Items().get(options1).size() > 0 ? userChooseBean.getOptions2Items().get(options1).get(options2) : null;
                    String opt3tx = userChooseBean.getOptions3Items().size() > 0 && userChooseBean.getOptions3Items().get(options1).size() > 0 && userChooseBean.getOptions3Items().get(options1).get(options2).size() > 0 ? userChooseBean.getOptions3Items().get(options1).get(options2).get(options3) : null;
                    mPresenter.updateUserInfo(MasterSp.getUserId(), opt1tx, opt2tx, opt3tx);
                }
            })
                    .setTitleText("城市选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            // The second list is indexed by the first choice and the third by the first two
            // choices, matching the lookups in onOptionsSelect.
            pvOptions.setPicker(userChooseBean.getOptions1Items(), userChooseBean.getOptions2Items(), userChooseBean.getOptions3Items());
            pvOptions.show();
        }
    }

    @Override
    public void onUpdateUserInfo(boolean isSuccess) {
        if(isSuccess){
            // The flag is stored in MasterSp, so on later launches onCreate goes straight to
            // getAgentShop and skips the picker.
            MasterSp.setLocation(true);
            mPresenter.getAgentShop(MasterSp.getUserId());
        }
    }

    @Override
    protected OilShopPresenter createPresenter() {
        return new OilShopPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The phone permission is asked for up front because the contact button ends in the goods
        // fragment's callPhone.
        PermissionUtil.getInstance().requestPermission(this, Manifest.permission.CALL_PHONE);
        // Without a stored location, the shop is requested only after the picker and a successful
        // onUpdateUserInfo.
        if(MasterSp.getLocation()) {
            mPresenter.getAgentShop(MasterSp.getUserId());
        } else {
            mPresenter.getAreaList();
        }
    }

    /**
     * 初始化视图
     */
    private void initView(){
        // Dark status-bar icons are set first; statusBar then lets the header draw under a
        // transparent bar.
        StatusBarUtil.setStatusBarDarkMode(this);
        statusBar();

        mIvOilShopHeaderBg = (ImageView) findViewById(R.id.iv_oil_shop_header_bg);
        mTvOilShopName = (TextView) findViewById(R.id.tv_oil_shop_name);
        mTvOilShopLabelOne = (TextView) findViewById(R.id.tv_oil_shop_label_one);
        mTvOilShopLabelTwo = (TextView) findViewById(R.id.tv_oil_shop_label_two);
        mTvOilShopLabelThree = (TextView) findViewById(R.id.tv_oil_shop_label_three);
        mTvOilShopNotice = (TextView) findViewById(R.id.tv_oil_shop_notice);
        mCvOilShopCardLayout = (CardView) findViewById(R.id.cv_oil_shop_card_layout);
        mCvOilShopShopImg = (CircularImageView) findViewById(R.id.cv_oil_shop_shop_img);
        mTOilShopToolbar = (Toolbar) findViewById(R.id.t_oil_shop_toolbar);
        mAlOilShopTab = (MsgTabLayout) findViewById(R.id.al_oil_shop_tab);
        mVpOilShopPager = (ViewPager) findViewById(R.id.vp_oil_shop_pager);

        mLlOilShopContact = (LinearLayout) findViewById(R.id.ll_oil_shop_contact);
        mLlOilShopContact.setOnClickListener(this);
        mTvOilShopMoney = (TextView) findViewById(R.id.tv_oil_shop_money);
        mLlOilShopGoodsSettle = (LinearLayout) findViewById(R.id.ll_oil_shop_goods_settle);
        mLlOilShopGoodsSettle.setOnClickListener(this);
        mLlOilShopMoneyLayout = (LinearLayout) findViewById(R.id.ll_oil_shop_money_layout);
        mLlOilShopMoneyLayout.setOnClickListener(this);
        mLlOilShopBottomLayout = (LinearLayout) findViewById(R.id.ll_oil_shop_bottom_layout);

        // The bottom bar belongs only to the goods page (position 0); other pages use GONE so the
        // bar also gives up its space.
        mVpOilShopPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mLlOilShopBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    mLlOilShopBottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTOilShopToolbar.setTitle("");
        mTOilShopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void statusBar(){
        // Lollipop and later get a layout that extends under the status bar with a transparent bar
        // colour. KitKat only gets the translucent-status flag, and older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    /**
     * 初始化数据
     * @param data 数据源
     */
    private void initData(OilShopBean data){
        // Missing data or shop objects leave the header untouched. If the shop has no images, a
        // solid colour stands in for the banner.
        if(data.getData() != null){
            final OilShopBean.DataBean.ShopBean shopBean = data.getData().getShop();
            if(shopBean != null) {
                List<String> bg = shopBean.getImages();
                if(!bg.isEmpty()){
                    LoaderFactory.getLoader().loadNet(mIvOilShopHeaderBg, bg.get(0));
                }else{
                    mIvOilShopHeaderBg.setBackgroundResource(R.color.color_0072);
                }
                mTvOilShopName.setText(shopBean.getName());
                List<OilShopBean.DataBean.ShopBean.TabsBean> tabsBeans = shopBean.getTabs();
                // One label shows only the first view and two labels show two. Three or more
                // labels fill all three views, and any beyond the third are not shown. An empty
                // list leaves the label views as the layout set them.
                if (!tabsBeans.isEmpty()){
                    int size = tabsBeans.size();
                    if(1 == size){
                        mTvOilShopLabelOne.setVisibility(View.VISIBLE);
                        mTvOilShopLabelOne.setText(tabsBeans.get(0).getName());
                    }else if(2 == size){
                        mTvOilShopLabelOne.setVisibility(View.VISIBLE);
                        mTvOilShopLabelTwo.setVisibility(View.VISIBLE);
                        mTvOilShopLabelOne.setText(tabsBeans.get(0).getName());
                        mTvOilShopLabelTwo.setText(tabsBeans.get(1).getName());
                    }else{
                        mTvOilShopLabelOne.setVisibility(View.VISIBLE);
                        mTvOilShopLabelTwo.setVisibility(View.VISIBLE);
                        mTvOilShopLabelThree.setVisibility(View.VISIBLE);
                        mTvOilShopLabelOne.setText(tabsBeans.get(0).getName());
                        mTvOilShopLabelTwo.setText(tabsBeans.get(1).getName());
                        mTvOilShopLabelThree.setText(tabsBeans.get(2).getName());
                    }
                }
                // The notice is always prefixed with its label, even when getNotice returns an
                // empty value.
                mTvOilShopNotice.setText(String.format("公告 : %1$s", shopBean.getNotice()));
                LoaderFactory.getLoader().loadNet(mCvOilShopShopImg, shopBean.getAvatar());
                initPager(shopBean);
            }
        }
    }

    /**
     * 初始化ViewPager
     * @param shopBean 数据
     */
    private void initPager(final OilShopBean.DataBean.ShopBean shopBean){
        // The pager adapter asks this listener for each page's fragment, so fragment creation and
        // the shopGoodsFragment reference both happen here.
        mPagerAdapter = new OilShopPagerAdapter(getSupportFragmentManager(), shopBean, new OnOilPagerListener() {
            @Override
            public Fragment onGetItem(int position) {
                BaseFragment fragment;
                if (position == 0) {
                    // Keeping this instance lets onClick reach the cart. Its money callback writes
                    // two decimals with a fixed locale, so 12.5 shows as "12.50".
                    shopGoodsFragment = OilShopGoodsFragment.newInstance(position, shopBean);
                    shopGoodsFragment.setFragmentGoodsListener(new OnOilFragmentGoodsListener() {
                        @Override
                        public void onMoneyChanged(float money) {
                            mTvOilShopMoney.setText(String.format(Locale.CHINA, "%1$.2f", money));
                        }
                    });
                    fragment = shopGoodsFragment;
                } else if (1 == position){
                    // Position 1 is the evaluation page, and any other position falls through to
                    // the merchant page.
                    fragment = OilEvaluationFragment.newInstance(position, shopBean);
                } else {
                    fragment = OilMerchantFragment.newInstance(position, shopBean);
                }
                return fragment;
            }
        });
        mVpOilShopPager.setAdapter(mPagerAdapter);
        // A limit of 3 keeps all three pages alive, so the goods fragment and its cart survive a
        // swipe to the other pages.
        mVpOilShopPager.setOffscreenPageLimit(3);
        // The tab bar is bound only after the adapter is set, so it can read the pages.
        mAlOilShopTab.setViewPager(mVpOilShopPager);
        mVpOilShopPager.setCurrentItem(0);

        // The shop's comments value goes to tab index 1, the evaluation page.
        mAlOilShopTab.showMsg(1, shopBean.getComments());
    }
}
