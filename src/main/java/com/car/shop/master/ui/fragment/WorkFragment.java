/*
 * Drives the shop's workbench screen: a title showing the shop name, a banner and scrolling
 * notices filled from the presenter's bench result, shortcut buttons that open other screens, and
 * a search that looks up a car by plate number. loadData asks the presenter for bench data once,
 * and the answer arrives in onBench, which passes it to initData. A plate can be typed or read
 * from a photo. The photo path runs OCR token setup, then CameraActivity, then plate recognition
 * in onActivityResult. Both paths end in presenter.checkCar, whose answer reaches onCheckCar: a
 * match opens the car's record, and a miss offers to create one.
 */
package com.car.shop.master.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.common.base.BaseMVPFragment;
import com.android.common.loader.LoaderFactory;
import com.android.common.loader.Options;
import com.android.common.utils.ResUtils;
import com.android.common.utils.SizeUtils;
import com.android.common.utils.Utils;
import com.android.common.view.BadgeRadioButton;
import com.android.common.view.IosPopupDialog;
import com.android.common.view.ScrollUpView;
import com.android.common.view.banner.Banner;
import com.android.common.view.banner.OnBannerListener;
import com.android.common.view.title.TitleBuilder;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.car.shop.master.R;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.bean.FastCarBean;
import com.car.shop.master.bean.WorkBean;
import com.car.shop.master.mvp.contract.IWorkContract;
import com.car.shop.master.mvp.presenter.WorkPresenter;
import com.car.shop.master.port.OnSearchCallBack;
import com.car.shop.master.sp.MasterConfig;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.CarFileListActivity;
import com.car.shop.master.ui.CarMaintainActivity;
import com.car.shop.master.ui.CarNoteActivity;
import com.car.shop.master.ui.FastCarActivity;
import com.car.shop.master.ui.ForumDetailsActivity;
import com.car.shop.master.ui.HoldActivity;
import com.car.shop.master.ui.PaymentActivity;
import com.car.shop.master.ui.ProfitActivity;
import com.car.shop.master.ui.RevenueActivity;
import com.car.shop.master.ui.TradeActivity;
import com.car.shop.master.ui.VisitActivity;
import com.car.shop.master.utils.MasterUtils;
import com.car.shop.master.view.SearchView;
import com.car.shop.master.view.camera.CameraActivity;
import com.car.shop.master.view.camera.RecognizeService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkFragment extends BaseMVPFragment<IWorkContract.View, WorkPresenter> implements IWorkContract.View, View.OnClickListener
        , OnSearchCallBack {
    private SearchView mSvWorkSearch;
    private TextView mSvWorkNoticeMore;
    private BadgeRadioButton mRbWorkQuickRelease;
    private BadgeRadioButton mRbWorkCustomerFile;
    private BadgeRadioButton mRbWorkMaintenanceRecords;
    private BadgeRadioButton mRbWorkRevenueList;
    private BadgeRadioButton mRbWorkPaymentManagement;
    private BadgeRadioButton mRbWorkProfitStatistics;
    private BadgeRadioButton mRbWorkBusinessSummary;
    private BadgeRadioButton mRbWorkForSale;
    private BadgeRadioButton mRbWorkSalesStatus;
    private BadgeRadioButton mRbReturnVisit;
    private BadgeRadioButton mRbRecommendation;
    private Banner mBeWorkBanner;
    private ScrollUpView mSvWorkNotice;
    private TextView mTvLayoutHomeTitle;
    /**
     * Built on the first failed car lookup and reused for later ones.
     */
    private IosPopupDialog iosPopupDialog;

    @Override
    public int getContentView() {
        return R.layout.fragment_work;
    }

    @Override
    public void initView() {
        // Relies on getView() already returning the inflated layout, so this must run after the
        // base class has set the content view.
        TitleBuilder.getTitleBarView(getView())
                .setLeftText(MasterSp.getShopName())
                .setLeftTextColor(ResUtils.getColor(R.color.color_3))
                .setLeftTextBold()
                .setLeftTextDrawable(null)
                .setLeftTextSize(18f)
                .setLeftTextPadding(SizeUtils.dp2px(16), 0, 0, 0)
                .setDividerVisible(false);
        mBeWorkBanner = ((Banner) findViewById(R.id.be_work_banner));
        mSvWorkSearch = ((SearchView) findViewById(R.id.sv_work_search));
        mSvWorkSearch.setPhotoViewGone(false);
        // Typed searches and photo taps come back through onSearchSuccessCallBack and
        // onPhotoCallBack.
        mSvWorkSearch.setOnSearchCallBack(this);
        mSvWorkNotice = ((ScrollUpView) findViewById(R.id.sv_work_notice));
        mSvWorkNoticeMore = ((TextView) findViewById(R.id.sv_work_notice_more));
        mSvWorkNoticeMore.setOnClickListener(this);
        mRbWorkQuickRelease = ((BadgeRadioButton) findViewById(R.id.rb_work_quick_release));
        mRbWorkQuickRelease.setOnClickListener(this);
        mRbWorkCustomerFile = ((BadgeRadioButton) findViewById(R.id.rb_work_customer_file));
        mRbWorkCustomerFile.setOnClickListener(this);
        mRbWorkMaintenanceRecords = ((BadgeRadioButton) findViewById(R.id.rb_work_maintenance_records));
        mRbWorkMaintenanceRecords.setOnClickListener(this);
        mRbWorkRevenueList = ((BadgeRadioButton) findViewById(R.id.rb_work_revenue_list));
        mRbWorkRevenueList.setOnClickListener(this);
        mRbWorkPaymentManagement = ((BadgeRadioButton) findViewById(R.id.rb_work_payment_management));
        mRbWorkPaymentManagement.setOnClickListener(this);
        mRbWorkProfitStatistics = ((BadgeRadioButton) findViewById(R.id.rb_work_profit_statistics));
        mRbWorkProfitStatistics.setOnClickListener(this);
        mRbWorkBusinessSummary = ((BadgeRadioButton) findViewById(R.id.rb_work_business_summary));
        mRbWorkBusinessSummary.setOnClickListener(this);
        mRbWorkForSale = ((BadgeRadioButton) findViewById(R.id.rb_work_for_sale));
        mRbWorkForSale.setOnClickListener(this);
        mRbWorkSalesStatus = ((BadgeRadioButton) findViewById(R.id.rb_work_sales_status));
        mRbWorkSalesStatus.setOnClickListener(this);
        mRbReturnVisit = ((BadgeRadioButton) findViewById(R.id.rb_new_car_return_visit));
        mRbReturnVisit.setOnClickListener(this);
        mRbRecommendation = ((BadgeRadioButton) findViewById(R.id.rb_new_car_recommendation));
        mRbRecommendation.setOnClickListener(this);
    }

    @Override
    public void loadData(boolean firstLoad) {
        super.loadData(firstLoad);
        if (firstLoad) {
            // The bench request carries only the user id, and only the first load sends it; the
            // result comes back through onBench.
            mPresenter.bench(MasterSp.getUserId());
        }
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.sv_work_notice_more:
                Bundle bundle = new Bundle();
                bundle.putString("forum_data", "10");
                startActivityEx(ForumDetailsActivity.class, bundle);
                break;
            case R.id.rb_work_quick_release:
                startActivityEx(FastCarActivity.class);
                break;
            case R.id.rb_work_customer_file:
                startActivityEx(CarFileListActivity.class);
                break;
            case R.id.rb_work_maintenance_records:
                Bundle mainBundle = new Bundle();
                mainBundle.putBoolean("from", true);
                startActivityEx(CarMaintainActivity.class, mainBundle);
                break;
            case R.id.rb_work_revenue_list:
                startActivityEx(RevenueActivity.class);
                break;
            case R.id.rb_work_payment_management:
                startActivityEx(PaymentActivity.class);
                break;
            case R.id.rb_work_profit_statistics:
                startActivityEx(ProfitActivity.class);
                break;
            case R.id.rb_work_business_summary:
                startActivityEx(TradeActivity.class);
                break;
            case R.id.rb_new_car_return_visit:
                startActivityEx(VisitActivity.class);
                break;
            case R.id.rb_new_car_recommendation:
                startActivityEx(HoldActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBench(boolean isSuccess, WorkBean data) {
        // A failed bench call is ignored, so the banner and notices stay as they were.
        if (isSuccess) {
            initData(data.getData());
        }
    }

    @Override
    public void onCheckCar(boolean isSuccess, FastCarBean data) {
        if (isSuccess) {
            // Only the first car returned is used, even when the list holds several.
            List<FastCarBean.DataBean.CarBean> carBeans = data.getData().getCar();
            // A successful reply with a null or empty car list does nothing, and no dialog is
            // shown.
            if (carBeans != null && !carBeans.isEmpty()) {
                FastCarBean.DataBean.CarBean carBean = carBeans.get(0);
                // CarNoteActivity reads a CarFileListBean ListBean parcelable under "car_note", so
                // the fields of the matched car are copied across one by one.
                CarFileListBean.DataBean.ListBean listBean = new CarFileListBean.DataBean.ListBean();
                listBean.setAvatar(carBean.getAvatar());
                listBean.setContacts(carBean.getContacts());
                listBean.setCreatetime(carBean.getCreatetime());
                listBean.setEngine_no(carBean.getEngine_no());
                listBean.setId(carBean.getId());
                listBean.setInsurance_period(carBean.getInsurance_period());
                listBean.setMaintain_count(carBean.getMaintain_count());
                listBean.setPhone(carBean.getPhone());
                listBean.setLicense_number(carBean.getLicense_number());
                listBean.setType(carBean.getType());
                listBean.setUser_id(carBean.getUser_id());
                listBean.setVehicle_license_image(carBean.getVehicle_license_image());
                listBean.setVin(carBean.getVin());
                Bundle bundle = new Bundle();
                bundle.putParcelable("car_note", listBean);
                startActivityEx(CarNoteActivity.class, bundle);
            }
        } else {
            // The dialog is set up once. On later misses the same instance is shown again. Its
            // negative button does nothing further, and its positive button opens FastCarActivity.
            if (iosPopupDialog == null) {
                iosPopupDialog = new IosPopupDialog(getBaseActivity());
                iosPopupDialog.setTitle("没有搜索到该车")
                        .setMessage("是否前往创建档案")
                        .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton(R.string.sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityEx(FastCarActivity.class);
                            }
                        });
            }
            iosPopupDialog.show();
        }
    }

    @Override
    public void onSearchSuccessCallBack(String searchText) {
        // The typed text is sent as it is; the answer arrives in onCheckCar.
        mPresenter.checkCar(MasterSp.getUserId(), searchText);
    }

    @Override
    public void onPhotoCallBack() {
        // The OCR access token must be ready before the camera opens. On success CameraActivity
        // writes its photo to the save file, and the result comes back under
        // REQUEST_CODE_LICENSE_PLATE. On failure only a toast is shown.
        OCR.getInstance(Utils.getContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Intent intent = new Intent(Utils.getContext(), CameraActivity.class);
                // onActivityResult reads the same file path, so both calls to getSaveFile must
                // resolve to the same file.
                intent.putExtra("outputFilePath", MasterUtils.getSaveFile(Utils.getContext()).getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, MasterConfig.REQUEST_CODE_LICENSE_PLATE);
            }

            @Override
            public void onError(OCRError error) {
                showToast("初始化失败");
            }
        }, Utils.getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a cancelled camera, are ignored.
        if (requestCode == MasterConfig.REQUEST_CODE_LICENSE_PLATE && resultCode == Activity.RESULT_OK) {
            // Loading is shown here, and each of the three listener callbacks hides it again.
            showLoading();
            RecognizeService.recLicensePlate(Utils.getContext(), MasterUtils.getSaveFile(Utils.getContext()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    hideLoading();
                    try {
                        // Expects a JSON object with a "words_result" object holding a "number"
                        // string, and that number becomes the search text. If either key is
                        // missing, the JSONException is only logged, so no search runs and no
                        // message is shown.
                        JSONObject wordsResult = new JSONObject(result).getJSONObject("words_result");
                        String noteNumber = wordsResult.getString("number");
                        mPresenter.checkCar(MasterSp.getUserId(), noteNumber);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUpLoadSuccess(String url) {
                    hideLoading();
                }

                @Override
                public void onUpLoadError() {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Fills the banner and the notice scroller from one bench response. An empty list leaves its
     * widget untouched.
     */
    private void initData(WorkBean.DataBean data) {
        //banner
        List<WorkBean.DataBean.BannerBean> bannerBeans = data.getBanner();
        if (!bannerBeans.isEmpty()) {
            List<String> urls = new ArrayList<>();
            for (WorkBean.DataBean.BannerBean bannerBean : bannerBeans) {
                // Only the image URLs are kept, in server order.
                urls.add(bannerBean.getImage());
            }
            mBeWorkBanner.setImageLoader(LoaderFactory.getLoader());
            mBeWorkBanner.setBannerStyle(Banner.CIRCLE_INDICATOR);
            mBeWorkBanner.setIndicatorGravity(Banner.CENTER);
            // The banner moves to the next image every 3000 ms.
            mBeWorkBanner.setDelayTime(3000);
            Options options = new Options.Builder()
                    .setType(Options.BANNER_TRANSFORMATION)
                    .build();
            mBeWorkBanner.setOptions(options);
            mBeWorkBanner.setIndicatorMarginBottomIfCircle(ResUtils.getDimensionPixelSize(R.dimen.main_home_template_banner_indicator_margin_bottom));
            mBeWorkBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void onBannerClick(int position) {

                }
            });
            mBeWorkBanner.setImages(urls);
            // setImages must come before start so the banner has images to show.
            mBeWorkBanner.start();
        }
        //notice
        List<WorkBean.DataBean.NoticeBean> noticeBeans = data.getNotice();
        if (!noticeBeans.isEmpty()) {
            List<View> views = new ArrayList<>();
            for (WorkBean.DataBean.NoticeBean noticeBean : noticeBeans) {
                // Each notice gets its own inflated text view, and ScrollUpView cycles through the
                // list given to setViews.
                View view = (LayoutInflater.from(Utils.getContext())).inflate(R.layout.layout_text, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_layout_text_content);
                textView.setText(noticeBean.getContent());
                views.add(view);
            }
            mSvWorkNotice.setViews(views);
        }
    }


    @Override
    protected WorkPresenter createPresenter() {
        // The base MVP class calls this to create mPresenter, which the methods above use.
        return new WorkPresenter();
    }


    /**
     * Takes no arguments; the bundle is attached empty.
     */
    public static WorkFragment newInstance() {
        Bundle args = new Bundle();
        WorkFragment fragment = new WorkFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
