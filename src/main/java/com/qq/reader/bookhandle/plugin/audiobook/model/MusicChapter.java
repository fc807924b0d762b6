package com.qq.reader.bookhandle.plugin.audiobook.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.qq.reader.common.mark.OnlineChapter;

import org.json.JSONObject;

/**
 * One chapter (episode) of an online audiobook: its book, its chapter id and name, and the id of
 * its audio file (acid), which with the book id makes the key of the downloaded, encrypted file.
 * It is the chapter list's entry of an audio book (OnlineBookInfo) and travels with its SongInfo
 * to the playback service.
 */
public class MusicChapter extends OnlineChapter implements Parcelable {

    private final long acid;

    public MusicChapter(long bookId, int chapterId, String chapterName, long acid) {
        super(bookId, chapterId, chapterName);
        this.acid = acid;
    }

    protected MusicChapter(Parcel in) {
        this(in.readLong(), in.readInt(), in.readString(), in.readLong());
    }

    /** One entry of an audio book's chapter list: the fields of OnlineChapter and "acid". */
    public static MusicChapter fromJson(long bookId, long dirTimeStamp, JSONObject json) {
        MusicChapter chapter = new MusicChapter(bookId, json.optInt("cid"), json.optString("name"),
                json.optLong("acid"));
        chapter.readJson(dirTimeStamp, json);
        return chapter;
    }

    public long getAcid() {
        return acid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getBookId());
        dest.writeInt(getChapterId());
        dest.writeString(getChapterName());
        dest.writeLong(acid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicChapter> CREATOR = new Creator<MusicChapter>() {
        @Override
        public MusicChapter createFromParcel(Parcel in) {
            return new MusicChapter(in);
        }

        @Override
        public MusicChapter[] newArray(int size) {
            return new MusicChapter[size];
        }
    };
}
