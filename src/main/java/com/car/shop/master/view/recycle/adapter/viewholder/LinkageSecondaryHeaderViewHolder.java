package com.car.shop.master.view.recycle.adapter.viewholder;

import android.view.View;

/**
 * A group header row of the secondary (right) list.
 */
public class LinkageSecondaryHeaderViewHolder extends LinkageSecondaryViewHolder {

    public LinkageSecondaryHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
