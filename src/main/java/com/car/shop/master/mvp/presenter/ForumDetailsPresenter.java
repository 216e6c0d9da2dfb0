/*
 * Serves the article detail screen: loading an article, posting a comment or reply, and three
 * lighter article actions for thumbs, markers and page views. Each request goes through the
 * activity's scheduler transformer bound to ActivityEvent.DESTROY, and all except postComment read
 * the user id from MasterSp. Only getArticleDetail and postComment show loading. getArticleDetail
 * reports both outcomes to the view and postComment reports only success, articleMarkered answers
 * with toasts, and the other two leave the view untouched.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.DetailsBean;
import com.car.shop.master.mvp.contract.IForumDetailsContract;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ForumDetailsPresenter extends BasePresenter<IForumDetailsContract.View> implements IForumDetailsContract.Presenter {

    /**
     * 发表评论/回复
     */
    @SuppressLint("CheckResult")
    @Override
    public void postComment(String userId, String pid, String type, String id, final String content) {
        getView().showLoading();
        // A network error hides the loading and toasts through BaseErrorAction; onPostComment
        // runs only on success.
        MasterApi.newInstance().getMasterService()
                .postComment(userId, pid, type, id, content)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IForumDetailsContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IForumDetailsContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        // content is declared final so this inner class can hand the posted text
                        // back together with the result; the view receives exactly the text that
                        // was sent.
                        view.onPostComment(true, data, content);
                    }
                }, new BaseErrorAction<IForumDetailsContract.View>(this));
    }

    /**
     * 文章点赞
     */
    @SuppressLint("CheckResult")
    @Override
    public void articleThumb(String id) {
        // The user id is taken from MasterSp. No loading indicator is shown, and the result does
        // not reach the view; a network error is toasted by BaseErrorAction.
        MasterApi.newInstance().getMasterService()
                .articleThumb(MasterSp.getUserId(), id)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IForumDetailsContract.View, BaseApiResult>(this) {
                    // With an empty body, a successful thumb leaves the view as it is, so what the
                    // screen shows for it does not depend on this answer.
                    @Override
                    public void onSuccess(IForumDetailsContract.View view, BaseApiResult data) {

                    }
                }, new BaseErrorAction<IForumDetailsContract.View>(this));
    }

    /**
     * 文章收藏
     */
    @SuppressLint("CheckResult")
    @Override
    public void articleMarkered(String id) {
        // No loading is shown. The user sees the outcome only as a toast: the server's own message
        // on success, and a fixed failure text on a failed answer or stream error.
        MasterApi.newInstance().getMasterService()
                .articleMarkered(MasterSp.getUserId(), id)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IForumDetailsContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IForumDetailsContract.View view, BaseApiResult data) {
                        // data.getMessage() is the server's text for the marker action, shown as
                        // is.
                        view.showToast(data.getMessage());
                    }

                    @Override
                    public void onFail(IForumDetailsContract.View view, int code, BaseApiResult data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        // onFail ignores the server message in data and shows the same fixed text
                        // as onError.
                        view.showToast("收藏失败");
                    }
                }, new BaseErrorAction<IForumDetailsContract.View>(this) {
                    @Override
                    public void onError(IForumDetailsContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, e, onRetryClickListener);
                        view.showToast("收藏失败");
                    }
                });
    }

    /**
     * 文章浏览
     */
    @SuppressLint("CheckResult")
    @Override
    public void articlePV(String useId, String article_id) {
        // Records a view of the article without loading or any visible result. The overrides only
        // defer to the base classes, so failures get the default handling and nothing else.
        MasterApi.newInstance().getMasterService()
                .articlePV(MasterSp.getUserId(), article_id)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IForumDetailsContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IForumDetailsContract.View view, BaseApiResult data) {

                    }

                    @Override
                    public void onFail(IForumDetailsContract.View view, int code, BaseApiResult data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                    }
                }, new BaseErrorAction<IForumDetailsContract.View>(this) {
                    @Override
                    public void onError(IForumDetailsContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, e, onRetryClickListener);
                    }
                });
    }

    /**
     * 获取文章详情
     */
    @SuppressLint("CheckResult")
    @Override
    public void getArticleDetail(String userId, String article_id) {
        // Unlike the three actions above, the detail load blocks with loading and always reports
        // back after hideLoading: true with the DetailsBean on success, false with null on a
        // failed answer or stream error.
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .getArticleDetail(MasterSp.getUserId(), article_id)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IForumDetailsContract.View, DetailsBean>(this) {
                    @Override
                    public void onSuccess(IForumDetailsContract.View view, DetailsBean data) {
                        view.hideLoading();
                        view.onGetArticleDetail(true, data);
                    }

                    @Override
                    public void onFail(IForumDetailsContract.View view, int code, DetailsBean data, OnRetryClickListener onRetryClickListener) {
                        // Running super first keeps the shared failure handling. The screen then
                        // gets a definite false, so it is not left waiting for the article.
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onGetArticleDetail(false, null);
                    }
                }, new BaseErrorAction<IForumDetailsContract.View>(this) {
                    @Override
                    public void onError(IForumDetailsContract.View view, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, e, onRetryClickListener);
                        view.hideLoading();
                        view.onGetArticleDetail(false, null);
                    }
                });
    }
}
