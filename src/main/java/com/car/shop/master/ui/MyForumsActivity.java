/*
 * Lists one user's forum posts a page at a time, for the user named by the my_forum_id extra, with
 * the my_forum_title extra as the marquee title. onCreate reads both extras, builds the views and
 * asks the presenter for page 1. Each load-more gesture requests the next page, and onGetMyForums
 * appends results to the list backing ForumContentAdapter. Tapping a post opens
 * ForumDetailsActivity with its id.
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
import com.car.shop.master.mvp.contract.IMyForumsContract;
import com.car.shop.master.mvp.presenter.MyForumsPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

@ActivityOption(reqLogin = true)
public class MyForumsActivity extends BaseMVPActicity<IMyForumsContract.View, MyForumsPresenter>
        implements IMyForumsContract.View {
    private RecyclerView mRvForumChildContent;
    /**
     * mUserId and mTitle stay null when the activity starts without extras, and mUserId is passed
     * to every request as is.
     */
    private String mUserId;
    /**
     * Shared with ForumContentAdapter; pages are only appended, never cleared.
     */
    private List<ArticlesBean> mData = new ArrayList<>();
    private ForumContentAdapter mAdapter;
    private SmartRefreshLayout mSlForumChildLoadMore;
    /**
     * Last page requested, starting at 1.
     */
    private int mPage = 1;
    private String mTitle;

    @Override
    public int getContentView() {
        return R.layout.activity_forum_child;
    }

    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setTitleMainText(mTitle)
                .setTitleMainTextMarquee(true);
        mRvForumChildContent = findViewById(R.id.rv_forum_child_content);
        mSlForumChildLoadMore = findViewById(R.id.sl_forum_child_load_more);
        mSlForumChildLoadMore.setEnableOverScrollBounce(false);
        mSlForumChildLoadMore.setHeaderHeight(0);
        mSlForumChildLoadMore.setEnableRefresh(false);
        mSlForumChildLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request and lowered in onGetMyForums on failure, so a failed
                // page is requested again on the next swipe.
                mPage += 1;
                mPresenter.getMyForums(mUserId, mPage);
            }
        });
        initAdapter();
    }


    @Override
    public void onGetMyForums(boolean success, ForumListBean data) {
        // The footer is closed first in every case; a successful call with null data adds nothing
        // and leaves the page number raised.
        mSlForumChildLoadMore.finishLoadmore();
        if (success) {
            if (data != null) {
                mData.addAll(data.getData().getArticles());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mPage--;
        }
    }

    private void initAdapter() {
        mRvForumChildContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ForumContentAdapter(mData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped post's id goes to ForumDetailsActivity under forum_data.
                if (mData != null && !mData.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("forum_data", mData.get(position).getId());
                    startActivityEx(ForumDetailsActivity.class, bundle);
                }
            }
        });
        mRvForumChildContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL, 2,
                SizeUtils.dp2px(16)));
        mRvForumChildContent.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView because the title bar takes mTitle when it is built.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mUserId = data.getString("my_forum_id");
            mTitle = data.getString("my_forum_title");
        }
        initView();
        mPresenter.getMyForums(mUserId, mPage);
    }

    @Override
    protected MyForumsPresenter createPresenter() {
        return new MyForumsPresenter();
    }
}
