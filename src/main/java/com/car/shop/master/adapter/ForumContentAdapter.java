/*
 * Binds forum post rows in three layouts: view type 2 shows up to three images, type 3 a single
 * cover image, and every other type a text-only row. Each branch fills the same kind of data into
 * ids specific to its layout: author name and avatar, a time label, the title, the view count with
 * the section title, and praise and comment counts. The time label is computed once per row, from
 * the current clock and the post's createtime, before branching.
 */
package com.car.shop.master.adapter;

import android.view.View;

import com.android.common.loader.LoaderFactory;
import com.android.common.utils.TimeUtils;
import com.android.common.view.CircularImageView;
import com.car.shop.master.R;
import com.car.shop.master.bean.ArticlesBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 论坛中的条目
 */

public class ForumContentAdapter extends BaseMultiItemQuickAdapter<ArticlesBean, BaseViewHolder> {


    /**
     * Types 2, 3 and 4 map to the image, video and no-image layouts. convert sends any type other
     * than 2 or 3 to the no-image branch.
     */
    public ForumContentAdapter(List<ArticlesBean> data) {
        super(data);
        addItemType(2, R.layout.item_forum_img);
        addItemType(3, R.layout.item_forum_video);
        addItemType(4, R.layout.item_forum_no_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticlesBean item) {

        final int itemType = helper.getItemViewType();

        ArticlesBean.FromUserBean userBean = item.getFrom_user();
        // Read on each bind, so the relative label reflects the moment the row is drawn, not when
        // the data loaded.
        long currentTime = System.currentTimeMillis(); // 当前时间
        // getFitTimeSpan gives the gap between now and createtime. Only its text is inspected
        // below, to choose between a relative and an absolute label.
        String time = TimeUtils.getFitTimeSpan(currentTime, item.getCreatetime(), 2);

        if (itemType == 2) {
            if (userBean != null) {
                // If the span text contains 小时 but not 天, 前 is appended, so "3小时20分钟" becomes
                // "3小时20分钟前". Text with 天, like "1天2小时", or without 小时, like "45分钟", falls back to
                // millis2String of createtime. The same rule is repeated in the other two
                // branches.
                helper.setText(R.id.tv_item_forum_img_user_name, userBean.getShop_name())
                        .setText(R.id.tv_item_forum_img_time, time.contains("小时")&&!time.contains("天")? String.format("%1$s前", time) : TimeUtils.millis2String(item.getCreatetime()));
                LoaderFactory.getLoader().loadNet(helper.getView(R.id.cv_item_forum_img_user_photo), userBean.getAvatar());
            }

            // The view count and section title share one line; e.g. pv 120 with section "X" reads
            // "120浏览量 / X".
            helper.setText(R.id.tv_item_forum_img_title, item.getTitle())
                    .setText(R.id.tv_item_forum_img_num, String.format("%1$s浏览量 / %2$s", item.getPv(), item.getSection_title()))
                    .setText(R.id.iv_item_forum_img_small_praise, item.getThumbs())
                    .setText(R.id.iv_item_forum_img_small_msg, item.getComments());

            CircularImageView one = helper.getView(R.id.iv_item_forum_img_one);
            CircularImageView two = helper.getView(R.id.iv_item_forum_img_two);
            CircularImageView three = helper.getView(R.id.iv_item_forum_img_three);

            List<String> img = item.getImages();
            // Slots beyond the image count are set INVISIBLE, not GONE, so they keep their space
            // and the filled slots stay in place. One image hides the second and third slots, two
            // hide only the third, and three or more fill all three and ignore the rest.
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
        } else if (itemType == 3) {
            if (userBean != null) {
                helper.setText(R.id.tv_item_forum_video_user_name, userBean.getShop_name())
                        .setText(R.id.tv_item_forum_video_time, time.contains("小时")&&!time.contains("天")? String.format("%1$s前", time) : TimeUtils.millis2String(item.getCreatetime()));
                LoaderFactory.getLoader().loadNet(helper.getView(R.id.cv_item_forum_video_user_photo), userBean.getAvatar());
            }

            helper.setText(R.id.tv_item_forum_video_title, item.getTitle())
                    .setText(R.id.tv_item_forum_video_num, String.format("%1$s浏览量 / %2$s", item.getPv(), item.getSection_title()))
                    .setText(R.id.iv_item_forum_video_small_praise, item.getThumbs())
                    .setText(R.id.iv_item_forum_video_small_msg, item.getComments());

            // Only the first image is used, as the cover of the video row.
            List<String> img = item.getImages();
            if (!img.isEmpty()) {
                LoaderFactory.getLoader().loadNet(helper.getView(R.id.tv_item_forum_video_img), img.get(0));
            }
        } else {
            // Reached for type 4 and for any type other than 2 and 3; this layout has no image
            // views.
            if (userBean != null) {
                helper.setText(R.id.tv_item_forum_no_img_user_name, userBean.getShop_name())
                        .setText(R.id.tv_item_forum_no_img_time, time.contains("小时")&&!time.contains("天")? String.format("%1$s前", time) : TimeUtils.millis2String(item.getCreatetime()));
                LoaderFactory.getLoader().loadNet(helper.getView(R.id.cv_item_forum_no_img_user_photo), userBean.getAvatar());
            }

            helper.setText(R.id.tv_item_forum_no_img_title, item.getTitle())
                    .setText(R.id.tv_item_forum_no_img_num, String.format("%1$s浏览量 / %2$s", item.getPv(), item.getSection_title()))
                    .setText(R.id.iv_item_forum_no_img_small_praise, item.getThumbs())
                    .setText(R.id.iv_item_forum_no_img_small_msg, item.getComments());
        }
    }
}
