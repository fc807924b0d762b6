/*
 * An empty class: it declares no fields, methods or state.
 */
package com.qq.reader.view.popup;

public class PopupDialogManager {
}
