/*
 * Shows a business summary screen: a header with customer count, profit rate and a grouped bar
 * chart, above a list of monthly rows. onCreate wires the views and then fires two independent
 * presenter requests with the stored user id. onBusinessSummaryTop fills the header and chart, and
 * onBusinessSummary fills the rows. The header is inflated once and attached to the adapter, so it
 * scrolls with the list. listBeans is shared between initTopData, which writes it, and the x-axis
 * formatter, which reads it whenever labels are drawn.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.ResUtils;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.TradeBean;
import com.car.shop.master.bean.TradeTopBean;
import com.car.shop.master.mvp.contract.ITradeContract;
import com.car.shop.master.mvp.presenter.TradePresenter;
import com.car.shop.master.sp.MasterSp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

@ActivityOption(reqLogin = true)
public class TradeActivity extends BaseMVPActicity<ITradeContract.View, TradePresenter>
        implements ITradeContract.View, OnChartValueSelectedListener {

    private RecyclerView mRvTradeContent;
    private View mHeaderView;
    private TextView mTvHeaderTradeAllCustomer;
    private TextView mTvHeaderTradeMargin;
    private BarChart mBcHeaderTradeChart;

    /**
     * Monthly chart data. It is null until the top summary arrives and is read by the x-axis label
     * formatter.
     */
    private List<TradeTopBean.DataBean.ListBean> listBeans;

    private List<TradeBean.DataBean.ListBean> mData = new ArrayList<>(3);
    private BaseQuickAdapter<TradeBean.DataBean.ListBean, BaseViewHolder> mAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_trade;
    }

    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText("营业汇总")
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightTextDrawable(R.drawable.icon_doubt)
                .setOnRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        mRvTradeContent = findViewById(R.id.rv_trade_content);
        // Order matters: the header views must exist before initAdapter attaches the header and
        // before initVar configures the chart.
        initHeaderView();
        initAdapter();
        initVar();
    }

    private void initVar() {
        // Sets chart appearance only. No data is set here, so the chart stays empty until
        // initTopData runs.
        mBcHeaderTradeChart.getDescription().setEnabled(false);
        mBcHeaderTradeChart.setPinchZoom(false);
        mBcHeaderTradeChart.setDrawBarShadow(false);
        mBcHeaderTradeChart.setDrawGridBackground(false);

        Legend l = mBcHeaderTradeChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        l.setYOffset(0f);
        l.setXOffset(10f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);

        XAxis xAxis = mBcHeaderTradeChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        // Centered labels sit in the middle of each bar group rather than at its edges. Each group
        // is one axis unit wide, as set up in initTopData.
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Before data arrives, or when the month list is empty, the raw axis value is
                // shown as an integer.
                if (listBeans == null || listBeans.isEmpty()) {
                    return String.valueOf((int) value);
                }
                // Maps an axis value to a month index by remainder. -1 is forced to 0 because
                // Java's remainder keeps the sign and would give -1. Example: with 3 months, value
                // 4.0 gives 4 % 3 = 1, the second month.
                int monthIndex = (int) value == -1 ? 0 : (int) (value % listBeans.size());
                return listBeans.get(monthIndex).getMonth();
            }
        });

        YAxis leftAxis = mBcHeaderTradeChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        // Leaves 35 percent of the axis range as headroom above the tallest bar, with the floor
        // fixed at 0.
        leftAxis.setSpaceTop(35f);
        leftAxis.setAxisMinimum(0f);

        mBcHeaderTradeChart.getAxisRight().setEnabled(false);
    }

    @Override
    public void onBusinessSummary(boolean isSuccess, TradeBean data) {
        if (isSuccess) {
            // Replaces the rows wholesale. The header attached in initAdapter stays in place.
            mData = data.getData().getList();
            mAdapter.setNewData(mData);
        }
    }

    @Override
    public void onBusinessSummaryTop(boolean isSuccess, TradeTopBean data) {
        if (isSuccess) {
            initTopData(data);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    private void initTopData(TradeTopBean data) {
        TradeTopBean.DataBean.SumBean sumBean = data.getData().getSum();

        // Without a sum block, neither the header texts nor the chart are updated.
        if (sumBean == null) {
            return;
        }

        mTvHeaderTradeAllCustomer.setText(sumBean.getConsumer());
        mTvHeaderTradeMargin.setText(sumBean.getProfit_rate() + "%");

        // Assigned before the empty check, so an empty list still reaches the formatter, which
        // then falls back to numeric labels.
        listBeans = data.getData().getList();

        if (listBeans == null || listBeans.isEmpty()) {
            return;
        }

        float groupSpace = 0.31f;
        float barSpace = 0.03f; // x3 DataSet
        float barWidth = 0.2f; // x3 DataSet
        // (0.2 + 0.03) * 3 + 0.31 = 1.00 -> interval per "group"

        int groupCount = listBeans.size();
        // Starting at 0 makes each entry's x equal its index in listBeans, which lets the
        // formatter turn an x value back into a month.
        int startYear = 0;
        int endYear = startYear + groupCount;

        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();
        ArrayList<BarEntry> values3 = new ArrayList<>();

        // Builds three parallel series with one entry per month at x = i, so each month gets a
        // profit bar, a receivable bar and a debt bar in the same group.
        for (int i = startYear; i < endYear; i++) {
            values1.add(new BarEntry(i, listBeans.get(i).getProfit()));
            values2.add(new BarEntry(i, listBeans.get(i).getReceivable()));
            values3.add(new BarEntry(i, listBeans.get(i).getDebt()));
        }

        BarDataSet set1;
        BarDataSet set2;
        BarDataSet set3;

        set1 = new BarDataSet(values1, "利润");
        set1.setColor(ResUtils.getColor(R.color.color_88));

        set2 = new BarDataSet(values2, "应收");
        set2.setColor(ResUtils.getColor(R.color.color_739));

        set3 = new BarDataSet(values3, "欠款");
        set3.setColor(ResUtils.getColor(R.color.color_838));

        BarData data1 = new BarData(set1, set2, set3);
        data1.setValueFormatter(new LargeValueFormatter());

        mBcHeaderTradeChart.setData(data1);
        // specify the width each bar should have
        mBcHeaderTradeChart.getBarData().setBarWidth(barWidth);

        mBcHeaderTradeChart.getXAxis().setAxisMinimum(startYear);
        // The axis spans exactly the grouped bars. The group width is 1.00 here, so 4 months give
        // a range from 0 to 4.
        mBcHeaderTradeChart.getXAxis().setAxisMaximum(startYear + mBcHeaderTradeChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount);
        // groupBars uses the bar width set above to place the three sets side by side from x = 0.
        // Without it, all three sets would overlap at the same x values.
        mBcHeaderTradeChart.groupBars(startYear, groupSpace, barSpace);
        mBcHeaderTradeChart.invalidate();
    }

    private void initAdapter() {
        mRvTradeContent.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new BaseQuickAdapter<TradeBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_trade, mData) {

            @Override
            protected void convert(BaseViewHolder helper, TradeBean.DataBean.ListBean item) {
                String month = item.getMonth();
                // Drops the first two characters of the month string for display. The string needs
                // at least two characters, or substring throws.
                helper.setText(R.id.tv_item_trade_time, month.substring(2, month.length()))
                        .setText(R.id.tv_item_trade_receivable, item.getReceivable())
                        .setText(R.id.tv_item_trade_cost, item.getCost())
                        .setText(R.id.tv_item_trade_arrears, item.getDebt())
                        .setText(R.id.tv_item_trade_profit, item.getProfit())
                        .setText(R.id.tv_item_trade_new_customer, item.getXinke())
                        .setText(R.id.tv_item_trade_maintain, item.getWeixiu());
            }
        };
        // Ties the adapter to this RecyclerView before the header is added. The header then takes
        // adapter position 0, ahead of the rows.
        mAdapter.bindToRecyclerView(mRvTradeContent);
        mAdapter.setHeaderView(mHeaderView);
        mRvTradeContent.setAdapter(mAdapter);

        mAdapter.setNewData(mData);
    }

    private void initHeaderView() {
        // Inflated with a null parent because the adapter becomes its container once it is set as
        // the header.
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_header_trade, null);
        mTvHeaderTradeAllCustomer = mHeaderView.findViewById(R.id.tv_header_trade_all_customer);
        mTvHeaderTradeMargin = mHeaderView.findViewById(R.id.tv_header_trade_margin);
        mBcHeaderTradeChart = mHeaderView.findViewById(R.id.bc_header_trade_chart);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Both requests run independently and may return in either order. Each callback touches
        // only its own part of the screen.
        mPresenter.businessSummary(MasterSp.getUserId());
        mPresenter.businessSummaryTop(MasterSp.getUserId());
    }

    @Override
    protected TradePresenter createPresenter() {
        return new TradePresenter();
    }
}
