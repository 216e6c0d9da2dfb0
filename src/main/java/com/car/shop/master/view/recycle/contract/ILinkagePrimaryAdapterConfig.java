/*
 * Lets an adapter get a row layout from a config, plus the ids of the title, root, message-count
 * and line views, and callbacks for binding and clicks on rows of String data.
 */
package com.car.shop.master.view.recycle.contract;

import android.content.Context;
import android.view.View;

import com.car.shop.master.view.recycle.adapter.viewholder.LinkagePrimaryViewHolder;

public interface ILinkagePrimaryAdapterConfig {


    int getLayoutId();

    void setContext(Context ctx);

    int getGroupTitleViewId();

    int getRootViewId();

    int getMsgViewId();

    int getLineViewId();

    void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean currentItem, String data, int num);

    void onItemClick(LinkagePrimaryViewHolder holder, View view, String data);

}
