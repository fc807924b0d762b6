/*
 * Shows or hides the soft keyboard for a view through the system InputMethodManager; both methods
 * return quietly when the view or its context is null.
 */
package com.qq.reader.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtils {

    /**
     * 弹起输入法
     */
    public static void showInputMethod(final EditText editText) {
        if (editText == null || editText.getContext() == null) {
            return;
        }
        // Posting defers the focus request and the keyboard call to the view's message queue so
        // they run after pending work. Focus comes first because the keyboard is shown for the
        // focused view.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    editText.requestFocus();
                    imm.showSoftInput(editText, 0);
                }
            }
        });
    }

    /**
     * 隐藏输入法
     */
    public static void hideInputMethod(View editText) {
        if (editText == null || editText.getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
