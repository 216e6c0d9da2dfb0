/*
 * Loads the home screen's header data into a fragment view. homeIndex shows loading and calls the
 * master service's homeIndex with the user id. The request goes through the host BaseFragment's
 * applySchedulers, passed FragmentEvent.DESTROY, and then to the handlers. On success, loading is
 * hidden and the HomeHeadBean goes to onHomeIndex with true. On a thrown error, the base error
 * handling runs and loading is hidden, but onHomeIndex is not called.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseFragment;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.HomeHeadBean;
import com.car.shop.master.mvp.contract.IHomeFragmentContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class HomeFragmentPresenter extends BasePresenter<IHomeFragmentContract.View> implements IHomeFragmentContract.Presenter {

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void homeIndex(String userId) {
        getView().showLoading();
        // The view is cast to BaseFragment to reach applySchedulers, so a view of any other type
        // throws ClassCastException here.
        MasterApi.newInstance()
                .getMasterService()
                .homeIndex(userId)
                .compose(((BaseFragment)getView()).<HomeHeadBean>applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IHomeFragmentContract.View, HomeHeadBean>(this) {
                    @Override
                    public void onSuccess(IHomeFragmentContract.View view, HomeHeadBean data) {
                        view.hideLoading();
                        view.onHomeIndex(true,data);
                    }
                },new BaseErrorAction<IHomeFragmentContract.View>(this){
                    @Override
                    public void onError(IHomeFragmentContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                    }
                });
    }
}
