/*
 * Fetches a page of maintenance log entries for one car of a user and passes them to the
 * maintenance view. The request runs through the activity's scheduler transformer bound to
 * ActivityEvent.DESTROY. Each of the three outcomes hides the loading indicator and calls
 * onMaintainList, with true and the data only on success.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.MaintainBean;
import com.car.shop.master.mvp.contract.ICarMaintainContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 车辆保养日志
 */
public class CarMaintainPresenter extends BasePresenter<ICarMaintainContract.View> implements ICarMaintainContract.Presenter {
    @SuppressLint("CheckResult")
    @Override
    public void maintainList(String userId, String carId, int page) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .maintainList(userId, carId, page, null)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ICarMaintainContract.View, MaintainBean>(this) {
                    @Override
                    public void onSuccess(ICarMaintainContract.View view, MaintainBean data) {
                        // Unlike the failure paths, success hands the data to the view before
                        // hiding the loading indicator, so the list is filled while the indicator
                        // is still up.
                        view.onMaintainList(true, data);
                        view.hideLoading();
                    }

                    @Override
                    public void onFail(ICarMaintainContract.View view, int code, MaintainBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onMaintainList(false,null);
                    }
                }, new BaseErrorAction<ICarMaintainContract.View>(this) {
                    @Override
                    public void onError(ICarMaintainContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        // A failed answer and a stream error are reported the same way, false with
                        // null, after the base handling runs.
                        super.onError(view, e, onRetryClickListener);
                        view.hideLoading();
                        view.onMaintainList(false,null);
                    }
                });
    }
}
