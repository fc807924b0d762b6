package com.qq.reader.bookhandle.module.bookchapter.online;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.core.utils.FileUtils2;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chapter list of one online book, read from the toc file in the book's folder
 * (Mark.getTocFilePath, written by OnlineBookDirDownloader).
 */
public class BookChapterProvider {
    private static final String TAG = "BookChapterProvider";

    private final Mark mark;
    private OnlineBookInfo bookInfo;

    public BookChapterProvider(Mark mark) {
        this.mark = mark;
    }

    /** Reads the toc file; false when there is none or it can't be read. */
    public boolean init() {
        File toc = new File(mark.getTocFilePath());
        if (!toc.exists()) {
            return false;
        }
        try {
            bookInfo = OnlineBookInfo.parse(FileUtils2.readFileAsString(toc));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "bad chapter list of " + mark.getBookId() + ": " + e);
            bookInfo = null;
            return false;
        }
    }

    public boolean isLoaded() {
        return bookInfo != null;
    }

    public Mark getMark() {
        return mark;
    }

    public String getBookId() {
        return String.valueOf(mark.getBookId());
    }

    public OnlineBookInfo getBookInfo() {
        return bookInfo;
    }

    public List<OnlineChapter> getChapterList() {
        return bookInfo == null ? Collections.<OnlineChapter>emptyList() : bookInfo.getChapters();
    }

    public int getChapterCount() {
        return bookInfo == null ? 0 : bookInfo.getChapterCount();
    }

    public long getChapterDirTimeStamp() {
        return bookInfo == null ? 0 : bookInfo.getChapterDirTimeStamp();
    }

    public int getGroupSize() {
        return bookInfo == null ? 20 : bookInfo.getGroupSize();
    }

    /** The chapters in groups of getGroupSize(), titled by their range ("第21-40章"). */
    public List<ChapterSegment> getSegments() {
        List<ChapterSegment> segments = new ArrayList<ChapterSegment>();
        List<OnlineChapter> chapters = getChapterList();
        int size = Math.max(1, getGroupSize());
        for (int start = 0; start < chapters.size(); start += size) {
            int end = Math.min(chapters.size(), start + size);
            ChapterSegment segment = new ChapterSegment("第" + chapters.get(start).getChapterId() + "-"
                    + chapters.get(end - 1).getChapterId() + "章");
            for (int i = start; i < end; i++) {
                segment.addChapter(chapters.get(i));
            }
            segments.add(segment);
        }
        return segments;
    }

    public int getPriceRate() {
        return bookInfo == null ? 100 : bookInfo.getPriceRate();
    }

    public BatchBuyDiscountInfo getBatchBuyDiscountInfo() {
        return bookInfo == null ? null : bookInfo.getBatchBuyDiscountInfo();
    }

    /** The discount options of batch buying, as the batch adapter keeps them. */
    public List<Object> getBatchBuyData() {
        List<Object> data = new ArrayList<Object>();
        BatchBuyDiscountInfo info = getBatchBuyDiscountInfo();
        if (info != null) {
            data.addAll(info.discountOptions);
        }
        return data;
    }

    /** The book's discount in percent of the list price (100: none). */
    public int getDiscountPercent() {
        return bookInfo == null ? 100 : bookInfo.getDiscount();
    }

    public String getDiscountMsg() {
        return bookInfo == null ? null : bookInfo.getDiscountMsg();
    }

    public boolean isFree() {
        return bookInfo != null && bookInfo.getFreeType() == OnlineBookInfo.FREE_TYPE_FREE;
    }

    public int getChargeType() {
        return bookInfo == null ? OnlineBookInfo.CHARGE_BY_CHAPTER : bookInfo.getChargeType();
    }

    /** The ids of the chapters whose file is on disk. */
    public List<Integer> getCachedChapters() {
        List<Integer> cached = new ArrayList<Integer>();
        for (OnlineChapter chapter : getChapterList()) {
            String path = ReaderCacheFiles.getChapterFilePathById(mark.getBookId(), chapter.getChapterId());
            if (path != null && new File(path).exists()) {
                cached.add(chapter.getChapterId());
            }
        }
        return cached;
    }

    /** A book sold whole (charge type 2) that the user has bought. */
    public boolean isBookPurchased() {
        return bookInfo != null && bookInfo.isBookPurchased();
    }

    /** The answer code of the list (OnlineBookInfo's), -1 before it is read. */
    public int getResultCode() {
        return bookInfo == null ? -1 : bookInfo.getResultCode();
    }

    /** The price of the whole book, 0 before the list is read. */
    public int getPrice() {
        BookPriceInfo info = getBookPriceInfo();
        return info == null ? 0 : info.getBookPrice();
    }

    public int getDiscountType() {
        return bookInfo == null ? 0 : bookInfo.getDiscountType();
    }

    public String getDiscountTypeText() {
        return bookInfo == null ? null : bookInfo.getDiscountTypeText();
    }

    /** The book's prices; null before the list is read. */
    public BookPriceInfo getBookPriceInfo() {
        return bookInfo == null ? null : bookInfo.getBookPriceInfo();
    }
}
