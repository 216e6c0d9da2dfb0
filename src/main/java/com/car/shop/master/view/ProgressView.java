/*
 * Draws a rounded track filled in proportion to a value out of 100 and prints the value to its
 * right. setProgress stores the value and asks for a redraw, and onDraw lays out the bar and the
 * text from the current size each time.
 */
package com.car.shop.master.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal bar filled to the given value out of 100, with the value written at its right end.
 */
public class ProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Whole values print without a decimal point, so 75.0 shows as 75 and 75.5 as 75.5. The
        // printed value is not clamped.
        String text = mProgress == (long) mProgress ? String.valueOf((long) mProgress) : String.valueOf(mProgress);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        float textWidth = mPaint.measureText(text);
        // The gap before the text is the average character width of the text, and the bar ends
        // where that gap begins.
        float gap = textWidth / text.length();
        float barRight = getWidth() - textWidth - gap;
        float h = getHeight();
        float barHeight = h / 3f;
        float radius = barHeight / 2f;
        mRect.set(0, (h - barHeight) / 2f, barRight, (h + barHeight) / 2f);
        mPaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // Only the fill is clamped to 0..100, so 150 fills the whole track and a negative value
        // leaves no fill.
        mRect.right = barRight * Math.max(0f, Math.min(mProgress, 100f)) / 100f;
        mPaint.setColor(Color.parseColor("#0072FF"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.DKGRAY);
        // Subtracting half of ascent plus descent centres the glyphs vertically on the bar.
        canvas.drawText(text, barRight + gap, h / 2f - (mPaint.descent() + mPaint.ascent()) / 2f, mPaint);
    }
}
