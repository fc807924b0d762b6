/*
 * Binds a LinearLayout root that includes one nested layout, bound by RankItemBinding, and hands
 * the single WeChatShareData item down to it. setItem sets a dirty bit and asks for a rebind.
 * executeBindings then takes and clears the flags under the lock, pushes the item into the nested
 * binding when a relevant bit is set, and flushes the nested binding's own pending work.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also pass through to the nested binding,
 * so parent and child stay in step.
 */
package com.qq.reader.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.oppo.book.R;
import com.qq.reader.common.utils.ShareModels.WeChatShareData;

public class IncludedBookItemBinding extends CardInfoBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  
  /**
   * Bit 0x1 means the item changed and bit 0x2 means a full invalidate; the constructor's
   * invalidateAll replaces this initial value with 2.
   */
  private long mDirtyFlags = -1L;
  
  @NonNull
  private final LinearLayout mRoot;
  
  @Nullable
  private final RankItemBinding mSingleBookItem;
  
  static  {
    // Sized 2 because mapBindings fills two slots: the root view and the included binding.
    ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(2);
    sIncludes = includedLayouts;
    includedLayouts.setIncludes(0, new String[] { "single_book_item_layout_binding" }, new int[] { 1 }, new int[] { R.layout.single_book_item_layout_binding });
  }
  
  public IncludedBookItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings returns an array where index 0 is the root LinearLayout and index 1 is the
    // nested RankItemBinding, as the private constructor expects.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  
  private IncludedBookItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    RankItemBinding rankItemBinding = (RankItemBinding)bindings[1];
    this.mSingleBookItem = rankItemBinding;
    // Registers this binding as the container of the nested one, so the nested binding's rebinds
    // run through this one.
    setContainedBinding(rankItemBinding);
    LinearLayout linearLayout = (LinearLayout)bindings[0];
    this.mRoot = linearLayout;
    linearLayout.setTag(null);
    setRootTag(root);
    // Sets the invalidate bit so the first executeBindings pushes the item into the nested binding
    // even before setItem is called (it pushes null then).
    invalidateAll();
  }
  
  @Override
  public void setItem(@Nullable WeChatShareData item) {
    this.item = item;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    // Id 2 is the same variable id that setVariable accepts.
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings() {
    long l;
    synchronized (this) {
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    WeChatShareData weChatShareData = this.item;
    // The 0x3 mask fires on either the item bit or the invalidate bit; for example, right after
    // construction the flags are 2, and 2 & 3 = 2, so the item is pushed.
    if ((l & 0x3L) != 0L)
      this.mSingleBookItem.setItem(weChatShareData); 
    // Runs on every pass, so changes inside the nested binding are flushed even when this
    // binding's flags were clear.
    executeBindingsOn(this.mSingleBookItem);
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 2L;
    } 
    this.mSingleBookItem.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // A pending change in the nested binding counts as pending here too.
    if (this.mSingleBookItem.hasPendingBindings())
      return true; 
    return false;
  }
  
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.mSingleBookItem.setLifecycleOwner(lifecycleOwner);
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean bool = true;
    // Only id 2 is handled; any other id returns false, and a non-WeChatShareData value for id 2
    // fails the cast.
    if (2 == variableId) {
      setItem((WeChatShareData)variable);
    } else {
      bool = false;
    } 
    return bool;
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a field change never triggers a rebind.
    return false;
  }
}
