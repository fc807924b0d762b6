/*
 * Holds one row of audio_time_report_table: a bid and a chapter id with a time value, two int
 * flags and a creation timestamp. The constructor stamps timestamp with the current wall-clock
 * milliseconds, so code that rebuilds a stored row must call setTimestamp afterwards to restore
 * the saved value, as the DAO's query methods do.
 */
package com.qq.reader.audiobook.player.reporttime.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "audio_time_report_table")
public class AudioTimeReport {
  /**
   * Stays null on new objects, so the insert binds NULL to _id and SQLite assigns the next key;
   * the DAO's queries copy the stored key back here.
   */
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "_id")
  public Integer id;
  @NonNull
  @ColumnInfo(name = "bid")
  private long bid;
  @NonNull
  @ColumnInfo(name = "chapter_id")
  private long chapterId;
  @NonNull
  @ColumnInfo(name = "time")
  private long time;
  @NonNull
  @ColumnInfo(name = "is_month_vip")
  private int isMonthVip;
  @NonNull
  @ColumnInfo(name = "is_allow_month_pay")
  private int isAllowMonthPay;
  @NonNull
  @ColumnInfo(name = "timestamp")
  private long timestamp;

  public AudioTimeReport(long bid, long chapterId, long time, int isMonthVip, int isAllowMonthPay) {
    this.bid = bid;
    this.chapterId = chapterId;
    this.time = time;
    this.isMonthVip = isMonthVip;
    this.isAllowMonthPay = isAllowMonthPay;
    timestamp = System.currentTimeMillis();
  }

  public long getBid() {
    return bid;
  }

  public long getChapterId() {
    return chapterId;
  }

  public long getTime() {
    return time;
  }

  /**
   * Lets a caller change the time on an already stored object before passing it to update, which
   * matches the row by id.
   */
  public void setTime(long time) {
    this.time = time;
  }

  public int getMonthVip() {
    return isMonthVip;
  }

  public int getAllowMonthPay() {
    return isAllowMonthPay;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
