/*
 * Drives a screen that lists maintenance recommendations by status and can send a recommendation
 * SMS. maintainRecommend records the requested status in mStatus before sending, and each handler
 * compares its own status with mStatus so only the answer for the latest status reaches the view.
 * sendRecommendSms shows loading, shows a toast for every outcome and reports to
 * onSendRecommendSms. Both requests run on the activity's schedulers bound to
 * ActivityEvent.DESTROY.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.HoldBean;
import com.car.shop.master.mvp.contract.IHoldContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class HoldPresenter extends BasePresenter<IHoldContract.View> implements IHoldContract.Presenter {
    /**
     * The status of the latest list request, that is the tab now shown. An answer for another status
     * comes from a tab switched away from and is not passed to the view.
     */
    private int mStatus;

    @SuppressLint("CheckResult")
    @Override
    public void maintainRecommend(String userId, final int status, int page) {
        // mStatus must be set before subscribing, so that a later call can change it while an
        // earlier request is still open.
        mStatus = status;
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .maintainRecommend(userId, status, page)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IHoldContract.View, HoldBean>(this) {
                    @Override
                    public void onSuccess(IHoldContract.View view, HoldBean data) {
                        view.hideLoading();
                        // For example, take a call with status 1 followed by one with status 2.
                        // When the status 1 answer arrives mStatus is 2, so hideLoading runs but
                        // the list is dropped, and the status 2 answer passes. Two calls with the
                        // same status both pass, in whatever order they answer.
                        if (status == mStatus) {
                            view.onMaintainRecommend(true, data);
                        }
                    }

                    @Override
                    public void onFail(IHoldContract.View view, int code, HoldBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        // Loading is hidden even for an outdated answer, which can clear the
                        // indicator while the newer request is still pending.
                        view.hideLoading();
                        if (status == mStatus) {
                            view.onMaintainRecommend(false, null);
                        }
                    }
                }, new BaseErrorAction<IHoldContract.View>(this) {
                    @Override
                    public void onError(IHoldContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, e, onRetryClickListener);
                        view.hideLoading();
                        if (status == mStatus) {
                            view.onMaintainRecommend(false, null);
                        }
                    }
                });

    }

    @SuppressLint("CheckResult")
    @Override
    public void sendRecommendSms(String userId, String id) {
        // The SMS request shares no state with the list request and does not touch mStatus.
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .sendRecommendSms(userId, id)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IHoldContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IHoldContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        // On success the server message is shown as a toast before the view is
                        // told, so the user sees the text whatever the view does with the result.
                        view.showToast(data.getMessage());
                        view.onSendRecommendSms(true, data);
                    }

                    @Override
                    public void onFail(IHoldContract.View view, int code, BaseApiResult data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.showToast(data.getMessage());
                        view.onSendRecommendSms(false, null);
                    }
                }, new BaseErrorAction<IHoldContract.View>(this) {
                    @Override
                    public void onError(IHoldContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, e, onRetryClickListener);
                        view.hideLoading();
                        // A stream error carries no server message, so a fixed failure text is
                        // shown instead.
                        view.showToast("发送失败");
                        view.onSendRecommendSms(false, null);
                    }
                });
    }
}
