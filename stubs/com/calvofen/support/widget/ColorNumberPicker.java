/*
 * Stand-in for the ColorOS support library's number wheel (com.calvofen.support.widget.ColorNumberPicker), which
 * is not served: Android's NumberPicker, with the library's own listener and formatter types, its two standard
 * formatters, and its text field under the id numberpicker_input (the pickers look it up by that id). The
 * wheel's text alignment (setAlignPosition) is kept but Android's wheel always draws centred.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.Locale;

public class ColorNumberPicker extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(ColorNumberPicker picker, int oldVal, int newVal);
    }

    public interface Formatter {
        String format(int value);
    }

    /** The value as it is. */
    public static final Formatter DEFAULT_FORMATTER = new Formatter() {
        @Override
        public String format(int value) {
            return String.valueOf(value);
        }
    };

    /** Two digits at least: 5 shows as "05". */
    public static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.getDefault(), "%02d", value);
        }
    };

    private int alignPosition;

    public ColorNumberPicker(Context context) {
        this(context, null);
    }

    public ColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameInputField(this);
    }

    private void nameInputField(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                child.setId(com.oppo.book.R.id.numberpicker_input);
                return;
            }
        }
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(ColorNumberPicker.this, oldVal, newVal);
            }
        });
    }

    public void setFormatter(final Formatter formatter) {
        if (formatter == null) {
            super.setFormatter(null);
            return;
        }
        super.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return formatter.format(value);
            }
        });
    }

    /** 0 centre, 1 and 2 the sides the date and time pickers give their outer wheels. */
    public void setAlignPosition(int alignPosition) {
        this.alignPosition = alignPosition;
    }
}
