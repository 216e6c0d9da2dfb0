/*
 * Edits or deletes a user's vehicle file through the master service. Both methods show loading,
 * send the request through the activity's scheduler transformer tied to ActivityEvent.DESTROY, and
 * on success hide loading before passing the raw BaseApiResult to the view. The stream error
 * handlers only hide loading after the base handling. As a result, onCarEdit and onDeleteCar are
 * called here only with true, never with false.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.mvp.contract.ICarNoteContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class CarNotePresenter extends BasePresenter<ICarNoteContract.View> implements ICarNoteContract.Presenter {

    /**
     * Sends every field of the vehicle file in one request, in the order the service method takes
     * them. The presenter does no checking of the values, so empty or null strings are passed on
     * as given.
     */
    @SuppressLint("CheckResult")
    @Override
    public void carEdit(String userId, String carId, String licensePlate, String frameNo, String makeType, String engineNo, String owner,
                        String phone, String insureTime, String carImgUrl) {
        getView().showLoading();

        MasterApi.newInstance().getMasterService()
                .carEdit(userId,carId,licensePlate,frameNo,makeType,engineNo,owner,phone,insureTime,carImgUrl)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ICarNoteContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(ICarNoteContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        view.onCarEdit(true,data);
                    }
                }, new BaseErrorAction<ICarNoteContract.View>(this) {
                    @Override
                    public void onError(ICarNoteContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, e, onRetryClickListener);
                        view.hideLoading();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteCar(String userId, String carId) {
        // The loading indicator shown here is cleared only by the two handlers below. Neither
        // subclass overrides onFail, so a failed answer is left to BaseSuccessAction.
        getView().showLoading();

        MasterApi.newInstance().getMasterService()
                .deleteCar(userId,carId)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ICarNoteContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(ICarNoteContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        view.onDeleteCar(true,data);
                    }
                }, new BaseErrorAction<ICarNoteContract.View>(this) {
                    @Override
                    public void onError(ICarNoteContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, e, onRetryClickListener);
                        view.hideLoading();
                    }
                });
    }
}
