package com.car.shop.master.view.recycle.adapter.viewholder;

import android.view.View;

/**
 * The closing row after the last group of the secondary (right) list.
 */
public class LinkageSecondaryFooterViewHolder extends LinkageSecondaryViewHolder {

    public LinkageSecondaryFooterViewHolder(View itemView) {
        super(itemView);
    }
}
