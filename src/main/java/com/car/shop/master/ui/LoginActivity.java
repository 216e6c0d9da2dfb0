/*
 * Signs a shop owner in by phone number and a four-digit SMS code, and registers the account
 * through the presenter. At start it shows a permission notice. Once the user confirms, it
 * requests location permissions and, if GPS is on, keeps the latest location fix, which the login
 * tap later sends along with the shop name and phone. Tapping the get-code link makes a random
 * code and hands it with the phone to the presenter to send; a successful send locks the phone
 * field and runs a 60-second countdown. The login tap checks the typed code against that value,
 * and a successful registration saves the staff details to MasterSp and opens HomeActivity.
 */
package com.car.shop.master.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.common.base.BaseMVPActicity;
import com.android.common.network.base.BaseApiResult;
import com.android.common.utils.PermissionUtil;
import com.android.common.utils.RegexUtils;
import com.android.common.utils.ResUtils;
import com.android.common.utils.StatusBarHeightHelper;
import com.android.common.utils.Utils;
import com.android.common.view.ExtendEditText;
import com.android.common.view.IosPopupDialog;
import com.android.common.view.title.TitleBuilder;
import com.android.common.view.web.WebActivity;
import com.android.common.view.web.WebViewOption;
import com.car.shop.master.R;
import com.car.shop.master.bean.UserBean;
import com.car.shop.master.listener.OnLocationSuccessListener;
import com.car.shop.master.map.MapHelper;
import com.car.shop.master.mvp.contract.ILoginContract;
import com.car.shop.master.mvp.presenter.LoginPresenter;
import com.car.shop.master.sp.MasterConfig;
import com.car.shop.master.sp.MasterSp;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's view, which gets send and registration results through onSendSms and
 * onRegister, and as the click listener for both the login button and the get-code link.
 */
