/*
 * Dialog abstraction that adds view lookup, button access, title, message and custom content
 * setters to DialogInterface, and exposes the underlying platform Dialog and Window.
 */
package com.qq.reader.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public interface ReaderDialog extends DialogInterface {
    @Override
    void cancel();

    @Override
    void dismiss();

    View findViewById(int id);

    Dialog getDialog();

    /**
     * whichButton takes DialogInterface button constants such as -1 and -2, as LimitTimeBuyDialog
     * uses them.
     */
    TextView getButton(int whichButton);

    Window getWindow();

    boolean isShowing();

    void setButton(int whichButton, CharSequence text, OnClickListener onClickListener);

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancel);

    void setCustomView(View view);

    void setMessage(CharSequence message);

    void setOnCancelListener(OnCancelListener onCancelListener);

    void setOnDismissListener(OnDismissListener onDismissListener);

    void setOnKeyListener(OnKeyListener onKeyListener);

    void setTitle(int titleId);

    void setTitle(CharSequence title);

    void show();

    /**
     * This variant also takes the spacing around the custom view on each side.
     */
    void setCustomView(View view, int spacingLeft, int spacingTop, int spacingRight, int spacingBottom);
}
