/*
 * Parses numeric strings for price maths. Null, empty text and the literal text "null" in any case
 * map to 0. Other text goes to Float.valueOf or Integer.valueOf, which throw NumberFormatException
 * when it is not a number.
 */
package com.qq.reader.module.monthlyvip.discount;

import android.text.TextUtils;

public class NumberParser {
    public static float parseFloat(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            return 0;
        } else if ("null".equalsIgnoreCase(numberStr)){
            return  0;
        }
        return Float.valueOf(numberStr);
    }

    public static int parseInt(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            return 0;
        } else if ("null".equalsIgnoreCase(numberStr)){
            return  0;
        }
        return Integer.valueOf(numberStr);
    }
}
