/*
 * Builds the home screen: a title bar with a release button, an image banner, two rows of entry
 * tiles, and a tab strip over a pager. initView looks up every view and then calls initListener,
 * so each listener attaches to a view that already exists. On its first load the fragment asks the
 * presenter for header data using the stored user id. The presenter answers through onHomeIndex,
 * which keeps the bean and calls initData to fill the banner and tabs. All taps go through one
 * onClick switch on the view id, which opens a native activity or a WebActivity configured by a
 * WebViewOption under "extra_options".
 */
package com.car.shop.master.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.base.BaseMVPFragment;
import com.android.common.loader.LoaderFactory;
import com.android.common.loader.Options;
import com.android.common.utils.ResUtils;
import com.android.common.view.banner.Banner;
import com.android.common.view.banner.OnBannerListener;
import com.android.common.view.title.TitleBarView;
import com.android.common.view.title.TitleBuilder;
import com.android.common.view.web.WebActivity;
import com.android.common.view.web.WebViewOption;
import com.car.shop.master.R;
import com.car.shop.master.adapter.HomePagerAdapter;
import com.car.shop.master.bean.HomeHeadBean;
import com.car.shop.master.mvp.contract.IHomeFragmentContract;
import com.car.shop.master.mvp.presenter.HomeFragmentPresenter;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.ForumDetailsActivity;
import com.car.shop.master.ui.FrameNumberActivity;
import com.car.shop.master.ui.MarketingClassActivity;
import com.car.shop.master.ui.OilShopActivity;
import com.car.shop.master.ui.RecruitmentListActivity;
import com.car.shop.master.ui.TransactionActivity;
import com.car.shop.master.view.ReleaseDialog;
import com.car.shop.master.view.tab.SlidingScaleTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseMVPFragment<IHomeFragmentContract.View, HomeFragmentPresenter> implements IHomeFragmentContract.View, View.OnClickListener {


    /**
     * Title bar made in initView; it also anchors the release dialog, which drops down below it.
     */
    private TitleBarView mBarView;

    private TextView mTvPhoto;
    /**
     * Its only click action opens or closes the release dialog.
     */
    private TextView mTvRelease;
    private Banner mBeHomeBanner;
    //五个入口
    private LinearLayout mTvOilPurchase;
    private LinearLayout mTvAccessoriesPurchase;
    private LinearLayout mTvMarketingClass;
    private LinearLayout mTvResidualTransaction;
    private LinearLayout mTvJobRecruitment;
    //五个功能
    private LinearLayout mTvFrameNumber;
    private LinearLayout mTvViolations;
    private LinearLayout mTvInformation;
    private LinearLayout mTvFault;
    private LinearLayout mTvIntractableDisease;

    /**
     * Linked to the pager only in initData, and only when the server returns at least one tab.
     */
    private SlidingScaleTabLayout mSlHomeTab;
    private ImageView mIvTabMore;
    private ViewPager mVpHomeContent;
    //头部信息数据实体类
    private HomeHeadBean mData;
    //发布信息弹框
    private ReleaseDialog dialog;

    /**
     * Layout id that the base class inflates before initView runs.
     */
    @Override
    public int getContentView() {
        return R.layout.fragment_home;
    }

    /**
     * The center of the title bar is inflated from title_home, so the photo and release views are
     * looked up on mBarView and not on the fragment root.
     */
    @Override
    public void initView() {
        //头部view组件
        mBarView = TitleBuilder.getTitleBarView(getView())
                .inflateCenterView(R.layout.title_home)
                .setDividerVisible(false);
        mTvPhoto = (TextView) mBarView.findViewById(R.id.tv_title_home_photo);
        mTvRelease = (TextView) mBarView.findViewById(R.id.tv_title_home_release);
        //banner
        mBeHomeBanner = (Banner) findViewById(R.id.be_home_banner);
        //5个入口
        mTvOilPurchase = (LinearLayout) findViewById(R.id.lv_oil_purchase);
        mTvAccessoriesPurchase = (LinearLayout) findViewById(R.id.lv_accessories_purchase);
        mTvMarketingClass = (LinearLayout) findViewById(R.id.lv_marketing_class);
        mTvResidualTransaction = (LinearLayout) findViewById(R.id.lv_residual_transaction);
        mTvJobRecruitment = (LinearLayout) findViewById(R.id.lv_job_recruitment);
        //5个主要功能
        mTvFrameNumber = (LinearLayout) findViewById(R.id.lv_frame_number);
        mTvViolations = (LinearLayout) findViewById(R.id.lv_violations);
        mTvInformation = (LinearLayout) findViewById(R.id.lv_information);
        mTvFault = (LinearLayout) findViewById(R.id.lv_fault);
        mTvIntractableDisease = (LinearLayout) findViewById(R.id.lv_intractable_disease);
        //滑动tab组件
        mSlHomeTab = (SlidingScaleTabLayout) findViewById(R.id.sl_home_tab);
        mIvTabMore = (ImageView) findViewById(R.id.iv_tab_more);
        //viewPager组件
        mVpHomeContent = (ViewPager) findViewById(R.id.vp_home_content);
        //初始化监听事件
        initListener();
    }

    /**
     * Dispatches on view id. Marketing class and intractable disease both open
     * MarketingClassActivity, and only the "class_title" extra tells them apart: the intractable
     * disease tile passes "疑难杂症". Web entries pass a fixed title with overrideTitle false.
     */
    @Override
    public void onClick(View v) {
        // Declared once because all cases of the switch share one scope.
        Bundle bundle;
        switch (v.getId()) {
            //残值交易页面
            case R.id.lv_residual_transaction:
                startActivityEx(TransactionActivity.class);
                break;
            //油品采购页面
            case R.id.lv_oil_purchase:
                startActivityEx(OilShopActivity.class);
                break;
            //发布
            case R.id.tv_title_home_release:
                // Created on the first tap and then reused, so later taps act on the same dialog
                // instance.
                if (dialog == null) {
                    dialog = new ReleaseDialog(getBaseActivity());
                }
                // A tap while the dialog is showing closes it, so the release button toggles the
                // dialog.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog.showAsDropDown(mBarView);
                }
                break;
            //招聘
            case R.id.lv_job_recruitment:
                startActivityEx(RecruitmentListActivity.class);
                break;
            //营销课
            case R.id.lv_marketing_class:
                // The key "class_title" carries the list title to MarketingClassActivity.
                bundle = new Bundle();
                bundle.putString("class_title", "营销课");
                //營銷課列表頁
                startActivityEx(MarketingClassActivity.class, bundle);
                break;
            //疑难杂症
            case R.id.lv_intractable_disease:
                bundle = new Bundle();
                bundle.putString("class_title", "疑难杂症");
                //疑难杂症列表页
                startActivityEx(MarketingClassActivity.class, bundle);
                break;
            //精品配件采购
            case R.id.lv_accessories_purchase:
                WebViewOption option = new WebViewOption();
                // The phone number is read from MasterSp on each tap, so it reflects the stored
                // value at click time.
                option.url = "https://mall.shop.example/mobile.php?phone=" + MasterSp.getUserPhone();
                option.showTitleBar = true;
                // With overrideTitle false the web screen keeps the fixed title set here.
                option.overrideTitle = false;
                option.title = "配件采购";

                bundle = new Bundle();
                // WebActivity reads its options from the "extra_options" key.
                bundle.putParcelable("extra_options", option);
                //跳转h5页面
                startActivityEx(WebActivity.class, bundle);
                break;
            // Opens the fault lookup web page, titled "查故障".
            case R.id.lv_fault:
                //h5页面地址
                WebViewOption faultOption = new WebViewOption();
                faultOption.url = "http://fault.partner.example/XmData/Wc/index";
                faultOption.showTitleBar = true;
                faultOption.overrideTitle = false;
                faultOption.title = "查故障";

                Bundle faultBundle = new Bundle();
                faultBundle.putParcelable("extra_options", faultOption);
                //跳转h5页面
                startActivityEx(WebActivity.class, faultBundle);
                break;
            //维修资料
            case R.id.lv_information:
                //h5页面地址
                WebViewOption informationOption = new WebViewOption();
                informationOption.url = "https://docs.shop.example/";
                informationOption.showTitleBar = true;
                informationOption.overrideTitle = false;
                informationOption.title = "维修资料";

                Bundle informationBundle = new Bundle();
                informationBundle.putParcelable("extra_options", informationOption);
                //跳转h5页面
                startActivityEx(WebActivity.class, informationBundle);
                break;
            // The frame number lookup is a native screen and needs no extras.
            case R.id.lv_frame_number:
                //跳转查车架号页面
                startActivityEx(FrameNumberActivity.class);
                break;
            case R.id.lv_violations:
                //h5页面地址
                WebViewOption violationsOption = new WebViewOption();
                violationsOption.url = "https://m.weizhang8.cn/";
                violationsOption.showTitleBar = true;
                violationsOption.overrideTitle = false;
                violationsOption.title = "查违章";

                Bundle violationsBundle = new Bundle();
                violationsBundle.putParcelable("extra_options", violationsOption);
                //跳转h5页面
                startActivityEx(WebActivity.class, violationsBundle);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化按钮监听
     */
    private void initListener() {
        // Every view shares this fragment as its listener, and onClick tells them apart by id. A
        // registered id with no case falls to the default branch and does nothing.
        mTvResidualTransaction.setOnClickListener(this);
        mTvRelease.setOnClickListener(this);
        mTvJobRecruitment.setOnClickListener(this);
        mTvAccessoriesPurchase.setOnClickListener(this);
        mTvFault.setOnClickListener(this);
        mTvInformation.setOnClickListener(this);
        mTvOilPurchase.setOnClickListener(this);
        mTvMarketingClass.setOnClickListener(this);
        mTvMarketingClass.setOnClickListener(this);
        mTvIntractableDisease.setOnClickListener(this);
        mTvFrameNumber.setOnClickListener(this);
        mTvViolations.setOnClickListener(this);
    }

    /**
     * The header request is sent only when firstLoad is true; later loads run only the base class
     * logic, so the header is not fetched again.
     */
    @Override
    public void loadData(boolean firstLoad) {
        super.loadData(firstLoad);
        if (firstLoad) {
            mPresenter.homeIndex(MasterSp.getUserId());
        }
    }

    /**
     * On failure mData and the views stay as they were.
     */
    @Override
    public void onHomeIndex(boolean isSuccess, HomeHeadBean data) {
        if (isSuccess) {
            mData = data;
            //初始化数据
            initData();
        }
    }

    /**
     * 头部信息页面数据初始化
     */
    private void initData() {
        // getData(), getBanner() and getTabs() are used without null checks, so they must return
        // non-null values; only an empty list skips a section.
        if (mData != null) {
            //获取banner数据
            final List<HomeHeadBean.DataBean.BannerBean> bannerBeans = mData.getData().getBanner();
            // An empty banner list skips the whole banner setup, including start().
            if (!bannerBeans.isEmpty()) {
                // The URLs keep the order of bannerBeans, so the position from a click indexes
                // straight back into bannerBeans.
                List<String> urls = new ArrayList<>();
                for (HomeHeadBean.DataBean.BannerBean bannerBean : bannerBeans) {
                    urls.add(bannerBean.getImage());
                }
                //设置图像加载器
                mBeHomeBanner.setImageLoader(LoaderFactory.getLoader());
                //设置banner样式
                mBeHomeBanner.setBannerStyle(Banner.CIRCLE_INDICATOR);
                //设置指示器的位置
                mBeHomeBanner.setIndicatorGravity(Banner.CENTER);
                //设置轮播时间
                mBeHomeBanner.setDelayTime(3000);
                //图片加载配置
                mBeHomeBanner.setOptions(new Options.Builder().setType(Options.HOME_BANNER).build());
                //设置指示器的底部间距
                mBeHomeBanner.setIndicatorMarginBottomIfCircle(ResUtils.getDimensionPixelSize(R.dimen.main_home_template_banner_indicator_margin_bottom));
                //设置监听事件
                mBeHomeBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void onBannerClick(int position) {
                        // Position is used as a list index. For example, position 2 reads the
                        // third banner's type and url.
                        if (bannerBeans != null && !bannerBeans.isEmpty()) {
                            Bundle bundle;
                            int type = bannerBeans.get(position).getType();
                            bundle = new Bundle();
                            // Type 0 passes the banner url to the forum detail screen as
                            // "forum_data"; every other type opens it as a web page.
                            if (type == 0) {
                                //跳转论坛详情页
                                bundle.putString("forum_data", bannerBeans.get(position).getUrl());
                                startActivityEx(ForumDetailsActivity.class, bundle);
                            } else {
                                //h5页面
                                WebViewOption option = new WebViewOption();
                                option.url = bannerBeans.get(position).getUrl();
                                //是否显示标题栏
                                option.showTitleBar = true;
                                // Unlike the fixed entries, banner pages set overrideTitle true
                                // with an empty title.
                                option.overrideTitle = true;
                                option.title = "";
                                bundle.putParcelable("extra_options", option);
                                //跳转h5页面
                                startActivityEx(WebActivity.class, bundle);
                            }
                        }
                    }
                });
                //设置图片地址
                mBeHomeBanner.setImages(urls);
                //设置轮播
                mBeHomeBanner.start();
            }
            //tab条数据
            List<HomeHeadBean.DataBean.TabsBean> tabsBeans = mData.getData().getTabs();
            if (!tabsBeans.isEmpty()) {
                // The adapter builds one page per tab bean from the child fragment manager, so the
                // pages belong to this fragment.
                mVpHomeContent.setAdapter(new HomePagerAdapter(getChildFragmentManager(), tabsBeans));
                // The limit equals the tab count, so pages stay alive once created. With 4 tabs
                // the limit is 4, well above the 3 other pages.
                mVpHomeContent.setOffscreenPageLimit(tabsBeans.size());
                // Called after setAdapter so the tab strip can read the pages from the adapter.
                mSlHomeTab.setViewPager(mVpHomeContent);
                // Shows the first tab after each setup.
                mVpHomeContent.setCurrentItem(0);
            }
        }
    }

    /**
     * The base class calls this to obtain the presenter that backs mPresenter.
     */
    @Override
    protected HomeFragmentPresenter createPresenter() {
        return new HomeFragmentPresenter();
    }

    /**
     * 创建当前fragment对象
     */
    public static HomeFragment newInstance() {
        // The fragment is created with an empty argument bundle.
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
