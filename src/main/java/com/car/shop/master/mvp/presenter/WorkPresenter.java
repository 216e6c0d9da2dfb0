/*
 * Drives the work-bench screen: each call shows the view's loading state, sends a request through
 * the shared MasterApi service and reports the result back to the view. The view must be a
 * BaseFragment, because getView() is cast to one to get applySchedulers, which binds the request
 * to the fragment until DESTROY. bench only reports successes, through onBench. On failure it just
 * clears loading after the base error handling. checkCar reports both outcomes through onCheckCar,
 * using a boolean flag and null data on failure.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseFragment;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.FastCarBean;
import com.car.shop.master.bean.WorkBean;
import com.car.shop.master.mvp.contract.IWorkContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.FragmentEvent;

@SuppressLint("CheckResult")
public class WorkPresenter extends BasePresenter<IWorkContract.View> implements IWorkContract.Presenter {

    @Override
    public void bench(String userId) {
        getView().showLoading();
        // If the attached view is not a BaseFragment, this cast throws ClassCastException before
        // the request is sent, and the loading state stays shown.
        MasterApi.newInstance().getMasterService().bench(userId).compose(((BaseFragment) getView()).applySchedulers(FragmentEvent.DESTROY)).subscribe(new BaseSuccessAction<IWorkContract.View, WorkBean>(this) {
            @Override
            public void onSuccess(IWorkContract.View view, WorkBean data) {
                view.hideLoading();
                // bench has no onFail override, so a failed result code is left entirely to
                // BaseSuccessAction's own handling, and onBench is never called with false.
                view.onBench(true, data);
            }
        }, new BaseErrorAction<IWorkContract.View>(this) {
            @Override
            public void onError(IWorkContract.View view, Throwable e, OnRetryClickListener listener) {
                // The base handling runs first, then loading is hidden. The view gets no onBench
                // callback for errors.
                super.onError(view, e, listener);
                view.hideLoading();
            }
        });
    }

    /**
     * 快速录车
     *
     * @param userId
     * @param licenseNumber
     */
    @SuppressLint("CheckResult")
    @Override
    public void checkCar(String userId, String licenseNumber) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService().checkCar(userId, licenseNumber).compose(((BaseFragment) getView()).applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IWorkContract.View, FastCarBean>(this) {
                    @Override
                    public void onSuccess(IWorkContract.View view, FastCarBean data) {
                        view.hideLoading();
                        view.onCheckCar(true, data);
                    }

                    // Covers a response that BaseSuccessAction treats as failed, which arrives
                    // with an errorCode. onError below covers thrown errors, and both paths end
                    // the same way.
                    @Override
                    public void onFail(IWorkContract.View view, int errorCode, FastCarBean data, OnRetryClickListener retryClickListener) {
                        super.onFail(view, errorCode, data, retryClickListener);
                        view.hideLoading();
                        // false is paired with null data, so the view must check the flag before
                        // reading the data.
                        view.onCheckCar(false, null);
                    }
                }, new BaseErrorAction<IWorkContract.View>(this) {
                    @Override
                    public void onError(IWorkContract.View view, Throwable e, OnRetryClickListener listener) {
                        super.onError(view, e, listener);
                        view.hideLoading();
                        view.onCheckCar(false, null);
                    }
                });
    }
}
