/*
 * Draws a column of index strings, each in an equal slice of the view's height, and maps a touch's
 * y position to the slice under it. setLetters and setSelection change the list and the mark from
 * code, while onTouchEvent moves the mark with the finger and reports each newly touched letter.
 * All of them share the choose index, which onDraw paints green and the rest gray.
 */
package com.qq.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of index letters at the side of a list: touching or sliding over a letter tells the
 * listener which letter it is, and the letter is marked as chosen.
 */
public class IndexerSideBar extends View {

    /** The letter under the finger. */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    protected final List<String> letters = new ArrayList<String>();
    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the marked letter, or -1 for none; every method that sets it keeps it within the
     * bounds of letters.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexerSideBar(Context context) {
        super(context);
    }

    public IndexerSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** The letters shown, top to bottom. */
    public void setLetters(List<String> newLetters) {
        letters.clear();
        if (newLetters != null) {
            letters.addAll(newLetters);
        }
        // The old index may not fit the new list, so the mark is cleared.
        choose = -1;
        invalidate();
    }

    /** Marks the letter at index as chosen. */
    public void setSelection(int index) {
        choose = index >= 0 && index < letters.size() ? index : -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Each letter owns an equal slot. For example, 520px high with 26 letters gives 20px
        // slots, a text size of min(12, width * 0.4), and letter 0's baseline at 14.
        float cell = (float) getHeight() / letters.size();
        paint.setTextSize(Math.min(cell * 0.6f, getWidth() * 0.4f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.rgb(0x37, 0xB3, 0x6B) : Color.GRAY);
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell * 0.7f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        int action = event.getAction();
        // Truncating the y fraction picks the slot: y 135 of a 260px view with 26 letters gives
        // 13.5, so slot 13.
        int index = (int) (event.getY() / getHeight() * letters.size());
        // Lifting or cancelling keeps the mark and the event, reporting nothing.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            return true;
        }
        // A finger resting on the already marked letter fires nothing, so sliding within one slot
        // reports it once; indexes outside the list are ignored.
        if (index >= 0 && index < letters.size() && index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(index));
            }
            invalidate();
        }
        // Returning true keeps the later move events of the same gesture coming to this view.
        return true;
    }
}
