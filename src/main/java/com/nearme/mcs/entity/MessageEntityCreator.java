/*
 * Rebuilds a push message from a Parcel by reading its plain fields one by one and then its
 * display periods as a typed list. A Parcel carries no field names, so any change to this read
 * order must be matched on the write side.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reads a MessageEntity back in the order writeToParcel wrote it.
 */
final class MessageEntityCreator implements Parcelable.Creator<MessageEntity> {
  @SuppressWarnings("unchecked")
  @Override
  public MessageEntity createFromParcel(Parcel in) {
    MessageEntity entity = new MessageEntity();
    entity.setRequestCode(in.readInt());
    entity.setGlobalId(in.readString());
    entity.setRule(in.readString());
    entity.setPkgName(in.readString());
    entity.setTitle(in.readString());
    entity.setContent(in.readString());
    entity.setPastTime(in.readLong());
    entity.setStart(in.readLong());
    entity.setExpire(in.readLong());
    entity.setStartHour(in.readInt());
    entity.setEndHour(in.readInt());
    entity.setForcedDelivery(in.readInt());
    // The list is built through DisplayPeriodEntity's creator, so each period is read in that
    // creator's field order.
    List<DisplayPeriodEntity> periods = in.createTypedArrayList((Parcelable.Creator<DisplayPeriodEntity>) DisplayPeriodEntity.CREATOR);
    entity.setDisplayPeriods(periods);
    return entity;
  }

  @Override
  public MessageEntity[] newArray(int size) {
    return new MessageEntity[size];
  }
}
