/*
 * Abstract binding for a message divider row: it holds one ReaderTextView, dividerText, and a
 * bindable MessageDividerCard for subclasses to bind.
 */
package com.qq.reader.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.module.qmessage.data.impl.MessageDividerCard;

public abstract class MessageDividerBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.qq.reader.widget.ReaderTextView dividerText;
    // variables
    @Bindable
    protected MessageDividerCard messageDivider;

    protected MessageDividerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.qq.reader.widget.ReaderTextView dividerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerText = dividerText;
    }
}
