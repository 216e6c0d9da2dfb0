/*
 * Backs the category list. The config draws each row with a flag saying whether it is the one
 * selected row. A tap moves that selection, then tells the click listener, and finally the config.
 * The linkage also moves the selection itself, through setSelected, when the other list scrolls.
 */
package com.car.shop.master.view.recycle.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.car.shop.master.bean.OilLeftBean;
import com.car.shop.master.view.recycle.adapter.viewholder.LinkagePrimaryViewHolder;
import com.car.shop.master.view.recycle.contract.ILinkagePrimaryAdapterConfig;

import java.util.List;

/**
 * The category (left) list. One row is the selected one; a tap selects it and is reported to the
 * linkage and then to the config.
 */
public class LinkagePrimaryAdapter extends RecyclerView.Adapter<LinkagePrimaryViewHolder> {
    private final List<OilLeftBean> mData;
    private final ILinkagePrimaryAdapterConfig mConfig;
    private final OnPrimaryClickListener mListener;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until told
     * otherwise.
     */
    private int mSelected;

    public LinkagePrimaryAdapter(List<OilLeftBean> data, ILinkagePrimaryAdapterConfig config,
                                 OnPrimaryClickListener listener) {
        mData = data;
        mConfig = config;
        mListener = listener;
    }

    public void setSelected(int position) {
        if (position != mSelected) {
            mSelected = position;
            // A change repaints every row, which clears the old highlight and draws the new one.
            // Repeating the current position does nothing.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public LinkagePrimaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The config gets the context before it is asked for the row layout.
        mConfig.setContext(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(mConfig.getLayoutId(), parent, false);
        return new LinkagePrimaryViewHolder(view, mConfig);
    }

    @Override
    public void onBindViewHolder(@NonNull final LinkagePrimaryViewHolder holder, int position) {
        final OilLeftBean bean = mData.get(position);
        mConfig.onBindViewHolder(holder, position == mSelected, bean.getTitle(), bean.getNum());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind. A tap while the
                // row has no adapter position is ignored.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                setSelected(clicked);
                mListener.onPrimaryClick(clicked);
                mConfig.onItemClick(holder, v, bean.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnPrimaryClickListener {
        void onPrimaryClick(int position);
    }
}
