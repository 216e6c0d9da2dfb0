/*
 * Binds comment rows for a list in which each item's view type picks one of six row layouts
 * registered in the constructor. convert first fills the parts every row shares: an optional 原文
 * line, the praise count and icon, time, floor, and the author's name and avatar. It then adds
 * content for the row's type: plain text, a quoted reply from to_user, a colour-highlighted post
 * title with a 精华理由 line, or a mix of these. Clicks on the 原文 line, the praise view and the reply
 * view are only registered here; handling them is left to whoever listens for the adapter's child
 * clicks.
 */
package com.car.shop.master.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.loader.LoaderFactory;
import com.android.common.utils.ResUtils;
import com.android.common.utils.ViewUtils;
import com.car.shop.master.R;
import com.car.shop.master.bean.CommentBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 评论列表
 */

public class CommentAdapter extends BaseMultiItemQuickAdapter<CommentBean.DataBean.CommentsBean, BaseViewHolder> {


    /**
     * Set once in the constructor; when false, the 原文 line is hidden in every row whatever
     * commentable_title holds.
     */
    private boolean isPost; // 是否帖子

    /**
     * Each addItemType pairs a view type number with a layout, and BaseMultiItemQuickAdapter
     * inflates that layout for items reporting that type. Type 5 has a layout but no case in
     * convert's switch, so it shows only the shared fields.
     */
    public CommentAdapter(List<CommentBean.DataBean.CommentsBean> data, boolean isPost) {
        super(data);
        this.isPost = isPost;
        addItemType(1, R.layout.item_comment_one);
        addItemType(2, R.layout.item_comment_two);
        addItemType(3, R.layout.item_comment_three);
        addItemType(4, R.layout.item_comment_four);
        addItemType(5, R.layout.item_comment_five);
        addItemType(6, R.layout.item_comment_six);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.DataBean.CommentsBean item) {
        // The view type read from the holder picks the switch branch below, so the ids used in
        // each case must exist in that type's layout.
        final int itemType = helper.getItemViewType(); // 当前条目的type
        helper.getAdapterPosition();

        // 根据commentable_title判断是否显示 原文
        String commentTitle = item.getCommentable_title();
        // Shown only in post mode with a non-empty title. Rows are recycled, so the else branch
        // must hide the view again, or a reused row would keep an earlier item's 原文 text.
        if (isPost && !TextUtils.isEmpty(commentTitle)) {
            helper.setGone(R.id.tv_item_comment_original, true)
                    .setText(R.id.tv_item_comment_original, String.format("原文：%1$s", commentTitle))
                    .addOnClickListener(R.id.tv_item_comment_original);
        } else {
            helper.setGone(R.id.tv_item_comment_original, false);
        }

        CommentBean.DataBean.CommentsBean.FromUserBean fromUserBean = item.getFrom_user();

        // 是否已赞
        TextView praiseView = helper.getView(R.id.ct_item_comment_title_praise);
        // TextView.setText(int) would look the number up as a string resource, hence
        // String.valueOf.
        praiseView.setText(String.valueOf(item.getThumbs()));
        // Both branches set an icon, so a recycled row never keeps the other state's drawable.
        if (item.isPraise()) {
            ViewUtils.setTextDrawable(praiseView, 0, R.drawable.icon_praise, 0, 0);
        } else {
            ViewUtils.setTextDrawable(praiseView, 0, R.drawable.icon_not_praise, 0, 0);
        }

        // praise、reply 的点击事件交给外部处理
        helper.setText(R.id.tv_item_comment_bottom_time, item.getCreatetime())
                .setText(R.id.tv_item_comment_bottom_position, item.getFloor())
                .addOnClickListener(R.id.ct_item_comment_title_praise)
                .addOnClickListener(R.id.tv_item_comment_bottom_reply);

        // Without a from_user, the name and avatar calls are skipped.
        if (fromUserBean != null) {
            helper.setText(R.id.tv_item_comment_title_user_name, fromUserBean.getShop_name());
            LoaderFactory.getLoader().loadNet(helper.getView(R.id.cv_item_comment_title_user_img), fromUserBean.getAvatar());
        }

        CommentBean.DataBean.CommentsBean.ToUserBean toUserBean = item.getTo_user();

        // Types 1 and 2 set the comment content. Types 3 and 4 show the content as a highlighted
        // title with the remark as reason. Types 2, 4 and 6 add the to_user block when to_user is
        // present. Type 5 and any other type reach default and get nothing extra.
        switch (itemType) {
            case 1:
                helper.setText(R.id.tv_item_comment_content, item.getContent());
                break;
            case 2:
                helper.setText(R.id.tv_item_comment_content, item.getContent()); // 评论
                // 楼中楼数据
                if (toUserBean != null) {
                    // Joins to_user's shop name, time and floor with two spaces between them; e.g.
                    // name "Li", time "09:30" and floor "2" give "Li  09:30  发表在 2".
                    helper.setText(R.id.tv_item_comment_child_time,
                            String.format("%1$s  %2$s  发表在 %3$s", toUserBean.getShop_name(),
                                    toUserBean.getCreatetime(), toUserBean.getFloor()))
                            .setText(R.id.tv_item_comment_child_content, toUserBean.getComment());
                }
                break;
            case 3:
                TextView marrowTitleOne = helper.getView(R.id.tv_item_comment_marrow_title);
                // getNeedString colours everything after the 7-character prefix, so only the
                // content part of "帖子标题 : ..." is highlighted.
                marrowTitleOne.setText(getNeedString(String.format("帖子标题 : %1$s", item.getContent())));
                helper.setText(R.id.tv_item_comment_marrow_reason, String.format("精华理由 : %1$s", item.getRemark())); // 精华
                break;
            case 4:
                TextView marrowTitleTwo = helper.getView(R.id.tv_item_comment_marrow_title);
                marrowTitleTwo.setText(getNeedString(String.format("帖子标题 : %1$s", item.getContent())));
                helper.setText(R.id.tv_item_comment_marrow_reason, String.format("精华理由 : %1$s", item.getRemark())); // 精华
                // 楼中楼数据
                if (toUserBean != null) {
                    helper.setText(R.id.tv_item_comment_child_time,
                            String.format("%1$s  %2$s  发表在 %3$s", toUserBean.getShop_name(),
                                    toUserBean.getCreatetime(), toUserBean.getFloor()))
                            .setText(R.id.tv_item_comment_child_content, toUserBean.getComment());
                }
                break;
            case 6:
                // 楼中楼数据
                if (toUserBean != null) {
                    helper.setText(R.id.tv_item_comment_child_time,
                            String.format("%1$s  %2$s  发表在 %3$s", toUserBean.getShop_name(),
                                    toUserBean.getCreatetime(), toUserBean.getFloor()))
                            .setText(R.id.tv_item_comment_child_content, toUserBean.getComment());
                }
                break;
            default:
                break;
        }
    }

    // 对帖子标题进行变色
    private SpannableString getNeedString(String string) {
        // The span starts at index 7, the length of the prefix "帖子标题 : " (four characters, a
        // space, a colon and a space), and runs to the end. For example, content "ABC" makes a
        // 10-character string whose indices 7 to 9 are coloured. Text without that prefix gets the
        // colour in the wrong place, and a string shorter than 7 characters would make setSpan
        // throw.
        SpannableString spannableString = new SpannableString(string);
        // 需要变色的部分
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.getColor(R.color.color_login));
        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE：包括起始点，不包括结束点
        spannableString.setSpan(colorSpan, 7, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The SpannableString goes straight to TextView.setText so the span survives; turning it
        // into a plain String would drop the colour.
        return spannableString;
    }
}
