/*
 * Exposes the app's alert dialog icon drawable id to the reader engine.
 */
package com.qq.reader.readengine.res;

public class DrawableRes {
    public static final int alert_dialog_icon = com.oppo.book.R.drawable.alert_dialog_icon;
}
