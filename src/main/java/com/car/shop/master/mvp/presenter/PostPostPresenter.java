/*
 * Publishes an article for a user in a section and reports the outcome to the post screen.
 * postArticle shows a loading indicator, sends the request through the shared master service, and
 * hides the indicator on each of three outcomes: success, a failed result, or a thrown error.
 * Success toasts the server message and calls onPostArticle with true. The two failure paths only
 * toast, so the view hears onPostArticle only when posting works.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.mvp.contract.IPostPostContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class PostPostPresenter extends BasePresenter<IPostPostContract.View>
        implements IPostPostContract.Presenter {
    /**
     * subscribe returns a Disposable that is dropped, so the lint check on unused results is
     * suppressed; the stream's lifetime is left to applySchedulers with ActivityEvent.DESTROY.
     */
    @SuppressLint("CheckResult")
    @Override
    public void postArticle(String userId, String title, String content,String sectionId) {
        getView().showLoading();
        // The view is cast to BaseActivity, so this presenter only works when attached to a view
        // of that type; any other view makes the cast throw ClassCastException.
        MasterApi.newInstance().getMasterService().postArticle(userId, title, content,sectionId)
                .compose(((BaseActivity)getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IPostPostContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IPostPostContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        view.showToast(data.getMessage());
                        view.onPostArticle(true);
                    }

                    // super runs first for the base failure handling, then loading is hidden and
                    // the message from the returned result is toasted.
                    @Override
                    public void onFail(IPostPostContract.View view, int code, BaseApiResult data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.showToast(data.getMessage());
                    }
                }, new BaseErrorAction<IPostPostContract.View>(this) {
                    // A thrown error carries no server message, so a fixed text is toasted
                    // instead.
                    @Override
                    public void onError(IPostPostContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                        view.showToast("上传失败");
                    }
                });
    }
}
