/*
 * Shows the cart as a full-width popup: a list of goods rows with plus and minus buttons, a
 * running item count, a running total price, and buttons to clear, call, pay or close. setData
 * seeds the list and both totals. After that, each plus or minus tap updates the goods bean, the
 * two totals and the labels locally, passes the bean to CarHelper.addAndLess, then tells the
 * OnAddOrLessClickListener. Clear, call and pay are not handled here but forwarded to the
 * OnCarPopClickListener. The list field is the same object the adapter renders, so removing from
 * it and then notifying the adapter keeps the two in step.
 */
package com.car.shop.master.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.loader.LoaderFactory;
import com.android.common.utils.ToastUtil;
import com.android.common.view.IosPopupDialog;
import com.car.shop.master.R;
import com.car.shop.master.bean.OilGoodsBean;
import com.car.shop.master.bean.OilRightBean;
import com.car.shop.master.helper.CarHelper;
import com.car.shop.master.listener.OnAddOrLessClickListener;
import com.car.shop.master.listener.OnCarPopClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Package: com.car.shop.master.view
 * <p>
 * Description: 车单弹框
 */

public class CarListDialog extends PopupWindow implements View.OnClickListener {

    private Activity mContext;
    private View mRootView;
    private TextView mTvAllNum;
    private TextView mTvClean;
    private RecyclerView mRvContent;
    private View mVBack;
    private LinearLayout mLlContact;
    private TextView mTvMoney;
    private LinearLayout mLlMoneyLayout;
    private LinearLayout mLlSettle;
    private LinearLayout mLlBottomLayout;

    private OnCarPopClickListener carPopClickListener;
    /**
     * Built over mData itself, so the field and the adapter share one list.
     */
    private BaseQuickAdapter<OilRightBean, BaseViewHolder> mAdapter;
    private ArrayList<OilRightBean> mData = new ArrayList<>();
    private OnAddOrLessClickListener addOrLessClickListener;
    /**
     * Running total shown in the money label; seeded by setData and moved by one unit price per
     * tap, so it matches the rows only while every change goes through this popup.
     */
    private float mAllMoney;
    /**
     * Total quantity across all rows; recomputed by setData and moved by one per tap.
     */
    private int mAllNum;

    public CarListDialog(Activity context) {
        super(context);
        mContext = context;
        initView();
    }

    public void setCarPopClickListener(OnCarPopClickListener carPopClickListener) {
        this.carPopClickListener = carPopClickListener;
    }

