/*
 * Turns a count into a short display string ending in the given unit, switching to the 万 (ten
 * thousand) form from 10000 up.
 */
package com.qq.reader.module.bookstore.utils;

public class CountFormatter {

    public static String formatCount(long count, String unit) {
        StringBuilder sb = new StringBuilder();
        if (count < 10000) {
            sb.append(count).append(unit);
        } else if (count >= 10000 && count < 1000000) {
            // one decimal place, rounded
            sb.append((count + 500) / 10000).append(".").append(((count + 500) % 10000) / 1000).append("万")
                    .append(unit);
        } else {
            // Rounds to the nearest ten thousand: 1234567 gives 1239567 / 10000 = 123, printed as
            // 123万.
            sb.append((count + 5000) / 10000).append("万").append(unit);
        }
        return sb.toString();
    }

}
