/*
 * Shows maintenance-reminder entries split by tab and loaded page by page, with a send-message
 * button on rows of the first tab. onCreate, tab selection and load-more all call
 * maintainRecommend with the current tab position and page. Results arrive in onMaintainRecommend,
 * which appends them to mData, the same list the adapter renders from. mTabPosition is read both
 * when requesting and when binding rows, so it decides which list is fetched and how every row is
 * drawn.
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
import com.car.shop.master.bean.HoldBean;
import com.car.shop.master.mvp.contract.IHoldContract;
import com.car.shop.master.mvp.presenter.HoldPresenter;
import com.car.shop.master.sp.MasterSp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

@ActivityOption(reqLogin = true)
public class HoldActivity extends BaseMVPActicity<IHoldContract.View, HoldPresenter>
    implements IHoldContract.View {

    private TabLayout mTlHoldTab;
    private RecyclerView mRvHoldContent;
    private SmartRefreshLayout mSlHoldLoadMore;
    /**
     * Built over mData itself, so changing mData and then calling notifyDataSetChanged is how the
     * list on screen gets updated.
     */
    private BaseQuickAdapter<HoldBean.DataBean.ListBean, BaseViewHolder> mAdapter;

    private List<HoldBean.DataBean.ListBean> mData = new ArrayList<>();
    /**
     * Sent to the server with every request and checked in convert; 0 is the first tab.
     */
    private int mTabPosition = 0; // Tab 状态
    /**
     * Pages start at 1. A tab change resets to 1, and each load-more adds 1 before requesting; a
     * failed request takes it back, so the next load-more asks for the failed page again.
     */
    private int mPage = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_hold;
    }

    public void initView() {
        TitleBuilder.getTitleBarView(this).setTitleMainText("保养提醒")
            .setRightTextDrawable(R.drawable.icon_problem)
            .setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        mTlHoldTab = (TabLayout) findViewById(R.id.tl_hold_tab);
        mRvHoldContent = (RecyclerView) findViewById(R.id.rv_hold_content);
        mSlHoldLoadMore = (SmartRefreshLayout) findViewById(R.id.sl_hold_load_more);
        // Pull-to-refresh is off and only load-more is wired, so the list keeps growing until a
        // tab change clears it.
        mSlHoldLoadMore.setEnableRefresh(false);
        mSlHoldLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after page 1 loads, load-more requests page 2. If that fails,
                // onMaintainRecommend drops mPage back to 1, and the next load-more asks for page
                // 2 again.
                mPage += 1;
                mPresenter.maintainRecommend(MasterSp.getUserId(), mTabPosition, mPage);
            }
        });
        mTlHoldTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The page reset and list clear happen before the request, so results for the new
                // tab are not appended after rows from the old one.
                mPage = 1;
                mTabPosition = tab.getPosition();
                mData.clear();
                // Notified right after clearing, so the RecyclerView does not keep positions for
                // rows that are gone.
                mAdapter.notifyDataSetChanged();
                mPresenter.maintainRecommend(MasterSp.getUserId(), mTabPosition, mPage);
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
        mRvHoldContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<HoldBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_hold, mData) {

            @Override
            protected void convert(BaseViewHolder helper, HoldBean.DataBean.ListBean item) {
                if (mTabPosition == 0) {
                    // Only on tab 0 is true passed to setGone for the send layout and is the
                    // button's click registered, so item-child clicks can only come from rows
                    // drawn on that tab.
                    helper.setGone(R.id.ll_item_hold_send_layout, true)
                        .setText(R.id.tv_item_hold_time_text, "上次保养时间")
                        .setText(R.id.tv_item_hold_time, item.getMaintain_day())
                        .addOnClickListener(R.id.btn_item_hold_send_msg);
                } else {
                    helper.setGone(R.id.ll_item_hold_send_layout, false)
                        .setText(R.id.tv_item_hold_time_text, "已提醒时间")
                        .setText(R.id.tv_item_hold_time, item.getRecommended_time());
                }
                helper.setText(R.id.tv_item_hold_number, item.getLicense_number())
                    .setText(R.id.tv_item_hold_name, item.getContacts())
                    .setText(R.id.tv_item_hold_brand, item.getType())
                    .setText(R.id.tv_item_hold_phone, item.getPhone())
                    .setText(R.id.tv_item_hold_repair_content, item.getContent());
            }
        };
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns early when the list is empty, so mData.get is not reached with no rows
                // loaded.
                if (mData == null || mData.isEmpty()) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.btn_item_hold_send_msg:
                        // position indexes mData, the same list the adapter shows, so the id sent
                        // belongs to the tapped row.
                        mPresenter.sendRecommendSms(MasterSp.getUserId(), mData.get(position)
                            .getId());
                        break;
                    default:
                        break;
                }
            }
        });
        mRvHoldContent.setAdapter(mAdapter);
    }

    @Override
    public void onMaintainRecommend(boolean isSuccess, HoldBean data) {
        // Load-more is finished on both outcomes, so the footer never stays spinning after a
        // failed page.
        mSlHoldLoadMore.finishLoadmore();
        if (isSuccess) {
            mData.addAll(data.getData().getList());
            mAdapter.notifyDataSetChanged();
        } else {
            // Undoes the increment made before the request. A failed first load leaves mPage at 0,
            // so the next load-more asks for page 1.
            mPage--;
        }
    }

    @Override
    public void onSendRecommendSms(boolean isSuccess, BaseApiResult data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because onMaintainRecommend notifies mAdapter, which
        // initAdapter creates.
        initView();
        // Initial load for tab 0, page 1.
        mPresenter.maintainRecommend(MasterSp.getUserId(), mTabPosition, mPage);
    }

    @Override
    protected HoldPresenter createPresenter() {
        return new HoldPresenter();
    }
}
