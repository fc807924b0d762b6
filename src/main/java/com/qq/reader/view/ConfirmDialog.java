/*
 * Declares an empty class in the view package, with no fields or methods.
 */
package com.qq.reader.view;

public class ConfirmDialog {
}
