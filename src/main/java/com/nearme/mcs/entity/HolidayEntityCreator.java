package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a HolidayEntity back in the order writeToParcel wrote it: int, String, long, long.
 */
final class HolidayEntityCreator implements Parcelable.Creator<HolidayEntity> {
  @Override
  public HolidayEntity createFromParcel(Parcel in) {
    HolidayEntity entity = new HolidayEntity();
    entity.setLocalId(in.readInt());
    entity.setDate(in.readString());
    entity.setSetTime(in.readLong());
    entity.setDeadline(in.readLong());
    return entity;
  }

  @Override
  public HolidayEntity[] newArray(int size) {
    return new HolidayEntity[size];
  }
}
