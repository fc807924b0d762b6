/*
 * Moves the first child down as the user drags from its top edge, and turns a far enough drag into
 * a refresh. onInterceptTouchEvent takes the gesture only when refresh is enabled, idle and the
 * child can't scroll up; onTouchEvent then maps finger travel to an offset through moveTo, which
 * translates the child and tells every OnPullListener. A release at or past refreshOffset holds
 * the child there and calls the OnRefreshListener; anything shorter snaps back. setRefreshing
 * drives the same state from code, and ending a refresh stores the current time under the save
 * key.
 */
package com.qq.reader.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.qq.reader.core.utils.BasePreferenceConfig;
import com.qq.reader.view.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container around one scrolling child (the list): pulling down while the child is
 * at its top moves the child down; letting go past the threshold, or setRefreshing(true), starts a
 * refresh and tells the OnRefreshListener, setRefreshing(false) ends it. The time of the last
 * refresh is kept under the key set with setPullRefreshTimeSaveKey.
 */
public class RefreshLayout extends FrameLayout {

    /** Told whenever the header offset changes. */
    public interface OnPullListener {
        void onPull();
    }

    /**
     * The child moves half as far as the finger: a 200 px drag offsets it by 100 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private final int touchSlop;
    /**
     * 64 dp in pixels (192 px at density 3): both the release threshold and the offset the child
     * rests at while refreshing.
     */
    private final int refreshOffset;
    private OnRefreshListener onRefreshListener;
    private final List<OnPullListener> pullListeners = new ArrayList<>();
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean immerseMode;
    private String timeSaveKey;
    private float downY;
    private boolean dragging;
    /**
     * Last value passed to moveTo; the release check reads it.
     */
    private int headerOffset;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshOffset = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void addOnPullListener(OnPullListener listener) {
        if (listener != null) {
            pullListeners.add(listener);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setPullRefreshTimeSaveKey(String key) {
        this.timeSaveKey = key;
    }

    /** The time of the last refresh under the save key, 0 before the first. */
    public long getLastRefreshTime() {
        // Reads the value setRefreshing(false) writes under the same two names; without a key
        // there is none, so 0.
        return timeSaveKey == null ? 0 : BasePreferenceConfig.getLong("pull_refresh_time", timeSaveKey, 0L);
    }

    /** In immerse mode the list starts under a transparent header. */
    public void setImmerseMode(boolean immerseMode) {
        this.immerseMode = immerseMode;
    }

    public boolean isImmerseMode() {
        return immerseMode;
    }

    /** How far the list is pulled down, in pixels. */
    public int getHeaderOffset() {
        return headerOffset;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the same value do nothing, so listeners hear each start and finish
        // once.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        moveTo(refreshing ? refreshOffset : 0);
        if (onRefreshListener != null) {
            if (refreshing) {
                onRefreshListener.onRefreshStart();
                onRefreshListener.onStateChanged(2);
                onRefreshListener.onRefresh();
            } else {
                onRefreshListener.onRefreshFinish();
                onRefreshListener.onStateChanged(0);
            }
        }
        // The time is stored only when a refresh ends, so it marks the last finished refresh.
        if (!refreshing && timeSaveKey != null) {
            BasePreferenceConfig.putLong("pull_refresh_time", timeSaveKey, System.currentTimeMillis());
        }
    }

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        // canScrollVertically(-1) is true while the child is not at its top; then the child keeps
        // the gesture.
        if (!refreshEnabled || refreshing || target == null || target.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel beyond the touch slop steals the gesture; upward or small
                // moves stay with the child.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true keeps the rest of the gesture here when no child took the down
                // event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point; moving above it clamps to 0. With refreshOffset
                // 192, a 400 px drag gives 200 and releases into a refresh, a 300 px drag gives
                // 150 and snaps back.
                int offset = (int) Math.max(0, (ev.getY() - downY) * DRAG_RATE);
                moveTo(offset);
                if (onRefreshListener != null) {
                    onRefreshListener.onStateChanged(1);
                    onRefreshListener.onPull(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (headerOffset >= refreshOffset) {
                    // Sets the flag directly rather than through setRefreshing, with the same
                    // listener calls in the same order.
                    refreshing = true;
                    moveTo(refreshOffset);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefreshStart();
                        onRefreshListener.onStateChanged(2);
                        onRefreshListener.onRefresh();
                    }
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveTo(int offset) {
        headerOffset = offset;
        View target = target();
        if (target != null) {
            // Translation moves where the child is drawn without a new layout pass.
            target.setTranslationY(offset);
        }
        for (OnPullListener listener : pullListeners) {
            listener.onPull();
        }
    }
}
