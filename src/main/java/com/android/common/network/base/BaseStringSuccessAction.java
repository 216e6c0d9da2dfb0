/*
 * Presenter-aware consumer for StringResult responses. On arrival it asks the presenter for its
 * view; if present it hides loading, logs the end of the request, then calls onSuccess(view, data)
 * when the code equals the success code and onFail otherwise. The default onFail toasts the
 * message, or a fallback text when data is null.
 */
package com.android.common.network.base;

import com.android.common.base.BasePresenter;
import com.android.common.base.BaseSubjectActivity;
import com.android.common.base.BaseSubjectFragment;
import com.android.common.base.BaseView;
import com.android.common.utils.LogUtils;

public abstract class BaseStringSuccessAction<V extends BaseView> extends BaseModuleSuccessAction<StringResult> {

    public BaseStringSuccessAction(BasePresenter<V> presenter) {
        mPresenter = presenter;
    }

    private BasePresenter<V> mPresenter;

    @Override
    public void onSuccess(StringResult data) {

        V view = mPresenter.getView();
        // A detached view, null from getView, drops the result silently, leaving any loading
        // dialog shown.
        if (view != null) {
            processData(view, data);
            LogUtils.i("网络请求", "end");
            if (data.getCode() == data.getSuccessCode()) {
                onSuccess(view, data);
            } else {
                // The retry listener is always null from this path.
                this.onFail(view, data.getCode(), data, null);
            }
        }

    }

    private void processData(BaseView view, StringResult data) {
        view.hideLoading();
        if (view instanceof BaseSubjectActivity) {
            ((BaseSubjectActivity) view).hideLoading();
        } else if (view instanceof BaseSubjectFragment) {
            ((BaseSubjectFragment) view).hideLoading();
        }
    }

    /**
     * onFail可供继承类重写以便可以进行不同的处理
     */
    public void onFail(V view, int code, StringResult data, BaseSuccessAction.OnRetryClickListener onRetryClickListener) {
        if (view != null) {
            if (data != null) {
                view.showToast(data.getMessage());
            } else {
                view.showToast("数据异常");
            }
        }
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public abstract void onSuccess(V view, StringResult data);
}
