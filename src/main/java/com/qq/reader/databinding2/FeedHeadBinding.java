/*
 * Abstract view binding for the feed header layout: it exposes the header, content layout,
 * divider, left and arrow images and title text, and holds a bindable share item whose setter the
 * subclass supplies.
 */
package com.qq.reader.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.common.utils.ShareModels;
import com.qq.reader.widget.ReaderTextView;

public abstract class FeedHeadBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final View feedHeadDivider;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView imgRightArrow;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ReaderTextView titleText;

  /**
   * Item whose label the concrete binding shows in titleText.
   */
  @Bindable
  protected ShareModels.ExtendedShareItem item;

  /**
   * Parameter order differs from field order; the subclass passes views in this order, with
   * headerLayout first as the root.
   */
  protected FeedHeadBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout headerLayout, RelativeLayout contentLayout, View feedHeadDivider, ImageView imgLeft,
      ImageView imgRightArrow, ReaderTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.feedHeadDivider = feedHeadDivider;
    this.imgLeft = imgLeft;
    this.imgRightArrow = imgRightArrow;
    this.titleText = titleText;
  }

  public abstract void setItem(@Nullable ShareModels.ExtendedShareItem item);
}
