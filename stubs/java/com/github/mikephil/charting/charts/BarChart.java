// Stand-in for MPAndroidChart 3.0.x (not served here): a plain chart View that keeps its data and draws it in onDraw: a
// legend row at the top, one rect per bar (one colour per data set, heights scaled to the largest value plus the left
// axis' top space), each value above its bar and the x axis labels below. Zoom, shadow and grid settings are ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Does nothing in this stub; in MPAndroidChart, enabling it makes pinch zoom scale both axes
     * together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored in this stub; MPAndroidChart draws a shadow behind each bar when this is enabled.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    /**
     * Ignored in this stub; MPAndroidChart fills the grid area with a background colour when this
     * is enabled.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Only stores the data here; MPAndroidChart also recomputes axis ranges and offsets when data
     * is set.
     */
    public void setData(BarData data) {
        mData = data;
    }

    public BarData getBarData() {
        return mData;
    }

    /**
     * Puts the i-th bar of every data set side by side in group i: groups start at fromX, each is
     * getGroupWidth wide, with half the group space at both ends and half the bar space on both
     * sides of each bar.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = mData.getGroupWidth(groupSpace, barSpace);
        float barWidth = mData.getBarWidth();
        int groups = 0;
        for (BarDataSet set : mData.getDataSets()) {
            groups = Math.max(groups, set.getValues().size());
        }
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (BarDataSet set : mData.getDataSets()) {
                if (i < set.getValues().size()) {
                    set.getValues().get(i).setX(x + barSpace / 2f + barWidth / 2f);
                }
                x += barWidth + barSpace;
            }
        }
    }

    /**
     * Unlike MPAndroidChart, this stub draws no description, grid lines or y axis labels, and
     * handles no touch input.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, this stub draws nothing; MPAndroidChart draws its no-data text instead.
        if (mData == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float barWidth = mData.getBarWidth();

        // Data range.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = 0f;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float xMin = mXAxis.getAxisMinimum(minX - barWidth / 2f);
        float xMax = mXAxis.getAxisMaximum(maxX + barWidth / 2f);
        float yMin = mAxisLeft.getAxisMinimum(minY);
        float yMax = yMin + Math.max(maxY - yMin, 0f) * (1f + mAxisLeft.getSpaceTop() / 100f);
        if (xMax <= xMin) {
            return;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        // Drawing area: a legend row above, a label row below.
        float legendText = mLegend.getTextSize() * density;
        float labelText = mXAxis.getTextSize() * density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + (mLegend.isEnabled() ? legendText * 2f : 0f) + labelText;
        float bottom = getHeight() - getPaddingBottom() - (mXAxis.isEnabled() ? labelText * 2f : 0f);
        float sx = (right - left) / (xMax - xMin);
        float sy = (bottom - top) / (yMax - yMin);
        float base = bottom - (Math.max(yMin, 0f) - yMin) * sy;

        mPaint.setTextAlign(Paint.Align.LEFT);
        if (mLegend.isEnabled()) {
            mPaint.setTextSize(legendText);
            float x = left + mLegend.getXOffset() * density;
            float y = getPaddingTop() + mLegend.getYOffset() * density;
            for (BarDataSet set : mData.getDataSets()) {
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, y + legendText * 0.2f, x + legendText, y + legendText * 1.2f, mPaint);
                x += legendText * 1.5f;
                mPaint.setColor(0xff666666);
                canvas.drawText(set.getLabel(), x, y + legendText, mPaint);
                x += mPaint.measureText(set.getLabel()) + legendText * 1.5f;
            }
        }

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(labelText * 0.8f);
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                float l = left + (e.getX() - barWidth / 2f - xMin) * sx;
                float r = l + barWidth * sx;
                float y = bottom - (Math.max(e.getY(), yMin) - yMin) * sy;
                mPaint.setColor(set.getColor());
                canvas.drawRect(l, Math.min(y, base), r, Math.max(y, base), mPaint);
                mPaint.setColor(0xff666666);
                canvas.drawText(mData.getFormattedValue(e.getY()), (l + r) / 2f, Math.min(y, base) - labelText * 0.3f, mPaint);
            }
        }

        if (mXAxis.isEnabled()) {
            mPaint.setTextSize(labelText);
            mPaint.setColor(0xff666666);
            float step = mXAxis.getGranularity();
            float shift = mXAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
            for (float v = xMin + shift; v <= xMax; v += step) {
                canvas.drawText(mXAxis.getFormattedLabel(v), left + (v - xMin) * sx, bottom + labelText * 1.4f, mPaint);
            }
        }
    }
}
