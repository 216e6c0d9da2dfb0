/*
 * Bottom-anchored input dialog for writing a post. It takes trimmed text and passes taps on send,
 * camera, photo and smile to an OnReplyClickListener, closing itself after each tap. The
 * constructor builds the window and wires the views through initView. Callers attach a listener,
 * may preset text with setContent, then call showDialog. Every close goes through dismiss, whose
 * listener empties the field and reports onDiaLogDis, so a send yields onClickSend followed by
 * onDiaLogDis.
 */
package com.car.shop.master.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.view.PopupDialog;
import com.car.shop.master.R;
import com.car.shop.master.listener.OnReplyClickListener;

public class PostDialog extends PopupDialog implements View.OnClickListener {
    private TextView mTvReplyCancel;
    private TextView mTvReplyReply;
    private TextView mTvReplySend;
    private EditText mEtReplyReplyContent;

    private ImageView mIvReplyChooseCamera;
    private ImageView mIvReplyChoosePhoto;
    private ImageView mIvReplyChooseSmile;

    private Context mContext;
    /**
     * Receives all button events and the dismiss notice; every call site checks it for null, so
     * without a listener taps just close the dialog.
     */
    private OnReplyClickListener onReplyClickListener;

    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener;
    }

    /**
     * The field exists from construction, so this can run before showDialog; the dismiss listener
     * empties it, so preset text lasts only until the next close.
     */
    public void setContent(String content) {
        mEtReplyReplyContent.setText(content);
    }

    public PostDialog(Context context) {
        // initView looks up views in the inherited mRootView, so it runs only after the superclass
        // has been given the pop_post layout.
        super(context, R.layout.pop_post, R.style.inputDialog);
        initView();
        mContext = context;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_post_cancel) {
            dismiss();

        } else if (id == R.id.tv_post_sure) {
            // Trimmed but not checked for emptiness, so input of only spaces reaches onClickSend
            // as an empty string.
            String content = mEtReplyReplyContent.getEditableText().toString().trim();
            if (onReplyClickListener != null) {
                onReplyClickListener.onClickSend(content);
            }
            // The dismiss listener clears the field again and then fires onDiaLogDis, so the
            // listener always sees onClickSend before onDiaLogDis.
            mEtReplyReplyContent.setText("");
            dismiss();

        } else if (id == R.id.iv_post_choose_camera) {
            if (onReplyClickListener != null) {
                onReplyClickListener.onClickCamera();
            }
            dismiss();

        } else if (id == R.id.iv_post_choose_photo) {
            if (onReplyClickListener != null) {
                onReplyClickListener.onClickPhoto();
            }
            dismiss();

        } else if (id == R.id.iv_post_choose_smile) {
            if (onReplyClickListener != null) {
                onReplyClickListener.onClickSmile();
            }
            dismiss();

        }
    }

    private void initView() {
        setGravity(Gravity.BOTTOM);
        setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setWindowAnimations(R.style.Pay);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the first back press dismisses; returning false leaves the key unconsumed
                // so the dialog's default handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
        mTvReplyCancel = (TextView) mRootView.findViewById(R.id.tv_post_cancel);
        mTvReplyCancel.setOnClickListener(this);

        mTvReplyReply = (TextView) mRootView.findViewById(R.id.tv_post_reply);
        mTvReplySend = (TextView) mRootView.findViewById(R.id.tv_post_sure);
        mTvReplySend.setOnClickListener(this);

        mEtReplyReplyContent = (EditText) mRootView.findViewById(R.id.et_post_content);
        mEtReplyReplyContent.setFocusable(true);
        mEtReplyReplyContent.setFocusableInTouchMode(true);
        mEtReplyReplyContent.requestFocus();

        mIvReplyChooseCamera = (ImageView) mRootView.findViewById(R.id.iv_post_choose_camera);
        mIvReplyChooseCamera.setOnClickListener(this);

        mIvReplyChoosePhoto = (ImageView) mRootView.findViewById(R.id.iv_post_choose_photo);
        mIvReplyChoosePhoto.setOnClickListener(this);

        mIvReplyChooseSmile = (ImageView) mRootView.findViewById(R.id.iv_post_choose_smile);
        mIvReplyChooseSmile.setOnClickListener(this);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancel, send, the three media buttons and back all end here, so each dismissal
                // empties the field and reports onDiaLogDis once.
                mEtReplyReplyContent.setText("");
                if (onReplyClickListener != null) {
                    onReplyClickListener.onDiaLogDis();
                }
            }
        });
    }


    public void showDialog() {
        show();
    }
}
