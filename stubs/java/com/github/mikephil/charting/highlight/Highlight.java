// Stand-in for MPAndroidChart 3.0.x (not served here): names a selected value. The stand-in chart selects nothing.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
