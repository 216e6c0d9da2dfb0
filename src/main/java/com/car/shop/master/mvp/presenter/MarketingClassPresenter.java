/*
 * Loads one page of forum posts for a tab into an activity view. getForumList shows loading and
 * asks the master service for the list by user id, tab id and page. It binds the request to the
 * host BaseActivity at ActivityEvent.DESTROY. Each of the three handlers hides loading and then
 * calls onGetForumList. Success passes true and the data. A failed result or a thrown error passes
 * false and null, after the base handling. Loading is already hidden whenever the view's callback
 * runs.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.ForumListBean;
import com.car.shop.master.mvp.contract.IMarketingClassContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MarketingClassPresenter extends BasePresenter<IMarketingClassContract.View> implements IMarketingClassContract.Presenter {


    @SuppressLint("CheckResult")
    @Override
    public void getForumList(String userId,String tabId, int page) {
        getView().showLoading();
        MasterApi.newInstance()
                .getMasterService()
                .getForumList(userId,tabId,page)
                .compose(((BaseActivity)getView()).<ForumListBean>applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IMarketingClassContract.View, ForumListBean>(this) {
                               @Override
                               public void onSuccess(IMarketingClassContract.View view, ForumListBean data) {
                                   view.hideLoading();
                                   view.onGetForumList(true,data);
                               }

                               @Override
                               public void onFail(IMarketingClassContract.View view, int errorCode, ForumListBean data, OnRetryClickListener onRetryClickListener) {
                                   super.onFail(view, errorCode, data, onRetryClickListener);
                                   view.hideLoading();
                                   // null is passed even though onFail received a ForumListBean,
                                   // so a false flag never comes with data.
                                   view.onGetForumList(false,null);
                               }
                           }
                        , new BaseErrorAction<IMarketingClassContract.View>(this){
                            @Override
                            public void onError(IMarketingClassContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                                super.onError(view, throwable, onRetryClickListener);
                                view.hideLoading();
                                view.onGetForumList(false,null);
                            }
                        });
    }
}
