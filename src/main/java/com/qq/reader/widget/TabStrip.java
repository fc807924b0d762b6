/*
 * Contract for a tab strip: attach it with a context and a ViewGroup, then read or set its item
 * count and selection; selection changes reach an OnChangeListener.
 */
package com.qq.reader.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface TabStrip {

    void attach(Context context, ViewGroup view);

    void setOnChangeListener(OnChangeListener listener);

    boolean isItemEnabled(int index);

    int getCount();

    void setCount(int count);

    int getCurrentIndex();

    void setSelected(int position, boolean forced);

    View getView();

    void clear();

    int[] getPositions();

    public interface OnChangeListener {
        void onChanged(int selectedIndex, int listIndex);
    }
}
