/*
 * Does float arithmetic through BigDecimal values built from each float's decimal string, so 0.1f
 * enters as exactly 0.1 and add(0.1f, 0.2f) gives 0.3f.
 */
package com.android.common.utils;

import java.math.BigDecimal;

public class FloatCalculator {

    public static float add(float a,float b) {
        // NaN or infinite inputs give strings that BigDecimal cannot parse, so it throws
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(a + "");
        BigDecimal b2 = new BigDecimal(b + "");
        return b1.add(b2).floatValue();
    }

    public static float subtract(float a,float b) {
        BigDecimal b1 = new BigDecimal(a + "");
        BigDecimal b2 = new BigDecimal(b + "");
        return b1.subtract(b2).floatValue();
    }

    public static float multiply(float a,float b) {
        BigDecimal b1 = new BigDecimal(a + "");
        BigDecimal b2 = new BigDecimal(b + "");
        return b1.multiply(b2).floatValue();
    }

    /**
     * 保留两位小数 四舍五入
     */
    public static float divide(float a,float b) {
        // Keeps two decimals, rounding half up: divide(2, 3) gives 0.67, and a b of 0 makes
        // BigDecimal throw ArithmeticException.
        return divide(a,b,2,BigDecimal.ROUND_HALF_UP);
    }

    public static float divide(float a,float b,int scale,int roundingMode) {
        BigDecimal b1 = new BigDecimal(a + "");
        BigDecimal b2 = new BigDecimal(b + "");
        return b1.divide(b2,scale,roundingMode).floatValue();
    }
}
