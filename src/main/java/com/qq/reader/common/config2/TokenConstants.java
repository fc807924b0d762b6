/*
 * Holds one mutable static token string that any code can replace.
 */
package com.qq.reader.common.config2;

public class TokenConstants {
    public static String token = "YOUR_TOKEN";
}
