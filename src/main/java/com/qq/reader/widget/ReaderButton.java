/*
 * A BaseReaderButton that adds no behaviour of its own; each of its three constructors only passes
 * its arguments to the matching superclass constructor.
 */
package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's button (the NearButton look of BaseReaderButton).
 */
public class ReaderButton extends BaseReaderButton {
    public ReaderButton(Context context) {
        super(context);
    }

    public ReaderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
