/*
 * Shows the current user's videos in a two-column grid that loads more when the user pulls up. The
 * first page is requested in onCreate, and each load-more gesture requests the next page.
 * onGetVideos appends the results to mData, which the adapter displays directly. Tapping a video
 * passes the whole loaded list, the tapped position and the current page to VideoActivity.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.common.base.BaseMVPActicity;
import com.android.common.loader.LoaderFactory;
import com.android.common.utils.ResUtils;
import com.android.common.utils.SizeUtils;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.VideoBean;
import com.car.shop.master.mvp.contract.IPostVideoContract;
import com.car.shop.master.mvp.presenter.PostVideoPresenter;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.view.GridLayoutManagerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;

public class PostVideoActivity extends BaseMVPActicity<IPostVideoContract.View, PostVideoPresenter> implements IPostVideoContract.View {

    private RecyclerView mRvPostVideoContent;
    private SmartRefreshLayout mSlPostVideoLoadMore;

    private BaseQuickAdapter<VideoBean.DataBean.VideosBean, BaseViewHolder> mAdapter;
    /**
     * Backing list shared with the adapter; pages are only appended to it and it is never cleared.
     */
    private ArrayList<VideoBean.DataBean.VideosBean> mData = new ArrayList<>();
    /**
     * Pages start at 1. Each load-more request asks for the next page; a failed one is asked for
     * again.
     */
    private int mPage = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_my_post_video;
    }

    @Override
    public void onGetVideos(boolean isSuccess, VideoBean data) {

        // Stops the load-more spinner whether or not the request succeeded.
        mSlPostVideoLoadMore.finishLoadmore();

        if (isSuccess) {
            // The new page is added after the existing items, then the whole grid is redrawn.
            mData.addAll(data.getData().getVideos());

            mAdapter.notifyDataSetChanged();
        } else {
            // Undoes the increment made by the load-more listener.
            mPage--;
        }
    }

    @Override
    protected PostVideoPresenter createPresenter() {
        return new PostVideoPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // The user id is passed as both of the first two arguments, followed by 0 and the starting
        // page; the result arrives in onGetVideos.
        mPresenter.getVideos(MasterSp.getUserId(), MasterSp.getUserId(), 0, mPage);
    }

    private void initView() {
        TitleBuilder.getTitleBarView(this).setTitleMainText("我的视频").setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRvPostVideoContent = (RecyclerView) findViewById(R.id.rv_post_video_content);
        mSlPostVideoLoadMore = (SmartRefreshLayout) findViewById(R.id.sl_post_video_load_more);

        // Pull-to-refresh and its header are turned off, which leaves load-more as the only
        // gesture.
        mSlPostVideoLoadMore.setEnableOverScrollBounce(false);
        mSlPostVideoLoadMore.setEnableRefresh(false);
        mSlPostVideoLoadMore.setHeaderHeight(0);

        mSlPostVideoLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Increments before the request so mPage names the page in flight; onGetVideos
                // rolls it back if the request fails.
                mPage = mPage + 1;
                mPresenter.getVideos(MasterSp.getUserId(), MasterSp.getUserId(), 0, mPage);
            }
        });

        initAdapter();
    }

    private void initAdapter() {
        mRvPostVideoContent.setLayoutManager(new GridLayoutManager(getContext(), 2));

        mAdapter = new BaseQuickAdapter<VideoBean.DataBean.VideosBean, BaseViewHolder>(R.layout.item_fragment_video, mData) {
            @Override
            protected void convert(BaseViewHolder helper, VideoBean.DataBean.VideosBean item) {
                // The view count is shown with a fixed suffix through the format string.
                helper.setText(R.id.tv_fragment_video_user_name, item.getShop_name())
                        .setText(R.id.tv_fragment_video_content, item.getName())
                        .setText(R.id.tv_fragment_video_num, String.format("%1$s播放", item.getViews()));

                String imgUrl = item.getImage();

                if (!TextUtils.isEmpty(imgUrl)) {
                    LoaderFactory.getLoader().loadNet((ImageView) helper.getView(R.id.iv_item_fragment_video_img), imgUrl);
                }

                String userImg = item.getAvatar();

                // An empty avatar falls back to the app icon, so recycled cells never keep another
                // user's picture.
                if (!TextUtils.isEmpty(userImg)) {
                    LoaderFactory.getLoader().loadNet((ImageView) helper.getView(R.id.tv_fragment_video_user_img), userImg);
                } else {
                    helper.setImageResource(R.id.tv_fragment_video_user_img , R.mipmap.icon_app);
                }

            }
        };

        // Adds 2dp of white spacing between grid cells.
        mRvPostVideoContent.addItemDecoration(new GridLayoutManagerItemDecoration(SizeUtils.dp2px(2), ResUtils.getColor(R.color.color_white)));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Bundle bundle = new Bundle();
                // Passes the full loaded list along with the tapped position, the current page and
                // a tag of 0.
                bundle.putParcelableArrayList("video_data", mData);
                bundle.putInt("video_tag", 0);
                bundle.putInt("play_position", position);
                bundle.putInt("video_page", mPage);

                startActivityEx(VideoActivity.class, bundle);
            }
        });

        mRvPostVideoContent.setAdapter(mAdapter);
    }
}
