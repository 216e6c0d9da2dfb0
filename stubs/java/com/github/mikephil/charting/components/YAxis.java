// Stand-in for MPAndroidChart 3.0.x (not served here): a y axis; the left one sets the value range, no labels are drawn.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Room above the largest value, in percent of the range. */
    private float mSpacePercentTop = 10f;

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public float getSpaceTop() {
        return mSpacePercentTop;
    }
}
