package com.android.common.base;

/**
 * Presenter holding its view between attachView and detachView; getView() is null otherwise.
 */
public class BasePresenter<V extends BaseView> {

    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}
