/*
 * Builds styled text by appending strings to a SpannableStringBuilder seeded with the first
 * string.
 */
package com.qq.reader.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public class SpanTextBuilder {

    private SpannableStringBuilder builder;

    public SpanTextBuilder(String firstStr) {
        builder = new SpannableStringBuilder(firstStr);
    }

    public SpanTextBuilder appendStyled(final CharacterStyle characterStyle, String text) {
        builder.append(text);
        if (characterStyle != null) {
            int length = builder.length();
            // The span covers only the new text: with "ab" then "cd", the length is 4 and the span
            // runs from 2 to 4.
            builder.setSpan(characterStyle, length - text.length(), length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }
}
