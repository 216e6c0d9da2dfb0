/*
 * Runs one search screen for four kinds of list, chosen by the search_type extra: 1 revenue, 2
 * maintenance records grouped by day, 3 debts with repayment, 4 car files. initIntent reads the
 * type before initView builds the matching adapter, so the type stays fixed for the activity's
 * life. Each search from the SearchView resets the page to 1, clears every list and requests page
 * 1 with the text. Load-more then requests later pages with the same text, and the presenter
 * callbacks append each page to the list behind the adapter. mClickPosition is shared by the click
 * handlers, the repayment callback and the EventBus handlers that edit or remove the clicked row
 * after another screen changes it.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.network.base.BaseApiResult;
import com.android.common.utils.KeyboardUtils;
import com.android.common.utils.LogUtils;
import com.android.common.view.ExtendEditText;
import com.android.common.view.IosPopupDialog;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.adapter.PaymentAdapter;
import com.car.shop.master.bean.CarDeleteBean;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.bean.MainDeleteBean;
import com.car.shop.master.bean.MaintainBean;
import com.car.shop.master.bean.MaintainSectionBean;
import com.car.shop.master.bean.PaymentBean;
import com.car.shop.master.bean.RevenueBean;
import com.car.shop.master.mvp.contract.ISearchContract;
import com.car.shop.master.mvp.presenter.SearchPresenter;
import com.car.shop.master.port.OnSearchCallBack;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.view.SearchView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用搜索页面
 */
@ActivityOption(reqLogin = true)
public class SearchActivity extends BaseMVPActicity<ISearchContract.View, SearchPresenter> implements ISearchContract.View, OnSearchCallBack {
    private SearchView mSvSearchInput;
    private RecyclerView mRvSearchContent;
    private SmartRefreshLayout mSlSearchLoadMore;
    /**
     * Left as a raw type because the concrete adapter class depends on mSearchType.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Page last requested; each new search resets it to 1.
     */
    private int mPage = 1;
    private List<RevenueBean.DataBean.ListBean> mRevenueData = new ArrayList<>(1);
    private List<PaymentBean.DataBean.ListBean> mPaymentData = new ArrayList<>();
    /**
     * Flat list of day headers and records built from mMaintainData; after the first page it is
     * the list the section adapter shows and the EventBus handlers edit.
     */
    private List<MaintainSectionBean> maintainSectionBeans = new ArrayList<>(1);
    private List<CarFileListBean.DataBean.ListBean> mFileData = new ArrayList<>(1);
    /**
     * Raw day groups from every page loaded so far for the current search.
     */
    private List<MaintainBean.DataBean.ListBeanX> mMaintainData = new ArrayList<>(1);
    /**
     * 1 revenue, 2 maintenance, 3 debt, 4 car file; stays 1 when the extra is absent.
     */
    private int mSearchType = 1;
    /**
     * Last submitted search text, reused by load-more so later pages match the first.
     */
    private String mSearchText;
    /**
     * The value 100 maps to debt type 0 in debtlist requests and any other value to 1; each
     * payment row is also tagged with it.
     */
    private int mTabPosition = 100;
    /**
     * Row index last acted on, read again later by the repayment result and EventBus handlers.
     */
    private int mClickPosition;
    private IosPopupDialog mPopupDialog;
    /**
     * Debt left after the pending repayment, worked out before the request and applied in
     * onNoeRepay.
     */
    private BigDecimal mDebtMoney;
    /**
     * Total received after the pending repayment, applied alongside mDebtMoney.
     */
    private BigDecimal mChargeMoney;

    @Override
    public int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    public void onRevenueList(boolean isSuccess, RevenueBean data) {
        mSlSearchLoadMore.finishLoadmore();
        if (isSuccess) {
            mRevenueData.addAll(data.getData().getList());
            mAdapter.setNewData(mRevenueData);
        } else {
            // The failed page is asked for again on the next load-more.
            mPage--;
        }
    }

    @Override
    public void onMaintainList(boolean isSuccess, MaintainBean data) {
        mSlSearchLoadMore.finishLoadmore();
        if (isSuccess) {
            mMaintainData.addAll(data.getData().getList());
            // Sections are rebuilt from every day group loaded so far, not just the new page;
            // groups A and B from page 1 and C from page 2 give header A, its rows, header B, its
            // rows, header C, its rows.
            maintainSectionBeans = getSectionData(mMaintainData);
            // The freshly built list is passed in, so the adapter and maintainSectionBeans again
            // refer to the same list.
            mAdapter.setNewData(maintainSectionBeans);
        } else {
            // The failed page is asked for again on the next load-more.
            mPage--;
        }
    }

