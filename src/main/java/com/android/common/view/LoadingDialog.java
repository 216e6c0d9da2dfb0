package com.android.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.common.R;

/**
 * A small dialog with a spinner and an optional message.
 */
public class LoadingDialog extends Dialog {

    private TextView mTvMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonLoadingDialog);
        setContentView(R.layout.common_dialog_loading);
        setCanceledOnTouchOutside(false);
        mTvMessage = findViewById(R.id.common_tv_loading_message);
    }

    /**
     * Applies the option; null means no message and cancelable by back.
     */
    public void setOption(Option option) {
        String message = option == null ? null : option.message;
        mTvMessage.setText(message);
        mTvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        setCancelable(option == null || option.cancelable);
    }

    /**
     * What a loading dialog shows.
     */
    public static class Option {
        public String message;
        public boolean cancelable = true;
    }
}
