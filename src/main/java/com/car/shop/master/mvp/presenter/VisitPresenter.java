/*
 * Loads the visit list, filtered by a visit value and a page, and sends a visit SMS for a
 * maintainId. The list request records its filter in mVisit before it starts. Each of its
 * callbacks compares the filter it was started with against mVisit and passes results to the view
 * only when they match, so answers for an earlier filter are dropped. Both requests show loading
 * and hide it on every outcome; the SMS request also shows a toast on success.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.VisitBean;
import com.car.shop.master.mvp.contract.IVisitContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class VisitPresenter extends BasePresenter<IVisitContract.View> implements IVisitContract.Presenter {
    /**
     * The visit filter of the latest list request, that is the tab now shown. An answer for another
     * filter comes from a tab switched away from and is not passed to the view.
     */
    private int mVisit;

    //回访列表
    @Override
    @SuppressLint("CheckResult")
    public void businessVisit(String userId, final int visit, int page) {
        // Set before the request, so any callback still outstanding from an earlier call sees the
        // new filter when its answer arrives.
        mVisit = visit;
        getView().showLoading();
        MasterApi.newInstance().getMasterService().businessVisit(userId, visit, page)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IVisitContract.View, VisitBean>(this) {
                    @Override
                    public void onSuccess(IVisitContract.View view, VisitBean data) {
                        // Hidden before the filter check, so even an answer that is then dropped
                        // clears the loading indicator.
                        view.hideLoading();
                        // mVisit is read when the answer arrives, not when the request starts.
                        // Example: businessVisit(u, 0, 1) followed by businessVisit(u, 1, 1)
                        // before the first returns leaves mVisit at 1. The first answer, for visit
                        // 0, is then dropped and only the second reaches the view. Only the filter
                        // is compared, so two pages of the same filter both pass.
                        if (visit == mVisit) {
                            view.onBusinessVisit(true, data);
                        }
                    }

                    @Override
                    public void onFail(IVisitContract.View view, int code, VisitBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        // Same check as on success: a failure for a filter no longer shown is not
                        // reported.
                        if (visit == mVisit) {
                            view.onBusinessVisit(false, null);
                        }
                    }
                }, new BaseErrorAction<IVisitContract.View>(this) {
                    @Override
                    public void onError(IVisitContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                        if (visit == mVisit) {
                            iView.onBusinessVisit(false, null);
                        }
                    }
                });
    }


    //发送回访短信
    @Override
    @SuppressLint("CheckResult")
    public void sendVisitSms(String userId, String maintainId) {
        // Not tied to mVisit, so it reports whichever list is shown. Success shows a toast before
        // onSendVisitSms(true, data). Failure and error send (false, null) with no toast from this
        // class.
        getView().showLoading();
        MasterApi.newInstance().getMasterService().sendVisitSms(userId, maintainId)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IVisitContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IVisitContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        view.showToast("发送回访短信成功");
                        view.onSendVisitSms(true,data);
                    }

                    @Override
                    public void onFail(IVisitContract.View view, int code, BaseApiResult data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onSendVisitSms(false,null);
                    }
                }, new BaseErrorAction<IVisitContract.View>(this) {
                    @Override
                    public void onError(IVisitContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                        iView.onSendVisitSms(false,null);
                    }
                });
    }
}
