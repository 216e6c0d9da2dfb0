/*
 * Each screen gets one loading dialog from this class, created on first use and then reused;
 * fragments reach it through getBaseActivity(), so a screen and its fragments share it. Back
 * presses go through setAppExit, which keeps the time of the last counted press in mExitTime. The
 * default onBackPressed passes 0, so a subclass that wants press-twice-to-exit calls setAppExit
 * with a delay from its own onBackPressed.
 */
package com.android.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;

import com.android.common.annotation.ActivityOption;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.Utils;
import com.android.common.view.LoadingDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base screen: sets {@link #getContentView()} as the content, sends a screen marked
 * {@code @ActivityOption(reqLogin = true)} to the login screen when nobody is logged in, and
 * offers loading, toasts, navigation and Rx scheduling bound to the lifecycle.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements BaseView {

    /**
     * Created by the first showLoading and kept for the life of the screen, so later calls reuse
     * the same dialog.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Time in milliseconds of the back press that last showed the exit message; it starts at 0, so
     * the first press is always treated as a first press.
     */
    private long mExitTime;

    public abstract int getContentView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the login check, so it exists even when the screen then
        // finishes; BaseMVPActicity attaches its presenter only after this returns.
        setContentView(getContentView());
        ActivityOption option = getClass().getAnnotation(ActivityOption.class);
        // The check is skipped when no login screen is configured. finish() does not stop a
        // subclass's onCreate, which still runs after super returns.
        if (option != null && option.reqLogin() && Utils.getLoginActivity() != null && !Utils.isLogin()) {
            startActivity(new Intent(this, Utils.getLoginActivity()));
            finish();
        }
    }

    /**
     * Subscribes on io, observes on the main thread, and ends at the given lifecycle event.
     */
    public <T> ObservableTransformer<T, T> applySchedulers(ActivityEvent event) {
        // Used as observable.compose(applySchedulers(ActivityEvent.DESTROY)): work runs on io,
        // results arrive on the main thread, and the stream completes when the event fires.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindUntilEvent(event));
    }

    public void startActivityEx(Class<?> cls) {
        startActivityEx(cls, null);
    }

    public void startActivityEx(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void startActivityTranslationEx(Class<?> cls, Bundle extras, ActivityOptionsCompat options) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityCompat.startActivity(this, intent, options.toBundle());
    }

    /**
     * Back handling: with 0 seconds the screen closes at once; otherwise the first press shows
     * the message and a second press within the seconds closes it.
     */
    protected void setAppExit(int second, String message) {
        if (second <= 0) {
            // Calls the superclass handler, not this.onBackPressed(), so a subclass whose
            // onBackPressed calls setAppExit does not call itself again.
            super.onBackPressed();
            return;
        }
        long now = System.currentTimeMillis();
        // With second = 2 the window is 2000 ms. A press at 10000 ms that comes 3000 ms after the
        // last counted press records the time and shows the message; a press at 11500 ms is 1500
        // ms later and closes the screen.
        if (now - mExitTime > second * 1000L) {
            mExitTime = now;
            showToast(message);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        setAppExit(0, "");
    }

    protected void showFragment(@IdRes int containerId, Fragment fragment) {
        // commitNow runs the transaction before returning, so isAdded is true at once and a second
        // call shows the fragment instead of adding it twice.
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitNowAllowingStateLoss();
        }
    }

    protected void hideFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public String TAG() {
        return getClass().getSimpleName();
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showShort(toast);
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void showLoading(LoadingDialog.Option option) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        // The option is set on every call, so the no-argument overload passes null and replaces
        // any option set earlier.
        mLoadingDialog.setOption(option);
        // A dialog that is already showing is not shown again, so repeated calls leave one dialog,
        // which a single hideLoading dismisses.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
