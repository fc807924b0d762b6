package com.qq.reader.bookhandle.plugin.audiobook.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chapter (episode) of an online audiobook: its book, its chapter id and name, and the id of
 * its audio file (acid), which with the book id makes the key of the downloaded, encrypted file.
 * It travels with its SongInfo to the playback service.
 */
public class MusicChapter implements Parcelable {

    private final long bookId;
    private final int chapterId;
    private final String chapterName;
    private final long acid;

    public MusicChapter(long bookId, int chapterId, String chapterName, long acid) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.acid = acid;
    }

    protected MusicChapter(Parcel in) {
        bookId = in.readLong();
        chapterId = in.readInt();
        chapterName = in.readString();
        acid = in.readLong();
    }

    public long getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public long getAcid() {
        return acid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bookId);
        dest.writeInt(chapterId);
        dest.writeString(chapterName);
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
