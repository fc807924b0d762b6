/*
 * Stand-in for the ColorOS support library's touch-exploration helper of its custom-drawn controls
 * (com.calvofen.support.internal.widget), which is not served: it is androidx's ExploreByTouchHelper, whose
 * virtual views (their number, bounds, descriptions and actions) a Callback of the control describes.
 */
package com.calvofen.support.internal.widget;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import java.util.List;

public class AccessibilityTouchHelper extends ExploreByTouchHelper {

    /** What the control tells about its virtual views; a control of one item needs only the first two. */
    public interface Callback {
        int getVirtualViewAt(float x, float y);

        CharSequence getItemDescription(int virtualViewId);

        default void performAction(int virtualViewId, int action, boolean fromKeyboard) {
        }

        /** Leaves rect empty: the whole view is taken. */
        default void getItemBounds(int virtualViewId, Rect rect) {
        }

        default int getCurrentPosition() {
            return -1;
        }

        default int getItemCount() {
            return 1;
        }

        default CharSequence getClassName() {
            return null;
        }

        default int getDisabledIndex() {
            return -1;
        }
    }

    private final View host;
    private Callback callback;

    public AccessibilityTouchHelper(View host) {
        super(host);
        this.host = host;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getVirtualViewAt(float x, float y) {
        int id = callback == null ? -1 : callback.getVirtualViewAt(x, y);
        return id < 0 ? INVALID_ID : id;
    }

    @Override
    protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        int count = callback == null ? 0 : callback.getItemCount();
        for (int i = 0; i < count; i++) {
            virtualViewIds.add(i);
        }
    }

    @Override
    protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        Rect bounds = new Rect();
        callback.getItemBounds(virtualViewId, bounds);
        if (bounds.isEmpty()) {
            bounds.set(0, 0, host.getWidth(), host.getHeight());
        }
        node.setBoundsInParent(bounds);
        node.setContentDescription(callback.getItemDescription(virtualViewId));
        CharSequence className = callback.getClassName();
        if (className != null) {
            node.setClassName(className);
        }
        node.setEnabled(virtualViewId != callback.getDisabledIndex());
        node.setSelected(virtualViewId == callback.getCurrentPosition());
        node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
    }

    @Override
    protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
            callback.performAction(virtualViewId, action, false);
            return true;
        }
        return false;
    }
}
