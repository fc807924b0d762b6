/*
 * Abstract binding for an audio card layout that holds one bindable QQShareData; subclasses
 * implement setCardData to store it and bind it into their views.
 */
package com.qq.reader.databinding2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.common.utils.ShareModels;

public abstract class LocalStoreCardAudioBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected ShareModels.QQShareData cardData;

    protected LocalStoreCardAudioBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setCardData(@Nullable ShareModels.QQShareData cardData);
}
