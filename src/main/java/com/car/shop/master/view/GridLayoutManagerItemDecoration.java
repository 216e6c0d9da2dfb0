/*
 * Spaces the cells of a vertical grid evenly and fills the gaps with one colour. getItemOffsets
 * reserves room beside and above each cell from its adapter position alone, and onDraw then paints
 * those reserved strips for every laid-out child. The two share only the gap size and the paint.
 */
package com.car.shop.master.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of one size between the cells of a vertical grid (none at the outer edges), painted
 * in one colour.
 */
public class GridLayoutManagerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap width in pixels. Neighbouring cells in a row, and neighbouring rows, end up exactly this
     * far apart.
     */
    private final int mSpace;
    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();

    public GridLayoutManagerItemDecoration(int space, int color) {
        mSpace = space;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Any other layout manager counts as one column, so every cell gets no side offsets.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // Assumes every item spans one column. For example, 3 columns and 6px give left|right
        // offsets of 0|4, 2|2 and 4|0, so each inner gap sums to 6.
        int column = position % spanCount;
        // Each cell gives up the same width in total, e.g. 2 columns and 2px: 0|1 and 1|0.
        outRect.left = column * mSpace / spanCount;
        outRect.right = mSpace - (column + 1) * mSpace / spanCount;
        outRect.top = position >= spanCount ? mSpace : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The decorated bounds include the offsets, so the strips between them and the child
            // (shifted by its translation while animating) are exactly the gaps.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            int left = child.getLeft() + Math.round(child.getTranslationX());
            int right = child.getRight() + Math.round(child.getTranslationX());
            int top = child.getTop() + Math.round(child.getTranslationY());
            c.drawRect(mBounds.left, mBounds.top, left, mBounds.bottom, mPaint);
            c.drawRect(right, mBounds.top, mBounds.right, mBounds.bottom, mPaint);
            c.drawRect(left, mBounds.top, right, top, mPaint);
        }
    }
}
