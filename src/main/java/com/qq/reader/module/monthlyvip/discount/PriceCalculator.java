package com.qq.reader.module.monthlyvip.discount;

import java.math.BigDecimal;

/**
 * Prices of the monthly VIP levels.
 */
public class PriceCalculator {

    /**
     * The price of one day of a level lasting days days, rounded half up to scale decimals; 0 for
     * a level without days.
     */
    public static float calculatePerDay(float price, int days, int scale) {
        if (days <= 0) {
            return 0f;
        }
        return new BigDecimal(price).divide(new BigDecimal(days), scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
