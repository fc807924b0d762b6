/*
 * Supplies the end-book zone settings to BookStoreZoneActivity: a title for each zone type, a
 * request URL, jump parameters and a jump-from tag. It has no fields, so it travels through an
 * Intent as a Parcelable that writes nothing and is rebuilt empty. The activity tells it apart
 * from the month collection with instanceof.
 */
package com.qq.reader.module.bookstore.bookstorezone;

import android.os.Parcel;
import android.os.Parcelable;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ServerUrls;

public class EndBookStoreParamCollection implements IBookStoreZoneParamCollection {
    public static final Parcelable.Creator<EndBookStoreParamCollection> CREATOR
            = new Parcelable.Creator<EndBookStoreParamCollection>() {
        // The incoming parcel is ignored, which matches writeToParcel writing nothing.
        public EndBookStoreParamCollection createInstance(Parcel in) {
            return new EndBookStoreParamCollection();
        }

        public EndBookStoreParamCollection[] createArray(int size) {
            return new EndBookStoreParamCollection[size];
        }

        @Override
        public EndBookStoreParamCollection createFromParcel(Parcel source) {
            return createInstance(source);
        }

        @Override
        public EndBookStoreParamCollection[] newArray(int size) {
            return createArray(size);
        }
    };

    @Override
    public String getZoneTitle(int zoneType) {
        String title = "";
        switch (zoneType) {
            case 1:
                title = ReaderApplication.getInstance2().getString(R.string.end_book_boy);
                break;
            case 2:
                title = ReaderApplication.getInstance2().getString(R.string.end_book_girl);
                break;
            case 3:
                title = ReaderApplication.getInstance2().getString(R.string.end_book_publish);
                break;
        }
        return title;
    }

    @Override
    public String getZoneUrl(int zoneType) {
        // The type is appended as text, so type 2 gives END_BOOK_ZONE_URL followed by 2.
        return ServerUrls.END_BOOK_ZONE_URL + zoneType;
    }

    @Override
    public String getJumpParams() {
        // The two variants differ only in their last field, chosen by RomUtils.isHuawei.
        return RomUtils.isHuawei() ? ",1,-1,-1,-1,6" : ",1,-1,-1,-1,-1";
    }

    @Override
    public String getJumpFrom() {
        return "classify_from_end_ book";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
