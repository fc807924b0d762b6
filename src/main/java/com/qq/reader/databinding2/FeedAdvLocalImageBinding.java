/*
 * Abstract view binding for the local image advertisement card layout: it exposes the two mapped
 * image views and holds the bindable card, leaving setCard to the concrete subclass.
 */
package com.qq.reader.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.module.feed.card.FeedAdvLocalImageCard;

public abstract class FeedAdvLocalImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final ImageView topImage;

  @Bindable
  protected FeedAdvLocalImageCard card;

  /**
   * Views arrive already resolved from the inflated layout; the constructor only stores them.
   */
  protected FeedAdvLocalImageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView bottomImage, ImageView topImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomImage = bottomImage;
    this.topImage = topImage;
  }

  public abstract void setCard(@Nullable FeedAdvLocalImageCard card);
}
