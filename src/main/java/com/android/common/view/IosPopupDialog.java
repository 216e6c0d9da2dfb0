/*
 * Builds a centered iOS-style alert on top of PopupDialog with three parts: a title or custom top
 * view, a message or custom center view, and up to two buttons. Setters only record content and
 * raise a flag for each part, and they return this so calls can be chained. Nothing becomes
 * visible until show() runs setLayout, which reads the flags and picks visibility, bottom padding
 * and button backgrounds. initView hides every part first, so a part shows only if its setter was
 * called before show().
 */
package com.android.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.common.R;
import com.android.common.utils.ResUtils;

/**
 * 仿ios的dialog样式
 * <p>
 * 有默认的标题，当设置了自定义的顶部时，标题隐藏
 * 当设置了自定义的中间部分时，消息隐藏
 */

public class IosPopupDialog extends PopupDialog {
    private ViewGroup mVgTopGroup;
    private TextView mTvTitle;
    private ViewGroup mVgCenterGroup;
    private TextView mTvMessage;
    private View mIvDivisionHor;
    private Button mBtnCancel;
    private Button mBtnConfirm;

    /**
     * Set from mContext by a cast in initView, so the context given to the constructor must be an
     * Activity or construction throws ClassCastException.
     */
    private Activity mActivity;
    private Dialog mDialog;

    //显示标题
    private boolean mIsShowTitle;
    //显示内容
    private boolean mIsShowMessage;
    //显示自定义顶部
    private boolean mIsShowTopGroup;
    //显示自定义中间部分
    private boolean mIsShowCenterGroup;
    //显示取消
    private boolean mIsShowCancel;
    //显示确认
    private boolean mIsShowConfirm;


    public IosPopupDialog(Context context) {
        super(context, R.layout.ios_popup_dialog_view_alertdialog, R.style.FullScreenDialog);
        initView();
    }

    private void initView() {
        // Kept as a field so the anonymous click listeners below can dismiss the dialog, since
        // inside those classes this refers to the listener.
        mDialog = this;
        mActivity = ((Activity) mContext);
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mVgTopGroup = mRootView.findViewById(R.id.fl_top);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mVgCenterGroup = mRootView.findViewById(R.id.fl_center);
        mTvMessage = mRootView.findViewById(R.id.tv_message);
        mIvDivisionHor = findViewById(R.id.v_division_hor);
        mBtnCancel = mRootView.findViewById(R.id.btn_cancel);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);

