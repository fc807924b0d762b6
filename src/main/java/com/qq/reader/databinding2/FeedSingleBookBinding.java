/*
 * Abstract view binding for the single book feed card: it exposes seventeen views of the layout,
 * from book name and author text through images and dividers to price, score, status and tail icon
 * text, and holds a bindable card whose setter the subclass supplies.
 */
package com.qq.reader.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.module.feed.card.FeedSingleBookCard;
import com.qq.reader.view.CustomTailIconTextview;
import com.qq.reader.view.QRImageView;
import com.qq.reader.widget.ReaderTextView;

public abstract class FeedSingleBookBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ReaderTextView bookNameText;

  @NonNull
  public final ReaderTextView categoryText;

  @NonNull
  public final ReaderTextView descText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView iconImage;

  /**
   * Outer frame of the card; it arrives first in the constructor.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final QRImageView qrCodeImage;

  @NonNull
  public final ReaderTextView pagesText;

  @NonNull
  public final ReaderTextView tagText;

  @NonNull
  public final ReaderTextView priceText;

  @NonNull
  public final ReaderTextView scoreText;

  @NonNull
  public final ReaderTextView statusText;

  @NonNull
  public final ReaderTextView authorText;

  @NonNull
  public final CustomTailIconTextview tailIconText;

  /**
   * Set through the abstract setCard; how it reaches the views is up to the subclass.
   */
  @Bindable
  protected FeedSingleBookCard card;

  /**
   * Parameters follow the layout's view order rather than the field order above, starting with
   * rootLayout and ending with statusText; a subclass must pass views in exactly this sequence,
   * since several share a type and a swap would still compile.
   */
  protected FeedSingleBookBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout, ReaderTextView bookNameText, ReaderTextView authorText, QRImageView qrCodeImage,
      ReaderTextView categoryText, ReaderTextView pagesText, ReaderTextView scoreText,
      ReaderTextView descText, ReaderTextView tagText, ImageView badgeImage, ReaderTextView priceText,
      View dividerView, View bottomDivider, CustomTailIconTextview tailIconText, ImageView arrowImage,
      ImageView iconImage, ReaderTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.bookNameText = bookNameText;
    this.authorText = authorText;
    this.qrCodeImage = qrCodeImage;
    this.categoryText = categoryText;
    this.pagesText = pagesText;
    this.scoreText = scoreText;
    this.descText = descText;
    this.tagText = tagText;
    this.badgeImage = badgeImage;
    this.priceText = priceText;
    this.dividerView = dividerView;
    this.bottomDivider = bottomDivider;
    this.tailIconText = tailIconText;
    this.arrowImage = arrowImage;
    this.iconImage = iconImage;
    this.statusText = statusText;
  }

  /**
   * Concrete bindings implement this to store the card and decide whether it triggers a rebind.
   */
  public abstract void setCard(@Nullable FeedSingleBookCard card);
}
