/*
 * Builds Mark records from several sources: download tasks, listening items, cloud sync data,
 * local files (reading EPUB metadata when present), database cursor rows and server JSON. Each
 * builder chains setters on a fresh Mark, and many stamp the current time as the operate time. The
 * JSON parsers convert string ids to longs with getLongIdFromString. They choose the Mark type
 * through getType, which inspects the download info with BookTypeDetector when the resource type
 * does not decide it.
 */
package com.qq.reader.common.mark;

import android.database.Cursor;
import android.text.TextUtils;

import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.readengine.ReaderResources;
import com.tencent.mars.xlog.Log;

import format.epub.common.book.Author;
import format.epub.common.book.BookEPub;
import format.epub.common.util.BookRecycler;

import java.util.List;

import org.json.JSONObject;

public class MarkBuilder {
    /**
     * Only the book id is set. A null Long throws when it is unboxed here.
     */
    public static Mark buildMark(Long bookid) {
        return new Mark().setBookId(bookid.longValue());
    }

    /**
     * Copies the task's file path, name, id, author, discount and download info, and always sets
     * finished to 1.
     */
    public static Mark buildDownloadMark(DownloadBookTask task) {
        return new Mark().setType(3).setBookPath(task.getFilePath()).setBookName(task.getName()).setOperateTime(System.currentTimeMillis()).setBookId(task.getId()).setAuthor(task.getAuthor()).setDiscount(task.getmDiscount()).setLimitFreeEndTime(task.getmDiscountEndtime()).setDownloadInfo(task.getmDownloadInfo()).setFinished(1);
    }

    public static Mark buildTingMark(long id, String name) {
        return new Mark().setType(Mark.TYPE_TING).setOperateTime(System.currentTimeMillis()).setBookId(id).setBookName(name);
    }

    /**
     * Uses the same TYPE_TING type as buildTingMark, but carries a cloud sync time instead of a
     * name.
     */
    public static Mark buildCloudMark(long id, long cloudSynTime) {
        return new Mark().setType(Mark.TYPE_TING).setOperateTime(System.currentTimeMillis()).setBookId(id).setCloudSynTime(cloudSynTime);
    }

    /**
     * Starts with the file name as the title and the anonymous-author string as the author. For a
     * name ending in .epub (in any case), it then overrides both from the file's metadata.
     */
    public static Mark buildLocalMark(String fileName, String fullPath) {
        Mark lm = new Mark().setBookName(fileName).setBookPath(fullPath).setType(Mark.TYPE_LOCAL).setOperateTime(System.currentTimeMillis()).setAuthor(CommonUtility.getStringById(ReaderResources.StringRes2.anonymity));
        // EPUB files carry their own title and author in their metadata
        if (fileName != null && fileName.toLowerCase().endsWith(".epub")) {
            try {
                BookEPub epub = BookEPub.createBookForFile(fullPath, 0L);
                if (epub != null) {
                    epub.readMetaInfo();
                    String name = epub.getBookName();
                    // A null or all-blank metadata title keeps the file name as the title.
                    if (name != null && name.trim().length() > 0) {
                        lm.setBookName(name);
                    }
                    List<Author> authors = epub.authors();
                    // Only the first listed author is kept. With no authors, the author becomes an
                    // empty string, replacing the anonymous default.
                    if (authors.size() > 0) {
                        name = authors.get(0).name;
                    } else {
                        name = "";
                    }
                    lm.setAuthor(name).setEncoding(101);
                    BookRecycler.recycle(epub);
                }
            } catch (Error e) {
                Log.printErrStackTrace("SearchLocalBookActivity", e, null, null);
            }
        }
        return lm;
    }

