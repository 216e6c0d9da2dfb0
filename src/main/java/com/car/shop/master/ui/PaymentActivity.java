/*
 * Shows a paged list of debts for the logged-in user, split by tab, and lets a row be partly or
 * fully paid back. Tab changes and load-more pulls ask the presenter for a page, and onDebtlist
 * appends that page to mData, the list the adapter shows. Confirming the pay-back dialog checks
 * the amount against the row's debt. It stores the row's new debt and received totals and the row
 * index in fields, then sends the repayment. When onNoeRepay reports success, those stored values
 * either update the row or remove it.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.network.base.BaseApiResult;
import com.android.common.view.ExtendEditText;
import com.android.common.view.IosPopupDialog;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.adapter.PaymentAdapter;
import com.car.shop.master.bean.PaymentBean;
import com.car.shop.master.mvp.contract.IPaymentContract;
import com.car.shop.master.mvp.presenter.PaymentPresenter;
import com.car.shop.master.sp.MasterSp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@ActivityOption(reqLogin = true)
public class PaymentActivity extends BaseMVPActicity<IPaymentContract.View,PaymentPresenter> implements IPaymentContract.View{


	private TabLayout      mTlPaymentTab;
	private RecyclerView   mRvPaymentContent;
	private SmartRefreshLayout mSlLoadMore;
	private PaymentAdapter mAdapter;

	/**
	 * One list shared with the adapter, which takes it in its constructor and in setNewData, so a
	 * change here plus a notify call updates the screen; it holds every page loaded for the
	 * current tab.
	 */
	private List<PaymentBean.DataBean.ListBean> mData = new ArrayList<>();

	private IosPopupDialog mPopupDialog;

	/**
	 * Index of the selected tab, sent to debtlist as the list filter.
	 */
	private int mPosition;

	/**
	 * Row type for the current tab: 100 for tab 0 and 200 for any other tab; it is stamped on each
	 * row and passed to the search screen, and starts at 100 to match the first load of tab 0.
	 */
	private int mTabPosition = 100;

	/**
	 * Number of the last page asked for, counted from 1.
	 */
	private int mPage = 1;

	/**
	 * Row index of the last confirmed repayment, read by onNoeRepay to find the row to change.
	 */
	private int mClickPosition;

	/**
	 * Debt left on that row once the repayment goes through; zero or less makes onNoeRepay remove
	 * the row.
	 */
	private BigDecimal mDebtMoney;


	/**
	 * Received total for that row once the repayment goes through.
	 */
	private BigDecimal mChargeMoney;

	@Override
	public int getContentView() {
		return R.layout.activity_payment;
	}

	public void initView() {
		TitleBuilder.getTitleBarView(this)
				.setTitleMainText("回款管理")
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
						bundle.putInt("search_type",3);
						bundle.putInt("tab_position",mTabPosition);
						startActivityEx(SearchActivity.class,bundle);
					}
				});
		mTlPaymentTab = (TabLayout) findViewById(R.id.tl_payment_tab);
		mRvPaymentContent = (RecyclerView) findViewById(R.id.rv_payment_content);
		mTlPaymentTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// A tab change restarts paging at page 1 and drops the old tab's rows; the reply
				// to this request refills mData through onDebtlist.
				mPage = 1;
				mPosition = tab.getPosition();
				mPresenter.debtlist(MasterSp.getUserId(), mPosition, mPage);
				mTabPosition = mPosition == 0?100:200;
				if(mData != null){
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		mRvPaymentContent.setLayoutManager(new LinearLayoutManager(this));

		mSlLoadMore = (SmartRefreshLayout) findViewById(R.id.sl_payment_load_more);
		// Only pulling up to load more is enabled; each pull moves one page forward.
		mSlLoadMore.setEnableRefresh(false);
		mSlLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// The page number is raised before the request, and onDebtlist lowers it again if
				// the request fails.
				mPage = mPage+1;
				mPresenter.debtlist(MasterSp.getUserId(), mPosition, mPage);
			}
		});
		mAdapter = new PaymentAdapter(mData, this);
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
				int id = view.getId();
				// Only the pay-back button of a row opens the dialog; other child clicks are
				// ignored.
				if (id == R.id.btn_item_not_payment_pay_back){
					mPopupDialog = new IosPopupDialog(PaymentActivity.this)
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
									if (mData != null && !mData.isEmpty()){
										ExtendEditText editText = (ExtendEditText) mPopupDialog.findViewById(R.id.et_payment_dialog_input);
										String editableText = editText.getEditableText().toString().trim();
										if (!TextUtils.isEmpty(editableText)){
											// position is the tapped row, captured when the dialog
											// was built.
											String money = mData.get(position).getDebt();
											String charge = mData.get(position).getReceived();
											BigDecimal f;
											try {
												f = new BigDecimal(editableText);
											} catch (NumberFormatException e) {
												showToast("请输入正确的金额");
												return;
											}
											// An empty debt is compared as zero. Example: debt
											// "300" and input "350" gives a result greater than 0,
											// so the toast shows and nothing is sent.
											if (f.compareTo(TextUtils.isEmpty(money)?BigDecimal.ZERO:new BigDecimal(money)) > 0){
												showToast("输入金额大于欠款");
											}else {
												// Example: debt "300", received "50" and input "120"
												// give chargeMoney 170 and debtMoney 180.
												BigDecimal chargeMoney = f;
												if (!TextUtils.isEmpty(charge)){
													chargeMoney = chargeMoney.add(new BigDecimal(charge));
												}
												// With no debt text the remaining debt is just the
												// negated input, so any input of zero or more leaves
												// nothing owed.
												BigDecimal debtMoney = f.negate();
												if (!TextUtils.isEmpty(money)){
													debtMoney = new BigDecimal(money).subtract(f);
												}
												mDebtMoney = debtMoney;
												mChargeMoney = chargeMoney;
												// The row the answer updates is the one confirmed,
												// not one whose button was tapped since.
												mClickPosition = position;
												// The trimmed input text is sent as typed, not the
												// parsed number.
												mPresenter.noeRepay(MasterSp.getUserId(),mData.get(position).getId(),editableText);
											}
										}
									}
								}
							});
					mPopupDialog.show();
				}
			}
		});
		mRvPaymentContent.setAdapter(mAdapter);
	}

	@Override
	public void onDebtlist(boolean isSuccess, PaymentBean paymentBean) {
		// The load-more spinner is stopped whether or not the request succeeded.
		mSlLoadMore.finishLoadmore(true);
		if (isSuccess){
			// The page is appended, so earlier pages stay in the list.
			mData.addAll(paymentBean.getData().getList());
			if (mData != null && !mData.isEmpty()){
				// Every row, including rows from earlier pages, gets the current tab's type.
				for (PaymentBean.DataBean.ListBean bean:mData){
					bean.setItemDataType(mTabPosition);
				}
				mAdapter.setNewData(mData);
			}
		} else {
			// The failed page is asked for again on the next load-more.
			mPage--;
		}
	}

	@Override
	public void onNoeRepay(boolean b, BaseApiResult stringBaseApiResult) {
		if (b){
			showToast("回款成功");
			if (mData != null && !mData.isEmpty()){
				// Example: debt 300 repaid in full leaves 0, so the row is removed; repaying 120
				// leaves 180, so the row shows debt "180" and its new received total.
				if(mDebtMoney.signum()<=0){
					mData.remove(mClickPosition);
					mAdapter.notifyItemRemoved(mClickPosition);
				}else{
					mData.get(mClickPosition).setDebt(mDebtMoney.toPlainString());
					mData.get(mClickPosition).setReceived(mChargeMoney.toPlainString());
					mAdapter.notifyItemChanged(mClickPosition);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// The first load asks for tab 0, page 1, which matches the starting values of mPage and
		// mTabPosition.
		mPresenter.debtlist(MasterSp.getUserId(), 0, 1);
	}

	@Override
	protected PaymentPresenter createPresenter() {
		return new PaymentPresenter();
	}
}
