/*
 * Shows the signed-in user's own forum posts and comments in one RecyclerView, with a tab bar to
 * switch between them. Tab 0 loads posts through the presenter's getMyForums; any other tab loads
 * comments through getMyComments. The presenter answers in onGetMyForums or onGetMyComments. Each
 * answer appends the new page to one of two backing lists held by the current adapter and empties
 * the other list. The current tab and last requested page are kept in fields that the load-more
 * and tab listeners both read and reset.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.SizeUtils;
import com.android.common.view.RecyclerDivider;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.adapter.CommentAdapter;
import com.car.shop.master.adapter.ForumContentAdapter;
import com.car.shop.master.bean.ArticlesBean;
import com.car.shop.master.bean.CommentBean;
import com.car.shop.master.bean.ForumListBean;
import com.car.shop.master.mvp.contract.IMyPostContract;
import com.car.shop.master.mvp.presenter.MyPostPresenter;
import com.car.shop.master.sp.MasterSp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子
 */
@ActivityOption(reqLogin = true)
public class MyPostActivity extends BaseMVPActicity<IMyPostContract.View, MyPostPresenter> implements IMyPostContract.View{

    /**
     * Tab bar whose selected position decides which kind of data is requested and which adapter is
     * shown.
     */
    private TabLayout mTlMyPostTab;
    private RecyclerView mRvMyPostContent;
    private SmartRefreshLayout mSlMyPostLoadMore;
    /**
     * Backing list for the post adapter; it is cleared and appended in place, never replaced, so
     * the adapter built in initAdapter keeps seeing it.
     */
    private List<ArticlesBean> mForumsData;
    private BaseQuickAdapter mAdapter;
    /**
     * Backing list for the comment adapter, kept in place like mForumsData; resolveData sets each
     * entry's item type before adding it.
     */
    private List<CommentBean.DataBean.CommentsBean> mCommentData;
    /**
     * 0 means the posts tab; 1 and 2 are comment tabs, told apart only by the flag passed to
     * getMyComments.
     */
    private int mTabPosition;
    /**
     * 1-based number of the last page requested for the current tab.
     */
    private int mPage;

    /**
     * Both lists exist before onCreate, so initAdapter can wrap them as soon as initView calls it.
     */
    public MyPostActivity() {
        super();
        mForumsData = new ArrayList<>();
        mCommentData = new ArrayList<>();
        mTabPosition = 0;
        mPage = 1;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_post;
    }

    /**
     * The views must be found before initAdapter runs, since it attaches the adapter to
     * mRvMyPostContent.
     */
    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText("帖子管理")
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        mTlMyPostTab = (TabLayout) findViewById(R.id.tl_my_post_tab);
        mRvMyPostContent = (RecyclerView) findViewById(R.id.rv_my_post_content);

