/*
 * Builds Mark objects by chaining Mark's setters. The sources are a download task, a database
 * cursor row, a short or a detailed JSON record, and local files. resolveType maps resType 2 and 3
 * straight to types 4 and 5. Otherwise it asks BookTypeDetector whether the download info
 * describes a download book (type 3) or not (type 2). parseLong and isNumeric are helpers for the
 * JSON and local paths, and no method keeps state between calls.
 */
package com.qq.reader.bookhandle.markfactory;

import android.database.Cursor;
import android.text.TextUtils;

import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.mark.BookTypeDetector;
import com.qq.reader.common.mark.Mark;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MarkFactory {
    /**
     * Only the book id is set; every other field keeps Mark's default.
     */
    public static Mark markForBook(Long bookId) {
        return new Mark().setBookId(bookId);
    }

    /**
     * Type 3, marked finished, with the operate time set to now.
     */
    public static Mark fromDownloadTask(DownloadBookTask task) {
        return new Mark()
                .setType(3)
                .setBookPath(task.getFilePath())
                .setBookName(task.getName())
                .setOperateTime(System.currentTimeMillis())
                .setBookId(task.getId())
                .setAuthor(task.getAuthor())
                .setDiscount(task.getmDiscount())
                .setLimitFreeEndTime(task.getmDiscountEndtime())
                .setDownloadInfo(task.getmDownloadInfo())
                .setFinished(1);
    }

    /**
     * A type 4 mark carrying only id and name, stamped with the current time.
     */
    public static Mark ofBookName(long id, String bookName) {
        return new Mark().setType(4)
                .setOperateTime(System.currentTimeMillis())
                .setBookId(id)
                .setBookName(bookName);
    }

    /**
     * Like ofBookName, but it carries the cloud sync time instead of a name.
     */
    public static Mark ofCloudSync(long id, long time) {
        return new Mark().setType(4)
                .setOperateTime(System.currentTimeMillis())
                .setBookId(id)
                .setCloudSynTime(time);
    }

    /**
     * Columns 0 to 27 are read by position, so the query's projection must list them in exactly
     * this order. The last three are looked up by name and may sit anywhere but must be present.
     */
    public static Mark fromCursor(Cursor cursor) {
        int type = cursor.getInt(0);
        long bookId = cursor.getLong(1);
        String bookPath = cursor.getString(2);
        String author = cursor.getString(3);
        String bookName = cursor.getString(4);
        int encoding = cursor.getInt(5);
        long startPoint = cursor.getLong(6);
        // Integer flags become booleans: any nonzero value counts as true.
        boolean read = cursor.getInt(7) != 0;
        long operateTime = cursor.getLong(8);
        String percentStr = cursor.getString(9);
        int sortIndex = cursor.getInt(10);
        int iCategoryID = cursor.getInt(11);
        boolean privateProperty = cursor.getInt(12) != 0;
        String descriptionStr = cursor.getString(13);
        long fileLength = cursor.getLong(14);
        boolean hasNewContent = cursor.getInt(15)!=0;
        int totalChapterCount = cursor.getInt(16);
        long lastUpdateTime = cursor.getLong(17);
        String lastUpdateChapter = cursor.getString(18);
        boolean finished = cursor.getInt(19)!=0;
        String netChannel = cursor.getString(20);
        String downloadInfo = cursor.getString(21);
        int curChapterID = cursor.getInt(22);
        String chapterName = cursor.getString(23);
        int drmflag = cursor.getInt(24);
        boolean autoPay = cursor.getInt(25)!=0;
        boolean autoCoupon = cursor.getInt(26)!=0;
        long cloudSynTime = cursor.getLong(27);
        String limitFreeEndTime = cursor.getString(cursor.getColumnIndex("LimitFreeEndTime"));
        int discount = cursor.getInt(cursor.getColumnIndex("discount"));
        long vipFreeEndTime = cursor.getLong(cursor.getColumnIndex("vipFreeEndTime"));

        return new Mark()
                .setType(type)
                .setBookId(bookId)
                .setBookPath(bookPath)
                .setBookName(bookName)
                .setAuthor(author)
                .setEncoding(encoding)
                .setStartPoint(startPoint)
                .setRead(read)
                .setOperateTime(operateTime)
                .setPercentStr(percentStr)
                .setSortIndex(sortIndex)
                .setCategoryID(iCategoryID)
                .setPrivateProperty(privateProperty)
                .setDescriptionStr(descriptionStr)
                .setFileLength(fileLength)
                .setHasNewContent(hasNewContent)
                .setTotalChapterCount(totalChapterCount)
                .setLastUpdateTime(lastUpdateTime)
                .setLastUpdateChapter(lastUpdateChapter)
                .setFinished(finished)
                .setNetChannel(netChannel)
                .setDownloadInfo(downloadInfo)
                .setCurChapterId(curChapterID)
                .setChapterName(chapterName)
                .setDrmflag(drmflag)
                .setAutoPay(autoPay)
                .setAutoCoupon(autoCoupon)
                .setCloudSynTime(cloudSynTime)
                .setLimitFreeEndTime(limitFreeEndTime)
                .setDiscount(discount)
                .setVipFreeEndTime(vipFreeEndTime);
    }

    /**
     * Null or "" gives 0 and "12345" gives 12345. Any other non-digit text, or a number too large
     * for a long, throws NumberFormatException from Long.valueOf.
     */
    public static long parseLong(String s) {
        long result = 0;
        if (!TextUtils.isEmpty(s)) {
            result = Long.valueOf(s);
        }
        return result;
    }

    public static Mark fromJsonSummary(JSONObject json) {
        // A missing "bookid" gives "" from optString and so id 0.
        long id = parseLong(json.optString("bookid"));
        String name = json.optString("bookname");
        String author = json.optString("author");
        String downloadInfo = json.optString("downloadinfo");
        int drmflag = json.optInt("drm");
        int finished = json.optInt("finished");
        int total = json.optInt("chaptercount");
        String lastChapter = json.optString("lastChapterName");
        Mark m =  new Mark()
                .setOperateTime(System.currentTimeMillis())
                .setBookId(id)
                .setBookName(name)
                .setAuthor(author)
                .setDownloadInfo(downloadInfo)
                .setType(resolveTypeFromInfo(downloadInfo))
                .setDrmflag(drmflag)
                .setFinished(finished)
                .setTotalChapterCount(total)
                .setNetChannel("1353")
                .setCurChapterId(1);
        // The last chapter name is kept only for unfinished books (finished == 0, which includes a
        // missing key).
        if (finished == 0) {
            m.setLastUpdateChapter(lastChapter);
        }
        return m;
    }

    /**
     * 从详情里面走
     */
    public static Mark fromJsonDetail(JSONObject jsonObject) {
        // "id" is tried first, and "bookid" is used when "id" is missing, empty or "0".
        long id = parseLong(jsonObject.optString("id"));
        if (id == 0) {
            id = parseLong(jsonObject.optString("bookid"));
        }
        long adId = parseLong(jsonObject.optString("adid"));
        String name = jsonObject.optString("title");
        String downloadInfo = jsonObject.optString("downloadInfo");
        String downloadInfo2 = jsonObject.optString("downloadinfo");
        // The camelCase key wins; the lowercase key is used only when it is missing or empty.
        if ("".equalsIgnoreCase(downloadInfo)) downloadInfo = downloadInfo2;
        int drmflag = jsonObject.optInt("drm");
        int finished = jsonObject.optInt("finished");
        int total = jsonObject.optInt("totalChapters");
        int version = jsonObject.optInt("version");
        // "version" stands in for the chapter count only when "totalChapters" is missing or 0.
        if (total == 0) {
            if (version != 0)
                total = version;
        }
        String author = jsonObject.optString("author");
        String description = jsonObject.optString("intro");
        int resType = jsonObject.optInt("resType");
        long updateDate = jsonObject.optLong("updateDate");
        String lastChapter = jsonObject.optString("lastChapterName");
        String limitFreeEndTime = jsonObject.optString("discountEndtime");
        try {
            if (!TextUtils.isEmpty(limitFreeEndTime)) {
                String dateStr = limitFreeEndTime;
                // A digits-only value is read as epoch milliseconds and formatted in the device's
                // default time zone as yyyy-MM-dd HH:mm:ss; other text is kept as given. Digits
                // too long for a long throw, and the value becomes "".
                if (isNumeric(limitFreeEndTime)) {
                    Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    dateStr = format.format((new Date(Long.parseLong(limitFreeEndTime))));
                }
                limitFreeEndTime = dateStr;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            limitFreeEndTime = "";
        }
        int discount = jsonObject.optInt("discount");
        long vipFreeEndTime = jsonObject.optLong("vipFreeEndTime");
        long cloudSynTime = jsonObject.optLong("cloudSynTime");
        int chapterId = jsonObject.optInt("chapterid");
        int offset = jsonObject.optInt("offset");
        Mark m =  new Mark()
                .setOperateTime(System.currentTimeMillis())
                .setBookId(id)
                .setBookName(name)
                .setDownloadInfo(downloadInfo)
                .setDrmflag(drmflag)
                .setFinished(finished)
                .setTotalChapterCount(total)
                .setAuthor(author)
                .setDescriptionStr(description)
                .setType(resolveType(downloadInfo,resType))
                .setLimitFreeEndTime(limitFreeEndTime)
                .setDiscount(discount)
                .setVipFreeEndTime(vipFreeEndTime)
                .setCloudSynTime(cloudSynTime)
                .setCurChapterId(chapterId)
                .setStartPoint(offset);
        // Update time and last chapter are set only for unfinished books.
        if (finished == 0) {
            m.setLastUpdateTime(updateDate).setLastUpdateChapter(lastChapter);
        }
        // An ad id of 0, which is also what a missing "adid" gives, leaves Mark's own value
        // untouched.
        if (adId!=0){
            m.setAdid(adId);
        }
        return m;
    }

    /**
     * The pattern allows zero digits, so isNumeric("") is true. "12a" and "-5" are false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static int resolveTypeFromInfo(String downloadInfo){
        return resolveType(downloadInfo, 1);
    }

    /**
     * Examples: resType 2 gives 4 and resType 3 gives 5. Any other value, 1 for instance, gives 3
     * or 2 depending on whether BookTypeDetector reports a download book.
     */
    public static int resolveType(String downloadInfo,int resType){
        if (resType==2) {
            return 4;
        }
        if (resType==3) {
            return 5;
        }

        BookTypeDetector fetch = new BookTypeDetector();
        fetch.parse(downloadInfo);
        if (fetch.isDownloadBook()) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * A book file of the device put on the shelf (type TYPE_LOCAL, known by its path), read from
     * the start; its time is now, so it shows among the books read last.
     */
    public static Mark createLocalMark(String bookName, String bookPath) {
        return new Mark()
                .setType(Mark.TYPE_LOCAL)
                .setBookName(bookName)
                .setBookPath(bookPath)
                .setFileLength(new java.io.File(bookPath).length())
                .setOperateTime(System.currentTimeMillis());
    }

    /**
     * A chapter of a local book file, found at a place of the file by the chapter parser
     * (type 11; the file's path and length, the book id when the file has one).
     */
    public static Mark createMark(String bookId, String filePath, long fileLength) {
        Mark mark = new Mark()
                .setType(Mark.TYPE_CHAPTER)
                .setBookPath(filePath)
                .setFileLength(fileLength);
        // A non-numeric id leaves the book id unset. A digit string too long for a long still
        // throws NumberFormatException from parseLong.
        if (bookId != null && bookId.length() > 0 && isNumeric(bookId)) {
            mark.setBookId(Long.parseLong(bookId));
        }
        return mark;
    }

    /**
     * Type 11 with no operate time; neither book id nor time is set.
     */
    public static Mark forLocalFile(String bookName,String bookPath,long fileLength) {
        return new Mark()
                .setType(11)
                .setBookName(bookName)
                .setBookPath(bookPath)
                .setFileLength(fileLength);
    }

    /**
     * bookpath is parsed as the numeric book id and throws NumberFormatException when it is not a
     * number. finishLoadTime is stored as the book name.
     */
    public static Mark fromLocalRecord(int type,String bookpath,long totalFileLen,String finishLoadTime) {
        return new Mark()
                .setType(type)
                .setBookId(Long.valueOf(bookpath))
                .setFileLength(totalFileLen)
                .setBookName(finishLoadTime);
    }
}
