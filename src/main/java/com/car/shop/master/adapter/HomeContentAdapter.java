/*
 * Binds home feed rows in three layouts chosen by view type: type 1 a row with one image, type 2
 * up to three images, and any other type a video row with a cover image. All three show the title
 * and a "pv浏览量 / section title" line. Unlike ForumContentAdapter, no author or time is bound.
 */
package com.car.shop.master.adapter;

import android.view.View;

import com.android.common.loader.LoaderFactory;
import com.android.common.view.CircularImageView;
import com.car.shop.master.R;
import com.car.shop.master.bean.ArticlesBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 首页条目
 */

public class HomeContentAdapter extends BaseMultiItemQuickAdapter<ArticlesBean, BaseViewHolder> {


    public HomeContentAdapter(List<ArticlesBean> data) {
        super(data);
        // convert tests for 1 and 2 only, so type 3 and any unregistered type go to the video
        // branch.
        addItemType(1, R.layout.item_home_single);
        addItemType(2, R.layout.item_home_three_img);
        addItemType(3, R.layout.item_home_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticlesBean item) {
        final int itemType = helper.getItemViewType();

        if (itemType == 1) {
            helper.setText(R.id.tv_item_home_single_title, item.getTitle())
                    .setText(R.id.tv_item_home_single_num, String.format("%1$s浏览量 / %2$s", item.getPv(), item.getSection_title()));
            List<String> img = item.getImages();
            // Only the first image is used; an empty list starts no new load for the image view.
            if (!img.isEmpty()) {
                LoaderFactory.getLoader().loadNet(helper.getView(R.id.iv_item_home_single_img), img.get(0));
            }

        } else if (itemType == 2) {
            helper.setText(R.id.tv_item_home_img_title, item.getTitle())
                    .setText(R.id.tv_item_home_img_num, String.format("%1$s浏览量 / %2$s", item.getPv(), item.getSection_title()));

            CircularImageView one = helper.getView(R.id.iv_item_home_img_one);
            CircularImageView two = helper.getView(R.id.iv_item_home_img_two);
            CircularImageView three = helper.getView(R.id.iv_item_home_img_three);

            List<String> img = item.getImages();
            // One image hides the second and third slots, two hide the third, and three or more
            // fill all three and ignore the rest. INVISIBLE keeps each hidden slot's space, so the
            // shown images stay in place.
            if (!img.isEmpty()) {
                int size = img.size();
                if (size == 1) {
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.INVISIBLE);
                    three.setVisibility(View.INVISIBLE);
                    LoaderFactory.getLoader().loadNet(one, img.get(0));
                } else if (size == 2) {
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.INVISIBLE);
                    LoaderFactory.getLoader().loadNet(one, img.get(0));
                    LoaderFactory.getLoader().loadNet(two, img.get(1));
                } else {
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);
                    LoaderFactory.getLoader().loadNet(one, img.get(0));
                    LoaderFactory.getLoader().loadNet(two, img.get(1));
                    LoaderFactory.getLoader().loadNet(three, img.get(2));
                }
            }
        } else {
            helper.setText(R.id.tv_item_home_video_title, item.getTitle())
                    .setText(R.id.tv_item_home_video_num, String.format("%1$s浏览量 / %2$s", item.getPv(), item.getSection_title()));

            // The first image serves as the video cover.
            List<String> img = item.getImages();
            if (!img.isEmpty()) {
                LoaderFactory.getLoader().loadNet(helper.getView(R.id.iv_item_home_video_img), img.get(0));
            }
        }
    }
}
