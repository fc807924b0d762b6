package com.qq.reader.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.model.TitlerControlModel;

/**
 * A title bar over a scrolling page that changes its look as the page scrolls: transparent with
 * its title hidden at the top (default state), solid with the title once the page has scrolled as
 * far as its TitlerControlModel says (scrolled state). The listener is told on each change.
 */
public class StateChangeTitler extends RelativeLayout {

    public interface StateChangeListener {
        void onScrolledState();

        void onDefaultState();
    }

    private TextView title;
    private View divider;
    private TitlerControlModel model;
    private StateChangeListener listener;
    private boolean scrolled;
    private int scrollY;

    public StateChangeTitler(Context context) {
        this(context, null);
    }

    public StateChangeTitler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateChangeTitler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.state_change_titler, this, true);
        title = findViewById(R.id.titler_title);
        divider = findViewById(R.id.titler_divider);
    }

    public void setConTrollerModel(TitlerControlModel model) {
        this.model = model;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.listener = listener;
    }

    public TextView getTitle() {
        return title;
    }

    public View getBlckDivider() {
        return divider;
    }

    public void setDividerBackground(Drawable drawable) {
        divider.setBackground(drawable);
    }

    /** The solid look: background, title and divider shown. */
    public void setScrolledStyle() {
        setBackgroundColor(getResources().getColor(R.color.state_change_titler_background));
        title.setVisibility(VISIBLE);
        divider.setVisibility(VISIBLE);
    }

    /** The look over the top of the page: transparent, without title and divider. */
    public void setDefaultStyle() {
        setBackgroundColor(Color.TRANSPARENT);
        title.setVisibility(INVISIBLE);
        divider.setVisibility(GONE);
    }

    /** Back to the top-of-page state, without telling the listener. */
    public void resetState() {
        scrolled = false;
        scrollY = 0;
    }

    /** The page scrolled to y pixels (POSITION_Y_MODE). */
    public void setScrollOffset(int y) {
        scrollY = y;
        if (model == null) {
            return;
        }
        float start = dp(model.start);
        update(y - start > dp(model.threshold));
    }

    /** The page scrolled by dy pixels (POSITION_Y_MODE). */
    public void handleScroll(int dy) {
        setScrollOffset(Math.max(0, scrollY + dy));
    }

    /** The list scrolled (POSITION_MODE): scrolled once its first item is past the model's item. */
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (model == null) {
            return;
        }
        if (model.mode == TitlerControlModel.POSITION_MODE) {
            update(firstVisibleItem > model.start + model.threshold);
        } else if (view != null && view.getChildCount() > 0) {
            View first = view.getChildAt(0);
            setScrollOffset(firstVisibleItem == 0 ? -first.getTop() : Integer.MAX_VALUE / 2);
        }
    }

    private void update(boolean nowScrolled) {
        if (nowScrolled == scrolled) {
            return;
        }
        scrolled = nowScrolled;
        if (listener != null) {
            if (scrolled) {
                listener.onScrolledState();
            } else {
                listener.onDefaultState();
            }
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
