/*
 * Button with no behaviour of its own: the one-argument constructor delegates with null
 * attributes, and the other two pass straight to NearButton.
 */
package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brivozo.widget.NearButton;

public class BaseReaderButton extends NearButton {
    public BaseReaderButton(Context context) {
        this(context, null);
    }

    public BaseReaderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseReaderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
