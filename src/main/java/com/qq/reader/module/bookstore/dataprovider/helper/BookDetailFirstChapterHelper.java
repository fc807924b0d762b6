/*
 * Loads the first chapter of one online book and hands its parsed text to a Handler supplied by
 * the caller. The constructor builds a Mark limited to one chapter and a BookParser over it, so
 * obtainFirstChapter can be called right after construction. It uses the cached chapter file when
 * one exists and otherwise downloads it with an OnlineWorker. Both paths end in parseFirstChapter,
 * which reads the chapter through the cache, prepares it with the parser and posts the text as a
 * message with what 200119.
 */
package com.qq.reader.module.bookstore.dataprovider.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.qq.reader.ReaderApplication;
import com.qq.reader.bookhandle.content.chapter.ChapterFileCache;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.core.readertask.ReaderTaskHandler;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.utils.encoding.EncodingHelper;
import com.qq.reader.cservice.onlineread.OnlineWorker;
import com.qq.reader.cservice.onlineread.ReadCallbackAdapter;
import com.qq.reader.readengine.fileparse.BookParser;
import com.qq.reader.readengine.model.BookTxt;
import com.qq.reader.readengine.model.IBook;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class BookDetailFirstChapterHelper {
    private Activity activity;
    private final long bookId;
    private Mark mark;
    private BookParser reader;
    private Handler handler;
    public BookDetailFirstChapterHelper(long bookId, Activity activity, Handler handler) {
        this.activity = activity;
        this.bookId = bookId;
        this.handler = handler;
        initBook();
    }

    /**
     * Limits the mark to one chapter and makes chapter 1 both the chapter to fetch and the current
     * chapter, so the cache lookup, the download and loadChapter all address the first chapter;
     * the file set is created for that single chapter before the parser wraps the book.
     */
    public void initBook() {
        mark = MarkFactory.markForBook(bookId);
        mark.setType(2);
        mark.setTotalChapterCount(1);//只初始化首章
        mark.setFetchChapterId(1);
        mark.setCurChapterId(1);
        IBook bookTxt = new BookTxt(mark, 4);
        String enc = bookTxt.getEncoding();
        enc = EncodingHelper.normalizeEncoding(enc);
        bookTxt.setEncodingStr(enc);
        bookTxt.setReadType(1);
        bookTxt.createMulitFile(mark.getTotalChapterCount());

        reader = new BookParser(bookTxt);

    }

    /**
     * On a cache hit, parsing is queued as a ReaderShortTask on ReaderTaskHandler instead of
     * running inline; on a miss it runs from the download callback.
     */
    public void obtainFirstChapter() {
        File file = ReaderCacheFiles.getChapterFile(mark);
        if (file != null && file.exists()) {
            Log.i("BookDetailFirstChapterH", "obtainFirstChapter: 走缓存");
            ReaderTaskHandler.getInstance()
                    .  addTask(new ReaderShortTask() {
                        @Override
                        public void run() {
                            super.run();
                            parseFirstChapter(file);
                        }
                    });
        } else {
            Log.i("BookDetailFirstChapterH", "obtainFirstChapter: 走网络");
            loadFromNetwork(activity);
        }
    }

    private void loadFromNetwork(Activity activity) {
        OnlineWorker worker = new OnlineWorker(mark);
        worker.setBatchDownload(false);
        worker.setListener(new ReadCallbackAdapter() {

            @Override
            public void onTaskFinished(Mark mark, OnlineWorker worker) {
                super.onTaskFinished(mark, worker);
                parseFirstChapter(ReaderCacheFiles.getChapterFile(BookDetailFirstChapterHelper.this.mark));
            }

            @Override
            public void onReadResultTask(Mark mark, ReadOnline.ReadOnlineResult result, OnlineWorker worker) {
                super.onReadResultTask(mark, result, worker);

            }

            @Override
            public Context getContext() {
                return activity;
            }
        });
        worker.start();
    }

    /**
     * The file serves only as an existence check; the text itself is read from ChapterFileCache
     * for the mark's current chapter. A missing file or any exception is only logged, so in those
     * cases the handler gets no message at all.
     */
    private void parseFirstChapter(File file) {
        if (reader == null) {
            return;
        }
        try {
            if (file != null && file.exists()) {
                String chpterStrInCache = ChapterFileCache.readContent(
                        ReaderApplication.getReaderApplication(),
                        mark);
                reader.loadChapter(chpterStrInCache,mark.getCurChapterId());
                reader.prepare();
                String content = reader.getContent();

                Message message = Message.obtain();
                // The handler's receiver must test for this what code; obj carries the prepared
                // chapter text as a String.
                message.what = 200119;
                message.obj = content;
                handler.sendMessage(message);

                Log.d("BookDetailFirstChapterH", "parseFirstChapter: "+content);
            } else {
                Log.e("BookDetailFirstChapterH", "parseFirstChapter: 首章文件丢失");
            }
        } catch (Exception e) {
            Log.e("BookDetailFirstChapterH", "parseFirstChapter: Failed ", e);
            e.printStackTrace();
        }
    }
}
