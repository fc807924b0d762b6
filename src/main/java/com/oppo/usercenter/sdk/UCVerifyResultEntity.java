/*
 * Holds one verification outcome in six public, mutable fields and flattens them to and from a
 * Parcel so it can travel inside a Bundle; writeToParcel and the Parcel constructor must agree on
 * field order.
 */
package com.oppo.usercenter.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of an account verification, handed back to the app that asked for it (in a Bundle
 * under KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT): success, the ticket number, or a message and an
 * error code (VERIFY_RESULT_CODE_...).
 */
public class UCVerifyResultEntity implements Parcelable {
    public String appKey;
    public String appId;
    public boolean isSuccess;
    public String resultMessage;
    public String ticketNo;
    public String errorCode;

    public UCVerifyResultEntity() {
    }

    public UCVerifyResultEntity(String appKey, String appId, boolean isSuccess, String resultMessage, String ticketNo,
                                String errorCode) {
        this.appKey = appKey;
        this.appId = appId;
        this.isSuccess = isSuccess;
        this.resultMessage = resultMessage;
        this.ticketNo = ticketNo;
        this.errorCode = errorCode;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field.
     */
    protected UCVerifyResultEntity(Parcel in) {
        appKey = in.readString();
        appId = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isSuccess = in.readByte() != 0;
        resultMessage = in.readString();
        ticketNo = in.readString();
        errorCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appKey);
        dest.writeString(appId);
        dest.writeByte((byte) (isSuccess ? 1 : 0));
        dest.writeString(resultMessage);
        dest.writeString(ticketNo);
        dest.writeString(errorCode);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR; it rebuilds instances through
     * the protected Parcel constructor.
     */
    public static final Creator<UCVerifyResultEntity> CREATOR = new Creator<UCVerifyResultEntity>() {
        @Override
        public UCVerifyResultEntity createFromParcel(Parcel in) {
            return new UCVerifyResultEntity(in);
        }

        @Override
        public UCVerifyResultEntity[] newArray(int size) {
            return new UCVerifyResultEntity[size];
        }
    };

    @Override
    public String toString() {
        return "UCVerifyResultEntity{appKey=" + appKey + ", appId=" + appId + ", isSuccess=" + isSuccess
                + ", resultMessage=" + resultMessage + ", ticketNo=" + ticketNo + ", errorCode=" + errorCode + "}";
    }
}
