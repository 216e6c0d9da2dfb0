package com.android.common.network.base;

import com.android.common.base.BasePresenter;
import com.android.common.base.BaseView;

/**
 * Error consumer for a presenter's requests: hides the loading and hands the error to
 * {@link #onError(BaseView, Throwable, OnRetryClickListener)} while the view is attached.
 */
public class BaseErrorAction<V extends BaseView> extends BaseModuleErrorAction {

    private BasePresenter<V> mPresenter;

    public BaseErrorAction(BasePresenter<V> presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(Throwable throwable) {
        V view = mPresenter.getView();
        if (view != null) {
            view.hideLoading();
            onError(view, throwable, null);
        }
    }

    /**
     * Shows an error toast; subclasses may override.
     */
    public void onError(V view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
        view.showToast("网络异常，请稍后重试");
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
