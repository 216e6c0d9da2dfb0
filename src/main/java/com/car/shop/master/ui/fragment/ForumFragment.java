/*
 * Hosts the forum tabs: a sliding tab strip in the title bar over a ViewPager of tab pages. On the
 * first loadData, the presenter fetches the tab list for the stored user id and reports back
 * through onGetTabList. Only a successful result with at least one tab builds the pager.
 */
package com.car.shop.master.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.android.common.base.BaseMVPFragment;
import com.android.common.view.title.TitleBarView;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.adapter.ForumPagerAdapter;
import com.car.shop.master.bean.ForumTitleBean;
import com.car.shop.master.mvp.contract.IForumContract;
import com.car.shop.master.mvp.presenter.ForumPresenter;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.view.tab.SlidingScaleTabLayout;

import java.util.List;

/**
 * 论坛
 */
public class ForumFragment extends BaseMVPFragment<IForumContract.View, ForumPresenter> implements IForumContract.View {

    private TitleBarView mBarView;//头部导航

    private SlidingScaleTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public int getContentView() {
        return R.layout.fragment_forum;
    }

    @Override
    public void initView() {
        mBarView = TitleBuilder.getTitleBarView(getView())
                .inflateCenterView(R.layout.title_forum, 0)
                .setOutPadding(0)
                .setCenterGravityLeft(true)
                .setCenterGravityLeftPadding(0)
                .setDividerVisible(false);
        // The tab strip sits inside the title bar's inflated centre view, so it is looked up there
        // rather than in the fragment layout.
        mTabLayout = mBarView.findViewById(R.id.sl_forum_tab);
        mViewPager = findViewById(R.id.vp_forum_content);
    }

    @Override
    public void loadData(boolean firstLoad) {
        super.loadData(firstLoad);
        if (firstLoad) {//第一次加载
            mPresenter.getTabList(MasterSp.getUserId());
        }
    }

    @Override
    public void onGetTabList(boolean isSuccess, ForumTitleBean data) {
        // A failed fetch is ignored, with nothing shown and no retry.
        if (isSuccess) {
            initData(data);
        }
    }

    private void initData(ForumTitleBean data) {
        List<ForumTitleBean.DataBean.SectionsBean> tabs = data.getData().getSections();
        // An empty tab list leaves the pager without an adapter and the tab strip unbound.
        if (!tabs.isEmpty()) {
            mViewPager.setAdapter(new ForumPagerAdapter(getChildFragmentManager(), tabs));
            // A limit equal to the tab count keeps every created tab page alive when the user
            // moves to another tab.
            mViewPager.setOffscreenPageLimit(tabs.size());
            mTabLayout.setViewPager(mViewPager);
            // Opens on the first tab after the strip has been bound.
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected ForumPresenter createPresenter() {
        return new ForumPresenter();
    }

    public static ForumFragment newInstance() {
        Bundle args = new Bundle();
        ForumFragment fragment = new ForumFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
