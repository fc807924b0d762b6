/*
 * Runs one online chapter fetch on its own thread for the book described by a Mark, and reports
 * progress and results to a ReadCallback. run() may first redeem a per-chapter or whole-book
 * coupon. It then picks a server address and posts an encrypted JSON body built by
 * buildRequestContent and buildChapterRange. The reply is parsed with ReadOnline.parse, downloaded
 * chapter files are moved into place, and the listener is notified. Failures at each stage become
 * a ReadOnlineResult carrying a fail code, delivered through reportResult, plus user-action
 * statistics keyed by foreground, batch or background-retry mode. The listener and flags must be
 * set before start(), because run() stops at once when there is no listener context.
 */
package com.qq.reader.cservice.onlineread;

import android.content.Context;
import android.os.Build;

import com.qq.reader.bookhandle.chapter.cache.ChapterFileCache;
import com.qq.reader.bookhandle.common.exception.OnlineReadException;
import com.qq.reader.bookhandle.common.exception.OnlineReadExceptionReporter;
import com.qq.reader.bookhandle.common.ip.IpRecord;
import com.qq.reader.bookhandle.common.ip.OnlineIpProvider;
import com.qq.reader.bookhandle.online.PayPageAdv;
import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.bookhandle.util.ParamEncryptor;
import com.qq.reader.netconfig.AppBuildInfo;
import com.qq.reader.common.env.EnvironmentVariables;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.performance.PerformanceMonitor;
import com.qq.reader.common.monitor.performance.online.OnlineReadTracker;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.http.HttpRequester;
import com.qq.reader.core.http.HttpStreamUtils;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.entity.EncryptKVBean;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.businessconfig.AdRuleLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Each instance performs a single fetch; the fields below configure it and are read by run() on
 * the worker thread.
 */
public class OnlineWorker extends Thread {
    private Mark mark = null;
    private String userAccount;
    private String userNick;
    private volatile boolean cancelled = false;
    private ReadCallback listener = null;
    private int retryCount = 0;
    /**
     * Explicit chapter ids: sent as the scids value in batch mode, and attached to parse and
     * exception results so the listener can match a result to its request.
     */
    private List<Integer> chapterIds = new ArrayList();
    /**
     * These three flags only choose the request shape and the statistics keys: foreground means
     * neither background nor batch, and background retry means background with prefetch disabled.
     */
    private boolean inBackground = false;
    private boolean batchDownload = false;
    private boolean prefetchDisabled = false;
    private boolean enabled = true;
    /**
     * Set in run() to the address of the server chosen for the current request.
     */
    private String downloadToken = null;

