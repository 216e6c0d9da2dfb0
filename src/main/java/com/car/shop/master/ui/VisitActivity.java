/*
 * Shows the logged-in user's visit records in a paged list, split by tab, where the selected tab
 * index is sent to the presenter with the page number. onCreate builds the views and asks for page
 * 1 of tab 0. Scrolling to the bottom asks for the next page, and picking a tab clears the list
 * and starts again at page 1. Results come back through onBusinessVisit, which appends to mData,
 * the list the adapter is built over. Each row's layout depends on the current tab: tab 0 shows a
 * send-message button, other tabs show the visit date.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.network.base.BaseApiResult;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.VisitBean;
import com.car.shop.master.mvp.contract.IVisitContract;
import com.car.shop.master.mvp.presenter.VisitPresenter;
import com.car.shop.master.sp.MasterSp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

@ActivityOption(reqLogin = true)
public class VisitActivity extends BaseMVPActicity<IVisitContract.View, VisitPresenter>
        implements IVisitContract.View {

    private TabLayout mTlVisitTab;
    private RecyclerView mRvVisitContent;
    private BaseQuickAdapter<VisitBean.DataBean.ListBean, BaseViewHolder> mAdapter;
    private SmartRefreshLayout mSlVisitLoadMore;

    /**
     * The adapter is built over this exact list, so rows appear by adding to it and notifying the
     * adapter; replacing the list object would leave the adapter showing the old one.
     */
    private List<VisitBean.DataBean.ListBean> mData = new ArrayList<>();
    /**
     * Last requested page for the current tab, starting at 1.
     */
    private int mPage = 1;
    /**
     * Index of the selected tab, sent with each request and read by convert to pick the row
     * layout.
     */
    private int mPosition = 0;

    @Override
    public int getContentView() {
        return R.layout.activity_visit;
    }

    public void initView() {
        TitleBuilder.getTitleBarView(this).setTitleMainText("业务回访")
                .setRightTextDrawable(R.drawable.icon_problem)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mTlVisitTab = (TabLayout) findViewById(R.id.tl_visit_tab);
        mRvVisitContent = (RecyclerView) findViewById(R.id.rv_visit_content);
        mSlVisitLoadMore = (SmartRefreshLayout) findViewById(R.id.sl_visit_load_more);
        // Only pull-up loading is enabled, so the list reloads from the start only when a tab is
        // selected.
        mSlVisitLoadMore.setEnableRefresh(false);
        mSlVisitLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so the request fetches the next page
                // for the current tab. A failure steps it back.
                mPage += 1;
                mPresenter.businessVisit(MasterSp.getUserId(), mPosition, mPage);
            }
        });
        mTlVisitTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPage = 1;
                mPosition = tab.getPosition();
                // The list is cleared before the new request so that the new tab's rows are not
                // appended below the old tab's rows.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.businessVisit(MasterSp.getUserId(), mPosition, mPage);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initAdapter();
    }

    private void initAdapter() {
        mRvVisitContent.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new BaseQuickAdapter<VisitBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_visit, mData) {
            @Override
            protected void convert(BaseViewHolder helper, VisitBean.DataBean.ListBean item) {
                // setGone(id, visible) shows the view when the flag is true. On tab 0 the date is
                // hidden and the button is shown and registered for child clicks; on other tabs it
                // is the reverse.
                if (mPosition == 0) {
                    helper.setGone(R.id.tv_item_visit_time, false)
                            .setGone(R.id.btn_item_visit_send_msg, true)
                            .addOnClickListener(R.id.btn_item_visit_send_msg);
                } else {
                    helper.setGone(R.id.tv_item_visit_time, true)
                            .setGone(R.id.btn_item_visit_send_msg, false)
                            .setText(R.id.tv_item_visit_time,
                                    String.format("回访日期：%1$s", item.getVisit_time()));
                }
                helper.setText(R.id.tv_item_visit_number, item.getLicense_number())
                        .setText(R.id.tv_item_visit_name, item.getContacts())
                        .setText(R.id.tv_item_visit_brand, item.getType())
                        .setText(R.id.tv_item_visit_phone, item.getPhone())
                        .setText(R.id.tv_item_visit_content, item.getContent());
            }
        };

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mData == null || mData.isEmpty())
                    return;
                if (view.getId() == R.id.btn_item_visit_send_msg) {
                    // The click position is used directly as an index into mData, the list the
                    // adapter displays.
                    mPresenter.sendVisitSms(MasterSp.getUserId(), mData.get(position).getId());
                }
            }
        });


        mRvVisitContent.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView because onBusinessVisit uses the refresh layout and the adapter that
        // initView creates.
        mPresenter.businessVisit(MasterSp.getUserId(), mPosition, mPage);
    }

    @Override
    protected VisitPresenter createPresenter() {
        return new VisitPresenter();
    }

    @Override
    public void onBusinessVisit(boolean isSuccess, VisitBean data) {
        // The footer is finished on both outcomes so its spinner always stops.
        mSlVisitLoadMore.finishLoadmore();
        if (isSuccess) {
            // New rows are appended, which keeps the pages that were loaded earlier.
            mData.addAll(data.getData().getList());
            mAdapter.notifyDataSetChanged();
        } else {
            // The failed page is asked for again by the next load-more.
            mPage--;
        }
    }

    @Override
    public void onSendVisitSms(boolean isSuccess, BaseApiResult data) {

    }
}