    /**
     * Flattens day groups into one list: each group adds a header holding its day text, followed
     * by one entry per record. A group with a null or empty record list adds only its header, and
     * null or empty input returns an empty list.
     */
    private List<MaintainSectionBean> getSectionData(List<MaintainBean.DataBean.ListBeanX> dayGroups) {
        List<MaintainSectionBean> maintain = new ArrayList<>();
        if (dayGroups == null || dayGroups.isEmpty()) {
            return maintain;
        }
        for (MaintainBean.DataBean.ListBeanX dayGroup : dayGroups) {
            maintain.add(new MaintainSectionBean(true, dayGroup.getDay()));
            List<MaintainBean.DataBean.ListBeanX.ListBean> listBeans = dayGroup.getList();
            if (listBeans == null || listBeans.isEmpty()) {
                continue;
            }
            for (MaintainBean.DataBean.ListBeanX.ListBean listBean : listBeans) {
                maintain.add(new MaintainSectionBean(listBean));
            }
        }
        return maintain;
    }

    @Override
    public void onDebtlist(boolean isSuccess, PaymentBean data) {
        mSlSearchLoadMore.finishLoadmore(true);
        if (isSuccess) {
            mPaymentData.addAll(data.getData().getList());
            if (mPaymentData == null || mPaymentData.isEmpty()) {
                return;
            }
            // Every row loaded so far, old and new, is tagged with the tab value.
            for (PaymentBean.DataBean.ListBean mDatum : mPaymentData) {
                mDatum.setItemDataType(mTabPosition);
            }
            mAdapter.setNewData(mPaymentData);
        } else {
            // The failed page is asked for again on the next load-more.
            mPage--;
        }
    }

    @Override
    public void onCarList(boolean isSuccess, CarFileListBean data) {
        mSlSearchLoadMore.finishLoadmore();
        if (isSuccess) {
            mFileData.addAll(data.getData().getList());
            mAdapter.setNewData(mFileData);
        } else {
            // The failed page is asked for again on the next load-more.
            mPage--;
        }
    }

