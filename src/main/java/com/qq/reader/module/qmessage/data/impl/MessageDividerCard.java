/*
 * Renders a divider row among the message cards that ignores taps; parseData reads nothing from
 * the JSON and returns false.
 */
package com.qq.reader.module.qmessage.data.impl;

import org.json.JSONObject;

public class MessageDividerCard
  extends MessageBaseCard
{
  @Override
  public void attachView()
  {
    getRootView().setClickable(false);
  }
  
  @Override
  public int getResLayoutId()
  {
    return com.oppo.book.R.layout.message_divider_layout;
  }
  
  @Override
  protected boolean parseData(JSONObject json)
    throws Exception
  {
    return false;
  }
}
