/*
 * Builds and caches a table of page start offsets for a plain-text book, so a reading position can
 * be shown as page N of a total. startCal stores the parser and page style, derives a cache file
 * path and queues loadTask. loadTask reads the cached table when its stored layout signature
 * (font, text size, format style, page size) still matches; otherwise it queues calTask, which
 * lays out every buffer and writes a new table. getCurrentPage then maps a chapter position to a
 * 1-based page number.
 */
package com.qq.reader.module.readpage;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextPaint;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.readengine.fileparse.BookFileAccessParser;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.fileparse.TextBuffer;
import com.qq.reader.readengine.kernel.PageProgress;
import com.qq.reader.readengine.measure.CharClassifier;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.tencent.mars.xlog.Log;

import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collection;

public class TruePageCalForTxt {

    private TextBookFile bookParser;
    private PageStyleProvider pageConfig;
    private String bufferPath;//Serializable文件缓存地址

    /**
     * True while either task is filling pageOffsets; getCurrentPage returns null meanwhile rather
     * than read a half-built table.
     */
    private volatile boolean calculating = false;
    /**
     * Polled once per buffer by calTask so stopCal or a new startCal can abort a running layout;
     * calTask resets it when it begins.
     */
    private volatile boolean calStoped = false;
    /**
     * 0-based index of the last page found, reused as the starting guess for the next lookup.
     */
    private volatile int pageIndex;
    /**
     * One start offset per page, appended buffer by buffer in reading order; the lookup in
     * getCurrentPage relies on that ascending order.
     */
    private volatile SerializableList<Long> pageOffsets = new SerializableList();

