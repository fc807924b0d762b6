/*
 * Holds one book's reading record: identity, file path, reading position, chapter progress,
 * pricing and coupon data, cloud sync time and pinyin sort keys, and moves it between Android
 * components as a Parcelable. Identity comes from getId, which uses the file path for TYPE_LOCAL
 * and the numeric book id for every other type; equals and hashCode both rest on it. The download
 * info string feeds a lazily built BookTypeDetector, which then decides the book type when none is
 * set, forces the DRM flag, and gates building of download tasks. writeToParcel and the Parcel
 * constructor must handle fields in exactly the same order, and several fields never cross the
 * parcel and come back as defaults.
 */
package com.qq.reader.common.mark;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.TaskStateEnum;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.core.utils.PinyinFullConverter;
import com.qq.reader.core.utils.PinyinShortConverter;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * Most setters return this so calls can be chained; the void setters (coupon, pinyin, read-next
 * and similar) cannot be chained.
 */
public class Mark implements Parcelable, Cloneable, Comparable<Mark> {
    /**
     * Rebuilds marks through the protected Parcel constructor, which must read fields in
     * writeToParcel's order.
     */
    public static final Parcelable.Creator<Mark> CREATOR = new Parcelable.Creator<Mark>() {
        @Override
        public Mark createFromParcel(Parcel source) {
            return new Mark(source);
        }

        @Override
        public Mark[] newArray(int size) {
            return new Mark[size];
        }
    };
    /**
     * Lazily built download task cached by both getDownloadTask and getDownloadTrialTask, so
     * whichever of them runs first decides the task both return afterwards; it is not parceled.
     */
    private DownloadBookTask mDownloadTask;
    /**
     * Parsed view of mDownloadInfo; it is not parceled, so after unparceling it is null until
     * getHardCoverChecker rebuilds it from the restored download info.
     */
    protected BookTypeDetector mHardCoverChecker;
    /**
     * Cached result of CommonUtility.isShowBookshelfVipFreeEndTime, recomputed only when
     * setVipFreeEndTime or setIsVipFreeAndVip runs; neither this nor mVipFreeEndTime is parceled.
     */
    private boolean mIsVipFreeAndVip;
    private long mVipFreeEndTime;
    /**
     * Type codes stored in mType; TYPE_LOCAL makes getId use the file path and isOnlineBook return
     * false, TYPE_ONLINE_EPUB forces encoding 101 in setType.
     */
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_ONLINE_EPUB = 3;
    public static final int TYPE_ONLINE_TXT = 2;
    public static final int TYPE_TING = 4;
    public static final int TYPE_COMIC = 5;
    public static final int TYPE_CHAPTER = 11;
    public static final int RESOURCE_TYPE_TEXT = 1;
    public static final int RESOURCE_TYPE_TING = 2;
    public static final int TYPE_USER_LOCAL = 21;
    public static final int TYPE_USER_ONLINE = 22;
    /**
     * Key for online marks in getId and for every cache path helper below; compareTo only orders
     * marks with equal ids.
     */
    protected long mBookId;
    protected String mBookPath;
    protected String mAuthor;
    protected String mBookName;
    protected int mEncoding;
    /**
     * Read position within the current chapter; compareTo uses it as the tie-breaker after
     * mCurChapterId.
     */
    protected long mStartPoint;
    protected boolean isRead;
    protected long mOperateTime;
    /**
     * Stored progress text; the constructor default "0.0%" is the sentinel getPercentStr treats as
     * no progress.
     */
    protected String mPercentStr;
    protected String mDescriptionStr;
    protected int mCategoryID;
    protected int mBookOriginType;
    protected long mFileLength;
    protected String mPinyinAuthor;
    protected String mPinyinBookName;
    protected String mPinyinAuthorAll;
    protected String mPinyinBookNameAll;
    /**
     * These are mutable statics, so the default constructor picks up whatever
     * CATEGORY_UNKNOWN_VALUE_ID holds at construction time.
     */
    public static int CATEGORY_ALL_VALUE_ID = 1;
    public static int CATEGORY_ONLINE_VALUE_ID = 2;
    public static int CATEGORY_UNKNOWN_VALUE_ID = 3;
    private String mCoverPath;
    private String imageUri;
    private int mSortIndex;
    private String mDownloadInfo;
    private String mDownloadUrl;
    protected int mType = 0;
    private boolean mPrivateProperty = false;
    private boolean mHasNewContent = false;
    private volatile int mTotalChapterCount = 0;
    private long mLastUpdateTime = 0;
    private String mLastUpdateChapter = "";
    private boolean mIsFinished = false;
    private String mNetChannel = "";
    private int mCurChapterId = 0;
    private String mCurChapterName = "";
    /**
     * Field initializers run in textual order, so this copies mCurChapterId's value of 0; later
     * changes to mCurChapterId do not carry over.
     */
    private int mFetchChapterId = this.mCurChapterId;
    private int drmflag = 0;
    private boolean autoPay = false;
    private boolean autoCoupon = false;
    private long mCloudSynTime = 0;
    private int mLoginStatus = 1;
    private int mBookStatus = 0;
    private int mChapterMarkLevel = 1;
    private long couponId = 0;
    private String couponName;
    private int couponType = 0;
    private String mLimitFreeEndTime;
    private int mDiscount = 100;
    boolean bookPayed = false;
    private long mDownloadCouponsExpireTime = 0;
    private int mBookActivityTag = 0;
    /**
     * tsHelpPay, readNext, needResetPoint and isSelected are not parceled, so a mark rebuilt from
     * a Parcel has false, true, true and false for them.
     */
    boolean tsHelpPay = false;
    boolean readNext = true;
    boolean needResetPoint = true;
    private boolean isSelected = false;
    private long mAdid = 0;
    private String mVipDesc = null;

