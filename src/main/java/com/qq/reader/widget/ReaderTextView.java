package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text view of the app's layouts (the app's font and colours come from the theme). */
public class ReaderTextView extends TextView {
    public ReaderTextView(Context context) {
        super(context);
    }

    public ReaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
