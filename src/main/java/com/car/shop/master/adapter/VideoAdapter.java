/*
 * Drives a vertically paging video feed. Each item binds a cover image, the uploader's avatar, a
 * like icon, and share, view and like counts, and those three counters are exposed as child-click
 * targets. On attach, the list jumps to the starting position given to the constructor and becomes
 * a one-item-per-page pager. Scroll events go to an optional listener, which receives the layout
 * manager once scrolling settles so it can find the page now shown.
 */
package com.car.shop.master.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.loader.LoaderFactory;
import com.android.common.utils.ViewUtils;
import com.car.shop.master.R;
import com.car.shop.master.bean.VideoBean;
import com.car.shop.master.listener.OnVideoListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoBean.DataBean.VideosBean, BaseViewHolder> {

    /**
     * This is the index scrolled to when the adapter attaches; it is not updated as the user
     * pages.
     */
    private int playPosition = 0;
    private OnVideoListener listener;
    private RecyclerView mRvView;
    private LinearLayoutManager mLayoutManager;

    public VideoAdapter(@Nullable List<VideoBean.DataBean.VideosBean> data, int playPosition) {
        super(R.layout.cover_controller, data);

        this.playPosition = playPosition;
    }

    public void setListener(OnVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean.DataBean.VideosBean item) {
        LoaderFactory.getLoader().loadNet((ImageView) helper.getView(R.id.iv_cover_controller_video_img), item.getImage()); // 图片
        String userImg = item.getAvatar();
        // A null or empty avatar falls back to the app's round icon, so a recycled view never
        // keeps another item's avatar.
        if (!TextUtils.isEmpty(userImg)) {
            LoaderFactory.getLoader().loadNet((ImageView) helper.getView(R.id.cv_cover_controller_me), userImg); // 用户头像
        } else {
            helper.setImageResource(R.id.cv_cover_controller_me, R.mipmap.icon_app_round);
        }
        // Any positive thumbed value picks the red heart drawable; zero or a negative value picks
        // the plain one.
        if (item.getThumbed() > 0) {
            ViewUtils.setTextDrawable((TextView) helper.getView(R.id.tv_cover_controller_love), 0, R.drawable.icon_red_love, 0, 0);
        } else {
            ViewUtils.setTextDrawable((TextView) helper.getView(R.id.tv_cover_controller_love), 0, R.drawable.icon_video_love, 0, 0);
        }

        helper.setText(R.id.tv_cover_controller_content, item.getName())
                .setText(R.id.tv_cover_controller_title, item.getShop_name())
                .setText(R.id.tv_cover_controller_share, String.valueOf(item.getShares()))

                .setText(R.id.tv_cover_controller_hot, String.valueOf(item.getViews()))
                .setText(R.id.tv_cover_controller_love, String.valueOf(item.getThumbs()))

                .addOnClickListener(R.id.tv_cover_controller_love)
                .addOnClickListener(R.id.tv_cover_controller_share)
                .addOnClickListener(R.id.tv_cover_controller_hot);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRvView = recyclerView;
        // The cast requires the RecyclerView to already have a LinearLayoutManager when the
        // adapter is set; otherwise this line throws.
        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mLayoutManager.setInitialPrefetchItemCount(4);
        recyclerView.scrollToPosition(playPosition);

        // The snap helper settles each fling on a single item, giving one video per page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (listener != null) {
                    // On reaching idle, the listener gets the layout manager so it can locate the
                    // settled item; dragging and settling states, like every scroll step below,
                    // are reported through onScrolled.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        listener.onScrollStateChanged(mLayoutManager);
                    } else {
                        listener.onScrolled();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (listener != null) {
                    listener.onScrolled();
                }
            }
        });
    }
}
