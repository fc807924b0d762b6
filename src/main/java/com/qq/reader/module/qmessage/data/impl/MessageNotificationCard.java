/*
 * Turns a system notification message from JSON into a card with a title, content, sender icon,
 * activity image, time and an icon chosen by subtype. parseData fills the text fields, and
 * attachView formats the time, picks the drawable, sets the new-message flag and binds. doOnClick
 * uses the binding stored by attachView, so it needs attachView to have run first.
 */
package com.qq.reader.module.qmessage.data.impl;

import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.qq.reader.databinding2.MessageNotificationCardBinding;
import com.qq.reader.qurl.UrlRouter;

import java.util.Date;

import org.json.JSONObject;

public class MessageNotificationCard
  extends MessageBaseCard
{
  public String mActivityImgUrl;
  /**
   * Kept from attachView so that doOnClick can clear the new-message flag on the same binding.
   */
  private MessageNotificationCardBinding mBinding;
  public String mContent;
  public String mIconUrl;
  public int mMessageIconRes;
  public String mTime;
  public String mTitle;
  
  @Override
  protected boolean parseData(JSONObject json)
    throws Exception
  {
    this.mContent = json.optString("content");
    // The sender's nickname serves as the card title; a missing sender object throws out of
    // parseData.
    this.mTitle = json.optJSONObject("sender").optString("nickname");
    this.mIconUrl = json.optJSONObject("sender").optString("icon");
    this.mActivityImgUrl = json.optString("img");
    return true;
  }
  
  @Override
  public void attachView()
  {
    this.mBinding = ((MessageNotificationCardBinding)DataBindingUtil.bind(getRootView()));
    this.mTime = this.mDateFormat.format(new Date(getMessageTime()));
    // Subtypes 2, 3, 4 and 12 get their own icons, and 1, 13, 14 and any other value fall back to
    // the generic notification icon.
    switch (getMessageSubType())
    {
    case 2: 
      this.mMessageIconRes = com.oppo.book.R.drawable.icon_month_vip;
      break;
    case 3: 
      this.mMessageIconRes = com.oppo.book.R.drawable.icon_book_coin;
      break;
    case 4: 
      this.mMessageIconRes = com.oppo.book.R.drawable.icon_month_ticket;
      break;
    case 12: 
      this.mMessageIconRes = com.oppo.book.R.drawable.icon_activity;
      break;
    case 1: 
    case 13: 
    case 14: 
    default: 
      this.mMessageIconRes = com.oppo.book.R.drawable.icon_notification;
      break;
    }
    // The icon is set on the view directly as well as being exposed to the layout through the
    // card.
    this.mBinding.iconView.setImageResource(this.mMessageIconRes);
    this.mBinding.setFlag(Boolean.valueOf(isNewMessage()));
    this.mBinding.setCard(this);
    this.mBinding.executePendingBindings();
  }
  
  public void doOnClick()
  {
    if (!TextUtils.isEmpty(getURL()))
    {
      UrlRouter.route(getEvnetListener().getHostActivity(), getURL());
      // The new-message flag is cleared only after routing, and only when a URL exists.
      this.mBinding.setFlag(Boolean.valueOf(false));
      this.mBinding.executePendingBindings();
    }
  }
  
  @Override
  public int getResLayoutId()
  {
    return com.oppo.book.R.layout.message_notification_card_layout;
  }
}