public class LoginActivity extends BaseMVPActicity<ILoginContract.View, LoginPresenter>
        implements ILoginContract.View, View.OnClickListener {

    private ExtendEditText mEtLoginPhone;
    private ExtendEditText mEtLoginCode;
    private ExtendEditText mEtLoginShop;
    private AppCompatButton mBtnLogin;
    private TextView mTvLoginGetCode;
    /**
     * mPhone, mCode and mShopName hold the trimmed field text as of the last getUserInput call;
     * both click paths refresh them before reading them.
     */
    private String mPhone;
    private String mCode;
    private String mShopName;
    private TextView mTvPoint;

    /**
     * Countdown subscription from startTiming, null until the first successful send and disposed
     * in onDestroy.
     */
    private Disposable mDisposable;
    private IosPopupDialog mLocationDialog;
    /**
     * Last successful fix from MapHelper; while it is null, register receives zero coordinates and
     * fixed region strings instead.
     */
    private AMapLocation mapLocation;
    /**
     * Code from the latest get-code tap; 0 means no tap yet, and because generated values run from
     * 1000 to 9999 it can never equal a typed four-digit code.
     */
    private int mGeneratedCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHeightHelper.attachActivity(this);
        initView();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    private void initView() {
        TitleBuilder.getTitleBarView(this)
                .setLeftText("")
                .setDividerVisible(false)
                .setLeftTextDrawable(0);
        mEtLoginPhone = findViewById(R.id.et_login_phone);
        mTvLoginGetCode = findViewById(R.id.tv_login_get_code);
        mEtLoginCode = findViewById(R.id.et_login_code);
        mEtLoginShop = findViewById(R.id.et_login_shop);
        mBtnLogin = findViewById(R.id.btn_login);
        mTvPoint = findViewById(R.id.tv_login_point);
        mBtnLogin.setOnClickListener(this);
        mTvLoginGetCode.setOnClickListener(this);
        // The permission notice opens each time this screen is created, before any permission has
        // been requested.
        initPointText();
        showPermissionDialog();
    }


    private void showPermissionDialog() {
        String content = "GPS:允许车店大师获取定位权限，给您提供更精准的资讯\n"
                + "电话权限: 允许车店大师获取电话权限，方便您直接拨打电话\n"
                + "拍照权限：允许车店大师获取拍照和录制视频权限，便于自动识别行驶证信息";
        new IosPopupDialog(this)
                .setTitle("权限提示")
                .setMessage(content)
                .setPositiveButton(R.string.sure, v -> {
                    // The callback ignores the boolean result, so setting() runs whenever
                    // PermissionUtil invokes it, granted or not.
                    PermissionUtil.getInstance().requestPermissions(LoginActivity.this, aBoolean -> setting()
                            , Manifest.permission.ACCESS_COARSE_LOCATION
                            , Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                            );
                })
                .show();
    }


    /**
     * With GPS off it prompts the user to open location settings; with GPS on it starts MapHelper
     * and keeps each successful fix, while errors leave any earlier fix in place.
     */
    private void setting() {
        boolean isOpen = checkGPSIsOpen();
        if (!isOpen) {
            showDialog();
        } else {
            MapHelper.newInstance(Utils.getContext())
                    .startLocation(new OnLocationSuccessListener() {
                        @Override
                        public void onLocationSuccess(@NonNull AMapLocation aMapLocation) {
                            mapLocation = aMapLocation;
                        }

                        @Override
                        public void onLocationError(String msg) {
                        }
                    });
        }
    }

    private boolean checkGPSIsOpen() {
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location being enabled does not count as
        // open.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    private void showDialog() {
        // The dialog is built once and reused, so repeated calls show the same instance; tapping
        // outside does not dismiss it.
        if (mLocationDialog == null) {
            mLocationDialog = new IosPopupDialog(this);
            mLocationDialog.setTitle("请打开GPS定位");
            mLocationDialog.setCanceledOnTouchOutside(false);
            mLocationDialog.setPositiveButton(R.string.sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(locationIntent, MasterConfig.GPS_REQUEST_CODE);
                }
            });
        }
        mLocationDialog.show();
    }


    /**
     * The result of the settings screen started with MasterConfig.GPS_REQUEST_CODE arrives here
     * and is only forwarded to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update views after the activity is
        // destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Checks run in this order and stop at the first failure with a toast: phone
                // format, whether a code was generated, code length and match, then shop name.
                getUserInput();
                if (TextUtils.isEmpty(mPhone)) {
                    showToast("请输入正确的手机号");
                    return;
                } else if (!RegexUtils.isMobileExact(mPhone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // mGeneratedCode is assigned on each get-code tap before the phone is validated,
                // so it is nonzero after any such tap.
                if (mGeneratedCode == 0) {
                    showToast("请先获得验证码");
                    return;
                }
                if (TextUtils.isEmpty(mCode)) {
                    showToast("请输入正确的验证码");
                    return;
                } else if (mCode.length() != 4) {
                    showToast("请输入4位数的验证码");
                    return;
                } else if (!TextUtils.equals(mCode, String.valueOf(mGeneratedCode))) {
                    showToast("请输入正确的验证码");
                    return;
                }
                if (TextUtils.isEmpty(mShopName)) {
                    showToast("请输入正确的名称");
                    return;
                }
                // Without a fix, longitude and latitude are sent as 0 and province, city and
                // district as fixed strings.
                mPresenter.register(mShopName, mPhone,
                        mapLocation == null ? 0 : mapLocation.getLongitude(),
                        mapLocation == null ? 0 : mapLocation.getLatitude(),
                        mapLocation == null ? "测试" : mapLocation.getProvince(),
                        mapLocation == null ? "测试" : mapLocation.getCity(),
                        mapLocation == null ? "测试" : mapLocation.getDistrict());
                break;
            case R.id.tv_login_get_code:
                getUserInput();
                // four-digit verification code between 1000 and 9999
                mGeneratedCode = (int) ((new SecureRandom().nextDouble()*9 + 1)*1000);
                if (TextUtils.isEmpty(mPhone)) {
                    showToast("请输入正确的手机号");
                    return;
                } else if (!RegexUtils.isMobileExact(mPhone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                mPresenter.sendSms(mPhone, mGeneratedCode);
                break;
            default:
                break;
        }
    }

    private void getUserInput() {
        mPhone = mEtLoginPhone.getEditableText().toString().trim();
        mCode = mEtLoginCode.getEditableText().toString().trim();
        mShopName = mEtLoginShop.getEditableText().toString().trim();
    }

    @Override
    public void onSendSms(boolean success, BaseApiResult data) {
        if (success) {
            // Locks the phone field and get-code link during the countdown, so the number cannot
            // change after a code was sent to it; a failed send leaves both enabled and shows
            // nothing here.
            mEtLoginPhone.setEnabled(false);
            mTvLoginGetCode.setEnabled(false);
            startTiming();
        }
    }

    private void startTiming() {
        // intervalRange(0, 61, 0, 1s) emits 0 through 60, the first at once and then one per
        // second, so the label counts 60 down to 0 over 60 seconds before completing.
        mDisposable = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .compose(applySchedulers(ActivityEvent.DESTROY))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTvLoginGetCode.setText(String.format("重新获取(%1$s)", 60 - aLong));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // On completion the phone field and link are re-enabled and the label is
                        // reset, allowing a new code to be requested.
                        mEtLoginPhone.setEnabled(true);
                        mTvLoginGetCode.setEnabled(true);
                        mTvLoginGetCode.setText("获取验证码");
                    }
                })
                .subscribe();
    }

    @Override
    public void onRegister(boolean success, UserBean data) {
        if (success) {
            // Staff id, shop name, phone and avatar from the response are stored in MasterSp
            // before leaving this screen.
            MasterSp.setUserId(data.getData().getStaff().getId());
            MasterSp.setShopName(data.getData().getStaff().getShop_name());
            MasterSp.setUserPhone(data.getData().getStaff().getPhone());
            MasterSp.setUserPhoto(data.getData().getStaff().getAvatar());
            // The location flag is set only when the returned staff has non-empty province, city
            // and district; otherwise it is left unchanged.
            if (data != null && data.getData() != null
                    && data.getData().getStaff() != null
                    && !TextUtils.isEmpty(data.getData().getStaff().getProvince())
                    && !TextUtils.isEmpty(data.getData().getStaff().getCity())
                    && !TextUtils.isEmpty(data.getData().getStaff().getDistrict())) {
                MasterSp.setLocation(true);
            }
            startActivityEx(HomeActivity.class);
            // Finishing removes the login screen from the back stack; a failed registration keeps
            // the user here with no change.
            finish();
        }
    }

    private void initPointText() {
        // LinkMovementMethod lets the ClickableSpan below receive taps on the text view.
        mTvPoint.setMovementMethod(LinkMovementMethod.getInstance());
        String pointText = "温馨提示：未注册的用户，登录时自动注册并登录且代表您已\n"
                + "同意《车店大师用户协议和隐私政策》";
        int length = pointText.length();
        SpannableString spannableString = new SpannableString(pointText);
        // the agreement title starts at index 30
        ForegroundColorSpan span = new ForegroundColorSpan(ResUtils.getColor(R.color.color_0072));
        // Color, underline and click spans all cover index 30 to the end, so the bracketed
        // agreement title, brackets included, acts as one link.
        spannableString.setSpan(span, 30, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 30, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the agreement page in WebActivity with a title bar and a fixed title; the
                // options travel as a Parcelable under "extra_options".
                WebViewOption webViewOption = new WebViewOption();
                webViewOption.url = "https://app.example/index/Html/article?article_id=11";
                webViewOption.showTitleBar = true;
                webViewOption.overrideTitle = false;
                webViewOption.title = "用户须知";
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_options", webViewOption);
                startActivityEx(WebActivity.class, bundle);
            }
        };
        spannableString.setSpan(clickableSpan, 30, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvPoint.setText(spannableString);
    }
}
