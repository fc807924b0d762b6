/*
 * Abstract data-binding base that declares one bindable WeChatShareData item for a layout that
 * exposes no child views; a concrete subclass must implement setItem, which may receive null.
 */
package com.qq.reader.databinding2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.common.utils.ShareModels.WeChatShareData;

public abstract class CardInfoBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected WeChatShareData item;

    protected CardInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setItem(@Nullable WeChatShareData item);

}
