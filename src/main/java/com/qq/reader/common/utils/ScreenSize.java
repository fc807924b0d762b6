/*
 * Stores the screen width and height in static fields that setSize overwrites together.
 */
package com.qq.reader.common.utils;

public class ScreenSize {
    public static int width, height;

    public static void setSize(int screenWidth, int screenHeight) {
        width = screenWidth;
        height = screenHeight;
    }
}
