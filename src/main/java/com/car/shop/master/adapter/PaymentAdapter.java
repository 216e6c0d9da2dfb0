/*
 * Binds payment records into two row layouts, picked by each record's item type: 100 shows an
 * unpaid record with receivable, received and debt amounts plus a pay-back button, and 200 shows a
 * settled record with a nested list of its repayments. The host handles the pay-back tap through
 * the adapter's child-click listener. The stored context is used only to build the nested list's
 * layout manager.
 */
package com.car.shop.master.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.car.shop.master.R;
import com.car.shop.master.bean.PaymentBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PaymentAdapter extends BaseMultiItemQuickAdapter<PaymentBean.DataBean.ListBean, BaseViewHolder> {

    private Context context;

    public PaymentAdapter(List<PaymentBean.DataBean.ListBean> data, Context context) {
        super(data);

        this.context = context;

        // The codes 100 and 200 must match what each bean reports as its item type, because the
        // base adapter picks the layout from that value.
        addItemType(100, R.layout.item_not_payment);
        addItemType(200, R.layout.item_success_payment);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentBean.DataBean.ListBean item) {
        int itemType = helper.getItemViewType();
        if (itemType == 100) {
            // Registering the button as a child click sends its taps to the adapter's child-click
            // listener, where the host can read the row position.
            helper.setText(R.id.tv_item_not_payment_number, item.getLicense_number())
                    .setText(R.id.tv_item_not_payment_name, item.getContacts())
                    .setText(R.id.tv_item_not_payment_brand, item.getType())
                    .setText(R.id.tv_item_not_payment_phone, item.getPhone())
                    .setText(R.id.tv_item_not_payment_content, item.getContent())
                    .setText(R.id.tv_item_not_payment_receivable_money, item.getReceivable())
                    .setText(R.id.tv_item_not_payment_harvest_money, item.getReceived())
                    .setText(R.id.tv_item_not_payment_arrears_money, item.getDebt())
                    .addOnClickListener(R.id.btn_item_not_payment_pay_back);

        } else if (itemType == 200) {
            helper.setText(R.id.tv_item_success_payment_number, item.getLicense_number())
                    .setText(R.id.tv_item_success_payment_name, item.getContacts())
                    .setText(R.id.tv_item_success_payment_brand, item.getType())
                    .setText(R.id.tv_item_success_payment_phone, item.getPhone())
                    .setText(R.id.tv_item_success_payment_content, item.getContent());

            // 子列表
            RecyclerView recyclerView = helper.getView(R.id.rv_item_success_payment_content);
            List<PaymentBean.DataBean.ListBean.RepayBean> repayBeans = item.getRepaylist();
            // With at least one repayment, both the nested list and the note are shown, since
            // setGone with true makes a view visible; with a null or empty list both become GONE.
            if (repayBeans != null && !repayBeans.isEmpty()) {
                helper.setGone(R.id.rv_item_success_payment_content, true)
                        .setGone(R.id.tv_item_success_payment_note, true);
                // A new layout manager and child adapter are built on every bind, so a recycled
                // row never keeps the previous record's repayments.
                recyclerView.setLayoutManager(new LinearLayoutManager(context));

                BaseQuickAdapter<PaymentBean.DataBean.ListBean.RepayBean, BaseViewHolder> childAdapter
                        = new BaseQuickAdapter<PaymentBean.DataBean.ListBean.RepayBean, BaseViewHolder>(R.layout.item_child_success_payment, repayBeans) {

                    @Override
                    protected void convert(BaseViewHolder helper, PaymentBean.DataBean.ListBean.RepayBean item) {
                        // Each repayment row shows its creation time and amount exactly as the
                        // bean gives them.
                        helper.setText(R.id.tv_item_child_success_payment_time, item.getCreatetime())
                                .setText(R.id.tv_item_child_success_payment_money, item.getMoney());
                    }
                };
                recyclerView.setAdapter(childAdapter);

            } else {
                helper.setGone(R.id.rv_item_success_payment_content, false)
                        .setGone(R.id.tv_item_success_payment_note, false);
            }
        }
    }
}
