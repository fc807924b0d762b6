/*
 * Declares an empty class with no fields, methods or state.
 */
package com.qq.reader.pluginmodule.common.utils;

public class DisplayUtil {
}