    public OnlineWorker(Mark mark) {
        this.mark = mark;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public void setBatchDownload(boolean batchDownload) {
        this.batchDownload = batchDownload;
    }

    public boolean isInBackground() {
        return this.inBackground;
    }

    public void disablePrefetch() {
        this.prefetchDisabled = true;
    }

    public boolean isPrefetchDisabled() {
        return this.prefetchDisabled;
    }


    /**
     * Copies the ids in, so later changes to the caller's list do not alter this worker's request.
     */
    public void setChapterIds(List<Integer> list) {
        this.chapterIds.clear();
        this.chapterIds.addAll(list);
    }

    /**
     * Returns a fresh copy, so callers cannot modify the worker's own list.
     */
    public ArrayList<Integer> getChapterIds() {
        ArrayList<Integer> arrayList = new ArrayList();
        arrayList.addAll(this.chapterIds);
        return arrayList;
    }

    /**
     * Example: inBackground=false and batchDownload=false gives true; either flag set gives false.
     */
    private boolean isForeground() {
        return (this.inBackground || this.batchDownload) ? false : true;
    }

    /**
     * True only for a background worker whose prefetch was disabled; such runs are counted under
     * the background-retry key instead of online_conn.
     */
    private boolean isBackgroundRetry() {
        return this.inBackground && this.prefetchDisabled;
    }

    @Override
    public void run() {
        OnlineReadTracker.getInstance().start();
        Context context;
        if (this.listener != null) {
            context = this.listener.getContext();
        } else {
            context = null;
        }
        // selectIp and every notification need the listener's context, so without it the worker
        // ends here and reports nothing.
        if (context == null) {
            return;
        }

        ("" + EnvironmentVariables.getLogFlag()).equals("0");
        new HashMap<>();
        UserAccount user = BaseLoginManager.Companion.getLoginUser();
        user.getUserId();
        // Account and nickname are kept for the exception records built by the failure paths.
        userNick = user.getNickName();
        userAccount = user.getAccount();

        // Built once from this book's channel info and reused for both coupon calls and the
        // pay-page advert request.
        HashMap<String, String> headers = RequestParams.buildRequestParams(ChannelConfig.getChannelInfo("" + this.mark.getBookId()));
        Log.d("online", "bid " + this.mark.getBookId() + "  " + ChannelConfig.getChannelInfo("" + this.mark.getBookId()));

        Log.i("autopay", "OnlineWorker  tag.isTsHelpPay()=" + this.mark.isTsHelpPay() + " tag.getAutoPay()=" + this.mark.getAutoPay() + " tag.isAutoCoupon()=" + this.mark.isAutoCoupon() + " tag.getCouponId()=" + this.mark.getCouponId() + " tag.getCouponType()=" + this.mark.getCouponType());
        boolean couponBought;
        // Per-chapter coupon path: a positive coupon id of type 2 with the helper-pay flag set,
        // outside batch download.
        if (this.mark.getCouponId() > 0L && this.mark.getCouponType() == 2 && this.mark.isTsHelpPay() && !this.batchDownload) {
            Log.d("OnlineWorker", "===coupon/buyChapter");
            InputStream couponStream = null;
            String couponUrl = null;
            boolean connected = false;
            try {
                couponUrl = ServerUrls.BASE_URL + "coupon/buyChapter?instId=" + this.mark.getCouponId() + "&bookId=" + this.mark.getBookId() + "&chapterId=" + this.mark.getFetchChapterId();
                couponStream = HttpRequester.requestWithHeaders(couponUrl, headers).body().byteStream();
                // an exception from here on happened after the connection was made
                connected = true;
                String content = HttpStreamUtils.readString(couponStream);
                int optInt = new JSONObject(content).optInt("code");
                Log.d("OnlineWorker", "===coupon/buyChapter code=" + optInt + " url=" + couponUrl);
                Log.i("OnlineWorker", "===coupon/buyChapter code=" + optInt + " bookId=" + this.mark.getBookId() + "chapterId=" + this.mark.getFetchChapterId());
                // Codes 0 and 1 both count as a successful redemption; any other code is reported
                // and run() returns without fetching the chapter.
                if (optInt == 0 || optInt == 1) {
                    this.mark.setAutoCoupon(OnlinePayOption.autoPay);
                } else {
                    String errorMessage;
                    ReadOnline.ReadOnlineResult readOnlineResult = new ReadOnline.ReadOnlineResult();
                    // Only -1, -2, -3 and -5 get a message; other failure codes are reported with
                    // an empty message.
                    if (optInt == -1) {
                        errorMessage = "未登录";
                    } else if (optInt == -2) {
                        errorMessage = "系统错误";
                    } else if (optInt == -3) {
                        errorMessage = "书ID错误或章节ID错误";
                    } else if (optInt == -5) {
                        errorMessage = "券不存在或类型错误";
                    } else {
                        errorMessage = "";
                    }
                    readOnlineResult.setErrorMsg(errorMessage);
                    readOnlineResult.setFailCode(optInt);
                    Log.e("OnlineWorker", "coupon/buyChapter failCode : " + optInt + " errorMsg : " + errorMessage);
                    reportResult(readOnlineResult);
                    return;
                }
            } catch (Exception e) {
                Log.printErrStackTrace("OnlineWorker", e, null, null);
                reportFailure(e, couponUrl, connected);
                e.printStackTrace();
            } finally {
                // Closed in finally so the stream is released on both the return and the exception
                // paths.
                if (couponStream != null) {
                    try {
                        couponStream.close();
                    } catch (IOException e) {
                        Log.printErrStackTrace("OnlineWorker", e, null, null);
                        e.printStackTrace();
                    }
                }
            }
            // true makes buildRequestContent leave out the autocoupon and autopay flags, and with
            // them the prefetch range.
            couponBought = true;
        } else if (this.mark.getCouponId() <= 0L || this.mark.getCouponType() != 1 || !this.mark.isTsHelpPay() || this.batchDownload) {
            couponBought = false;
        } else {
            Log.d("OnlineWorker", "===coupon/buyBook");
            InputStream couponStream = null;
            String couponUrl = null;
            boolean connected = false;
            try {
                couponUrl = ServerUrls.BASE_URL + "coupon/buyBook?instId=" + this.mark.getCouponId() + "&bookId=" + this.mark.getBookId();
                couponStream = HttpRequester.requestWithHeaders(couponUrl, headers).body().byteStream();
                connected = true;
                String content = HttpStreamUtils.readString(couponStream);
                JSONObject jsonObject = new JSONObject(content);
                int optInt = jsonObject.optInt("code");
                Log.d("OnlineWorker", "===coupon/buyBook code=" + optInt + " url=" + couponUrl);
                Log.i("OnlineWorker", "===coupon/buyBook code=" + optInt + " bookId=" + this.mark.getBookId());
                // Unlike the per-chapter path, only code 0 counts as success here.
                if (optInt != 0) {
                    ReadOnline.ReadOnlineResult readOnlineResult = new ReadOnline.ReadOnlineResult();
                    String errorMessage = "";
                    if (optInt == -1) {
                        errorMessage = "未登录";
                    } else if (optInt == -2) {
                        errorMessage = "系统错误";
                    } else if (optInt == -3) {
                        errorMessage = "书ID错误";
                    } else if (optInt == -5) {
                        errorMessage = "券不存在或类型错误";
                    } else if (optInt == -7) {
                        errorMessage = "书无法限免";
                    }
                    readOnlineResult.setErrorMsg(errorMessage);
                    readOnlineResult.setFailCode(optInt);
                    Log.e("OnlineWorker", "coupon/buyBook failCode : " + optInt + " errorMsg : " + errorMessage);
                    reportResult(readOnlineResult);
                    return;
                }
                // On success the days count is shown through the listener's onError, and the three
                // pay flags are cleared on the shared mark so later requests for this book stop
                // asking for automatic payment.
                notifyMessage("本书已开启限免，时间为" + jsonObject.optInt("days") + "天，抓紧阅读哦");
                this.mark.setTsHelpPay(false);
                this.mark.setAutoCoupon(false);
                this.mark.setAutoPay(false);
            } catch (Exception e) {
                Log.printErrStackTrace("OnlineWorker", e, null, null);
                reportFailure(e, couponUrl, connected);
                e.printStackTrace();
            } finally {
                if (couponStream != null) {
                    try {
                        couponStream.close();
                    } catch (IOException e) {
                        Log.printErrStackTrace("OnlineWorker", e, null, null);
                        e.printStackTrace();
                    }
                }
            }
            couponBought = true;
        }

        InputStream stream = null;
        IpRecord ipRecord = null;
        String url = null;
        boolean connected = false;
        try {
            // The chosen record also decides the prefetch width (Wi-Fi or not) in
            // buildChapterRange, and it is passed to resetFailCount or recordFailure depending on
            // the outcome.
            ipRecord = OnlineIpProvider.getInstance().selectIp(context);
            this.downloadToken = ipRecord.getIpAddress();
            url = ServerUrls.READ_ONLINE_URL;
            long startTime = System.currentTimeMillis();
            Response response = HttpRequester.requestWithBody(url, buildRequestContent(context, couponBought, ipRecord), false, "POST", null, null, null, null);
            // Set only after a response arrives; the failure path reports online_conn_first only
            // when this stayed false.
            connected = true;
            OnlineIpProvider.getInstance().resetFailCount(ipRecord);
            long connectCost = System.currentTimeMillis() - startTime;
            // First-connection latency is recorded only for interactive fetches, not batch or
            // background-retry ones.
            if (!this.batchDownload && !isBackgroundRetry()) {
                UserActionReporter.onUserAction("online_conn_first", true, connectCost, 0L, null, true, false);
            }
            stream = response.body().byteStream();

            PerformanceMonitor.getInstance().onResponseReceived();
            // Ensures the book directory exists before ReadOnline.parse, which receives the mark
            // and yields the destination files that saveChapters later moves.
            FileUtils2.createDir(new File(this.mark.getFileDir()));

            // Captured before parsing so that a larger total afterwards triggers
            // notifyBookUpdated; for example 120 before and 123 after notifies.
            int totalChapterCount = this.mark.getTotalChapterCount();
            ReadOnline.ReadOnlineResult readOnlineResult = ReadOnline.parse(stream, this.mark);
            readOnlineResult.setChapterIds(this.chapterIds);
            Log.i("OnlineWorker", "OnlineWorker code : " + readOnlineResult.getCode() + " bid : " + this.mark.getBookId() + " cids : " + (String) null + " isVip : " + readOnlineResult.getVipStatus() + " needPay : " + readOnlineResult.isNeedPay() + " discount : " + readOnlineResult.getDiscount() + " balance : " + readOnlineResult.getBalance() + " balance_free : " + readOnlineResult.getFreeBalance());
            // Total cost measured from before the request, so it includes connection, download and
            // parsing.
            long cost = System.currentTimeMillis() - startTime;
            String chapterName = readOnlineResult.getChapterName();
            int vipStatus = readOnlineResult.getVipStatus();
            int code = readOnlineResult.getCode();
            if (stream != null) {
                // Closed early and nulled so the finally block does not close it a second time.
                stream.close();
                stream = null;
            }

            boolean failed;
            // Code 0 with no files is passed to reportResult; with files, the chapter name is
            // stored, the files are moved into place, and the listener gets onTaskFinished and
            // then onFilesLoaded.
            if (code == 0) {
                List files = readOnlineResult.getFiles();
                if (files == null || files.size() == 0) {
                    failed = false;
                    reportResult(readOnlineResult);
                } else {
                    failed = false;
                    Log.i("OnlineWorker", "chapter from " + ((ReadOnline.ReadOnlineFile) files.get(0)).getChapterId() + " size " + files.size());
                    this.mark.setChapterName(chapterName);
                    // saveChapters throws when a file cannot be moved, sending control to the
                    // catch block instead of announcing missing chapters.
                    if (saveChapters(readOnlineResult, this.mark)) {
                        notifyStart();
                        notifyChaptersReady(files);
                    }
                }
                // Reached for every code-0 result; a vip status of 1 triggers the listener's
                // onFinish.
                handleRetryCode(vipStatus);
            } else {
                failed = false;
                // A paid chapter is not counted as a failure: advert data for the pay page is
                // fetched and the result goes to onNeedVipOrPay.
                if (readOnlineResult.isNeedPay()) {
                    readOnlineResult.setPayPageAdv(com.qq.reader.bookhandle.online.OnlineWorker.fetchPayPageAdv(headers, Long.valueOf(readOnlineResult.getBid()).longValue()));
                    // The free-vip end time and current time are read from static PayPageAdv
                    // fields after the advert request.
                    readOnlineResult.setVipFreeEndTime(PayPageAdv.vipFreeEndTime);
                    readOnlineResult.setCurrentTime(PayPageAdv.currentTime);
                    notifySuccess(readOnlineResult);
                } else if (code == -11 || code == -3) {
                    notifyFailure(readOnlineResult);
                } else if (code == -1) {
                    reportResult(readOnlineResult);
                    failed = true;
                } else {
                    reportResult(readOnlineResult);
                    failed = true;
                }
            }

            OnlineReadTracker.getInstance().end(failed ? "failed" : "success");
            // Book-update notice is skipped when the run failed.
            if (!failed && totalChapterCount < this.mark.getTotalChapterCount()) {
                notifyBookUpdated();
            }
            // Example: a background worker with prefetch disabled and no batch flag logs
            // online_conn_all and online_conn_background_retry, but not online_conn or
            // online_conn_foreground.
            if (this.batchDownload) {
                UserActionReporter.onUserAction("online_batdownload", true, cost, 0L, null, true, false);
            } else {
                if (!isBackgroundRetry()) {
                    UserActionReporter.onUserAction("online_conn", true, cost, 0L, null, true, false);
                }
                UserActionReporter.onUserAction("online_conn_all", true, cost, 0L, null, true, false);
            }
            if (isForeground()) {
                UserActionReporter.onUserAction("online_conn_foreground", true, cost, 0L, null, true, false);
            }
            if (isBackgroundRetry()) {
                UserActionReporter.onUserAction("online_conn_background_retry", true, cost, 0L, null, true, false);
            }
        } catch (Throwable th) {
            OnlineReadTracker.getInstance().end("failed");
            Log.printErrStackTrace("OnlineWorker", th, null, null);
            Map hashMap = new HashMap();
            hashMap.put("Exception", th.toString() + " || " + th.getMessage());
            hashMap.put("url", url);
            hashMap.put("conn", String.valueOf(connected));
            int failCode = OnlineErrorHelper.getFailCode(th);
            hashMap.put("param_FailCode", "" + failCode);
            // A no-space failure skips all statistics, but the exception record and the failure
            // result are still sent.
            if (failCode != OnlineErrorHelper.FAIL_NO_SPACE) {
                if (!this.batchDownload) {
                    if (!isBackgroundRetry()) {
                        UserActionReporter.onUserAction("online_conn", false, 0L, 0L, hashMap, true, false);
                    }
                    // online_conn_all failure is logged for foreground workers and for any worker
                    // with prefetch disabled.
                    if (!isInBackground() || isPrefetchDisabled()) {
                        UserActionReporter.onUserAction("online_conn_all", false, 0L, 0L, hashMap, true, false);
                    }
                } else {
                    UserActionReporter.onUserAction("online_batdownload", false, 0L, 0L, hashMap, true, false);
                }
                // A first-connection failure is counted only when no response was ever received.
                if (!connected && !this.batchDownload && !isBackgroundRetry()) {
                    UserActionReporter.onUserAction("online_conn_first", false, 0L, 0L, hashMap, true, false);
                }
                if (isForeground()) {
                    UserActionReporter.onUserAction("online_conn_foreground", false, 0L, 0L, hashMap, true, false);
                }
                if (isBackgroundRetry()) {
                    UserActionReporter.onUserAction("online_conn_background_retry", false, 0L, 0L, hashMap, true, false);
                }
            }
            OnlineReadException onlineReadException = new OnlineReadException();
            onlineReadException.setException(th.toString()).setTime(System.currentTimeMillis()).setType("online_read").setAccount(this.userAccount).setBookInfo(ReaderCacheFiles.buildRequestUrl(this.mark, null)).setUrl(url);
            OnlineReadExceptionReporter.getInstance().report(onlineReadException);
            ReadOnline.ReadOnlineResult readOnlineResult = new ReadOnline.ReadOnlineResult();
            readOnlineResult.setChapterIds(this.chapterIds);
            readOnlineResult.setErrorMsg(OnlineErrorHelper.getFailMessage(th, failCode));
            readOnlineResult.setFailCode(failCode);
            Log.e("OnlineWorker", "OnlineWorker failCode : " + failCode + " errorMsg : " + OnlineErrorHelper.getFailMessage(th, failCode));
            reportResult(readOnlineResult);
            // Marks the server as failed so that OnlineIpProvider can take this into account on
            // later selections.
            OnlineIpProvider.getInstance().recordFailure(ipRecord);
            th.printStackTrace();
        } finally {
            // Reached with an open stream only when an exception happened before the early close.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.printErrStackTrace("OnlineWorker", e, null, null);
                }
            }
            try {
                if (Build.VERSION.SDK != null) {
                    Integer.valueOf(Build.VERSION.SDK).intValue();
                }
            } catch (Exception e) {
                Log.printErrStackTrace("OnlineWorker", e, null, null);
            }
        }
    }

    /**
     * Failure reporting for the coupon requests: the same statistics, exception record and result
     * path as the catch block in run(), except that online_conn_all is not logged and the nickname
     * is added to the record.
     */
    public void reportFailure(Exception exception, String url, boolean connected) {
        Map hashMap = new HashMap();
        hashMap.put("Exception", exception.toString() + " || " + exception.getMessage());
        hashMap.put("url", url);
        hashMap.put("conn", String.valueOf(connected));
        int failCode = OnlineErrorHelper.getFailCode(exception);
        hashMap.put("param_FailCode", "" + failCode);
        if (failCode != OnlineErrorHelper.FAIL_NO_SPACE) {
            if (this.batchDownload) {
                UserActionReporter.onUserAction("online_batdownload", false, 0, 0, hashMap, true, false);
            } else if (!isBackgroundRetry()) {
                UserActionReporter.onUserAction("online_conn", false, 0, 0, hashMap, true, false);
            }
            // Connection failures are counted as first-connection failures only when the coupon
            // request never got a response.
            if (!connected && !this.batchDownload && !isBackgroundRetry()) {
                UserActionReporter.onUserAction("online_conn_first", false, 0, 0, hashMap, true, false);
            }
            if (isForeground()) {
                UserActionReporter.onUserAction("online_conn_foreground", false, 0, 0, hashMap, true, false);
            }
            if (isBackgroundRetry()) {
                UserActionReporter.onUserAction("online_conn_background_retry", false, 0, 0, hashMap, true, false);
            }
        }
        OnlineReadException onlineReadException = new OnlineReadException();
        // Book info comes from ReaderCacheFiles.buildRequestUrl for this mark.
        OnlineReadException record = onlineReadException.setException(exception.toString()).setTime(System.currentTimeMillis()).setType("online_read").setAccount(this.userAccount).setNickName(this.userNick).setBookInfo(ReaderCacheFiles.buildRequestUrl(this.mark, null));
        record.setUrl(url);
        OnlineReadExceptionReporter.getInstance().report(onlineReadException);
        ReadOnline.ReadOnlineResult readOnlineResult = new ReadOnline.ReadOnlineResult();
        readOnlineResult.setChapterIds(this.chapterIds);
        readOnlineResult.setErrorMsg(OnlineErrorHelper.getFailMessage(exception, failCode));
        readOnlineResult.setFailCode(failCode);
        Log.e("OnlineWorker", "OnlineWorker failCode : " + failCode + " errorMsg : " + OnlineErrorHelper.getFailMessage(exception, failCode));
        // The result carries the fail code and message, and reaches the listener through
        // onReadResultTask.
        reportResult(readOnlineResult);
    }

    /**
     * Deletes cached chapter files from fetch-8 to fetch-2, clamped to 1, and returns true only if
     * free external storage grew. Example: fetch 10 deletes chapters 2 to 8; fetch 2 deletes only
     * chapter 1; fetch 1 or no mark returns false.
     */
    boolean clearOldCache() {
        if (this.mark == null || this.mark.getFetchChapterId() <= 1) {
            return false;
        }
        int chapterId = Math.max(1, this.mark.getFetchChapterId() - 8);
        int lastChapterId = Math.max(1, this.mark.getFetchChapterId() - 2);
        long externalAvailableBytes = SysDeviceUtils.getExternalAvailableBytes();
        while (chapterId <= lastChapterId) {
            FileUtils2.deleteFile(new File(ReaderCacheFiles.getChapterFilePathById(this.mark.getBookId(), chapterId)));
            chapterId++;
        }
        if (SysDeviceUtils.getExternalAvailableBytes() > externalAvailableBytes) {
            return true;
        }
        return false;
    }

    /**
     * Passes the mark and this worker to the listener's onTaskFinished; run() calls it after the
     * chapters are saved and before onFilesLoaded.
     */
    public void notifyStart() {
        if (this.listener != null) {
            this.listener.onTaskFinished(this.mark, this);
        }
    }

    /**
     * Listener exceptions are caught here so that a callback error is not routed into run()'s
     * failure reporting.
     */
    public void notifyBookUpdated() {
        try {
            if (this.listener != null) {
                this.listener.onMarkLoaded(this.mark);
            }
        } catch (Throwable th) {
            Log.printErrStackTrace("OnlineWorker", th, null, null);
            th.printStackTrace();
        }
    }

    /**
     * Catches callback errors for the same reason, since this call runs inside run()'s try block.
     */
    public void notifyChaptersReady(List<ReadOnline.ReadOnlineFile> list) {
        try {
            if (this.listener != null) {
                this.listener.onFilesLoaded(list);
            }
        } catch (Throwable th) {
            Log.printErrStackTrace("OnlineWorker", th, null, null);
            th.printStackTrace();
        }
    }

    /**
     * Not guarded, so an exception from onNeedVipOrPay reaches run()'s catch block and is reported
     * as a failed read.
     */
    public void notifySuccess(ReadOnline.ReadOnlineResult readOnlineResult) {
        if (this.listener != null) {
            this.listener.onNeedVipOrPay(this.mark, readOnlineResult);
        }
    }

    /**
     * Also unguarded; an exception from onReadResult is reported as a failed read.
     */
    public void notifyFailure(ReadOnline.ReadOnlineResult readOnlineResult) {
        if (this.listener != null) {
            this.listener.onReadResult(this.mark, readOnlineResult);
        }
    }

    /**
     * Dereferences the listener without a check; it relies on run() having already returned when
     * the listener is null.
     */
    public void handleRetryCode(int i) {
        if (i == 1) {
            this.listener.onFinish();
        }
    }

    /**
     * Delivers the result to onReadResultTask together with this worker, so the listener can tell
     * which fetch finished.
     */
    public void notifyResultWithWorker(ReadOnline.ReadOnlineResult readOnlineResult, OnlineWorker onlineWorker) {
        if (this.listener != null) {
            this.listener.onReadResultTask(this.mark, readOnlineResult, this);
        }
    }

    /**
     * Routes plain text through the listener's onError; the limited-free success message also uses
     * it.
     */
    public void notifyMessage(String message) {
        if (this.listener != null) {
            this.listener.onError(message);
        }
    }

    /**
     * This is static and synchronized, so chapter moves from concurrent workers are serialized
     * across all books. A chapter that cannot be moved into place throws, so the read fails
     * instead of reporting a chapter that is not there; otherwise the method returns true.
     */
    private static synchronized boolean saveChapters(ReadOnline.ReadOnlineResult readOnlineResult, Mark mark) throws IOException {
        // Entries without a destination file are skipped and are not registered with
        // ChapterFileCache.
        for (ReadOnline.ReadOnlineFile readOnlineFile : readOnlineResult.getFiles()) {
            String zipFileName = mark.getZipFileName(readOnlineFile.getChapterId());
            File file = new File(zipFileName);
            File destFile = readOnlineFile.getDestFile();
            if (destFile != null) {
                // The parsed file is renamed to the chapter path given by the mark, and the cache
                // is told only after the move succeeds.
                if (!destFile.renameTo(file)) {
                    throw new java.io.FileNotFoundException("cannot move chapter to " + zipFileName);
                }
                ChapterFileCache.onChapterSaved(mark, readOnlineFile.getChapterId());
            }
        }
        return true;
    }



    /**
     * Single route for empty, error and coupon-failure results, so they all reach
     * onReadResultTask.
     */
    private void reportResult(ReadOnline.ReadOnlineResult readOnlineResult) {
        notifyResultWithWorker(readOnlineResult, this);
    }

    /**
     * Must be called before start(); run() reads the listener's context first and returns when it
     * is missing.
     */
    public void setListener(ReadCallback readCallback) {
        this.listener = readCallback;
    }

    /**
     * z is couponBought from run(). The plain JSON is encrypted by ParamEncryptor and sent as a
     * JSON object holding encryptKey and encryptValue. On any exception an empty string is
     * returned, and run() still posts it.
     */
    private String buildRequestContent(Context context, boolean z, IpRecord ipRecord) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("bookId", this.mark.getBookId());
            jSONObject.put("c_platform", AppBuildInfo.PLATFORM);
            jSONObject.put("usepreview", 1);
            jSONObject.put("type", 0);
            jSONObject.put("tafauth", 1);
            jSONObject.put("time", System.currentTimeMillis());
            jSONObject.put("sex", CommonConfig.getWebUserLike());
            jSONObject.put("id", SysDeviceUtils.getImei());
            // Becomes true when an autocoupon or autopay flag is added; buildChapterRange then
            // requests only the fetch chapter.
            boolean z2 = false;
            if (this.batchDownload) {
                jSONObject.put("batchDownload", 1);
            } else {
                jSONObject.put("batchDownload", 0);
            }
            // Auto-coupon is requested only for type-2 coupons outside batch mode, and only when
            // no coupon was redeemed earlier in this run.
            if (this.mark.isAutoCoupon() && this.mark.getCouponType() == 2 && !this.batchDownload && !z) {
                Log.i("autopay", "OnlineWorker  &autocoupon=1");
                jSONObject.put("autocoupon", 1);
                z2 = true;
            }
            // Auto-pay is requested when either the auto-pay or helper-pay flag is set, unless a
            // coupon was just redeemed.
            if ((this.mark.getAutoPay() || this.mark.isTsHelpPay()) && !z) {
                Log.i("autopay", "OnlineWorker  &autopay=1");
                jSONObject.put("autopay", 1);
                z2 = true;
            }
            jSONObject.put("scids", buildChapterRange(ipRecord, z2));
            boolean hasReadAdRule = false;
            // readAdType is added only when the RomUtils ROM check passes and AdRuleLoader returns
            // a rule for that id.
            if (RomUtils.isOppo() && AdRuleLoader.getRule(27L) != null) {
                hasReadAdRule = true;
            }
            if (hasReadAdRule) {
                jSONObject.put("readAdType", 1);
            }
            String originContent = jSONObject.toString();
            EncryptKVBean encryptParams = ParamEncryptor.encryptParams(originContent);
            JSONObject encryptJson = new JSONObject();
            encryptJson.put("encryptKey", encryptParams.getEncryptKey());
            encryptJson.put("encryptValue", encryptParams.getEncryptValue());
            String encryptContent = encryptJson.toString();
            Log.d("OnlineWorker", "getRequestContent originContent: " + originContent);
            Log.d("OnlineWorker", "getRequestContent encryptContent: " + encryptContent);
            // The unencrypted body is also written to the crash-report log.
            BuglyLog.i("OnlineWorker", "getRequestContent originContent: " + originContent);
            return encryptContent;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the "scids" value. A batch download sends the explicit chapter id list. Otherwise it
     * sends the fetch chapter, widened to a prefetch range only when the book is not an ad book, no
     * auto-pay or auto-coupon flag was sent, and prefetch is not disabled.
     */
    private String buildChapterRange(IpRecord ipRecord, boolean z) {
        // Examples for fetch chapter 10: Wi-Fi gives "10-15" and other networks give "10-13". For
        // fetch chapter 1, Wi-Fi gives "1-6" and other networks give "1". Disabled prefetch, an ad
        // book, or z set gives the single id "10".
        if (!this.batchDownload) {
            StringBuffer chapterRangeBuffer = new StringBuffer();
            chapterRangeBuffer.append(this.mark.getFetchChapterId());
            if (!AppModuleRouter.isCurrentAdBook(BaseApplication.Companion.getInstance()) && !z) {
                if (!ipRecord.isWifi()) {
                    if (this.mark.getFetchChapterId() > 1 && !this.prefetchDisabled) {
                        chapterRangeBuffer.append("-");
                        chapterRangeBuffer.append(this.mark.getFetchChapterId() + 3);
                    }
                } else if (!this.prefetchDisabled) {
                    chapterRangeBuffer.append("-");
                    chapterRangeBuffer.append(this.mark.getFetchChapterId() + 5);
                }
            }
            return chapterRangeBuffer.toString();
        }
        // Batch mode ignores the fetch chapter and sends the formatted chapterIds list instead.
        return CommonUtility.composeBuyChapters(this.chapterIds);
    }
}