        // setLayout only ever switches parts to VISIBLE, so these GONE defaults decide what stays
        // hidden when a flag is never set.
        mVgTopGroup.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.GONE);
        mVgCenterGroup.setVisibility(View.GONE);
        mTvMessage.setVisibility(View.GONE);
        mIvDivisionHor.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
        mBtnConfirm.setVisibility(View.GONE);
    }

    /**
     * 设置标题
     */
    public IosPopupDialog setTitle(String title) {
        // The flag is raised even for null or empty text, which keeps the current title text. The
        // flag also stops setLayout from putting in its default title.
        mIsShowTitle = true;
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);

        }
        return this;
    }

    /**
     * 设置标题
     */
    public IosPopupDialog setTitle(String title, @ColorRes int titleColorId, float titleTextSize) {
        // Color and size are applied only with non-empty text; setTextSize(float) reads the size
        // in scaled pixels.
        mIsShowTitle = true;
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
            mTvTitle.setTextSize(titleTextSize);
            mTvTitle.setTextColor(ResUtils.getColor(titleColorId));
        }
        return this;
    }

    /**
     * 设置内容
     */
    public IosPopupDialog setMessage(String message) {
        // As with the title, empty text still shows the message view with whatever text it already
        // holds.
        mIsShowMessage = true;
        if (!TextUtils.isEmpty(message)) {
            mTvMessage.setText(message);
        }
        return this;
    }

    /**
     * 设置内容
     */
    public IosPopupDialog setMessage(String message, @ColorRes int messageColorId, float messageTextSize) {
        mIsShowMessage = true;
        if (!TextUtils.isEmpty(message)) {
            mTvMessage.setText(message);
            mTvMessage.setTextSize(messageTextSize);
            mTvMessage.setTextColor(ResUtils.getColor(messageColorId));
        }
        return this;
    }

    /**
     * 设置内容
     */
    public IosPopupDialog setMessage(@StringRes int messageId) {
        // The resource is resolved through the activity; toString drops any styled spans from the
        // resource text.
        return setMessage(mActivity.getText(messageId).toString());
    }

    /**
     * 设置内容的对齐方式
     */
    public IosPopupDialog setMessageGravity(int gravity) {
        // Affects only the built-in message view, not a custom center view.
        mTvMessage.setGravity(gravity);
        return this;
    }

    /**
     * 设置自定义的顶部
     */
    public IosPopupDialog setTopView(View view) {
        // A null view is ignored and leaves the flag unset. Each call appends another child, so
        // repeated calls stack views instead of replacing them.
        if (view != null) {
            mVgTopGroup.addView(view);
            mIsShowTopGroup = true;
        }
        return this;
    }

    /**
     * 设置自定义的顶部
     */
    public IosPopupDialog setTopView(@LayoutRes int layoutId) {
        if (mActivity != null) {
            return setTopView(mActivity.getLayoutInflater(), layoutId);
        }
        return this;
    }

    /**
     * 设置自定义的顶部
     */
    public IosPopupDialog setTopView(LayoutInflater layoutInflater, @LayoutRes int layoutId) {
        if (layoutInflater != null) {
            // Inflating with the group as parent but without attaching gives the view FrameLayout
            // layout params from its XML, so the cast below works and gravity can be set before it
            // is added.
            View view = layoutInflater.inflate(layoutId, mVgTopGroup, false);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            mVgTopGroup.addView(view, layoutParams);
            mIsShowTopGroup = true;
        }
        return this;
    }

    /**
     * 设置自定义的中间部分
     */
    public IosPopupDialog setCenterView(View view) {
        if (view != null) {
            // Same rules as setTopView(View): null is ignored and each call adds one more child.
            mVgCenterGroup.addView(view);
            mIsShowCenterGroup = true;
        }
        return this;
    }

    /**
     * 设置自定义的中间部分
     */
    public IosPopupDialog setCenterView(@LayoutRes int layoutId) {
        if (mActivity != null) {
            return setCenterView(mActivity.getLayoutInflater(), layoutId);
        }
        return this;
    }

    /**
     * 设置自定义的中间部分
     */
    public IosPopupDialog setCenterView(LayoutInflater layoutInflater, @LayoutRes int layoutId) {
        if (layoutInflater != null) {
            // Same inflate-then-add steps as the top group, centering the inflated view inside the
            // center group.
            View view = layoutInflater.inflate(layoutId, mVgCenterGroup, false);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            mVgCenterGroup.addView(view, layoutParams);
            mIsShowCenterGroup = true;
        }

        return this;
    }

    /**
     * 按钮的设置
     *
     * @param strId 文字ID
     */
    public IosPopupDialog setNegativeButton(@StringRes int strId, final View.OnClickListener listener) {
        // The resource and plain-text overloads both dismiss the dialog after the listener runs.
        return setNegativeButton(mActivity.getText(strId).toString(), true, listener);
    }

    /**
     * 按钮的设置
     */
    public IosPopupDialog setNegativeButton(String text, final View.OnClickListener listener) {
        return setNegativeButton(text, true, listener);
    }

    /**
     * 按钮的设置
     */
    public IosPopupDialog setNegativeButton(String text, final boolean isDismiss, final View.OnClickListener listener) {
        // Calling this again replaces the text and the click handler. On click the listener runs
        // first, then the dialog is dismissed only if isDismiss is true; with false the caller
        // must dismiss it. A null listener gives a button that only dismisses.
        mIsShowCancel = true;
        mBtnCancel.setText(text);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (isDismiss) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * 按钮的设置
     */
    public IosPopupDialog setPositiveButton(@StringRes int strId, final View.OnClickListener listener) {
        return setPositiveButton(mActivity.getText(strId).toString(), true, listener);
    }

    /**
     * 按钮的设置
     */
    public IosPopupDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return setPositiveButton(text, true, listener);
    }

    /**
     * 按钮的设置
     */
    public IosPopupDialog setPositiveButton(String text, final boolean isDismiss, final View.OnClickListener listener) {
        // Mirrors setNegativeButton for the confirm button, with the same listener-then-dismiss
        // order.
        mIsShowConfirm = true;
        mBtnConfirm.setText(text);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (isDismiss) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    @Override
    public void show() {
        // Layout must be settled before the base show() displays the window. The flags are never
        // reset, so showing again keeps everything set before.
        setLayout();
        super.show();
    }

    private void setLayout() {
        // With neither title nor message requested, the title view falls back to the default text
        // set here.
        if (!mIsShowTitle && !mIsShowMessage) {
            mTvTitle.setText("提示");
            mTvTitle.setVisibility(View.VISIBLE);
        }
        if (mIsShowTitle) {
            mVgTopGroup.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
        }
        // Runs after the title block so a custom top view wins: with both flags set, the title is
        // hidden again.
        if (mIsShowTopGroup) {
            mVgTopGroup.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
        }
        if (mIsShowMessage) {
            mVgCenterGroup.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.VISIBLE);
        }
        // Same order rule as the top: a custom center view hides the message even when a message
        // was also set.
        if (mIsShowCenterGroup) {
            mVgCenterGroup.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.GONE);
        }
        // With no buttons, extra bottom padding goes on the lowest shown part. For example, only
        // setTitle pads the top group, while setTitle plus setMessage pads the center group.
        if (!mIsShowCancel && !mIsShowConfirm) {
            if (!mIsShowMessage && !mIsShowCenterGroup) {
                mVgTopGroup.setPadding(0, 0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            } else {
                mVgCenterGroup.setPadding(0, 0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            }
        }
        // These three checks cannot overlap. With both buttons, confirm gets the right background
        // and cancel the left. The divider shows whenever at least one button does.
        if (mIsShowConfirm && mIsShowCancel) {
            mIvDivisionHor.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnConfirm.setBackgroundResource(R.drawable.ios_popup_dialog_right_selector);
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setBackgroundResource(R.drawable.ios_popup_dialog_left_selector);
        }
        // A lone button, confirm here or cancel below, gets the single background instead of a
        // left or right one.
        if (mIsShowConfirm && !mIsShowCancel) {
            mIvDivisionHor.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnConfirm.setBackgroundResource(R.drawable.ios_popup_dialog_single_selector);
        }
        if (!mIsShowConfirm && mIsShowCancel) {
            mIvDivisionHor.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setBackgroundResource(R.drawable.ios_popup_dialog_single_selector);
        }
    }
}
