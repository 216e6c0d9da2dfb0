/*
 * Shows one forum tab's post list with pull-up paging. When the tab title is "行业论坛", it also shows
 * a five-column grid of sections as the list header. newInstance stores the arguments that
 * onCreate reads back. onCreateView inflates the layout once and wires the load-more layout, the
 * header grid and the post adapter. On the first loadData, a section-mode tab fetches its sections
 * first and then the chosen section's posts, while other tabs fetch their posts at once. Both
 * paths share mPage and mData: each successful page is appended to mData, and a failed page steps
 * mPage back.
 */
package com.car.shop.master.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.common.base.BaseFragment;
import com.android.common.loader.LoaderFactory;
import com.android.common.utils.SizeUtils;
import com.android.common.view.RecyclerDivider;
import com.car.shop.master.R;
import com.car.shop.master.adapter.ForumContentAdapter;
import com.car.shop.master.bean.ArticlesBean;
import com.car.shop.master.bean.ForumListBean;
import com.car.shop.master.bean.ForumSectionBean;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.ForumChildActivity;
import com.car.shop.master.ui.ForumDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ForumContentFragment extends BaseFragment {
    private RecyclerView mRvFragmentForumContentContent;//内容

    private RecyclerView mRvHeaderContent;//头部内容
    private View mHeaderView;
    private SmartRefreshLayout mSlFragmentForumContentLoadMore;//加载更多

    private ForumContentAdapter mAdapter;
    private BaseQuickAdapter<ForumSectionBean.DataBean.SectionsBean, BaseViewHolder> mHeaderAdapter;

    private View mView;
    /**
     * Read from the arguments and set as the root view's tag.
     */
    private int mPosition;
    private String mTabId;
    private String mTitle;

    /**
     * Backing list of the header grid. getSectionList points this field at the server's list and
     * hands the same list to the adapter, so the click handler and the grid read one object.
     */
    private List<ForumSectionBean.DataBean.SectionsBean> mHeaderData = new ArrayList<>();
    /**
     * Posts shown in the list, also held by mAdapter. Pages are only ever appended, so item clicks
     * index it directly by position.
     */
    private List<ArticlesBean> mData = new ArrayList<>();
    /**
     * Page used by getForumList in both section mode and plain mode.
     */
    private int mPage = 1;
    /**
     * Section id used for forum-mode paging (the tab id when the tab has no sections); null until
     * getSectionList succeeds.
     */
    private String mChildTabId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mPosition = bundle.getInt("forum_fragment_position", 0);
            mTabId = bundle.getString("forum_tab_id", null);
            mTitle = bundle.getString("forum_title", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated only on the first call. Later calls return the same view, so loaded
        // posts and adapters are kept.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_forum_content, null);
            mView.setTag(mPosition);
            initView();
        }
        return mView;
    }

    private void initView() {
        mRvFragmentForumContentContent = mView.findViewById(R.id.rv_fragment_forum_content_content);
        mSlFragmentForumContentLoadMore = mView.findViewById(R.id.sl_fragment_forum_content_load_more);
        mSlFragmentForumContentLoadMore.setEnableOverScrollBounce(false);
        // With the header height at 0 and refresh disabled, only the pull-up footer is active.
        mSlFragmentForumContentLoadMore.setHeaderHeight(0);
        //禁止刷新
        mSlFragmentForumContentLoadMore.setEnableRefresh(false);
        mSlFragmentForumContentLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Forum mode has no section to page through until the sections arrive, so a
                // pull-up before that asks for them again.
                if (isforum() && null == mChildTabId) {
                    getSectionList();
                    return;
                }
                // The page number is bumped before the request, so page 1 comes from loadData and
                // each pull-up asks for the next page; a failed request steps it back, so the next
                // pull-up asks for the failed page again.
                mPage++;
                if (isforum()) {
                    getForumList(mChildTabId);
                } else {
                    getForumList(mTabId);
                }
            }
        });
        // initHeaderView must run before initAdapter, which attaches mHeaderView in section mode;
        // in the other order setHeaderView would receive null.
        initHeaderView();
        initAdapter();
    }

    private void initAdapter() {
        mRvFragmentForumContentContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ForumContentAdapter(mData);
        if (isforum()) {
            mAdapter.setHeaderView(mHeaderView);
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != mData && !mData.isEmpty()) {
                    Bundle bundle = new Bundle();
                    // The clicked post's id is passed to the details screen under "forum_data".
                    bundle.putString("forum_data", mData.get(position).getId());
                    startActivityEx(ForumDetailsActivity.class, bundle);
                }
            }
        });
        mRvFragmentForumContentContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL, 2, SizeUtils.dp2px(16), isforum()));
        mRvFragmentForumContentContent.setAdapter(mAdapter);
    }

    private void initHeaderView() {
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.header_fragment_forum_content, null);
        mRvHeaderContent = mHeaderView.findViewById(R.id.rv_header_forum_content);
        // Sections are laid out five per row.
        mRvHeaderContent.setLayoutManager(new GridLayoutManager(getContext(), 5));

        mHeaderAdapter = new BaseQuickAdapter<ForumSectionBean.DataBean.SectionsBean, BaseViewHolder>(R.layout.item_header_forum, mHeaderData) {
            @Override
            protected void convert(BaseViewHolder helper, ForumSectionBean.DataBean.SectionsBean item) {
                String title = item.getTitle();
                // BaseViewHolder.setGone takes visibility as its second argument, so the count is
                // hidden for the "全部论坛" entry and shown for every other section.
                if (TextUtils.equals("全部论坛", title)) {
                    helper.setGone(R.id.tv_item_header_forum_num, false);
                } else {
                    helper.setGone(R.id.tv_item_header_forum_num, true);
                }
                helper.setText(R.id.tv_item_header_forum_num, item.getCount())//贴子数
                        .setText(R.id.tv_item_header_forum_name, item.getTitle());//标题
                ImageView imageView = helper.getView(R.id.cv_item_header_forum_img);//图片加载
                // The section image is loaded from item.getImage() through the shared loader.
                LoaderFactory.getLoader().loadNet(imageView, item.getImage());
            }
        };
        mHeaderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != mHeaderData && !mHeaderData.isEmpty()) {
                    String title = mHeaderData.get(position).getTitle();
                    // The "全部论坛" entry opens nothing; any other section opens ForumChildActivity
                    // with its title and id.
                    if (TextUtils.equals("全部论坛", title)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("child_title", title);
                    bundle.putString("child_tab", mHeaderData.get(position).getId());
                    startActivityEx(ForumChildActivity.class, bundle);
                }
            }
        });
        mRvHeaderContent.setAdapter(mHeaderAdapter);
    }

    @Override
    public void loadData(boolean firstLoad) {
        super.loadData(firstLoad);
        // Only the first load fetches anything; later pages come only through the load-more
        // listener.
        if (firstLoad) {
            if (isforum()) {//行业论坛需要去判断tab获取栏目
                getSectionList();
            } else {
                getForumList(mTabId);
            }
        }
    }

    /**
     * 行业贴子-获取论坛栏目
     */
    @SuppressLint("CheckResult")
    private void getSectionList() {
        MasterApi.newInstance().getMasterService().getSectionList(MasterSp.getUserId(), mTabId)
                .compose(applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new Consumer<ForumSectionBean>() {
                    @Override
                    public void accept(ForumSectionBean contentBean) throws Exception {
                        if (null != contentBean) {
                            // The field is pointed at the new list, so setNewData below and the
                            // header click handler both see the server's sections.
                            mHeaderData = contentBean.getData().getSections();
                            // The first section is marked selected, and its posts fill the list.
                            // Without sections the tab's own posts do.
                            if (mHeaderData.isEmpty()) {
                                mChildTabId = mTabId;
                            } else {
                                mHeaderData.get(0).setCheck(true);
                                mChildTabId = mHeaderData.get(0).getId();
                            }
                            mHeaderAdapter.setNewData(mHeaderData);
                            // mPage has not been bumped on this path, because the pull-up branch
                            // returns before mPage++, so this asks for page 1 of the chosen
                            // section.
                            getForumList(mChildTabId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Ends any running load-more animation and shows a network error toast.
                        // mChildTabId and mPage are left unchanged.
                        mSlFragmentForumContentLoadMore.finishLoadmore();
                        showToast("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * 获取论坛贴子列表
     */
    @SuppressLint("CheckResult")
    private void getForumList(String tabId) {
        // tabId is the section id in section mode and the tab id otherwise; mPage is read when the
        // request is built.
        MasterApi.newInstance().getMasterService().getForumList(MasterSp.getUserId(), tabId, mPage)
                .compose(applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new Consumer<ForumListBean>() {
                    @Override
                    public void accept(ForumListBean contentBean) throws Exception {
                        // The footer is closed first, so it stops even when the response body is
                        // null.
                        mSlFragmentForumContentLoadMore.finishLoadmore();
                        if (null != contentBean) {
                            // Articles are added after the existing ones. An empty page adds
                            // nothing, but the list is still redrawn.
                            mData.addAll(contentBean.getData().getArticles());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mSlFragmentForumContentLoadMore.finishLoadmore();
                        mPage--;
                    }
                });
    }

    /**
     * The argument keys here must match those read in onCreate. The title decides section mode
     * through isforum.
     */
    public static ForumContentFragment newInstance(String tabId, int position, String title) {
        Bundle args = new Bundle();
        args.putString("forum_tab_id", tabId);
        args.putInt("forum_fragment_position", position);
        args.putString("forum_title", title);
        ForumContentFragment fragment = new ForumContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 是否是论坛，需要添加头部栏目
     */
    private boolean isforum() {
        // Section mode needs an exact title match, so a null, empty or different title gives the
        // plain list.
        return (!TextUtils.isEmpty(mTitle)) && (TextUtils.equals("行业论坛", mTitle));
    }

}
