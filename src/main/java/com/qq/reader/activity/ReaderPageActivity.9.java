package com.qq.reader.activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.adv.AdLogicCallback;
import com.qq.reader.bookhandle.buy.batch.BatchBuyHelper;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.core.widget.ToastMaker;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.module.bookchapter.download.ChapterDownloader;
import com.qq.reader.module.readerpagetask.ReaderPageTaskManager;
import com.qq.reader.module.readpage.PageFooter;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.service.login.LoginHelper;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.view.LoginLoadingDialog;
import com.tencent.mars.xlog.Log;
import org.json.JSONObject;

public class ReaderPageActivity extends ReaderBaseActivity {
    public static boolean batDownloadShown;
    private PageFooter pageFooter;
    IBook book;
    private LoginLoadingDialog chapterDownloadDialog;
    OnlineChapterLoader bookChapterHandler;
    private ChapterDownloader bookChapterTask;
    private boolean activityStarted;
    OnlineProvider onlineReader;
    public ReaderPageSwither pageSwitcher;
    private ReaderPageTaskManager readerPageTask;
    private boolean hardCoverLoginStarted;
    private boolean batDownloadRequested;

    public boolean handleBookDownload(final Mark mark)
    {
        if(mark.getDownloadUrl() != null && mark.getDownloadUrl().length() != 0)
        {
            try
            {
                long l = mark.getBookId();
                DownloadBookTask downloadbooktask = mark.getDownloadTask();
                // The channel lookup key is the book id as a decimal string, e.g. id 123 becomes
                // "123".
                downloadbooktask.setNetChannel(ChannelConfig.getChannelInfo((new StringBuilder()).append("").append(mark.getBookId()).toString()));
                AppModuleRouter.downloadBook(downloadbooktask, this, true);
                // The current book's path is stored under this book id once the download has been
                // handed off.
                com.qq.reader.bookhandle.db.handle.MarkDbHandler.getInstance().recordBookPath(l, book.getBookPath());
                return true;
            }
            catch(Exception exception)
            {
                Log.printErrStackTrace("ReaderPageActivity", exception, null, null);
                Log.e("ONLINE", (new StringBuilder()).append("downLoadWholeBook NumberFormatException : ").append(exception.toString()).toString());
                return false;
            }
        }
        // Without a download URL the book must be fetched chapter by chapter, which needs a
        // logged-in user; the login task retries this same method only when the login result is 1.
        if(!LoginHelper.isLogin(getApplicationContext()))
        {
            mLoginNextTask = new LoginTask() {

                @Override
                public void doTask(int i1)
                {
                    if(i1 == 1)
                        handleBookDownload(mark);
                }
            };
            startLogin();
            return true;
        }
        if(bookChapterHandler == null)
            bookChapterHandler = new OnlineChapterLoader(getApplicationContext(), mark.clone());
        bookChapterHandler.setHandler(mHandler);
        int i = bookChapterHandler.startLoad();
        // startLoad returns -2 when loading continues asynchronously; finishLoad runs only for a
        // synchronous result, and the -2 path shows a loading indicator and reports true instead.
        if(i != -2)
            bookChapterHandler.finishLoad();
        if(i != -2)
        {
            // Codes 0 and 1 start a download by book id, 2 and 3 open the batch download screen, 4
            // shows a download error toast; any other code reports false.
            switch(i)
            {
            case 0: // '\0'
            case 1: // '\001'
                startDownloadTask((new StringBuilder()).append("").append(mark.getBookId()).toString());
                return true;

            case 2: // '\002'
            case 3: // '\003'
                requestBatDownload(mark);
                return true;

            case 4: // '\004'
                ToastMaker.makeText(this, com.qq.reader.readengine.R.string.online_download_error, 0).show();
                return false;

            default:
                return false;
            }
        } else
        {
            showMusicFeedLoading();
            return true;
        }
    }

