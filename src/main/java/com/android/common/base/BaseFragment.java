/*
 * Decides when loadData runs and uses the host activity for loading and navigation.
 * onActivityCreated, setUserVisibleHint(true) and onHiddenChanged(false) all lead to
 * dispatchLoadData. It runs only when the view exists, the visible hint is true and the fragment
 * is not hidden, and it uses mLoaded to tell the first load from later ones. Loading calls go to
 * the host's single dialog, so the host must be a BaseActivity and the fragment must be attached.
 */
package com.android.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;

import com.android.common.utils.ToastUtil;
import com.android.common.view.LoadingDialog;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base fragment. Calls {@link #loadData(boolean)} with true the first time it is visible with a
 * view, and with false each later time it is shown again (ViewPager page selected, or unhidden).
 */
public abstract class BaseFragment extends RxFragment implements BaseView {

    /**
     * Set on the first load; a new fragment instance starts at false and loads as first again.
     */
    private boolean mLoaded;

    /**
     * Lazy-load hook; does nothing here.
     */
    public void loadData(boolean firstLoad) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatchLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            dispatchLoadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            dispatchLoadData();
        }
    }

    private void dispatchLoadData() {
        // In a ViewPager the hint can arrive before the view exists. An offscreen page gets hint
        // false and skips; swiping to it gives loadData(true); leaving and coming back gives
        // loadData(false).
        if (getView() == null || !getUserVisibleHint() || isHidden()) {
            return;
        }
        if (mLoaded) {
            loadData(false);
        } else {
            // Set before loadData, so a dispatch made from inside loadData counts as a later load.
            mLoaded = true;
            loadData(true);
        }
    }

    /**
     * Subscribes on io, observes on the main thread, and ends at the given lifecycle event.
     */
    public <T> ObservableTransformer<T, T> applySchedulers(FragmentEvent event) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindUntilEvent(event));
    }

    public void startActivityEx(Class<?> cls) {
        startActivityEx(cls, null);
    }

    public void startActivityEx(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void startActivityTranslationEx(Class<?> cls, Bundle extras, ActivityOptionsCompat options) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent, options.toBundle());
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Casts the host, so a host of any other type fails here.
        return (BaseActivity) getActivity();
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
        getBaseActivity().showLoading();
    }

    @Override
    public void showLoading(LoadingDialog.Option option) {
        getBaseActivity().showLoading(option);
    }

    @Override
    public void hideLoading() {
        getBaseActivity().hideLoading();
    }
}
