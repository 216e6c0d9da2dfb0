/*
 * Contract a presenter's view fulfils: it supplies a context, its activity and a tag, shows
 * toasts, and shows or hides a loading dialog.
 */
package com.android.common.base;

import android.content.Context;

import com.android.common.view.LoadingDialog;

public interface BaseView {
    Context getContext();
    BaseActivity getBaseActivity();
    String TAG();
    void showToast(String toast);

    /**
     * 显示loading框
     */
    void showLoading();

    /**
     * 显示loading框
     * @param option loading对象
     */
    void showLoading(LoadingDialog.Option option);

    /**
     * 隐藏loading框
     */
    void hideLoading();
}
