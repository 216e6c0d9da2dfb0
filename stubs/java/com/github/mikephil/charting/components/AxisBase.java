// Stand-in for MPAndroidChart 3.0.x (not served here): an axis of the chart, with its range, label step and label text.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected float mGranularity = 1f;
    protected boolean mDrawGridLines = true;
    protected boolean mCenterAxisLabels;
    protected IAxisValueFormatter mValueFormatter;
    protected Float mAxisMinimum;
    protected Float mAxisMaximum;

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    /** Labels sit in the middle of each step instead of at its start. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The label text for an axis position: the formatter's, else the number. */
    public String getFormattedLabel(float value) {
        return mValueFormatter == null ? String.valueOf(value) : mValueFormatter.getFormattedValue(value, this);
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    /** The range set by the caller, or the given one where the caller set none. */
    public float getAxisMinimum(float fallback) {
        return mAxisMinimum == null ? fallback : mAxisMinimum;
    }

    public float getAxisMaximum(float fallback) {
        return mAxisMaximum == null ? fallback : mAxisMaximum;
    }
}
