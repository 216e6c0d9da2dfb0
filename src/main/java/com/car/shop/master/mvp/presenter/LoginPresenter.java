/*
 * Handles the SMS code request and shop registration for an activity view, using two network calls
 * of the same shape. Each shows loading, calls the master service, binds the request to the host
 * BaseActivity at ActivityEvent.DESTROY and reports back. sendSms asks for a code for a phone
 * number. register sends the shop name, phone, coordinates and region names. Both hide loading in
 * all three handlers: success, a failed API result (onFail) and a thrown error (onError). Only
 * success reaches onSendSms or onRegister, and it always passes true.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.UserBean;
import com.car.shop.master.mvp.contract.ILoginContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 设计思路:登陆界面
 */
@SuppressLint("CheckResult")
public class LoginPresenter extends BasePresenter<ILoginContract.View> implements ILoginContract.Presenter {


    /**
     * Requests an SMS code. The third argument is always the literal "register", whatever code is
     * passed in.
     */
    @Override
    public void sendSms(String phone, int code) {
        getView().showLoading();
        // The view is cast to BaseActivity to get applySchedulers, so the view attached to this
        // presenter must be one.
        MasterApi.newInstance()
                .getMasterService()
                .sendSms(phone,code,"register")
                .compose(((BaseActivity)getView()).<BaseApiResult>applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ILoginContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(ILoginContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        view.onSendSms(true,data);
                    }

                    @Override
                    public void onFail(ILoginContract.View view, int errorCode, BaseApiResult data, OnRetryClickListener onRetryClickListener) {
                        // The base onFail runs first and loading is hidden after it; a failed
                        // result is not forwarded to onSendSms.
                        super.onFail(view, errorCode, data, onRetryClickListener);
                        view.hideLoading();
                    }
                }, new BaseErrorAction<ILoginContract.View>(this){
                    @Override
                    public void onError(ILoginContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                    }
                });
    }

    /**
     * lng and lat are sent as doubles between the phone and the province, city and district names.
     * They are passed in exactly the order register receives them, with no checks here.
     */
    @Override
    public void register(String shopName,String phone , double lng, double lat, String province, String city, String district) {
        getView().showLoading();
        MasterApi.newInstance()
                .getMasterService()
                .register( shopName, phone , lng,  lat,  province,  city,  district)
                .compose(((BaseActivity)getView()).<UserBean>applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ILoginContract.View, UserBean>(this) {
                    @Override
                    public void onSuccess(ILoginContract.View view, UserBean data) {
                        // Unlike sendSms, the view receives the UserBean before loading is hidden.
                        view.onRegister(true,data);
                        view.hideLoading();
                    }

                    @Override
                    public void onFail(ILoginContract.View view, int errorCode, UserBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, errorCode, data, onRetryClickListener);
                        view.hideLoading();
                    }
                }, new BaseErrorAction<ILoginContract.View>(this){
                    @Override
                    public void onError(ILoginContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                    }
                });
    }
}
