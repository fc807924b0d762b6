package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's text button (empty pages, dialogs, buy and vote cards).
 */
public class ReaderButton extends AppCompatButton {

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
