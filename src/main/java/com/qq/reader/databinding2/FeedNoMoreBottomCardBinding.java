/*
 * Abstract binding for the feed's end-of-list card layout. It exposes three located views as final
 * public fields and one bindable FeedNoMoreBottomCard. A subclass supplies the views through the
 * constructor and implements setCard to push the card into them.
 */
package com.qq.reader.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.module.feed.card.FeedNoMoreBottomCard;
import com.qq.reader.widget.ReaderTextView;

public abstract class FeedNoMoreBottomCardBinding extends ViewDataBinding {
    @NonNull
    public final ReaderTextView textView;
        @NonNull
    public final LinearLayout rootLayout;
        @NonNull
    public final ReaderTextView cloudTextView;
        // variables
    @Bindable
    protected FeedNoMoreBottomCard card;

    /**
     * Each view reference is assigned exactly once here; the subclass must pass views already
     * found in the inflated root.
     */
    protected FeedNoMoreBottomCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ReaderTextView textView
        , LinearLayout rootLayout
        , ReaderTextView cloudTextView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
        this.rootLayout = rootLayout;
        this.cloudTextView = cloudTextView;
    }

    public abstract void setCard(@Nullable FeedNoMoreBottomCard card);

}
