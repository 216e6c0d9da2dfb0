/*
 * Lists debts by status and submits repayments for an activity view. debtlist records the
 * requested status, shows loading and fetches one page for that status. When the answer arrives,
 * loading is hidden, and onDebtlist is called only if no other status was requested in between.
 * noeRepay sends the chosen repay ids and amount and reports success through onNoeRepay. Both bind
 * their requests to the host BaseActivity at ActivityEvent.DESTROY.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.PaymentBean;
import com.car.shop.master.mvp.contract.IPaymentContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class PaymentPresenter extends BasePresenter<IPaymentContract.View> implements IPaymentContract.Presenter {

    /**
     * The status of the latest list request, that is the tab now shown. An answer for another status
     * comes from a tab switched away from and is not passed to the view.
     */
    private int mStatus;

    @SuppressLint("CheckResult")
    @Override
    public void debtlist(String userId, final int status, int page) {
        // mStatus is set before the request starts, so a late reply for an earlier status fails
        // the status == mStatus check below. Example: status 1 is requested, then status 2. The
        // reply for 1 finds mStatus at 2 and does not reach onDebtlist, though it still hides
        // loading.
        mStatus = status;
        getView().showLoading();
        MasterApi.newInstance()
                .getMasterService()
                .debtlist(userId, status, page,null)
                .compose(((BaseActivity)getView()).<PaymentBean>applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IPaymentContract.View, PaymentBean>(this) {
                    @Override
                    public void onSuccess(IPaymentContract.View view, PaymentBean data) {
                        view.hideLoading();
                        if (status == mStatus) {
                            view.onDebtlist(true,data);
                        }
                    }
                    @Override
                    public void onFail(IPaymentContract.View view, int errorCode, PaymentBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, errorCode, data, onRetryClickListener);
                        view.hideLoading();
                        if (status == mStatus) {
                            // A failed result passes its own data along with false, unlike the
                            // thrown-error path below, which passes null.
                            view.onDebtlist(false,data);
                        }
                    }
                },new BaseErrorAction<IPaymentContract.View>(this){
                    @Override
                    public void onError(IPaymentContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                        if (status == mStatus) {
                            view.onDebtlist(false,null);
                        }
                    }
                });
    }

    /**
     * repayIds and repayMoney are forwarded as strings, unchanged. Only success calls onNoeRepay;
     * a thrown error just hides loading after the base handling.
     */
    @SuppressLint("CheckResult")
    @Override
    public void noeRepay(String userId, String repayIds, String repayMoney) {
        getView().showLoading();
        MasterApi.newInstance()
                .getMasterService()
                .noeRepay(userId, repayIds, repayMoney)
                .compose(((BaseActivity)getView()).<BaseApiResult>applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IPaymentContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IPaymentContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        view.onNoeRepay(true,data);
                    }
                },new BaseErrorAction<IPaymentContract.View>(this){
                    @Override
                    public void onError(IPaymentContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                    }
                });
    }
}
