package com.qq.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.TaskCallback;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.common.download.TaskStateEnum;
import com.qq.reader.common.inkscreen.InkScreenDialog;
import com.qq.reader.common.inkscreen.InkScreenManager;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.UserMark;
import com.qq.reader.common.monitor.ReadEndReporter;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ScreenUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.cservice.onlineread.OnlinePayOption;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.cservice.onlineread.OnlineReadListener;
import com.qq.reader.module.bookchapter.ChapterParser;
import com.qq.reader.module.readday.ReadDayManager;
import com.qq.reader.module.readendpage.ReadEndComponent;
import com.qq.reader.module.readendpage.ReaderEndPager;
import com.qq.reader.module.readerpagetask.ReaderPageTaskManager;
import com.qq.reader.module.readpage.CloudMarkSyncManager;
import com.qq.reader.module.readpage.PageBottomAdv;
import com.qq.reader.module.readpage.PageFooter;
import com.qq.reader.module.readpage.ReadTimeReporter;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.module.readpage.ReaderTextPageView;
import com.qq.reader.module.readpage.view.callback.ExitInterceptCallback;
import com.qq.reader.pluginmodule.download.manager.PluginDownloadManager;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeManager;
import com.qq.reader.readengine.util.ScreenBrightnessUtils;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.core.EngineState;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.resources.StringRes;
import com.qq.reader.readengine.search.ReaderPageTextSearcher;
import com.qq.reader.readengine.view.BookmarkView;
import com.qq.reader.readengine.view.FlipContainerLayout;
import com.qq.reader.readengine.view.NightModeDialog;
import com.qq.reader.readengine.view.PageViewRegistry;
import com.qq.reader.readengine.view.menu.MenuDialog;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.view.ReadPageTopDialog;
import com.qq.reader.view.TipFactory;
import com.qq.reader.view.tip.TipManager;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.settings.AdSettings;
import java.util.HashMap;

/**
 * 阅读页面主Activity
 */
public class ReaderPageActivity extends ReaderBaseActivity {

    /**
     * Read once when the class loads; later changes to the gesture-navigation setting are not
     * seen.
     */
    public static boolean isLightStatusBar = ReaderSettings.isGestureNav();
    private PageFooter pageFooter;
    private PageBottomAdv pageBottomAdv;
    private volatile BookContainer fileParser;
    IBook mBook;
    private BookmarkView mBookmarkView;
    private int mBookmarkWidth;
    private int mBookmarkHeight;
    private NightModeDialog nightModeDialog;
    private ReadPageTopDialog bottomBar;
    private ImageView mImageView;
    private boolean mOnlineUserAddMark;
    private BroadcastReceiver bookStateReceiver;
    private BroadcastReceiver curBookAdInfoReceiver;
    private CloudMarkSyncManager mCloudMarkSyncManager;
    private String mExtraInfo;
    private boolean mTopMenuFlag;
    private BroadcastReceiver chapterUpdateReceiver;
    private InkScreenDialog inkScreenDialog;
    private TipManager popupManager;
    OnlineChapterLoader bookChapterHandler;
    private boolean mActive;
    private FlipContainerLayout mFlipContainer;
    private ReaderEndPager endPager;
    private ReadEndComponent endPageTask;
    FrameLayout mContentContainer;
    boolean mPendingFocusRestore;
    PluginUpgradeManager mPluginUpgradeManager;
    OnlineProvider onlineReadManager;
    private MenuDialog menuDialog;
    private final int activityFlag;
    public ReaderPageSwither pageSwitcher;
    public String mWwwUrl;
    int buyPageCount;
    private boolean mLoadingFlag;
    private Mark currentMark;
    private boolean isAddShelf;
    private boolean addedToShelf;
    private boolean mWindowFocusChanged;
    // 0 本地书，1 在线书
    private int chapterIndex;
    private int mBlankPageWidth;
    private boolean mActiveViewPending;
    private DownloadTaskManager mDownloadTask;
    private String mBookName;
    private boolean mShowChapterInfo;
    private String bookAuthorName;
    private int mOrientationType;
    private ReadTimeReporter mExchangeHandler;
    private ReaderPageTaskManager readerPageTask;
    private long lastSessionTime;
    private TaskCallback mCallback2;
    private boolean mJumpRequested;
    private ToastMaker mToast;
    private Mark[] mChapterMarks;
    private BroadcastReceiver bookChangeReceiver;
    private BroadcastReceiver systemReceiver;
    private BroadcastReceiver pageUpdateReceiver;
    private BroadcastReceiver batteryLevelReceiver;
    private TipManager.ViewActivationListener dialogListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    BroadcastReceiver networkReceiver;

