/*
 * Rebuilds a display period from a Parcel by reading its id string and then four ints: start hour,
 * start minute, end hour and end minute. The reads must follow the write order exactly.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a DisplayPeriodEntity back in the order writeToParcel wrote it.
 */
final class DisplayPeriodEntityCreator implements Parcelable.Creator<DisplayPeriodEntity> {
  @Override
  public DisplayPeriodEntity createFromParcel(Parcel in) {
    DisplayPeriodEntity entity = new DisplayPeriodEntity();
    entity.setGlobalId(in.readString());
    entity.setStartHour(in.readInt());
    entity.setStartMin(in.readInt());
    entity.setEndHour(in.readInt());
    entity.setEndMin(in.readInt());
    return entity;
  }

  @Override
  public DisplayPeriodEntity[] newArray(int size) {
    return new DisplayPeriodEntity[size];
  }
}
