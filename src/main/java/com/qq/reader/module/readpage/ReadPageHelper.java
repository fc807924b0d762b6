/*
 * An empty class in the reader page package, with no members.
 */
package com.qq.reader.module.readpage;

public class ReadPageHelper {
}
