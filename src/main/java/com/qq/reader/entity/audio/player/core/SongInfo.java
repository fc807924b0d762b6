package com.qq.reader.entity.audio.player.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.qq.reader.bookhandle.plugin.audiobook.model.MusicChapter;

/**
 * One entry of the play list: a chapter of an audiobook with the address its audio is fetched
 * from. It is handed to the playback service and back (IQQPlayerService), so it is Parcelable.
 */
public class SongInfo implements Parcelable {

    /** The address of the audio (the media auth url of the book, or a file path). */
    private final String filePath;
    /** The chapter id. */
    private final long id;
    private long bookId;
    private long acid;
    private String songName;
    private String bookName;
    /** Below 0 when the song could not be played; completion is then not reported. */
    private int err;

    /** Whether the audio comes encrypted (the book's decrypt type says so); plain by default. */
    public boolean mIsNeedDecrypt = false;
    public String mSecretKey;
    public MusicChapter relatedChapter;

    public SongInfo(String filePath, long id) {
        this.filePath = filePath;
        this.id = id;
    }

    protected SongInfo(Parcel in) {
        filePath = in.readString();
        id = in.readLong();
        bookId = in.readLong();
        acid = in.readLong();
        songName = in.readString();
        bookName = in.readString();
        err = in.readInt();
        mIsNeedDecrypt = in.readByte() != 0;
        mSecretKey = in.readString();
        relatedChapter = in.readParcelable(MusicChapter.class.getClassLoader());
    }

    public String getFilePath() {
        return filePath;
    }

    public long getId() {
        return id;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getAcid() {
        return acid;
    }

    public void setAcid(long acid) {
        this.acid = acid;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getBookName() {
        return bookName;
    }

    /** Set by the playback service from the book it plays (PlayServiceParams). */
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getErr() {
        return err;
    }

    /** The same chapter of the same book from the same address. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SongInfo)) {
            return false;
        }
        SongInfo other = (SongInfo) o;
        return id == other.id && bookId == other.bookId
                && (filePath == null ? other.filePath == null : filePath.equals(other.filePath));
    }

    @Override
    public int hashCode() {
        int result = filePath != null ? filePath.hashCode() : 0;
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (bookId ^ (bookId >>> 32));
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeLong(id);
        dest.writeLong(bookId);
        dest.writeLong(acid);
        dest.writeString(songName);
        dest.writeString(bookName);
        dest.writeInt(err);
        dest.writeByte((byte) (mIsNeedDecrypt ? 1 : 0));
        dest.writeString(mSecretKey);
        dest.writeParcelable(relatedChapter, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            return new SongInfo(in);
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };
}
