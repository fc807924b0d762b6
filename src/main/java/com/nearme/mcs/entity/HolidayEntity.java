/*
 * Holds one holiday record (a local id, a date string, when it was set and when it expires) and
 * carries it between processes as a Parcelable. Its setters store values as given, without any
 * range or null checks.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

public final class HolidayEntity implements Parcelable, Entity {
  /**
   * CREATOR has to read the fields in the same order writeToParcel writes them: the int localId,
   * the string date, then the two longs setTime and deadline.
   */
  public static final Parcelable.Creator CREATOR = new HolidayEntityCreator();

  /**
   * 本地节假日ID
   */
  private int localId;

  /**
   * 节假日日期
   */
  private String date;

  /**
   * 设置时间
   */
  private long setTime;

  /**
   * 节假日到期时间
   */
  private long deadline;

  public HolidayEntity() {
  }


  /**
   * 获取本地节假日ID
   */
  public final int getLocalId() {
    return localId;
  }

  /**
   * 设置本地节假日ID
   */
  public final void setLocalId(int localId) {
    this.localId = localId;
  }

  /**
   * 获取节假日日期
   */
  public final String getDate() {
    return date;
  }

  /**
   * 设置节假日日期
   */
  public final void setDate(String date) {
    this.date = date;
  }

  /**
   * 获取设置时间
   */
  public final long getSetTime() {
    return setTime;
  }

  /**
   * 设置设置时间
   */
  public final void setSetTime(long setTime) {
    this.setTime = setTime;
  }

  public final long getDeadline() {
    return deadline;
  }

  public final void setDeadline(long deadline) {
    this.deadline = deadline;
  }

  @Override
  public final String toString() {
    return "HolidayEntity [" +
        "localId=" + localId + ", " +
        "date=" + date + ", " +
        "setTime=" + setTime + ", " +
        "deadline=" + this.deadline +
        "]";
  }

  public final int describeContents() {
    return 0;
  }

  public final void writeToParcel(Parcel out, int flags) {
    // When the Parcel is null, nothing is written and no error is raised.
    if (out != null) {
      out.writeInt(localId);
      out.writeString(date);
      out.writeLong(setTime);
      out.writeLong(deadline);
    }
  }
}
