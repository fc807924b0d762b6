/*
 * Two mutable static strings, shared by all code in the process.
 */
package com.ixlefen.paylibraryunit.pay;

public class PayConfig {
    public static String primaryValue = "";
    public static String secondaryValue = "";
}
