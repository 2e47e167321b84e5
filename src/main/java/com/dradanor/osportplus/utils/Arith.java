package com.dradanor.osportplus.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic.
 */
public class Arith {

    private static final int DEF_DIV_SCALE = 10;

    /**
     * v1 / v2, rounded half up to ten decimal places.
     */
    public static double div(double v1, double v2) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
