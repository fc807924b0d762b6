package com.qq.reader.common.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: append a piece, then style it (colour, size, bold, strike-through);
 * create() gives the text and, when made with(TextView), sets it on the view.
 */
public class SpanUtils {
    private final TextView view;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private CharSequence piece;
    private int foregroundColor;
    private boolean hasColor;
    private int fontSize = -1;
    private boolean fontSizeIsDp;
    private boolean strikethrough;
    private boolean bold;

    public SpanUtils() {
        this(null);
    }

    private SpanUtils(TextView view) {
        this.view = view;
    }

    public static SpanUtils with(TextView view) {
        return new SpanUtils(view);
    }

    /** Starts a new piece; the styles set after it apply to it. */
    public SpanUtils append(CharSequence text) {
        apply();
        piece = text == null ? "" : text;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        hasColor = true;
        return this;
    }

    /** The size of the piece, in dp when isDp, else in pixels. */
    public SpanUtils setFontSize(int size, boolean isDp) {
        fontSize = size;
        fontSizeIsDp = isDp;
        return this;
    }

    public SpanUtils setStrikethrough() {
        strikethrough = true;
        return this;
    }

    public SpanUtils setBold() {
        bold = true;
        return this;
    }

    /** Adds the current piece with its styles to the text. */
    public SpanUtils apply() {
        if (piece == null) {
            return this;
        }
        int start = builder.length();
        builder.append(piece);
        int end = builder.length();
        if (hasColor) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (fontSize >= 0) {
            builder.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strikethrough) {
            builder.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        piece = null;
        hasColor = false;
        fontSize = -1;
        strikethrough = false;
        bold = false;
        return this;
    }

    /** The text built so far; set on the view when there is one. */
    public SpannableStringBuilder create() {
        apply();
        if (view != null) {
            view.setText(builder);
        }
        return builder;
    }
}
