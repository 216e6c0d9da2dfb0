/*
 * Bottom payment sheet showing an order total, a red-envelope deduction, the amount to pay and a
 * delivery address, with a choice of WeChat Pay or Alipay. The two checkboxes act as a pair:
 * checking one unchecks the other and records the matching payType. The confirm button hands
 * payType and the three amounts to the OnPayClickListener; this class does not close the dialog on
 * confirm.
 */
package com.car.shop.master.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.view.PopupDialog;
import com.car.shop.master.R;
import com.car.shop.master.listener.OnPayClickListener;

import java.util.Locale;

/**
 * Package: com.car.shop.master.view
 * <p>
 * Description: 购买Pop
 */

public class PayDialog extends PopupDialog implements View.OnClickListener {


    private Context mContext;
    private LinearLayout mWechatLayout;
    private LinearLayout mAliPayLayout;
    private TextView mTvAllMoney;
    private TextView mTvRedMoney;
    private TextView mTvPayMoney;
    private AppCompatButton mBtnPopPayConfirm;
    private CheckBox mCbPopPayWeChat;
    private CheckBox mCbPopPayAliPay;
    private TextView mTvPayAddress;

    public PayDialog(Context context) {
        super(context, R.layout.pop_pay, true);
        mContext = context;
        initView();
    }

    private OnPayClickListener payClickListener;

    public void setPayClickListener(OnPayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }


    /**
     * Total, deduction and amount due, kept so the confirm button can report them.
     */
    private float mAllMoney;
    private int mRedMoney;
    private float mPayMoney;
    
    /**
     * The amount due is the total minus the deduction held at that moment, so 100.00 with 20 gives
     * "￥80.00". It is derived only here, so setReadMoney must be called first for the deduction to
     * count.
     */
    public void setAllMoney(float allMoney) {
        mAllMoney = allMoney;
        mTvAllMoney.setText(String.format(Locale.CHINA, "￥%1$.2f", allMoney));
        mTvPayMoney.setText(String.format(Locale.CHINA, "￥%1$.2f", mPayMoney = (float) (allMoney - mRedMoney)));
    }

    public void setReadMoney(int redMoney) {
        mRedMoney = redMoney;
        // An integer shown without decimals, so 20 gives "￥20", unlike the two-decimal total.
        mTvRedMoney.setText(String.format(Locale.CHINA, "￥%1$s", redMoney));
    }

    public void setPayAddress(String address) {
        mTvPayAddress.setText(address);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pop_pay_confirm) {
            if (payClickListener != null) {
                // Reports the stored values as last set; nothing is recomputed at confirm time.
                payClickListener.onPayClick(payType, mRedMoney,mAllMoney, mPayMoney);
            }
        }
    }

    /**
     * Starts as "alipay" regardless of the boxes' initial state, and changes only when a box
     * becomes checked.
     */
    private String payType = "alipay";

    private void initView() {

        setGravity(Gravity.BOTTOM);
        setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Open and close animations come from the R.style.Pay style.
        setWindowAnimations(R.style.Pay);
        mTvAllMoney = (TextView) mRootView.findViewById(R.id.tv_pop_pay_all_money);
        mTvRedMoney = (TextView) mRootView.findViewById(R.id.tv_pop_pay_envelope_money);
        mTvPayMoney = (TextView) mRootView.findViewById(R.id.tv_pop_pay_now_money);
        mTvPayAddress = (TextView) mRootView.findViewById(R.id.tv_pop_pay_user_address);
        mWechatLayout = (LinearLayout) mRootView.findViewById(R.id.ll_pop_pay_we_chat_layout);
        mAliPayLayout = (LinearLayout) mRootView.findViewById(R.id.ll_pop_pay_ali_pay_layout);
        mCbPopPayWeChat = (CheckBox) mRootView.findViewById(R.id.cb_pop_pay_we_chat);
        mCbPopPayAliPay = (CheckBox) mRootView.findViewById(R.id.cb_pop_pay_ali_pay);
        mBtnPopPayConfirm = (AppCompatButton) mRootView.findViewById(R.id.btn_pop_pay_confirm);

        mCbPopPayAliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking leaves payType as it was. The setChecked(false) call fires the other
                // box's listener with false, which does nothing, so the two listeners do not loop.
                if (isChecked) {
                    payType = "alipay";
                    mCbPopPayWeChat.setChecked(false);

                }
            }
        });
        mCbPopPayWeChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = "wechat";
                    mCbPopPayAliPay.setChecked(false);
                }
            }
        });

        mWechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row acts as a tap on its checkbox and toggles it, so
                // tapping a row whose box is already checked unchecks it.
                mCbPopPayWeChat.performClick();
            }
        });

        mAliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbPopPayAliPay.performClick();
            }
        });

        mBtnPopPayConfirm.setOnClickListener(this);

    }

}
