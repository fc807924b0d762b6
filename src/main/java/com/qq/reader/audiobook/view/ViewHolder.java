/*
 * Caches findViewById results for each parent view in a SparseArray stored as that view's tag. A
 * null parent returns null, and an id that finds nothing is cached as null, so it is searched for
 * again on the next call.
 */
package com.qq.reader.audiobook.view;

import android.util.SparseArray;
import android.view.View;

import com.qq.reader.audiobook.AudioResIds;

public class ViewHolder {
  private static final int viewHolderKey = AudioResIds.id.view_holder_key;

  @SuppressWarnings("unchecked")
  public static <T extends View> T findViewCached(final View view, final int id) {
    if (view == null) return null;

    SparseArray<View> viewHolder = (SparseArray<View>) view.getTag(viewHolderKey);
    if (viewHolder == null) {
      viewHolder = new SparseArray<View>();
      view.setTag(viewHolderKey, viewHolder);
    }

    View childView = viewHolder.get(id);
    if (childView == null) {
      childView = view.findViewById(id);
      viewHolder.put(id, childView);
    }

    return (T) childView;
  }
}
