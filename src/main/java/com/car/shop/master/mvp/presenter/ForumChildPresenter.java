/*
 * Loads one page of forum posts for a section and feeds it to the section's list view.
 * getForumList shows loading and runs the request through the activity's scheduler transformer
 * bound to ActivityEvent.DESTROY. Every outcome hides loading and then calls onGetForumList: true
 * with the ForumListBean on success, false with null otherwise.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.ForumListBean;
import com.car.shop.master.mvp.contract.IForumChildContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ForumChildPresenter extends BasePresenter<IForumChildContract.View> implements IForumChildContract.Presenter {

    @SuppressLint("CheckResult")
    @Override
    public void getForumList(String userId, String sectionId, int page) {
        getView().showLoading();
        // Page and section are sent as given. The presenter keeps no paging state, so the caller
        // tracks which page comes next and whether to append or replace.
        MasterApi.newInstance().getMasterService()
                .getForumList(userId, sectionId, page)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IForumChildContract.View, ForumListBean>(this) {
                    @Override
                    public void onSuccess(IForumChildContract.View view, ForumListBean data) {
                        view.hideLoading();
                        view.onGetForumList(true, data);
                    }

                    @Override
                    public void onFail(IForumChildContract.View view, int code, ForumListBean data, OnRetryClickListener onRetryClickListener) {
                        // The failed body is dropped after the base handling; the view only learns
                        // that this page failed.
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onGetForumList(false, null);
                    }
                }, new BaseErrorAction<IForumChildContract.View>(this) {
                    @Override
                    public void onError(IForumChildContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, e, onRetryClickListener);
                        view.hideLoading();
                        view.onGetForumList(false, null);
                    }
                });

    }
}
