/*
 * Lists a shop's comments in a paged vertical list; each row shows the content, the time, the
 * commenter's shop name and an avatar. The shop comes from the fragment arguments. getData asks
 * for one page of comments for that shop and the current user and appends the result to mData, the
 * list the adapter was built on. A refresh from loadData fetches the current page, and each
 * pull-up on the SmartRefreshLayout advances mPage and fetches the next one; pull-down refresh is
 * switched off. A failed request steps mPage back so that page can be asked for again.
 */
package com.car.shop.master.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.common.base.BaseFragment;
import com.android.common.loader.LoaderFactory;
import com.android.common.utils.SizeUtils;
import com.android.common.view.RecyclerDivider;
import com.car.shop.master.R;
import com.car.shop.master.bean.AssessBean;
import com.car.shop.master.bean.OilShopBean;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.view.RatingBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 油 评论
 */

public class OilEvaluationFragment extends BaseFragment {

    private View mRootView;
    private RecyclerView mRvContent;
    private SmartRefreshLayout mSlLoadMore;

    /**
     * Slot index from the arguments, defaulting to 1, and stored as the root view's tag.
     */
    private int mPosition;
    /**
     * The shop whose comments are listed; while it is null, no request is made.
     */
    private OilShopBean.DataBean.ShopBean mShopData;
    private BaseQuickAdapter<AssessBean.DataBean.CommentsBean, BaseViewHolder> mAdapter;

    /**
     * Shared with mAdapter, which was constructed on this list, so additions appear after
     * notifyDataSetChanged; rows are only ever appended.
     */
    private List<AssessBean.DataBean.CommentsBean> mData = new ArrayList<>();
    /**
     * 1-based page number sent with each request; it holds the last page asked for, not the next
     * one.
     */
    private int mPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated once and cached, so initView, the adapter and the load-more listener are set up
        // a single time per instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_oil_evaluation, null);
            mRootView.setTag(mPosition);
            initView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These keys must match those written in newInstance.
            mShopData = arguments.getParcelable("oil_evaluation_data");
            mPosition = arguments.getInt("oil_evaluation_position", 1);
        }
    }

    public static OilEvaluationFragment newInstance(int position, OilShopBean.DataBean.ShopBean shopData) {

        Bundle args = new Bundle();
        args.putParcelable("oil_evaluation_data", shopData);
        args.putInt("oil_evaluation_position", position);
        OilEvaluationFragment fragment = new OilEvaluationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        // A refresh requests page mPage, which is page 1 until a pull-up has advanced it.
        if (isRefresh)
            getData();
    }

    @SuppressLint("CheckResult")
    private void getData() {
        // Without a shop there is no id to ask about, so nothing is requested.
        if (mShopData != null)
            MasterApi.newInstance().getMasterService()
                    .getShopComments(MasterSp.getUserId(), mShopData.getId(), mPage)
                    .compose(applySchedulers(FragmentEvent.DESTROY)).subscribe(new Consumer<AssessBean>() {
                @Override
                public void accept(AssessBean assessBean) throws Exception {
                    // Called on both the success and the error path, so the load-more footer stops
                    // its spinner whether or not a page arrived.
                    mSlLoadMore.finishLoadmore();
                    if (assessBean != null && assessBean.getData() != null) {
                        // New comments go after the rows already shown, and then the whole list is
                        // redrawn.
                        mData.addAll(assessBean.getData().getComments());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mSlLoadMore.finishLoadmore();
                    // Worked example: after pages 1 and 2 have loaded, a pull-up sets mPage to 3;
                    // if that request fails, mPage returns to 2, so the next pull-up asks for 3
                    // again.
                    mPage--;
                }
            });
    }

    private void initView(View rootView) {
        mSlLoadMore = rootView.findViewById(R.id.sl_fragment_oil_evaluation_load_more);
        // With bounce off, header height 0 and refresh disabled, the only active gesture is
        // pull-up load-more.
        mSlLoadMore.setEnableOverScrollBounce(false);
        mSlLoadMore.setHeaderHeight(0f);
        mSlLoadMore.setEnableRefresh(false);
        mSlLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is incremented before the request so that the next page is asked for;
                // a failed request steps it back, so the next pull-up asks for that page again.
                mPage++;
                getData();
            }
        });
        mRvContent = rootView.findViewById(R.id.rv_fragment_oil_evaluation_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built over mData, so the adapter reads the same list that getData appends to.
        mAdapter = new BaseQuickAdapter<AssessBean.DataBean.CommentsBean, BaseViewHolder>(R.layout.item_oil_assess, mData) {
            @Override
            protected void convert(BaseViewHolder helper, AssessBean.DataBean.CommentsBean item) {
                ((RatingBar) helper.getView(R.id.rb_item_oil_assess_star)).setStar(5);
                helper.setText(R.id.tv_item_oil_assess_content, item.getContent())
                        .setText(R.id.tv_item_oil_assess_time, item.getCreatetime());
                // Name and avatar are filled only when the commenter object exists, and the avatar
                // is loaded only when its address is non-empty.
                AssessBean.DataBean.CommentsBean.FromUserBean userBean = item.getFrom_user();
                if (userBean != null) {
                    helper.setText(R.id.tv_item_oil_assess_user_name, userBean.getShop_name());
                    if (!TextUtils.isEmpty(userBean.getAvatar())){
                        LoaderFactory.getLoader().loadNet((ImageView) helper.getView(R.id.cv_item_oil_assess_img), userBean.getAvatar());
                    }

                }
            }
        };
        mRvContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL, 2, SizeUtils.dp2px(16)));
        mRvContent.setAdapter(mAdapter);
    }
}
