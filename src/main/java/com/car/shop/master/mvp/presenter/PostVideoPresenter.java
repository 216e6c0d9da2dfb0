/*
 * Fetches a page of videos for an owner and hands the result to the video view. getVideos shows
 * loading and calls the shared service. Each outcome hides loading and then calls onGetVideos
 * once: true with the VideoBean on success, and false with null on a failed result or on a thrown
 * error. Both failure kinds look the same to the view, so it cannot tell a server refusal from a
 * network error.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.VideoBean;
import com.car.shop.master.mvp.contract.IPostVideoContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Presenter that loads one page of videos. position and page pass through unchanged, so the service
 * defines what they mean.
 */
public class PostVideoPresenter extends BasePresenter<IPostVideoContract.View>
        implements IPostVideoContract.Presenter {
    @Override
    @SuppressLint("CheckResult")
    public void getVideos(String userId, String ownerId, int position, int page) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .getVideos(userId, ownerId, position, page)
                .compose(((BaseActivity)getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IPostVideoContract.View, VideoBean>(this) {
                    @Override
                    public void onSuccess(IPostVideoContract.View view, VideoBean data) {
                        view.hideLoading();
                        view.onGetVideos(true, data);
                    }

                    // The VideoBean that comes with a failed result is dropped, and null is passed
                    // so this path matches the error path.
                    @Override
                    public void onFail(IPostVideoContract.View view, int code, VideoBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onGetVideos(false, null);
                    }
                }, new BaseErrorAction<IPostVideoContract.View>(this) {
                    // super runs first for the base error handling; the view then sees the same
                    // false and null as for a failed result.
                    @Override
                    public void onError(IPostVideoContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                        view.onGetVideos(false, null);
                    }
                });
    }
}
