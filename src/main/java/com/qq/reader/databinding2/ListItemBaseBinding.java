/*
 * Abstract base for list-row bindings that share a root RelativeLayout, a head divider view, an
 * included style binding and a bindable list item; subclasses implement setListItem and the
 * binding passes.
 */
package com.qq.reader.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.common.utils.ShareModels;

public abstract class ListItemBaseBinding extends ViewDataBinding {
    // views

    @NonNull
    public final com.qq.reader.databinding2.FeedHeadBinding styleBinding;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.view.View headDivider;
    // variables
    @Bindable
    protected ShareModels.ExtendedShareItem listItem;

    protected ListItemBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.qq.reader.databinding2.FeedHeadBinding styleBinding
        , android.widget.RelativeLayout rootLayout
        , android.view.View headDivider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.styleBinding = styleBinding;
        // Registers styleBinding as a child of this binding, so its rebinding is driven from here.
        setContainedBinding(this.styleBinding);
        this.rootLayout = rootLayout;
        this.headDivider = headDivider;
    }
    public abstract void setListItem(@Nullable ShareModels.ExtendedShareItem listItem);
}
