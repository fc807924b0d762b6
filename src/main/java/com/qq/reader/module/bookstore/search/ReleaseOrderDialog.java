package com.qq.reader.module.bookstore.search;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.oppo.book.R;
import com.qq.reader.view.BaseDialog;

/**
 * The searches' "tell me when this book comes" dialog: the book's name (filled with the searched
 * word) and its author, with a hint once the name reaches 30 characters. The screen that opens it
 * sets what its two buttons do.
 */
public class ReleaseOrderDialog extends BaseDialog {
    private final EditText bookNameView;
    private final EditText authorNameView;

    public ReleaseOrderDialog(Activity activity, String bookName) {
        initDialog(activity, null, R.layout.dialog_search_releaseorder, 0, true);
        bookNameView = (EditText) findViewById(R.id.input_bookname_edittext);
        authorNameView = (EditText) findViewById(R.id.input_authorname_edittext);
        final View inputHint = findViewById(R.id.tv_input_hint);
        bookNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputHint.setVisibility(s.length() >= 30 ? View.VISIBLE : View.GONE);
            }
        });
        if (!TextUtils.isEmpty(bookName)) {
            bookNameView.setText(bookName);
            bookNameView.setSelection(bookNameView.length());
        }
    }

    public void setSureClickListener(View.OnClickListener listener) {
        findViewById(R.id.release_order_sure).setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        findViewById(R.id.release_order_cancel).setOnClickListener(listener);
    }

    /** The book's name as typed, trimmed. */
    public String getBookName() {
        return bookNameView.getText().toString().trim();
    }

    public String getAuthorName() {
        return authorNameView.getText().toString().trim();
    }
}
