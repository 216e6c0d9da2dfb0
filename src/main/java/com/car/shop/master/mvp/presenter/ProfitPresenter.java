/*
 * Loads profit figures for a user: statistics for a given day, and a ranking list. Each method
 * shows loading, calls the shared master service, hides loading, and then calls its own view
 * method with true and the bean on success, or false and null on a thrown error. The two requests
 * share no state and may be called in either order. No failure branch is overridden, so failed
 * results are handled only by BaseSuccessAction's own onFail.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.ProfitBean;
import com.car.shop.master.bean.ProfitListBean;
import com.car.shop.master.mvp.contract.IProfitContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Both methods read the view through getView() at call time, so a view must be attached before
 * either one is called.
 */
public class ProfitPresenter extends BasePresenter<IProfitContract.View> implements IProfitContract.Presenter {
    @Override
    @SuppressLint("CheckResult")
    public void profitStatistics(String userId, String day) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .profitStatistics(userId, day)
                .compose(((BaseActivity)getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IProfitContract.View, ProfitBean>(this) {
                    @Override
                    public void onSuccess(IProfitContract.View view, ProfitBean data) {
                        view.hideLoading();
                        view.onProfitStatistics(true, data);
                    }
                }, new BaseErrorAction<IProfitContract.View>(this) {
                    // super runs first, then loading is hidden and the view gets false with null
                    // instead of a ProfitBean.
                    @Override
                    public void onError(IProfitContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                        view.onProfitStatistics(false, null);
                    }
                });

    }

    @Override
    @SuppressLint("CheckResult")
    public void profitRanking(String userId) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .profitRanking(userId)
                .compose(((BaseActivity)getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IProfitContract.View, ProfitListBean>(this) {
                    @Override
                    public void onSuccess(IProfitContract.View view, ProfitListBean data) {
                        view.hideLoading();
                        view.onProfitRanking(true, data);
                    }
                }, new BaseErrorAction<IProfitContract.View>(this) {
                    // As with the statistics call, the view gets false and null after the base
                    // error handling has run.
                    @Override
                    public void onError(IProfitContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                        view.onProfitRanking(false, null);
                    }
                });

    }
}
