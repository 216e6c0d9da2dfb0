/*
 * Configures goods rows of a sectioned list for GoodsBean items. It gives the linear, header and
 * footer layouts and fills each row from its item's fields. Image, add and less taps go to an
 * OnAddOrLessClickListener. Grid mode is not set up, since its layout id and span count are both
 * 0. Headers show the item's header text, and footers bind nothing.
 */
package com.car.shop.master.view.recycle.defaults;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.common.loader.LoaderFactory;
import com.bumptech.glide.Glide;
import com.car.shop.master.R;
import com.car.shop.master.bean.BaseGroupedItem;
import com.car.shop.master.bean.OilGoodsBean;
import com.car.shop.master.listener.OnAddOrLessClickListener;
import com.car.shop.master.view.recycle.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.car.shop.master.view.recycle.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.car.shop.master.view.recycle.adapter.viewholder.LinkageSecondaryViewHolder;
import com.car.shop.master.view.recycle.contract.ILinkageSecondaryAdapterConfig;

import java.util.List;
import java.util.Locale;

public class OilRightAdapterConfig
        implements ILinkageSecondaryAdapterConfig<OilGoodsBean.DataBean.ListBean.GoodsBean> {
    private Context mContext;
    /**
     * Receives image, add and less taps once set through setAddOrLessClickListener; while it is
     * null, those taps do nothing.
     */
    private OnAddOrLessClickListener addOrLessClickListener;

    public void setAddOrLessClickListener(OnAddOrLessClickListener addOrLessClickListener) {
        this.addOrLessClickListener = addOrLessClickListener;
    }

    @Override
    public void setContext(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getGridLayoutId() {
        return 0;
    }

    @Override
    public int getLinearLayoutId() {
        return R.layout.item_right_oil_goods;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.header_good_title;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.footer_oil_goods;
    }

    @Override
    public int getHeaderTextViewId() {
        return R.id.tv_header_good_title;
    }

    @Override
    public int getSpanCountOfGridMode() {
        return 0;
    }

    @Override
    public void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<OilGoodsBean.DataBean.ListBean.GoodsBean> item, int position) {
        final OilGoodsBean.DataBean.ListBean.GoodsBean mData = item.info;
        if (mData != null) {
            final int num = mData.getGoodsNum();
            // The quantity label and the less button always get the same setGone flag: true when
            // the count is above zero, false at zero or below.
            if (num > 0) {
                holder.setGone(R.id.tv_item_right_oil_goods_num, true)
                        .setGone(R.id.iv_item_right_oil_goods_less, true);
            } else {
                holder.setGone(R.id.tv_item_right_oil_goods_num, false)
                        .setGone(R.id.iv_item_right_oil_goods_less, false);
            }

            holder.setText(R.id.tv_item_right_oil_goods_title, mData.getGoods_name())
                    .setText(R.id.tv_item_right_oil_goods_one, mData.getGrade())
                    .setText(R.id.tv_item_right_oil_goods_two, mData.getViscosity())
                    .setText(R.id.tv_item_right_oil_goods_three, mData.getCapacity())
                    .setText(R.id.tv_item_right_oil_goods_country, mData.getOrigin())
                    .setText(R.id.tv_item_right_oil_goods_unit, mData.getPack())
                    .setText(R.id.tv_item_right_oil_goods_money, String.format(Locale.CHINA, "%1$.2f/箱", mData.getGoodsPrice()))
                    .setText(R.id.tv_item_right_oil_goods_num, String.valueOf(num));
            // getImages() must not return null, because isEmpty() is called on it. Only the first
            // image is loaded and passed on click; with no image the row's earlier picture and click
            // are cleared.
            final List<String> img = mData.getImages();
            final ImageView imageView = holder.getView(R.id.tv_item_right_oil_goods_img);
            if (!img.isEmpty()) {
                final String url = img.get(0);
                LoaderFactory.getLoader().loadNet(imageView, url);

                // The click handler captures url from this bind, so a tap passes on the image that
                // was loaded for this item.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addOrLessClickListener != null) {
                            addOrLessClickListener.onClickImg(imageView, url);
                        }
                    }
                });
            } else {
                // Clearing the view through Glide and removing the listener keeps a reused row
                // from showing or opening the previous item's image.
                Glide.with(imageView).clear(imageView);
                imageView.setOnClickListener(null);
            }
            // Add and less taps report the position and item captured at this bind, not values
            // read at tap time. The listener itself is read when the tap happens.
            holder.getView(R.id.iv_item_right_oil_goods_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addOrLessClickListener != null) {
                        addOrLessClickListener.onClickAdd(position, mData);
                    }
                }
            });
            holder.getView(R.id.iv_item_right_oil_goods_less).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addOrLessClickListener != null) {
                        addOrLessClickListener.onClickLess(position, mData);
                    }
                }
            });

        }
    }

    @Override
    public void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<OilGoodsBean.DataBean.ListBean.GoodsBean> item) {
        holder.setText(R.id.tv_header_good_title, item.header);
    }

    @Override
    public void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<OilGoodsBean.DataBean.ListBean.GoodsBean> item) {
    }
}
