/*
 * Shows a paged list of job postings for the current user and puts newly posted jobs at the top.
 * onCreate registers with EventBus, builds the views and requests page 1. Each load-more raises
 * mPage and requests the next page, and onJobList appends the results or, on failure, lowers mPage
 * again. getAddMsg receives the PostOptionBean that RecruitmentActivity publishes, copies it into
 * the list's bean type and inserts it first. The adapter reads mData directly, so each change is
 * followed by notifyDataSetChanged.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.SizeUtils;
import com.android.common.view.RecyclerDivider;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.PostOptionBean;
import com.car.shop.master.bean.RecruitmentBean;
import com.car.shop.master.mvp.contract.IRecruitmentListContract;
import com.car.shop.master.mvp.presenter.RecruitmentListPresenter;
import com.car.shop.master.sp.MasterSp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityOption(reqLogin = true)
public class RecruitmentListActivity extends BaseMVPActicity<IRecruitmentListContract.View, RecruitmentListPresenter> implements IRecruitmentListContract.View {

    private RecyclerView mRvContent;
    private SmartRefreshLayout mSlLoadMore;
    private BaseQuickAdapter<RecruitmentBean.DataBean.ListBean, BaseViewHolder> mAdapter;
    /**
     * The adapter's backing list, created in initAdapter. Appends and inserts go into this same
     * instance, so the adapter sees them.
     */
    private List<RecruitmentBean.DataBean.ListBean> mData;
    /**
     * 1-based page. onCreate requests page 1, and each load-more increments it before the request; a
     * failure decrements it again.
     */
    private int mPage = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_recruitment_list;
    }

    @Override
    protected RecruitmentListPresenter createPresenter() {
        return new RecruitmentListPresenter();
    }

    /**
     * The load-more spinner is stopped first, whatever the outcome. Failure undoes the increment:
     * after page 3 fails, mPage returns to 2, so the next load-more asks for page 3 again.
     */
    @Override
    public void onJobList(boolean isSuccess, RecruitmentBean data) {
        mSlLoadMore.finishLoadmore();

        if (isSuccess) {
            this.mData.addAll(data.getData().getList());

            mAdapter.notifyDataSetChanged();
        } else {
            mPage--;
        }
    }

    /**
     * Pull-to-refresh is off, so the list only grows through load-more and through posted jobs.
     */
    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setTitleMainText("求职招聘")
                .setRightTextDrawable(R.drawable.icon_add)
                .setOnRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The plus icon opens the posting form. A successful post there triggers
                        // getAddMsg here.
                        startActivityEx(RecruitmentActivity.class);
                    }
                });

        mRvContent = findViewById(R.id.rv_activity_recruitment_list_content);
        mSlLoadMore = findViewById(R.id.sl_activity_recruitment_list_load_more);

        mSlLoadMore.setEnableRefresh(false);
        mSlLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request so the request carries the new page number. onJobList
                // lowers it again if the load fails.
                mPage++;

                mPresenter.jobList(MasterSp.getUserId(), mPage);
            }
        });

        initAdapter();
    }

    private void initAdapter() {
        mRvContent.setLayoutManager(new LinearLayoutManager(this));

        mData = new ArrayList<>();

        mAdapter = new BaseQuickAdapter<RecruitmentBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_recruitment_list, mData) {
            @Override
            protected void convert(BaseViewHolder helper, RecruitmentBean.DataBean.ListBean item) {
                // "面议" is shown as it is, and any other value gets a suffix: "3000-5000" shows as
                // "3000-5000元/月".
                String money = item.getMonthly_salary();
                // addOnClickListener sends taps on the look button to the child-click listener
                // below.
                helper.setText(R.id.tv_item_recruitment_list_title, item.getName())
                        .setText(R.id.tv_item_recruitment_list_money, TextUtils.equals("面议", money) ? money : String.format(
                                "%1$s元/月", money
                        ))
                        .setText(R.id.tv_item_recruitment_list_job, item.getJob())
                        .setText(R.id.tv_item_recruitment_list_name, item.getShop_name())
                        .setText(R.id.tv_item_recruitment_list_place, item.getWorkplace())
                        .addOnClickListener(R.id.btn_item_recruitment_list_look);

                // 福利适配器
                List<RecruitmentBean.DataBean.ListBean.BenefitsBean> mChildData = item.getBenefits();
                // Benefits render as a horizontal row of names. A new child adapter is built on
                // every bind when the item has at least one benefit; otherwise the recycled row's
                // old adapter is dropped.
                if (mChildData != null && !mChildData.isEmpty()) {
                    RecyclerView childRecyclerView = helper.getView(R.id.rv_item_recruitment_list_welfare);
                    childRecyclerView.setLayoutManager(new LinearLayoutManager(RecruitmentListActivity.this, LinearLayoutManager.HORIZONTAL, false));

                    BaseQuickAdapter<RecruitmentBean.DataBean.ListBean.BenefitsBean, BaseViewHolder> mChildAdapter = new
                            BaseQuickAdapter<RecruitmentBean.DataBean.ListBean.BenefitsBean, BaseViewHolder>(
                                    R.layout.item_welfare, mChildData
                            ) {
                                @Override
                                protected void convert(BaseViewHolder helper, RecruitmentBean.DataBean.ListBean.BenefitsBean item) {
                                    helper.setText(R.id.tv_item_welfare_text, item.getName());
                                }
                            };

                    childRecyclerView.setAdapter(mChildAdapter);
                } else {
                    ((RecyclerView) helper.getView(R.id.rv_item_recruitment_list_welfare)).setAdapter(null);
                }
            }
        };

        // position indexes into mData, the adapter's own list. The item is cast to Parcelable, so
        // the bean type must implement it. It is passed under the key "job".
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_item_recruitment_list_look) {
                    if (mData != null && !mData.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("job", (Parcelable) mData.get(position));

                        startActivityEx(JobDetailsActivity.class, bundle);
                    }

                }

            }
        });

        // Adds an 8dp gap between rows.
        mRvContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL, SizeUtils.dp2px(8)));
        mRvContent.setAdapter(mAdapter);
    }

    /**
     * Runs on the main thread because it changes the adapter's list. When the bean has no
     * employment entry, nothing is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddMsg(PostOptionBean bean) {
        PostOptionBean.DataBean.EmploymentBean data = bean.getData().getEmployment();
        if (data != null) {
            RecruitmentBean.DataBean.ListBean listBean = new RecruitmentBean.DataBean.ListBean();
            listBean.setId(data.getId());
            listBean.setName(data.getName());
            listBean.setMonthly_salary(data.getMonthly_salary());
            listBean.setBenefit_ids(data.getBenefit_ids());
            listBean.setJob_id(data.getJob_id());
            listBean.setDescription(data.getDescription());
            listBean.setEducation_id(data.getEducation_id());
            listBean.setExperience_id(data.getExperience_id());
            listBean.setWorkplace_id(data.getWorkplace_id());
            listBean.setPhone(data.getPhone());
            listBean.setTab_ids(data.getTab_ids());
            listBean.setCreatetime(data.getCreatetime());

            listBean.setEducation(data.getEducation());
            listBean.setExperience(data.getExperience());
            listBean.setWorkplace(data.getWorkplace());
            listBean.setJob(data.getJob());
            listBean.setUser_id(data.getUser_id());

            listBean.setShop_name(data.getShop_name());
            listBean.setShop_phone(data.getShop_phone());
            listBean.setShop_avatar(data.getShop_avatar());
            listBean.setShop_credit(data.getShop_credit());

            // Benefits are converted to the list's own bean type one by one, copying the id, the
            // time, the description and the name.
            List<PostOptionBean.DataBean.EmploymentBean.BenefitsBean> mChildData = data.getBenefits();
            List<RecruitmentBean.DataBean.ListBean.BenefitsBean> mNeedData = new ArrayList<>();
            if (mChildData != null && !mChildData.isEmpty()) {
                for (PostOptionBean.DataBean.EmploymentBean.BenefitsBean mChildDatum : mChildData) {
                    RecruitmentBean.DataBean.ListBean.BenefitsBean benefitsBean = new RecruitmentBean.DataBean.ListBean.BenefitsBean();

                    benefitsBean.setId(mChildDatum.getId());
                    benefitsBean.setCreatetime(mChildDatum.getCreatetime());
                    benefitsBean.setDescription(mChildDatum.getDescription());
                    benefitsBean.setName(mChildDatum.getName());

                    mNeedData.add(benefitsBean);
                }
            }
            // Always a non-null list, possibly empty. An empty list makes the row binding clear
            // the child adapter.
            listBean.setBenefits(mNeedData);

            if (mData == null) {
                mData = new ArrayList<>(1);
            }
            // Inserted at index 0 so the new posting appears first. mPage is unchanged, so paging
            // continues from where it was.
            mData.add(0, listBean);

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard stops a second registration. onDestroy unregisters the same way.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        initView();

        // Called after initView because onJobList uses mSlLoadMore and mAdapter.
        mPresenter.jobList(MasterSp.getUserId(), mPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
