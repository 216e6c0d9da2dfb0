/*
 * Draws five stars left to right, each a grey star with a gold copy over it, clipped to the share
 * of that star the rating covers. setStar stores the rating and asks for a redraw.
 */
package com.car.shop.master.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars in a row, as many filled as the star value (halves drawn as a partly filled star).
 */
public class RatingBar extends View {
    private static final int COUNT = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mStar;

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStar(float star) {
        mStar = star;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star gets a square cell as tall as the view, or a fifth of the width when five such
        // squares would not fit across.
        float size = Math.min(getHeight(), getWidth() / (float) COUNT);
        float r = size / 2f;
        for (int i = 0; i < COUNT; i++) {
            float cx = i * size + r;
            float cy = getHeight() / 2f;
            mPath.reset();
            // Ten points at 36° steps, starting straight up, alternate between outer tips at 0.95
            // of the radius and inner corners at 0.4.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float pr = p % 2 == 0 ? r * 0.95f : r * 0.4f;
                float x = cx + (float) (pr * Math.cos(angle));
                float y = cy + (float) (pr * Math.sin(angle));
                if (p == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPath.close();
            mPaint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(mPath, mPaint);
            // The fill is clamped to 0..1 per star. For example, a rating of 3.5 gives 1, 1, 1,
            // 0.5 and 0, and only stars with fill above zero get the gold pass.
            float fill = Math.max(0f, Math.min(1f, mStar - i));
            if (fill > 0f) {
                canvas.save();
                // The clip keeps the left part of the cell, so a half star is gold up to its
                // vertical centre line.
                canvas.clipRect(cx - r, cy - r, cx - r + size * fill, cy + r);
                mPaint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(mPath, mPaint);
                canvas.restore();
            }
        }
    }
}
