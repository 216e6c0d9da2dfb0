/*
 * Spaces the items of a grid RecyclerView and paints a white band behind every row item.
 * getItemOffsets takes each item's position modulo column to tell first, middle and last columns
 * apart, shifting by one when position 0 is a header. onDraw fills the height of each attached
 * non-header child with dividerPaint.
 */
package com.android.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.common.R;

public class CommonGridItemDecoration extends RecyclerView.ItemDecoration {
    private int column;
    private int space;
    private int header;
    private int headerBottom;
    private int startItemLeft;
    private int endItemRight;
    private final Paint dividerPaint;

    public CommonGridItemDecoration(int column, int itemSpace, boolean haveHeader, int headerBottom, int startItemLeft, int endItemRight) {
        this.column = column;
        // Half the gap is computed before the dp conversion, in integer division: itemSpace 5
        // gives 2 dp on each side of a boundary.
        space = SizeUtils.dp2px(itemSpace/2);
        header = haveHeader ? 1 : 0;
        this.headerBottom = headerBottom;
        this.startItemLeft = SizeUtils.dp2px(startItemLeft);
        this.endItemRight = SizeUtils.dp2px(endItemRight);
        dividerPaint = new Paint();
        dividerPaint.setColor(ResUtils.getColor(R.color.color_white));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with column 3 and a header: position 0 is the header (index 0), positions 1 and
        // 4 start rows (index 1), position 2 is a middle item, and positions 3 and 6 end rows
        // (index 0).
        int index = parent.getChildLayoutPosition(view) % column;
        // 每行第一项，有headerview时下标偏移一位
        if (index == header) {
            outRect.right = space;
            outRect.left = startItemLeft;//第一个竖向排列项左侧外边距
            // 每行最后一项，有headerview时第0项为header
        } else if (index == (header == 1 ? 0 : column - 1)) {
            if (header == 1 && parent.getChildLayoutPosition(view) == 0) {
                // headerBottom is converted here rather than in the constructor, so the field is
                // stored in dp.
                outRect.bottom = SizeUtils.dp2px(headerBottom);
            } else {
                outRect.left = space;
                outRect.right = endItemRight;//最后一个竖向排列项右侧外边距
            }
            //中间项
        } else {
            outRect.left = space;
            outRect.right = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        float left = parent.getLeft();
        float right = parent.getRight();

        // i counts attached child views, not adapter positions. Each but the header gets a white
        // band across the parent's width, drawn under the items.
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (parent.getChildLayoutPosition(view) < header) continue;
            float top =  view.getTop();
            float bottom = view.getBottom();
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
