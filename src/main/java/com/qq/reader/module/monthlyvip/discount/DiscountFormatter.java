/*
 * Turns an integer discount, counted in hundredths of the price (75 means 75 percent payable,
 * shown as 7.5折), into display text and discounted prices. Each price method first calls
 * isValidDiscount and returns the price unchanged when the discount is outside 1 to 99.
 */
package com.qq.reader.module.monthlyvip.discount;

import java.text.DecimalFormat;

/**
 * 折扣格式化：0.5折、7.5折、9折……折扣价格计算等
 */

public class DiscountFormatter {

  public static String formatDiscount(int discount) {
    DecimalFormat df = new DecimalFormat("0.#");
    // Dividing by 10.0 with the pattern 0.# keeps at most one decimal: 75 gives 7.5折, 90 gives 9折.
    return df.format(discount / 10.0) + "折";
  }

  public static String applyDiscountToString(String priceString, int discount) {
    String resultPrice=priceString;
    if(isValidDiscount(discount)) {
      float price=NumberParser.parseFloat(priceString);
      // The float result is passed through a string and reformatted, so 20 with 75 becomes 15.0
      // and then 15.
      resultPrice = "" + applyDiscountToFloat(price,discount);
      DecimalFormat format=new DecimalFormat("#0.#");
      resultPrice = format.format(Double.valueOf(resultPrice));
    }
    return resultPrice;
  }


  public static float applyDiscountToFloat(float price, int discount) {
    if(isValidDiscount(discount)) {
      return price * discount / 100;
    } else {
      return price;
    }
  }

  public static int applyDiscountToInt(int price, int discount) {
    if(isValidDiscount(discount)) {
      // Integer division truncates: price 15 with discount 75 gives 1125 / 100 = 11.
      return price * discount / 100;
    } else {
      return price;
    }
  }

  public static boolean isValidDiscount(int discount) {
    return discount > 0 && discount < 100;
  }
}
