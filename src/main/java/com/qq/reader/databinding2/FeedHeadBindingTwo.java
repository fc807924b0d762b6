/*
 * Binds a list item into a row whose styled part is an included child binding, styleBinding. There
 * are three dirty bits: setListItem sets 0x2, invalidateAll sets 0x4 and also invalidates the
 * child, and a change reported by the child sets 0x1. executeBindings copies and clears these bits
 * under the lock. It passes the item to the child only when bit 0x2 or 0x4 is set, then always
 * runs the child's pending bindings.
 */
package com.qq.reader.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.oppo.book.R;
import com.qq.reader.common.utils.ShareModels;

public class FeedHeadBindingTwo extends ListItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static
    {
        // Three slots: the root sits at 0 and hosts the include, whose binding lands at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0
            , new String[] {"base_list_style1_databinding"}
            , new int[] {1}
            , new int[] {R.layout.base_list_style1_databinding});
        sViewsWithIds = new SparseIntArray();
        // The divider has an id but no binding expressions, so it is found by id and put in slot
        // 2.
        sViewsWithIds.put(R.id.feed_head_divider, 2);
    }

    public FeedHeadBindingTwo(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 3-slot array (root 0, included binding
        // 1, divider 2), which the private constructor then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FeedHeadBindingTwo(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for styleBinding, which onFieldChange routes
        // to onStyleBindingChanged.
        super(bindingComponent, root, 1
            , (com.qq.reader.databinding2.FeedHeadBinding) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[2]
            );
        // Clears the binding tag that mapBindings used to locate this view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first pass hands listItem, even a null one, to the
        // child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x4 alone passes the 0x6 test in
                // executeBindings.
                dirtyFlags = 0x4L;
        }
        // The child keeps its own dirty state, so without this call its views would not be
        // rebound.
        styleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child counts as well, since executeBindings always runs
        // executeBindingsOn for it.
        if (styleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the listItem variable; any other id changes nothing and returns false.
        if (1 == variableId) {
            setListItem((ShareModels.ExtendedShareItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListItem(@Nullable ShareModels.ExtendedShareItem listItem) {
        this.listItem = listItem;
        synchronized(this) {
            // ORed in so that a pending invalidate-all bit survives.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the child the same lifecycle owner as this binding.
        styleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onStyleBindingChanged((com.qq.reader.databinding2.FeedHeadBinding) object, fieldId);
        }
        return false;
    }
    private boolean onStyleBindingChanged(com.qq.reader.databinding2.FeedHeadBinding styleBinding, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0x1 and returns true so that a rebind is requested; other ids
            // are ignored.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means changes that arrive during binding set
            // fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ShareModels.ExtendedShareItem listItem = this.listItem;
        // The 0x6 mask is the listItem bit or the invalidate-all bit; a child-only change (0x1)
        // skips setItem but still reaches executeBindingsOn.
        if ((dirtyFlags & 0x6L) != 0) {
            this.styleBinding.setItem(listItem);
        }
        executeBindingsOn(this.styleBinding);
    }
    // dirty flag
    private  long dirtyFlags = -1;
}
