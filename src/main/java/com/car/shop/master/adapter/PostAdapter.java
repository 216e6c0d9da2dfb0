/*
 * Binds post entries by type. Type 1 shows the entry's content as text, while types 2 and 3 share
 * one image layout that loads the content as an image address and sends delete taps to the
 * adapter's child-click listener.
 */
package com.car.shop.master.adapter;

import android.widget.ImageView;

import com.android.common.loader.LoaderFactory;
import com.car.shop.master.R;
import com.car.shop.master.bean.PostBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PostAdapter extends BaseMultiItemQuickAdapter<PostBean, BaseViewHolder> {

    public PostAdapter(List<PostBean> data) {
        super(data);

        addItemType(1, R.layout.item_post_text);
        addItemType(2, R.layout.item_post_img);
        addItemType(3, R.layout.item_post_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostBean item) {
        int itemType = helper.getItemViewType();
        if (1 == itemType) {
            helper.setText(R.id.tv_item_post_text, item.getContent());

        } else if (2 == itemType || 3 == itemType) {
            // Types 2 and 3 get identical binding, so they differ only in the type value the bean
            // carries.
            helper.addOnClickListener(R.id.iv_item_post_img_delete);
            LoaderFactory.getLoader().loadNet((ImageView) helper.getView(R.id.iv_item_post_img), item.getContent());
        }
    }
}
