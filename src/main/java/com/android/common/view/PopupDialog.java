package com.android.common.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.android.common.R;

/**
 * Dialog showing one layout. The layout's root keeps its own width/height; subclasses reach it
 * through {@link #mRootView} and the window through {@link #mWindow}.
 */
public class PopupDialog extends Dialog {

    protected Context mContext;
    protected View mRootView;
    protected Window mWindow;

    public PopupDialog(Context context, @LayoutRes int layoutId, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        mRootView = LayoutInflater.from(getContext()).inflate(layoutId, new FrameLayout(getContext()), false);
        setContentView(mRootView, mRootView.getLayoutParams());
        mWindow = getWindow();
    }

    /**
     * @param fullScreenStyle true uses the library's FullScreenDialog style, false the default
     *                        dialog theme
     */
    public PopupDialog(Context context, @LayoutRes int layoutId, boolean fullScreenStyle) {
        this(context, layoutId, fullScreenStyle ? R.style.FullScreenDialog : 0);
    }

    public void setGravity(int gravity) {
        mWindow.setGravity(gravity);
    }

    public void setWindowWidth(int width) {
        mWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setWindowAnimations(@StyleRes int resId) {
        mWindow.setWindowAnimations(resId);
    }
}
