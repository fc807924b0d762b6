package com.qq.reader.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.qq.reader.bookhandle.config.BookPaths;
import com.qq.reader.bookhandle.db.handle.BookLimitTimeDownloadHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineBookInfo;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.bridge.login.LoginHelper;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.login.account.UserNotLogin;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.performance.tracker.PerformanceMonitor;
import com.qq.reader.common.readertask.protocol.GetMonthVipMessageTask;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ReaderToast;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.cservice.onlineread.OnlineWorker;
import com.qq.reader.cservice.onlineread.ReadCallback;
import com.qq.reader.module.readpage.PageBitmapCache;
import com.qq.reader.module.readpage.PageBottomAdv;
import com.qq.reader.module.readpage.PageFooter;
import com.qq.reader.module.readpage.PageMarkHelper;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.qurl.QurlDispatcher;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.measure.CharClassifier;
import com.qq.reader.readengine.view.PageHeader;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.settings.AdSettings;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderPageActivity extends ReaderBaseActivity {
    public static boolean sPageOpened;
    /**
     * 顶部view
     */
    private PageHeader pageHeader;
    /**
     * 底部view
     */
    private PageFooter pageFooter;
    /**
     * 章末页广告view
     */
    private PageBottomAdv pageBottomAdv;
    /**
     * 翻页控件
     */
    public ReaderPageSwither pageSwitcher;

    /**
     * 书籍文件解析类
     */
    private volatile BookContainer fileParser;
    private ImageView pageImageView;
    /**
     * 书的信息
     */
    IBook book;
    /**
     * 模式切换请求码
     */
    private int modeRequestCode;
    /**
     * 在线阅读功能
     */
    OnlineProvider onlineReader;
    /**
     * 数据库中保存的书签
     */
    private Mark currentMark;
    /**
     * online 相关的广播
     */
    private BroadcastReceiver chapterUpdateReceiver;
    private BroadcastReceiver bookStateReceiver;
    /**
     * 广告信息 refresh 的广播
     */
    private BroadcastReceiver curBookAdInfoReceiver;
    /**
     * 书章节下载控制类
     */
    OnlineChapterLoader bookChapterHandler;

    int readState;
    private int errorCode;
    private boolean pageReady;
    private boolean needRefresh;
    private boolean chapterRequested;
    private int bookOpenType;
    private int pageFlag;
    private int bookType;
    private int chapterIndex;
    private long lastLoadTime;
    private boolean bottomAdvVisible;
    private boolean listenerRegistered;

    private void handleReaderPageClickEvent(Bundle bundle) {
        if (bundle != null && "READER_PAGE_AUTHOR_WORDS_ICON_ONCLICK"
                .equals(bundle.getString("PARA_READER_PAGE_CONTEXT_ONCLICK_EVENT_TYPE"))) {
            // 点击作者的话头像,跳转作者主页
            QurlDispatcher.dispatch(this,
                    String.format("uniteqqreader://nativepage/authors/mainpage?authorId=%s&name=%s&iconUrl=%s",
                    bundle.getString("AUTHORPAGE_KEY_AUTHORID"), bundle.getString("AUTHORPAGE_KEY_AUTHOR_NAME"),
                    bundle.getString("AUTHORPAGE_KEY_AVATAR_URL")), null);
        }
    }

    private void requestModeOn() {
        modeRequestCode = 10001;
        applyModeRequest(true);
    }

    private void requestModeOff() {
        modeRequestCode = 10002;
        applyModeRequest(false);
    }

    /**
     * 重新加载 book
     *
     * @param force 是否重新加载
     */
    public void loadBookFromIntent(boolean force) {
        // Once a chapter fetch has been issued, repeated calls do nothing unless force is set.
        // This stops a second download and a second set of receiver registrations.
        if (chapterRequested && !force) {
            return;
        }
        // 读书事件
        UserActionReporter.onUserAction("event_readbook", null);
        StatisticsManager.getInstance().reportEvent("event_readbook", null, 2);
        Mark tag = (Mark) getIntent().getParcelableExtra("com.qq.reader.mark");

        // 限免过期检查
        checkLimitFreeExpire(tag);
        if (tag == null) {
            errorCode = 1009;
            needRefresh = false;
            return;
        }
        // A chapter id of 1 or less asks the mark store for the book-list entry (second argument
        // true) instead of a reading position.
        boolean intoBookList = tag.getCurChapterId() <= 1;
		/*查询是否之前看过这本书,如果看过就返回那个Mark 如果没看过就返回当前的mark*/
        Mark savedMark = MarkDbHandler.getInstance().getMark(tag.getId(), intoBookList);
        // A mark already saved for this id replaces the one from the intent, so reading resumes
        // where it was left.
        if (savedMark != null) {
            tag = savedMark;
        }

        if (tag.getType() == 2) {// 在线阅读
            boolean forceDownloadChapter = getIntent().getBooleanExtra(
                    "com.qq.reader.OnlineTag.web.chapter", false);
            // tag is never null here, because it was checked above and was only replaced by a
            // non-null saved mark. So only the first branch runs: the stored auto-coupon and
            // auto-pay flags are copied onto the mark being opened.
            if (tag != null){
                Mark localMark = MarkDbHandler.getInstance().getMark(tag.getId(), true);
                if (localMark != null) {
                    tag.setAutoCoupon(localMark.isAutoCoupon());
                    tag.setAutoPay(localMark.getAutoPay());
                }
            }else if (tag == null){
                tag = MarkDbHandler.getInstance().getMark(tag.getId(), true);
            }
            if (tag != null && tag instanceof Mark) {
                // 在线阅读相关
                bookOpenType = 1;
                setCurrentBookId("" + tag.getBookId());
                initOnlineBook(tag, forceDownloadChapter);
                // needRefresh is set by initOnlineBook. It is true only when a cached chapter file
                // was parsed. Otherwise the chapter is still being fetched and the page opens
                // later, from a handler message.
                if (needRefresh) {
                    // Error 1008 left on the page with no go-to-head request means the last
                    // chapter attempt failed, so that chapter is reloaded before the book is
                    // reopened.
                    if (pageSwitcher.getBookCore().getPageStatus().getErrorCode() == 1008
                            && !tag.isGoHead()) {
                        pageSwitcher.getBookCore().reloadChapter();
                    }
                    pageSwitcher.getTopPage().openBook(book, 1, bookOpenType);
                } else {
                    int errorId = errorCode;

                }
            } else {
                errorCode = 1008;
                needRefresh = false;
            }
        } else {
            reopenBook(tag);
        }
    }

    private void checkLimitFreeExpire(Mark tag) {
        if (tag == null) {
            errorCode = 1009;
            needRefresh = false;
            return;
        }
        final String ids = ReaderSettings.getLimitExpireBooks(getApplicationContext());
        final String markId = "" + tag.getBookId();
        final int discount = tag.getDiscount();
        final String limitFreeEndTime = tag.getLimitFreeEndTime();

        ReaderDBTask task = new ReaderDBTask() {

            @Override
            public void run() {
                // ids 以 ";" 分隔,按整段比较书号
                if (BookLimitTimeDownloadHandler.getInstance().isLimitDownload("" + markId)
                        && !(";" + ids + ";").contains(";" + markId + ";")
                        && discount != 0
                        && DateTimeUtils.parseDateTimeOrNow(limitFreeEndTime) <= System.currentTimeMillis()) {
                    // Message 1259 is sent only from this background task, and only when all four
                    // conditions hold.
                    mHandler.sendEmptyMessage(1259);
                }

            }

        };
        ReaderTaskManager.getInstance().addTask(task);

        // This rebuilds the expired-book list without the current book. Every matching entry shows
        // a toast and queues its own row removal. For example, "7;9" read for book 9 is saved back
        // as "7".
        String[] idArray = ids.split(";");
        // When ids is empty, split yields one empty element. It matches no book id, so sid stays
        // empty.
        String sid = "";
        for (String id : idArray) {
            if (id.equals("" + tag.getBookId())) {
                ReaderToast.makeText(this,
                        getResources().getString(R.string.limit_book_expire_restart_money), 15000)
                        .show();
                task = new ReaderDBTask() {

                    @Override
                    public void run() {
                        BookLimitTimeDownloadHandler.getInstance().removeByBookId(id);
                    }

                };
                ReaderTaskManager.getInstance().addTask(task);
            } else {
                if (TextUtils.isEmpty(sid)) {
                    sid = id;
                } else {
                    sid = sid + ";" + id;
                }
            }
        }
        ReaderSettings.setLimitExpireBooks(getApplication(), sid);
    }


    /**
     * 初始化在线阅读书籍
     */
    protected void initOnlineBook(Mark tag, boolean afterLogin) {
        Log.d("chapterId", "initOnlineBook excute");
        bookType = 1;// 当前是在线阅读
        // 读在线书事件
        UserActionReporter.onUserAction("event_readBookonline", null);
        StatisticsManager.getInstance().reportEvent("event_readBookonline", null, 2);

        if (pageSwitcher.getBookCore().getHeaderStyle() == 2) {
            pageHeader.setVisibility(View.GONE);
        }
        BroadcastReceiver chapterReceiver = getChapterUpdateReceiver();
        LocalBroadcastManager.getInstance(ReaderPageActivity.this).registerReceiver(
                chapterReceiver,
                new IntentFilter("com.qq.reader.chapter.updatecount"));
        LocalBroadcastManager.getInstance(ReaderPageActivity.this).registerReceiver(
                chapterReceiver,
                new IntentFilter("com.qq.reader.chapter.updatefilelist"));

        IntentFilter intentFilter = new IntentFilter(BookPaths.CORRECT_ERR_BOOK_ACTION);
        intentFilter.addAction(ReadEngineConfig.SYNC_CHAPTER_KEY);
        intentFilter.addAction(BookPaths.CORRECT_CHAPTER_PUSH_ACTION);
        LocalBroadcastManager.getInstance(ReaderPageActivity.this).registerReceiver(
                getBookStateReceiver(),
                intentFilter);
        LocalBroadcastManager.getInstance(ReaderPageActivity.this).registerReceiver(
                getCurBookAdInfoReceiver(),
                new IntentFilter(ReadEngineConfig.CUR_BOOK_ADV_INFO_KEY));

        registerNetworkListener();

        Mark fixed = null;
        // afterLogin comes from the intent's force-download flag. When it is set, the mark passed
        // in wins over the stored copy.
        if (!afterLogin) {
            fixed = MarkDbHandler.getInstance().getMark(tag.getId(), true);
        }
        if (fixed == null) {
            fixed = tag;
        }
        // Chapter id 0 is corrected to 1 on tag, not on fixed. When fixed is a separate stored
        // copy, fixed keeps its own chapter id.
        if (tag.getCurChapterId() == 0) {
            UserActionReporter.onUserAction("event_online_chapterid_check", false, 0L, 0L,
                    null);

            tag.setCurChapterId(1);
        }
        // 从 startpoint 开始读书
        onlineReader = getOnlineReadCore(fixed);
        onlineReader.setMark(fixed);
        openTxtBook(fixed);

        currentMark = MarkDbHandler.getInstance().getMark(tag.getId(), true);
        // -12 is the same value readOnlineChapter treats as the current chapter. A null result
        // means no file can be provided and ends in error 1001. A file that is empty or missing
        // triggers a download instead.
        File chapterfile = onlineReader.getChapterFile(-12);
        if (chapterfile == null) {
            errorCode = 1001;
            needRefresh = false;
        } else {
            if (chapterfile.exists() && chapterfile.length() > 0) {
                needRefresh = loadBookContent(fixed);
                checkChapterMd5(tag);
                if (needRefresh) {
                    pageFooter.setmFootInfo(getOnlineChapterName(fixed.getCurChapterId()));
                    initChapterList(onlineReader.getMark());
                }
            } else {
                if (afterLogin) {
                    // This task runs after the login flow finishes. State 1 reloads the book.
                    // States 2 and 3 both go to finishIfNoBook.
                    mLoginNextTask = new LoginTask() {
                        @Override
                        public void doTask(int loginState) {
                            switch (loginState) {
                                case 1:
                                    reloadOnlineBook(tag);
                                    break;
                                case 2:
                                    finishIfNoBook();
                                    break;
                                case 3:
                                    finishIfNoBook();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                }

                // A positive chapterIndex overrides the chapter to fetch.
                if(chapterIndex > 0){
                    fixed.setFetchChapterId(chapterIndex);
                }
                // A finished book asked for a chapter past its file count goes straight to the end
                // page and fetches nothing.
                if (fixed.getFetchChapterId() > book.getFileCount() && fixed.isFinished()) {
                    // 已完结且超出最后一章,直接显示章末页
                    loadChapter(null, fixed.getFetchChapterId(), PageIndex.current,
                            1004, false);
                    showEndPage(false, true);
                    chapterRequested = true;

                } else {
                    // A mark flagged for sync keeps its saved start point instead of resetting to
                    // 0.
                    if (currentMark != null && currentMark.getSynBook()) {
                        fixed.setNeedResetPoint(false);
                    }
                    loadChapterAt(fixed, PageIndex.current, false);
                }
            }
        }

        // These messages are delayed 500 ms so they are handled after the opening steps above have
        // been queued.
        mHandler.sendEmptyMessageDelayed(1237, 500L);
        mHandler.sendEmptyMessageDelayed(1221, 500L);
        mHandler.sendEmptyMessageDelayed(1222, 500L);
    }

    /**
     * 获取章节更新广播
     *
     * @return
     */
    public BroadcastReceiver getChapterUpdateReceiver() {
        if (chapterUpdateReceiver == null) {
            chapterUpdateReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    // 在线阅读拿到章节列表,将最大章节id更新
                    if ("com.qq.reader.chapter.updatecount".equals(action)) {
                        // A missing max chapter arrives as -1 and a missing book id as 0. Both are
                        // passed to the handler unchanged.
                        int maxId = intent.getIntExtra("book_max_chapter", -1);
                        long bookId = intent.getLongExtra("book_id", 0L);
                        Message message = Message.obtain();
                        message.what = 100002;
                        message.arg1 = maxId;
                        message.obj = bookId;
                        getHandler().sendMessage(message);
                    } else if ("com.qq.reader.chapter.updatefilelist".equals(action)) {
                        long bookId = intent.getLongExtra("book_id", 0L);
                        Bundle bundle;
                        if (onlineReader == null) {
                            return;
                        }
                        long id = onlineReader.getMark().getBookId();
                        // A book id of 0 means the extra was missing, so it is ignored. Lists
                        // meant for other books are dropped as well.
                        if (bookId != 0 && bookId == id) {
                            bundle = intent.getExtras();
                            List<ReadOnline.ReadOnlineFile> multiFile = (List<ReadOnline.ReadOnlineFile>) bundle
                                    .getSerializable("chapter_file_list");
                            for (ReadOnline.ReadOnlineFile f : multiFile) {
                                book.getMulitFile().findNewFile(f.getChapterId());
                            }
                        }

                    }
                }

            };
        }
        return chapterUpdateReceiver;
    }


    /**
     * 获取广告信息广播
     *
     * @return
     */
    private BroadcastReceiver getCurBookAdInfoReceiver() {
        if (curBookAdInfoReceiver == null) {
            curBookAdInfoReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action != null) {
                        Log.e("ReaderPageActivity", "getCurBookAdInfoReceiver action : " + action);
                    }
                    if (ReadEngineConfig.CUR_BOOK_ADV_INFO_KEY.equals(action)) {
                        if (bookChapterHandler == null) {
                            return;
                        }
                        OnlineBookInfo bookInfo = bookChapterHandler.getChapterInfo()
                                .getBookInfo();
                        // These are static ad settings that apply across the app, taken from the
                        // current book's info.
                        AdSettings.setCurBookMaxFreeChapters(bookInfo.getMaxFreeChapters());
                        AdSettings.setDisableAdTime(bookInfo.getDisableAdTime());

                        // 更新mark中的折扣
                        Mark mark = bookChapterHandler.getMark();
                        if (mark != null) {
                            mark.setDiscount(bookInfo.getDiscount());
                            AppModuleRouter.addMark(context, mark);

                        }
                        //黑白天
                        AppModuleRouter.setNightMode(ReaderPageActivity.this, bookInfo.getNightMode()==1?true:false);

                        UserAccount accout = LoginHelper.getLoginUser(ReaderPageActivity.this.getApplicationContext());
                        String logTag = "getCurBookAdInfoReceiver";
                        Log.d(logTag, (accout == null || accout instanceof UserNotLogin) ?
                                "没登录" : (accout.isVip() + " "));
                        // The month-VIP prompt is requested only on Oppo ROMs, for a logged-in
                        // non-VIP user whose book has a month-VIP id. Long.parseLong throws if
                        // that id is not numeric.
                        if (RomUtils.isOppo()
                                && accout != null
                                && !(accout instanceof UserNotLogin)
                                && (!accout.isVip())
                                && !TextUtils.isEmpty(bookInfo.getMonthVipBookId())) {
                            requestMonthVipMessage(Long.parseLong(bookInfo.getMonthVipBookId()));
                        }
                        // This call always runs. The call inside the visibility check sends a
                        // second request when the bottom ad is hidden.
                        requestBottomAdConfig();
                        if (!bottomAdvVisible) {
                            requestBottomAdConfig();
                            Log.d("ReaderPage", "onReceive: loadBottomAdv()");
                        }
                    }
                }
            };
        }
        return curBookAdInfoReceiver;
    }

    private void requestMonthVipMessage(long bid) {
        final long finalBid = bid;
        GetMonthVipMessageTask mvmTask = new GetMonthVipMessageTask(bid,
                new ReaderProtocolTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ReaderProtocolTask task, String data, long size) {
                        try {
                            JSONObject jsonData = new JSONObject(data);
                            int ret = jsonData.optInt("code");
                            if (ret == 0) {
                                JSONObject jsonBody = jsonData.getJSONObject("body");
                                final String openVipDesc = jsonBody.optString("openVipDesc");
                                // The listener may run off the main thread, so the static fields
                                // and the vip tip are updated on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CharClassifier.showOpenVip = true;
                                        CharClassifier.openVipDesc = openVipDesc;
                                        CharClassifier.openVipBookId = finalBid;

                                        if (pageSwitcher.getmPageContext() instanceof PageMarkHelper) {
                                            ((PageMarkHelper)pageSwitcher.getmPageContext()).refreshVipTip();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConnectionError(ReaderProtocolTask task, Exception e) {

                    }
                });
        ReaderTaskManager.getInstance().addTask(mvmTask);
    }

    /**
     * 图书状态信息变化通知广播接收器
     *
     * @return
     */
    private BroadcastReceiver getBookStateReceiver() {
        if (bookStateReceiver == null) {
            bookStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (ReadEngineConfig.SYNC_CHAPTER_KEY.equals(action)) {
                        pageSwitcher.getBookCore().reloadChapter();
                        pageSwitcher.getTopPage().openBook(book, 1, 1);
                    } else if (BookPaths.CORRECT_ERR_BOOK_ACTION.equals(action)) {
                        if (onlineReader == null)
                            return;
                        // Argument 4 is passed as it stands. A null file means there is nothing to
                        // reload.
                        File chapterfile = onlineReader.getChapterFile(4);
                        if (chapterfile == null) {
                            return;
                        }
                        needRefresh = loadBookContent(onlineReader.getMark());
                        checkChapterMd5(onlineReader.getMark());
                        if (needRefresh) {
                            pageSwitcher.getTopPage().invalidate();
                            pageSwitcher.getBottomPage().invalidate();
                        }
                    } else if (BookPaths.CORRECT_CHAPTER_PUSH_ACTION.equals(action)) {
                        // A pushed chapter correction closes the page only when no content is
                        // currently displayed.
                        if (!needRefresh) {
                            finish();
                        }
                    }
                }
            };
        }
        return bookStateReceiver;
    }

    /**
     * Returns 0 when no file is available or loading fails, 1 when a cached file was laid out, and
     * 2 when a download or the end page was started instead. -12, -11 and -10 stand for the
     * current, previous and next chapter, matching clearPageCache.
     */
    public int readOnlineChapter(Mark trueMark, int readingchapterId) {
        onlineReader = getOnlineReadCore(trueMark);
        // onlineReader is created only once, so only the current-chapter request replaces its
        // mark.
        if (readingchapterId == -12) {
            onlineReader.setMark(trueMark);
        }
        onlineReader.getMark().setReadNext(true);
        File onlinefile = onlineReader.getChapterFile(readingchapterId);
        if (onlinefile == null) {
            return 0;
        }
        if (onlinefile.exists() && onlinefile.length() > 0) {
            boolean resetStartPoint = false;
            // The previous chapter (-11) never resets the start point. The next chapter (-10)
            // always does. Other values reset when the saved start point differs from the file
            // length.
            if (readingchapterId != -11) {
                resetStartPoint = readingchapterId == -10
                        || trueMark.getStartPoint() != onlinefile.length();
            }
            Mark mark = trueMark.clone();
            mark.setCurChapterId(trueMark.getFetchChapterId());
            // The need-reset flag is set back to true after every load, so a kept start point
            // applies once only.
            if (!trueMark.isNeedResetPoint()) {
                mark.setStartPoint(trueMark.getStartPoint());
            } else {
                mark.setStartPoint(0L);
            }
            boolean fileRead = loadBookContent(mark);
            if (!trueMark.isNeedResetPoint()) {
                mark.setNeedResetPoint(true);
                trueMark.setNeedResetPoint(true);
            }
            if (fileRead) {
                try {

                    trueMark.setCurChapterId(mark.getCurChapterId());
                    trueMark.setChapterName(mark.getChapterName());
                    if (readingchapterId == -10) {
                        // After the next chapter loads, prefetching starts from position 0 of a
                        // copy, so trueMark's start point is left unchanged.
                        Mark myMark = trueMark.clone();
                        myMark.setStartPoint(0L);
                        onlineReader.prefetchNext(myMark);
                    }

                    // The onlineReader mark and the chapter info are updated only for a direct
                    // chapter id, not for -12, -11 or -10.
                    boolean needUpdateMarkTag = readingchapterId != -12
                            && readingchapterId != -10
                            && readingchapterId != -11;
                    if (needUpdateMarkTag) {
                        onlineReader.getMark().setCurChapterId(mark.getCurChapterId());
                        onlineReader.getMark().setChapterName(mark.getChapterName());
                        pageSwitcher.refreshChapterInfo();
                    }
                    pageFooter.setmFootInfo(getOnlineChapterName(trueMark.getCurChapterId()));
                    pageSwitcher.setText((TextBookFile) fileParser, resetStartPoint,
                            needUpdateMarkTag);
                    if (pageSwitcher.getTopPage().needClearCache()) {
                        clearPageCache(readingchapterId);
                        pageSwitcher.getBookCore().refreshLayout();
                    }
                    if (pageSwitcher.getTopPage().isChapterEndPage()) {
                        pageSwitcher.getBookCore().refreshChapterEnd();
                    }
                    pageSwitcher.getTopPage().postInvalidate();
                    return 1;
                } catch (UnsupportedEncodingException e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                    Log.e("readOnlineBook", "UnsupportedEncodingException", e);
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            // When no file is cached, the relative id picks the page slot that the download result
            // will fill.
            PageIndex index = PageIndex.current;
            if (readingchapterId == -11) {
                index = PageIndex.previous;
            } else if (readingchapterId == -10) {
                index = PageIndex.next;
            }
            if (trueMark.getFetchChapterId() > book.getFileCount()
                    && trueMark.isFinished()) {
                showEndPageWithBook(false,true);
                if (pageSwitcher.getTopPage().isChapterEndPage()) {
                    pageSwitcher.getBookCore().scrollToChapterEdge(1);
                }
            } else {
                loadChapterAt(trueMark, index, false);
            }
        }
        return 2;
    }

    /**
     * lastLoadTime and chapterRequested are set here, before the fetch completes. Then prefetch
     * runs for the chapters around it.
     */
    private void loadChapterAt(Mark myMark, PageIndex index, boolean flag) {
        lastLoadTime = System.currentTimeMillis();
        if (myMark.isNeedResetPoint()) {
            onlineReader.getMark().setStartPoint(0L);
        } else {
            onlineReader.getMark().setStartPoint(myMark.getStartPoint());
            onlineReader.getMark().setNeedResetPoint(false);
        }

        loadChapter(null, myMark.getFetchChapterId(), index, 1000, flag);
        chapterRequested = true;
        onlineReader.prefetch();
    }

    /**
     * Only the two half-pages of the slot being replaced are evicted and redrawn. Other ids clear
     * nothing.
     */
    private void clearPageCache(int readingchapterId) {
        PageBitmapCache cache = pageSwitcher.getTopPage().getmPageCache();
        if (readingchapterId == -12) {
            cache.removePage(PageIndex.current_left);
            cache.removePage(PageIndex.current_right);
            pageSwitcher.refreshPages(false, PageIndex.current_left, PageIndex.current_right);
        } else if (readingchapterId == -11) {
            cache.removePage(PageIndex.previous_left);
            cache.removePage(PageIndex.previous_right);
            pageSwitcher.refreshPages(false, PageIndex.previous_left, PageIndex.previous_right);
        } else if (readingchapterId == -10) {
            cache.removePage(PageIndex.next_left);
            cache.removePage(PageIndex.next_right);
            pageSwitcher.refreshPages(false, PageIndex.next_left, PageIndex.next_right);
        }
    }

    /**
     * 获取在线阅读接口类
     *
     * @param mark
     * @return
     */
    private OnlineProvider getOnlineReadCore(Mark mark) {
        // The reader is created once with the first mark. Later marks passed in are ignored here,
        // and callers set them through setMark.
        if (onlineReader == null) {
            onlineReader = new OnlineProvider(getApplicationContext(), mark);
            onlineReader.setListener(getOnlineReadListener());
        }
        return onlineReader;
    }

    private ReadCallback onlineReadCallback;

    /**
     * 获取在线阅读监听器
     *
     * @return
     */
    public ReadCallback getOnlineReadListener() {
        // context is not used. getContext reads the application context again.
        Context context = getApplicationContext();
        if (onlineReadCallback == null) {
            onlineReadCallback = new ReadCallback() {

                @Override
                public void onReadResultTask(Mark mark, ReadOnline.ReadOnlineResult result,
                                             OnlineWorker worker) {
                    Message message = new Message();
                    message.what = 1111;
                    message.obj = result;
                    getHandler().sendMessage(message);
                }

                @Override
                public void onTaskFinished(Mark mark, OnlineWorker worker) {
                    PerformanceMonitor.getInstance().endRecord();
                    Message.obtain(getHandler(), 1110, mark)
                            .sendToTarget();
                }

                @Override
                public Context getContext() {
                    return ReaderPageActivity.this.getApplicationContext();
                }

                @Override
                public void onReadResult(Mark mark, ReadOnline.ReadOnlineResult result) {
                    android.os.Message msg = getHandler().obtainMessage();
                    msg.what = 1207;
                    msg.arg1 = result.getmCharset();
                    msg.obj = result;
                    getHandler().sendMessage(msg);

                }

                @Override
                public void onNeedVipOrPay(Mark mark, ReadOnline.ReadOnlineResult result) {
                    // 下载本章失败,需要弹出购买或订月费弹出框
                    int oldChapterId = mark.getCurChapterId();
                    int newChapterId = mark.getFetchChapterId();
                    Message msg = new Message();
                    msg.what = 1112;
                    msg.arg1 = result.getmCharset();
                    msg.obj = result;
                    int type = 1;
                    if (oldChapterId == newChapterId) {
                        type = 3;
                    } else if (Math.abs(newChapterId - oldChapterId) > 1) {
                        type = 6;
                    } else if (oldChapterId >= newChapterId) {
                        type = 2;
                    }

                    msg.arg2 = type;
                    getHandler().sendMessage(msg);
                }

                @Override
                public void onFinish() {
                    // After a pay or VIP flow finishes, the logged-in user is marked as VIP
                    // locally.
                    UserAccount account = LoginHelper.getLoginUser(ReaderPageActivity.this.getApplicationContext());
                    if (account != null && !account.isVip()) {
                        account.setVip(true);
                    }
                }

                private void showToast(String msg) {
                    ReaderToast.makeText(ReaderPageActivity.this, msg, 1500).show();
                }

                @Override
                public void onError(final String msg) {
                    // onError may be called off the UI thread, so the toast is posted through
                    // mHandler.
                    mHandler.post(() -> showToast(msg));
                }

                @Override
                public void onMarkLoaded(Mark mark) {
                    // This uses the same message 100002 as the chapter-count broadcast, with the
                    // count in arg1 and the book id in obj.
                    Message message = Message.obtain();
                    message.what = 100002;
                    message.arg1 = mark.getTotalChapterCount();
                    message.obj = mark.getBookId();
                    getHandler().sendMessage(message);
                }

                @Override
                public void onFilesLoaded(final List<ReadOnline.ReadOnlineFile> paramList) {
                    for (ReadOnline.ReadOnlineFile f : paramList) {
                        book.getMulitFile().findNewFile(f.getChapterId());
                    }

                }

            };
        }

        return onlineReadCallback;
    }

}
