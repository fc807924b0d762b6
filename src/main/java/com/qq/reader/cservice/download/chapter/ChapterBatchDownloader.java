/*
 * Runs a chapter purchase and the download that follows it as ReaderTaskManager IO tasks.
 * buyChapters calls pay, reports through the listener by result code, and on success calls
 * startDownload. startDownload copies the list given to setDownloadChapters, not the bought ids,
 * so that list must be set before buying. download fetches the copy in runs of RUN_SIZE, blocks
 * between runs while paused, then sends one local broadcast and calls onBatchEnd. downloadChapters
 * is guarded by this object, and paused by pauseLock.
 */
package com.qq.reader.cservice.download.chapter;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.bookhandle.buy.chapter.ChapterPayResult;
import com.qq.reader.bookhandle.buy.db.BuyInfoManager;
import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.bookhandle.util.NumberUtil;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.http.HttpRequester;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.cservice.onlineread.OnlineWorker;
import com.qq.reader.cservice.onlineread.ReadCallbackAdapter;
import com.qq.reader.cservice.onlineread.RequestParams;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * Buys and downloads the chapters chosen in a batch download screen. Buying asks the server
 * (ServerUrls.doBuyChaptersUrl) and reports to the listener; the chapters are then fetched in
 * runs with the online-read request (OnlineWorker in batch mode) and stored where the reader
 * reads them. The end of the download is told with the local broadcasts
 * "com.qq.reader.chapter.DownloadSucess" (with the ids that arrived) and
 * "com.qq.reader.chapter.DownloadFailed", both carrying the book id.
 */
public class ChapterBatchDownloader {
    private static final String TAG = "ChapterBatchDownloader";
    public static final String ACTION_SUCCESS = "com.qq.reader.chapter.DownloadSucess";
    public static final String ACTION_FAILED = "com.qq.reader.chapter.DownloadFailed";
    /**
     * Extras carried by both broadcasts: the book id as a long, and the list of chapter ids that
     * arrived, which may be empty.
     */
    public static final String EXTRA_BOOK_ID = "com.qq.reader.mark.bid";
    public static final String EXTRA_CHAPTER_IDS = "com.qq.reader.chapter.ids";
    /** Chapters fetched with one request. */
    private static final int RUN_SIZE = 20;

    private final Mark mark;
    private final Context context;
    /**
     * Volatile because the screen sets it and task threads read it. Each use copies it into a
     * local before the null check, so a change in between cannot null the call.
     */
    private volatile ChapterBatchDownloadListener listener;
    private final List<Integer> downloadChapters = new ArrayList<Integer>();
    private final Object pauseLock = new Object();
    /**
     * Guarded by pauseLock; waitWhilePaused blocks while it is true.
     */
    private boolean paused;

    public ChapterBatchDownloader(Mark mark, Context context) {
        this.mark = mark;
        // The application context is what the database, the workers and the broadcasts all use.
        this.context = context.getApplicationContext();
    }

    public void setListener(ChapterBatchDownloadListener listener) {
        this.listener = listener;
    }

    /** The chapters startDownload fetches. */
    public synchronized void setDownloadChapters(List<Integer> chapterIds) {
        // Replaces the whole list. null leaves it empty, and an empty list makes the download
        // report failure.
        downloadChapters.clear();
        if (chapterIds != null) {
            downloadChapters.addAll(chapterIds);
        }
    }

