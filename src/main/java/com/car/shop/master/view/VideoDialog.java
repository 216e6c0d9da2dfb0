/*
 * Bottom-anchored dialog that asks for a title for a piece of media. showDialog stores an
 * ImgAndVideoBean and shows the window. A send with a non-empty trimmed title passes the title and
 * that bean to OnPostVieoClickListener.clickSend, then resets both and closes. Cancel and back
 * only dismiss, so the stored bean stays until the next showDialog replaces it. The dismiss
 * listener does nothing.
 */
package com.car.shop.master.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.android.common.view.PopupDialog;
import com.car.shop.master.R;
import com.car.shop.master.bean.ImgAndVideoBean;
import com.car.shop.master.listener.OnPostVieoClickListener;

public class VideoDialog extends PopupDialog implements View.OnClickListener {
    private TextView mTvReplyCancel;
    private TextView mTvReplyReply;
    private TextView mTvReplySend;
    private EditText mEtReplyReplyContent;

    private ImageView mIvReplyChooseCamera;
    private ImageView mIvReplyChoosePhoto;
    private ImageView mIvReplyChooseSmile;

    private Context mContext;

    /**
     * Null-checked before use; without it a send still clears state and closes.
     */
    private OnPostVieoClickListener onPostVieoClickListener;

    public void setOnPostVieoClickListener(OnPostVieoClickListener onPostVieoClickListener) {
        this.onPostVieoClickListener = onPostVieoClickListener;
    }

    public VideoDialog(Context context) {
        super(context, R.layout.pop_video, R.style.inputDialog);
        initView();
        mContext = context;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_reply_cancel) {
            dismiss();

        } else if (id == R.id.tv_reply_send) {
            String content = mEtReplyReplyContent.getEditableText().toString().trim();
            // Empty title shows a toast and leaves the dialog open with its bean and text
            // unchanged.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShort("请输入标题");
            } else {
                if (onPostVieoClickListener != null) {
                    // The bean is whatever the last showDialog stored, including null if null was
                    // passed.
                    onPostVieoClickListener.clickSend(content, imgAndVideoBean);
                }
                // Bean and text are reset before closing so the same instance starts empty on its
                // next use.
                imgAndVideoBean = null;
                mEtReplyReplyContent.setText("");
                dismiss();
            }
        }
    }

    private void initView() {
        setGravity(Gravity.BOTTOM);
        setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setWindowAnimations(R.style.Pay);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the first back press dismisses; returning false lets default key handling
                // continue.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
        mTvReplyCancel = (TextView) mRootView.findViewById(R.id.tv_reply_cancel);
        mTvReplyCancel.setOnClickListener(this);

        mTvReplyReply = (TextView) mRootView.findViewById(R.id.tv_reply_reply);
        mTvReplySend = (TextView) mRootView.findViewById(R.id.tv_reply_send);
        mTvReplySend.setOnClickListener(this);

        mEtReplyReplyContent = (EditText) mRootView.findViewById(R.id.et_reply_reply_content);
        mEtReplyReplyContent.setFocusable(true);
        mEtReplyReplyContent.setFocusableInTouchMode(true);
        mEtReplyReplyContent.requestFocus();

        mIvReplyChooseCamera = (ImageView) mRootView.findViewById(R.id.iv_reply_choose_camera);
        mIvReplyChooseCamera.setOnClickListener(this);

        mIvReplyChoosePhoto = (ImageView) mRootView.findViewById(R.id.iv_reply_choose_photo);
        mIvReplyChoosePhoto.setOnClickListener(this);

        mIvReplyChooseSmile = (ImageView) mRootView.findViewById(R.id.iv_reply_choose_smile);
        mIvReplyChooseSmile.setOnClickListener(this);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Media for the current showing: set only by showDialog and reset only after a successful
     * send.
     */
    private ImgAndVideoBean imgAndVideoBean;

    /**
     * Each call overwrites any bean an earlier showing left after a cancel.
     */
    public void showDialog(ImgAndVideoBean bean) {
        imgAndVideoBean = bean;
        show();
    }
}
