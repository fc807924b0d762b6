package com.qq.reader.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.adv.AdApi;
import com.qq.reader.bookhandle.chapter.local.ChapterFileReader;
import com.qq.reader.bookhandle.db.handle.BookDbHandler;
import com.qq.reader.bookhandle.db.handle.ChapterRecordHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.db.handle.NoteDbHandler;
import com.qq.reader.bookhandle.download.task.url.DownloadTask;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.bookhandle.module.bookchapter.online.ChapterMd5Provider;
import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.bookhandle.order.helper.OrderStatusHelper;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.drm.DrmAuthenticator;
import com.qq.reader.common.drm.listener.DrmListener;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.BookMarkHelper;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.bookmark.BookMark;
import com.qq.reader.common.readertask.protocol.QueryChapterMD5Task;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.charset.EncodingUtils;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.module.bookchapter.info.ChapterDownloader;
import com.qq.reader.module.readpage.OnlineChapterController;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeManager;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.fileparse.BookFileAccessParser;
import com.qq.reader.readengine.fileparse.BookSourceParser;
import com.qq.reader.readengine.fileparse.FileParseHook;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.kernel.epub.EpubParser;
import com.qq.reader.readengine.measure.LineSpacing;
import com.qq.reader.readengine.model.BookTxt;
import com.qq.reader.readengine.model.BookUmd;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.view.NewUserRewardDialog;
import com.qq.reader.readengine.view.NewUserRewardTip;
import com.qq.reader.readengine.view.NightModeView;
import com.qq.reader.stat.chapter.ChapterReadStat;
import com.qq.reader.view.PageMenuDialog;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderPageActivity extends ReaderBaseActivity {
    private volatile BookContainer fileParser;
    private ImageView imageView;
    IBook book;
    private NightModeView hostView;
    private PageMenuDialog loadingView;
    private ProgressDialog progressDialog;
    private boolean isEmptyFile;
    private int counter;
    private ChapterDownloader bookChapterTask;
    private boolean isBuying;
    PluginUpgradeManager upgradeHelper;
    OnlineProvider onlineReader;
    private final int fixedValue;

    public ReaderPageSwither pageSwitcher;

    private int errorCode;
    private boolean needRefresh;
    private boolean changePending;
    private Mark currentMark;
    private int bookOpenType;
    private boolean firstLoad;

    private NewUserRewardDialog newUserRewardDialog;
    private NewUserRewardTip newUserRewardTip;
    private int bookType;
    private DownloadTaskManager downloadTaskManager;
    private DownloadTask downloadTask;
    private boolean pendingUpdate;
    private Mark[] chapterMarks;
    private boolean markLoading;
    private DrmListener drmListener;
    private NightModeView.Listener menuListener;

    // Deletes the cached chapter and reloads it when the server's md5 differs from the local one.
    private void checkChapterMd5(Mark mark) {
        // The local md5 is read on an IO task, and the server query is queued from inside it, so
        // the comparison always uses the md5 read before the request went out.
        ReaderIOTask ioTask = new ReaderIOTask() {
            @Override
            public void run() {

                try {
                    ChapterMd5Provider provider = new ChapterMd5Provider(mark);
                    int chapterId = mark.getFetchChapterId();
                    final String chapterMd5 = provider.getMd5(chapterId);
                    Log.d("chapterMD5", "local:" + chapterMd5);
                    long bookId = mark.getBookId();
                    QueryChapterMD5Task chapterMD5Task = new QueryChapterMD5Task(bookId, chapterId);

                    chapterMD5Task.registerNetTaskListener(new ReaderProtocolTaskListener() {
                        @Override
                        public void onConnectionRecieveData(ReaderProtocolTask task, String transJson, long fetchTime) {
                            Log.d("chapterMD5", "net:" + transJson);
                            try {
                                JSONObject json = new JSONObject(transJson);
                                JSONObject resObj = json.optJSONObject("md5");
                                if (resObj != null) {
                                    // The server reply keys md5 values by chapter id as a string,
                                    // for example {"md5":{"12":"..."}} when chapterId is 12.
                                    String netMd5 = resObj.optString(String.valueOf(chapterId));
                                    // A blank or missing server md5 never triggers a reload; only
                                    // a non-empty value that differs from the local one, ignoring
                                    // case, counts as a change.
                                    if (netMd5 != null && netMd5.trim().length() > 0
                                            && !netMd5.equalsIgnoreCase(chapterMd5)) {
                                        File file = ReaderCacheFiles.getChapterFile(mark);
                                        Log.d("chapterFile", file.getPath());
                                        if (file != null && file.exists()) file.delete();
                                        // The mark is flagged before the reload message is sent,
                                        // so the next open of this chapter takes the reset-point
                                        // branch in loadOnlineChapter.
                                        mark.setNeedResetPoint(true);

                                        Message msg = Message.obtain();
                                        msg.what = 1250;
                                        msg.arg1 = chapterId;
                                        // Message 1250 carries the chapter id in arg1 and is
                                        // posted one second later rather than at once; the
                                        // handler, not this network callback, performs the reload.
                                        mHandler.sendMessageDelayed(msg, 1000);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConnectionError(ReaderProtocolTask task, Exception exp) {
                            exp.printStackTrace();
                        }
                    });

                    ReaderTaskManager.getInstance().addTask(chapterMD5Task);
                } catch (IOException e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                    e.printStackTrace();
                }
            }
        };
        ReaderTaskManager.getInstance().addTask(ioTask);
    }

    private void openTxtBook(final Mark mark) {
        // Online text books are built from the mark, with one file per chapter sized by the mark's
        // total chapter count; read type 1 marks them as online, while openBook uses 0 for local
        // files.
        book = new BookTxt(mark, 4);
        book.setEncodingStr(EncodingUtils.getEncodingName(book.getEncoding()));
        book.setReadType(1);
        book.createMulitFile(mark.getTotalChapterCount());

        ReaderIOTask task = new ReaderIOTask() {
            @Override
            public void run() {
                // The current chapter is written back only for books already in the book table;
                // books not stored there are not inserted here.
                if (BookDbHandler.getInstance().contains(mark.getBookId())) {
                    BookDbHandler.getInstance().updateCurChapter(mark.getBookId(), mark.getCurChapterId());
                }
                book.initFileList(mark);
                Message msg = Message.obtain();
                // Message 1214 carries the mark to the handler once the chapter file list is
                // ready; the parser set below may be used before that message arrives.
                msg.what = 1214;
                msg.obj = mark;
                getHandler().sendMessage(msg);
            }
        };

        ReaderTaskManager.getInstance().addTask(task);

        AdApi adApi = (AdApi) ARouter.getInstance().build("/adv/service/manager").navigation();
        if(adApi != null) {
            adApi.onOpenBook("" + mark.getBookId());
        }

        // Any previous parser is closed before it is replaced, so switching books does not leave
        // the old source open.
        if (fileParser != null) {
            fileParser.close();
            fileParser = null;
        }

        fileParser = new BookSourceParser(book);

        // The page switcher must receive the new parser after it is created, or it keeps drawing
        // from the closed one.
        pageSwitcher.setInput(fileParser);
        loadVoteInfo();
    }

    private void loadChapter(String content, int chapterId, PageIndex preIndex, final int m, boolean isAppend) {
        // The stored mark is moved to the requested chapter for both current and fetch ids before
        // the chapter text is opened.
        Mark dbMark = onlineReader.getMark();
        dbMark.setCurChapterId(chapterId);
        dbMark.setFetchChapterId(chapterId);

        try {
            ((BookSourceParser) fileParser).openChapter(content,
                    chapterId);
        } catch (FileNotFoundException e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
            e.printStackTrace();
        }
        refreshReadPage();

        // Mode 1001 shows the retry page, 1000 the loading or buying page, and 1004 the
        // end-of-book or waiting page; any other mode only opens and refreshes the chapter.
        if (m == 1001) {
            updatePageState(m, chapterId, "", 0, getString(R.string.paypage_getchapter), "", preIndex, "", null);
        } else if (m == 1000) {
            OnlineChapterController core = pageSwitcher.getBookCore().getOnlineController();
            ReadOnline.ReadOnlineResult result = null;
            if (core != null) {
                result = core.getOperator().getReadOnlineResult();
            }

            String loadTxt;
            // While a purchase is running, fetch mode 1 is always used; otherwise mode 1 is used
            // only when appending, and 0 when replacing the chapter.
            if (isBuying) {
                loadTxt = getString(R.string.paypage_buying);
                core.getOperator().setFetchMode(1);
            } else {
                if (isAppend) {
                    core.getOperator().setFetchMode(1);
                } else {
                    core.getOperator().setFetchMode(0);
                }
                loadTxt = getString(R.string.paypage_loading);
                // A stale message from an earlier result is cleared so the loading page shows only
                // the loading text.
                if (result != null) result.setMessage("");
            }
            updatePageState(m, chapterId, "", 0, loadTxt, "", preIndex, "", result);
        } else if (m == 1004) {
            String title;
            String content1;
            String btn;
            // A finished book offers a comment button; an unfinished one shows a waiting title,
            // with a recommend button and tip if already ordered, or an order button if not.
            if (dbMark.isFinished()) {
                btn = getString(R.string.paypage_comment);
                title = getResources().getString(R.string.paypage_title_endpage);
                content1 = "";
            } else {
                if (OrderStatusHelper.isOrdered(dbMark.getBookId() + "")) {
                    btn = getString(R.string.paypage_recommend);
                    content1 = getResources().getString(R.string.paypage_tip_ordered);
                } else {
                    btn = getResources().getString(R.string.paypage_ordernew);
                    content1 = "";
                }
                title = getString(R.string.paypage_title_wait);
            }
            // The end page uses the mark's fetch chapter id and -1 in place of a progress value.
            updatePageState(1004, dbMark.getFetchChapterId(), "", -1, btn, content1, preIndex, title, null);
        }
    }

    protected boolean loadOnlineChapter(Mark mark) {
        try {
            // A null mark sets error 1008; a missing cache file opens an empty chapter rather than
            // failing.
            if (mark == null) {
                errorCode = 1008;
                return false;
            }
            File file = ReaderCacheFiles.getChapterFile(mark);
            String content = file != null && file.exists()
                    ? ChapterFileReader.readChapter(getApplicationContext(), mark) : "";
            ((BookSourceParser) fileParser).openChapter(content, mark.getCurChapterId());

            boolean opened;
            // The saved start point is only used when it still falls inside the cached chapter
            // file; a point at or past the file length would land beyond the text, so reading
            // restarts from the chapter head instead.
            if (mark.isReadNext() && file.length() > mark.getStartPoint()) {
                ChapterMarkInfo cm = new ChapterMarkInfo();
                cm.setPosition(mark.getCurChapterId(), mark.getStartPoint());
                // When the mark asks for a point reset, the jump is made with false instead of
                // true, so a chapter replaced after an md5 mismatch does not keep the old exact
                // position.
                opened = !mark.isNeedResetPoint() ? ((TextBookFile) fileParser).jumpTo(cm, true)
                        : ((TextBookFile) fileParser).jumpTo(cm, false);
            } else {
                opened = ((TextBookFile) fileParser).openFromStart();
            }

            if (opened) {
                updatePageState(999, 0, "", 0, "", "", PageIndex.current, "", null);
                int curChapterId = mark.getCurChapterId();
                // The chapter is recorded as read and counted for statistics only after it opened
                // successfully.
                ChapterRecordHandler.getInstance()
                        .saveReadChapter("" + mark.getBookId(), curChapterId, getChapterKey(curChapterId), false, mHandler);
                ChapterReadStat.onChapterRead((Context) this, mark.getCurChapterId());
                return true;
            }
            // Error codes tell failures apart: 1002 when the jump or open returns false, 1003 for
            // a missing file, 1004 for any other exception.
            errorCode = 1002;
            return false;
        } catch (FileNotFoundException e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
            Log.e("ReadFile:", "read failed!", e);
            e.printStackTrace();
            errorCode = 1003;
            return false;
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
            Log.e("ReadFile:", "read failed!", e);
            e.printStackTrace();
            errorCode = 1004;
            return false;
        }
    }

    protected void openBook(Mark mark) {
        try {
            // The stored mark is preferred; the mark passed in the intent is used only when the
            // database has none for this id.
            currentMark = MarkDbHandler.getInstance().getMarkById(mark.getId(), false);
            if (currentMark == null)
                currentMark = (Mark) this.getIntent().getParcelableExtra("com.qq.reader.mark");

            String filePath = currentMark.getBookPath();
            String bookName = currentMark.getBookName();
            String author = currentMark.getAuthor();

            if (author == null)
                author = CommonUtility.getStringById(R.string.anonymity);

            int enc = currentMark.getEncoding();
            // The encryption flag defaults to 2 when the intent does not supply one.
            int encrytFlag = this.getIntent().getIntExtra("fileencrypt", 2);

            if (currentMark != null)
                enc = currentMark.getEncoding();
            else if (getIntent().getBooleanExtra("detailpage_trial_read", false)) {

                // 普通书籍 判断书籍类型，看是读了试读本还是正本
                if (BookMarkHelper.isFormalBook(filePath) == true) {

                    // 尝试读取试读本 获取路径，获取Mark
                    filePath = filePath.substring(0, filePath.lastIndexOf(".")) + ".trial";
                    currentMark = MarkDbHandler.getInstance().getMarkByPath(filePath, true);

                }
            }
            // An encoding of -1 means unknown, so it is detected from the file path.
            if (-1 == enc)
                enc = BookMarkHelper.getEncodingByPath(filePath);

            bookOpenType = 1;
            // Encoding 100 selects the UMD reader and 101 the EPUB reader; every other value opens
            // the file as text with that encoding.
            if (100 == enc) {
                book = new BookUmd(bookName, filePath, author);
                fileParser = new FileParseHook((BookUmd) book);

                releaseResources();
            } else if (101 == enc) {
                long bookId = currentMark.getBookId();
                fileParser = new EpubParser(filePath, bookId);
                book = fileParser.getBook();

                bookOpenType = 2;
                // An EPUB that still needs downloading and yielded no book stops here after
                // starting the download check, since there is nothing to show yet.
                if (currentMark != null && currentMark.epubNeedDownload() && book == null) {
                    checkDownloadState();
                    return;
                }
            } else {
                long bookId = 0;
                if (currentMark != null)
                    bookId = currentMark.getBookId();

                book = new BookTxt(bookName, filePath, author, enc, "", bookId);

                releaseResources();
                fileParser = new BookFileAccessParser((BookTxt) book);
            }

            book.setEncrypted_flag(encrytFlag);
            book.setBookLocalId(currentMark.getBookId() + "");
            book.setReadType(0);
            pageSwitcher.setInput(fileParser);

            if (fileParser != null) {
                if (fileParser instanceof TextBookFile) {
                    // A zero-length text file is marked empty and no position is restored.
                    if (book.getLength() == 0L) {
                        isEmptyFile = true;
                    } else {
                        if (currentMark != null) {
                            if (book.getLength() > 0) {

                                long curOffset = currentMark.getStartPoint();
                                ChapterMarkInfo cm = new ChapterMarkInfo();
                                // A saved offset past the end of the file is replaced by 0, and
                                // changePending records that the position was reset.
                                if (curOffset < book.getLength()) {
                                    cm.setPosition(curOffset);
                                } else {
                                    changePending = true;
                                    cm.setPosition(0);
                                }

                                jumpToPosition(cm, true, false, true);
                                if (!currentMark.isGoHead() ) {

                                    pageSwitcher.getBookCore().locateMark();
                                }
                            } else
                                needRefresh = false;
                        } else {
                            needRefresh = ((TextBookFile) fileParser).hasContent() ? true : false;
                        }
                    }

                    if (currentMark != null) {
                        // Marks are loaded on a separate thread so opening the book is not held up
                        // by the chapter list.
                        new Thread(() -> loadMarkInBackground()).start();
                        if (
                            book.getBookNetId() > 0) {
                            fetchBookDetail(book.getBookNetId() + "");
                        }
                    }
                } else {

                    if (fileParser.getBook() == null) {

                        if (currentMark == null || !currentMark.epubNeedDownload())
                            needRefresh = false;
                    } else {
                        // Only books with encryption flag 0 go through DRM checking; others go
                        // straight to the download check.
                        if (book.getEncrypted_flag() == 0) {
                            DrmAuthenticator dm = new DrmAuthenticator(this, book.getBookPath());
                            int nRet = dm.checkAuth();
                            // checkAuth result 0 means ready, 1 or -2 needs online authentication,
                            // -3 and 2 each post their own handler message, and 2 also needs a
                            // login first.
                            if (nRet == 0) {
                                checkDownloadState();
                            } else if (nRet == 1 || nRet == -2) {
                                // set call back.
                                dm.setListener(drmListener);

                                // show loading dialog.
                                if (progressDialog == null || !progressDialog.isShowing())
                                    progressDialog = ProgressDialog.show(this, null,
                                            CommonUtility.getStringById(R.string.connect_net_authentication_wait), true, false);

                                boolean cloud = BookMarkHelper.isCloudBook(currentMark.getBookPath());
                                dm.authenticate("" + book.getBookNetId(), cloud);
                            } else if (nRet == -3) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1123;
                                mHandler.sendMessage(msg);
                            } else if (nRet == 2) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1124;
                                mHandler.sendMessage(msg);

                                // After login, status 1 reopens the same book; statuses 2 and 3
                                // close the page when no book is loaded.
                                mLoginNextTask = new LoginTask() {
                                    @Override
                                    public void doTask(int loginStatus) {
                                        switch (loginStatus) {
                                            case 1:
                                                openBook(currentMark);
                                                break;
                                            case 2:
                                                finishIfNoBook();
                                                break;
                                            case 3:
                                                finishIfNoBook();
                                                break;
                                        }
                                    }
                                };
                            }
                        } else {
                            checkDownloadState();
                        }

                    }
                }

                pageSwitcher.getTopPage().setBook(book, 0, bookOpenType);
                refreshReadPage();
            }

        } catch (FileNotFoundException e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);

            // Any failure while opening leaves needRefresh false so the page is not redrawn from a
            // half-built book.
            needRefresh = false;
            e.printStackTrace();

            Log.e("ReadFile:", e.toString());
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);

            needRefresh = false;
            e.printStackTrace();

            Log.e("ReadFile:", e.toString());
        }
    }

    private void loadMarkInBackground() {
        initChapterList((Object) currentMark);
    }

    private int syncMarksToDb(List<BookMark> list) {
        // Local books without a net id use the absolute hash of the file path as their note book
        // id.
        int bookId = Math.abs(this.book.getBookPath().hashCode());
        int counts = 0;

        if (list == null)
            return counts;

        Iterator<BookMark> it = list.iterator();
        BookMark bookMark = null;
        while (it.hasNext()) {
            bookMark = it.next();
            try {
                if (bookMark.getBookType() != bookOpenType)
                    continue;

                // Only notes with no stored position, where start and end are empty or "0", are
                // converted; notes already holding positions are skipped.
                if (!(bookMark.getStartPos().equals("0") || bookMark.getStartPos().length() <= 0)
                        || !(bookMark.getEndPos().equals("0") || bookMark.getEndPos().length() <= 0))
                    continue;

                // For book type 0 the chapter and offset are turned into absolute file offsets;
                // other types keep the chapter offsets as positions and always use the net id.
                if (bookType == 0) {
                    long start = getChapterOffset((int) bookMark.getStartChapter(),
                            (int) bookMark.getStartOffset());
                    long end = getChapterOffset((int) bookMark.getEndChapter(),
                            (int) bookMark.getEndOffset());

                    long noteBookId = book.getBookNetId() != 0 ? book.getBookNetId() : bookId;

                    bookMark.setStartPos(start + "");
                    bookMark.setEndPos(end + "");
                    bookMark.setBookId(noteBookId);

                    // The return value counts notes saved; a note that throws is logged and
                    // skipped without stopping the loop.
                    counts += NoteDbHandler.getInstance().saveNote(noteBookId,
                            bookMark.getStartChapter(), bookMark.getStartOffset(), bookMark.getEndChapter(),
                            bookMark.getEndOffset(), start + "", end + "",
                            bookMark.getContent());
                } else {
                    bookMark.setStartPos(bookMark.getStartOffset() + "");
                    bookMark.setEndPos(bookMark.getEndOffset() + "");
                    bookMark.setBookId(book.getBookNetId());

                    counts += NoteDbHandler.getInstance().saveNote(book.getBookNetId(),
                            bookMark.getStartChapter(), bookMark.getStartOffset(), bookMark.getEndChapter(),
                            bookMark.getEndOffset(), bookMark.getStartOffset() + "", bookMark.getEndOffset() + "",
                            bookMark.getContent());
                }
            } catch (Exception e) {
                Log.printErrStackTrace("ReaderPageActivity", e, null, null);
            }
        }
        return counts;
    }

    private int syncRemarksToDb() {
        int bookId = Math.abs(this.book.getBookPath().hashCode());
        int counts = 0;

        // Conversion runs only for book type 0 and only after chapter marks are loaded.
        if (bookType == 0 && chapterMarks != null) {
            Iterator<BookMark> it = IBook.mRemarksList.iterator();
            BookMark bookMark = null;
            while (it.hasNext()) {
                bookMark = it.next();
                try {

                    // This is the reverse direction: notes with only absolute positions and zero
                    // chapter fields are mapped back to chapter and offset.
                    if (bookMark.getStartChapter() != 0 || bookMark.getStartOffset() != 0
                            || bookMark.getEndChapter() != 0 || bookMark.getEndOffset() != 0) {
                        continue;
                    }

                    if (bookMark.getStartPos().length() <= 0 || bookMark.getEndPos().length() <= 0)
                        continue;

                    // getChapterPages returns a pair where index 0 is the chapter and index 1 the
                    // offset within it.
                    int[] positions = getChapterPages(
                            Long.parseLong(bookMark.getStartPos()), false);
                    int[] bpositions = getChapterPages(
                            Long.parseLong(bookMark.getEndPos()), false);
                    long noteBookId = book.getBookNetId() != 0 ? book.getBookNetId() : bookId;
                    int a_index = positions[0];
                    long a_offset = positions[1];
                    int b_index = bpositions[0];
                    long b_offset = bpositions[1];

                    bookMark.setBookId(noteBookId);
                    bookMark.setStartChapter(a_index);
                    bookMark.setStartOffset(a_offset);
                    bookMark.setEndChapter(b_index);
                    bookMark.setEndOffset(b_offset);

                    counts += NoteDbHandler.getInstance().saveNote(noteBookId,
                            a_index, a_offset, b_index, b_offset,
                            bookMark.getStartPos(), bookMark.getEndPos(), bookMark.getContent());
                } catch (Exception e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                }

            }
        }

        return counts;
    }

    private void checkDownloadState() {
        boolean flag = true;
        needRefresh = true;

        // For EPUBs still downloading, the task attached to the mark is preferred over the
        // manager's task for this book id.
        if (currentMark != null && currentMark.epubNeedDownload()) {
            DownloadBookTask trialTask = currentMark.getDownloadTrialTask();
            DownloadBookTask dt = trialTask == null
                    ? downloadTaskManager.findTaskById(currentMark.getBookId()) : trialTask;
            flag = false;

            if (dt != null) {
                // Prepared or started downloads show 0% progress; inactive ones are reactivated
                // with a retry page; paused or failed ones are retried; installed or installing
                // ones allow loading to go on.
                switch (dt.getState()) {
                    case Prepared:
                    case Started: {
                        updatePageState(1000, -1, "", 10000, "0%", "",
                                PageIndex.current, this.currentMark.getBookShortName(), null);
                        break;
                    }
                    case DeactivePrepared:
                    case DeactiveStarted: {
                        dt.setIsOnlyDownLoadIcon(false);
                        downloadTaskManager.activateTask(dt);
                        updatePageState(1001, -1, "", 10000,
                                getString(R.string.paypage_reget), "",
                                PageIndex.current, "", null);
                        break;
                    }
                    case Paused:
                    case Failed: {
                        dt.setIsOnlyDownLoadIcon(false);
                        updatePageState(1000, -1, "", 10000, "0%", "",
                                PageIndex.current, this.currentMark.getBookShortName(), null);
                        downloadTaskManager.retryTask(dt);
                        break;
                    }
                    case InstallCompleted:
                    case Installing: {
                        flag = true;
                        break;
                    }
                    default : {
                        break;
                    }
                }
            }
            Log.d("dt.getFilePath()。。。。。。。。。。", dt.getFilePath());
            // The mark's path is updated to the download file and saved, so the next open finds
            // the downloaded file.
            currentMark.setBookPath(dt.getFilePath());
            MarkDbHandler.getInstance().saveMark(currentMark, true);
        }

        if (flag) {
            // When no mark exists, one is built from the book itself with type 3 so loading can
            // still proceed.
            if (currentMark == null)
                currentMark = MarkFactory.markForBook(Long.valueOf(this.book.getBookNetId()))
                        .setBookName(this.book.getBookName())
                        .setBookPath(this.book.getBookPath())
                        .setFileLength(this.book.getLength()).setType(3);

            updatePageState(1000, -1, "", 10000,
                    CommonUtility.getStringById(R.string.webpage_loading), "",
                    PageIndex.current, currentMark.getBookShortName(), null);
            // The book is loaded on an IO task after the loading page is shown.
            ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {

                @Override
                public void run() {
                    pageSwitcher.getBookCore().loadBook(currentMark);
                }
            });
        }
        // Chapter info is requested in every case, including while a download is still pending.
        loadBookChapterInfo();
    }

    private void loadBookChapterInfo() {
        // No request is made without a mark.
        if (currentMark == null
                || TextUtils.isEmpty(currentMark.getBookId() + ""))
            return;

        // The chapter downloader is created once and reused; its handler is reset on every call.
        if (bookChapterTask == null)
            bookChapterTask = new ChapterDownloader(this.getApplicationContext(), currentMark);

        bookChapterTask.setHandler(mHandler);
        bookChapterTask.requestChapterInfo(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task,
                                                String transJson, long fetchTime) {
                // Free-time and discount values are copied only when the reply produced book info.
                if (bookChapterTask == null
                        || bookChapterTask.getBookInfo() == null)
                    return;

                currentMark.setLimitFreeEndTime(bookChapterTask
                        .getBookInfo().getLimitFreeEndTime());
                currentMark.setDiscount(bookChapterTask.getBookInfo()
                        .getDiscount());
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception exp) {
                exp.printStackTrace();
            }
        });

    }

    private void reopenBook(Mark mark) {
        // The book type is reset to 0 before reopening so note conversion uses the text-book path.
        bookType = 0;
        openBook(mark);
    }

    protected NightModeView getReaderMenu() {
        // The menu view is created once and reused; its callback opens the page menu and then
        // closes itself.
        if (hostView == null) {
            hostView = new NightModeView(this);
            hostView.setListener(menuListener);
            hostView.setCallback(new NightModeView.Callback() {
                @Override
                public void onAction() {
                    getPageMenuDialog().show();
                    hostView.cancel();
                }
            });
        }

        return hostView;
    }

    protected void applyReadConfig() {
        Context context = this.getApplicationContext();

        // Night mode is read before the style is applied so the style matches the current mode.
        CommonConfig.isNightMode = CommonConfig.getNightMode(this);

        int nStyle = CommonConfig.getStyle();
        this.pageSwitcher.setStyle(nStyle);

        this.pageSwitcher.setTextSize(CommonConfig.getTextSize());

        // 更新ReaderSettings中的相关设置
        ReaderSettings.colorToastCount = ReaderSettings.getColorToastTimes(context);
        ReaderSettings.unusedIntSetting = ReaderSettings.getScrollToastTimes(context);
        ReaderSettings.maxFontSizeLevel = ReaderSettings.getOrientationType(context);
        // Line spacing is refreshed last, after the settings above have been reloaded.
        LineSpacing.updateFromSettings();
    }

    private PageMenuDialog getPageMenuDialog() {
        // The page menu dialog is created lazily and kept for later calls.
        if (loadingView == null)
            loadingView = new PageMenuDialog(this,
                    pageSwitcher);
        return loadingView;
    }
}
