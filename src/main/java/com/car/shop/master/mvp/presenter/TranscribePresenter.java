/*
 * Posts a video entry to the server, made of a title plus cover and video strings for a user, and
 * tells the view only whether it worked. Loading is shown before the request and hidden on
 * success, failure and error. Each of these is followed by onPostVideo with true or false.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.mvp.contract.ITranscribeContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class TranscribePresenter extends BasePresenter<ITranscribeContract.View> implements ITranscribeContract.Presenter {

    /**
     * title, cover and video are passed through unchanged. The response body is never forwarded,
     * so the view gets a bare boolean.
     */
    @Override
    @SuppressLint("CheckResult")
    public void postVideo(String userId, String title, String cover, String video) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService().postVideo(userId, title, cover, video)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ITranscribeContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(ITranscribeContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        view.onPostVideo(true);
                    }

                    @Override
                    public void onFail(ITranscribeContract.View view, int code, BaseApiResult data, OnRetryClickListener onRetryClickListener) {
                        // super.onFail runs before loading is hidden, so the base class handles
                        // the failed code first. The same false result then follows as on error.
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onPostVideo(false);
                    }
                }, new BaseErrorAction<ITranscribeContract.View>(this) {
                    @Override
                    public void onError(ITranscribeContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                        iView.onPostVideo(false);
                    }
                });
    }
}
