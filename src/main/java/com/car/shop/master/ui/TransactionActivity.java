/*
 * Shows a paged, append-only list of traded goods for the logged-in user. Page 1 loads on create,
 * and each pull-up loads the next page. mPage is shared between the load-more listener, which
 * increments it before each request, and onHandedGoodList, which appends the results on success or
 * steps mPage back on failure. Tapping a row passes that item as a Parcelable to
 * TransactionDetailsActivity.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.loader.LoaderFactory;
import com.android.common.utils.TimeUtils;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.TransactionBean;
import com.car.shop.master.mvp.contract.ITransactionContract;
import com.car.shop.master.mvp.presenter.TransactionPresenter;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.utils.MasterUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

@ActivityOption(reqLogin = true)
public class TransactionActivity extends BaseMVPActicity<ITransactionContract.View, TransactionPresenter>
        implements ITransactionContract.View {

    private RecyclerView mRvTransactionContent;
    private SmartRefreshLayout mSlTransactionLoadMore;

    private List<TransactionBean.DataBean.ListBean> mData = new ArrayList<>();
    private BaseQuickAdapter<TransactionBean.DataBean.ListBean, BaseViewHolder> mAdapter;
    /**
     * One-based number of the most recently requested page.
     */
    private int mPage = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_transaction;
    }

    @Override
    public void onHandedGoodList(boolean isSuccess, TransactionBean data) {
        // Called before the outcome is checked, so the load-more indicator stops on both success
        // and failure.
        mSlTransactionLoadMore.finishLoadmore();

        if (isSuccess) {
            // Appends rather than replaces, so mData accumulates every page loaded. Nothing in
            // this class clears it.
            mData.addAll(data.getData().getList());
            mAdapter.notifyDataSetChanged();
        } else {
            // Rolls back the page so the next pull retries it. If the first load fails, mPage
            // drops to 0 and the next pull requests page 1 again.
            mPage--;
        }
    }

    @Override
    protected TransactionPresenter createPresenter() {
        return new TransactionPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mPresenter.handedGoodList(MasterSp.getUserId(), mPage);
    }

    private void initView() {
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText("残值交易")
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightTextDrawable(R.drawable.icon_right_search);

        mRvTransactionContent = findViewById(R.id.rv_transaction_content);
        mSlTransactionLoadMore = findViewById(R.id.sl_transaction_load_more);

        // Pull-to-refresh is off and only load-more is used, which matches the append-only data
        // handling.
        mSlTransactionLoadMore.setEnableRefresh(false);

        mSlTransactionLoadMore.setEnableOverScrollBounce(false);
        mSlTransactionLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is incremented before the request, so each pull asks for the next page
                // number. A failure decrements it, so the failed page is asked for again.
                mPage += 1;
                mPresenter.handedGoodList(MasterSp.getUserId(), mPage);
            }
        });

        initAdapter();
    }

    private void initAdapter() {
        mRvTransactionContent.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new BaseQuickAdapter<TransactionBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_transaction, mData) {
            @Override
            protected void convert(BaseViewHolder helper, TransactionBean.DataBean.ListBean item) {
                helper.setText(R.id.tv_item_transaction_title, item.getName())
                        .setText(R.id.tv_item_transaction_address, item.getAddress())
                        .setText(R.id.tv_item_transaction_money, String.format("¥%1$s", item.getMoney()))
                        .setText(R.id.tv_item_transaction_time, TimeUtils.millis2String(item.getCreatetime(), "yyyy.MM.dd"));

                List<String> urls = MasterUtils.resolveImgUrl(item.getImages());

                // Only the first image URL is shown. When there is none, no image load is started
                // for this row.
                if (!urls.isEmpty()) {
                    LoaderFactory.getLoader().loadNet((ImageView) helper.getView(R.id.cv_item_transaction_img), urls.get(0));
                }
            }
        };

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes mData directly because this adapter has no header. The item is
                // passed under the key transaction_details.
                bundle.putParcelable("transaction_details", (Parcelable) mData.get(position));
                startActivityEx(TransactionDetailsActivity.class, bundle);
            }
        });

        mRvTransactionContent.setAdapter(mAdapter);
    }
}