    @Override
    protected void onDestroy() {
        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), so the version check
        // must stay.
        if (mContentContainer != null && globalLayoutListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mContentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        // The cancel flag is set before reset so that a parse still in progress sees the
        // cancellation.
        ChapterParser.getInstance().setCancelled(true);
        ChapterParser.reset();
        ReaderPageTextSearcher.clearInstance();
        AppModuleRouter.logout((Context) this);
        ReadDayManager.getInstance().stopReadTask();
        ReadDayManager.getInstance().clearReadDayRequest();
        AdSettings.setCurIsAdBook(false);
        // The stored mark's VIP free end time of -1 is turned into -2, both in memory and, through
        // a background DB task, in the database. The task reads currentMark when it runs, which is
        // after this method returns.
        if (currentMark != null) {
            Mark mark = MarkDbHandler.getInstance().queryByBookId(String.valueOf(currentMark.getBookId()));
            if (mark != null) {
                if (mark.getVipFreeEndTime() == -1) {
                    currentMark.setVipFreeEndTime(-2);
                    mark.setVipFreeEndTime(-2);
                    ReaderTaskManager.getInstance().addTask(new ReaderDBTask() {
                        @Override
                        public void run() {
                            super.run();
                            MarkDbHandler.getInstance().updateVipFreeEndTime(currentMark.getBookId(), -2);
                        }
                    });
                }
            }
            // This repeats the null check because the query above may return null. The orientation
            // reset applies only when a stored mark exists and it is not a hard-cover book.
            if (mark != null && !mark.isHardCoverBook()) {
                ReaderSettings.setOrientationType(getApplicationContext(), ReaderSettings.maxFontSizeLevel);
            }
        }
        if (mExchangeHandler != null) {
            mExchangeHandler.stop();
        }
        if (readerPageTask != null) {
            readerPageTask.onDestroy();
        }
        if (bookChapterHandler != null) {
            bookChapterHandler.cancel();
        }
        if (onlineReadManager != null) {
            onlineReadManager.setListener((OnlineReadListener) null);
            onlineReadManager.cancelWait();
        }
        // The chapter, book state and ad info receivers are unregistered only for online books
        // (chapterIndex 1). The catch keeps onDestroy running if any of these unregisters throws.
        if (chapterIndex == 1) {
            try {
                if (chapterUpdateReceiver != null) {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(chapterUpdateReceiver);
                }
                if (bookStateReceiver != null) {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(bookStateReceiver);
                }
                if (curBookAdInfoReceiver != null) {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(curBookAdInfoReceiver);
                }
            } catch (Throwable throwable) {
                Log.printErrStackTrace("ReaderPageActivity", throwable, null, null);
            }
        }
        if (fileParser != null) {
            fileParser.close();
            fileParser.release();
        }
        // The top page's cache, selection and bitmaps are released before the parser underneath
        // it.
        if (pageSwitcher != null) {
            pageSwitcher.getTopPage().getmPageCache().clear();
            pageSwitcher.getTopPage().getPageLayer().clearSelection();
            pageSwitcher.getTopPage().getPageLayer().refresh();
            pageSwitcher.getTopPage().recycle();
            pageSwitcher.getBookCore().getParser().release();
        }
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        if (pageSwitcher != null && pageSwitcher.getTopPage().isAutoReading()) {
            stopAutoRead();
        }
        PluginDownloadManager.release();
        OnlinePayOption.autoPay = false;
        ChapterParser.getInstance().stop();
        // Every pending mHandler message is dropped first. The closing message goes to
        // pageSwitcher, not mHandler, so this clear does not remove it.
        mHandler.removeCallbacksAndMessages(null);
        Message msg = Message.obtain();
        msg.what = 10000515;
        if (pageSwitcher != null) {
            pageSwitcher.sendMessage(msg);
        }
        if (pageBottomAdv != null) {
            pageBottomAdv.notifyAdRefresh();
        }
        // All four unregisters share one try, so an exception from the first skips the rest. The
        // platform Context.unregisterReceiver throws IllegalArgumentException for a receiver that
        // is not registered.
        try {
            unregisterReceiver(systemReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pageUpdateReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(batteryLevelReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(bookChangeReceiver);
            unregisterNetworkListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        onStopHook();
        try {
            if (mDownloadTask != null) {
                mDownloadTask.unregisterCallback(TaskStateEnum.values(), mCallback2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppModuleRouter.setReading(this, false);
        PageViewRegistry.getInstance().setCallback(null);
        EngineState.active = false;
        // super.onDestroy runs only after all of this activity's own teardown has finished.
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            mHandler.sendEmptyMessage(1115);
            // The focus restore runs once, on the first focus gain after it is requested.
            if (mPendingFocusRestore) {
                pageSwitcher.getTopPage().restoreFocus();
                mPendingFocusRestore = false;
            }
        }
        super.onWindowFocusChanged(hasFocus);
        // The default bar mode is 1, and 2 when the status bar is light. It is applied only on the
        // target ROM above API 28 (P).
        int barMode = 1;
        mWindowFocusChanged = true;
        handleWindowFocus(hasFocus);
        if (RomUtils.isTargetRom() && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (isLightStatusBar) {
                barMode = 2;
            }
            ActivityUtils.setSystemBarMode(this, barMode, barMode, 0);
        }
    }

    private void exitPage(final boolean isCommerce, boolean isShowAd) {
        // With isCommerce true the whole method does nothing, so the page stays open.
        if (!isCommerce) {
            if (pageSwitcher.isAutoReading()) {
                pageSwitcher.stopAutoReading(true);
                ToastMaker.makeText(this, CommonUtility.getStringById(StringRes.automatic_reading_closed), 0).show();
            }
            if (pageSwitcher.getTopPage().isAutoReading()) {
                stopAutoRead();
            }
            // Selection state 1 needs a refresh after clearing. State 2 only clears. Either way,
            // the back press is used up and the page does not exit.
            if (ReaderTextPageView.selectionState == 1) {
                ReaderTextPageView.clearSelectionState();
                pageSwitcher.getTopPage().getPageLayer().clearSelection();
                pageSwitcher.getTopPage().getPageLayer().refresh();
            } else if (ReaderTextPageView.selectionState == 2) {
                ReaderTextPageView.clearSelectionState();
                pageSwitcher.getTopPage().getPageLayer().clearSelection();
            } else if (readerPageTask != null && readerPageTask.interceptExit(new ExitInterceptCallback() {
                @Override
                public void onResult(boolean result) {
                    ReaderPageActivity.this.exitPage(isCommerce, result);
                }
            })) {
            } else {
                pageSwitcher.getTopPage().resetPageState();
                IBook.mSearchList.clear();
                // Local books (chapterIndex other than 1) finish only when isShowAd is true.
                if (chapterIndex != 1) {
                    clearEnteredFromShelf();
                    if (isShowAd) {
                        finish();
                    }
                } else {
                    // For an online book whose mark is not in the database, dialog 304 is shown
                    // instead of exiting, and only if no other dialog is pending.
                    if (isMarkNotInDb()) {
                        if (!hasPendingDialog()) {
                            showFragmentDialog(304);
                        }
                    } else {
                        // Once the book has been added to the shelf in this session, the page
                        // finishes regardless of isShowAd.
                        if (addedToShelf) {
                            finish();
                        } else {
                            clearEnteredFromShelf();
                            if (isShowAd) {
                                finish();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回键退出阅读页
     */
    private void requestExit(boolean isCommerce) {
        exitPage(isCommerce, true);
    }

    private void clearEnteredFromShelf() {
        if (onlineReadManager != null) {
            Mark mark = onlineReadManager.getMark();
            if (mark != null) {
                String bid = mark.getId();
                // The shared static is cleared only when it refers to this book, so a value set by
                // another book is kept.
                if (!TextUtils.isEmpty(bid) && bid.equals(CommonConstant.BID_ENTERED_FROM_BOOK_SHELF)) {
                    CommonConstant.BID_ENTERED_FROM_BOOK_SHELF = "";
                }
            }
        }
    }

    /**
     * 是否拦截按键进行翻页容器的处理
     */
    private boolean interceptKeyForFlip(int keyCode) {
        // State 101 means the flip container is idle. In any other state, MENU is swallowed, BACK
        // passes through, and any other key dismisses the container and marks the active view as
        // pending.
        if (mFlipContainer != null && mFlipContainer.getCurrentState() != 101) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            } else {
                mActiveViewPending = true;
                mFlipContainer.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The order of these checks sets priority: a dismissable popup, then the flip container,
        // then the engine key handler, then TTS mode. Each of them consumes the key before normal
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupManager != null && popupManager.isDismissable()) {
            popupManager.dismiss();
            return true;
        }

        if (interceptKeyForFlip(keyCode)) {
            return true;
        }
        if (pageSwitcher.getBookCore().getKeyHandler().onKey(keyCode, keyEvent)) {
            return true;
        }
        // When TTS mode takes the key, it is still passed to super, so the default handling also
        // runs.
        if (pageSwitcher.getTopPage().getTtsModeController().onKey(keyCode, keyEvent)) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // The result of hideHelpLayout becomes requestExit's isCommerce flag. When it is true,
        // BACK does not leave the page.
        boolean flag = hideHelpLayout(keyCode == KeyEvent.KEYCODE_MENU);
        if (ReaderTextPageView.selectionState == 1 && pageSwitcher != null) {
            pageSwitcher.getTopPage().getPageLayer().clearSelection();
            pageSwitcher.getTopPage().getPageLayer().refresh();
            ReaderTextPageView.clearSelectionState();
            pageSwitcher.invalidate();
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                requestExit(flag);
                return true;
            // Volume up and media next both turn back a page, and volume down and media previous
            // both turn forward. This happens only when volume-key paging is enabled; otherwise
            // the key falls through to super.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (CommonConfig.getVolumeKeyTurnPage()) {
                    turnToPrevPage();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (CommonConfig.getVolumeKeyTurnPage()) {
                    turnToNextPage();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (popupManager != null && popupManager.isShown()) {
                    return true;
                }
                if (ReaderTextPageView.selectionState == 1) {
                    ReaderTextPageView.clearSelectionState();
                    pageSwitcher.getTopPage().getPageLayer().clearSelection();
                    pageSwitcher.getTopPage().getPageLayer().refresh();
                } else if (ReaderTextPageView.selectionState == 2) {
                    ReaderTextPageView.clearSelectionState();
                    pageSwitcher.getTopPage().getPageLayer().clearSelection();
                }
                if (pageSwitcher.getTopPage().isAutoReading()) {
                    getTopPageMenu().show();
                    return true;
                }
                if (pageSwitcher.handleMenuKey(true)) {
                    return true;
                }
                return super.onKeyDown(keyCode, keyEvent);
            default:
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Volume key-up is always consumed, even when volume-key paging is off.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.onKeyUp(keyCode, keyEvent);
        }
    }

    public synchronized void pauseTurn() {
        pageSwitcher.pause();
    }

    public synchronized void resumeTurn() {
        pageSwitcher.resume();
    }

    /**
     * 翻到下一页
     */
    public void turnToNextPage() {
        pageSwitcher.nextPage();
        // The end page is shown only when no view activation is pending. Local books always count
        // as completed. Online books use the mark's finished flag, and count as not completed when
        // there is no mark.
        if (!mActiveViewPending) {
            boolean completed = false;
            if (chapterIndex == 1 && onlineReadManager != null) {
                Mark mark = onlineReadManager.getMark();
                if (mark != null) {
                    completed = mark.isFinished();
                }
            } else {
                completed = true;
            }
            endPager.setFinished(completed);
            mFlipContainer.restore();
            ReadEndReporter.onReachEnd(mBook.getBookNetId(), completed);
            endPager.show(true);
        }
    }

    /**
     * 翻到上一页
     */
    public void turnToPrevPage() {
        pageSwitcher.prevPage();
    }

    private boolean jumpToMarkIfNeeded(ChapterMarkInfo fullChaperInfo, ChapterMarkInfo bookInfo) {
        int chapteroneOffset = fullChaperInfo.getChapterId();
        int chapterTwoidOffset = bookInfo.getChapterId();
        // mJumpRequested is set even when no jump happens. Local books always return false.
        mJumpRequested = true;
        if (chapterIndex == 1) {
            pageSwitcher.lock();
            boolean checkExist = mBook.getMulitFile().checkExist(chapterTwoidOffset);
            // If the target is the current chapter and it is not cached, this returns false
            // without loading anything.
            if (chapterTwoidOffset == chapteroneOffset && !checkExist) {
                return false;
            }
            // Returns true only when the target chapter is already cached locally. Otherwise the
            // chapter is fetched and the result is false.
            if (checkExist) {
                updatePageState(999, 0, "", 0, "", "", PageIndex.current, "", null);
                return true;
            }
            pageSwitcher.getBookCore().cancelLoading();
            loadChapter(null, chapterTwoidOffset, PageIndex.current, 1001, false);
            return false;
        } else {
            return false;
        }
    }

    private void jumpToPosition(ChapterMarkInfo fullChapter, boolean needSaveMark, boolean turningPrev, boolean isTTSMode) {
        try {
            boolean newChapter = false;
            Log.d("unregister", "  ChapterOffset = " + fullChapter.getChapterOffset() + ", mTextOffset = " + fullChapter.getTextOffset());

            // Only online books can need a new chapter, either because the chapter index differs
            // or because its content is not loaded. The cast relies on fileParser being a
            // TextBookFile for online books.
            if (chapterIndex == 1) {
                newChapter = fullChapter.getChapterId() != mBook.getCurIndex()
                        || !((TextBookFile) fileParser).isChapterLoaded(fullChapter.getChapterId());
            }
            pageSwitcher.lock();
            pageSwitcher.unlock();
            if (newChapter) {
                pageSwitcher.getBookCore().cancelLoading();
                Mark cacheMark = onlineReadManager.getMark();
                cacheMark.setStartPoint(fullChapter.getChapterOffset());
                cacheMark.setFetchChapterId(fullChapter.getChapterId());
                if (fullChapter.isFixedPoint()) {
                    cacheMark.setNeedResetPoint(false);
                }
                // The chapter is reloaded through the cached mark. A fixed-point target keeps the
                // given offset, because the mark's point is then not reset.
                initOnlineBook(cacheMark, cacheMark.getFetchChapterId());
            } else {
                pageSwitcher.getBookCore().jumpTo(fullChapter, turningPrev, isTTSMode, needSaveMark);
            }
            pageSwitcher.refreshLayout();
            // When the mark is not to be saved, any load started by the jump is cancelled right
            // after the layout refresh.
            if (!needSaveMark) {
                pageSwitcher.getBookCore().cancelLoading();
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
            Log.e("ReaderPage", "jumpWithPoint", e);
        }
    }

    /**
     * Only chapter ids are compared; text offsets are ignored.
     */
    private boolean isSameChapter(ChapterMarkInfo chaperOneInfo, ChapterMarkInfo chaperTwoInfo) {
        return !(chaperOneInfo.getChapterId() != chaperTwoInfo.getChapterId());
    }

    /**
     * Created lazily once and added to the content view. Later calls reuse it, even after a
     * rotation.
     */
    private BookmarkView ensureBookmarkView() {
        if (mBookmarkView == null) {
            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // Landscape uses 60% of the width and a third of the height, then passes the width as
            // the height. For a 2340x1080 display that gives 1404x360, with height 2340. Portrait
            // uses 80% and a quarter: 1080x2340 gives 864x585.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mBookmarkWidth = width * 60 / 100;
                mBookmarkHeight = height / 3;
                height = width;
            } else {
                mBookmarkWidth = width * 80 / 100;
                mBookmarkHeight = height / 4;
            }
            mBookmarkView = new BookmarkView(ReaderPageActivity.this, mBookmarkWidth, mBookmarkHeight,
                    width, height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mBookmarkView.getImgWidth(),
                    mBookmarkView.getImgHeight() <= height ? mBookmarkView.getImgHeight() : height);
            addContentView(mBookmarkView, params);
        }
        return mBookmarkView;
    }

    public void showBottomMenus() {

        if (isFinishing()) {
            return;
        }
        reportEvent("event_XB005");

        if (mToast != null) {
            mToast.cancel();
        }
        if (pageSwitcher != null) {
            pageSwitcher.onMenuShow();
        }
        getLocalBookAdvDialog().setMenuState(popupManager != null && popupManager.isShown(), mTopMenuFlag);
        if (RomUtils.isTargetRom() && pageSwitcher.getBookCore().getCurrentChapterInfo() != null) {
            getLocalBookAdvDialog().setChapterInfo(mShowChapterInfo, bookAuthorName,
                    CommonUtility.getPositionChapter(mChapterMarks, pageSwitcher.getBookCore().getCurrentChapterInfo().getTextOffset()) + 1);
        }

        createMenu().show();
        getReaderMenu2().show();

        if (InkScreenManager.getInstance().isInkScreenDevice()) {
            getInkScreenMenu().show();
        }

        getLocalBookAdvDialog().show();
    }

    public void hideMenus() {

        if (createMenu().isShowing()) {
            createMenu().cancel();
        }
        if (getReaderMenu2().isShowing()) {
            getReaderMenu2().cancel();
        }
        // The ink-screen menu is cancelled only on ink-screen devices, even if it is showing
        // elsewhere.
        if (getInkScreenMenu().isShowing()) {
            if (InkScreenManager.getInstance().isInkScreenDevice()) {
                getInkScreenMenu().cancel();
            }
        }
        // The dialog is cancelled only once bottomBar has been created.
        if (bottomBar != null && bottomBar.isShowing()) {
            getLocalBookAdvDialog().cancel();
        }
        if (getTopBarPopup().isShowing()) {
            getTopBarPopup().cancel();
        }
    }

    /**
     * A previous popup that is not dismissable is left showing, and popupManager is replaced
     * regardless.
     */
    private void showPanelType1() {
        if (popupManager != null && popupManager.isDismissable()) {
            popupManager.dismiss();
        }
        popupManager = TipFactory.createTip(1, this);
        popupManager.setTopDialog(bottomBar);
        popupManager.setActivationListener(dialogListener);
        popupManager.setNavigationBarLight();
        popupManager.show();
    }

    private void showPanelType14() {
        if (popupManager != null && popupManager.isDismissable()) {
            popupManager.dismiss();
        }
        popupManager = TipFactory.createTip(14, this);
        popupManager.setTopDialog(bottomBar);
        popupManager.setActivationListener(dialogListener);
        popupManager.setNavigationBarLight();
        popupManager.show();
    }

    private void showPanelType2() {
        if (popupManager != null && popupManager.isDismissable()) {
            popupManager.dismiss();
        }
        popupManager = TipFactory.createTip(2, this);
        popupManager.setTopDialog(bottomBar);
        popupManager.setActivationListener(dialogListener);
        popupManager.setNavigationBarLight();
        popupManager.show();
    }

    private void refreshAfterBookmark() {
        if (mBookmarkView != null && mBookmarkView.getVisibility() == View.VISIBLE) {
            mBookmarkView.hide();
            pageSwitcher.invalidate();
        }
        if (pageSwitcher != null) {
            pageSwitcher.getTopPage().getPageLayer().clearSelection();
            pageSwitcher.getTopPage().getPageLayer().refresh();
        }
    }

    private void dismissMenus() {
        getWindow().closeAllPanels();
        createMenu().dismiss();
        if (getReaderMenu2().isShowing()) {
            getReaderMenu2().dismiss();
        }
    }

    /**
     * isMarkNotInDb is read only once, when the dialog is first created.
     */
    public NightModeDialog getReaderMenu2() {
        if (nightModeDialog == null) {
            nightModeDialog = new NightModeDialog(this, isMarkNotInDb());
            nightModeDialog.setListener(new NightModeDialog.NightModeListener() {
                @Override
                public void onStyleChanged() {
                    ReaderPageActivity.this.applyThemeChange();
                }

                @Override
                public void onAddToShelf() {
                    ReaderPageActivity.this.onAddedToShelf();
                }
            });
        }
        return nightModeDialog;
    }

    /**
     * Setting addedToShelf makes a later exit finish without asking to add the book to the shelf.
     */
    public void onAddedToShelf() {
        isAddShelf = true;
        addedToShelf = true;
        MarkDbHandler.getInstance().saveMark(currentMark);
        reportCurrentMark();
        showToast("已加入书架");
    }

    /**
     * Brightness is applied before the page style, and the day/night state after it, so the
     * dark-mode flag matches CommonConfig.isNightMode.
     */
    public void applyThemeChange() {
        ScreenBrightnessUtils.apply(this);
        if (pageSwitcher != null) {
            pageSwitcher.applyStyle(CommonConfig.getStyle());
        }
        if (endPager != null) {
            endPager.onThemeChanged();
        }
        ScreenBrightnessUtils.setDayMode(this, !CommonConfig.isNightMode);
        DarkModeUtils.setNightMode(this, CommonConfig.isNightMode);
        if (menuDialog != null) {
            menuDialog.cancel();
        }
        // The page is unlocked and redrawn only once its layout is ready.
        if (pageSwitcher.getmPageContext().isLayoutReady()) {
            pageSwitcher.unlock();
            pageSwitcher.getTopPage().invalidate();
        }
        if (pageSwitcher != null && pageSwitcher.getmPageContext() != null) {
            pageSwitcher.getmPageContext().refreshContext();
        }
        if (pageBottomAdv != null) {
            pageBottomAdv.notifyAdShown();
        }
    }

    public InkScreenDialog getInkScreenMenu() {
        if (inkScreenDialog == null) {
            inkScreenDialog = new InkScreenDialog(this);
            inkScreenDialog.setListener(new InkScreenDialog.InkScreenTouchListener() {
                @Override
                public void onToggle() {
                    if (InkScreenManager.getInstance().isOpened()) {
                        Log.i("InkScreenManager", "close Ink Screen");
                        InkScreenManager.getInstance().close(ScreenUtils.getScreenInfo(ReaderPageActivity.this));
                        HashMap<String, String> data = new HashMap<>();
                        data.put("ext", "0");
                        if (getIntent() != null && getIntent().getParcelableExtra("com.qq.reader.mark") != null) {
                            data.put("bid", String.valueOf(((Mark) getIntent()
                                    .getParcelableExtra("com.qq.reader.mark")).getBookId()));
                        }
                        UserActionReporter.report("event_XB554", data);
                    } else {
                        Log.i("InkScreenManager", "open Ink Screen");
                        InkScreenManager.getInstance().open(ScreenUtils.getScreenInfo(ReaderPageActivity.this));
                        HashMap<String, String> dataIn = new HashMap<>();
                        dataIn.put("ext", "1");
                        if (getIntent() != null && getIntent().getParcelableExtra("com.qq.reader.mark") != null) {
                            dataIn.put("bid", String.valueOf(((Mark) getIntent()
                                    .getParcelableExtra("com.qq.reader.mark")).getBookId()));
                        }
                        UserActionReporter.report("event_XB554", dataIn);
                        UserActionReporter.report("event_XG012", null);
                    }
                    createMenu().cancel();
                    getReaderMenu2().dismiss();
                    inkScreenDialog.dismiss();
                }
            });
        }
        return inkScreenDialog;
    }

    /**
     * A null message is ignored. One toast instance with a 1500 duration is reused, with its text
     * replaced on each call.
     */
    @Override
    public void showToast(String msg) {
        if (msg == null)
            return;
        if (mToast == null) {
            mToast = ToastMaker.makeText(this, msg, 1500);
        }
        if (mToast != null) {
            mToast.setText(msg);
            mToast.show();
        }
    }

    private void toggleBookmark() {
        // Type 21 is for local books (chapterIndex 0) and 22 for any other value.
        int type = chapterIndex == 0 ? 21 : 22;

        Mark mark = pageSwitcher.getBookCore().createMark(type);
        if (mark == null) {
            showToast(CommonUtility.getStringById(StringRes.add_mark_failed));
            return;
        }

        // For local books the chapter id and offset come from the mark's start point. The next
        // lines cast the mark to UserMark.
        if (chapterIndex == 0) {
            int[] chapter = getChapterOffset(mark.getStartPoint(), false);
            ((UserMark) mark).setCurChapterId(chapter[0]);
            ((UserMark) mark).setChapterOffset(chapter[1]);
        }
        // This toggles the bookmark: an existing one is deleted, otherwise one is added with the
        // bookmark animation.
        if (MarkDbHandler.getInstance().isUserMarkExist((UserMark) mark)) {
            MarkDbHandler.getInstance().deleteUserMark((UserMark) mark);
            showToast(CommonUtility.getStringById(StringRes.mark_already_cancel));
        } else {
            MarkDbHandler.getInstance().addUserMark((UserMark) mark);
            ensureBookmarkView().showAnimation();
            /* 关闭菜单 */
            if (menuDialog != null) {
                menuDialog.cancel();
            }
        }
    }

    private void backFromMenu() {
        if (menuDialog != null) {
            menuDialog.cancel();
        }
        // isCommerce is false here, so the full exit path runs.
        requestExit(false);
    }

    private void showLayoutMenu() {
        if (menuDialog != null) {
            menuDialog.cancel();
        }
        openMenuPanel(1);
    }

    private void showMoreMenu() {
        if (menuDialog != null) {
            menuDialog.cancel();
        }
        openMenuPanel(10);
    }
}
