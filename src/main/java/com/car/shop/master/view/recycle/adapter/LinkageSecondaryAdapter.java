/*
 * Turns a list of grouped items into RecyclerView rows: each item becomes a header row or a plain
 * row by its isHeader flag, and one extra position after the last item becomes the footer. The
 * config supplies the three layouts and does all binding, while the adapter only picks the view
 * type, inflates, and routes each holder to the matching bind callback. The list is kept by
 * reference, so changes to it appear once the adapter is notified.
 */
package com.car.shop.master.view.recycle.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.car.shop.master.bean.BaseGroupedItem;
import com.car.shop.master.view.recycle.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.car.shop.master.view.recycle.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.car.shop.master.view.recycle.adapter.viewholder.LinkageSecondaryViewHolder;
import com.car.shop.master.view.recycle.contract.ILinkageSecondaryAdapterConfig;

import java.util.List;

/**
 * The goods (right) list: the caller's items in their own order and positions (group headers and
 * rows), then one footer row that is not part of the list and is bound with a null item.
 */
public class LinkageSecondaryAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: getItemViewType returns one of them and onCreateViewHolder maps each to its
     * holder class and layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LINEAR = 1;
    private static final int TYPE_FOOTER = 2;

    private final List<? extends BaseGroupedItem<T>> mData;
    private final ILinkageSecondaryAdapterConfig<T> mConfig;

    public LinkageSecondaryAdapter(List<? extends BaseGroupedItem<T>> data, ILinkageSecondaryAdapterConfig<T> config) {
        mData = data;
        mConfig = config;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position one past the last item, which exists only because
        // getItemCount adds one; e.g. 5 items use positions 0–4 and the footer is position 5.
        if (position == mData.size()) {
            return TYPE_FOOTER;
        }
        return mData.get(position).isHeader ? TYPE_HEADER : TYPE_LINEAR;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The config gets the parent's context each time a holder is created, which comes before
        // that holder's first bind.
        mConfig.setContext(parent.getContext());
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new LinkageSecondaryHeaderViewHolder(inflater.inflate(mConfig.getHeaderLayoutId(), parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new LinkageSecondaryFooterViewHolder(inflater.inflate(mConfig.getFooterLayoutId(), parent, false));
        }
        return new LinkageSecondaryViewHolder(inflater.inflate(mConfig.getLinearLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer are tested first because both holders subclass
        // LinkageSecondaryViewHolder; checking the base type first would catch all three.
        if (holder instanceof LinkageSecondaryHeaderViewHolder) {
            mConfig.onBindHeaderViewHolder((LinkageSecondaryHeaderViewHolder) holder, mData.get(position));
        } else if (holder instanceof LinkageSecondaryFooterViewHolder) {
            mConfig.onBindFooterViewHolder((LinkageSecondaryFooterViewHolder) holder, null);
        } else {
            // The position passed on counts headers too, since it is the raw adapter position.
            mConfig.onBindViewHolder((LinkageSecondaryViewHolder) holder, mData.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the footer.
        return mData.size() + 1;
    }
}
