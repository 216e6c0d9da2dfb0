/*
 * Item decoration that reserves space after qualifying list items and paints a divider there in
 * the common_divider colour. hasDivider decides per item, and getItemOffsets and onDraw both use
 * it, so the reserved gap and the painted line always match.
 */
package com.android.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.common.R;
import com.android.common.utils.ResUtils;

/**
 * A line of {@code height} px under every item but the last, inset by {@code margin} px on both
 * ends; with {@code hasHeader} the first item (the list header) gets none. Orientation 1 is
 * vertical (lines across), 0 horizontal (lines down).
 */
public class RecyclerDivider extends RecyclerView.ItemDecoration {

    /**
     * Compared with RecyclerView.VERTICAL; any other value is treated as horizontal.
     */
    private final int mOrientation;
    private final int mHeight;
    private final int mMargin;
    private final boolean mHasHeader;
    private final Paint mPaint = new Paint();

    public RecyclerDivider(int orientation) {
        this(orientation, 1);
    }

    public RecyclerDivider(int orientation, int height) {
        this(orientation, height, 0);
    }

    public RecyclerDivider(int orientation, int height, int margin) {
        this(orientation, height, margin, false);
    }

    public RecyclerDivider(int orientation, int height, int margin, boolean hasHeader) {
        mOrientation = orientation;
        mHeight = height;
        mMargin = margin;
        mHasHeader = hasHeader;
        mPaint.setColor(ResUtils.getColor(R.color.common_divider));
    }

    /**
     * Positions from 0 to count-2 qualify, minus position 0 when a header is set. With 5 items and
     * a header, only positions 1, 2 and 3 get a line. A negative position (a view no longer bound
     * to the adapter) or a null or empty adapter gives none.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position >= 0 && position < count - 1 && !(mHasHeader && position == 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == RecyclerView.VERTICAL) {
            // The gap goes below the item in vertical lists and to its right in horizontal ones;
            // the line is then painted into it.
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so lines are painted just for items on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (mOrientation == RecyclerView.VERTICAL) {
                // The line starts at the child's bottom edge, inside the gap reserved above, and
                // spans the parent's width minus its padding and the margin on each side.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft() + mMargin, top,
                        parent.getWidth() - parent.getPaddingRight() - mMargin, top + mHeight, mPaint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop() + mMargin,
                        left + mHeight, parent.getHeight() - parent.getPaddingBottom() - mMargin, mPaint);
            }
        }
    }
}
