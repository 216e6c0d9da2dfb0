/*
 * Draws the record button as a white ring around a red dot, sized to the smaller half-side of the
 * view.
 */
package com.car.shop.master.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round record button: a white ring around a red dot.
 */
public class VideoRecordBtnView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoRecordBtnView(Context context) {
        super(context);
    }

    public VideoRecordBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRecordBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float ring = radius / 6f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ring);
        mPaint.setColor(Color.WHITE);
        // A stroke straddles its path, so the ring's circle sits half a stroke inward to stay
        // inside the view. For example, a 120px view gives radius 60 and a 10px ring drawn at 55.
        canvas.drawCircle(cx, cy, radius - ring / 2f, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);
        // The dot stops one ring-width short of the ring, leaving a clear gap; with radius 60 the
        // dot's radius is 40.
        canvas.drawCircle(cx, cy, radius - ring * 2f, mPaint);
    }
}