    /** Holds the download after the run under way (the screen went to the background). */
    public void pause() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            // Wakes a task blocked in waitWhilePaused so it starts its next run.
            pauseLock.notifyAll();
        }
    }

    /**
     * Buys the chapters for price coins; when bought, the chosen chapters are downloaded.
     *
     * @param useNewUserBenefit the new-user voucher may pay part of it
     * @param limitBook         the book is one of the limited offers (mark type 4)
     */
    public void buyChapters(final List<Integer> chapterIds, final int price, final boolean useNewUserBenefit,
                            final boolean limitBook) {
        // Copied so that later changes to the caller's list do not reach the task.
        final List<Integer> ids = new ArrayList<Integer>(chapterIds);
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                ChapterPayResult result = pay(ids, price, useNewUserBenefit, limitBook);
                ChapterBatchDownloadListener l = listener;
                // CODE_OK leads on to the download. Not signed in and balance short count as a
                // cancel. Any other code, including the -1 from a network error, is a failure.
                if (result.getCode() == ChapterPayResult.CODE_OK) {
                    if (l != null) {
                        l.onChapterPaySuccess(result);
                    }
                    startDownload();
                } else if (result.getCode() == ChapterPayResult.CODE_NOT_LOGIN
                        || result.getCode() == ChapterPayResult.CODE_BALANCE_SHORT) {
                    if (l != null) {
                        l.onChapterPayCancel(result);
                    }
                } else if (l != null) {
                    l.onChapterPayFailed(result);
                }
            }
        });
    }

    private ChapterPayResult pay(List<Integer> ids, int price, boolean useNewUserBenefit, boolean limitBook) {
        long bookId = mark.getBookId();
        // Example with bookId 5, price 30, the voucher used and not a limited offer:
        // bid=5&cids=<composed ids>&price=30&useBenefit=1&limit=0.
        String url = ServerUrls.doBuyChaptersUrl + "bid=" + bookId + "&cids=" + CommonUtility.composeBuyChapters(ids)
                + "&price=" + price + "&useBenefit=" + (useNewUserBenefit ? 1 : 0) + "&limit=" + (limitBook ? 1 : 0);
        Response response = null;
        try {
            HashMap<String, String> headers = RequestParams.buildRequestParams("batch_download");
            response = HttpRequester.get(url, headers);
            // A missing "code" gives -1. The response is closed in the finally block on both
            // outcomes.
            JSONObject json = new JSONObject(response.body().string());
            ChapterPayResult result = new ChapterPayResult(bookId, json.optInt("code", -1), json.optString("msg"));
            result.setPayedChapters(NumberUtil.parseIntList(json.optString("cids")));
            List<Integer> needBuy = NumberUtil.parseIntList(json.optString("needBuy"));
            if (result.getCode() != 0 && (needBuy == null || needBuy.isEmpty())) {
                // not bought: all of them are still to buy
                needBuy = ids;
            }
            result.setNeedBuyChapters(needBuy);
            // Without "cost", the asked price stands as the real cost; without "chargeUrl", it is
            // null.
            result.setRealCost(json.optInt("cost", price));
            result.setChargeUrl(json.optString("chargeUrl", null));
            // Chapters the server names as paid are recorded locally right away, even when the
            // overall code is not 0.
            if (!result.getPayedChapters().isEmpty()) {
                BuyInfoManager.getInstance(context).saveBoughtChapters(String.valueOf(bookId), result.getPayedChapters());
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, "buy chapters of " + bookId + ": " + e);
            ChapterPayResult result = new ChapterPayResult(bookId, -1, "购买失败，请检查网络后重试");
            result.setNeedBuyChapters(ids);
            result.setRealCost(price);
            return result;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /** Downloads the chosen chapters (those the user may read) on the task threads. */
    public void startDownload() {
        final List<Integer> ids;
        // Copied under the same lock as setDownloadChapters, so the task works on a fixed list.
        synchronized (this) {
            ids = new ArrayList<Integer>(downloadChapters);
        }
        ChapterBatchDownloadListener l = listener;
        if (l != null) {
            // Called on the calling thread before the task is queued; on the purchase path, that
            // is the purchase task's thread.
            l.onChargeRequested();
        }
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                download(ids);
            }
        });
    }

    private void download(List<Integer> ids) {
        final ArrayList<Integer> arrived = new ArrayList<Integer>();
        // An empty list never enters the loop and reports failure with no chapters.
        boolean failed = ids.isEmpty();
        // Example: 45 ids make the runs [0,20), [20,40) and [40,45), so three requests.
        for (int start = 0; start < ids.size(); start += RUN_SIZE) {
            waitWhilePaused();
            List<Integer> run = ids.subList(start, Math.min(ids.size(), start + RUN_SIZE));
            // A one-element array so the anonymous callback can set it. It stays false unless
            // onFilesLoaded is called.
            final boolean[] ok = {false};
            // Each run gets its own clone of the mark.
            OnlineWorker worker = new OnlineWorker(mark.clone());
            worker.setBatchDownload(true);
            worker.setChapterIds(run);
            worker.setListener(new ReadCallbackAdapter() {
                @Override
                public void onFilesLoaded(List<ReadOnline.ReadOnlineFile> files) {
                    for (ReadOnline.ReadOnlineFile file : files) {
                        arrived.add(file.getChapterId());
                    }
                    ok[0] = true;
                }

                @Override
                public Context getContext() {
                    return context;
                }
            });
            // runs the request on this task's thread
            worker.run();
            // One failed run marks the whole batch failed, but later runs still go ahead and their
            // chapters still count as arrived.
            if (!ok[0]) {
                failed = true;
            }
        }
        // The broadcast goes out before onBatchEnd is called.
        Intent intent = new Intent(failed ? ACTION_FAILED : ACTION_SUCCESS);
        intent.putExtra(EXTRA_BOOK_ID, mark.getBookId());
        intent.putIntegerArrayListExtra(EXTRA_CHAPTER_IDS, arrived);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ChapterBatchDownloadListener l = listener;
        if (l != null) {
            l.onBatchEnd();
        }
    }

    private void waitWhilePaused() {
        // Checked only before each run, so a pause lets the current run finish. The loop waits
        // again after a wake-up if paused is still true. An interrupt ends the wait, and the next
        // run proceeds.
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
