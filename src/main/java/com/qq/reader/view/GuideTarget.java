/*
 * Supplies a highlight area and screen bounds for each guide target index.
 */
package com.qq.reader.view;

public interface GuideTarget {
    GuideHighlight getHighlightRect(int i);

    int[] getTargetLocation(int i);

    void onTargetChanged(int i);
}
