/*
 * Serves a vehicle reception screen. checkCar looks up a license number for a user and returns a
 * FastCarBean, and receptionCar submits the full vehicle and contact details and returns an
 * AddBean. Both requests show loading, run through the activity's scheduler transformer bound to
 * ActivityEvent.DESTROY, and report to the view only on success. Stream errors hide loading after
 * the base error handling without calling the view's result callbacks.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.AddBean;
import com.car.shop.master.bean.FastCarBean;
import com.car.shop.master.mvp.contract.IFastCarContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class FastCarPresenter extends BasePresenter<IFastCarContract.View> implements IFastCarContract.Presenter {

    /**
     * 快速接车
     */
    @SuppressLint("CheckResult")
    @Override
    public void receptionCar(String userId, String licenseNumber, String vin, String type, String engineNo, String contacts,
                             String phone, String insurancePeriod, String vehicleLicenseImage) {
        // The nine fields are passed straight through in order; the presenter neither checks nor
        // reformats them, including the insurance period and the licence image value.
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .receptionCar(userId, licenseNumber, vin, type, engineNo, contacts, phone, insurancePeriod, vehicleLicenseImage)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IFastCarContract.View, AddBean>(this) {
                    @Override
                    public void onSuccess(IFastCarContract.View view, AddBean data) {
                        view.hideLoading();
                        view.onReceptionCar(true, data);
                    }
                }, new BaseErrorAction<IFastCarContract.View>(this) {
                    @Override
                    public void onError(IFastCarContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        // Only the loading indicator is cleared on an error, so a screen waiting
                        // on onReceptionCar gets no call for this request.
                        super.onError(view, e, onRetryClickListener);
                        view.hideLoading();
                    }
                });
    }

    /**
     * 检测车辆是否已存在档案
     */
    @SuppressLint("CheckResult")
    @Override
    public void checkCar(String userId, String licenseNumber) {
        // This lookup blocks with the loading indicator just as a submit does. The first argument
        // to onCheckCar is always true, because only onSuccess calls it.
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .checkCar(userId, licenseNumber)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IFastCarContract.View, FastCarBean>(this) {
                    @Override
                    public void onSuccess(IFastCarContract.View view, FastCarBean data) {
                        view.hideLoading();
                        view.onCheckCar(true, data);
                    }
                }, new BaseErrorAction<IFastCarContract.View>(this) {
                    @Override
                    public void onError(IFastCarContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, e, onRetryClickListener);
                        view.hideLoading();
                    }
                });
    }
}
