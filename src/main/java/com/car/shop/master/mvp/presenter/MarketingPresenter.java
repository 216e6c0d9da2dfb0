/*
 * Sends a new-car request for the user id stored in MasterSp, from a fragment view. newCar calls
 * the master service's newlyCar and binds the request to the host BaseFragment at
 * FragmentEvent.DESTROY. It reports each outcome through onNewCar. Success passes true and the
 * result. A failed result or a thrown error passes false and null, after the base handling.
 * Loading is shown first and hidden before every report.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseFragment;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.mvp.contract.IMarketingContract;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class MarketingPresenter extends BasePresenter<IMarketingContract.View> implements IMarketingContract.Presenter {


    @SuppressLint("CheckResult")
    @Override
    public void newCar() {
        getView().showLoading();
        // The user id is read from MasterSp each time newCar runs, not cached in the presenter.
        MasterApi.newInstance()
                .getMasterService()
                .newlyCar(MasterSp.getUserId())
                .compose(((BaseFragment)getView()).<BaseApiResult>applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IMarketingContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IMarketingContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        view.onNewCar(true,data);
                    }
                    @Override
                    public void onFail(IMarketingContract.View view, int errorCode, BaseApiResult data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, errorCode, data, onRetryClickListener);
                        view.hideLoading();
                        view.onNewCar(false,null);
                    }
                }
                ,new BaseErrorAction<IMarketingContract.View>(this){
                    @Override
                    public void onError(IMarketingContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                        view.onNewCar(false,null);
                    }
                });
    }
}
