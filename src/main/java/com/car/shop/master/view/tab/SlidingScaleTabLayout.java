/*
 * Builds one tab per pager page inside a horizontal LinearLayout and keeps three things in step
 * with the pager: the selected title's colour and bold style (onPageSelected calls updateTabs),
 * the scroll position and the bar (onPageScrolled stores mCurrentTab and mCurrentOffset, onDraw
 * reads them), and the title sizes (ScaleTransformer). setViewPager has to be called first,
 * because it registers the listeners and builds the tabs that the other methods index into. Each
 * tab is a FrameLayout whose child 0 is the title and child 1 the badge, an order that
 * getTitleView and getMsgView depend on.
 */
package com.car.shop.master.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.car.shop.master.view.tab.listener.OnTabSelectListener;
import com.car.shop.master.view.tab.transformer.IViewPagerTransformer;
import com.car.shop.master.view.tab.widget.MsgView;

/**
 * A scrollable row of tab titles bound to a ViewPager, one tab per page titled by the adapter's
 * getPageTitle. The current title is drawn larger and darker with a short bar under it; while the
 * pages move, the titles grow and shrink with them. For that it installs a page transformer that
 * asks the adapter which tab a page belongs to (getItemPosition with the page's view), which is
 * why the pager adapters answer with the tag that each page's root view carries.
 */
public class SlidingScaleTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * The first two colours go to titles in updateTabs, the third to the bar paint.
     */
    private static final int SELECT_COLOR = Color.parseColor("#333333");
    private static final int UNSELECT_COLOR = Color.parseColor("#999999");
    private static final int INDICATOR_COLOR = Color.parseColor("#0072FF");

    /**
     * Holds the tab FrameLayouts in page order, so a child index equals a page index.
     */
    protected final LinearLayout mTabsContainer;
    /** Tabs share the width equally (and fill the view) instead of wrapping their titles. */
    protected boolean mTabSpaceEqual;
    /**
     * Pixels per dp, used for the tab padding and the bar's size and offset.
     */
    private final float mDensity;
    /**
     * Title sizes already converted to pixels, 18sp and 15sp; the transformer interpolates between
     * them.
     */
    private final float mSelectSize;
    private final float mUnSelectSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    /**
     * The page at the pager's left edge and its fraction toward the next page, as last reported by
     * onPageScrolled; onDraw places the bar from them.
     */
    private int mCurrentTab;
    private float mCurrentOffset;

    public SlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes sure onDraw runs, because the bar is painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mDensity = getResources().getDisplayMetrics().density;
        mSelectSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mUnSelectSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        mTabsContainer = new LinearLayout(context);
        // A wrap-content width lets the row grow past the view and scroll; setFillViewport(true)
        // stretches it to at least the view's width.
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mPaint.setColor(INDICATOR_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Removing before adding keeps this listener registered only once when the same pager is
        // set again.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        // Replaces any transformer already on the pager.
        mViewPager.setPageTransformer(false, new ScaleTransformer());
        // The selection and bar start on the pager's current page with no partial offset.
        mCurrentTab = mViewPager.getCurrentItem();
        mCurrentOffset = 0;
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    protected void notifyDataSetChanged() {
        // Starting from an empty container keeps a rebuild from duplicating tabs.
        mTabsContainer.removeAllViews();
        // In equal mode the row is stretched to the view's width so the weight-1 tabs split it;
        // otherwise tabs keep their natural width and the row scrolls.
        setFillViewport(mTabSpaceEqual);
        PagerAdapter adapter = mViewPager.getAdapter();
        // A pager with no adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        // 12dp on each side of a tab, e.g. 36 px at density 3.
        int padding = (int) (12 * mDensity);
        for (int i = 0; i < count; i++) {
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setSingleLine();
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // Hidden until a count is shown through getMsgView.
            MsgView msg = new MsgView(getContext());
            msg.setVisibility(GONE);
            tab.addView(msg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            tab.setPadding(padding, 0, padding, 0);
            // Each listener captures its own tab index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping another tab moves the pager (which calls onPageSelected and
                    // restyles) and then reports a select; tapping the current tab leaves the
                    // pager alone and reports a reselect.
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            // Weight 1 with zero width gives every tab the same share; otherwise each tab is as
            // wide as its title plus padding.
            LinearLayout.LayoutParams lp = mTabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tab, lp);
        }
        // Styles the tabs for the page remembered from setViewPager or the last scroll.
        updateTabs(mCurrentTab);
    }

    /** The badge of the tab at this position. */
    protected MsgView getMsgView(int position) {
        // position has to be the index of a built tab.
        return (MsgView) ((FrameLayout) mTabsContainer.getChildAt(position)).getChildAt(1);
    }

    private TextView getTitleView(int position) {
        return (TextView) ((FrameLayout) mTabsContainer.getChildAt(position)).getChildAt(0);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView title = getTitleView(i);
            title.setTextColor(i == selected ? SELECT_COLOR : UNSELECT_COLOR);
            title.getPaint().setFakeBoldText(i == selected);
            // Sets the settled size; while pages move the transformer overwrites it with an
            // in-between value.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == selected ? mSelectSize : mUnSelectSize);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // As ViewPager reports it, position is the page at the left edge and positionOffset how
        // far the next page has come in.
        mCurrentTab = position;
        mCurrentOffset = positionOffset;
        if (mTabsContainer.getChildCount() > position) {
            // Keeps the current tab in view, moving along with the pages.
            View tab = mTabsContainer.getChildAt(position);
            // Centres the point positionOffset of the way across the current tab: a 200 px tab at
            // left 400 with offset 0.5 in a 1000 px view scrolls to 400 + 100 − 400 = 100.
            int offset = (int) (positionOffset * tab.getWidth());
            smoothScrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // Redraws so the bar follows the new offset.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the tabs exist, when the stored index is past them, or in the
        // layout editor.
        if (mTabsContainer.getChildCount() <= mCurrentTab || isInEditMode()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        // The bar centre moves linearly from this tab's centre toward the next one's: centres 100
        // and 300 at offset 0.25 give 150.
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        if (mCurrentOffset > 0 && mCurrentTab + 1 < mTabsContainer.getChildCount()) {
            View next = mTabsContainer.getChildAt(mCurrentTab + 1);
            center += mCurrentOffset * ((next.getLeft() + next.getRight()) / 2f - center);
        }
        // The bar is 16dp wide and 3dp tall, sits 2dp above the bottom edge, and has fully rounded
        // ends because the radius is half its height.
        float halfWidth = 8 * mDensity;
        float height = 3 * mDensity;
        float bottom = getHeight() - 2 * mDensity;
        mRect.set(center - halfWidth, bottom - height, center + halfWidth, bottom);
        canvas.drawRoundRect(mRect, height / 2, height / 2, mPaint);
    }

    /** Sizes each page's tab title by how far the page is from the centre. */
    private class ScaleTransformer implements IViewPagerTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            // The page's tab comes from the adapter; PagerAdapter.POSITION_UNCHANGED (-1),
            // POSITION_NONE (-2) or an index past the tabs leaves the title as it is.
            int index = mViewPager.getAdapter().getItemPosition(page);
            if (index < 0 || index >= mTabsContainer.getChildCount()) {
                return;
            }
            // position 0 is the centred page and ±1 a page fully to one side: fraction 1 gives
            // 18sp, position 0.5 gives 16.5sp, and anything beyond ±1 stays at 15sp.
            float fraction = 1 - Math.min(1f, Math.abs(position));
            getTitleView(index).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mUnSelectSize + (mSelectSize - mUnSelectSize) * fraction);
        }
    }
}