    /**
     * Full layout pass: clears the table, lays out each buffer, broadcasts completion, then saves
     * the table to bufferPath.
     */
    private ReaderShortTask calTask = new ReaderShortTask() {
        @Override
        public void run() {
            // This locks the outer class, so calTask and loadTask exclude each other.
            synchronized (TruePageCalForTxt.this) {
                Log.e("calPagePages", "startCal");
                calculating = true;
                calStoped = false;
                long start = SystemClock.elapsedRealtime();
                pageOffsets.clear();
                TextPaint paint = new TextPaint();
                // Layout works on a copy of the configured text paint rather than the provider's
                // own object.
                paint.set(pageConfig.getTextPaint());
                int contentHeight = pageConfig.getPageHeight();
                int pageWidth = pageConfig.getPageWidth();
                // Reads through a clone instead of bookParser itself; the cast holds because
                // startCal accepts only BookFileAccessParser instances.
                BookFileAccessParser bookFileAccessParser = ((BookFileAccessParser) bookParser).cloneParser();
                if (bookFileAccessParser == null) return;
                bookFileAccessParser.startRead();
                while (bookFileAccessParser.hasNext()) {
                    // On stop the clone is closed and the partial table dropped, so getCurrentPage
                    // sees an empty list rather than a truncated one.
                    if (calStoped) {
                        bookFileAccessParser.close();
                        bookFileAccessParser.release();
                        pageOffsets.clear();
                        calculating = false;
                        return;
                    }
                    TextBuffer chapterBuffer = bookFileAccessParser.nextBuffer();
                    // Splits this buffer into pages for the configured content height and page
                    // width.
                    CharClassifier.layoutPages(chapterBuffer, contentHeight, pageWidth, paint);
                    // When checkBuffer fails for offset 0, the buffer's pages are flushed with the
                    // file's encoding before their offsets are collected.
                    if (!bookFileAccessParser.checkBuffer(chapterBuffer, 0)) {
                        chapterBuffer.flushPages(bookFileAccessParser.getFileFormat().getEncodingStr());
                    }
                    pageOffsets.addAll(chapterBuffer.getPageOffsets(bookFileAccessParser.getFileFormat().getEncodingStr()));
                }
                bookFileAccessParser.close();
                bookFileAccessParser.release();
                // Cleared before the broadcast so a refresh it triggers can already read the
                // finished table.
                calculating = false;
                Log.e("calPagePages", "calPageTime:" + (SystemClock.elapsedRealtime() - start));

                //计算完成之后广播，通知阅读页刷新
                LocalBroadcastManager.getInstance(BaseApplication.Companion.getInstance()).sendBroadcast(new Intent("com.qq.reader.pagecal.finished"));

                //将结果写入文件，下次读取时对比排版样式是否变化
                FileOutputStream fileOutputStream = null;
                try {
                    // The file holds the layout signature ahead of the offsets (see
                    // writeExternal); a write failure is only logged, and the in-memory table
                    // stays in use.
                    fileOutputStream = new FileOutputStream(bufferPath);
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                    pageOffsets.writeExternal(objectOutputStream);
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    private ReaderShortTask loadTask = new ReaderShortTask() {
        @Override
        public void run() {
            // Stays true unless a non-empty table matching the current layout is read, in which
            // case no layout pass is queued.
            boolean needReCal = true;
            synchronized (TruePageCalForTxt.this) {
                // With no cache file, the lock is released and calTask is queued at once.
                if (new File(bufferPath).exists()) {
                    calculating = true;
                    ObjectInputStream objectInputStream = null;
                    FileInputStream fileInputStream = null;
                    try {
                        long start = SystemClock.elapsedRealtime();
                        fileInputStream = new FileInputStream(bufferPath);
                        objectInputStream = new ObjectInputStream((fileInputStream));
                        // Cleared first because readExternal returns without adding anything when
                        // the stored signature differs, which leaves the table empty.
                        pageOffsets.clear();
                        //反序列化时判断当前字号，字体，阅读样式参数是否一致
                        pageOffsets.readExternal(objectInputStream);
                        objectInputStream.close();
                        fileInputStream.close();
                        Log.e("calPagePages", "FileReadTime:" + (SystemClock.elapsedRealtime() - start));
                        // An empty table here means either a signature mismatch or an empty cache,
                        // and both fall through to recalculation.
                        if (pageOffsets.size() != 0) {
                            //读取完成之后广播，通知阅读页刷新
                            LocalBroadcastManager.getInstance(BaseApplication.Companion.getInstance()).sendBroadcast(new Intent("com.qq.reader.pagecal.finished"));
                            needReCal = false;
                        }
                    } catch (FileNotFoundException e) {
                        // Every read failure, including a truncated or corrupt file, is only
                        // logged and leaves needReCal true so calTask rebuilds the table.
                        e.printStackTrace();
                    } catch (OptionalDataException e) {
                        e.printStackTrace();
                    } catch (StreamCorruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Placed after the try/finally so the flag is cleared whether the read
                    // succeeded or failed.
                    calculating = false;
                }
            }
            if (needReCal) {
                // Queued after the lock is released; calTask takes the same lock when it runs.
                ReaderTaskManager.getInstance().addTask(calTask);
            }
        }
    };

    /**
     * ArrayList stored with a header before its elements: count, font id, text size, format style,
     * page height, page width. readExternal adds elements only when that header matches the
     * current settings and pageConfig.
     */
    class SerializableList<E> extends ArrayList<E> implements Externalizable {

        public SerializableList(Collection<? extends E> c) {
            super(c);
        }

        public SerializableList() {
            super();
        }

        @Override
        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
            // Fields must be read in exactly the order writeExternal writes them, count first.
            int size = in.readInt();
            ensureCapacity(size);
            String fontID = (String) in.readObject();
            int textSize = in.readInt();
            int ImageMode = in.readInt();
            int height = in.readInt();
            int width = in.readInt();
            //文本和页面排版特征有改变，需要重新计算
            if (!fontID.equals(CommonConfig.mUsedFontId) ||
                    textSize != (int) CommonConfig.getTextSize() ||
                    ImageMode != ReaderSettings.getFormatStyle(BaseApplication.Companion.getInstance()) ||
                    height != pageConfig.getPageHeight() ||
                    width != pageConfig.getPageWidth()) {
                // Returns before reading any element, so the list keeps its earlier contents and
                // the rest of the stream is left unread.
                return;
            }
            for (int i = 0; i < size; i++) {
                add((E) in.readObject());
            }
        }

        @Override
        public void writeExternal(ObjectOutput out) throws IOException {
            out.writeInt(size());
            out.writeObject(CommonConfig.mUsedFontId);
            // Text size is cut to an int on both sides, so sizes of 17.4 and 17.9 both store 17
            // and count as the same layout.
            out.writeInt((int)CommonConfig.getTextSize());
            out.writeInt(ReaderSettings.getFormatStyle(BaseApplication.Companion.getInstance()));
            out.writeInt(pageConfig.getPageHeight());
            out.writeInt(pageConfig.getPageWidth());
            for (int i = 0; i < size(); i++) {
                // Elements that are not Serializable are written as null, so the number of objects
                // still equals the count in the header.
                if (get(i) instanceof Serializable)
                    out.writeObject(get(i));
                else
                    out.writeObject(null);
            }
        }
    }

    public void startCal(TextBookFile bookParser, PageStyleProvider pageConfig, boolean refresh) {
        // Other parser types are rejected because calTask casts to BookFileAccessParser to clone
        // it.
        if (bookParser == null || !(bookParser instanceof BookFileAccessParser) || pageConfig == null)
            return;
        // Without refresh, an existing table is kept. With refresh, or when nothing has been
        // computed yet, running work is stopped and the table is redone.
        if (!refresh && pageOffsets.size() != 0) {
            return;
        }
        Log.e("calPagePages", "stopCal");
        // Setting calStoped makes a running calTask leave its loop, and both tasks are then
        // removed from the task manager.
        calStoped = true;
        ReaderTaskManager.getInstance().removeTask(calTask);
        ReaderTaskManager.getInstance().removeTask(loadTask);
        pageIndex = 0;
        // Sent before any new table exists, so the reading page can refresh right away.
        LocalBroadcastManager.getInstance(BaseApplication.Companion.getInstance()).sendBroadcast(new Intent("com.qq.reader.pagecal.finished"));
        this.bookParser = bookParser;
        this.pageConfig = pageConfig;
        // The file name is the decimal value of the book path's hashCode plus the page width, so a
        // different width gives a different file; for example, hash 1000 and width 1080 give 2080.
        bufferPath = AppConstant.ROOT_PATH + "localbook/" +
                String.valueOf(bookParser.getBook().getBookPath().hashCode() + this.pageConfig.getPageWidth());
        File dir = new File(AppConstant.ROOT_PATH + "localbook/");
        // Created here because calTask writes straight to a file in this directory.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ReaderTaskManager.getInstance().addTask(loadTask);
    }

    /**
     * Stops and removes only calTask; a queued loadTask is left alone and may still queue a new
     * calculation.
     */
    public void stopCal() {
        Log.e("calPagePages", "stopCal");
        calStoped = true;
        ReaderTaskManager.getInstance().removeTask(calTask);
    }

    public PageProgress getCurrentPage(ChapterMarkInfo chapterInfo) {
        try {
            // Null means no page number yet: a table is being built, none exists, or the lookup
            // threw.
            if (calculating) return null;
            int size = pageOffsets.size();
            if (size == 0) return null;
            // A starting guess outside the table falls back to page 0.
            if (pageIndex < 0 || pageIndex > size)
                pageIndex = 0;
            // Index i covers positions above offsets[i-1] up to and including offsets[i]. The
            // next, previous and current indices are checked first, so ordinary page turns avoid a
            // search. For example, with offsets [0, 500, 1200, 2000], pageIndex 1 and position
            // 800, 800 falls in (500, 1200], so pageIndex becomes 2 and page 3 of 4 is returned.
            long markPoint = chapterInfo.getPosition();
            if (pageIndex < size - 1 && (markPoint == pageOffsets.get(pageIndex + 1) || markPoint < pageOffsets.get(pageIndex + 1) && markPoint > pageOffsets.get(pageIndex))) {
                //页面跳转+1
                pageIndex++;
                Log.e("calPagePages", "mCurBufferPageIndex++:" + pageIndex);
            } else if ((pageIndex > 1 && (markPoint == pageOffsets.get(pageIndex - 1) || markPoint < pageOffsets.get(pageIndex - 1) && markPoint > pageOffsets.get(pageIndex - 2)))
                    || (pageIndex == 1 && markPoint == pageOffsets.get(pageIndex - 1))) {
                //跳转-1
                pageIndex--;
                Log.e("calPagePages", "mCurBufferPageIndex--:" + pageIndex);
            } else if (markPoint == pageOffsets.get(pageIndex) || (pageIndex > 0 && pageIndex < size && markPoint < pageOffsets.get(pageIndex) && markPoint > pageOffsets.get(pageIndex - 1))) {
                //当前进度仍在该页范围内
                Log.e("calPagePages", "mCurBufferPageIndex==:" + pageIndex);
            } else {                                                                  //重新计算当前页
                // Binary search with the same interval rule: head moves past midp when the
                // position is larger, tail drops to midp when smaller, and temp keeps the bound
                // not moved. For [0, 500, 1200, 2000] and 1500: midp 1, head 2; midp 2, head 3;
                // midp 3 matches (1200, 2000]. A position of 2500 ends the loop with midp 3, the
                // last page.
                int headIdx = 0, tailIdx = size - 1, midp = 0, temp = 0;
                while (headIdx <= temp && temp <= tailIdx && headIdx <= tailIdx) {
                    midp = (tailIdx + headIdx) / 2;
                    if (markPoint == pageOffsets.get(midp) || (midp > 0 && markPoint < pageOffsets.get(midp) && markPoint > pageOffsets.get(midp - 1))) {
                        break;
                    } else {
                        if (markPoint > pageOffsets.get(midp)) {
                            headIdx = midp + 1;
                            temp = tailIdx;
                        } else {
                            tailIdx = midp;
                            temp = headIdx;
                        }
                    }
                }
                pageIndex = midp;
                Log.e("calPagePages", "mCurBufferPageIndex cal:" + pageIndex);
            }
            // Converts to a 1-based page number out of the table size.
            PageProgress page = new PageProgress(pageIndex + 1, size);
            return page;
        } catch (Exception e) {
            // Any exception is logged and reported as null, the same as having no table.
            e.printStackTrace();
            return null;
        }
    }

}