    public void setAddOrLessClickListener(OnAddOrLessClickListener addOrLessClickListener) {
        this.addOrLessClickListener = addOrLessClickListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks from all five views registered in initView arrive here and are told apart by id.
        int id = v.getId();
        if (id == R.id.tv_pop_car_list_clean) {
            // The confirmation dialog is built on first use and reused on later clear taps.
            if (mCleanDialog == null) {
                mCleanDialog = new IosPopupDialog(mContext)
                        .setTitle("您确定要清空购物车么?")
                        .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setPositiveButton(R.string.sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cart popup closes before the listener is told, so the
                                // listener runs with the popup already gone.
                                dismiss();
                                if (carPopClickListener != null) {
                                    carPopClickListener.onClickClean();
                                }
                            }
                        });
            }
            mCleanDialog.show();
        } else if (id == R.id.v_pop_car_list_back) {
            // The back view, like the money strip below, only closes the popup; nothing is
            // forwarded.
            dismiss();
        } else if (id == R.id.ll_pop_car_list_contact) {
            if (carPopClickListener != null) {
                carPopClickListener.onClickCall();
            }
        } else if (id == R.id.ll_pop_car_list_money_layout) {
            dismiss();
        } else if (id == R.id.ll_pop_car_list_goods_settle) {
            if (carPopClickListener != null) {
                carPopClickListener.onClickPay();
            }
        }
    }

    private IosPopupDialog mCleanDialog;

    private void initView() {

        // Inflated with no parent, so the width and height set at the end of initView decide the
        // popup's size.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.pop_car_list, null);

        mTvAllNum = (TextView) mRootView.findViewById(R.id.tv_pop_car_list_all_num);

        mTvClean = (TextView) mRootView.findViewById(R.id.tv_pop_car_list_clean);
        mTvClean.setOnClickListener(this);

        mRvContent = (RecyclerView) mRootView.findViewById(R.id.rv_pop_car_list_content);
        mVBack = mRootView.findViewById(R.id.v_pop_car_list_back);
        mVBack.setOnClickListener(this);

        mLlContact = (LinearLayout) mRootView.findViewById(R.id.ll_pop_car_list_contact);
        mLlContact.setOnClickListener(this);

        mTvMoney = (TextView) mRootView.findViewById(R.id.tv_pop_car_list_money);

        mLlMoneyLayout = (LinearLayout) mRootView.findViewById(R.id.ll_pop_car_list_money_layout);
        mLlMoneyLayout.setOnClickListener(this);

        mLlSettle = (LinearLayout) mRootView.findViewById(R.id.ll_pop_car_list_goods_settle);
        mLlSettle.setOnClickListener(this);

        mLlBottomLayout = (LinearLayout) mRootView.findViewById(R.id.ll_pop_car_list_bottom_layout);

        initAdapter();

        // The background is transparent, and focus and outside touches are both off, so a tap
        // outside the popup does not close it; it closes through the back view, the money strip or
        // a confirmed clear.
        setBackgroundDrawable(new ColorDrawable(0));
        setContentView(mRootView);
        setFocusable(false);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private void initAdapter() {

        mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<OilRightBean, BaseViewHolder>(R.layout.item_car_list, mData) {
            @Override
            protected void convert(BaseViewHolder helper, OilRightBean item) {
                // This local shadows the mData field and holds only the row's goods bean; a row
                // whose info is null is left unfilled.
                OilGoodsBean.DataBean.ListBean.GoodsBean mData = item.info;
                if (mData != null) {
                    // The price uses two decimals, so 12.5 shows as "12.50"; the plus and minus
                    // icons are registered so their taps reach the child-click listener below.
                    helper.setText(R.id.tv_item_car_list_title, mData.getGoods_name())
                            .setText(R.id.tv_item_car_list_one, mData.getGrade())
                            .setText(R.id.tv_item_car_list_two, mData.getViscosity())
                            .setText(R.id.tv_item_car_list_country, mData.getOrigin())
                            .setText(R.id.tv_item_car_list_unit, mData.getPack())
                            .setText(R.id.tv_item_car_list_money, String.format(Locale.CHINA, "%1$.2f", mData.getGoodsPrice()))
                            .setText(R.id.tv_item_car_list_num, String.valueOf(mData.getGoodsNum()))
                            .addOnClickListener(R.id.iv_item_car_list_add)
                            .addOnClickListener(R.id.iv_item_car_list_less);

                    // getImages() must not return null, since isEmpty is called on it; only the
                    // first image is loaded.
                    List<String> img = mData.getImages();
                    if (!img.isEmpty()) {
                        LoaderFactory.getLoader().loadNet((ImageView) helper.getView(R.id.tv_item_car_list_img), img.get(0));
                    }
                }
            }
        };

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_item_car_list_less) {

                    // Guards against a tap arriving after the list has been emptied.
                    if (mData == null || mData.isEmpty()) {
                        return;
                    }
                    // position indexes mData directly; setData keeps only goods rows, so no header
                    // offset is needed.
                    OilGoodsBean.DataBean.ListBean.GoodsBean data = mData.get(position).info;
                    int lastNum = data.getGoodsNum();
                    // Only a row already at 0 is refused; a row at 1 goes to 0 and is removed
                    // further down.
                    if (lastNum - 1 < 0) {
                        ToastUtil.showShort("没有了");
                    } else {
                        data.setGoodsNum(lastNum - 1);
                        CarHelper.addAndLess(data);

                        // One unit price comes off per tap, so 90.00 with a 30.00 item becomes
                        // 60.00; the clamp keeps the label from going below 0.00.
                        mAllMoney = mAllMoney - data.getGoodsPrice();
                        if (mAllMoney<0){
                            mAllMoney = 0;
                        }

                        mTvMoney.setText(String.format(Locale.CHINA, "%1$.2f", mAllMoney));

                        // The listener is called before any removal below, so position and
                        // mData.get(position) still refer to the tapped row.
                        mAdapter.notifyItemChanged(position, data);
                        if (addOrLessClickListener != null) {
                            addOrLessClickListener.onClickLess(position, mData.get(position).info);
                        }
                        // A row that reaches 0 leaves the list, and later rows shift up one
                        // position.
                        if (data.getGoodsNum() == 0) {
                            mData.remove(position);
                            mAdapter.notifyItemRemoved(position);
                        }

                        // The count is clamped at 0 just like the money.
                        mAllNum = mAllNum - 1;

                        if (mAllNum < 0) {
                            mAllNum = 0;
                        }
                        setGoodsNum(mAllNum);
                    }

                } else if (id == R.id.iv_item_car_list_add) {
                    if (mData == null || mData.isEmpty()) {
                        return;
                    }
                    OilGoodsBean.DataBean.ListBean.GoodsBean data = mData.get(position).info;
                    int lastNum = data.getGoodsNum();
                    int stock = data.getGoodsStock();
                    // Quantity may not exceed stock: at 4 with a stock of 4, the next value 5 is
                    // over the limit, so the toast shows and nothing changes.
                    if (lastNum + 1 > stock) {
                        ToastUtil.showShort("库存不足");
                    } else {
                        data.setGoodsNum(lastNum + 1);

                        CarHelper.addAndLess(data);

                        // One unit price is added per tap, with no upper bound.
                        mAllMoney = mAllMoney + data.getGoodsPrice();

                        mTvMoney.setText(String.format(Locale.CHINA, "%1$.2f", mAllMoney));

                        mAdapter.notifyItemChanged(position, data);
                        if (addOrLessClickListener != null) {
                            addOrLessClickListener.onClickAdd(position, mData.get(position).info);
                        }

                        mAllNum = mAllNum + 1;
                        setGoodsNum(mAllNum);
                    }
                }
            }
        });

        mRvContent.setAdapter(mAdapter);

    }


    /**
     * The money label is set first, so it updates even when data is null or empty; in that case
     * the method returns early and the previous rows and count stay. Otherwise rows are rebuilt,
     * skipping headers and goods with a quantity of 0 or less, and the kept quantities are summed.
     * For example, quantities 2, 0 and 3 give two rows and a count of 5. allMoney is not
     * recomputed from the rows, so the caller must pass a matching total.
     */
    public void setData(@NonNull ArrayList<OilRightBean> data, float allMoney) {

        mAllMoney = allMoney;

        mTvMoney.setText(String.format(Locale.CHINA, "%1$.2f", allMoney));

        if (data == null || data.isEmpty()) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            // Cleared in place because the adapter holds this same list.
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }

        mAllNum = 0;

        for (OilRightBean datum : data) {
            if (!datum.isHeader) {
                int num = datum.info.getGoodsNum();
                if (num > 0) {
                    mAllNum = mAllNum + num;
                    mData.add(datum);
                }
            }
        }
        // Hands the refilled list, the same object, back to the adapter so it redraws.
        mAdapter.setNewData(mData);
        setGoodsNum(mAllNum);
    }

    private void setGoodsNum(int num) {
        // A count of 5 shows as "(总计:  5箱)".
        mTvAllNum.setText(String.format(Locale.CHINA, "(总计:  %1$s箱)", num));
    }
}
