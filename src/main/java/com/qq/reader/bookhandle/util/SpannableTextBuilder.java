/*
 * Accumulates text in one SpannableStringBuilder, styling each appended piece with an optional
 * span. append returns this for chaining, and getText returns the live builder, so later appends
 * also change a text already handed out.
 */
package com.qq.reader.bookhandle.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public class SpannableTextBuilder {

    private SpannableStringBuilder builder;


    public SpannableTextBuilder(String text) {
        builder = new SpannableStringBuilder(text);
    }


    public SpannableTextBuilder append(CharacterStyle characterStyle, String content) {
        builder.append(content);
        if (characterStyle != null) {
            int contentEnd = builder.length();
            int contentStart = contentEnd - content.length();
            // The span covers just the new content; INCLUSIVE_EXCLUSIVE makes text inserted at its
            // start take the style, while text appended after its end does not.
            builder.setSpan(characterStyle, contentStart, contentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return this;
    }

    public SpannableStringBuilder getText() {
        return builder;
    }

}
