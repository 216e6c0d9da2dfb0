package com.android.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Fragment with a presenter: {@link #createPresenter()} (may be null) is attached in onCreate and
 * detached in onDestroy.
 */
public abstract class BaseMVPFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseSubjectFragment {

    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
