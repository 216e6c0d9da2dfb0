/*
 * Loads a page of the current user's orders. getOrders takes no user id and reads one from
 * MasterSp at call time. Loading is shown first and hidden on every outcome. The view gets true
 * and the PurchaseBean on success, false with the bean on a failed result, and false with null on
 * a thrown error.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.PurchaseBean;
import com.car.shop.master.mvp.contract.IPurchaseContract;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class PurchasePresenter extends BasePresenter<IPurchaseContract.View>
        implements IPurchaseContract.Presenter {
    @Override
    @SuppressLint("CheckResult")
    public void getOrders(int page) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .getOrders(MasterSp.getUserId(), page)
                .compose(((BaseActivity)getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IPurchaseContract.View, PurchaseBean>(this) {
                    @Override
                    public void onSuccess(IPurchaseContract.View view, PurchaseBean data) {
                        view.hideLoading();
                        view.onGetOrders(true, data);
                    }

                    // Unlike the error path, a failed result still hands its parsed PurchaseBean
                    // to the view. onGetOrders must therefore accept both a bean and null together
                    // with false.
                    @Override
                    public void onFail(IPurchaseContract.View view, int code, PurchaseBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onGetOrders(false, data);
                    }
                }, new BaseErrorAction<IPurchaseContract.View>(this) {
                    // A thrown error has no body, so null is passed after the base error handling
                    // and loading are done.
                    @Override
                    public void onError(IPurchaseContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                        view.onGetOrders(false, null);
                    }
                });

    }
}
