/*
 * Renders an article as a list of blocks: text (1), an image (2), text with one clickable link
 * (3), and a video (4) sized to 16:9 at the screen width minus 32dp. The playing video row is
 * tracked in mPlayPosition, where -1 means none, and image, link and play taps go to an optional
 * OnWebContentClickListener. As the app bar moves, the adapter measures how much of the playing
 * row is still on screen. When none of it is, the adapter stops the shared ListPlayer.
 */
package com.car.shop.master.adapter;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.android.common.loader.LoaderFactory;
import com.android.common.utils.ResUtils;
import com.android.common.utils.ScreenUtils;
import com.android.common.utils.SizeUtils;
import com.car.shop.master.R;
import com.car.shop.master.bean.ArticlesBean;
import com.car.shop.master.listener.OnWebContentClickListener;
import com.car.shop.master.play.ListPlayer;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WebContentAdapter extends BaseMultiItemQuickAdapter<ArticlesBean.ContentListBean, BaseViewHolder> {

    /**
     * Holds the adapter position of the playing video row, or -1 when nothing plays; convert hides
     * the play icon only on that row.
     */
    private int mPlayPosition = -1;
    private int mVerticalRecyclerStart;
    private int mScreenUseW, mScreenH;

    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;

    private OnWebContentClickListener onPlayClickListener;

    public WebContentAdapter(List<ArticlesBean.ContentListBean> data, AppBarLayout appBarLayout, RecyclerView recyclerView) {
        super(data);

        addItemType(1, R.layout.item_forum_web_text);
        addItemType(2, R.layout.item_forum_web_img);
        addItemType(3, R.layout.item_forum_web_text);
        addItemType(4, R.layout.item_video);

        this.appBarLayout = appBarLayout;
        this.recyclerView = recyclerView;
        mScreenUseW = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
        mScreenH = ScreenUtils.getScreenHeight();

        this.init();
    }

    private void init() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                recyclerView.getLocationOnScreen(location);
                // The list's top edge on screen is read once after the first layout, and then the
                // listener removes itself; later visibility checks compare against this stored
                // value.
                mVerticalRecyclerStart = location[1];
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int visibleHeight = getItemVisibleRectHeight(mPlayPosition);
                // Rebinding the stopped row brings back its play icon, and clearing the position
                // stops later offset changes from stopping playback again.
                if (mPlayPosition >= 0 && visibleHeight <= 0) {
                    ListPlayer.get().stop();
                    notifyItemChanged(mPlayPosition);
                    mPlayPosition = -1;
                }
            }
        });
    }

    private int getItemVisibleRectHeight(int position) {
        BaseViewHolder holder = getItemHolder(position);
        // Rows that are not laid out, or are not videos, count as zero visible height.
        if (holder == null || 4 != holder.getItemViewType()) {
            return 0;
        }
        int[] location = new int[2];
        RelativeLayout layBox = holder.getView(R.id.layBox);
        layBox.getLocationOnScreen(location);
        int surfaceHeight = layBox.getHeight();
        int surfaceTop = location[1];
        int surfaceBottom = surfaceTop + surfaceHeight;
        // When the top is clipped by the list start, start 200, top 150 and height 300 give
        // 150-200+300 = 250 visible. When the bottom passes the screen, screen height 1920 and top
        // 1800 give 120. Otherwise the whole height counts.
        if (surfaceTop <= mVerticalRecyclerStart) {
            return surfaceTop - mVerticalRecyclerStart + surfaceHeight;
        }
        return surfaceBottom >= mScreenH ? mScreenH - surfaceTop : surfaceHeight;
    }

    public void setOnPlayClickListener(OnWebContentClickListener listener) {
        this.onPlayClickListener = listener;
    }

    private BaseViewHolder getItemHolder(int position) {
        // This returns null for positions not currently laid out, so every caller must handle a
        // missing holder.
        RecyclerView.ViewHolder itemHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (itemHolder != null && itemHolder instanceof BaseViewHolder) {
            itemHolder = (BaseViewHolder) itemHolder;
        } else {
            itemHolder = null;
        }
        return (BaseViewHolder) itemHolder;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ArticlesBean.ContentListBean item) {
        int itemType = helper.getItemViewType();
        // The position is captured at bind time and reused by the click handlers below.
        final int position = helper.getAdapterPosition();

        // 文本
        if (itemType == 1) {
            helper.setText(R.id.tv_item_forum_web_text_content, item.getContent());

            // 图片
        } else if (itemType == 2) {

            ImageView imageView = helper.getView(R.id.iv_item_forum_web_img_content);
            LoaderFactory.getLoader().loadNet(imageView, item.getContent());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPlayClickListener != null) {
                        onPlayClickListener.clickImg(item.getContent(), imageView);
                    }
                }
            });

            // 链接
        } else if (itemType == 3) {
            TextView tv = helper.getView(R.id.tv_item_forum_web_text_content);
            // LinkMovementMethod is what lets the ClickableSpan built in getUrlText receive taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(getUrlText(item.getHref(), item.getContent(), item.getTitle(), item.getStart(), item.getEnd()));

            // 视频
        } else if (itemType == 4) {
            // 更新宽高
            RelativeLayout layBox = helper.getView(R.id.layBox);
            updateWH(layBox);
            helper.setGone(R.id.playIcon, mPlayPosition != position);

            // 点击item播放视频
            if (onPlayClickListener != null) {
                // The click handler is set only if a listener already exists at bind time; rows
                // bound earlier have none until they are rebound.
                helper.getView(R.id.album_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebinding the previously playing row restores its play icon before this
                        // row becomes the playing one and the listener starts playback.
                        if (mPlayPosition >= 0) {
                            notifyItemChanged(mPlayPosition);
                        }
                        helper.setGone(R.id.playIcon, false);
                        mPlayPosition = position;
                        onPlayClickListener.playItem(helper, item, position);
                    }
                });
            }
        }
    }

    public BaseViewHolder getCurrentHolder() {
        return mPlayPosition < 0 ? null : getItemHolder(mPlayPosition);
    }

    private void updateWH(RelativeLayout layBox) {
        ViewGroup.LayoutParams lp = layBox.getLayoutParams();
        lp.width = mScreenUseW;
        // Integer math keeps the 16:9 ratio: a width of 1000 gives a height of 9000/16 = 562.
        lp.height = mScreenUseW * 9 / 16;
        layBox.setLayoutParams(lp);
    }

    public void reset() {
        mPlayPosition = -1;
        // Clearing the position and rebinding every row brings back all play icons.
        notifyDataSetChanged();
    }

    /**
     * 获取新的带Span的字符串
     */
    private SpannableString getUrlText(final String url, String oldText, String needText, int start, int end) {
        // substring throws unless 0 <= start <= end <= the text's length.
        String oldUrl = oldText.substring(start, end);
        // replace swaps every occurrence of the cut text, while both spans are placed from start.
        // For example, "go ABCD now" with start 3, end 7 and needText "Shop" becomes "go Shop
        // now", with spans over 3 to 7.
        String text = oldText.replace(oldUrl, needText);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.getColor(R.color.color_0072));
        spannableString.setSpan(colorSpan, start, start + needText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onPlayClickListener != null) {
                    onPlayClickListener.clickUrl(url);
                }
            }
        };
        spannableString.setSpan(clickableSpan, start, start + needText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
