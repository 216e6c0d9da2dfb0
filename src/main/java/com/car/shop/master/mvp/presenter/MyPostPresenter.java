package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.CommentBean;
import com.car.shop.master.bean.ForumListBean;
import com.car.shop.master.mvp.contract.IMyPostContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Backs two lists, the user's forums and the user's comments. The view must be a BaseActivity for
 * the compose casts.
 */
public class MyPostPresenter extends BasePresenter<IMyPostContract.View> implements IMyPostContract.Presenter {
    /**
     * The comment type of the latest request, or -1 when it asked for forums, so it names the tab now
     * shown. An answer to a request for another list comes from a tab switched away from and is not
     * passed to the view.
     */
    private int mType = -1;

    @SuppressLint("CheckResult")
    @Override
    public void getMyForums(String userId , int page) {
        mType = -1;
        // On every outcome loading is hidden; then onGetMyForums is called, unless comments were
        // asked for since. Failures pass false and null.
        getView().showLoading();
        MasterApi.newInstance()
                .getMasterService()
                .getMyForums(userId ,page)
                .compose(((BaseActivity)getView()).<ForumListBean>applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IMyPostContract.View, ForumListBean>(this) {
                    @Override
                    public void onSuccess(IMyPostContract.View view, ForumListBean data) {
                        view.hideLoading();
                        if (mType == -1) {
                            view.onGetMyForums(true,data);
                        }
                    }

                    @Override
                    public void onFail(IMyPostContract.View view, int errorCode, ForumListBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, errorCode, data, onRetryClickListener);
                        view.hideLoading();
                        if (mType == -1) {
                            view.onGetMyForums(false,null);
                        }
                    }
                }
                ,new BaseErrorAction<IMyPostContract.View>(this){
                            @Override
                            public void onError(IMyPostContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                                super.onError(view, throwable, onRetryClickListener);
                                view.hideLoading();
                                if (mType == -1) {
                                    view.onGetMyForums(false,null);
                                }
                            }
                        });
    }

    /**
     * type and commentableType are forwarded as given and are not checked here.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getMyComments(String userId, final int type, String commentableType, int page) {
        mType = type;
        // Same pattern as getMyForums: loading is hidden first. Then, unless another list was asked
        // for since, onGetMyComments fires once, with true and the data, or with false and null.
        getView().showLoading();
        MasterApi.newInstance()
                .getMasterService()
                .getMyComments(userId,type,commentableType,page)
                .compose(((BaseActivity)getView()).<CommentBean>applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IMyPostContract.View, CommentBean>(this) {
                    @Override
                    public void onSuccess(IMyPostContract.View view, CommentBean data) {
                        view.hideLoading();
                        if (type == mType) {
                            view.onGetMyComments(true,data);
                        }
                    }

                    @Override
                    public void onFail(IMyPostContract.View view, int errorCode, CommentBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, errorCode, data, onRetryClickListener);
                        view.hideLoading();
                        if (type == mType) {
                            view.onGetMyComments(false,null);
                        }
                    }
                },new BaseErrorAction<IMyPostContract.View>(this){
                    @Override
                    public void onError(IMyPostContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                        if (type == mType) {
                            view.onGetMyComments(false,null);
                        }
                    }
                });
    }
}
