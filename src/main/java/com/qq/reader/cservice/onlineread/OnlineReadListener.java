/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.qq.reader.cservice.onlineread;

public class OnlineReadListener {
}
