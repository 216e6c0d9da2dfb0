/*
 * Pages through one user's forum posts for an activity view. getMyForums shows loading, requests
 * the given page from the master service, and binds the request to the host BaseActivity at
 * ActivityEvent.DESTROY. Each handler hides loading and then calls onGetMyForums. Success passes
 * true and the ForumListBean. A failed result or a thrown error passes false and null. The page
 * number is forwarded as given, without any check.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.ForumListBean;
import com.car.shop.master.mvp.contract.IMyForumsContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MyForumsPresenter extends BasePresenter<IMyForumsContract.View> implements IMyForumsContract.Presenter {

    @SuppressLint("CheckResult")
    @Override
    public void getMyForums(String userId , int page) {
        getView().showLoading();
        MasterApi.newInstance()
                .getMasterService()
                .getMyForums(userId ,page)
                .compose(((BaseActivity)getView()).<ForumListBean>applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IMyForumsContract.View, ForumListBean>(this) {
                               @Override
                               public void onSuccess(IMyForumsContract.View view, ForumListBean data) {
                                   view.hideLoading();
                                   view.onGetMyForums(true,data);
                               }

                               @Override
                               public void onFail(IMyForumsContract.View view, int errorCode, ForumListBean data, OnRetryClickListener onRetryClickListener) {
                                   super.onFail(view, errorCode, data, onRetryClickListener);
                                   view.hideLoading();
                                   // The failed result's data is replaced by null, as on the
                                   // thrown-error path below, so false always comes with no data.
                                   view.onGetMyForums(false,null);
                               }
                           }
                        ,new BaseErrorAction<IMyForumsContract.View>(this){
                            @Override
                            public void onError(IMyForumsContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                                super.onError(view, throwable, onRetryClickListener);
                                view.hideLoading();
                                view.onGetMyForums(false,null);
                            }
                        });
    }
}
