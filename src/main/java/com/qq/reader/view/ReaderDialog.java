package com.qq.reader.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Dialog abstraction exposing the underlying Dialog and window; button ids follow DialogInterface
 * (-1 positive, -2 negative).
 */
public interface ReaderDialog extends DialogInterface {
    @Override
    void cancel();

    @Override
    void dismiss();

    View findViewById(int i);

    Dialog getDialog();

    TextView getButton(int i);

    Window getWindow();

    boolean isShowing();

    void setButton(int i, CharSequence charSequence, OnClickListener onClickListener);

    void setCancelable(boolean z);

    void setCanceledOnTouchOutside(boolean z);

    void setCustomView(View view);

    void setMessage(CharSequence charSequence);

    void setOnCancelListener(OnCancelListener onCancelListener);

    void setOnDismissListener(OnDismissListener onDismissListener);

    void setOnKeyListener(OnKeyListener onKeyListener);

    void setTitle(int i);

    void setTitle(CharSequence charSequence);

    void show();

    void showAtAnchor(View view, int i, int i2, int i3, int i4);
}
