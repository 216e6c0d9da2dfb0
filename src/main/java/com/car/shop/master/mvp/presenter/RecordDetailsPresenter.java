/*
 * Saves and deletes maintenance records for a car. maintainAdd sends every field of a record and
 * gets back an AddBean. maintainDelete removes one record by id and gets back a BaseApiResult.
 * Both show loading first and hide it on success and on a thrown error, and the view hears about
 * success through onMaintainAdd or onMaintainDelete with true. No failure branch is overridden, so
 * failed results are left to BaseSuccessAction's own onFail.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.AddBean;
import com.car.shop.master.mvp.contract.IRecordDetailsContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class RecordDetailsPresenter extends BasePresenter<IRecordDetailsContract.View>
        implements IRecordDetailsContract.Presenter {
    /**
     * Dates, mileage and money amounts all go as strings, exactly as the caller gives them;
     * related_service is the only int. Nothing is checked or converted here, so empty or malformed
     * values reach the service as they are.
     */
    @Override
    @SuppressLint("CheckResult")
    public void maintainAdd(String userId, String carId, String record_date, String mileage, int related_service, String charged_costs,
                            String income, String expenditure, String content, String images, String maintain_id) {
        getView().showLoading();
        // The eleven values are forwarded in the same order they arrive, so the parameter order
        // must match the service method. The view is cast to BaseActivity and must be of that
        // type.
        MasterApi.newInstance().getMasterService()
                .maintainAdd(userId, carId, record_date, mileage, related_service, charged_costs,
                        income, expenditure, content, images, maintain_id)
                .compose(((BaseActivity)getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IRecordDetailsContract.View, AddBean>(this){
                    @Override
                    public void onSuccess(IRecordDetailsContract.View view, AddBean data) {
                        view.hideLoading();
                        view.onMaintainAdd(true, data);
                    }
                }, new BaseErrorAction<IRecordDetailsContract.View>(this){
                    // After the base error handling, only the loading indicator is cleared on this
                    // path; onMaintainAdd is not called.
                    @Override
                    public void onError(IRecordDetailsContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void maintainDelete(String userId, String maintainId) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .maintainDelete(userId, maintainId)
                .compose(((BaseActivity)getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IRecordDetailsContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IRecordDetailsContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        view.onMaintainDelete(true, data);
                    }
                }, new BaseErrorAction<IRecordDetailsContract.View>(this){
                    // As with adding, an error only clears loading after the base handling;
                    // onMaintainDelete is not called.
                    @Override
                    public void onError(IRecordDetailsContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                    }
                });
    }
}
