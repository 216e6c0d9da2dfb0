/*
 * Loads a page of revenue records for a user. revenueList calls the service with null as its third
 * argument, so that argument is never supplied from here. On success the view receives the bean
 * before loading is hidden. The failure and error paths do the reverse: they hide loading first
 * and then pass false with null.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.RevenueBean;
import com.car.shop.master.mvp.contract.IRevenueContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class RevenuePresenter extends BasePresenter<IRevenueContract.View>
        implements IRevenueContract.Presenter {
    @Override
    @SuppressLint("CheckResult")
    public void revenueList(String userId, int page) {
        getView().showLoading();
        // The third service argument is fixed to null. The view is cast to BaseActivity and must
        // be of that type.
        MasterApi.newInstance().getMasterService()
                .revenueList(userId, page, null)
                .compose(((BaseActivity)getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IRevenueContract.View, RevenueBean>(this) {
                    // onRevenueList runs before hideLoading, so the view's callback runs while the
                    // loading indicator is still showing.
                    @Override
                    public void onSuccess(IRevenueContract.View view, RevenueBean data) {
                        view.onRevenueList(true, data);
                        view.hideLoading();
                    }

                    // The RevenueBean that comes with a failed result is dropped, and null is
                    // passed, as on the error path.
                    @Override
                    public void onFail(IRevenueContract.View view, int code, RevenueBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onRevenueList(false, null);
                    }
                }, new BaseErrorAction<IRevenueContract.View>(this){
                    // super runs first for the base error handling, then loading is hidden and the
                    // view gets false with null.
                    @Override
                    public void onError(IRevenueContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                        view.onRevenueList(false, null);
                    }
                });
    }
}
