package com.qq.reader.common.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text for a TextView piece by piece: append a piece, then set the style of that
 * piece (size, colour, bold, strike-through); build puts the text into the view.
 */
public final class SpanUtils {
    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start = -1;
    private final List<Object> pending = new ArrayList<>();

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    /** Starts a new piece; the style setters that follow apply to it. */
    public SpanUtils append(CharSequence text) {
        applyPending();
        start = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    /** isDp: size in dp, else in pixels. */
    public SpanUtils setFontSize(int size, boolean isDp) {
        pending.add(new AbsoluteSizeSpan(size, isDp));
        return this;
    }

    public SpanUtils setColor(int color) {
        pending.add(new ForegroundColorSpan(color));
        return this;
    }

    public SpanUtils setBold() {
        pending.add(new StyleSpan(Typeface.BOLD));
        return this;
    }

    public SpanUtils setStrikeThrough() {
        pending.add(new StrikethroughSpan());
        return this;
    }

    private void applyPending() {
        if (start >= 0) {
            for (Object span : pending) {
                builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        pending.clear();
    }

    /** Puts the text into the view and returns it. */
    public SpannableStringBuilder build() {
        applyPending();
        if (textView != null) {
            textView.setText(builder);
        }
        return builder;
    }
}
