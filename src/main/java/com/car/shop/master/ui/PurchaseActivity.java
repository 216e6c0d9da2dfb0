/*
 * Lists a logged-in user's purchase orders page by page, fetched through PurchasePresenter.
 * onCreate builds the views and requests the first page. Pulling up past the end advances mPage
 * and requests the next page. onGetOrders then appends the returned orders to mData, the list the
 * adapter shares, or rolls mPage back on failure. Each order row nests its own RecyclerView of
 * goods and styles its label and price text with spans.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.ResUtils;
import com.android.common.utils.SizeUtils;
import com.android.common.view.RecyclerDivider;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.PurchaseBean;
import com.car.shop.master.mvp.contract.IPurchaseContract;
import com.car.shop.master.mvp.presenter.PurchasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@ActivityOption(reqLogin = true)
public class PurchaseActivity extends BaseMVPActicity<IPurchaseContract.View, PurchasePresenter> implements IPurchaseContract.View {

    private RecyclerView mRvContent;
    private SmartRefreshLayout mSlLoadMore;

    private BaseQuickAdapter<PurchaseBean.DataBean.ListBean, BaseViewHolder> mAdapter;
    /**
     * Shared by reference with the adapter, so appending here and calling notifyDataSetChanged is
     * how new pages appear. The reference is never replaced.
     */
    private List<PurchaseBean.DataBean.ListBean> mData = new ArrayList<>();

    /**
     * Pages start at 1, and each load-more increments the page before requesting it; a failure
     * decrements it again.
     */
    private int mPage = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_purchase;
    }

    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText("机油采购记录")
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        mRvContent = findViewById(R.id.rv_purchase_content);
        mSlLoadMore = findViewById(R.id.sl_purchase_load_more);

        // Pull-down refresh is switched off and its header collapsed, so the layout serves only as
        // a load-more footer.
        mSlLoadMore.setEnableOverScrollBounce(false);
        mSlLoadMore.setHeaderHeight(0f);

        mSlLoadMore.setEnableRefresh(false);
        mSlLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request so that the next page is asked for;
                // onGetOrders undoes this on failure.
                mPage++;

                mPresenter.getOrders(mPage);
            }
        });

        initAdapter();
    }

    private void initAdapter() {
        mRvContent.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new BaseQuickAdapter<PurchaseBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_purchase, mData) {
            @Override
            protected void convert(BaseViewHolder helper, PurchaseBean.DataBean.ListBean item) {
                // A coupon price of 0 hides the coupon line. The else branch is needed because a
                // recycled row may still show the line from an earlier order.
                int envelope = item.getCoupon_price();
                if (envelope == 0) {
                    helper.setVisible(R.id.tv_item_purchase_envelope, false);
                } else {
                    helper.setVisible(R.id.tv_item_purchase_envelope, true);
                }
                
                // getNeedText greys the first three characters, the label and its full-width
                // colon. Both prices use %.2f, so getTotal_price and getPay_price must return a
                // float, double or BigDecimal, or String.format throws. Locale.CHINESE prints a
                // decimal point, so 12.5 shows as ¥12.50.
                helper.setText(R.id.tv_item_purchase_number, getNeedText(String.format("编号：%1$s", item.getOrder_no())))
                        .setText(R.id.tv_item_purchase_time, getNeedText(String.format("日期：%1$s", item.getCreatetime())))
                        .setText(R.id.tv_item_purchase_all_num, String.format("共%1$s件", item.getTotal_num()))
                        .setText(R.id.tv_item_purchase_all_money, String.format(Locale.CHINESE, "总计：¥%1$.2f", item.getTotal_price()))
                        .setText(R.id.tv_item_purchase_envelope, String.format("红包抵扣：%1$s", item.getCoupon_price()))
                        .setText(R.id.tv_item_purchase_money, getMoneyText(String.format(Locale.CHINESE, "实付：¥%1$.2f", item.getPay_price())));

                List<PurchaseBean.DataBean.ListBean.GoodsBean> goodsBeans = item.getGoods();
                // item.getGoods() must not be null here. A new child adapter is created on every
                // bind that has goods; without goods the recycled row's old adapter is dropped.
                if (!goodsBeans.isEmpty()) {
                    RecyclerView recyclerView = helper.getView(R.id.rv_item_purchase_child_content);
                    recyclerView.setLayoutManager(new LinearLayoutManager(PurchaseActivity.this));

                    BaseQuickAdapter<PurchaseBean.DataBean.ListBean.GoodsBean, BaseViewHolder> mChildAdapter = new BaseQuickAdapter<PurchaseBean.DataBean.ListBean.GoodsBean, BaseViewHolder>(R.layout.item_child_purchase, goodsBeans) {
                        @Override
                        protected void convert(BaseViewHolder helper, PurchaseBean.DataBean.ListBean.GoodsBean item) {
                            helper.setText(R.id.tv_item_purchase_child_name, item.getGoods_name())
                                    .setText(R.id.tv_item_purchase_child_money, String.format("¥%1$s/箱", item.getGoods_price()))
                                    .setText(R.id.tv_item_purchase_child_num, String.format("数量：%1$s", item.getTotal_num()))
                                    .setText(R.id.tv_item_purchase_child_all_money, String.format("合计：¥%1$s", item.getTotal_price()));
                        }
                    };

                    recyclerView.setAdapter(mChildAdapter);
                } else {
                    ((RecyclerView) helper.getView(R.id.rv_item_purchase_child_content)).setAdapter(null);
                }
            }
        };

        // Adds a 10dp gap between order rows, converted to pixels for the divider.
        mRvContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL, SizeUtils.dp2px(10f)));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    public void onGetOrders(boolean isSuccess, PurchaseBean data) {
        // The footer animation is ended first, whatever the outcome, so a failed page does not
        // leave it running.
        mSlLoadMore.finishLoadmore();

        if (isSuccess) {
            // data.getData() is read without a null check, so a successful response must carry it.
            // An empty list adds nothing, but the load still finishes.
            mData.addAll(data.getData().getList());
            mAdapter.notifyDataSetChanged();
        } else {
            // Rolling back lets the next pull retry the same page. A failed request for page 3
            // returns mPage to 2, and the next load-more asks for page 3 again.
            mPage--;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // mPage is still 1 here, so the first request is page 1 and later loads continue from it.
        mPresenter.getOrders(mPage);
    }

    @Override
    protected PurchasePresenter createPresenter() {
        return new PurchasePresenter();
    }

    /**
     * Colours characters 0 to 2, which in both callers are the two-character label plus its
     * full-width colon, as in 编号：, and leaves the value in the default colour. The content must be
     * at least three characters long, or setSpan throws.
     */
    private SpannableString getNeedText(String content) {
        SpannableString spannableString = new SpannableString(content);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.getColor(R.color.color_9));
        spannableString.setSpan(colorSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Expects the 实付：¥ prefix built by the caller. Index 3, the ¥ sign, is shrunk to 0.8 times,
     * and everything from index 4 on, the amount, is enlarged to 1.4 times. For 实付：¥12.50 (length
     * 9), the amount span covers indices 4 to 9.
     */
    private SpannableString getMoneyText(String money) {
        SpannableString spannableString = new SpannableString(money);

        RelativeSizeSpan sizeSpan0 = new RelativeSizeSpan(1.4f);
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.8f);

        spannableString.setSpan(sizeSpan1, 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan0, 4, money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
