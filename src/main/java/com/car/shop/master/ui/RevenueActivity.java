/*
 * Shows the logged-in user's revenue records as a list that grows page by page. onCreate builds
 * the title bar, the load-more layout and the adapter, then asks the presenter for page 1. Each
 * load-more asks for the next page, and onRevenueList appends the returned rows to the one list
 * the adapter also holds. The title bar's right button opens the search screen in revenue mode.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.RevenueBean;
import com.car.shop.master.mvp.contract.IRevenueContract;
import com.car.shop.master.mvp.presenter.RevenuePresenter;
import com.car.shop.master.sp.MasterSp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 营收列表页
 */
@ActivityOption(reqLogin = true)
public class RevenueActivity extends BaseMVPActicity<IRevenueContract.View, RevenuePresenter> implements IRevenueContract.View {
    private RecyclerView mRvRevenueContent;
    private SmartRefreshLayout mSlLoadMore;
    private BaseQuickAdapter<RevenueBean.DataBean.ListBean, BaseViewHolder> mAdapter;
    /**
     * This same list instance is handed to the adapter in initAdapter, so rows appended here are
     * the rows the adapter shows.
     */
    private List<RevenueBean.DataBean.ListBean> mData = new ArrayList<>(1);
    /**
     * Number of the page last requested; starts at 1 for the request made in onCreate.
     */
    private int mPage = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_revenue;
    }

    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText("营收列表")
                .setRightTextDrawable(R.drawable.icon_right_search)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setOnRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Type 1 makes SearchActivity build the revenue adapter and search revenue
                        // records.
                        bundle.putInt("search_type", 1);
                        startActivityEx(SearchActivity.class, bundle);
                    }
                });
        mRvRevenueContent = findViewById(R.id.rv_revenue_content);
        mSlLoadMore = findViewById(R.id.sl_revenue_load_more);
        // Pull-to-refresh is off, so rows are only ever added at the bottom while the screen is
        // open.
        mSlLoadMore.setEnableRefresh(false);
        mSlLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request, so the first load-more asks for page 2
                // because onCreate already fetched page 1. A failure steps it back.
                mPage++;
                mPresenter.revenueList(MasterSp.getUserId(), mPage);
            }
        });
        initAdapter();
    }

    @Override
    public void onRevenueList(boolean isSuccess, RevenueBean data) {
        // The load-more indicator is stopped first, so it ends on success and on failure alike.
        mSlLoadMore.finishLoadmore();
        if (isSuccess) {
            // Rows are appended rather than replacing the list; for example, 10 rows from page 1
            // plus 10 from page 2 leave 20 in mData.
            mData.addAll(data.getData().getList());
            mAdapter.setNewData(mData);
        } else {
            mPage--;
        }
    }

    /**
     * Sets up a vertical list whose rows bind nine fields of each revenue record to the
     * item_revenue views.
     */
    private void initAdapter() {
        mRvRevenueContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<RevenueBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_revenue, mData) {
            @Override
            protected void convert(BaseViewHolder helper, RevenueBean.DataBean.ListBean item) {
                helper.setText(R.id.tv_item_revenue_number, item.getLicense_number())
                        .setText(R.id.tv_item_revenue_name, item.getContacts())
                        .setText(R.id.tv_item_revenue_brand, item.getType())
                        .setText(R.id.tv_item_revenue_phone, item.getPhone())
                        .setText(R.id.tv_item_revenue_receivable_money, item.getReceivable())
                        .setText(R.id.tv_item_revenue_harvest_money, item.getReceived())
                        .setText(R.id.tv_item_revenue_cumulative_arrears_money, item.getDebt())
                        .setText(R.id.tv_item_revenue_direct_cost_money, item.getCost())
                        .setText(R.id.tv_item_revenue_profit_money, item.getProfit());
            }
        };
        mRvRevenueContent.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the first request, because onRevenueList uses the layout and
        // adapter it creates.
        initView();
        mPresenter.revenueList(MasterSp.getUserId(), mPage);
    }

    @Override
    protected RevenuePresenter createPresenter() {
        return new RevenuePresenter();
    }
}
