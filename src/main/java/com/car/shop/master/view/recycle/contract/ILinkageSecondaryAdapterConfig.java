package com.car.shop.master.view.recycle.contract;

import android.content.Context;

import com.car.shop.master.bean.BaseGroupedItem;
import com.car.shop.master.view.recycle.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.car.shop.master.view.recycle.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.car.shop.master.view.recycle.adapter.viewholder.LinkageSecondaryViewHolder;

/**
 * Supplies the layouts of the secondary (right) list, its rows, group headers and closing footer,
 * and binds them.
 */
public interface ILinkageSecondaryAdapterConfig<T> {

    void setContext(Context ctx);

    int getGridLayoutId();

    int getLinearLayoutId();

    int getHeaderLayoutId();

    int getFooterLayoutId();

    /** The id of the title text in the header layout, also used for the pinned header on top. */
    int getHeaderTextViewId();

    int getSpanCountOfGridMode();

    void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<T> item, int position);

    void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<T> item);

    void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<T> item);
}
