/*
 * Runs four paged list searches and the noeRepay request against MasterApi's service, each as a
 * single Rx call started from its own method. Every method shows the loading indicator, builds the
 * request, applies the view's BaseActivity schedulers, and subscribes with a BaseSuccessAction for
 * emitted responses and a BaseErrorAction for stream errors. The four list methods report to the
 * view on success, failure and error alike, as true with data or false with null, except that
 * debtlist's failure path passes its body. noeRepay reports to the view only on success. No state
 * is shared between calls, so overlapping searches each report on their own.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.bean.MaintainBean;
import com.car.shop.master.bean.PaymentBean;
import com.car.shop.master.bean.RevenueBean;
import com.car.shop.master.mvp.contract.ISearchContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class SearchPresenter extends BasePresenter<ISearchContract.View> implements ISearchContract.Presenter {

    /**
     * Shows loading and asks for the given page of revenue results matching searchStr. Success
     * calls onRevenueList(true, data) and then hides loading. Failure and error hide loading first
     * and then send (false, null). The Disposable from subscribe is discarded, hence the
     * CheckResult suppression.
     */
    @Override
    @SuppressLint("CheckResult")
    public void revenueList(String userId, int page, String searchStr) {
        getView().showLoading();
        // getView() must be a BaseActivity, or this cast throws ClassCastException. Its
        // applySchedulers is handed ActivityEvent.DESTROY as the lifecycle event for this stream,
        // and every method in this class repeats the same step.
        MasterApi.newInstance().getMasterService().revenueList(userId, page, searchStr)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ISearchContract.View, RevenueBean>(this) {
                    @Override
                    public void onSuccess(ISearchContract.View view, RevenueBean data) {
                        view.onRevenueList(true, data);
                        view.hideLoading();
                    }

                    @Override
                    public void onFail(ISearchContract.View view, int code, RevenueBean data, OnRetryClickListener onRetryClickListener) {
                        // super.onFail runs first, so the base class handles the failure code
                        // before the view changes. The failed body is dropped and the view gets
                        // null.
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onRevenueList(false, null);
                    }
                }, new BaseErrorAction<ISearchContract.View>(this) {
                    @Override
                    public void onError(ISearchContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        // Reached for errors raised in the stream rather than for a failed
                        // response. The base handler runs before loading is hidden.
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                        iView.onRevenueList(false, null);
                    }
                });
    }

    /**
     * Same flow as revenueList, with carId also passed to the service. Success reports before
     * hiding loading; failure and error hide loading before reporting (false, null).
     */
    @Override
    @SuppressLint("CheckResult")
    public void maintainList(String userId, String carId, int page, String searchStr) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService().maintainList(userId, carId, page, searchStr)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ISearchContract.View, MaintainBean>(this) {
                    @Override
                    public void onSuccess(ISearchContract.View view, MaintainBean data) {
                        view.onMaintainList(true, data);
                        view.hideLoading();
                    }

                    @Override
                    public void onFail(ISearchContract.View view, int code, MaintainBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onMaintainList(false, null);
                    }
                }, new BaseErrorAction<ISearchContract.View>(this) {
                    @Override
                    public void onError(ISearchContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                        iView.onMaintainList(false, null);
                    }
                });
    }

    /**
     * type goes to the service unchanged. Success hides loading before calling onDebtlist. Unlike
     * the other three lists, onFail forwards the body it received, so onDebtlist(false, data) can
     * carry data, while the error path always passes null.
     */
    @Override
    @SuppressLint("CheckResult")
    public void debtlist(String userId, int type, int page, String search) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService().debtlist(userId, type, page, search)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ISearchContract.View, PaymentBean>(this) {
                    @Override
                    public void onSuccess(ISearchContract.View view, PaymentBean data) {
                        view.hideLoading();
                        view.onDebtlist(true, data);
                    }

                    @Override
                    public void onFail(ISearchContract.View view, int code, PaymentBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onDebtlist(false, data);
                    }
                }, new BaseErrorAction<ISearchContract.View>(this) {
                    @Override
                    public void onError(ISearchContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                        iView.onDebtlist(false, null);
                    }
                });
    }

    /**
     * Every path hides loading before calling onCarList, with the data on success and null on
     * failure or error.
     */
    @Override
    @SuppressLint("CheckResult")
    public void carList(String userId, int page, String search) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService().carList(userId, page, search)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ISearchContract.View, CarFileListBean>(this) {
                    @Override
                    public void onSuccess(ISearchContract.View view, CarFileListBean data) {
                        view.hideLoading();
                        view.onCarList(true,data);
                    }

                    @Override
                    public void onFail(ISearchContract.View view, int code, CarFileListBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onCarList(false,null);
                    }
                }, new BaseErrorAction<ISearchContract.View>(this) {
                    @Override
                    public void onError(ISearchContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                        iView.onCarList(false,null);
                    }
                });
    }

    /**
     * Passes maintainId and money, a String, to the service as given. Only onSuccess and onError
     * are overridden, so a failed response is handled solely by BaseSuccessAction's inherited
     * onFail. This method calls neither hideLoading nor onNoeRepay for a failed response.
     */
    @Override
    @SuppressLint("CheckResult")
    public void noeRepay(String userId, String maintainId, String money) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService().noeRepay(userId, maintainId, money)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ISearchContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(ISearchContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        view.onNoeRepay(true,data);
                    }
                }, new BaseErrorAction<ISearchContract.View>(this) {
                    @Override
                    public void onError(ISearchContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                    }
                });
    }

}