    /**
     * Reads columns 0 to 27 by fixed position, so the query's column order must match exactly. The
     * last three fields are looked up by column name instead. Integer columns 7, 12, 15, 19, 25
     * and 26 become booleans, true when non-zero.
     */
    public static Mark parseDataBaseMark(Cursor c) {
        boolean autoCoupon = false;
        int type = c.getInt(0);
        long id = c.getLong(1);
        String path = c.getString(2);
        String author = c.getString(3);
        String name = c.getString(4);
        int encoding = c.getInt(5);
        long startPoint = c.getLong(6);
        boolean isRead = c.getInt(7) != 0;
        long opTime = c.getLong(8);
        String percent = c.getString(9);
        int sort = c.getInt(10);
        int cateid = c.getInt(11);
        boolean privateProperty = c.getInt(12) != 0;
        String description = c.getString(13);
        long length = c.getLong(14);
        boolean hasNewContent = c.getInt(15) != 0;
        int totalChapterCount = c.getInt(16);
        long updateTime = c.getLong(17);
        String lastUpdate = c.getString(18);
        boolean finished = c.getInt(19) != 0;
        String netChannel = c.getString(20);
        String downloadinfo = c.getString(21);
        int chapterid = c.getInt(22);
        String chaptername = c.getString(23);
        int drmFlag = c.getInt(24);
        boolean autoPay = c.getInt(25) != 0;
        if (c.getInt(26) != 0) {
            autoCoupon = true;
        }
        long cloudSynTime = c.getLong(27);
        return new Mark().setType(type).setBookId(id).setBookPath(path).setBookName(name).setAuthor(author).setEncoding(encoding).setStartPoint(startPoint).setRead(isRead).setOperateTime(opTime).setPercentStr(percent).setSortIndex(sort).setCategoryID(cateid).setPrivateProperty(privateProperty).setDescriptionStr(description).setFileLength(length).setHasNewContent(hasNewContent).setTotalChapterCount(totalChapterCount).setLastUpdateTime(updateTime).setLastUpdateChapter(lastUpdate).setFinished(finished).setNetChannel(netChannel).setDownloadInfo(downloadinfo).setCurChapterId(chapterid).setChapterName(chaptername).setDrmflag(drmFlag).setAutoPay(autoPay).setAutoCoupon(autoCoupon).setCloudSynTime(cloudSynTime).setLimitFreeEndTime(c.getString(c.getColumnIndex("LimitFreeEndTime"))).setDiscount(c.getInt(c.getColumnIndex("discount"))).setVipFreeEndTime(c.getLong(c.getColumnIndex("vipFreeEndTime")));
    }

    /**
     * Returns 0 for null or empty input. A non-numeric string such as "12a" makes Long.valueOf
     * throw NumberFormatException.
     */
    public static long getLongIdFromString(String str) {
        if (!TextUtils.isEmpty(str)) {
            return Long.valueOf(str).longValue();
        }
        return 0;
    }

    /**
     * Parses a bundled book entry. Missing keys give "" from optString and 0 from optInt, so an
     * absent bookid becomes 0. The net channel and current chapter id are set to fixed values.
     */
    public static Mark parseJsonBuildIn(JSONObject jo) {
        String bookidStr = jo.optString("bookid");
        String bookname = jo.optString("bookname");
        String author = jo.optString("author");
        long bookid = getLongIdFromString(bookidStr);
        String downloadinfo = jo.optString("downloadinfo");
        int drmFlag = jo.optInt("drm");
        int finished = jo.optInt("finished");
        int chaptercount = jo.optInt("chaptercount");
        String lastChapterName = jo.optString("lastChapterName");
        Mark mark = new Mark().setOperateTime(System.currentTimeMillis()).setBookId(bookid).setBookName(bookname).setAuthor(author).setDownloadInfo(downloadinfo).setType(getType(downloadinfo)).setDrmflag(drmFlag).setFinished(finished).setTotalChapterCount(chaptercount).setNetChannel("1353").setCurChapterId(1);
        // The last update chapter is recorded only for unfinished books (finished == 0).
        if (finished == 0) {
            return mark.setLastUpdateChapter(lastChapterName);
        }
        return mark;
    }

