/*
 * Supplies the layout, view ids and binding for rows held in a LinkagePrimaryViewHolder.
 * onBindViewHolder shows the count on the message view and styles the current row with a white
 * background, a visible line and a bold title. It also turns the title into two lines. Row clicks
 * are only forwarded, to a listener set through setListener.
 */
package com.car.shop.master.view.recycle.defaults;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.shop.master.R;
import com.car.shop.master.view.recycle.adapter.viewholder.LinkagePrimaryViewHolder;
import com.car.shop.master.view.recycle.contract.ILinkagePrimaryAdapterConfig;
import com.car.shop.master.view.tab.utils.UnreadMsgUtils;
import com.car.shop.master.view.tab.widget.MsgView;

public class OilLeftAdapterConfig implements ILinkagePrimaryAdapterConfig {
    private Context mContext;

    private static final int MARQUEE_REPEAT_NONE_MODE = 0;
    private static final int MARQUEE_REPEAT_LOOP_MODE = -1;

    /**
     * Gets each row click from onItemClick; while it is null, row clicks are ignored.
     */
    private OnPrimaryItemClickListner mClickListner;


    public void setListener(OnPrimaryItemClickListner clickListner) {
        mClickListner = clickListner;
    }

    @Override
    public void setContext(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_left_oil_goods;
    }

    @Override
    public int getGroupTitleViewId() {
        return R.id.tv_item_left_oil_goods_name;
    }

    @Override
    public int getRootViewId() {
        return R.id.rv_item_left_oil_goods_layout;
    }

    @Override
    public int getMsgViewId() {
        return R.id.tv_item_left_oil_goods_msg_num;
    }

    @Override
    public int getLineViewId() {
        return R.id.v_item_left_oil_goods_line;
    }

    @Override
    public void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean currentItem, String title, int num) {
        TextView name = holder.mGroupTitle;
        MsgView msgView = holder.mMsgNum;
        View line = holder.mLine;
        UnreadMsgUtils.show(msgView, num);
        RelativeLayout rootLayout = holder.mLayout;
        if (currentItem) {
            rootLayout.setBackgroundResource(R.color.color_white);
            line.setVisibility(View.VISIBLE);
            name.getPaint().setFakeBoldText(true);
        } else {
            rootLayout.setBackgroundResource(R.color.color_f8);
            line.setVisibility(View.GONE);
            name.getPaint().setFakeBoldText(false);
        }
        name.setText(resolveText(title));
    }

    // Breaks the title after its first two characters and enlarges the second line.
    private SpannableString resolveText(String name) {
        // A null or empty title gives empty text, and a one-character title is shown as it is.
        SpannableString ss;
        if (TextUtils.isEmpty(name)) {
            ss = new SpannableString("");
        } else if (name.length() < 2) {
            ss = new SpannableString(name);
        }else {
            // Example: "ABCD" becomes "AB", a line break, then "CD". The span starts at 3, just
            // past the inserted break, and runs to the end, so only "CD" is drawn 1.2 times
            // larger.
            StringBuilder sb = new StringBuilder(name);
            sb.insert(2, "\n");

            ss = new SpannableString(sb.toString());
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
            ss.setSpan(sizeSpan, 3, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    @Override
    public void onItemClick(LinkagePrimaryViewHolder holder, View view, String data) {
        if (mClickListner != null) {
            mClickListner.onItemClick(holder, view, data);
        }
    }


    /**
     * Has the same arguments as ILinkagePrimaryAdapterConfig.onItemClick, so onItemClick can hand
     * them straight on.
     */
    public interface OnPrimaryItemClickListner {
        void onItemClick(LinkagePrimaryViewHolder holder, View view, String data);
    }

}
