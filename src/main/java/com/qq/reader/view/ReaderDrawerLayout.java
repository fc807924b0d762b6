/*
 * A DrawerLayout whose three constructors pass straight to the parent. Its nested DrawerListener
 * adds nothing to DrawerLayout.DrawerListener, so callers can name the listener through this
 * class.
 */
package com.qq.reader.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

public class ReaderDrawerLayout extends DrawerLayout {
    public ReaderDrawerLayout(Context context) {
        super(context);
    }

    public ReaderDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface DrawerListener extends DrawerLayout.DrawerListener {
    }
}