    public static Mark parseBookInfo(JSONObject jo) {
        // Takes the id from "id", falling back to "bookid" when that yields 0. For example,
        // {"bookid":"42"} gives 42.
        long bookid = getLongIdFromString(jo.optString("id"));
        if (bookid == 0) {
            bookid = getLongIdFromString(jo.optString("bookid"));
        }
        long adId = getLongIdFromString(jo.optString("adid"));
        String bookname = jo.optString("title");
        String downloadinfo = jo.optString("downloadInfo");
        // Accepts both the downloadInfo and downloadinfo keys. The lowercase key is read only when
        // the first is missing or empty.
        if ("".equalsIgnoreCase(downloadinfo)) {
            downloadinfo = jo.optString("downloadinfo");
        }
        int drmFlag = jo.optInt("drm");
        int finished = jo.optInt("finished");
        int chaptercount = jo.optInt("totalChapters");
        int totalChapters = jo.optInt("version");
        // "version" fills the chapter count only when "totalChapters" is 0 or absent. For example,
        // totalChapters 0 and version 120 give 120.
        if (chaptercount == 0 && totalChapters != 0) {
            chaptercount = totalChapters;
        }
        String author = jo.optString("author");
        String desc = jo.optString("intro");
        int resType = jo.optInt("resType");
        long updateDate = jo.optLong("updateDate");
        String lastChapterName = jo.optString("lastChapterName");
        String limitFreeEndTime = jo.optString("discountEndtime");
        int discount = jo.optInt("discount");
        long vipFreeEndTime = jo.optLong("vipFreeEndTime");
        long cloudSynTime = jo.optLong("cloudSynTime");
        int chapterid = jo.optInt("chapterid");
        int offset = jo.optInt("offset");
        Mark mark = new Mark().setOperateTime(System.currentTimeMillis()).setBookId(bookid).setBookName(bookname).setDownloadInfo(downloadinfo).setDrmflag(drmFlag).setFinished(finished).setTotalChapterCount(chaptercount).setAuthor(author).setDescriptionStr(desc).setType(getType(downloadinfo, resType)).setLimitFreeEndTime(limitFreeEndTime).setDiscount(discount).setVipFreeEndTime(vipFreeEndTime).setCloudSynTime(cloudSynTime).setCurChapterId(chapterid).setStartPoint(offset);
        // The update time and last chapter name are kept only for unfinished books.
        if (finished == 0) {
            mark.setLastUpdateTime(updateDate).setLastUpdateChapter(lastChapterName);
        }
        // A zero ad id is treated as none, so the mark's ad id stays unset.
        if (adId != 0) {
            mark.setAdid(adId);
        }
        return mark;
    }

    /**
     * Passes resType 1, which matches neither special case, so the type depends only on the
     * download info.
     */
    public static int getType(String downloadInfo) {
        return getType(downloadInfo, 1);
    }

    /**
     * resType 2 gives TYPE_TING and 3 gives TYPE_COMIC without any parsing. Any other value parses
     * the download info: TYPE_ONLINE_EPUB when the detector reports a download book, otherwise
     * TYPE_ONLINE_TXT.
     */
    public static int getType(String downloadInfo, int resType) {
        if (resType == 2) {
            return Mark.TYPE_TING;
        }
        if (resType == 3) {
            return Mark.TYPE_COMIC;
        }
        BookTypeDetector detector = new BookTypeDetector();
        detector.parse(downloadInfo);
        if (detector.isDownloadBook()) {
            return Mark.TYPE_ONLINE_EPUB;
        }
        return Mark.TYPE_ONLINE_TXT;
    }

    /**
     * Sets no book id or operate time.
     */
    public static Mark buildChapterMark(String bookName, String fullPath, long size) {
        return new Mark().setType(Mark.TYPE_CHAPTER).setBookName(bookName).setBookPath(fullPath).setFileLength(size);
    }

    /**
     * The id string must be numeric, or Long.valueOf throws NumberFormatException. Unlike
     * getLongIdFromString, an empty id is not mapped to 0.
     */
    public static Mark parseDataBaseMark(int type, String id, long length, String name) {
        return new Mark().setType(type).setBookId(Long.valueOf(id)).setFileLength(length).setBookName(name);
    }
}
