/*
 * Sends a used-item listing and hands the raw result back to its view. postHandedGood shows
 * loading and calls the shared master service. On success it passes true with the result; on a
 * thrown error it passes false with null, so the view must accept a null result. No failure branch
 * is overridden here, so a failed result is left to BaseSuccessAction's own onFail.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.mvp.contract.IPostTransactionContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Presenter that posts a second-hand item listing. Every field, money included, goes to the
 * service as a string.
 */
public class PostTransactionPresenter extends BasePresenter<IPostTransactionContract.View>
        implements IPostTransactionContract.Presenter {
    @Override
    @SuppressLint("CheckResult")
    public void postHandedGood(String userId, String name, String money, String description, String images, String phone) {
        getView().showLoading();
        // The view is cast to BaseActivity below, so the attached view must be of that type or the
        // cast throws.
        MasterApi.newInstance().getMasterService()
                .postHandedGood(userId, name, money, description, images, phone)
                .compose(((BaseActivity)getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IPostTransactionContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IPostTransactionContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        view.onPostHandedGood(true, data);
                    }
                }, new BaseErrorAction<IPostTransactionContract.View>(this){
                    @Override
                    public void onError(IPostTransactionContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        // super runs first for the base error handling, and loading is hidden
                        // before the view is told about the failure.
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                        view.onPostHandedGood(false,null);
                    }
                });
    }

}
