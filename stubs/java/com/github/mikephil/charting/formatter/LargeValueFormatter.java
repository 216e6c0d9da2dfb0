// Stand-in for MPAndroidChart 3.0.x (not served here): shortens large values with a suffix, e.g. 1500 -> "1.5k",
// 2000000 -> "2m".
package com.github.mikephil.charting.formatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LargeValueFormatter implements IValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};

    @Override
    public String getFormattedValue(float value) {
        double v = value;
        int i = 0;
        while (Math.abs(v) >= 1000 && i < SUFFIX.length - 1) {
            v /= 1000;
            i++;
        }
        BigDecimal d = new BigDecimal(v).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.toPlainString() + SUFFIX[i];
    }
}
