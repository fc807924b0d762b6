/*
 * Keeps, per logged-in user, a most-recent-first list of read-end records saved as JSON in
 * ReaderSettings under the user's id. recordReadEnd, removeReadEnd and removeExpiredReadEnds each
 * load the whole list, change it and write the whole list back, so that stored JSON is the only
 * shared state. updateReadEndStatus works on one record already in hand: it clears the read-end
 * flag when the book has changed since, and returns that same record.
 */
package com.qq.reader.readengine.readend;

import android.content.Context;

import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.entity.ReadEndBean;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.common.login.LoginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReadEndManager {
    private static volatile ReadEndManager sInstance;

    private ReadEndManager() {
    }

    public static ReadEndManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances; volatile
        // makes the finished object visible to other threads.
        if (sInstance == null) {
            synchronized (ReadEndManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadEndManager();
                }
            }
        }
        return sInstance;
    }

    private ReadEndBean buildReadEndBean(Mark mark, boolean readEnd) {
        ReadEndBean readEndBean = new ReadEndBean();
        // The id becomes a string so it can be matched by equals against stored ids.
        readEndBean.setBookId(mark.getBookId() + "");
        readEndBean.setReadEnd(readEnd);
        readEndBean.setType(mark.getType());
        readEndBean.setFinallyReadTime(System.currentTimeMillis());
        // Type 2 records also keep the current chapter id and the finished flag, which
        // updateReadEndStatus later compares with the chapter count. Type 3 records only keep
        // whether the book path ends with ".trial". Any other type keeps neither.
        if (mark.getType() == 2) {
            readEndBean.setFinallyReadChapterId(mark.getCurChapterId());
            readEndBean.setFinish(mark.isFinished());
        } else if (mark.getType() == 3) {
            if (mark.getBookPath().endsWith(".trial"))
                readEndBean.setTrial(true);
            else
                readEndBean.setTrial(false);
        }
        return readEndBean;
    }

    public void recordReadEnd(Mark mark, boolean readEnd, Context ctx) {
        if (mark == null) return;
        // A book whose id indexOf finds in CommonConfig.getInternalBookIds is never recorded.
        if (CommonConfig.getInternalBookIds(ctx).indexOf(mark.getBookId() + "") != -1) {
            return;
        }

        ReadEndBean readEndBean = buildReadEndBean(mark, readEnd);

        String bookId = readEndBean.getBookId();

        String loginKey = LoginManager.Companion.getLoginUser().getUserId();
        String dontReadEndBook = ReaderSettings.getDontReadEndBook(ctx, loginKey);
        List<ReadEndBean> readEndBookList = GsonUtils.fromJsonList(dontReadEndBook, ReadEndBean.class);
        Iterator<ReadEndBean> iterator = readEndBookList.iterator();
        // Only the first 99 stored entries are checked for the same book id; a match further down
        // stays in the list.
        for (int i = 0; iterator.hasNext() && i < 99; i++) {
            ReadEndBean storedBean = iterator.next();
            if (bookId.equals(storedBean.getBookId())) {
                iterator.remove();
            }
        }

        // Inserting at index 0 keeps the newest first: with [A, B] stored, recording B gives [B,
        // A].
        readEndBookList.add(0, readEndBean);

        ReaderSettings.setDontReadEndBook(ctx, loginKey, GsonUtils.toJson(readEndBookList));
    }

    public void removeReadEnd(String bookId, Context ctx) {
        String loginKey = LoginManager.Companion.getLoginUser().getUserId();
        String dontReadEndBook = ReaderSettings.getDontReadEndBook(ctx, loginKey);
        List<ReadEndBean> readEndBookList = GsonUtils.fromJsonList(dontReadEndBook, ReadEndBean.class);

        Iterator<ReadEndBean> iterator = readEndBookList.iterator();
        // Every entry is checked here, so all records of the book go; the list is written back
        // even when nothing matched.
        while (iterator.hasNext()) {
            ReadEndBean storedBean = iterator.next();
            if (bookId.equals(storedBean.getBookId())) {
                iterator.remove();
            }
        }
        ReaderSettings.setDontReadEndBook(ctx, loginKey, GsonUtils.toJson(readEndBookList));
    }

    /**
     * 删除最后阅读时间已超过90天的记录。
     */
    public void removeExpiredReadEnds(Context ctx) {
        String loginKey = LoginManager.Companion.getLoginUser().getUserId();
        String dontReadEndBook = ReaderSettings.getDontReadEndBook(ctx, loginKey);
        List<ReadEndBean> list = GsonUtils.fromJsonList(dontReadEndBook, ReadEndBean.class);

        //过期的内容
        List<ReadEndBean> expired = new ArrayList<>();
        Long now = System.currentTimeMillis();
        for (int i = list.size() - 1; i >= 0; i--) {
            ReadEndBean item = list.get(i);
            // Integer division of elapsed milliseconds by 86,400,000 gives whole days. A record
            // 89.9 days old counts as 89 and stays, one 90 days old is removed, and a future time
            // gives a negative count and stays.
            if ((now - item.getFinallyReadTime()) / (1000 * 60 * 60 * 24) >= 90) {
                expired.add(item);
            }
        }
        list.removeAll(expired);
        ReaderSettings.setDontReadEndBook(ctx, loginKey, GsonUtils.toJson(list));
    }

    public ReadEndBean updateReadEndStatus(Mark mark, ReadEndBean curReadEndBean) {
        // Only records whose type matches the mark's, 2 or 3, are examined; any other pair comes
        // back untouched.
        if (mark.getType() == 2 && curReadEndBean.getType() == 2) {
            if (!curReadEndBean.isFinish() && curReadEndBean.isReadEnd()) {
                // An unfinished book read to the end is reopened when it now has more chapters
                // than the last read chapter id: last read 120 with 125 in total clears the flag.
                if (mark.getTotalChapterCount() > curReadEndBean.getFinallyReadChapterId()) {
                    curReadEndBean.setReadEnd(false);
                }
            }
        } else if (mark.getType() == 3 && curReadEndBean.getType() == 3) {
            // A trial record read to the end is reopened once the mark's path no longer ends with
            // trial.
            if (curReadEndBean.isReadEnd() && curReadEndBean.isTrial()) {
                //之前本地是试读书籍，现在已经不是试读了，例如下载
                if (!mark.getBookPath().endsWith("trial"))
                    curReadEndBean.setReadEnd(false);
            }

            // A full copy is looked for by replacing "trial" in the path with "qteb", then with
            // "teb". The first file found clears the flag and returns at once.
            String fullbookUrl = mark.getBookPath().replace("trial", "qteb");
            File file = new File(fullbookUrl);
            if (file.exists()) {
                curReadEndBean.setReadEnd(false);
                return curReadEndBean;
            }

            fullbookUrl = mark.getBookPath().replace("trial", "teb");
            file = new File(fullbookUrl);
            if (file.exists()) {
                curReadEndBean.setReadEnd(false);
                return curReadEndBean;
            }
        }
        return curReadEndBean;
    }
}
