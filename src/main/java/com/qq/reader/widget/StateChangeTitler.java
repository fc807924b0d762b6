package com.qq.reader.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.reader.module.bookstore.qnative.model.TitlerControlModel;

/**
 * A title bar over scrolling content: it has a normal look over the top of the content and a
 * scrolled look once the content has moved past the point its TitlerControlModel names, and tells
 * its listener when it changes between them.
 */
public class StateChangeTitler extends FrameLayout {

    public interface StateChangeListener {
        void onStateScrolled();

        void onStateNormal();
    }

    private final TextView title;
    private final View divider;
    private TitlerControlModel model = new TitlerControlModel(TitlerControlModel.POSITION_Y_MODE, 0, 0);
    private StateChangeListener listener;
    private boolean scrolled;
    private int scrollY;

    public StateChangeTitler(Context context) {
        this(context, null);
    }

    public StateChangeTitler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateChangeTitler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        setDefaultStyle();
    }

    public TextView getTitle() {
        return title;
    }

    /** The line under the bar. */
    public View getBlckDivider() {
        return divider;
    }

    public void setConTrollerModel(TitlerControlModel model) {
        this.model = model;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.listener = listener;
    }

    public void setDividerBackground(Drawable drawable) {
        divider.setBackground(drawable);
    }

    /** The look over the top of the content: see-through, no line. */
    public void setDefaultStyle() {
        setBackgroundColor(0x00FFFFFF);
        divider.setVisibility(View.GONE);
    }

    /** The look over scrolled content: opaque, with its line. */
    public void setScrolledStyle() {
        setBackgroundColor(0xFFFFFFFF);
        divider.setVisibility(View.VISIBLE);
    }

    /** Back to the normal state, as over unscrolled content. */
    public void resetState() {
        scrollY = 0;
        scrolled = false;
    }

    /** The content's scroll position (POSITION_Y_MODE). */
    public void setScrollOffset(int y) {
        scrollY = y;
        update(y - model.position > dp(model.offset));
    }

    /** The content scrolled to y (POSITION_Y_MODE). */
    public void onScroll(int y) {
        setScrollOffset(y);
    }

    /** The content scrolled by dy (POSITION_Y_MODE). */
    public void handleScroll(int dy) {
        setScrollOffset(scrollY + dy);
    }

    /** A list under the bar scrolled (POSITION_MODE). */
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (model.mode == TitlerControlModel.POSITION_MODE) {
            update(firstVisibleItem > model.position);
        } else {
            View first = view.getChildAt(0);
            int top = first == null ? 0 : -first.getTop();
            setScrollOffset(firstVisibleItem > 0 ? Integer.MAX_VALUE / 2 : top);
        }
    }

    private void update(boolean nowScrolled) {
        if (nowScrolled == scrolled) {
            return;
        }
        scrolled = nowScrolled;
        if (listener != null) {
            if (scrolled) {
                listener.onStateScrolled();
            } else {
                listener.onStateNormal();
            }
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
