/*
 * Supplies font size, page size and text paint for layout.
 */
package com.qq.reader.module.readpage;

import android.text.TextPaint;

public interface PageStyleProvider {
    float getFontSize();
    int getPageWidth();
    int getPageHeight();
    TextPaint getTextPaint();
}
