/*
 * Loads one page of a user's vehicle files from the master service and hands the result to the
 * list view. carList shows the loading indicator and sends the request through the activity's
 * scheduler transformer. Each outcome (success, failed answer or stream error) ends with
 * hideLoading followed by onCarList, so the view always gets a true or false result to react to.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.mvp.contract.ICarFileListContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 车辆档案
 */
public class CarFileListPresenter extends BasePresenter<ICarFileListContract.View> implements ICarFileListContract.Presenter {
    @SuppressLint("CheckResult")
    @Override
    public void carList(String userId, int page) {
        getView().showLoading();
        // The view is cast to BaseActivity to get its scheduler transformer, which is given
        // ActivityEvent.DESTROY; a view of any other type throws ClassCastException here.
        MasterApi.newInstance().getMasterService()
                .carList(userId, page, null)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ICarFileListContract.View, CarFileListBean>(this) {
                    @Override
                    public void onSuccess(ICarFileListContract.View view, CarFileListBean data) {
                        view.hideLoading();
                        view.onCarList(true, data);
                    }

                    @Override
                    public void onFail(ICarFileListContract.View view, int code, CarFileListBean data, OnRetryClickListener onRetryClickListener) {
                        // super.onFail runs first so the shared handling of a failed answer is
                        // kept. The view then gets false with null data, never the failed body.
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onCarList(false,null);
                    }
                }, new BaseErrorAction<ICarFileListContract.View>(this) {
                    @Override
                    public void onError(ICarFileListContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, e, onRetryClickListener);
                        view.hideLoading();
                        view.onCarList(false,null);
                    }
                });

    }
}
