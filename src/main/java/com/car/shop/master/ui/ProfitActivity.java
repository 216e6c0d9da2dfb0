/*
 * Shows a logged-in user's profit summary for a chosen period above a ranked business list, both
 * fetched through ProfitPresenter. onCreate builds the views, then requests the summary for the
 * current period and the ranking. The presenter answers through onProfitStatistics, which fills
 * the header, and onProfitRanking, which replaces the list. The selected tab decides the period
 * kept in mDay, either a keyword or a yyyy-MM-dd date taken from a picker. Each period change
 * re-requests only the summary, never the ranking.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.TimeUtils;
import com.android.common.view.title.TitleBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.car.shop.master.R;
import com.car.shop.master.bean.ProfitBean;
import com.car.shop.master.bean.ProfitListBean;
import com.car.shop.master.mvp.contract.IProfitContract;
import com.car.shop.master.mvp.presenter.ProfitPresenter;
import com.car.shop.master.sp.MasterSp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ActivityOption(reqLogin = true)
public class ProfitActivity extends BaseMVPActicity<IProfitContract.View, ProfitPresenter> implements IProfitContract.View {

    private TabLayout mTlProfitTab;
    private RecyclerView mRvProfitContent;

    /**
     * Built lazily the first time the custom-date tab is selected and reused afterwards, so its
     * selection callback stays the one created then.
     */
    private TimePickerView mTimePickerView;

    /**
     * These header labels live inside mHeaderView, not in the activity layout, so they stay null
     * until initHeaderView runs.
     */
    private TextView mTvHeaderProfitTime;
    private TextView mTvHeaderProfitMoney;
    private TextView mTvHeaderProfitReceivableMoney;
    private TextView mTvHeaderProfitPrincipalMoney;
    private TextView mTvHeaderProfitArrearsMoney;
    private TextView mTvHeaderProfitMaintenanceAmount;

    private BaseQuickAdapter<ProfitListBean.DataBean.ListBean, BaseViewHolder> mAdapter;
    private View mHeaderView;

    /**
     * Handed to the adapter when it is built; onProfitRanking later replaces both this reference
     * and the adapter's data with the server list.
     */
    private List<ProfitListBean.DataBean.ListBean> mData = new ArrayList<>(1);

    /**
     * Period sent with every statistics request: the keyword today, yesterday or month, or a
     * yyyy-MM-dd start date chosen in the picker. It starts at today to match the header text set
     * in initHeaderView.
     */
    private String mDay = "today";

    @Override
    public int getContentView() {
        return R.layout.activity_profit;
    }

    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText("利润统计")
                .setRightTextDrawable(R.drawable.icon_doubt)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setOnRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        mTlProfitTab = findViewById(R.id.tl_profit_tab);
        mRvProfitContent = findViewById(R.id.rv_profit_content);

        mRvProfitContent.setLayoutManager(new LinearLayoutManager(this));

        // Tabs 0 to 2 pick a fixed period, update the header range text and request statistics at
        // once. Tab 3 only opens the date picker, and its request waits until a date is chosen.
        mTlProfitTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        mDay = "today";
                        // The header reads start 至 end; for today both ends are the same date.
                        mTvHeaderProfitTime.setText(String.format("%1$s 至 %2$s", TimeUtils.getToday(),TimeUtils.getToday()));

                        mPresenter.profitStatistics(MasterSp.getUserId(),mDay);
                        break;
                    case 1:
                        mDay = "yesterday";
                        mTvHeaderProfitTime.setText(String.format("%1$s 至 %2$s",TimeUtils.getLastDay(), TimeUtils.getToday()));

                        mPresenter.profitStatistics(MasterSp.getUserId(),mDay);
                        break;
                    case 2:
                        mDay = "month";
                        mTvHeaderProfitTime.setText(String.format("%1$s 至 %2$s", TimeUtils.getMouth(),TimeUtils.getToday()));

                        mPresenter.profitStatistics(MasterSp.getUserId(),mDay);
                        break;
                    case 3:
                        if (mTimePickerView == null) {
                            // The setType flags turn on the picker's first three columns, year,
                            // month and day, and turn off its time columns.
                            mTimePickerView = new TimePickerBuilder(ProfitActivity.this, new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // The chosen date becomes the period itself, so the header
                                    // runs from that date to today. If the picker is dismissed
                                    // without a choice, mDay and the header keep the previous
                                    // period.
                                    mDay = TimeUtils.date2String(date, "yyyy-MM-dd");
                                    mTvHeaderProfitTime.setText(String.format("%1$s 至 %2$s", mDay,TimeUtils.getToday()));

                                    mPresenter.profitStatistics(MasterSp.getUserId(),mDay);
                                }
                            }).setType(new boolean[]{true, true, true, false, false, false}).build();
                        }
                        mTimePickerView.show(mTlProfitTab);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The header must be inflated before initAdapter, which attaches mHeaderView to the
        // adapter; the reverse order would pass a null header.
        initHeaderView();

        initAdapter();
    }

    @Override
    public void onProfitStatistics(boolean isSuccess, ProfitBean data) {
        // On failure the header amounts keep their previous values, although the range text has
        // already moved to the new period.
        if (isSuccess) {
            initData(data.getData());
        }
    }

    @Override
    public void onProfitRanking(boolean isSuccess, ProfitListBean data) {
        if (isSuccess) {
            // The returned list replaces the current one rather than being appended.
            // data.getData() is read without a null check, so a successful response must carry a
            // data object.
            mData = data.getData().getList();
            mAdapter.setNewData(mData);
        }
    }

    /**
     * If either nested level is null, the header is left unchanged.
     */
    private void initData(ProfitBean.DataBean data) {
        if (data != null) {
            ProfitBean.DataBean.SumBean sumBean = data.getSum();
            if (sumBean != null) {
                mTvHeaderProfitMoney.setText(sumBean.getProfit());
                mTvHeaderProfitReceivableMoney.setText(sumBean.getReceivable());
                mTvHeaderProfitPrincipalMoney.setText(sumBean.getCost());
                mTvHeaderProfitArrearsMoney.setText(sumBean.getDebt());
                mTvHeaderProfitMaintenanceAmount.setText(sumBean.getCount());
            }
        }
    }

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<ProfitListBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_profit, mData) {
            @Override
            protected void convert(BaseViewHolder helper, ProfitListBean.DataBean.ListBean item) {
                helper.setText(R.id.tv_item_profit_name, item.getContacts())
                        .setText(R.id.tv_item_profit_number, item.getLicense_number())
                        .setText(R.id.tv_item_profit_money, item.getProfit())
                        .setText(R.id.tv_item_profit_arrears_money, item.getDebt())
                        .setText(R.id.tv_item_profit_receivable_money, item.getReceivable())
                        .setText(R.id.tv_item_profit_maintenance_amount, item.getCount());
            }
        };

        // Binding to the RecyclerView lets the adapter hold the header as its first row, ahead of
        // the ranking items.
        mAdapter.bindToRecyclerView(mRvProfitContent);
        mAdapter.setHeaderView(mHeaderView);

        mRvProfitContent.setAdapter(mAdapter);
    }

    private void initHeaderView() {
        // Inflated without a parent because the adapter, not the activity layout, holds this view.
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_header_profit, null);

        mTvHeaderProfitTime = mHeaderView.findViewById(R.id.tv_header_profit_time);
        mTvHeaderProfitMoney = mHeaderView.findViewById(R.id.tv_header_profit_money);
        mTvHeaderProfitReceivableMoney = mHeaderView.findViewById(R.id.tv_header_profit_receivable_money);
        mTvHeaderProfitPrincipalMoney = mHeaderView.findViewById(R.id.tv_header_profit_principal_money);
        mTvHeaderProfitArrearsMoney = mHeaderView.findViewById(R.id.tv_header_profit_arrears_money);
        mTvHeaderProfitMaintenanceAmount = mHeaderView.findViewById(R.id.tv_header_profit_maintenance_amount);

        // The initial range matches the default mDay of today, so both ends show today's date.
        mTvHeaderProfitTime.setText(String.format("%1$s 至 %2$s", TimeUtils.getToday(),TimeUtils.getToday()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before the requests so that the callbacks find the header views and
        // the adapter already created.
        initView();
        //利润统计
        mPresenter.profitStatistics(MasterSp.getUserId(), mDay);

        //业务排名
        mPresenter.profitRanking(MasterSp.getUserId());
    }

    @Override
    protected ProfitPresenter createPresenter() {
        return new ProfitPresenter();
    }
}
