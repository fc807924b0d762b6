/*
 * Abstract binding for a row with two containers, four text views, two images and a divider, bound
 * to a ShareModels.QQShareData. A subclass pulls the views from the inflated layout and passes
 * them to this constructor. It also implements setCardData to store the data and schedule a
 * rebind.
 */
package com.qq.reader.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.common.utils.ShareModels;

public abstract class ListenTabsItemBinding extends ViewDataBinding {
    // views

    @NonNull
    public final com.qq.reader.widget.ReaderTextView firstText;

    @NonNull
    public final com.qq.reader.widget.ReaderTextView secondText;

    @NonNull
    public final android.widget.ImageView firstIcon;

    @NonNull
    public final com.qq.reader.widget.ReaderTextView thirdText;

    @NonNull
    public final android.widget.ImageView secondIcon;

    @NonNull
    public final com.qq.reader.widget.ReaderTextView fourthText;

    @NonNull
    public final android.view.View divider;

    @NonNull
    public final android.widget.RelativeLayout leftContainer;

    @NonNull
    public final android.widget.RelativeLayout rightContainer;
    // variables
    @Bindable
    protected ShareModels.QQShareData cardData;

    protected ListenTabsItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.qq.reader.widget.ReaderTextView firstText
        , com.qq.reader.widget.ReaderTextView secondText
        , android.widget.ImageView firstIcon
        , com.qq.reader.widget.ReaderTextView thirdText
        , android.widget.ImageView secondIcon
        , com.qq.reader.widget.ReaderTextView fourthText
        , android.view.View divider
        , android.widget.RelativeLayout leftContainer
        , android.widget.RelativeLayout rightContainer
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks;
        // ListenTabsItemBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstIcon = firstIcon;
        this.thirdText = thirdText;
        this.secondIcon = secondIcon;
        this.fourthText = fourthText;
        this.divider = divider;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
    }
    /**
     * The implementation stores the data, sets its dirty bit, notifies property id 2 and requests
     * a rebind.
     */
    public abstract void setCardData(@Nullable ShareModels.QQShareData cardData);
}
