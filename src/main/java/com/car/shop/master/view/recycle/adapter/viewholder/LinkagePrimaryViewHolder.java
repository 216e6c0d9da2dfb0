/*
 * Holds the views of one primary-list row, looked up once at construction by the ids the config
 * returns, so any layout fits as long as it has views of those ids and types. The fields are
 * public so the binding code sets them directly.
 */
package com.car.shop.master.view.recycle.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.shop.master.view.recycle.contract.ILinkagePrimaryAdapterConfig;
import com.car.shop.master.view.tab.widget.MsgView;

/**
 * One category row of the primary (left) list; its views are found by the ids the config gives.
 */
public class LinkagePrimaryViewHolder extends RecyclerView.ViewHolder {
    public TextView mGroupTitle;
    public MsgView mMsgNum;
    public View mLine;
    public RelativeLayout mLayout;

    public LinkagePrimaryViewHolder(View itemView, ILinkagePrimaryAdapterConfig config) {
        super(itemView);
        mGroupTitle = itemView.findViewById(config.getGroupTitleViewId());
        mMsgNum = itemView.findViewById(config.getMsgViewId());
        mLine = itemView.findViewById(config.getLineViewId());
        mLayout = itemView.findViewById(config.getRootViewId());
    }
}