    public void goUnLockChapter()
    {
        AppModuleRouter.loadAd(this, onlineReader.getMark().getBookId(), onlineReader.getMark().getCurChapterId(), new AdLogicCallback() {

            @Override
            public void onAdLogicSuccess(Object obj)
            {
                parseUnlockResult((String)obj);
            }

            // A response code of 0 means the chapter was unlocked and sends 200220; any other code
            // sends 200221 with the server message as obj.
            public void parseUnlockResult(String s1)
            {
                Log.d("ReaderPageActivity", (new StringBuilder()).append("goUnLockChapter onAdLogicSuccess  \n ").append(s1).toString());
                try
                {
                    JSONObject jsonobject = new JSONObject(s1);
                    int i = jsonobject.optInt("code");
                    String s2 = jsonobject.optString("message");
                    Message message = Message.obtain();
                    if(i == 0)
                        message.what = 200220;
                    else
                    {
                        message.what = 200221;
                        message.obj = s2;
                    }
                    // The handler may already be null, in which case the result is dropped.
                    if(mHandler != null)
                        mHandler.sendMessage(message);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                    Log.e("ReaderPageActivity", (new StringBuilder()).append("goUnLockChapter: ").append(exception.getMessage()).toString());
                    if(mHandler != null)
                        mHandler.sendEmptyMessage(200221);
                }
            }

            @Override
            public void onAdLogicError(int i, Exception exception)
            {
                Log.e("ReaderPageActivity", (new StringBuilder()).append("goUnLockChapter: ").append(exception.getMessage()).toString());
                if(mHandler != null)
                    mHandler.sendEmptyMessage(200221);
            }

        }
);
    }

    public void openCurrentBook(String s1)
    {
        showBatDownloadDialog(onlineReader.getMark(), s1);
    }

    public void requestBatDownload(Mark mark)
    {
        showBatDownloadDialog(mark, null);
    }

    public void showBatDownloadDialog(Mark mark, String from_jump)
    {
        setBusy(true);
        batDownloadRequested = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.qq.reader.mark", mark);
        boolean flag;
        try
        {
            // Any failure while reading the pay info is treated as chapter-pay, so the flag
            // defaults to true.
            flag = pageSwitcher.getBookCore().getBookInput().getPayInfo().isChapterPay();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            flag = true;
        }
        Log.d("ReaderPage", (new StringBuilder()).append(" !isChapterPay ").append(!flag).append(" isFree ").append(mark.isFree()).append(" isBookPayed ").append(mark.isBookPayed()).append(" !isBatchBuyDiscountEnable ").append(!AppConfig.readConfig.batchBuyDiscountEnable).toString());
        int batchBuyStatus = BatchBuyHelper.queryBatchBuyStatus(mark.getBookId());
        // A null source is recorded as the top dialog of the reader page.
        if(from_jump == null)
            from_jump = "reader_page_topdialog";
        // Set before navigation, so the static flag stays true even when routing throws below.
        batDownloadShown = true;
        // The discounted batch-buy popup is used only for a paid, unbought book with a nonzero
        // batch-buy status and the discount switch on; a missing loader or missing online info
        // counts as allowing batch buy.
        if(batchBuyStatus != 0 && !mark.isFree() && !mark.isBookPayed() && AppConfig.readConfig.batchBuyDiscountEnable && (bookChapterHandler == null || bookChapterHandler.getOnlineInfo() == null || bookChapterHandler.getOnlineInfo().getBatchBuyFlag() != 0))
        {
            bundle.putString("from_jump", from_jump);
            bundle.putInt("BAT_BUY_START_CHAPTER", mark.getCurChapterId());
            try
            {
                ARouter.getInstance().build("/readerengine/batDownloadPopup").with(bundle)
                        .withTransition(com.qq.reader.readengine.R.anim.slide_in_bottom, com.qq.reader.readengine.R.anim.slide_out_top)
                        .navigation(this);
            }
            catch(Exception exception1)
            {
                exception1.printStackTrace();
            }
        } else
        {
            bundle.putString("from_jump", from_jump);
            try
            {
                ARouter.getInstance().build("/readerengine/batDownload").with(bundle)
                        .withTransition(com.qq.reader.readengine.R.anim.slide_in_right, com.qq.reader.readengine.R.anim.slide_out_left)
                        .navigation(this);
            }
            catch(Exception exception2)
            {
                exception2.printStackTrace();
            }
        }
        // Marked as started even if navigation failed, because routing exceptions are only
        // printed.
        activityStarted = true;
    }

