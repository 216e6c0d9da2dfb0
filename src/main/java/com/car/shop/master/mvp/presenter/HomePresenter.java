/*
 * Checks for an app update from an activity view. checkVersion sends the user id and version code
 * to the master service and delays the emission. It then binds the request to the host
 * BaseActivity's applySchedulers at ActivityEvent.DESTROY and passes a successful UpdateBean to
 * onCheckVersion with true. No loading indicator is shown or hidden here.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.UpdateBean;
import com.car.shop.master.mvp.contract.IHomeContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

public class HomePresenter extends BasePresenter<IHomeContract.View> implements IHomeContract.Presenter {


    /**
     * The view must be a BaseActivity, as it is cast to one to reach applySchedulers.
     */
    @SuppressLint("CheckResult")
    @Override
    public void checkVersion(String userId, int versionCode) {
        // The result reaches the view five seconds after the response. With RxJava's delay(long,
        // TimeUnit), errors are not delayed; BaseErrorAction toasts them. Only success reaches
        // onCheckVersion.
        MasterApi.newInstance()
                .getMasterService()
                .checkVersion(userId, versionCode)
                .delay(5, TimeUnit.SECONDS)
                .compose(((BaseActivity)getView()).<UpdateBean>applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IHomeContract.View, UpdateBean>(this) {
                    @Override
                    public void onSuccess(IHomeContract.View view, UpdateBean data) {
                        // onCheckVersion is only ever called with true from this presenter; a
                        // failure never reaches it.
                        view.onCheckVersion(true,data);
                    }
                }, new BaseErrorAction<IHomeContract.View>(this));
    }
}
