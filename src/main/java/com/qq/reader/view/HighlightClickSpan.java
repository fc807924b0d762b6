/*
 * Clickable text span drawn without an underline, whose text color and background switch on its
 * highlighted flag. Clicks do nothing here, and touches reach onSpanTouch through
 * SpanClickMovement.
 */
package com.qq.reader.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;

public class HighlightClickSpan extends ClickableSpan {
    public boolean highlighted = false;
    public String url = null;

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.highlighted ? ReaderApplication.getInstance().getResources().getColor(R.color.oppo_color_c203) : ReaderApplication.getInstance().getResources().getColor(R.color.oppo_color_c201));
        // When the span is not highlighted, its background is 0, a fully transparent color.
        ds.bgColor = this.highlighted ? ReaderApplication.getInstance().getResources().getColor(R.color.comment_book_link_bg_pressed) : 0;
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }

    public void onSpanTouch(View textView, MotionEvent event) {
    }
}
