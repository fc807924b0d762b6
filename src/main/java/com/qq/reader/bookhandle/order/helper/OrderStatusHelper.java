/*
 * A public class with no members beyond the implicit default constructor.
 */
package com.qq.reader.bookhandle.order.helper;

public class OrderStatusHelper {
}