    public String getVipDesc() {
        return this.mVipDesc;
    }

    public Mark setVipDesc(String vipDesc) {
        this.mVipDesc = vipDesc;
        return this;
    }

    public long getVipFreeEndTime() {
        return this.mVipFreeEndTime;
    }

    /**
     * Also refreshes the cached VIP flag, so the end time and mIsVipFreeAndVip stay consistent
     * when this setter is used.
     */
    public Mark setVipFreeEndTime(long vipFreeEndTime) {
        this.mVipFreeEndTime = vipFreeEndTime;
        setIsVipFreeAndVip(vipFreeEndTime);
        return this;
    }

    public void setIsVipFreeAndVip(long vipFreeEndTime) {
        this.mIsVipFreeAndVip = CommonUtility.isShowBookshelfVipFreeEndTime(vipFreeEndTime);
    }

    public boolean isVipFreeAndVip() {
        return this.mIsVipFreeAndVip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format; any field added, removed or reordered must be
        // changed identically in Mark(Parcel), or every later read picks up the wrong bytes.
        dest.writeInt(this.mType);
        dest.writeLong(this.mBookId);
        dest.writeString(this.mBookPath);
        dest.writeString(this.mAuthor);
        dest.writeString(this.mBookName);
        dest.writeInt(this.mEncoding);
        dest.writeLong(this.mStartPoint);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (this.isRead ? 1 : 0));
        dest.writeLong(this.mOperateTime);
        dest.writeString(this.mPercentStr);
        dest.writeInt(this.mSortIndex);
        dest.writeInt(this.mCategoryID);
        dest.writeByte((byte) (this.mPrivateProperty ? 1 : 0));
        dest.writeString(this.mDescriptionStr);
        dest.writeLong(this.mFileLength);
        dest.writeByte((byte) (this.mHasNewContent ? 1 : 0));
        dest.writeInt(this.mTotalChapterCount);
        dest.writeLong(this.mLastUpdateTime);
        dest.writeString(this.mLastUpdateChapter);
        dest.writeByte((byte) (this.mIsFinished ? 1 : 0));
        dest.writeString(this.mNetChannel);
        dest.writeString(this.mCoverPath);
        dest.writeString(this.imageUri);
        dest.writeString(this.mDownloadInfo);
        dest.writeString(this.mDownloadUrl);
        dest.writeInt(this.mCurChapterId);
        dest.writeString(this.mCurChapterName);
        dest.writeInt(this.mFetchChapterId);
        dest.writeInt(this.drmflag);
        dest.writeByte((byte) (this.autoPay ? 1 : 0));
        dest.writeByte((byte) (this.autoCoupon ? 1 : 0));
        dest.writeLong(this.mCloudSynTime);
        dest.writeString(this.mPinyinAuthor);
        dest.writeString(this.mPinyinBookName);
        dest.writeString(this.mPinyinAuthorAll);
        dest.writeString(this.mPinyinBookNameAll);
        dest.writeInt(this.mChapterMarkLevel);
        dest.writeLong(this.couponId);
        dest.writeString(this.couponName);
        dest.writeInt(this.couponType);
        dest.writeString(this.mLimitFreeEndTime);
        dest.writeInt(this.mDiscount);
        dest.writeByte((byte) (this.bookPayed ? 1 : 0));
        dest.writeInt(this.mBookOriginType);
        dest.writeInt(this.mLoginStatus);
        dest.writeInt(this.mBookStatus);
        dest.writeLong(this.mAdid);
        dest.writeLong(this.mDownloadCouponsExpireTime);
        dest.writeInt(this.mBookActivityTag);
        // Last field written; mVipFreeEndTime, the VIP flag, the detector and the download task
        // are left out and return as defaults.
        dest.writeString(this.mVipDesc);
    }

    /**
     * Repeats the default-constructor resets before reading, so fields absent from the parcel get
     * fixed defaults rather than stale values.
     */
    protected Mark(Parcel p) {
        this.mType = 0;
        this.mPrivateProperty = false;
        this.mHasNewContent = false;
        this.mTotalChapterCount = 0;
        this.mLastUpdateTime = 0L;
        this.mLastUpdateChapter = "";
        this.mIsFinished = false;
        this.mNetChannel = "";
        this.mCurChapterId = 0;
        this.mCurChapterName = "";
        this.mFetchChapterId = this.mCurChapterId;
        this.drmflag = 0;
        this.autoPay = false;
        this.autoCoupon = false;
        this.mCloudSynTime = 0L;
        this.mLoginStatus = 1;
        this.mBookStatus = 0;
        this.mChapterMarkLevel = 1;
        this.couponId = 0L;
        this.couponType = 0;
        this.mDiscount = 100;
        this.bookPayed = false;
        this.mDownloadCouponsExpireTime = 0L;
        this.mBookActivityTag = 0;
        this.tsHelpPay = false;
        this.readNext = true;
        this.needResetPoint = true;
        this.isSelected = false;
        this.mAdid = 0L;
        this.mVipDesc = null;
        // Reads mirror writeToParcel one for one; the first read must be mType because it was
        // written first.
        this.mType = p.readInt();
        this.mBookId = p.readLong();
        this.mBookPath = p.readString();
        this.mAuthor = p.readString();
        this.mBookName = p.readString();
        this.mEncoding = p.readInt();
        this.mStartPoint = p.readLong();
        this.isRead = p.readByte() != 0;
        this.mOperateTime = p.readLong();
        this.mPercentStr = p.readString();
        this.mSortIndex = p.readInt();
        this.mCategoryID = p.readInt();
        this.mPrivateProperty = p.readByte() != 0;
        this.mDescriptionStr = p.readString();
        this.mFileLength = p.readLong();
        this.mHasNewContent = p.readByte() != 0;
        this.mTotalChapterCount = p.readInt();
        this.mLastUpdateTime = p.readLong();
        this.mLastUpdateChapter = p.readString();
        this.mIsFinished = p.readByte() != 0;
        this.mNetChannel = p.readString();
        this.mCoverPath = p.readString();
        this.imageUri = p.readString();
        this.mDownloadInfo = p.readString();
        this.mDownloadUrl = p.readString();
        this.mCurChapterId = p.readInt();
        this.mCurChapterName = p.readString();
        this.mFetchChapterId = p.readInt();
        this.drmflag = p.readInt();
        this.autoPay = p.readByte() != 0;
        this.autoCoupon = p.readByte() != 0;
        this.mCloudSynTime = p.readLong();
        this.mPinyinAuthor = p.readString();
        this.mPinyinBookName = p.readString();
        this.mPinyinAuthorAll = p.readString();
        this.mPinyinBookNameAll = p.readString();
        this.mChapterMarkLevel = p.readInt();
        this.couponId = p.readLong();
        this.couponName = p.readString();
        this.couponType = p.readInt();
        this.mLimitFreeEndTime = p.readString();
        this.mDiscount = p.readInt();
        this.bookPayed = p.readByte() != 0;
        this.mBookOriginType = p.readInt();
        this.mLoginStatus = p.readInt();
        this.mBookStatus = p.readInt();
        this.mAdid = p.readLong();
        this.mDownloadCouponsExpireTime = p.readLong();
        this.mBookActivityTag = p.readInt();
        // mHardCoverChecker stays null here even when mDownloadInfo is non-empty;
        // getHardCoverChecker parses it on first use.
        this.mVipDesc = p.readString();
    }

    /**
     * Sets the string fields to empty strings instead of null and encoding to -1, so a fresh mark
     * is never local-typed and getPercentStr returns the unread label until progress is set.
     */
    public Mark() {
        this.mType = 0;
        this.mPrivateProperty = false;
        this.mHasNewContent = false;
        this.mTotalChapterCount = 0;
        this.mLastUpdateTime = 0L;
        this.mLastUpdateChapter = "";
        this.mIsFinished = false;
        this.mNetChannel = "";
        this.mCurChapterId = 0;
        this.mCurChapterName = "";
        this.mFetchChapterId = this.mCurChapterId;
        this.drmflag = 0;
        this.autoPay = false;
        this.autoCoupon = false;
        this.mCloudSynTime = 0L;
        this.mLoginStatus = 1;
        this.mBookStatus = 0;
        this.mChapterMarkLevel = 1;
        this.couponId = 0L;
        this.couponType = 0;
        this.mDiscount = 100;
        this.bookPayed = false;
        this.mDownloadCouponsExpireTime = 0L;
        this.mBookActivityTag = 0;
        this.tsHelpPay = false;
        this.readNext = true;
        this.needResetPoint = true;
        this.isSelected = false;
        this.mAdid = 0L;
        this.mVipDesc = null;
        this.mBookPath = "";
        this.mAuthor = "";
        this.mBookName = "";
        this.mEncoding = -1;
        this.mStartPoint = 0L;
        this.isRead = false;
        this.mOperateTime = 0L;
        // getPercentStr compares against this exact text, so a progress value must differ from
        // "0.0%" to be shown.
        this.mPercentStr = "0.0%";
        this.mSortIndex = 0;
        this.mCategoryID = CATEGORY_UNKNOWN_VALUE_ID;
        this.mDescriptionStr = "";
        this.mFileLength = 0L;
        this.mPinyinAuthor = "";
        this.mPinyinBookName = "";
        this.mPinyinAuthorAll = "";
        this.mPinyinBookNameAll = "";
    }

    @Override
    public Mark clone() {
        try {
            return (Mark) super.clone();
        } catch (CloneNotSupportedException e) {
            Log.printErrStackTrace("OnlineTag", e, null, null);
            return null;
        }
    }

    public Mark setPrivateProperty(boolean privateProperty) {
        this.mPrivateProperty = privateProperty;
        return this;
    }

    public boolean isPrivateProperty() {
        return this.mPrivateProperty;
    }

    public String getLastReadChapterName() {
        return getChapterName();
    }

    public Mark setLastReadChapterName(String name) {
        this.mCurChapterName = name;
        return this;
    }

    /**
     * Stores the info, reparses it into the detector, and derives a type when none has been set.
     * Example: info non-empty, mType 0 and isDownloadBook true gives TYPE_ONLINE_EPUB, which
     * through setType also sets encoding 101.
     */
    public Mark setDownloadInfo(String downloadInfo) {
        this.mDownloadInfo = downloadInfo;
        if (this.mHardCoverChecker == null) {
            this.mHardCoverChecker = new BookTypeDetector();
        }
        // Parses even when downloadInfo is empty or null, replacing any earlier parse in the
        // existing detector.
        this.mHardCoverChecker.parse(downloadInfo);
        // Derive the book type from the download info when no type is set yet
        if (!TextUtils.isEmpty(downloadInfo) && getType() <= 0) {
            if (this.mHardCoverChecker.isDownloadBook()) {
                setType(TYPE_ONLINE_EPUB);
            } else {
                setType(TYPE_ONLINE_TXT);
            }
        }
        return this;
    }

    public String getDownloadInfo() {
        return this.mDownloadInfo;
    }

    /**
     * Returns null whenever download info is empty, even if a detector object exists; getDrmflag
     * and both download-task getters rely on that null.
     */
    public BookTypeDetector getHardCoverChecker() {
        if (TextUtils.isEmpty(this.mDownloadInfo)) {
            return null;
        }
        if (this.mHardCoverChecker == null) {
            this.mHardCoverChecker = new BookTypeDetector();
            this.mHardCoverChecker.parse(this.mDownloadInfo);
        }
        return this.mHardCoverChecker;
    }

    public boolean isHardCoverBook() {
        // True for the EPUB type or for encoding 101, so a mark whose encoding was set to 101
        // directly counts even with another type.
        return getType() == TYPE_ONLINE_EPUB || getEncoding() == 101;
    }

    public Mark setBookId(long bookId) {
        this.mBookId = bookId;
        return this;
    }

    public long getBookId() {
        return this.mBookId;
    }

    public Mark setBookPath(String bookPath) {
        this.mBookPath = bookPath;
        return this;
    }

    public String getBookPath() {
        return this.mBookPath;
    }

    public String getNetChannelId() {
        return this.mNetChannel;
    }

    public Mark setNetChannel(String netChannel) {
        // Null is stored as an empty string so getNetChannelId never returns null.
        if (netChannel != null) {
            this.mNetChannel = netChannel;
        } else {
            this.mNetChannel = "";
        }
        return this;
    }

    public Mark setFinished(boolean isFinished) {
        this.mIsFinished = isFinished;
        return this;
    }

    /**
     * Any nonzero value counts as finished, so -1 and 2 both set true.
     */
    public Mark setFinished(int finished) {
        if (finished == 0) {
            this.mIsFinished = false;
        } else {
            this.mIsFinished = true;
        }
        return this;
    }

    public boolean isFinished() {
        return this.mIsFinished;
    }

    public Mark setHasNewContent(boolean hasNewContent) {
        this.mHasNewContent = hasNewContent;
        return this;
    }

    public boolean hasNewContent() {
        return this.mHasNewContent;
    }

    /**
     * Type 3 (TYPE_ONLINE_EPUB) also forces encoding 101, the value isHardCoverBook checks;
     * setting another type afterwards leaves that encoding in place.
     */
    public Mark setType(int type) {
        this.mType = type;
        if (this.mType == 3) {
            setEncoding(101);
        }
        return this;
    }

    public int getType() {
        return this.mType;
    }

    public long getStartPoint() {
        return this.mStartPoint;
    }

    public Mark setStartPoint(long startPoint) {
        this.mStartPoint = startPoint;
        return this;
    }

    public int getEncoding() {
        return this.mEncoding;
    }

    public Mark setEncoding(int encoding) {
        this.mEncoding = encoding;
        return this;
    }

    public String getDescriptionStr() {
        return this.mDescriptionStr;
    }

    public Mark setDescriptionStr(String descriptionStr) {
        // Null is ignored, keeping the previous description rather than clearing it.
        if (descriptionStr != null) {
            this.mDescriptionStr = descriptionStr;
        }
        return this;
    }

    public String getPercentStr() {
        // Office-document paths (.doc, .docx, .ppt, .pptx, .xls, .xlsx) never show progress.
        // Otherwise the sentinel "0.0%" becomes the label 未读 for an unread book and an empty
        // string for a read one; any other value is returned as stored, e.g. "35.2%".
        if (this.mBookPath != null && this.mBookPath.length() > 0 && (this.mBookPath.endsWith(".doc") || this.mBookPath.endsWith(".docx") || this.mBookPath.endsWith(".ppt") || this.mBookPath.endsWith(".pptx") || this.mBookPath.endsWith(".xlsx") || this.mBookPath.endsWith(".xls"))) {
            return "";
        }
        if (this.mPercentStr.equals("0.0%") && !this.isRead) {
            return "未读";
        }
        if (this.mPercentStr.equals("0.0%")) {
            return "";
        }
        return this.mPercentStr;
    }

    public Mark setPercentStr(String percentStr) {
        // Null is ignored so the "0.0%" comparisons in getPercentStr never see null through this
        // setter.
        if (percentStr != null) {
            this.mPercentStr = percentStr;
        }
        return this;
    }

    public String getAuthor() {
        return this.mAuthor;
    }

    public Mark setAuthor(String author) {
        // The literal 匿名 is replaced by a single space before storing; other values, including
        // null, are stored unchanged.
        if (author != null && author.equalsIgnoreCase("匿名")) {
            author = " ";
        }
        this.mAuthor = author;
        return this;
    }

    public Mark setRead(boolean read) {
        this.isRead = read;
        return this;
    }

    public boolean isRead() {
        return this.isRead;
    }

    public Mark setOperateTime(long operateTime) {
        this.mOperateTime = operateTime;
        return this;
    }

    public long getOperateTime() {
        return this.mOperateTime;
    }

    public long getFileLength() {
        return this.mFileLength;
    }

    public Mark setFileLength(long fileLength) {
        this.mFileLength = fileLength;
        return this;
    }

    public String getBookName() {
        return this.mBookName;
    }

    public Mark setBookName(String bookName) {
        this.mBookName = bookName;
        return this;
    }

    public int getBookOriginType() {
        return this.mBookOriginType;
    }

    public Mark setBookOriginType(int bookOriginType) {
        this.mBookOriginType = bookOriginType;
        return this;
    }

    public String getDownloadUrl() {
        return this.mDownloadUrl;
    }

    public Mark setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
        return this;
    }

    /**
     * Fills only keys that are null or empty, so after a later setBookName or setAuthor the old
     * pinyin stays until the key is cleared. Short keys come from PinyinShortConverter and full
     * keys from PinyinFullConverter with false as its flag.
     */
    public void generatePinyin() {
        if (this.mPinyinBookName == null || this.mPinyinBookName.length() == 0) {
            this.mPinyinBookName = PinyinShortConverter.convert(this.mBookName);
        }
        if (this.mPinyinBookNameAll == null || this.mPinyinBookNameAll.length() == 0) {
            this.mPinyinBookNameAll = PinyinFullConverter.convert(this.mBookName, false);
        }
        if (this.mPinyinAuthor == null || this.mPinyinAuthor.length() == 0) {
            this.mPinyinAuthor = PinyinShortConverter.convert(this.mAuthor);
        }
        if (this.mPinyinAuthorAll == null || this.mPinyinAuthorAll.length() == 0) {
            this.mPinyinAuthorAll = PinyinFullConverter.convert(this.mAuthor, false);
        }
    }

    /**
     * Cuts the name at its last dot when the text after it contains one of the listed format
     * words. Example: "Story.txt" gives "Story", "a.b.epub" gives "a.b", while "Vol.2" has no
     * listed word after the dot and is returned whole.
     */
    public String getBookShortName() {
        int lastIndex;
        if (this.mBookName == null) {
            return "";
        }
        if ((lastIndex = this.mBookName.lastIndexOf(".")) != -1) {
            String postfix = this.mBookName.substring(lastIndex);
            // The check uses contains, not equals, so a suffix such as ".txt1" or ".zipped" is
            // trimmed too.
            if (postfix.contains("chm") || postfix.contains("epub") || postfix.contains("excel") || postfix.contains("mp3") || postfix.contains("pdf") || postfix.contains("ppt") || postfix.contains("rar") || postfix.contains("teb") || postfix.contains("txt") || postfix.contains("umd") || postfix.contains("word") || postfix.contains("trial") || postfix.contains("qteb") || postfix.contains("zip")) {
                return this.mBookName.substring(0, lastIndex);
            }
            return this.mBookName;
        }
        return this.mBookName;
    }

    public Mark setCategoryID(int categoryID) {
        this.mCategoryID = categoryID;
        return this;
    }

    public int getCategoryID() {
        return this.mCategoryID;
    }

    @Override
    public boolean equals(Object o) {
        Mark o2 = (Mark) o;
        return getId().equals(o2.getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public String getImageURI() {
        // Audio books (TYPE_TING) get the audio cover URL; every other type gets the regular icon
        // URL by book id.
        if (getType() == TYPE_TING) {
            return CommonUtility.getAudioCoverUrlByBid(getBookId());
        }
        return CommonUtility.getMatchIconUrlByBid(getBookId());
    }

    public String getImagePath() {
        return CommonUtility.getMatchIconUrlByBid(getBookId());
    }

    public long getLastUpdateTime() {
        return this.mLastUpdateTime;
    }

    /**
     * Maps an unset update time of 0 to Long.MIN_VALUE so, in an ascending sort, never-updated
     * books come before any book with a real time.
     */
    public long getSortValue() {
        if (this.mLastUpdateTime == 0) {
            return Long.MIN_VALUE;
        }
        return this.mLastUpdateTime;
    }

    public Mark setLastUpdateTime(long updateTime) {
        // Zero is ignored, so once set the update time cannot be cleared through this setter.
        if (updateTime != 0) {
            this.mLastUpdateTime = updateTime;
        }
        return this;
    }

    public String getLastUpdateChapter() {
        // Guards against null passed to setLastUpdateChapter, which stores its argument unchecked.
        if (this.mLastUpdateChapter == null) {
            return "";
        }
        return this.mLastUpdateChapter;
    }

    public Mark setLastUpdateChapter(String lastUpdateChapter) {
        this.mLastUpdateChapter = lastUpdateChapter;
        return this;
    }

    public int getSortIndex() {
        return this.mSortIndex;
    }

    public Mark setSortIndex(int index) {
        this.mSortIndex = index;
        return this;
    }

    public void setPinyinBookName(String name) {
        this.mPinyinBookName = name;
    }

    public String getPinyinBookName() {
        return this.mPinyinBookName;
    }

    public String getPinyinBookNameAll() {
        return this.mPinyinBookNameAll;
    }

    public String getPinyinAuthor() {
        return this.mPinyinAuthor;
    }

    public String getPinyinAuthorAll() {
        return this.mPinyinAuthorAll;
    }

    public void setPinyinAuthor(String name) {
        this.mPinyinAuthor = name;
    }

    public boolean isFree() {
        // Compares the progress field, not a price field, against "1"; the "0.0%" default is
        // therefore never free.
        return this.mPercentStr != null && this.mPercentStr.equals("1");
    }

    public String getSoSoUrl() {
        return "";
    }

    public int getTotalChapterCount() {
        return this.mTotalChapterCount;
    }

    public Mark setTotalChapterCount(int totalChapterCount) {
        this.mTotalChapterCount = totalChapterCount;
        return this;
    }

    public int getChapterMarkLevel() {
        return this.mChapterMarkLevel;
    }

    public Mark setChapterMarkLevel(int level) {
        // Only values above 1 are stored, so the level starts at 1 and cannot be lowered back to 1
        // or below through this setter.
        if (level > 1) {
            this.mChapterMarkLevel = level;
        }
        return this;
    }

    public int getIsDownloadable() {
        return 0;
    }

    public int getCurChapterId() {
        return this.mCurChapterId;
    }

    public Mark setCurChapterId(int curChapterId) {
        this.mCurChapterId = curChapterId;
        return this;
    }

    public String getChapterName() {
        return this.mCurChapterName;
    }

    public Mark setChapterName(String curChapterName) {
        this.mCurChapterName = curChapterName;
        return this;
    }

    public int getDrmflag() {
        // Any mark with non-empty download info reports 1, overriding the value stored through
        // setDrmflag.
        if (getHardCoverChecker() != null) {
            return 1;
        }
        return this.drmflag;
    }

    public Mark setDrmflag(int drmflag) {
        this.drmflag = drmflag;
        return this;
    }

    public boolean isAutoPay() {
        return this.autoPay;
    }

    public boolean isAutoCoupon() {
        return this.autoCoupon;
    }

    public Mark setAutoCoupon(boolean autoCoupon) {
        this.autoCoupon = autoCoupon;
        return this;
    }

    public boolean getAutoPay() {
        return this.autoPay;
    }

    public Mark setAutoPay(boolean autoPay) {
        this.autoPay = autoPay;
        return this;
    }

    public void setFetchChapterId(int fetchChapterId) {
        this.mFetchChapterId = fetchChapterId;
    }

    public int getFetchChapterId() {
        return this.mFetchChapterId;
    }

    public long getCouponId() {
        return this.couponId;
    }

    public String getCouponName() {
        return this.couponName;
    }

    public int getCouponType() {
        return this.couponType;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    /**
     * Local books (type 1) are identified by path and all others by the book id as a decimal
     * string, e.g. id 123 gives "123".
     */
    public String getId() {
        if (this.mType == 1) {
            return this.mBookPath;
        }
        return this.mBookId + "";
    }

    /**
     * Every type other than TYPE_LOCAL counts as online, including the default type 0.
     */
    public boolean isOnlineBook() {
        return this.mType != 1;
    }

    public boolean isGoHead() {
        return !isRead();
    }

    public boolean epubNeedDownload() {
        // Only EPUB-typed marks can need a download, and only when their path is empty or names no
        // existing file.
        if (this.mType == 3) {
            if (TextUtils.isEmpty(this.mBookPath)) {
                return true;
            }
            File f = new File(this.mBookPath);
            if (!f.exists()) {
                return true;
            }
            return false;
        }
        return false;
    }

    public void setDownloadTask(DownloadBookTask downloadTask) {
        this.mDownloadTask = downloadTask;
    }

    /**
     * Builds a paused task from the detector's trial key hash and trial URL, copying discount,
     * limit-free end time and download info. Returns null when download info is empty.
     */
    public DownloadBookTask getDownloadTrialTask() {
        if (getHardCoverChecker() == null) {
            return null;
        }
        if (this.mDownloadTask == null) {
            // The task id is the hash of the trial key, and the same book id, short name, author
            // and image URL as getDownloadTask are passed.
            this.mDownloadTask = new DownloadBookTask(getBookId(), getBookShortName(), getAuthor(), "", getImageURI(), getHardCoverChecker().getTrialKey().hashCode(), getHardCoverChecker().getTrialUrl(), 1, -1L);
            this.mDownloadTask.setmDiscount(getDiscount());
            this.mDownloadTask.setmDiscountEndtime(getLimitFreeEndTime());
            this.mDownloadTask.setmDownloadInfo(getDownloadInfo());
            this.mDownloadTask.setState(TaskStateEnum.Paused);
        }
        DownloadBookTask downloadBookTask = this.mDownloadTask;
        return downloadBookTask;
    }

    /**
     * Same construction as the trial task but with the full key hash and full URL; an already
     * cached task is returned unchanged regardless of how it was built.
     */
    public DownloadBookTask getDownloadTask() {
        if (getHardCoverChecker() == null) {
            return null;
        }
        if (this.mDownloadTask == null) {
            this.mDownloadTask = new DownloadBookTask(getBookId(), getBookShortName(), getAuthor(), "", getImageURI(), getHardCoverChecker().getFullKey().hashCode(), getHardCoverChecker().getFullUrl(), 1, -1L);
            this.mDownloadTask.setmDiscount(getDiscount());
            this.mDownloadTask.setmDiscountEndtime(getLimitFreeEndTime());
            this.mDownloadTask.setmDownloadInfo(getDownloadInfo());
            this.mDownloadTask.setState(TaskStateEnum.Paused);
        }
        return this.mDownloadTask;
    }

    public String getTocFilePath() {
        return ReaderCacheFiles.getChapterDataPathById(getBookId());
    }

    public String getMetaInfoFilePath() {
        return ReaderCacheFiles.getBookDataPathById(getBookId());
    }

    public String getTempTocFilePath() {
        return ReaderCacheFiles.getChapterTempPathById(getBookId());
    }

    /**
     * Path of the cached chapter file for the current chapter id; the overload below takes an
     * explicit chapter instead.
     */
    public String getReadFileName() {
        return ReaderCacheFiles.getChapterFilePathById(getBookId(), getCurChapterId());
    }

    public String getReadFileName(int chapterId) {
        return ReaderCacheFiles.getChapterFilePathById(getBookId(), chapterId);
    }

    public String getFileDir() {
        return ReaderCacheFiles.getBookDirPath(getBookId());
    }

    public int getResourceType() {
        // Text types 2 and 3 map to RESOURCE_TYPE_TEXT, type 4 to RESOURCE_TYPE_TING, and
        // everything else, including local books, to 0.
        if (this.mType == TYPE_ONLINE_TXT || this.mType == TYPE_ONLINE_EPUB) {
            return RESOURCE_TYPE_TEXT;
        }
        if (this.mType == TYPE_TING) {
            return RESOURCE_TYPE_TING;
        }
        return 0;
    }

    public String getZipFileName(int ChapterId) {
        return ReaderCacheFiles.getChapterZipPath(getBookId(), ChapterId);
    }

    public long getCloudSynTime() {
        return this.mCloudSynTime;
    }

    public Mark setCloudSynTime(long cloudSynTime) {
        // Zero is ignored so a missing sync time cannot wipe a known one; getSynBook and isNewOne
        // rely on the stored value.
        if (cloudSynTime != 0) {
            this.mCloudSynTime = cloudSynTime;
        }
        return this;
    }

    /**
     * True only when the other mark was synced strictly later; equal times return false.
     */
    public boolean isNewOne(Mark mark) {
        return getCloudSynTime() < mark.getCloudSynTime();
    }

    @Override
    public int compareTo(Mark another) {
        int readDiff;
        if (this.mBookId != another.getBookId()) {
            return 0;
        }
        int diff = getCurChapterId() - another.getCurChapterId();
        if (diff != 0) {
            return diff;
        }
        // The long difference is reduced to -1, 0 or 1 because casting it straight to int could
        // change its sign.
        long readPointDiff = getStartPoint() - another.getStartPoint();
        if (readPointDiff > 0) {
            readDiff = 1;
        } else if (readPointDiff == 0) {
            readDiff = 0;
        } else {
            readDiff = -1;
        }
        return readDiff;
    }

    public boolean getSynBook() {
        // A mark counts as synced once any positive cloud sync time has been stored.
        return this.mCloudSynTime > 0;
    }

    public boolean isBookPayed() {
        return this.bookPayed;
    }

    public void setBookPayed(boolean bookPayed) {
        this.bookPayed = bookPayed;
    }

    public boolean isTsHelpPay() {
        return this.tsHelpPay;
    }

    public void setTsHelpPay(boolean tsHelpPay) {
        this.tsHelpPay = tsHelpPay;
    }

    public void setReadNext(boolean aReadNext) {
        this.readNext = aReadNext;
    }

    public boolean isReadNext() {
        return this.readNext;
    }

    public void setNeedResetPoint(boolean needResetPoint) {
        this.needResetPoint = needResetPoint;
    }

    public boolean isNeedResetPoint() {
        return this.needResetPoint;
    }

    public String getLimitFreeEndTime() {
        return this.mLimitFreeEndTime;
    }

    public Mark setLimitFreeEndTime(String mLimitFreeEndTime) {
        this.mLimitFreeEndTime = mLimitFreeEndTime;
        return this;
    }

    public int getDiscount() {
        return this.mDiscount;
    }

    public Mark setDiscount(int mDiscount) {
        this.mDiscount = mDiscount;
        return this;
    }

    /**
     * Limit-free only applies at discount 0 (the default is 100) and only while the current time
     * is before the parsed end time; at or after it, false.
     */
    public boolean isLimitFree() {
        if (getDiscount() == 0) {
            long disEndTick = DateTimeUtils.parseToMillis(getLimitFreeEndTime());
            long curTick = System.currentTimeMillis();
            if (curTick < disEndTick) {
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public Mark setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        return this;
    }

    public int getLoginStatus() {
        return this.mLoginStatus;
    }

    public Mark setLoginStatus(int loginStatus) {
        this.mLoginStatus = loginStatus;
        return this;
    }

    public int getBookStatus() {
        return this.mBookStatus;
    }

    public Mark setBookStatus(int bookStatus) {
        this.mBookStatus = bookStatus;
        return this;
    }

    public long getAdid() {
        return this.mAdid;
    }

    public Mark setAdid(long adid) {
        this.mAdid = adid;
        return this;
    }

    public long getDownloadCouponsExpireTime() {
        return this.mDownloadCouponsExpireTime;
    }

    public Mark setDownloadCouponsExpireTime(long downloadCouponsExpireTime) {
        this.mDownloadCouponsExpireTime = downloadCouponsExpireTime;
        return this;
    }

    public Mark setBookActivityTag(int bookActivityTag) {
        this.mBookActivityTag = bookActivityTag;
        return this;
    }

    public int getBookActivityTag() {
        return this.mBookActivityTag;
    }
}
