/*
 * Sends the user's avatar, coordinates, province, city and district to the server in one update.
 * It reports the outcome only as a toast, never through a view result method. Success also sets
 * MasterSp's location flag to true; failure and error leave that flag untouched.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.mvp.contract.IUserDataContract;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class UserDataPresenter extends BasePresenter<IUserDataContract.View> implements IUserDataContract.Presenter {


    /**
     * lng and lat are doubles passed straight to the service with no range check. The view must be
     * a BaseActivity for the scheduler cast.
     */
    @Override
    @SuppressLint("CheckResult")
    public void updateUserInfo(String userId, String avatar, double lng, double lat,String province,String city,String district) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService().updateUserInfo(userId, avatar, lng, lat,province,city,district)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IUserDataContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IUserDataContract.View iView, BaseApiResult data) {
                        iView.hideLoading();
                        iView.showToast("修改成功");
                        // Set after the toast, so this method changes the flag only once the
                        // server has accepted the update.
                        MasterSp.setLocation(true);
                    }

                    @Override
                    public void onFail(IUserDataContract.View view, int code, BaseApiResult data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.showToast("修改失败");
                    }
                }, new BaseErrorAction<IUserDataContract.View>(this) {
                    @Override
                    public void onError(IUserDataContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        // Base error handling runs first. Then loading is hidden and the same
                        // failure toast as in onFail is shown.
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                        iView.showToast("修改失败");
                    }
                });
    }
}
