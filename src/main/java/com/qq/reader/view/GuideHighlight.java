package com.qq.reader.view;

import android.graphics.Rect;

/**
 * Spotlight area for the guide overlay, with a corner radius in round; offset 2 draws it as a
 * rounded (pill) shape.
 */
public class GuideHighlight {
    public Rect rect;
    public int round;
    public int offset;
}
