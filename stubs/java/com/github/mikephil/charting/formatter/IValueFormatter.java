// Stand-in for MPAndroidChart 3.0.x (not served here): turns a value into the text drawn on its bar.
package com.github.mikephil.charting.formatter;

public interface IValueFormatter {

    String getFormattedValue(float value);
}
