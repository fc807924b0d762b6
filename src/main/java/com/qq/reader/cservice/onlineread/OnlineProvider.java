/*
 * Loads chapters of an online book: navigation methods move the shared mark's fetch chapter, then
 * prefetch or getChapterFile start a worker or read the cache. Workers report through the
 * ReadCallback methods here, which drop the chapter from the in-flight set, ignore results that no
 * longer match the mark's book and fetch chapter, and forward the rest to the listener. A
 * successful load prefetches ahead in background, and a failed background load waits on WAIT_LOCK
 * and then retries once with prefetch disabled.
 */
package com.qq.reader.cservice.onlineread;

import android.content.Context;

import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.performance.PerformanceMonitor;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.core.utils.NetworkUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnlineProvider implements ReadCallback {

    /**
     * Zero-length array used only as a monitor: startTask and cancelWait notify it, and failed
     * background fetches wait on it.
     */
    public final static int[] WAIT_LOCK = new int[0];
    private Mark mark;
    private Context mContext;
    /**
     * Chapter ids with a worker in flight; a false add blocks a duplicate start, and each result
     * callback removes the id.
     */
    private Set<Integer> fetchingChapters;
    private ReadCallback listener = null;
    /**
     * Set by each failure; the next startTask consumes it and disables prefetch on its worker.
     */
    private volatile boolean retryPending = false;
    /**
     * Set by cancelWait and not cleared in this class, so afterwards every retry wait ends without
     * refetching.
     */
    private volatile boolean cancelled = false;

    public OnlineProvider(Context context, Mark mark) {
        this.mContext = context;
        this.mark = mark;
        fetchingChapters = Collections.synchronizedSet(new HashSet<Integer>());
    }

    public void setListener(ReadCallback listener) {
        this.listener = listener;
    }

    public boolean nextChapter() {
        mark.setFetchChapterId(mark.getCurChapterId() + 1);
        mark.setReadNext(true);
        return true;
    }

    /**
     * From chapter 5 the fetch id becomes 4; at chapter 1 or below it returns false and leaves the
     * mark as is.
     */
    public boolean previousChapter() {
        if (mark.getCurChapterId() > 1) {
            mark.setFetchChapterId(mark.getCurChapterId() - 1);
            mark.setReadNext(false);
            return true;
        } else {
            return false;
        }
    }

    public boolean currentChapter() {
        mark.setFetchChapterId(mark.getCurChapterId());
        return true;
    }

    public boolean jumpToChapter(int chapterId) {
        if (chapterId > 0) {
            mark.setFetchChapterId(chapterId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clones the mark so the worker keeps a snapshot while navigation changes the shared one.
     */
    public void prefetch() {
        if (fetchingChapters.add(mark.getFetchChapterId())) {
            startTask(mark.clone(), false, false);
        }
    }

    /**
     * Wakes any failed background fetch waiting on WAIT_LOCK after the worker starts, so a new
     * request cuts its 5 second wait short.
     */
    private void startTask(Mark task, boolean inBackground, boolean disablePrefetch) {
        PerformanceMonitor.getInstance().recordLoadStart();
        PerformanceMonitor.getInstance().recordFetchStart();
        OnlineWorker worker = new OnlineWorker(task);
        worker.setListener(this);
        worker.setInBackground(inBackground);
        if (disablePrefetch) {
            worker.disablePrefetch();
        }
        if (retryPending) {
            retryPending = false;
            worker.disablePrefetch();
        }
        worker.start();
        synchronized (WAIT_LOCK) {
            WAIT_LOCK.notifyAll();
        }
    }

    /**
     * Changes the given mark, so callers pass a clone. At chapter 3 of 10, a missing or empty
     * chapter 4 file is fetched; otherwise, if chapter 5 has no file, chapter 5 is fetched, in
     * background either way.
     */
    public void prefetchNext(Mark task) {
        if (task.getCurChapterId() < task.getTotalChapterCount()) {
            task.setFetchChapterId(task.getCurChapterId() + 1);
            File nextFile = ReaderCacheFiles.getChapterFile(task);
            if (nextFile == null || !nextFile.exists() || nextFile.length() <= 0) {
                if (fetchingChapters.add(task.getFetchChapterId())) {
                    startTask(task, true, false);
                }
            } else if (!isNextChapterCached(task)) {
                if (task.getCurChapterId() + 2 <= task.getTotalChapterCount()) {
                    task.setFetchChapterId(task.getCurChapterId() + 2);
                }
                if (fetchingChapters.add(task.getFetchChapterId())) {
                    startTask(task, true, false);
                }
            }
        }
    }

    /**
     * Checks the chapter two ahead for an existing file, not its size; past the last chapter it
     * returns false.
     */
    public boolean isNextChapterCached(Mark task) {
        int nextNextId = task.getCurChapterId() + 2;
        if (nextNextId > task.getTotalChapterCount()) {
            return false;
        }
        String filePath = ReaderCacheFiles.getChapterFilePathById(task.getBookId(), nextNextId);
        return filePath != null && new File(filePath).exists();
    }

    /**
     * Failure path; a missing result counts as error -1. A no-space failure on a foreground worker
     * with prefetch on clears old cache and, if that works, refetches in background without
     * telling the listener.
     */
    @Override
    public void onReadResultTask(Mark task, ReadOnline.ReadOnlineResult result, OnlineWorker worker) {
        fetchingChapters.remove(task.getFetchChapterId());
        retryPending = true;
        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
        int errorCode = result != null ? result.getFailCode() : -1;
        if (errorCode == OnlineErrorHelper.FAIL_NO_SPACE
                && networkAvailable
                && worker != null
                && !worker.isPrefetchDisabled()
                && !worker.isInBackground()
                && worker.clearOldCache()
                && fetchingChapters.add(task.getFetchChapterId())) {
            startTask(task, true, true);
            return;
        }
        // Forwards the shared mark rather than the task, and only while the task matches its book
        // and fetch chapter.
        if (mark.getBookId() == task.getBookId() && mark.getFetchChapterId() == task.getFetchChapterId() && listener != null) {
            listener.onReadResultTask(mark, result, worker);
        }
        // Other background failures block this thread up to 5000 ms, then refetch unless
        // cancelled; the refetch has prefetch disabled, so its own failure skips this branch and
        // retries stop at one.
        if (errorCode != OnlineErrorHelper.FAIL_NO_SPACE
                && networkAvailable
                && worker != null
                && !worker.isPrefetchDisabled()
                && worker.isInBackground()) {
            synchronized (WAIT_LOCK) {
                try {
                    WAIT_LOCK.wait(5000);
                } catch (Exception e) {
                    Log.printErrStackTrace("OnlineProvider", e, null, null);
                    e.printStackTrace();
                }
            }
            if (cancelled) {
                return;
            }
            if (fetchingChapters.add(task.getFetchChapterId())) {
                startTask(task, true, true);
            }
        }
    }

    public void cancelWait() {
        synchronized (WAIT_LOCK) {
            cancelled = true;
            WAIT_LOCK.notifyAll();
        }
    }

    /**
     * Ignored unless the task matches the mark's book and fetch chapter. With the help-pay flag
     * set, coupon type 2 copies autoPay into autoCoupon, type 1 copies nothing and any other type
     * copies it into autoPay, on both task and mark.
     */
    @Override
    public void onTaskFinished(Mark task, OnlineWorker worker) {
        fetchingChapters.remove(task.getFetchChapterId());
        if (mark.getBookId() == task.getBookId() && mark.getFetchChapterId() == task.getFetchChapterId()) {
            // Only the task's current chapter moves to the fetched one; the mark gets just the
            // coupon fields.
            task.setCurChapterId(task.getFetchChapterId());
            task.setChapterName(task.getChapterName());
            mark.setCouponName(task.getCouponName());
            mark.setCouponId(task.getCouponId());
            mark.setCouponType(task.getCouponType());
            Log.i("autopay", "getBookSucces  tag.getCouponId()=" + task.getCouponId());
            Log.i("autopay", "getBookSucces  OnlinePayOption.autoPay=" + OnlinePayOption.autoPay);
            if (task.isTsHelpPay()) {
                if (task.getCouponType() == 2) {
                    task.setAutoCoupon(OnlinePayOption.autoPay);
                    mark.setAutoCoupon(OnlinePayOption.autoPay);
                    Log.i("autopay", "getBookSucces  tag.setAutoCoupon mCurTag.setAutoCoupon =" + OnlinePayOption.autoPay);
                } else if (task.getCouponType() != 1) {
                    task.setAutoPay(OnlinePayOption.autoPay);
                    mark.setAutoPay(OnlinePayOption.autoPay);
                    Log.i("autopay", "getBookSucces  tag.setAutoPay mCurTag.setAutoPay=" + OnlinePayOption.autoPay);
                }
                task.setTsHelpPay(false);
                Log.i("autopay", "getBookSucces  tag.setTsHelpPay(false)");
            }
            task.setTsHelpPay(false);
            if (listener != null) {
                listener.onTaskFinished(task, worker);
            }
            // A clone keeps prefetchNext's fetch id change off the task just given to the
            // listener.
            prefetchNext(task.clone());
        }
    }

    @Override
    public void onNeedVipOrPay(Mark task, ReadOnline.ReadOnlineResult result) {
        fetchingChapters.remove(task.getFetchChapterId());
        // Coupon fields reach the mark only when a listener is set, since the copy sits inside
        // that check.
        if (mark.getBookId() == task.getBookId() && mark.getFetchChapterId() == task.getFetchChapterId()) {
            if (listener != null) {
                mark.setCouponName(task.getCouponName());
                mark.setCouponId(task.getCouponId());
                mark.setCouponType(task.getCouponType());
                Log.i("autopay", "getBookNeedVIPOrPay  tag.getCouponId()=" + task.getCouponId());
                listener.onNeedVipOrPay(mark, result);
            }
        }
    }

    @Override
    public void onReadResult(Mark task, ReadOnline.ReadOnlineResult result) {
        fetchingChapters.remove(task.getFetchChapterId());
        if (mark.getBookId() == task.getBookId() && mark.getFetchChapterId() == task.getFetchChapterId() && listener != null) {
            listener.onReadResult(mark, result);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * -10, -11 and -12 move to the next, previous and current chapter, and anything else is a
     * chapter id; returns null if the move is refused, such as -11 at chapter 1 or id 0.
     */
    public File getChapterFile(int chapterId) {
        boolean success;
        switch (chapterId) {
            case -10:
                success = nextChapter();
                break;
            case -11:
                success = previousChapter();
                break;
            case -12:
                success = currentChapter();
                break;
            default:
                success = jumpToChapter(chapterId);
                break;
        }
        return success ? ReaderCacheFiles.getChapterFile(mark) : null;
    }

    public Mark getMark() {
        return mark;
    }

    /**
     * Results in flight are then checked against the new mark, so ones for the old book or chapter
     * are not forwarded.
     */
    public void setMark(Mark mark) {
        this.mark = mark;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onError(String msg) {
        if (listener != null) {
            listener.onError(msg);
        }
    }

    @Override
    public void onMarkLoaded(Mark mark) {
        if (listener != null) {
            listener.onMarkLoaded(mark);
        }
    }

    @Override
    public void onFilesLoaded(List<ReadOnline.ReadOnlineFile> fileList) {
        if (listener != null) {
            listener.onFilesLoaded(fileList);
        }
    }
}
