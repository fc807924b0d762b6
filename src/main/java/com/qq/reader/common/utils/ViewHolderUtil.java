/*
 * Caches child-view lookups per parent view in a SparseArray stored as a tag under viewHolderKey.
 * getView fills the cache lazily and hasView only consults it.
 */
package com.qq.reader.common.utils;

import android.util.SparseArray;
import android.view.View;

import com.qq.reader.databinding.ResourceIds;

public class ViewHolderUtil {
    
    private static final int viewHolderKey = ResourceIds.id.view_holder_key;
    
    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View view, int id) {
        if (view == null) {
            return null;
        }
        
        SparseArray viewHolder = (SparseArray) view.getTag(viewHolderKey);
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolderKey, viewHolder);
        }
        
        View childView = (View) viewHolder.get(id);
        // A missing child is stored as null and searched for again on every later call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
    
    public static boolean hasView(View view, int id) {
        // Does not search the tree, so it is true only after getView has found this id; a null
        // view throws.
        SparseArray viewHolder = (SparseArray) view.getTag(viewHolderKey);
        if (viewHolder == null)
            return false;
        return viewHolder.get(id) != null;
    }
    
}
