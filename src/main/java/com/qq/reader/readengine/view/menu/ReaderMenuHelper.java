/*
 * Declares an empty class with no fields or methods, so creating one does nothing.
 */
package com.qq.reader.readengine.view.menu;

public class ReaderMenuHelper {
}
