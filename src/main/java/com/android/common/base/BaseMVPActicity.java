package com.android.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Screen with a presenter: {@link #createPresenter()} (may be null) is attached in onCreate,
 * after the content view is set, and detached in onDestroy.
 */
public abstract class BaseMVPActicity<V extends BaseView, P extends BasePresenter<V>> extends BaseSubjectActivity {

    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
