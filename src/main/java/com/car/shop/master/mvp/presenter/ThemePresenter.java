/*
 * Loads the post section list for the current user, reading the user id from MasterSp when the
 * call is made rather than taking it as a parameter. The call shows loading and subscribes through
 * the view's BaseActivity schedulers. On every outcome it hides loading before calling
 * onGetPostSectionList, with true and the data, or with false and null.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.ThemeBean;
import com.car.shop.master.mvp.contract.IThemeContract;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ThemePresenter extends BasePresenter<IThemeContract.View> implements IThemeContract.Presenter {


    /**
     * The view must be a BaseActivity for the scheduler cast below. The returned Disposable is
     * discarded, which is why the CheckResult lint warning is suppressed.
     */
    @Override
    @SuppressLint("CheckResult")
    public void getPostSectionList() {
        getView().showLoading();

        MasterApi.newInstance().getMasterService().getPostSectionList(MasterSp.getUserId())
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IThemeContract.View, ThemeBean>(this) {
                    @Override
                    public void onSuccess(IThemeContract.View view, ThemeBean data) {
                        view.hideLoading();
                        view.onGetPostSectionList(true, data);
                    }

                    @Override
                    public void onFail(IThemeContract.View view, int code, ThemeBean data, OnRetryClickListener onRetryClickListener) {
                        // The failed body received here is dropped, so the view gets null whenever
                        // the flag is false.
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onGetPostSectionList(false, null);
                    }
                }, new BaseErrorAction<IThemeContract.View>(this) {
                    @Override
                    public void onError(IThemeContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                        iView.onGetPostSectionList(false, null);
                    }
                });
    }
}
