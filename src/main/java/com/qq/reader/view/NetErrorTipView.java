package com.qq.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;

/**
 * The bar a page shows while the network is unavailable (id net_setting in the pages' layouts):
 * it says so, and a tap on it asks the page to load again.
 */
public class NetErrorTipView extends TextView implements View.OnClickListener {

    /** The page loads again when the bar is tapped. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener refreshListener;

    public NetErrorTipView(Context context) {
        this(context, null);
    }

    public NetErrorTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText() == null || getText().length() == 0) {
            setText(R.string.net_error_tip);
        }
        setOnClickListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
