/*
 * Bottom-anchored comment box that stays open after each send, so several replies can be written
 * in a row. Send forwards non-empty trimmed text to an OnReplyClickListener and clears the field.
 * The camera, photo and smile buttons only pass the tap on. Cancel and back dismiss the dialog,
 * and the dismiss listener reports onDiaLogDis. Text is cleared only after a successful send, so
 * an unsent draft survives closing.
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
import com.car.shop.master.listener.OnReplyClickListener;

public class ReplyDialog extends PopupDialog implements View.OnClickListener {
    private TextView mTvReplyCancel;
    private TextView mTvReplyReply;
    private TextView mTvReplySend;
    private EditText mEtReplyReplyContent;

    private ImageView mIvReplyChooseCamera;
    private ImageView mIvReplyChoosePhoto;
    private ImageView mIvReplyChooseSmile;

    private Context mContext;

    /**
     * Null-checked at every use, so the dialog works without a listener and events are dropped.
     */
    private OnReplyClickListener onReplyClickListener;

    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener;
    }

    public ReplyDialog(Context context) {
        super(context, R.layout.pop_reply, R.style.inputDialog);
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
            // Blank input is rejected with a toast, and the dialog and text stay as they are; for
            // example, input of only spaces trims to nothing and is refused.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShort("请输入评论内容");
            } else {
                if (onReplyClickListener != null) {
                    onReplyClickListener.onClickSend(content);
                }
                // Only the field is cleared and there is no dismiss, so the dialog stays up for
                // the next comment.
                mEtReplyReplyContent.setText("");
            }

        } else if (id == R.id.iv_reply_choose_camera) {
            // Media buttons only pass the tap on and leave the dialog open, so closing it is up to
            // the listener.
            if (onReplyClickListener != null) {
                onReplyClickListener.onClickCamera();
            }

        } else if (id == R.id.iv_reply_choose_photo) {
            if (onReplyClickListener != null) {
                onReplyClickListener.onClickPhoto();
            }

        } else if (id == R.id.iv_reply_choose_smile) {
            if (onReplyClickListener != null) {
                onReplyClickListener.onClickSmile();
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
                // The first back press dismisses the dialog; returning false lets the default key
                // handling run as well.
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
                // This listener does not clear the field, so text left by cancel or back reappears
                // on the next showDialog.
                if (onReplyClickListener != null) {
                    onReplyClickListener.onDiaLogDis();
                }
            }
        });
    }


    /**
     * Listener wiring is done in the constructor and setOnReplyClickListener, so this only shows
     * the window.
     */
    public void showDialog() {
        show();
    }
}
