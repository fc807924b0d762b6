/*
 * Stand-in for the ColorOS support library's bottom menu bar (com.calvofen.support.widget.ColorBottomMenuView),
 * which is not served: it draws its menu items (icon over title) in equal slots across its width and hands a
 * tapped item to onMenuItemSelected. The library's menu presenter, which is not in the first commit, gives it
 * its items through setMenuItems.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class ColorBottomMenuView extends View {

    private final List<MenuItem> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorBottomMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    abstract boolean onMenuItemSelected(MenuItem item);

    /** The visible items of the menu, in their order. */
    public void setMenuItems(List<? extends MenuItem> menuItems) {
        items.clear();
        for (MenuItem item : menuItems) {
            if (item.isVisible()) {
                items.add(item);
            }
        }
        invalidate();
    }

    /** The index of the item whose slot holds the point, or -1. */
    int getItemIndexAt(int x, int y) {
        if (items.isEmpty() || x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return -1;
        }
        return Math.min(items.size() - 1, x * items.size() / getWidth());
    }

    CharSequence getItemTitle(int index) {
        return index >= 0 && index < items.size() ? items.get(index).getTitle() : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        int slot = getWidth() / items.size();
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            int center = slot * i + slot / 2;
            Drawable icon = item.getIcon();
            if (icon != null) {
                int size = Math.min(slot, getHeight()) / 2;
                icon.setBounds(center - size / 2, 0, center + size / 2, size);
                icon.draw(canvas);
            }
            CharSequence title = item.getTitle();
            if (title != null) {
                canvas.drawText(title.toString(), center, getHeight() - textPaint.descent(), textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = getItemIndexAt((int) event.getX(), (int) event.getY());
            if (index >= 0 && items.get(index).isEnabled()) {
                playSoundEffect(android.view.SoundEffectConstants.CLICK);
                return onMenuItemSelected(items.get(index));
            }
        }
        return true;
    }
}
