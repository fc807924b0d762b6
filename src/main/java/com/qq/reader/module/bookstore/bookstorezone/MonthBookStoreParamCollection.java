/*
 * Supplies the month-ticket zone settings to BookStoreZoneActivity: a title for each zone type, a
 * request URL, jump parameters and a jump-from tag. It keeps no state, so it crosses an Intent as
 * a Parcelable that writes nothing and is rebuilt as a new empty instance. The activity detects it
 * with instanceof to choose month stats tags and stat ids.
 */
package com.qq.reader.module.bookstore.bookstorezone;

import android.os.Parcel;
import android.os.Parcelable;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ServerUrls;

public class MonthBookStoreParamCollection implements IBookStoreZoneParamCollection {
    public static final Parcelable.Creator<MonthBookStoreParamCollection> CREATOR
            = new Parcelable.Creator<MonthBookStoreParamCollection>() {
        // The parcel is not read, since writeToParcel puts nothing into it.
        public MonthBookStoreParamCollection createInstance(Parcel in) {
            return new MonthBookStoreParamCollection();
        }

        public MonthBookStoreParamCollection[] createArray(int size) {
            return new MonthBookStoreParamCollection[size];
        }

        @Override
        public MonthBookStoreParamCollection createFromParcel(Parcel source) {
            return createInstance(source);
        }

        @Override
        public MonthBookStoreParamCollection[] newArray(int size) {
            return createArray(size);
        }
    };

    @Override
    public String getZoneTitle(int zoneType) {
        String title = "";
        switch (zoneType) {
            case 1:
                title = ReaderApplication.getInstance2().getString(R.string.month_book_zone_boy);
                break;
            case 2:
                title = ReaderApplication.getInstance2().getString(R.string.month_book_zone_girl);
                break;
            case 3:
                title = ReaderApplication.getInstance2().getString(R.string.month_book_zone_publish);
                break;
        }
        return title;
    }

    @Override
    public String getZoneUrl(int zoneType) {
        // The zone type is concatenated as text, so type 3 gives MONTH_BOOK_ZONE_URL followed by
        // 3.
        return ServerUrls.MONTH_BOOK_ZONE_URL + zoneType;
    }

    @Override
    public String getJumpParams() {
        // The first two fields are swapped compared with the end collection; the last field
        // depends on RomUtils.isHuawei.
        return RomUtils.isHuawei() ? ",-1,1,-1,-1,6" : ",-1,1,-1,-1,-1";
    }

    @Override
    public String getJumpFrom() {
        return "classify_from_month";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