    public boolean downloadHardCoverBook(final Mark mark)
    {
        // Returns true without doing anything while a download dialog or a fragment tagged
        // "dialog" is already showing, so repeated taps start no second download.
        if(chapterDownloadDialog != null && chapterDownloadDialog.isShowing())
        {
            Log.e("ReaderPage", "downLoadHardCoverBook-> return1");
            return true;
        }
        try
        {
            if(getSupportFragmentManager().findFragmentByTag("dialog") != null)
            {
                Log.e("ReaderPage", "downLoadHardCoverBook-> return2");
                return true;
            }
        }
        catch(Exception exception)
        {
            Log.printErrStackTrace("ReaderPageActivity", exception, null, null);
            exception.printStackTrace();
        }
        Log.e("ReaderPage", "downLoadHardCoverBook->");
        if(TextUtils.isEmpty(mark.getDownloadUrl()))
        {
            if(!LoginHelper.isLogin(getApplicationContext()))
            {
                // Only one login attempt is launched per activity; the flag is never reset here,
                // so a later call while still logged out returns true without prompting again.
                if(hardCoverLoginStarted)
                    return true;
                mLoginNextTask = new LoginTask() {
                    @Override
                    public void doTask(int i)
                    {
                        if(i == 1)
                            downloadHardCoverBook(mark);
                    }
                };
                startLogin();
                hardCoverLoginStarted = true;
                return true;
            }
            if(bookChapterTask == null)
                bookChapterTask = new ChapterDownloader(getApplicationContext(), mark);
            bookChapterTask.setHandler(mHandler);
            int i = bookChapterTask.startLoad();
            if(i != -2)
                bookChapterTask.finishLoad();
            if(i != -2)
            {
                // Only result 1 starts the download; other synchronous results, including 0,
                // report false.
                if(i != 1)
                    return false;
                startDownloadTask((new StringBuilder()).append("").append(mark.getBookId()).toString());
                return true;
            }
            showMusicFeedLoading();
            return true;
        }
        long bookId = mark.getBookId();
        String s2 = mark.getBookShortName();
        // Builds a fresh task from the mark's fields rather than reusing mark.getDownloadTask() as
        // handleBookDownload does.
        DownloadBookTask downloadbooktask = new DownloadBookTask(bookId, s2, mark.getAuthor(), mark.getDownloadUrl(), mark.getImageURI(), 0, "qteb", 1, -1L);
        downloadbooktask.setmDiscount(mark.getDiscount());
        downloadbooktask.setmDiscountEndtime(mark.getLimitFreeEndTime());
        downloadbooktask.setmDownloadInfo(mark.getDownloadInfo());
        downloadbooktask.setNetChannel(ChannelConfig.getChannelInfo(String.valueOf(bookId)));
        AppModuleRouter.downloadBook(downloadbooktask, this, true);
        com.qq.reader.bookhandle.db.handle.MarkDbHandler.getInstance().recordBookPath(bookId, book.getBookPath());
        return true;
    }

    /**
     * Marks may arrive from background threads; opening always happens on the UI thread.
     */
    public void openMarkOnUiThread(final Mark mark) {
        runOnUiThread(() -> openMarkInternal(mark));
    }

    private void openMarkInternal(Mark mark) {
        // With a reader already open, the chapter to fetch is the mark's current chapter and the
        // open mark is flagged to read next; otherwise -12 is passed as the chapter id.
        if (onlineReader != null) {
            mark.setFetchChapterId(mark.getCurChapterId());
            onlineReader.getMark().setReadNext(true);
            readOnlineChapter(mark, mark.getCurChapterId());
        } else {
            readOnlineChapter(mark, -12);
        }
    }

}
