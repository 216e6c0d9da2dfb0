/*
 * Handles three video requests: videoThumb, a page of videos, and one video's details. None of
 * them shows or hides a loading indicator. Each just forwards a boolean outcome to its view
 * callback, with data on success and null on failure or error. Every request subscribes through
 * the view's BaseActivity schedulers, so the view must be a BaseActivity. getVideoDetail also
 * carries the caller's playPosition through to its success result.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.VideoBean;
import com.car.shop.master.bean.VideoDetailsBean;
import com.car.shop.master.mvp.contract.IVideoContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class VideoPresenter extends BasePresenter<IVideoContract.View> implements IVideoContract.Presenter {

    //点赞
    @Override
    @SuppressLint("CheckResult")
    public void videoThumb(String userId, String videoId) {
        // No loading indicator is shown and nothing blocks a second call, so repeated calls can
        // overlap. Each answer reports through onVideoThumb, true on success and false on failure
        // or error, and the response body is never forwarded.
        MasterApi.newInstance().getMasterService().videoThumb(userId, videoId)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IVideoContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IVideoContract.View view, BaseApiResult data) {
                        view.onVideoThumb(true);
                    }

                    @Override
                    public void onFail(IVideoContract.View view, int code, BaseApiResult data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.onVideoThumb(false);
                    }
                }, new BaseErrorAction<IVideoContract.View>(this) {
                    @Override
                    public void onError(IVideoContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.onVideoThumb(false);
                    }
                });
    }

    //获取视频列表
    @Override
    @SuppressLint("CheckResult")
    public void getVideos(String userId, String ownerId, int position, int page) {
        // ownerId, position and page go to the service unchanged. On failure or error the view
        // gets (false, null).
        MasterApi.newInstance().getMasterService().getVideos(userId, ownerId, position, page)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IVideoContract.View, VideoBean>(this) {
                    @Override
                    public void onSuccess(IVideoContract.View view, VideoBean data) {
                        view.onGetVideos(true, data);
                    }

                    @Override
                    public void onFail(IVideoContract.View view, int code, VideoBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.onGetVideos(false, null);
                    }
                }, new BaseErrorAction<IVideoContract.View>(this) {
                    @Override
                    public void onError(IVideoContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.onGetVideos(false, null);
                    }
                });
    }

    //获取视频详情
    @Override
    @SuppressLint("CheckResult")
    public void getVideoDetail(String userId, String videoId, int playPosition) {
        // playPosition is not sent to the server; the callbacks capture it and return it with the
        // details. Example: a call with playPosition 3 yields onGetVideoDetail(true, data, 3) on
        // success, but (false, null, 0) on failure or error. A 0 in a false result therefore does
        // not identify the item that asked.
        MasterApi.newInstance().getMasterService().getVideoDetail(userId, videoId)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IVideoContract.View, VideoDetailsBean>(this) {
                    @Override
                    public void onSuccess(IVideoContract.View view, VideoDetailsBean data) {
                        view.onGetVideoDetail(true, data,playPosition);
                    }

                    @Override
                    public void onFail(IVideoContract.View view, int code, VideoDetailsBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.onGetVideoDetail(false, null,0);
                    }
                }, new BaseErrorAction<IVideoContract.View>(this) {
                    @Override
                    public void onError(IVideoContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.onGetVideoDetail(false, null,0);
                    }
                });
    }


}
