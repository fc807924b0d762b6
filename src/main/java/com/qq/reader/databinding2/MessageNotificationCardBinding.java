/*
 * Abstract binding for a notification-message row: content, icon, time and title views, plus two
 * bindables, a MessageNotificationCard and a Boolean flag. A subclass supplies the views and
 * implements both setters.
 */
package com.qq.reader.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.module.qmessage.data.impl.MessageNotificationCard;
import com.qq.reader.widget.ReaderTextView;
import com.qq.reader.widget.CircleImageView;

public abstract class MessageNotificationCardBinding extends ViewDataBinding {
    @NonNull
    public final ReaderTextView contentView;
        @NonNull
    public final CircleImageView iconView;
        @NonNull
    public final ReaderTextView timeView;
        @NonNull
    public final ReaderTextView titleView;
        // variables
    @Bindable
    protected MessageNotificationCard card;
    /**
     * A boxed Boolean, so it may be null as well as true or false.
     */
    @Bindable
    protected Boolean flag;

    /**
     * The views are passed in this order (content, icon, time, title) and stored once as final
     * fields.
     */
    protected MessageNotificationCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ReaderTextView contentView
        , CircleImageView iconView
        , ReaderTextView timeView
        , ReaderTextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.contentView = contentView;
        this.iconView = iconView;
        this.timeView = timeView;
        this.titleView = titleView;
    }

    public abstract void setCard(@Nullable MessageNotificationCard card);
    public abstract void setFlag(@Nullable Boolean flag);

}
