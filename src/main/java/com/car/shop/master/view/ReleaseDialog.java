/*
 * Pop-up menu of four publishing choices for a BaseActivity. Each choice opens its screen and
 * closes the window. The post, transaction and recruitment entries start their activity at once.
 * The video entry first asks PermissionUtil for camera, audio and storage permissions, and only a
 * true result starts TranscribeActivity. The class only builds and sizes the window; the owner
 * decides where and when to show it.
 */
package com.car.shop.master.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.base.BaseActivity;
import com.android.common.utils.PermissionUtil;
import com.car.shop.master.R;
import com.car.shop.master.ui.PostPostActivity;
import com.car.shop.master.ui.PostTransactionActivity;
import com.car.shop.master.ui.RecruitmentActivity;
import com.car.shop.master.ui.TranscribeActivity;

import io.reactivex.functions.Consumer;

public class ReleaseDialog extends PopupWindow implements View.OnClickListener {
    /**
     * Typed as BaseActivity, not Context, because the video branch needs it for PermissionUtil and
     * showToast.
     */
    private BaseActivity mContext;
    private View mRootView;
    private TextView mTvPost, mTvResidual, mTvRecruitment, mTvVideo;

    public ReleaseDialog(BaseActivity context) {
        mContext = context;
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pop_release_post:
                Intent post = new Intent(mContext, PostPostActivity.class);
                post.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(post);
                // Dismiss follows startActivity in each direct entry, so the menu is gone when the
                // user returns.
                dismiss();
                break;
            case R.id.tv_pop_release_residual:
                Intent residual = new Intent(mContext, PostTransactionActivity.class);
                residual.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(residual);
                dismiss();
                break;
            case R.id.tv_pop_release_recruitment:
                Intent intent = new Intent(mContext, RecruitmentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.tv_pop_release_video:
                // The window stays open until PermissionUtil delivers its Boolean. True starts
                // TranscribeActivity and false shows a permission toast. dismiss runs in both
                // cases, so a refusal still closes the menu.
                PermissionUtil.getInstance().requestPermissions(mContext, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent video = new Intent(mContext, TranscribeActivity.class);
                            video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(video);
                        } else {
                            mContext.showToast("请打开权限");
                        }
                        dismiss();
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * Scans grantResults only, and the permissions array is not read. The first non-granted entry
     * shows the toast and returns false. An empty array returns true.
     */
    private boolean isAllGranted(String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                mContext.showToast("请打开权限");
                return false;
            }
        }

        return true;
    }

    private void initView() {
        // Inflated with a null parent, so layout params on the root tag of pop_release are not
        // applied; the size comes from setWidth and setHeight below.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.pop_release, null);
        mTvPost = (TextView) mRootView.findViewById(R.id.tv_pop_release_post);
        mTvResidual = (TextView) mRootView.findViewById(R.id.tv_pop_release_residual);
        mTvRecruitment = (TextView) mRootView.findViewById(R.id.tv_pop_release_recruitment);
        mTvVideo = (TextView) mRootView.findViewById(R.id.tv_pop_release_video);

        mTvPost.setOnClickListener(this);
        mTvResidual.setOnClickListener(this);
        mTvRecruitment.setOnClickListener(this);
        mTvVideo.setOnClickListener(this);

        setContentView(mRootView);
        // A non-focusable window does not take key focus, so back and other keys keep going to the
        // activity while it is shown.
        setFocusable(false);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
