/*
 * Shows videos full screen in a vertical RecyclerView and plays the page that is fully visible.
 * onCreate fills mData from the Intent Bundle and posts the first play so the rows exist. Each
 * scroll callback calls play, which moves the shared ListPlayer into that row, reports the view
 * and, on the last row, asks for the next page. The presenter's callbacks append pages and update
 * likes in mData. The lifecycle methods pause, resume and finally destroy the shared player.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.common.base.BaseMVPActicity;
import com.car.shop.master.R;
import com.car.shop.master.adapter.VideoAdapter;
import com.car.shop.master.bean.VideoBean;
import com.car.shop.master.bean.VideoDetailsBean;
import com.car.shop.master.listener.OnVideoListener;
import com.car.shop.master.mvp.contract.IVideoContract;
import com.car.shop.master.mvp.presenter.VideoPresenter;
import com.car.shop.master.play.ListPlayer;
import com.car.shop.master.sp.MasterSp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kk.taurus.playerbase.entity.DataSource;

import java.util.ArrayList;

/**
 * Full-screen videos, one per page, swiped vertically. Opens on the tapped video of the list it was
 * given and plays whichever page settles; reaching the last page loads the next page of the same
 * list (tag 0 = the user's own videos).
 */
public class VideoActivity extends BaseMVPActicity<IVideoContract.View, VideoPresenter>
        implements IVideoContract.View, OnVideoListener {

    private RecyclerView mRvVideoContent;
    private VideoAdapter mAdapter;
    /**
     * Passed to the adapter. Later pages are appended here and followed by notifyDataSetChanged.
     */
    private ArrayList<VideoBean.DataBean.VideosBean> mData = new ArrayList<>();
    /**
     * With 0, getVideos also receives the user id as its second argument; any other tag sends null
     * there.
     */
    private int mTag;
    /**
     * The last page already held. It starts at the Bundle's video_page, which defaults to 1.
     */
    private int mPage;
    /** The page that is playing, -1 before the first. */
    private int mPlayPosition = -1;
    /** The page whose like is being sent; onVideoThumb reports no position. */
    private int mThumbPosition;

    @Override
    public int getContentView() {
        return R.layout.activity_video;
    }

    @Override
    protected VideoPresenter createPresenter() {
        return new VideoPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        int startPosition = 0;
        if (bundle != null) {
            ArrayList<VideoBean.DataBean.VideosBean> data = bundle.getParcelableArrayList("video_data");
            if (data != null) {
                mData.addAll(data);
            }
            mTag = bundle.getInt("video_tag", 0);
            startPosition = bundle.getInt("play_position", 0);
            mPage = bundle.getInt("video_page", 1);
        }
        mRvVideoContent = findViewById(R.id.rv_video_content);
        // VideoAdapter needs the layout manager in place before it is attached.
        mRvVideoContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoAdapter(mData, startPosition);
        mAdapter.setListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_cover_controller_love) {
                    // A thumbed value above 0 means the video is already liked, so no request is
                    // sent.
                    if (mData.get(position).getThumbed() > 0) {
                        showToast("已经点过赞了");
                    } else {
                        mThumbPosition = position;
                        mPresenter.videoThumb(MasterSp.getUserId(), mData.get(position).getId());
                    }
                }
            }
        });
        mRvVideoContent.setAdapter(mAdapter);
        final int first = startPosition;
        // Posting waits until after layout, when findViewHolderForAdapterPosition can find the
        // row. Called directly, it would get null and play nothing.
        mRvVideoContent.post(new Runnable() {
            @Override
            public void run() {
                play(first);
            }
        });
    }

    private void play(int position) {
        // The holder is null when the row is not laid out; play then does nothing until the next
        // scroll callback.
        RecyclerView.ViewHolder holder = mRvVideoContent.findViewHolderForAdapterPosition(position);
        if (holder == null || position == mPlayPosition) {
            return;
        }
        mPlayPosition = position;
        VideoBean.DataBean.VideosBean video = mData.get(position);
        ListPlayer.get().attachContainer((ViewGroup) holder.itemView);
        ListPlayer.get().play(new DataSource(video.getHref()));
        // Tells the server the video was watched; the detail itself is not used.
        mPresenter.getVideoDetail(MasterSp.getUserId(), video.getId(), position);
        // On the last page the next page is requested. For example, with 10 videos from page 1,
        // settling on index 9 asks for page 2.
        if (position == mData.size() - 1) {
            mPresenter.getVideos(MasterSp.getUserId(), mTag == 0 ? MasterSp.getUserId() : null, mTag, mPage + 1);
        }
    }

    @Override
    public void onScrollStateChanged(LinearLayoutManager manager) {
        // The first fully visible position is the page that filled the screen, and play ignores it
        // if it is already playing.
        play(manager.findFirstCompletelyVisibleItemPosition());
    }

    @Override
    public void onScrolled() {
    }

    @Override
    public void onGetVideos(boolean success, VideoBean bean) {
        // An empty page leaves mPage, so reaching the end again asks for the same page.
        if (success && bean.getData() != null && bean.getData().getVideos() != null
                && !bean.getData().getVideos().isEmpty()) {
            mPage++;
            mData.addAll(bean.getData().getVideos());
            // Appending at the end keeps existing positions, so mPlayPosition and mThumbPosition
            // still point at the same videos.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVideoThumb(boolean success) {
        if (success) {
            VideoBean.DataBean.VideosBean video = mData.get(mThumbPosition);
            // Only the local copy changes. thumbed marks the video as liked, and the count goes up
            // by one, for example from 5 to 6, without a refetch.
            video.setThumbed(1);
            video.setThumbs(video.getThumbs() + 1);
            mAdapter.notifyItemChanged(mThumbPosition);
        }
    }

    @Override
    public void onGetVideoDetail(boolean success, VideoDetailsBean bean, int position) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        ListPlayer.get().attachActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the player is started or paused; in any other state there is nothing
        // to resume.
        if (ListPlayer.get().isInPlaybackState()) {
            ListPlayer.get().resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ListPlayer.get().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy also clears the shared instance, so the next ListPlayer.get() anywhere builds a
        // fresh player.
        ListPlayer.get().destroy();
    }
}
