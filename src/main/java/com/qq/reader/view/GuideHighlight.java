package com.qq.reader.view;

import android.graphics.Rect;

/**
 * Spotlight area for the guide overlay, with a corner radius in round.
 */
public class GuideHighlight {
    public Rect rect;
    public int round;
}
