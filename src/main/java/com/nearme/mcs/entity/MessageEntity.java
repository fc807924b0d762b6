/*
 * Holds one pushed message and carries it across processes as a Parcelable. It keeps ids, a rule,
 * a target package, title and body, time bounds, a daily hour window, a forced-delivery flag and a
 * list of display periods. Setters store values unchecked, so any ordering such as start before
 * expire, or startHour before endHour, is left to callers. writeToParcel sets the wire layout that
 * CREATOR must read back field for field.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

public final class MessageEntity implements Parcelable, Entity {
  public static final Parcelable.Creator CREATOR = new MessageEntityCreator();

  /**
   * 请求码
   */
  private int requestCode;

  /**
   * 信息的唯一id
   */
  private String globalId;

  /**
   * 推送规则
   */
  private String rule;

  /**
   * 包名
   */
  private String pkgName;

  /**
   * 标题
   */
  private String title;

  /**
   * 内容
   */
  private String content;

  private long pastTime;

  /**
   * 开始时间
   */
  private long start;

  /**
   * 过期时间
   */
  private long expire;

  /**
   * 开始时间 - 时
   */
  private int startHour = 8;

  /**
   * 结束时间 - 时
   */
  private int endHour = 22;

  /**
   * 是否需要强制推送
   */
  private int forcedDelivery = 0;

  /**
   * 显示时间段
   */
  private java.util.List displayPeriods;

  /**
   * A new instance starts with startHour 8, endHour 22 and forcedDelivery 0. The other numbers
   * start at 0, and the strings and displayPeriods start as null until set.
   */
  public MessageEntity() {
  }

  public final int getRequestCode() {
    return this.requestCode;
  }

  public final void setRequestCode(int requestCode) {
    this.requestCode = requestCode;
  }

  /**
   * 获取信息的唯一id
   */
  public final String getGlobalId() {
    return globalId;
  }

  /**
   * 设置信息的唯一id
   */
  public final void setGlobalId(String globalId) {
    this.globalId = globalId;
  }

  /**
   * 获取推送规则
   */
  public final String getRule() {
    return rule;
  }

  /**
   * 设置推送规则
   */
  public final void setRule(String rule) {
    this.rule = rule;
  }

  /**
   * 获取包名
   */
  public final String getPkgName() {
    return pkgName;
  }

  /**
   * 设置包名
   */
  public final void setPkgName(String pkgName) {
    this.pkgName = pkgName;
  }

  /**
   * 获取标题
   */
  public final String getTitle() {
    return title;
  }

  /**
   * 设置标题
   */
  public final void setTitle(String title) {
    this.title = title;
  }

  /**
   * 获取内容
   */
  public final String getContent() {
    return content;
  }

  /**
   * 设置内容
   */
  public final void setContent(String content) {
    this.content = content;
  }

  /**
   * 获取开始时间
   */
  public final long getStart() {
    return start;
  }

  /**
   * 设置开始时间
   */
  public final void setStart(long start) {
    this.start = start;
  }

  /**
   * 获取过期时间
   */
  public final long getExpire() {
    return expire;
  }

  /**
   * 设置过期时间
   */
  public final void setExpire(long expire) {
    this.expire = expire;
  }

  public final long getPastTime() {
    return pastTime;
  }

  public final void setPastTime(long pastTime) {
    this.pastTime = pastTime;
  }

  public final int getStartHour() {
    return this.startHour;
  }

  public final void setStartHour(int startHour) {
    this.startHour = startHour;
  }

  public final int getEndHour() {
    return this.endHour;
  }

  public final void setEndHour(int endHour) {
    this.endHour = endHour;
  }

  public final int getForcedDelivery() {
    return this.forcedDelivery;
  }

  public final void setForcedDelivery(int forcedDelivery) {
    this.forcedDelivery = forcedDelivery;
  }

  /**
   * Returns the stored list itself, so changes made through the returned list also change this
   * message.
   */
  public final java.util.List getDisplayPeriods() {
    return this.displayPeriods;
  }

  /**
   * Keeps the given reference without copying it. Its elements must be Parcelable, because
   * writeToParcel passes the list to writeTypedList.
   */
  public final void setDisplayPeriods(java.util.List displayPeriods) {
    this.displayPeriods = displayPeriods;
  }

  @Override
  public final String toString() {
    // The leading newline makes each message start on its own line when several are joined. The
    // list's own toString prints each period inside the brackets.
    return "\nMessageEntity [" +
        "requestCode=" + requestCode + ", " +
        "globalId=" + globalId + ", " +
        "rule=" + rule + ", " +
        "pkgName=" + pkgName + ", " +
        "title=" + title + ", " +
        "content=" + content + ", " +
        "pastTime=" + pastTime + ", " +
        "start=" + start + ", " +
        "expire=" + expire + ", " +
        "startHour=" + startHour + ", " +
        "endHour=" + endHour + ", forcedDelivery=" + forcedDelivery + ", " +
        "displayPeriodEntities=" + displayPeriods + "]";
  }

  public final int describeContents() {
    return 0;
  }

  /**
   * The suppression covers passing the raw List to writeTypedList, which is declared with a
   * generic element type.
   */
  @SuppressWarnings("unchecked")
  public final void writeToParcel(Parcel out, int flags) {
    if (out != null) {
      // Thirteen values go out in this order: one int, five strings, three longs, three ints, then
      // the typed list. Any insertion, removal or reordering here needs the same change wherever
      // the parcel is read back.
      out.writeInt(requestCode);
      out.writeString(globalId);
      out.writeString(rule);
      out.writeString(pkgName);
      out.writeString(title);
      out.writeString(content);
      out.writeLong(pastTime);
      out.writeLong(start);
      out.writeLong(expire);
      out.writeInt(startHour);
      out.writeInt(endHour);
      out.writeInt(forcedDelivery);
      out.writeTypedList(displayPeriods);
    }
  }
}
