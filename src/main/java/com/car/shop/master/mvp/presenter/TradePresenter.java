/*
 * Fetches two independent business summaries for a user, a list and a top section, each with its
 * own request and view callback. Both methods show loading, subscribe through the view's
 * BaseActivity schedulers, and on success hide loading before passing true and the data. Neither
 * overrides onFail, so only the error path reports false and null. A failed response is handled
 * solely by BaseSuccessAction's inherited onFail.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.TradeBean;
import com.car.shop.master.bean.TradeTopBean;
import com.car.shop.master.mvp.contract.ITradeContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class TradePresenter extends BasePresenter<ITradeContract.View> implements ITradeContract.Presenter {


    /**
     * Calls the service's businessSummaryList, whose name differs from this method's, and reports
     * through onBusinessSummary. The cast requires the view to be a BaseActivity.
     */
    @Override
    @SuppressLint("CheckResult")
    public void businessSummary(String userId) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService().businessSummaryList(userId)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ITradeContract.View, TradeBean>(this) {
                    @Override
                    public void onSuccess(ITradeContract.View view, TradeBean data) {
                        view.hideLoading();
                        view.onBusinessSummary(true,data);
                    }
                }, new BaseErrorAction<ITradeContract.View>(this) {
                    @Override
                    public void onError(ITradeContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                        iView.onBusinessSummary(false,null);
                    }
                });
    }

    /**
     * Can run alongside businessSummary. Each request shows loading when it starts and hides it
     * when it finishes, with no count of how many requests are still open.
     */
    @Override
    @SuppressLint("CheckResult")
    public void businessSummaryTop(String userId) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService().businessSummaryTop(userId)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ITradeContract.View, TradeTopBean>(this) {
                    @Override
                    public void onSuccess(ITradeContract.View view, TradeTopBean data) {
                        view.hideLoading();
                        view.onBusinessSummaryTop(true,data);
                    }
                }, new BaseErrorAction<ITradeContract.View>(this) {
                    @Override
                    public void onError(ITradeContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        // Base error handling runs first, then loading is hidden and the view gets
                        // (false, null).
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                        iView.onBusinessSummaryTop(false,null);
                    }
                });
    }

}
