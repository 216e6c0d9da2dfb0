/*
 * Hosts the marketing section: a title bar whose centre view holds a sliding tab strip, bound to a
 * ViewPager of child fragments from MarketingPageAdapter. initView finds the views and then wires
 * pager and tabs in initData, and MarketingPresenter is supplied through createPresenter.
 */
package com.car.shop.master.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.android.common.base.BaseMVPFragment;
import com.android.common.network.base.BaseApiResult;
import com.android.common.view.title.TitleBarView;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.adapter.MarketingPageAdapter;
import com.car.shop.master.mvp.contract.IMarketingContract;
import com.car.shop.master.mvp.presenter.MarketingPresenter;
import com.car.shop.master.view.tab.SlidingScaleTabLayout;

@SuppressWarnings("ALL")
public class MarketingFragment extends BaseMVPFragment<IMarketingContract.View, MarketingPresenter> implements
        IMarketingContract.View {

    private MarketingPageAdapter mPageAdapter;

    private TitleBarView mBarView;
    private SlidingScaleTabLayout mTabLayout;
    private ViewPager mVpMarketingContent;

    @Override
    public int getContentView() {
        return R.layout.fragment_marketing;
    }

    @Override
    public void loadData(boolean firstLoad) {
        super.loadData(firstLoad);
    }

    @Override
    public void initView() {
        // The tab strip lives in the inflated centre view of the title bar, so it is looked up
        // from mBarView rather than from the fragment root.
        mBarView = TitleBuilder.getTitleBarView(getView())
                .inflateCenterView(R.layout.title_marketing, 0)
                .setOutPadding(0)
                .setCenterGravityLeft(true)
                .setCenterGravityLeftPadding(0);
        mTabLayout = (SlidingScaleTabLayout) mBarView.findViewById(R.id.sl_marketing_tab);
        mVpMarketingContent = (ViewPager) findViewById(R.id.vp_marketing_content);
        initData();
    }

    @Override
    protected MarketingPresenter createPresenter() {
        return new MarketingPresenter();
    }

    @Override
    public void onNewCar(boolean isSuccess, BaseApiResult data) {

    }

    private void initData() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        mPageAdapter = new MarketingPageAdapter(getChildFragmentManager());
        mVpMarketingContent.setAdapter(mPageAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate them.
        mVpMarketingContent.setOffscreenPageLimit(3);
        // The pager gets its adapter before the tab strip is bound to it.
        mTabLayout.setViewPager(mVpMarketingContent);
        mVpMarketingContent.setCurrentItem(0);
    }

    public static MarketingFragment newInstance() {
        Bundle args = new Bundle();
        MarketingFragment fragment = new MarketingFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
