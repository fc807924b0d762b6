/*
 * A LinearLayoutManager whose only change is scrollToPositionWithOffset, which shifts the
 * requested offset by the RecyclerView's top padding before passing it to the parent; the
 * constructors only forward their arguments.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class InnerLinearLayoutManager extends LinearLayoutManager {
    public InnerLinearLayoutManager(Context context) {
        super(context);
    }

    public InnerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public InnerLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Offset is measured from the RecyclerView's top padding instead of its edge
    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        // With a top padding of 16 and an offset of 40, the parent call receives 24.
        super.scrollToPositionWithOffset(position, offset - getPaddingTop());
    }
}
