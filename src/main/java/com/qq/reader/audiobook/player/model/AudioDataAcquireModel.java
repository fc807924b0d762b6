/*
 * Loads an audiobook's book and chapter data for the player and reports each outcome as a message
 * to the Handler passed to the constructor. loadBook starts an OnlineChapterLoader whose replies
 * come back to handleMessage. The first success fills the shared Mark through applyChapterInfo,
 * records play history, and queues a task that turns the chapter list into a SongInfo array,
 * posted as 200013. A recommendation request runs alongside and answers with 1001004 or 1001005.
 * applyChapterInfo writes to the field set by setMark, not to loadBook's argument, so setMark must
 * come before the loader replies.
 */
package com.qq.reader.audiobook.player.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.reader.audiobook.config.ApiUrls;
import com.qq.reader.audiobook.player.jump.BookOpener;
import com.qq.reader.audiobook.player.task.AudioPlayRecommendTask;
import com.qq.reader.bookhandle.buy.db.BuyInfoManager;
import com.qq.reader.bookhandle.db.handle.OnlineHistoryDbHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineBookDetail;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineBookInfo;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.bookhandle.plugin.audiobook.model.MusicChapter;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderJSONNetTaskListener;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioDataAcquireModel implements Handler.Callback {

    private Context context;
    /**
     * Target of every outcome message; no send checks it for null, so it must be set.
     */
    private Handler handler; // 接收消息的handler
    private Mark mark;  // 其中包含书籍信息，章节id
    private BookChapterProvider chapterSource;
    private OnlineChapterLoader chapterLoader;  // 根据mark加载章节信息

    /**
     * hasChapterList makes the history write and the first-load messages happen once per loadBook;
     * songsBuilt does the same for queuing the SongInfo task.
     */
    private boolean hasChapterList = false;
    private boolean songsBuilt = false; //是否将章节转为SongInfo

    public AudioDataAcquireModel(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setMark(Mark mark) {
        this.mark = mark;
    }

    public BookChapterProvider getChapterSource() {
        return chapterSource;
    }

    public Mark getMark() {
        return mark;
    }

    public OnlineChapterLoader getChapterLoader() {
        return chapterLoader;
    }

    /**
     * 加载有声书信息，包括书籍信息，章节信息
     */
    public void loadBook(Mark mark) {
        // Resetting both flags makes the next successful load treat the book as new, so history is
        // added again and the song list is rebuilt.
        songsBuilt = false;
        hasChapterList = false;

        chapterLoader = new OnlineChapterLoader(context, mark);
        // WeakHandler sends loader results back to handleMessage as MSG_CHAPTERS for success and MSG_ERROR
        // for failure.
        chapterLoader.setHandler(new WeakHandler(this)); // callback中处理加载书籍数据相关的消息
        chapterLoader.loadData(true);

        // Runs independently of the chapter load, so its messages may arrive before or after the
        // chapter messages.
        requestRecommendBooks(mark.getBookId());  // 拉取推荐书籍
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        switch (message.what) {
            case OnlineChapterLoader.MSG_CHAPTERS:
                Log.i("AudioDataAcquireModel", "get online chapter success--->ok");
                // Stored before applyChapterInfo, which reads it for the discount and the free-end
                // time.
                chapterSource = (BookChapterProvider) message.obj;
                OnlineBookInfo onlineBookInfo = chapterSource.getBookInfo();
                applyChapterInfo(onlineBookInfo);

                // The first success after loadBook records history and sends 1001001 and then
                // 1001003. A later success resends 1001001 and refreshes the chapter count only
                // when arg2 is 2; otherwise it only updates the Mark.
                if (!hasChapterList) { // 如果章节列表没有获取到
                    hasChapterList = true;
                    // 添加播放历史
                    addPlayHistory(String.valueOf(onlineBookInfo.getBookId()), onlineBookInfo.getBookName(), onlineBookInfo.getCoverUrl());
                    sendMessageWhat(1001001);
                    sendMessageWhat(1001003);
                } else if (message.arg2 == 2) {
                    Log.i("AudioDataAcquireModel", "get online chapter success--->reload");
                    sendMessageWhat(1001001);

                    List<OnlineChapter> chapters = chapterSource.getChapterList();
                    if (chapters != null && chapters.size() > 0) {
                        hasChapterList = true;
                        // initTotalChapters fills the count only while it is 0, so a count already
                        // set by applyChapterInfo is kept.
                        initTotalChapters(chapters.size());
                    }
                }

                if (!songsBuilt) {
                    // 章节列表转成SongInfo
                    ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {
                        @Override
                        public void run() {
                            SongInfo[] songInfos = buildSongInfos();
                            sendMessageWithObj(200013, songInfos);
                        }
                    });
                }
                // Set once the task is queued, whatever the task later returns, so a failed build
                // is not retried until loadBook runs again.
                songsBuilt = true;
                break;
            case OnlineChapterLoader.MSG_ERROR:
                sendMessageWhat(1001002);
                break;
        }
        // Returning false leaves each message to the WeakHandler's default handling as well.
        return false;
    }

    // --------- 发送各种消息到handler -----------

    private void sendMessageWhat(int what) {
        // Message.obtain reuses pooled messages; each one belongs to the handler once it is sent.
        Message message = Message.obtain();
        message.what = what;
        handler.sendMessage(message);
    }

    private void sendMessageWithObj(int what, Object object) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = object;
        handler.sendMessage(message);
    }

    /**
     * 查询本地记录
     */
    public Mark findMark(String bookId, boolean isLocalBook) {
        return MarkDbHandler.getInstance().getMark(bookId, true);
    }

    /**
     * 是否有历史记录
     */
    public boolean hasSavedHistory() {
        // True only when a mark is set, its book id passes BookOpener.isPositive, and
        // MarkDbHandler holds a saved record for that id.
        return mark != null && BookOpener.isPositive(mark.getBookId())
                && MarkDbHandler.getInstance().getMark(String.valueOf(mark.getBookId())) != null;
    }

    /**
     * 将播放记录保存到数据库
     */
    public void addPlayHistory(String bookId, String bookName, String cover) {
        Log.i("AudioDataAcquireModel", "addPlayHistoryToDB");
        // Exceptions are caught and printed, so a failed history write does not stop handleMessage
        // from sending its messages.
        try {
            OnlineHistoryDbHandler.getInstance().addHistory(2, bookId, bookName, cover);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将章节信息存入数据库
     */
    public void saveChapters(List<Integer> chapters) {
        // Nothing is saved until both setMark and a successful chapter load have happened.
        if (mark == null || chapterSource == null) {
            return;
        }
        BuyInfoManager.getInstance(context).saveBoughtChapters(String.valueOf(mark.getBookId()), chapters);
    }

    /**
     * 设置章节总数
     */
    public void initTotalChapters(int size) {
        if (mark != null && mark.getTotalChapterCount() == 0) {
            mark.setTotalChapterCount(size);
        }
    }

    /**
     * 从章节列表中构建SongInfo，播放列表
     */
    public SongInfo[] buildSongInfos() {
        Log.i("AudioDataAcquireModel", "buildSongInfoByOnlineChapter");

        try {
            // If chapterSource is still null, the exception this raises is caught below and null
            // is returned.
            List<OnlineChapter> chapters = chapterSource.getChapterList();
            if (chapters == null || chapters.size() == 0) {
                return null;
            }

            List<SongInfo> songInfoList = new ArrayList<SongInfo>();

            for (int i = 0; i < chapters.size(); ++i) {
                // Each chapter is cast to MusicChapter; any other chapter type throws, and the
                // catch turns that into a null result.
                MusicChapter onlineChapter = (MusicChapter) chapters.get(i);
                //拼接播放地址url
                String url = String.format(ApiUrls.authUrl, mark.getBookId());
                SongInfo songInfo = new SongInfo(url, onlineChapter.getChapterId());
                songInfo.setBookId(onlineChapter.getBookId());
                songInfo.setAcid(onlineChapter.getAcid());
                songInfo.relatedChapter = onlineChapter;

                // Decrypt type 1 turns decryption on and type 2 turns it off; any other value
                // leaves SongInfo's default.
                int decrypType = chapterSource.getBookInfo().getDecryptType();
                if (decrypType == 1) {
                    songInfo.mIsNeedDecrypt = true;
                } else if (decrypType == 2) {
                    songInfo.mIsNeedDecrypt = false;
                }
                songInfo.mSecretKey = chapterSource.getBookInfo().getSecretKey();
                songInfo.setSongName(onlineChapter.getChapterName());
                songInfoList.add(songInfo);
            }

            SongInfo[] songInfos = new SongInfo[songInfoList.size()];
            songInfoList.toArray(songInfos);
            return songInfos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 设置章节信息
     */
    public void applyChapterInfo(OnlineBookInfo onlineBookInfo) {
        mark.setTotalChapterCount(onlineBookInfo.getTotalChapterCount());
        mark.setBookName(onlineBookInfo.getBookName());
        mark.setAuthor(onlineBookInfo.getAuthor());
        mark.setFinished(onlineBookInfo.getFinished());

        Log.i("AudioDataAcquireModel", "chapterid = " + mark.getCurChapterId());
        // Chapter priority is the chapter the mark names (the one the player was opened at), then
        // the saved mark for this book id, then a lookup by mark id, then chapter 1.
        Mark dbTag = mark.getCurChapterId() > 0 ? mark
                : MarkDbHandler.getInstance().getMark(String.valueOf(onlineBookInfo.getBookId()));
        if (dbTag == null) {
            Mark tempTag = findMark(mark.getId(), true);
            if (tempTag != null) {
                Log.i("AudioDataAcquireModel", "dbTag chapterid = " + tempTag.getCurChapterId());
                mark.setCurChapterId(tempTag.getCurChapterId());
            } else {
                mark.setCurChapterId(1);
            }
        } else {
            mark.setCurChapterId(dbTag.getCurChapterId());
        }

        // Clamps a chapter past the end: with a total of 10 and a chosen chapter of 12, the
        // chapter falls back to the mark found by id, or to 1 if there is none.
        if(mark.getCurChapterId() > mark.getTotalChapterCount()) {
            Mark tempTag = findMark(mark.getId(), true);
            if (tempTag == null) {
                mark.setCurChapterId(1);
            } else {
                Log.i("AudioDataAcquireModel", "dbTag chapterid = " + tempTag.getCurChapterId());
                mark.setCurChapterId(tempTag.getCurChapterId());
            }
        }

        mark.setOperateTime(System.currentTimeMillis());
        mark.setHasNewContent(false);
        if (chapterSource != null) {
            mark.setDiscount(chapterSource.getBookInfo().getDiscount());
            String tmpLimitFreeEndTime = chapterSource.getBookInfo().getLimitFreeEndTime();
            // The free-end time is parsed as a millisecond timestamp and stored formatted as
            // yyyy-MM-dd HH:mm:ss in the device's default time zone; a non-numeric string makes
            // parseLong throw.
            if (!TextUtils.isEmpty(tmpLimitFreeEndTime)) {
                Date temp = new Date(Long.parseLong(tmpLimitFreeEndTime));
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                tmpLimitFreeEndTime = formatter.format(temp);
                mark.setLimitFreeEndTime(tmpLimitFreeEndTime);
            }
        }
    }

    /**
     * 获取书籍id
     */
    public String getBookId() {
        // Returns the associated book id from the loaded book info, not the mark's id; it is null
        // before the first successful load.
        if (chapterSource != null) {
            OnlineBookInfo onlineBookInfo = chapterSource.getBookInfo();
            if (onlineBookInfo != null) {
                return onlineBookInfo.getAssociatedBookId();
            }
        }
        return null;
    }

    /**
     * 获取书名
     */
    public String getBookName() {
        if (mark == null) {
            return "";
        }
        String bookName = mark.getBookName();
        if (TextUtils.isEmpty(bookName) && chapterSource != null) {
            bookName = chapterSource.getBookInfo().getBookName();
        }
        return bookName;
    }

    /**
     * 获取服务器原始数据（从获取章节信息中获得）
     */
    public String getRawBookInfo() {
        if (chapterSource != null) {
            return chapterSource.getBookInfo().getRawJson();
        }
        return null;
    }

    /**
     * 获取书籍详情（从获取章节信息中获得）
     */
    public OnlineBookDetail getBookDetail() {
        if (chapterSource != null) {
            return chapterSource.getBookInfo().getBookDetail();
        }
        return null;
    }

    /**
     * 是否不需要解密
     */
    public boolean isNoDecryptNeeded() {
        // Type 2 is the same value that buildSongInfos maps to no decryption.
        return chapterSource != null && chapterSource.getBookInfo().getDecryptType() == 2;
    }

    public boolean hasLimitFreeEndTime() {
        String bookId = getBookId();
        // True when the associated id is non-empty and not "0"; before the first load it is null,
        // so the result is false.
        return !TextUtils.isEmpty(bookId) && !TextUtils.equals(bookId, "0");
    }

    /**
     * 收费模式（从获取章节信息中获得）
     */
    public int getChapterMode() {
        // Returns -1 until chapter data has loaded.
        if (chapterSource != null) {
            return chapterSource.getBookInfo().getChapterMode();
        }
        return -1;
    }

    /**
     * 是否是免费书籍
     */
    public boolean isFreeBook() {
        // Either source reporting free is enough; with neither one loaded, the result is false.
        return (mark != null && mark.isFree())
                || (chapterSource != null && chapterSource.isFree());
    }

    /**
     * Becomes true when the build task is queued, not when its result arrives.
     */
    public boolean isSongsBuilt() {
        return songsBuilt;
    }

    /**
     * 请求推荐书籍
     */
    public void requestRecommendBooks(long bid) {
        ReaderTaskManager.getInstance()
                .addTask(new AudioPlayRecommendTask(bid, new ReaderJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ReaderProtocolTask task, String jsonResult, long contentLength) {
                        // An empty response is reported as a failure (1001005).
                        if (!TextUtils.isEmpty(jsonResult)) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                // Only the body object is mapped into PlayRecColumnBean and sent
                                // as 1001004; a missing body or malformed JSON sends 1001005.
                                if (jsonObject.has("body")) {
                                    PlayRecColumnBean bean = GsonUtils.fromJson(jsonObject.getJSONObject("body").toString(), PlayRecColumnBean.class);
                                    sendMessageWithObj(1001004, bean);
                                } else {
                                    sendMessageWhat(1001005);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendMessageWhat(1001005);
                            }
                        } else {
                            sendMessageWhat(1001005);
                        }
                    }

                    @Override
                    public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                        // Connection errors end in 1001005 as well, so the caller sees one failure
                        // code for every failed path here.
                        Log.i("AudioDataAcquireModel", "request recommend book failed e=" + e.toString());
                        sendMessageWhat(1001005);
                    }
                }));
    }
}