        mSlMyPostLoadMore = (SmartRefreshLayout) findViewById(R.id.sl_my_post_load_more);
        // Only load-more is used: refresh is off and the header has zero height, so a pull-down
        // shows nothing.
        mSlMyPostLoadMore.setEnableOverScrollBounce(false);
        mSlMyPostLoadMore.setHeaderHeight(0f);
        mSlMyPostLoadMore.setEnableRefresh(false);
        mSlMyPostLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number goes up before the request, so each pull asks for the page after
                // the last one loaded; a failed request steps it back.
                mPage += 1;
                if(mTabPosition == 0){
                    mPresenter.getMyForums(MasterSp.getUserId(), mPage);
                } else {
                    // Tab 1 sends 0 and any other comment tab sends 1, always with the type
                    // "article".
                    mPresenter.getMyComments(MasterSp.getUserId(), mTabPosition == 1 ? 0 : 1, "article", mPage);
                }
            }
        });

        mTlMyPostTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTabPosition = tab.getPosition();
                // A fresh adapter for the new tab is attached first, then both lists are emptied
                // so no rows from the old tab remain, and the page restarts at 1.
                initAdapter();
                mPage = 1;
                mCommentData.clear();
                mAdapter.notifyDataSetChanged();
                mForumsData.clear();
                mAdapter.notifyDataSetChanged();
                if(mTabPosition == 0){
                    mPresenter.getMyForums(MasterSp.getUserId(), mPage);
                } else {
                    mPresenter.getMyComments(MasterSp.getUserId(), mTabPosition == 1 ? 0 : 1, "article", mPage);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mRvMyPostContent.setLayoutManager(new LinearLayoutManager(this));
        mRvMyPostContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL, 2, SizeUtils.dp2px(16f)));
        initAdapter();
    }

    @Override
    public void onGetMyForums(boolean isSuccess, ForumListBean data) {
        // The footer is stopped on success and on failure alike, so the load-more spinner never
        // stays on.
        mSlMyPostLoadMore.finishLoadmore();
        if(isSuccess){
            // The comment list is emptied because both kinds share one screen; new posts are
            // appended, so pages build up, for example 10 + 10 rows after two pages.
            mCommentData.clear();
            mAdapter.notifyDataSetChanged();
            mForumsData.addAll(data.getData().getArticles());
            mAdapter.notifyDataSetChanged();
        } else {
            // Undoes the increment from onLoadmore: if page 3 fails, mPage goes back to 2 and the
            // next pull asks for page 3 again.
            mPage--;
        }
    }

    @Override
    public void onGetMyComments(boolean isSuccess, CommentBean data) {
        mSlMyPostLoadMore.finishLoadmore();
        // Like onGetMyForums, but it empties the post list and hands the comments to resolveData
        // to be appended.
        if(isSuccess){
            mForumsData.clear();
            mAdapter.notifyDataSetChanged();
            resolveData(data);
        } else {
            mPage--;
        }
    }

    /**
     * 处理数据，拼接到Adapter
     * @param commentBean 数据
     */
    private void resolveData(@NonNull CommentBean commentBean){
        // Each comment gets an item type before it is appended. If disabledswitch is 1, the type
        // is 5, or 6 when to_user is set. Otherwise, if tab_ids is 11, the type is 3 or 4. Any
        // other case gets 1 or 2. For example, disabledswitch 0, tab_ids 11 and a non-null to_user
        // give type 4. An empty page adds nothing and triggers no refresh.
        List<CommentBean.DataBean.CommentsBean> commentsBeans = commentBean.getData().getComments();
        if(!commentsBeans.isEmpty()){
            for(CommentBean.DataBean.CommentsBean commentsBean : commentsBeans) {
                CommentBean.DataBean.CommentsBean.ToUserBean toUserBean = commentsBean.getTo_user();
                int tabId = commentsBean.getTab_ids();
                int disabledSwitch = commentsBean.getDisabledswitch();

                if(1 == disabledSwitch){
                    if (toUserBean == null) {
                        commentsBean.setItemType(5);
                    }else{
                        commentsBean.setItemType(6);
                    }
                }else{
                    if(11 == tabId){
                        if (toUserBean == null) {
                            commentsBean.setItemType(3);
                        }else{
                            commentsBean.setItemType(4);
                        }
                    }else{
                        if (toUserBean == null) {
                            commentsBean.setItemType(1);
                        }else{
                            commentsBean.setItemType(2);
                        }
                    }
                }
                mCommentData.add(commentsBean);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the adapter for mTabPosition around the matching list and attaches it, replacing
     * whatever adapter was shown before.
     */
    private void initAdapter(){
        if(mTabPosition == 0){
            mAdapter = new ForumContentAdapter(mForumsData);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // If the list is empty no detail page is opened, so a click during a reload
                    // cannot index an empty list.
                    if (mForumsData == null || mForumsData.isEmpty()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The post id is passed under "forum_data", the key ForumDetailsActivity is
                    // opened with here.
                    bundle.putString("forum_data", mForumsData.get(position).getId());
                    startActivityEx(ForumDetailsActivity.class, bundle);
                }
            });
        } else {
            // The comment adapter is built with true as its second argument; here only clicks on
            // child views are handled.
            mAdapter = new CommentAdapter(mCommentData, true);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the child view tv_item_comment_original opens details. It sends the
                    // comment's commentable_id under the same "forum_data" key, so the commented
                    // post is shown.
                    if(view.getId() == R.id.tv_item_comment_original){
                        if(mCommentData == null || mCommentData.isEmpty()){
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("forum_data", mCommentData.get(position).getCommentable_id());
                        startActivityEx(ForumDetailsActivity.class, bundle);
                    }
                }
            });
        }
        mRvMyPostContent.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The first load matches the defaults of tab 0 and page 1, and it runs after initView so
        // the adapter is already attached.
        mPresenter.getMyForums(MasterSp.getUserId(), mPage);
    }

    @Override
    protected MyPostPresenter createPresenter() {
        return new MyPostPresenter();
    }
}
