/*
 * Lists the states that a statistics entry can report for a message, each tied to a fixed wire
 * number from 0 to 8. Lookup works both ways: getNumber gives a constant's number, and valueOf
 * maps a number back to its constant.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

public enum MCSProto$Transfer$StatisticsEntity$MsgStatus
  implements Internal.EnumLite
{
  STATUS_ARRIVE_MCS(0, 0),
  STATUS_SET_MSG_ALARM_TIME(1, 1),
  STATUS_MSG_ALARM_GO_OFF(2, 2),
  STATUS_SEND_MSG_TO_THIRD_APP(3, 3),
  STATUS_ARRIVE_THIRD_APP(4, 4),
  STATUS_USER_READ_MSG(5, 5),
  STATUS_USER_DELETE_MSG(6, 6),
  STATUS_PUSH_SWITCH_OFF(7, 7),
  STATUS_MSG_HAS_EXPIRED(8, 8);
  
  public static final int STATUS_ARRIVE_MCS_VALUE = 0;
  public static final int STATUS_ARRIVE_THIRD_APP_VALUE = 4;
  public static final int STATUS_MSG_ALARM_GO_OFF_VALUE = 2;
  public static final int STATUS_MSG_HAS_EXPIRED_VALUE = 8;
  public static final int STATUS_PUSH_SWITCH_OFF_VALUE = 7;
  public static final int STATUS_SEND_MSG_TO_THIRD_APP_VALUE = 3;
  public static final int STATUS_SET_MSG_ALARM_TIME_VALUE = 1;
  public static final int STATUS_USER_DELETE_MSG_VALUE = 6;
  public static final int STATUS_USER_READ_MSG_VALUE = 5;
  /**
   * Single map object created at class load and returned by internalGetValueMap.
   */
  private static Internal.EnumLiteMap internalValueMap = new MsgStatusValueMap();
  private final int value;
  
  /**
   * index is ignored; only the wire number is kept, and getNumber returns it.
   */
  private MCSProto$Transfer$StatisticsEntity$MsgStatus(int index, int value)
  {
    this.value = value;
  }
  
  public static Internal.EnumLiteMap internalGetValueMap()
  {
    return internalValueMap;
  }
  
  /**
   * A number outside 0 to 8 returns null instead of throwing; for example, valueOf(9) is null, so
   * callers must check for an unknown status.
   */
  public static MCSProto$Transfer$StatisticsEntity$MsgStatus valueOf(int number)
  {
    switch (number)
    {
    default: 
      return null;
    case 0: 
      return STATUS_ARRIVE_MCS;
    case 1: 
      return STATUS_SET_MSG_ALARM_TIME;
    case 2: 
      return STATUS_MSG_ALARM_GO_OFF;
    case 3: 
      return STATUS_SEND_MSG_TO_THIRD_APP;
    case 4: 
      return STATUS_ARRIVE_THIRD_APP;
    case 5: 
      return STATUS_USER_READ_MSG;
    case 6: 
      return STATUS_USER_DELETE_MSG;
    case 7: 
      return STATUS_PUSH_SWITCH_OFF;
    case 8: 
      return STATUS_MSG_HAS_EXPIRED;
    }
  }
  
  @Override
  public final int getNumber()
  {
    return this.value;
  }
}
