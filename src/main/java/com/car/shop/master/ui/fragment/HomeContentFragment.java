/*
 * Shows one home tab's article list, filled one page at a time as the user pulls up. newInstance
 * stores the tab id, position and title as arguments that onCreate reads back. onCreateView
 * inflates the layout once, and initView wires the list and the load-more layout. The first
 * loadData fetches page 1 and each pull-up fetches the next page. Every non-empty page is tagged
 * with MasterConfig.HOME_CODE and appended to mData, which the adapter shows.
 */
package com.car.shop.master.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.common.base.BaseFragment;
import com.android.common.utils.SizeUtils;
import com.android.common.utils.Utils;
import com.android.common.view.RecyclerDivider;
import com.car.shop.master.R;
import com.car.shop.master.adapter.HomeContentAdapter;
import com.car.shop.master.bean.ArticlesBean;
import com.car.shop.master.bean.HomeContentBean;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterConfig;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.ForumDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HomeContentFragment extends BaseFragment {

    private RecyclerView mRvHomeContent;//内容
    private HomeContentAdapter mAdapter;
    private SmartRefreshLayout mSlHomeLoadMore;
    /**
     * Root view, inflated once and reused across onCreateView calls.
     */
    private View view;

    /**
     * Read from the arguments and used only as the root view's tag.
     */
    private int mPosition;
    private String mTabId;
    private String mTitle;
    /**
     * Articles shown in the list, shared with mAdapter and only ever appended to.
     */
    private List<ArticlesBean> mData = new ArrayList<>();
    /**
     * Page requested by getArticles, starting at 1 for the first load.
     */
    private int mPage = 1;

    /**
     * Called only from onCreateView, right after view is inflated. Every lookup here reads from
     * view, so it cannot run earlier.
     */
    public void initView() {
        mRvHomeContent = view.findViewById(R.id.rv_home_content);
        mRvHomeContent.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mRvHomeContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL, 2, SizeUtils.dp2px(16)));
        mAdapter = new HomeContentAdapter(mData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != mData && !mData.isEmpty()) {
                    Bundle bundle = new Bundle();
                    // Opens the details screen with the clicked article's id under "forum_data",
                    // the same key the forum list uses.
                    bundle.putString("forum_data", mData.get(position).getId());
                    startActivityEx(ForumDetailsActivity.class, bundle);
                }
            }
        });
        mRvHomeContent.setAdapter(mAdapter);

        mSlHomeLoadMore = view.findViewById(R.id.sl_home_load_more);
        mSlHomeLoadMore.setEnableOverScrollBounce(false);
        mSlHomeLoadMore.setHeaderHeight(0);
        // With refresh off and the header height at 0, only the pull-up footer is active.
        mSlHomeLoadMore.setEnableRefresh(false);
        mSlHomeLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is incremented before fetching, so the first call uses page 1 and later
                // pull-ups ask for 2, 3 and so on. A failed fetch steps it back, so the next pull-up
                // asks for the failed page again.
                mPage++;
                getArticles();
            }
        });

    }

    @SuppressLint("CheckResult")
    @Override
    public void loadData(boolean firstLoad) {
        // Only the first load fetches; further pages come from the load-more listener.
        if (firstLoad) {
            getArticles();
        }
    }

    /**
     * 获取文章列表
     */
    @SuppressLint("CheckResult")
    private void getArticles() {
        // The request carries the stored user id, this tab's id and the current mPage.
        MasterApi.newInstance().getMasterService().getArticles(MasterSp.getUserId(), mTabId, mPage)
                .compose(applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new Consumer<HomeContentBean>() {
                    @Override
                    public void accept(HomeContentBean contentBean) throws Exception {
                        // The footer is closed first, so it stops even when the body is null or
                        // the page is empty.
                        mSlHomeLoadMore.finishLoadmore();
                        if (null != contentBean) {
                            List<ArticlesBean> articlesBeans = contentBean.getData().getArticles();
                            // An empty page changes nothing, so the list is not redrawn.
                            if (!articlesBeans.isEmpty()) {
                                for (ArticlesBean bean : articlesBeans) {
                                    // Each article is tagged with MasterConfig.HOME_CODE before it
                                    // joins the list the adapter shows.
                                    bean.setPageType(MasterConfig.HOME_CODE);
                                }
                                mData.addAll(articlesBeans);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mSlHomeLoadMore.finishLoadmore();
                        mPage--;
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // These keys match those written by newInstance. Missing ones leave the position at 0
            // and the strings null.
            mPosition = bundle.getInt("fragment_position", 0);
            mTabId = bundle.getString("tab_id", null);
            mTitle = bundle.getString("home_title", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 判断当前fragment对应的View是否已经存在，如果不存在则初始化view对象；
        // 这样可以避免重复加载布局，提高效率
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_home_content, null);
            view.setTag(mPosition);
            initView();
        }
        return view;
    }

    /**
     * Builds the fragment with the three arguments that onCreate reads back.
     */
    public static HomeContentFragment newInstance(String tabId, int position, String title) {
        Bundle args = new Bundle();
        args.putString("tab_id", tabId);
        args.putInt("fragment_position", position);
        args.putString("home_title", title);
        HomeContentFragment fragment = new HomeContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
