/*
 * Shows the articles of one forum tab as a list that grows one page at a time. The tab id and the
 * title come from the intent extras "child_tab" and "child_title". onCreate asks the presenter for
 * page 1, and each pull-up asks for the next page. onGetForumList appends the results to the list
 * that the adapter shows. Tapping a row opens ForumDetailsActivity with that article's id.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.SizeUtils;
import com.android.common.view.RecyclerDivider;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.adapter.ForumContentAdapter;
import com.car.shop.master.bean.ArticlesBean;
import com.car.shop.master.bean.ForumListBean;
import com.car.shop.master.mvp.contract.IForumChildContract;
import com.car.shop.master.mvp.presenter.ForumChildPresenter;
import com.car.shop.master.sp.MasterSp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛分类文章列表
 */
@ActivityOption(reqLogin = true)
public class ForumChildActivity extends BaseMVPActicity<IForumChildContract.View, ForumChildPresenter> implements IForumChildContract.View {

    // 论坛内容
    private RecyclerView mRvForumChildContent;
    // 论坛数据
    private List<ArticlesBean> mData = new ArrayList<>();
    /**
     * Built over mData itself, so adding to mData and calling notifyDataSetChanged is enough to
     * show new rows.
     */
    private ForumContentAdapter mAdapter;
    // 页码
    private int mPage = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_forum_child;
    }

    // 论坛加载更多
    private SmartRefreshLayout mSlForumChildLoadMore;
    // tab参数
    private String mTabId, mTitle;

    @Override
    public void onGetForumList(boolean isSuccess, ForumListBean data) {
        // Load-more is finished before the result is checked, so the spinner stops on success and
        // on failure alike.
        mSlForumChildLoadMore.finishLoadmore();
        if (isSuccess && data != null) {
            // Pages are only appended; nothing clears mData, because this screen has no refresh.
            mData.addAll(data.getData().getArticles());
            mAdapter.notifyDataSetChanged();
        } else {
            // The next load-more asks for the failed page again.
            mPage--;
        }
    }

    /**
     * The title bar reads mTitle, so onCreate takes it from the extras before this runs.
     */
    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setTitleMainText(mTitle);
        mRvForumChildContent = (RecyclerView) findViewById(R.id.rv_forum_child_content);
        mSlForumChildLoadMore = (SmartRefreshLayout) findViewById(R.id.sl_forum_child_load_more);
        // Bounce, header and pull-to-refresh are turned off, which leaves only pull-up load-more.
        mSlForumChildLoadMore.setEnableOverScrollBounce(false);
        mSlForumChildLoadMore.setHeaderHeight(0);
        mSlForumChildLoadMore.setEnableRefresh(false);
        mSlForumChildLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request, so the first load-more asks for
                // page 2. A failed request lowers it again.
                mPage++;
                mPresenter.getForumList(MasterSp.getUserId(), mTabId, mPage);
            }
        });
        initAdapter();
    }

    /**
     * 初始化论坛列表
     */
    private void initAdapter() {
        mRvForumChildContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ForumContentAdapter(mData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mData != null && !mData.isEmpty()) {
                    Bundle bundle = new Bundle();
                    // Only the article id is passed; the details screen gets everything else
                    // itself.
                    bundle.putString("forum_data", mData.get(position).getId());
                    startActivityEx(ForumDetailsActivity.class, bundle);
                }
            }
        });
        mRvForumChildContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL, 2, SizeUtils.dp2px(16)));
        mRvForumChildContent.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras, mTabId and mTitle stay null, and page 1 is still requested with a null
        // tab id.
        if (extras != null) {
            mTabId = extras.getString("child_tab");
            mTitle = extras.getString("child_title");
        }
        initView();
        // This first request uses mPage as 1; later pages come only from load-more.
        mPresenter.getForumList(MasterSp.getUserId(), mTabId, mPage);
    }

    @Override
    protected ForumChildPresenter createPresenter() {
        return new ForumChildPresenter();
    }
}
