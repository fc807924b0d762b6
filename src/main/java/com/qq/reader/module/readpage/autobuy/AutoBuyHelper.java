/*
 * An empty class that has no fields and defines no methods.
 */
package com.qq.reader.module.readpage.autobuy;

public class AutoBuyHelper {
}
