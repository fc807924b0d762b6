/*
 * Stand-in for the NearX library's Theme1EditTextClearHelper (com.heytap.nearx.theme1.com.color.support.widget),
 * Theme1EditText's quick delete, which is not served: while it is enabled and the field holds text, Android's
 * clear icon stands at the field's end; a tap on it empties the field (unless the delete-click listener takes
 * the tap) and tells the text-deleted listener. Other touches, keys and hovers go to the field's own handling.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class Theme1EditTextClearHelper implements TextWatcher {
    private final Theme1EditText editText;
    private final Drawable clearIcon;
    private boolean clearEnabled;
    private boolean iconShown;
    private boolean pressedOnIcon;
    private Drawable left, top, right, bottom;
    private Theme1EditText.DeleteClickListener clearInterceptor;
    private Theme1EditText.TextDeletedListener clearListener;

    public Theme1EditTextClearHelper(Theme1EditText editText, boolean clearEnabled) {
        this.editText = editText;
        clearIcon = editText.getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        editText.addTextChangedListener(this);
        setClearEnabled(clearEnabled);
    }

    public void setClearEnabled(boolean enabled) {
        clearEnabled = enabled;
        update();
    }

    public boolean isClearEnabled() {
        return clearEnabled;
    }

    public void setClearInterceptor(Theme1EditText.DeleteClickListener listener) {
        clearInterceptor = listener;
    }

    public void setClearListener(Theme1EditText.TextDeletedListener listener) {
        clearListener = listener;
    }

    /** The owner's compound drawables; the clear icon takes the end one's place while it shows. */
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        editText.setCompoundDrawablesRelative(left, top, iconShown ? clearIcon : right, bottom);
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (iconShown && (action == MotionEvent.ACTION_DOWN ? onIcon(event) : pressedOnIcon)) {
            if (action == MotionEvent.ACTION_DOWN) {
                pressedOnIcon = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pressedOnIcon = false;
                if (action == MotionEvent.ACTION_UP && onIcon(event)) {
                    clear();
                }
            }
            return true;
        }
        return editText.superOnTouchEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return editText.superOnKeyDown(keyCode, event);
    }

    public boolean onHoverEvent(MotionEvent event) {
        return editText.superDispatchHoverEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }

    private void clear() {
        if (clearInterceptor != null && clearInterceptor.onDeleteClick()) {
            return;
        }
        editText.setText("");
        if (clearListener != null) {
            clearListener.onTextDeleted();
        }
    }

    private boolean onIcon(MotionEvent event) {
        int width = clearIcon.getBounds().width();
        if (editText.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return event.getX() <= editText.getPaddingLeft() + width;
        }
        return event.getX() >= editText.getWidth() - editText.getPaddingRight() - width;
    }

    /** Shows or hides the icon when that changes; a hidden icon leaves the end drawable as it is. */
    private void update() {
        boolean show = clearEnabled && editText.length() > 0;
        if (show == iconShown) {
            return;
        }
        iconShown = show;
        editText.setCompoundDrawablesRelative(left, top, show ? clearIcon : right, bottom);
    }
}
