/*
 * Shared static strings used as an action name and as a key.
 */
package com.qq.reader.common;

public class ActionConstants
{
  public static String openSource = "open_source";
  public static String refreshDailyTicketAction = "com.qq.reader.refresh_daylyticket";
  
}
