package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The button of the app's layouts. */
public class ReaderButton extends Button {
    public ReaderButton(Context context) {
        super(context);
    }

    public ReaderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
