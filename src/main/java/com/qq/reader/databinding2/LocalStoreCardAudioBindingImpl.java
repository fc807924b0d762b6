/*
 * Binds an audio card whose content is an included ListenTabsItemBinding; this class only forwards
 * its QQShareData to that child. setCardData sets bit 0x1, and invalidateAll sets 0x2 while also
 * invalidating the child. executeBindings hands the data to the child when either bit is set, then
 * runs the child's pending bindings. Pending-state checks and the lifecycle owner pass through to
 * the child as well.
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

public class LocalStoreCardAudioBindingImpl extends LocalStoreCardAudioBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static
    {
        // Two slots: the root LinearLayout at 0 hosts the include, whose binding lands at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0
            , new String[] {"local_store_card_audio_right_include"}
            , new int[] {1}
            , new int[] {R.layout.local_store_card_audio_right_include});
        // No id lookups are needed, because every view this class uses is the root or the include.
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final com.qq.reader.databinding2.ListenTabsItemBinding audioRightBinding;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public LocalStoreCardAudioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LocalStoreCardAudioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 leaves nothing to observe, so onFieldChange returns false.
        super(bindingComponent, root, 0
            );
        this.audioRightBinding = (com.qq.reader.databinding2.ListenTabsItemBinding) bindings[1];
        // Makes the included binding a child of this one, so its rebinding is driven from here.
        setContainedBinding(this.audioRightBinding);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        // The child keeps its own dirty bits, and invalidating it makes it rewrite all its views.
        audioRightBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The child counts as well, because executeBindings always runs its pending work.
        if (audioRightBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is cardData, the same id ListenTabsItemBindingImpl accepts.
        if (2 == variableId) {
            setCardData((ShareModels.QQShareData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCardData(@Nullable ShareModels.QQShareData cardData) {
        this.cardData = cardData;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        audioRightBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.qq.reader.common.utils.ShareModels.QQShareData cardData = this.cardData;
        if ((dirtyFlags & 0x3L) != 0) {
            // The child's setCardData marks its own dirty bit, and executeBindingsOn below runs
            // that work within this pass.
            this.audioRightBinding.setCardData(cardData);
        }
        executeBindingsOn(audioRightBinding);
    }
    // dirty flag
    private  long dirtyFlags = -1;
}
