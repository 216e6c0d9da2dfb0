/*
 * Builds a two-pane linked catalogue. The left list shows categories; the right list shows rows in
 * which a header row starts each group, and group i belongs to category i. init records where the
 * headers sit, and both directions of linking read those positions: a category tap jumps the right
 * list to the matching header, and scrolling maps the first visible right row back to a group.
 * select then highlights that group on the left and names it in the header pinned over the right
 * list.
 */
package com.car.shop.master.view.recycle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.car.shop.master.bean.BaseGroupedItem;
import com.car.shop.master.bean.OilLeftBean;
import com.car.shop.master.view.recycle.adapter.LinkagePrimaryAdapter;
import com.car.shop.master.view.recycle.adapter.LinkageSecondaryAdapter;
import com.car.shop.master.view.recycle.contract.ILinkagePrimaryAdapterConfig;
import com.car.shop.master.view.recycle.contract.ILinkageSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Two linked lists side by side: categories on the left, and on the right the goods grouped under
 * one header row per category, in the same order as the categories. Tapping a category scrolls the
 * right list to its header; scrolling the right list selects the category it shows on top, whose
 * title is pinned above the right list. The adapters exist only after init.
 */
public class LinkageRecyclerView<T> extends LinearLayout {
    private final RecyclerView mPrimary;
    private final RecyclerView mSecondary;
    private final FrameLayout mHeaderContainer;
    private final LinearLayoutManager mSecondaryManager;
    private LinkagePrimaryAdapter mPrimaryAdapter;
    private LinkageSecondaryAdapter<T> mSecondaryAdapter;
    /**
     * Right-list positions of the header rows, in ascending order. Index i is group i, and its
     * title sits at the same index in mHeaderTitles.
     */
    private final List<Integer> mHeaderPositions = new ArrayList<>();
    private final List<String> mHeaderTitles = new ArrayList<>();
    private TextView mHeaderText;
    /**
     * Group currently shown, or -1 when none is, so select can skip repeats.
     */
    private int mSelected = -1;
    /** Set by a category tap, so the scroll it causes does not pick another category. */
    private boolean mScrolledByTap;

    public LinkageRecyclerView(Context context) {
        this(context, null);
    }

    public LinkageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mPrimary = new RecyclerView(context);
        mPrimary.setLayoutManager(new LinearLayoutManager(context));
        // The weights give the category list a quarter of the width and the right side three
        // quarters.
        addView(mPrimary, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        FrameLayout right = new FrameLayout(context);
        mSecondary = new RecyclerView(context);
        mSecondaryManager = new LinearLayoutManager(context);
        mSecondary.setLayoutManager(mSecondaryManager);
        // The header container is added after the list in a FrameLayout, so it overlays the top
        // edge of the list.
        right.addView(mSecondary, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeaderContainer = new FrameLayout(context);
        right.addView(mHeaderContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(right, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3f));
        mSecondary.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A finger drag ends the effect of a category tap, so scrolling by hand tracks the
                // groups again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mScrolledByTap = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Before init the header lists are empty, so groupOf gives -1 and select only
                // hides the header.
                if (!mScrolledByTap) {
                    select(groupOf(mSecondaryManager.findFirstVisibleItemPosition()));
                }
            }
        });
    }

    public void init(List<OilLeftBean> primaryData, List<? extends BaseGroupedItem<T>> secondaryData,
                     ILinkagePrimaryAdapterConfig primaryConfig, ILinkageSecondaryAdapterConfig<T> secondaryConfig) {
        mHeaderPositions.clear();
        mHeaderTitles.clear();
        // For example, rows [header A, a1, a2, header B, b1] give positions [0, 3] and titles [A,
        // B].
        for (int i = 0; i < secondaryData.size(); i++) {
            if (secondaryData.get(i).isHeader) {
                mHeaderPositions.add(i);
                mHeaderTitles.add(secondaryData.get(i).header);
            }
        }
        mPrimaryAdapter = new LinkagePrimaryAdapter(primaryData, primaryConfig, new LinkagePrimaryAdapter.OnPrimaryClickListener() {
            @Override
            public void onPrimaryClick(int position) {
                // Categories beyond the number of header rows have no group and are ignored.
                if (position < mHeaderPositions.size()) {
                    mScrolledByTap = true;
                    // Any fling is stopped first so it cannot carry the list on after the jump.
                    // The selection is then set directly, because the adapter has already marked
                    // the row.
                    mSecondary.stopScroll();
                    mSecondaryManager.scrollToPositionWithOffset(mHeaderPositions.get(position), 0);
                    mSelected = position;
                    mHeaderText.setText(mHeaderTitles.get(position));
                }
            }
        });
        mPrimary.setAdapter(mPrimaryAdapter);
        mSecondaryAdapter = new LinkageSecondaryAdapter<>(secondaryData, secondaryConfig);
        mSecondary.setAdapter(mSecondaryAdapter);

        mHeaderContainer.removeAllViews();
        View header = LayoutInflater.from(getContext()).inflate(secondaryConfig.getHeaderLayoutId(), mHeaderContainer, false);
        mHeaderContainer.addView(header);
        mHeaderText = header.findViewById(secondaryConfig.getHeaderTextViewId());
        // Reset so that select(0) is not skipped on a second init that keeps group 0. It must come
        // after mHeaderText and the primary adapter exist, since select uses both.
        mSelected = -1;
        select(mHeaderPositions.isEmpty() ? -1 : 0);
    }

    public LinkagePrimaryAdapter getPrimaryAdapter() {
        return mPrimaryAdapter;
    }

    public LinkageSecondaryAdapter<T> getSecondaryAdapter() {
        return mSecondaryAdapter;
    }

    // The index of the group the right-list position belongs to, -1 before the first header.
    private int groupOf(int position) {
        int group = -1;
        // Takes the last header at or before the position. With headers at [0, 3], rows 0 to 2
        // give 0 and row 4 gives 1; a position of -1 gives -1.
        for (int i = 0; i < mHeaderPositions.size() && mHeaderPositions.get(i) <= position; i++) {
            group = i;
        }
        return group;
    }

    private void select(int group) {
        mHeaderContainer.setVisibility(group < 0 ? GONE : VISIBLE);
        if (group < 0 || group == mSelected) {
            return;
        }
        mSelected = group;
        mHeaderText.setText(mHeaderTitles.get(group));
        mPrimaryAdapter.setSelected(group);
        mPrimary.scrollToPosition(group);
    }
}
