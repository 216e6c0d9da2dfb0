/*
 * Shows a paged two-column grid of videos for one tag and loads the next page when the user pulls
 * up at the bottom. newInstance stores the tag and a position in the arguments, onCreate reads
 * them back, onCreateView builds the view once and keeps it, and loadData asks for page 1 on the
 * first load only. Each successful response is appended to mData, the list the adapter draws from.
 * A tap hands the whole accumulated list, the tapped index, the tag and the current page to
 * VideoActivity.
 */
package com.car.shop.master.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.common.base.BaseFragment;
import com.android.common.loader.LoaderFactory;
import com.android.common.utils.ResUtils;
import com.android.common.utils.SizeUtils;
import com.car.shop.master.R;
import com.car.shop.master.bean.VideoBean;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.VideoActivity;
import com.car.shop.master.view.GridLayoutManagerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class VideoFragment extends BaseFragment {


    private View mRootView;
    private RecyclerView mRvVideoContent;
    /**
     * Used only as the root view's tag; 4 applies when no arguments were given.
     */
    private int mPosition = 4;
    private int mTagPosition = 0;
    private SmartRefreshLayout mSlVideoLoadMore;
    private BaseQuickAdapter<VideoBean.DataBean.VideosBean, BaseViewHolder> mAdapter;
    /**
     * One-based page number sent with each request; it is also passed to VideoActivity on a tap.
     */
    private int mPage = 1;
    /**
     * The adapter is built over this same list, so addAll followed by notifyDataSetChanged updates
     * the grid. Items are only appended, never cleared, so pages accumulate.
     */
    private ArrayList<VideoBean.DataBean.VideosBean> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The fallback values equal the field initialisers, so a missing key leaves the field
            // as it was.
            mTagPosition = bundle.getInt("video_tag", 0);
            mPosition = bundle.getInt("video_position", 4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Later calls return the cached view and skip initView, so listeners and the adapter are
        // set up only once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_video, null);
            mRootView.setTag(mPosition);
            initView();
        }
        return mRootView;
    }

    private void initView() {
        mRvVideoContent = (RecyclerView) mRootView.findViewById(R.id.rv_video_content);
        mSlVideoLoadMore = (SmartRefreshLayout) mRootView.findViewById(R.id.sl_video_load_more);
        mSlVideoLoadMore.setEnableOverScrollBounce(false);
        // With refresh off and a zero-height header, only load-more at the bottom works, and page
        // 1 is never fetched again.
        mSlVideoLoadMore.setEnableRefresh(false);
        mSlVideoLoadMore.setHeaderHeight(0);
        mSlVideoLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request. The next call fetches the following page,
                // not the current one again, unless the request failed: then the page steps back
                // and the failed page is asked for again.
                mPage++;
                getVideos();
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        mRvVideoContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new BaseQuickAdapter<VideoBean.DataBean.VideosBean, BaseViewHolder>(R.layout.item_fragment_video, mData) {
            @Override
            protected void convert(BaseViewHolder helper, VideoBean.DataBean.VideosBean item) {
                helper.setText(R.id.tv_fragment_video_user_name, item.getShop_name())
                        .setText(R.id.tv_fragment_video_content, item.getName())
                        .setText(R.id.tv_fragment_video_num, String.format("%1$s播放", item.getViews()));
                String imgUrl = item.getImage();
                // With an empty URL the image view is left as it was.
                if (!TextUtils.isEmpty(imgUrl)) {
                    LoaderFactory.getLoader().loadNet(((ImageView) helper.getView(R.id.iv_item_fragment_video_img)), imgUrl);
                }
                String userImg = item.getAvatar();
                if (!TextUtils.isEmpty(userImg)) {
                    LoaderFactory.getLoader().loadNet(((ImageView) helper.getView(R.id.tv_fragment_video_user_img)), userImg);
                } else {
                    helper.setImageResource(R.id.tv_fragment_video_user_img, R.mipmap.icon_app);
                }
            }
        };

        mRvVideoContent.addItemDecoration(new GridLayoutManagerItemDecoration(SizeUtils.dp2px(2), ResUtils.getColor(R.color.color_white)));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The list passed holds every page loaded so far, so position indexes into all of
                // it.
                bundle.putParcelableArrayList("video_data", mData);
                bundle.putInt("video_tag", mTagPosition);
                bundle.putInt("play_position", position);
                bundle.putInt("video_page", mPage);
                startActivityEx(VideoActivity.class, bundle);
            }
        });
        mRvVideoContent.setAdapter(mAdapter);
    }

    @Override
    public void loadData(boolean firstLoad) {
        super.loadData(firstLoad);
        // Later loadData calls with firstLoad false fetch nothing.
        if (firstLoad) {
            getVideos();
        }
    }

    @SuppressLint("CheckResult")
    private void getVideos() {
        // The request sends the user id, a null second argument, the tag and mPage. The stream
        // goes through the base class's applySchedulers, which is given FragmentEvent.DESTROY.
        MasterApi.newInstance().getMasterService().getVideos(MasterSp.getUserId(), null, mTagPosition, mPage)
                .compose(applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new Consumer<VideoBean>() {
                    @Override
                    public void accept(VideoBean data) throws Exception {
                        // Both finish calls come first, so the load-more footer stops even when
                        // the response holds no videos.
                        mSlVideoLoadMore.finishLoadmore();
                        mSlVideoLoadMore.finishRefresh();
                        // A null or empty result adds nothing and leaves mPage raised, so the next
                        // load-more asks for the page after it.
                        if (data != null && data.getData() != null && data.getData().getVideos() != null
                                && !data.getData().getVideos().isEmpty()) {
                            mData.addAll(data.getData().getVideos());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mSlVideoLoadMore.finishLoadmore();
                        mSlVideoLoadMore.finishRefresh();
                        // Undoes the increment from onLoadmore. If page 1 fails, mPage drops to 0
                        // and the next load-more raises it back to 1.
                        mPage--;
                        showToast("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * The caller's tag selects which videos getVideos requests.
     */
    public static VideoFragment newInstance(int position, int tagPosition) {
        Bundle args = new Bundle();
        args.putInt("video_position", position);
        args.putInt("video_tag", tagPosition);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