    /**
     * On success, applies the amounts worked out in the confirm dialog to the row at
     * mClickPosition. With debt 100, received 50 and input 30, the row becomes debt 70 and
     * received 80. With input 100 the debt reaches 0 and the row is removed. A failure changes
     * nothing.
     */
    @Override
    public void onNoeRepay(boolean isSuccess, BaseApiResult data) {
        if (isSuccess) {
            showToast("回款成功");
            if (mPaymentData == null || mPaymentData.isEmpty()) {
                return;
            }
            // A signum of zero or less means nothing is owed any more.
            if (mDebtMoney.signum() <= 0) {
                mPaymentData.remove(mClickPosition);
                mAdapter.notifyItemRemoved(mClickPosition);
            } else {
                mPaymentData.get(mClickPosition).setDebt(mDebtMoney.toPlainString());
                mPaymentData.get(mClickPosition).setReceived(mChargeMoney.toPlainString());
                mAdapter.notifyItemChanged(mClickPosition);
            }

        }
    }

    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText("搜索")
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mSvSearchInput = findViewById(R.id.sv_search_input);
        mRvSearchContent = findViewById(R.id.rv_search_content);
        mSlSearchLoadMore = findViewById(R.id.sl_search_load_more);
        mSlSearchLoadMore.setEnableRefresh(false);
        mSlSearchLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request; a failed callback steps it back.
                mPage++;
                if (1 == mSearchType) {
                    mPresenter.revenueList(MasterSp.getUserId(), mPage, mSearchText);
                } else if (2 == mSearchType) {
                    mPresenter.maintainList(MasterSp.getUserId(), null, mPage, mSearchText);
                } else if (3 == mSearchType) {
                    // Tab value 100 requests debt type 0; any other value requests type 1.
                    mPresenter.debtlist(MasterSp.getUserId(), mTabPosition == 100 ? 0 : 1, mPage, mSearchText);
                } else if (4 == mSearchType) {
                    mPresenter.carList(MasterSp.getUserId(), mPage, mSearchText);
                }
            }
        });
        // Searches submitted in the search view come back through onSearchSuccessCallBack.
        mSvSearchInput.setOnSearchCallBack(this);
        // The soft keyboard starts hidden.
        KeyboardUtils.hideSoftInput(this);
        initAdapter();
    }

    /**
     * Runs on the main thread when another screen posts a maintenance deletion, and removes the
     * row at mClickPosition. A header at that index is left alone, and a day header stays even
     * when its last record goes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MainDeleteBean data) {
        if (maintainSectionBeans == null || maintainSectionBeans.isEmpty()) {
            return;
        }
        MaintainSectionBean sectionBean = maintainSectionBeans.get(mClickPosition);
        if (sectionBean.isHeader) {
            return;
        }
        maintainSectionBeans.remove(mClickPosition);
        mAdapter.notifyItemRemoved(mClickPosition);
    }

    /**
     * Replaces the maintenance record at mClickPosition with the updated bean, keeping its place
     * in the list. A header at that index is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(MaintainBean.DataBean.ListBeanX.ListBean maintainBean) {
        if (maintainSectionBeans == null || maintainSectionBeans.isEmpty()) {
            return;
        }
        MaintainSectionBean sectionBean = maintainSectionBeans.get(mClickPosition);
        if (sectionBean.isHeader) {
            return;
        }
        maintainSectionBeans.remove(mClickPosition);
        mAdapter.notifyItemRemoved(mClickPosition);
        maintainSectionBeans.add(mClickPosition, new MaintainSectionBean(maintainBean));
        // A full rebind follows the remove-and-insert, so every row redraws from the edited list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen returns to the foreground; the check stops a second
        // registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds the adapter for mSearchType, each one wrapping the same list instance that the
     * matching callback appends to.
     */
    private void initAdapter() {
        mRvSearchContent.setLayoutManager(new LinearLayoutManager(this));
        if (1 == mSearchType) {
            mAdapter = new BaseQuickAdapter<RevenueBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_revenue, mRevenueData) {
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
        } else if (2 == mSearchType) {
            // Records use item_car_maintain and headers use item_maintain_title.
            mAdapter = new BaseSectionQuickAdapter<MaintainSectionBean, BaseViewHolder>(R.layout.item_car_maintain, R.layout.item_maintain_title, maintainSectionBeans) {

                @Override
                protected void convertHead(BaseViewHolder helper, MaintainSectionBean item) {
                    helper.setText(R.id.tv_maintain_title_content, item.header);
                }

                @Override
                protected void convert(BaseViewHolder helper, MaintainSectionBean item) {
                    MaintainBean.DataBean.ListBeanX.ListBean carBean = item.t;
                    helper.setText(R.id.tv_item_car_maintain_list_number, carBean.getLicense_number())
                            .setText(R.id.tv_item_car_maintain_list_name, carBean.getContacts())
                            .setText(R.id.tv_item_car_maintain_list_brand, carBean.getType())
                            .setText(R.id.tv_item_car_maintain_list_phone, carBean.getPhone())
                            .setText(R.id.tv_item_car_maintain_list_content, carBean.getContent());
                }
            };
            // Clicking a record saves its index in mClickPosition before opening the detail
            // screen, so later update or delete events land on this row; header clicks are
            // ignored.
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (maintainSectionBeans == null || maintainSectionBeans.isEmpty()) {
                        return;
                    }
                    MaintainSectionBean bean = maintainSectionBeans.get(position);
                    if (bean.isHeader) {
                        return;
                    }
                    mClickPosition = position;
                    MaintainSectionBean sectionBean = maintainSectionBeans.get(mClickPosition);
                    if (sectionBean == null || sectionBean.isHeader) {
                        return;
                    }
                    Bundle addBundle = new Bundle();
                    addBundle.putParcelable("car_maintain", sectionBean.t);
                    startActivityEx(RecordDetailsActivity.class, addBundle);
                }
            });
        } else if (3 == mSearchType) {
            // PaymentAdapter receives the shared debt list and this activity.
            mAdapter = new PaymentAdapter(mPaymentData, this);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    // Only the pay-back button in a row opens the repayment dialog.
                    if (id == R.id.btn_item_not_payment_pay_back) {
                        mPopupDialog = new IosPopupDialog(SearchActivity.this)
                                .setCenterView(R.layout.layout_payment_dialog)
                                .setTitle("确认回款")
                                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setPositiveButton(R.string.sure, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mPaymentData == null || mPaymentData.isEmpty()) {
                                            return;
                                        }
                                        ExtendEditText extendEditText = mPopupDialog.findViewById(R.id.et_payment_dialog_input);
                                        // Blank or whitespace-only input sends nothing.
                                        String text = extendEditText.getEditableText().toString().trim();
                                        if (TextUtils.isEmpty(text)) {
                                            return;
                                        }
                                        // This uses the position captured by the click, which is
                                        // the index onNoeRepay edits through mClickPosition once
                                        // the repayment is sent.
                                        String money = mPaymentData.get(position).getDebt();
                                        String charge = mPaymentData.get(position).getReceived();
                                        BigDecimal inputMoney;
                                        try {
                                            // Text that is not a decimal number, such as "12a",
                                            // shows an error toast and sends nothing.
                                            inputMoney = new BigDecimal(text);
                                        } catch (NumberFormatException e) {
                                            showToast("请输入正确的金额");
                                            return;
                                        }
                                        // An empty debt counts as zero, so any positive amount
                                        // then fails the next check.
                                        BigDecimal allMoney = TextUtils.isEmpty(money) ? BigDecimal.ZERO : new BigDecimal(money);
                                        // An amount equal to the debt is allowed and leads to the
                                        // row's removal in onNoeRepay.
                                        if (inputMoney.compareTo(allMoney) > 0) {
                                            showToast("输入金额大于欠款");
                                            return;
                                        }
                                        BigDecimal totalCharge = TextUtils.isEmpty(charge) ? BigDecimal.ZERO : new BigDecimal(charge);
                                        // Both totals are computed now, before the request, so
                                        // onNoeRepay only has to write them into the row.
                                        mDebtMoney = allMoney.subtract(inputMoney);
                                        mChargeMoney = totalCharge.add(inputMoney);
                                        mClickPosition = position;
                                        // The trimmed text is sent as entered, not the parsed
                                        // number.
                                        mPresenter.noeRepay(MasterSp.getUserId(), mPaymentData.get(position).getId(), text);
                                    }
                                });
                        mPopupDialog.show();
                    }
                }
            });
        } else if (4 == mSearchType) {
            mAdapter = new BaseQuickAdapter<CarFileListBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_car_file_list, mFileData) {
                @Override
                protected void convert(BaseViewHolder helper, CarFileListBean.DataBean.ListBean item) {
                    helper.setText(R.id.tv_item_car_file_list_number, item.getLicense_number())
                            .setText(R.id.tv_item_car_file_list_name, item.getContacts())
                            .setText(R.id.tv_item_car_file_list_brand, item.getType())
                            .setText(R.id.tv_item_car_file_list_phone, item.getPhone());
                }
            };
            // Clicking a car saves its index before opening its note screen, so the save and
            // delete events can find the row.
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mFileData == null || mFileData.isEmpty()) {
                        return;
                    }
                    mClickPosition = position;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("car_note", mFileData.get(position));
                    startActivityEx(CarNoteActivity.class, bundle);
                }
            });
        }
        mRvSearchContent.setAdapter(mAdapter);
    }

    /**
     * Replaces the car at mClickPosition with the saved record from another screen, keeping its
     * place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSaveCarMsg(CarFileListBean.DataBean.ListBean data) {
        mFileData.remove(mClickPosition);
        mAdapter.notifyItemRemoved(mClickPosition);
        mFileData.add(mClickPosition, data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the car at mClickPosition after another screen deletes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeleteCarMsg(CarDeleteBean data) {
        mFileData.remove(mClickPosition);
        mAdapter.notifyItemRemoved(mClickPosition);
    }

    /**
     * Starts a new search: every list is cleared, not only the one in use, and the adapter redraws
     * empty before page 1 is requested. This keeps rows from an earlier search text out of the new
     * results.
     */
    @Override
    public void onSearchSuccessCallBack(String searchText) {
        mSearchText = searchText;
        mPage = 1;
        mRevenueData.clear();
        // Cleared in place rather than replaced, because the section adapter may still hold this
        // list.
        maintainSectionBeans.clear();
        mMaintainData.clear();
        mPaymentData.clear();
        mFileData.clear();
        mAdapter.notifyDataSetChanged();
        LogUtils.e("Kai",mSearchText);
        if (1 == mSearchType) {
            mPresenter.revenueList(MasterSp.getUserId(), mPage, mSearchText);
        } else if (2 == mSearchType) {
            mPresenter.maintainList(MasterSp.getUserId(), null, mPage, mSearchText);
        } else if (3 == mSearchType) {
            mPresenter.debtlist(MasterSp.getUserId(), mTabPosition == 100 ? 0 : 1, mPage, mSearchText);
        } else if (4 == mSearchType) {
            mPresenter.carList(MasterSp.getUserId(), mPage, mSearchText);
        }
    }

    @Override
    public void onPhotoCallBack() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent must come first, because initView builds the adapter from mSearchType.
        initIntent();
        initView();
    }

    /**
     * If the extras are missing, the defaults stay: revenue search and tab value 100.
     */
    private void initIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSearchType = bundle.getInt("search_type", 1);
            mTabPosition = bundle.getInt("tab_position", 100);
        }
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter();
    }
}
