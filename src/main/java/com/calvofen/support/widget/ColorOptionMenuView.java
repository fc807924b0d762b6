/*
 * Shows a MenuBuilder's items in the bottom menu bar inherited from ColorBottomMenuView and sends
 * each selected item back to that menu. initialize stores the menu, and until it is called
 * onMenuItemSelected returns false. Hover accessibility is set up on the first draw. A helper maps
 * hover coordinates to item indices and titles through the parent's getItemIndexAt and
 * getItemTitle, and dispatchHoverEvent lets that helper take each hover event first.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;
import color.support.v7.appcompat.R;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.MenuPresenter;

import com.calvofen.support.internal.widget.AccessibilityTouchHelper;

public class ColorOptionMenuView extends ColorBottomMenuView 
								      implements MenuBuilder.ItemInvoker, MenuView {
	
	/**
	 * Only stored and returned through getPresenter; no method shown here calls it.
	 */
	private MenuPresenter presenter = null;
	private MenuBuilder menu = null;
	/**
	 * Stays null until the first onDraw, and until then dispatchHoverEvent passes every event
	 * straight to the superclass.
	 */
	private AccessibilityTouchHelper hoverHelper;
	
	public ColorOptionMenuView(Context context) {
		this(context, null);
	}

	public ColorOptionMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.colorBottomMenuViewStyle);
	}
	
	public ColorOptionMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	/**
	 * The getMenu() check makes a selection before initialize return false, so performItemAction
	 * is never reached with a null menu; the cast requires the item to be a MenuItemImpl.
	 */
	@Override
	boolean onMenuItemSelected(MenuItem item) {
		return this.getMenu() != null && this.invokeItem((MenuItemImpl) item);
	}

	@Override
	public boolean invokeItem(MenuItemImpl item) {
		// Flag 0 asks performItemAction for no extra behaviour; the result says whether the menu
		// handled the item.
		return this.menu.performItemAction(item, 0);
	}
	
    /**
     * Always 0, so no window animation resource is supplied.
     */
    public int getWindowAnimations() {
        return 0;
    }
	
	public void setPresenter(MenuPresenter presenter) {
		this.presenter = presenter;
	}
	
	public MenuPresenter getPresenter() {
		return this.presenter;
	}
	
	public MenuBuilder getMenu() {
		return menu;
	}
	
	@Override
	public void initialize(MenuBuilder menu) {
		this.menu = menu;
	}
	
	private AccessibilityTouchHelper.Callback hoverCallback = new AccessibilityTouchHelper.Callback() {
        // Holds the index from the most recent hit test.
        private int hoveredIndex = -1;

        @Override
        public int getVirtualViewAt(float x, float y) {
            // Hover coordinates are truncated to int before the parent looks up which item lies
            // under them.
            hoveredIndex = ColorOptionMenuView.this.getItemIndexAt((int) x, (int) y);
            return hoveredIndex;
        }

        @Override
        public CharSequence getItemDescription(int index) {
            return ColorOptionMenuView.this.getItemTitle(index);
        }
    };
    
	@Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The hover helper is created lazily on the first draw and installed as accessibility delegate
        if (hoverHelper == null) {
            hoverHelper = new AccessibilityTouchHelper(this);
            hoverHelper.setCallback(hoverCallback);
            ViewCompat.setAccessibilityDelegate(this, hoverHelper);
        }
    }
    
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // The helper gets the event first; only when it does not consume it does normal hover
        // dispatch run.
        if (hoverHelper == null || !hoverHelper.dispatchHoverEvent(event)) {
            return super.dispatchHoverEvent(event);
        } else {
            return true;
        }
    }
}
