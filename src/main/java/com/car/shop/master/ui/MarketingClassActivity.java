/*
 * Shows a paged list of articles for one category, picked by the title passed in the intent
 * extras. onCreate builds the views and requests page 1, and each load-more gesture asks for the
 * next page. Results arrive in onGetForumList, which appends them to the list the adapter reads
 * from. Tapping an article opens ForumDetailsActivity with that article's id.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.loader.LoaderFactory;
import com.android.common.utils.SizeUtils;
import com.android.common.view.RecyclerDivider;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.ArticlesBean;
import com.car.shop.master.bean.ForumListBean;
import com.car.shop.master.mvp.contract.IMarketingClassContract;
import com.car.shop.master.mvp.presenter.MarketingClassPresenter;
import com.car.shop.master.sp.MasterSp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

@ActivityOption(reqLogin = true)
public class MarketingClassActivity extends BaseMVPActicity<IMarketingClassContract.View, MarketingClassPresenter>
        implements IMarketingClassContract.View {
    /**
     * Read from the class_title extra, defaulting to 营销课 when that key is absent, and left null
     * when there are no extras at all; besides the title bar it decides the category sent to the
     * presenter.
     */
    private String mTitle;
    private RecyclerView mRvContent;
    /**
     * Backing list shared with the adapter; pages are appended and never cleared, so it grows with
     * each successful load.
     */
    private List<ArticlesBean> mData = new ArrayList<>();
    private BaseQuickAdapter<ArticlesBean, BaseViewHolder> mAdapter;
    private SmartRefreshLayout mSlLoadMore;
    /**
     * Last page requested; starts at 1 and is raised before each load-more request.
     */
    private int mPage = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_marketing_class;
    }

    public void initView() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mTitle = data.getString("class_title", "营销课");
        }
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText(mTitle)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mRvContent = findViewById(R.id.rv_activity_marketing_class_content);
        mSlLoadMore = findViewById(R.id.sl_activity_marketing_class_load_more);
        // Pull-to-refresh is off and the header collapsed, leaving the layout only its load-more
        // footer.
        mSlLoadMore.setEnableOverScrollBounce(false);
        mSlLoadMore.setHeaderHeight(0);
        mSlLoadMore.setEnableRefresh(false);
        mSlLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page goes up before the request and onGetForumList lowers it on failure, so
                // a retry asks for the same page: page 2 fails, mPage returns to 1, the next swipe
                // requests 2 again.
                ++mPage;
                // Category "5" when the title equals 营销课 exactly, "8" for any other title,
                // including null.
                mPresenter.getForumList(MasterSp.getUserId(),
                        TextUtils.equals(mTitle, "营销课") ? "5" : "8",
                        mPage);
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<ArticlesBean, BaseViewHolder>(R.layout.item_marketing_class, mData) {
            @Override
            protected void convert(BaseViewHolder helper, ArticlesBean item) {
                // Second line joins page views and section title, so pv 120 with section X reads
                // "120浏览量 / X".
                helper.setText(R.id.tv_item_marketing_class_title, item.getTitle())
                        .setText(R.id.tv_item_marketing_class_num, String.format("%1$s浏览量 / %2$s", item.getPv(), item.getSection_title()));
                List<String> imgList = item.getImages();
                // Only the first image is loaded; a row without images skips the loader call.
                if (!imgList.isEmpty()) {
                    LoaderFactory.getLoader().loadNet((ImageView) helper.getView(R.id.cv_item_marketing_class_img), imgList.get(0));
                }
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped article's id is passed under forum_data.
                if (mData != null && !mData.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("forum_data", mData.get(position).getId());
                    startActivityEx(ForumDetailsActivity.class, bundle);
                }
            }
        });
        mRvContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL, 2, SizeUtils.dp2px(16)));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    public void onGetForumList(boolean success, ForumListBean data) {
        // The footer is closed on both outcomes so another load-more gesture can start.
        mSlLoadMore.finishLoadmore();
        if (success) {
            // Appends to the shared list and rebinds every row.
            mData.addAll(data.getData().getArticles());
            mAdapter.notifyDataSetChanged();
        } else {
            mPage--;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it reads mTitle, which picks the category below, and creates
        // the adapter that onGetForumList updates.
        initView();
        mPresenter.getForumList(MasterSp.getUserId(), TextUtils.equals(mTitle, "营销课") ? "5" : "8", mPage);
    }

    @Override
    protected MarketingClassPresenter createPresenter() {
        return new MarketingClassPresenter();
    }
}
