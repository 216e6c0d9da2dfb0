/*
 * Subclasses supply a layout id and an initView step. initView runs in onViewCreated, which comes
 * before onActivityCreated and so before the first loadData.
 */
package com.android.common.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that inflates {@link #getContentView()} and calls {@link #initView()} once its view
 * exists (before loadData).
 */
public abstract class BaseSubjectFragment extends BaseFragment {

    public abstract int getContentView();

    public abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        // Goes through getView(), so it works only between onCreateView and onDestroyView.
        return getView().findViewById(id);
    }
}
