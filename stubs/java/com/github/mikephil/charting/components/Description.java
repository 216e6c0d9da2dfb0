// Stand-in for MPAndroidChart 3.0.x (not served here): the chart's description text; the stand-in draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
