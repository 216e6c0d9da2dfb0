/*
 * Loads the forum's section tabs for a user and hands them to a fragment-based view. The request
 * runs through the fragment's scheduler transformer bound to FragmentEvent.DESTROY. Success hides
 * loading and passes the ForumTitleBean, while a stream error hides loading and passes false with
 * null.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseFragment;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.ForumTitleBean;
import com.car.shop.master.mvp.contract.IForumContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class ForumPresenter extends BasePresenter<IForumContract.View> implements IForumContract.Presenter {

    @SuppressLint("CheckResult")
    @Override
    public void getTabList(String userId) {
        getView().showLoading();
        // Here the view must be a BaseFragment rather than an activity; otherwise the cast fails
        // with ClassCastException.
        MasterApi.newInstance().getMasterService()
                .getTabList(userId)
                .compose(((BaseFragment) getView()).applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IForumContract.View, ForumTitleBean>(this) {
                    // onFail is not overridden, so a failed answer gets only BaseSuccessAction's
                    // handling and neither hides loading in this class nor calls onGetTabList.
                    @Override
                    public void onSuccess(IForumContract.View view, ForumTitleBean data) {
                        view.hideLoading();
                        view.onGetTabList(true, data);
                    }
                }, new BaseErrorAction<IForumContract.View>(this) {
                    @Override
                    public void onError(IForumContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, e, onRetryClickListener);
                        view.hideLoading();
                        view.onGetTabList(false, null);
                    }
                });
    }
}
