/*
 * Holds one daily display window (a start and end hour and minute) together with the globalId of
 * the message it belongs to, and carries it across processes as a Parcelable. Ordering through
 * compareTo looks only at the start time, so sorting a list of these puts the earliest start
 * first. The field order in writeToParcel is the layout that CREATOR has to read back.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayPeriodEntity implements Parcelable, Entity, Comparable {

  public static final Parcelable.Creator CREATOR = new DisplayPeriodEntityCreator();

  /**
   * 所属信息的唯一id
   */
  private String globalId;

  /**
   * 开始时间的时
   */
  private int startHour;

  /**
   * 开始时间的分
   */
  private int startMin;

  /**
   * 结束时间的时
   */
  private int endHour;

  /**
   * 结束时间的分
   */
  private int endMin;

  public DisplayPeriodEntity() {
  }

  /**
   * 按开始时间排序，开始时间越早排在越前面
   */
  @Override
  public int compareTo(Object o) {
    // The cast throws ClassCastException for any other type, and comparePeriod throws
    // NullPointerException for null, so a mixed or null element breaks a sort.
    return comparePeriod((DisplayPeriodEntity) o);
  }

  /**
   * 获取所属信息的唯一id
   */
  public final String getGlobalId() {
    return globalId;
  }

  /**
   * 设置所属信息的唯一id
   */
  public final void setGlobalId(String globalId) {
    this.globalId = globalId;
  }

  /**
   * 获取开始時
   */
  public final int getStartHour() {
    return startHour;
  }

  /**
   * 设置开始時
   */
  public final void setStartHour(int startHour) {
    this.startHour = startHour;
  }

  /**
   * 获取开始分
   */
  public final int getStartMin() {
    return startMin;
  }

  /**
   * 设置开始分
   */
  public final void setStartMin(int startMin) {
    this.startMin = startMin;
  }

  /**
   * 获取结束時
   */
  public final int getEndHour() {
    return endHour;
  }

  /**
   * 设置结束時
   */
  public final void setEndHour(int endHour) {
    this.endHour = endHour;
  }

  /**
   * 获取结束分
   */
  public final int getEndMin() {
    return endMin;
  }

  /**
   * 设置结束分
   */
  public final void setEndMin(int endMin) {
    this.endMin = endMin;
  }

  @Override
  public String toString() {
    return "DisplayPeriod [" +
        "globalId=" + globalId + ", " +
        "startHour=" + startHour + ", " +
        "startMin=" + startMin + ", " +
        "endHour=" + endHour + ", " +
        "endMin=" + endMin +
        "]";
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel out, int flags) {
    // When the Parcel is null, nothing is written and no error is raised.
    if (out != null) {
      out.writeString(globalId);
      out.writeInt(startHour);
      out.writeInt(startMin);
      out.writeInt(endHour);
      out.writeInt(endMin);
    }
  }

  /**
   * Hours decide first and minutes only break a tie. For example, 8:45 against 9:00 returns -1
   * from the hour check, while 8:30 against 8:45 reaches the minute check and also returns -1. End
   * time and globalId are ignored, so two periods with the same start compare as 0 even if they
   * differ otherwise.
   */
  private int comparePeriod(DisplayPeriodEntity another) {
    if (startHour < another.startHour) {
      return -1;
    } else if (startHour > another.startHour) {
      return 1;
    }
    return startMin < another.startMin ? -1 : (startMin > another.startMin ? 1 : 0);
  }
}
