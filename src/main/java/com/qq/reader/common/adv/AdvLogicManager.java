/*
 * Decides, for the book and chapter being read, whether each kind of in-reading ad may show, and
 * passes ad-related server requests through to callbacks. Each ad kind's book-type list and the
 * layout settings arrive through requestExternalAdvData from AdRuleLoader. Bought chapter ids come
 * from QueryChapterBuyInfoTask or addBoughtChapter, and setters push in the current chapter and
 * Mark. Every isShow*Ad check except the pay-preview one first rejects a bought chapter and then
 * calls isBookTypeMatched, which derives a numeric book type from the Mark and looks it up in that
 * kind's list. resetBookAdState must run before another book is bound, because bookId is only
 * taken while it is -1.
 */
package com.qq.reader.common.adv;

import android.content.Context;

import com.qq.reader.adv.AdLogicCallback;
import com.qq.reader.adv.AdLogicManager;
import com.qq.reader.adv.AdvDataListener;
import com.qq.reader.bookhandle.buy.db.BuyInfoManager;
import com.qq.reader.bookhandle.util.NumberUtil;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.readertask.protocol.AdUnlockChapterTask;
import com.qq.reader.common.readertask.protocol.CheckObtainNumTask;
import com.qq.reader.common.readertask.protocol.GetAdvRewardTask;
import com.qq.reader.common.readertask.protocol.GetVideoAdvPlayTimesTask;
import com.qq.reader.common.readertask.protocol.ObtainAppAdvRecordNum;
import com.qq.reader.common.readertask.protocol.QueryChapterBuyInfoTask;
import com.qq.reader.common.readertask.protocol.SendVideoAdvPlayTimesTask;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.businessconfig.AdRuleLoader;
import com.ixlefen.adsdk.businessconfig.bean.AdBusinessRule;
import com.ixlefen.adsdk.businessconfig.callback.AdRuleCallback;
import com.ixlefen.adsdk.settings.AdSettings;
import com.ixlefen.cooperate.adsdk.interfaces.CompleteCallback;
import com.ixlefen.cooperate.adsdk.manager.AdManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告商业逻辑管理类
 *
 */
public class AdvLogicManager extends AdLogicManager {

    /**
     * 能够显示段落广告的书籍列表
     */
    private int[] paragraphBookTypes;
    /**
     * 能够显示插页广告的书籍列表
     */
    private int[] insertPageBookTypes;
    /**
     * 能够显示章首广告的书籍列表
     */
    private int[] chapterFirstBookTypes;
    /**
     * 能够显示章尾广告的书籍列表
     */
    private int[] chapterEndBookTypes;
    /**
     * 能够显示付费页广告的书籍列表
     */
    private int[] payPreviewBookTypes;
    /**
     * 能够显示固底广告的书籍列表
     */
    private int[] bottomBookTypes;
    /**
     * -1 means no book is bound yet; addBoughtChapter and loadChapterBuyInfo only set bookId while it
     * is still -1, and resetBookAdState puts it back to -1.
     */
    private long bookId = -1;
    /**
     * Set through setFreeBook; when true, isBookTypeMatched picks type 3 unless the book is the
     * current ad book.
     */
    private boolean freeBook;

    /**
     * Index of the chapter being shown, set by setChapterIndex. Each isShow*Ad check compares it with
     * the bought chapter ids, so -1 matches no bought chapter.
     */
    private int chapterIndex = -1;
    /**
     * 已购买的章节id集合(已购买的章节广告不显示)
     */
    private List<Integer> boughtChapterIds;
    /**
     * Book being read. While it is null every type check returns false, and its hard-cover flag,
     * discount, type and name decide the book type.
     */
    private Mark mark;

    /**
     * 从服务器端获取当前书籍购买信息的标志
     */
    private boolean buyInfoLoaded;

    /**
     * Holds no state of its own; fields fill in later through setChapterIndex, setCurrentMark,
     * fetchBoughtChapters and requestExternalAdvData.
     */
    @Deprecated
    public AdvLogicManager() {
    }

    /**
     * Empty: the context is not used and nothing here needs setup.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Asks the server for the reward of the ad position. Every failure reaches the callback as code
     * -1 with the exception.
     */
    @Override
    public void getAdvReward(final long adPositionId, final AdLogicCallback<String> callback) {

        // The response string reaches the callback unparsed.
        final GetAdvRewardTask task = new GetAdvRewardTask(adPositionId, new ReaderProtocolTaskListener() {

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                callback.onAdLogicSuccess(response);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                callback.onAdLogicError(-1, e);
            }
        });


        // Returns once the task is queued; the answer comes only through the callback.
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * Reads how many times the video ad of the position has been played. The raw JSON goes to the
     * callback, and errors arrive as code -1.
     */
    public void requestVideoAdvPlayTimes(final long adPositionId, final AdLogicCallback<String> callback) {
        GetVideoAdvPlayTimesTask task = new GetVideoAdvPlayTimesTask(adPositionId, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String jsonStr, long contentLength) {
                callback.onAdLogicSuccess(jsonStr);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception exception) {
                callback.onAdLogicError(-1, exception);
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * Reports a new absolute play count for the video ad of the position. This sends a total, not
     * an increment.
     */
    public void sendVideoAdvPlayTimes(final long adPositionId, int times, final AdLogicCallback<String> callback) {
        SendVideoAdvPlayTimesTask task = new SendVideoAdvPlayTimesTask(adPositionId, times, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String jsonStr, long contentLength) {
                callback.onAdLogicSuccess(jsonStr);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception exception) {
                callback.onAdLogicError(-1, exception);
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * Reads the current count, then reports count plus one. For example, a reply of {"num":4}
     * leads to sending 5, and a reply without num counts as 0 and sends 1. A send reply with code
     * 0 or -1 reaches the caller as success with null; any other code, or unparsable JSON, becomes
     * error -1 with no exception.
     */
    @Override
    public void increaseVideoAdvPlayTimes(final long adPositionId, final AdLogicCallback<String> callback) {
        requestVideoAdvPlayTimes(adPositionId, new AdLogicCallback<String>() {
            @Override
            public void onAdLogicSuccess(String timesJson) {
                try {
                    int times = new JSONObject(timesJson)
                            .optInt("num");
                    // The send request starts only inside the read request's success path, so for
                    // one call the two never overlap.
                    sendVideoAdvPlayTimes(adPositionId, times + 1, new AdLogicCallback<String>() {
                        @Override
                        public void onAdLogicSuccess(String response) {
                            try {
                                if (new JSONObject(response).optInt("code") == 0 || new JSONObject(response).optInt("code") == -1) {
                                    callback.onAdLogicSuccess(null);
                                } else {
                                    callback.onAdLogicError(-1, null);
                                }
                            } catch (JSONException e) {
                                callback.onAdLogicError(-1, null);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLogicError(int code, Exception e) {
                            // Errors from the send step keep their own code, while errors from the
                            // read step below are always reported as -1.
                            callback.onAdLogicError(code, e);
                        }
                    });

                } catch (JSONException e) {
                    callback.onAdLogicError(-1, e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLogicError(int code, Exception e) {
                callback.onAdLogicError(-1, e);
            }
        });

    }

    /**
     * Asks the server through CheckObtainNumTask whether the reward can be obtained. The response
     * goes to the callback unchanged.
     */
    @Override
    public void checkObtainNum(long positionId, int type, final AdLogicCallback<String> callback) {
        CheckObtainNumTask task = new CheckObtainNumTask(positionId, type, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                callback.onAdLogicSuccess(response);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                callback.onAdLogicError(-1, e);
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * Asks the server, through AdUnlockChapterTask, to unlock chapters of the book from chapterId
     * on after an ad.
     */
    @Override
    public void unlockChapterByAd(long bookId, long chapterId, final AdLogicCallback<String> callback) {
        AdUnlockChapterTask task = new AdUnlockChapterTask(bookId, chapterId, new ReaderProtocolTaskListener() {

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                callback.onAdLogicSuccess(response);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                callback.onAdLogicError(-1, e);
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * It returns false for a bought chapter and otherwise depends on the book-type rules. The
     * other isShow*Ad checks share this pattern with their own type list.
     */
    @Override
    public boolean isShowParagraphAd() {
        // Comparing chapterIndex with each Integer unboxes it, so a null element throws; the catch
        // swallows that and the type check alone decides.
        try {
            if (boughtChapterIds != null && boughtChapterIds.size() > 0) {
                for (Integer boughtChapterId : boughtChapterIds) {
                    if (chapterIndex == boughtChapterId) {
                        Log.d("AdvDebug", "isShowParagraphAd已购买章节序号:" + boughtChapterId);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isBookTypeMatched(paragraphBookTypes);
    }

    @Override
    public boolean isShowInsertPageAd() {
        // Logs the whole bought list before running the same per-chapter check as
        // isShowParagraphAd.
        if (boughtChapterIds != null && boughtChapterIds.size() > 0) {
            Log.d("AdvDebug", "isShowParagraphAd  已购买章节:" + Arrays.toString(boughtChapterIds.toArray()));
        }
        try {
            if (boughtChapterIds != null && boughtChapterIds.size() > 0) {
                for (Integer boughtChapterId : boughtChapterIds) {
                    if (chapterIndex == boughtChapterId) {
                        Log.d("AdvDebug", "isShowInsertPageAd 已购买章节序号:" + boughtChapterId);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isBookTypeMatched(insertPageBookTypes);
    }

    /**
     * The result is logged.
     */
    @Override
    public boolean isShowBottomPageAd() {
        try {
            if (boughtChapterIds != null && boughtChapterIds.size() > 0) {
                for (Integer boughtChapterId : boughtChapterIds) {
                    if (chapterIndex == boughtChapterId) {
                        Log.d("AdvDebug", "isShowBottomPageAd 已购买章节序号:" + boughtChapterId);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
        }
        boolean isShow = isBookTypeMatched(bottomBookTypes);
        Log.d("AdvDebug", "isShowBottomPageAd isShow: " + isShow);
        return isShow;
    }

    @Override
    public boolean isShowChapterFirstAd() {
        try {
            if (boughtChapterIds != null && boughtChapterIds.size() > 0) {
                for (Integer boughtChapterId : boughtChapterIds) {
                    if (chapterIndex == boughtChapterId) {
                        Log.d("AdvDebug", "isShowChapterFirstAd 已购买章节序号:" + boughtChapterId);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isBookTypeMatched(chapterFirstBookTypes);
    }

    /**
     * The getCurBookMaxFreeChapters result is not used.
     */
    @Override
    public boolean isShowChapterEndAd() {
        AdSettings.getCurBookMaxFreeChapters();
        try {
            if (boughtChapterIds != null && boughtChapterIds.size() > 0) {
                for (Integer boughtChapterId : boughtChapterIds) {
                    if (chapterIndex == boughtChapterId) {
                        Log.d("AdvDebug", "isShowChapterEndAd已购买章节序号:" + boughtChapterId);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isBookTypeMatched(chapterEndBookTypes);
    }

    /**
     * Bought chapters are not excluded here.
     */
    @Override
    public boolean isShowPayPreviewAd() {
        return isBookTypeMatched(payPreviewBookTypes);
    }

    @Override
    public boolean isCurrentAdBook() {
        // Reads the shared ad settings rather than this object's state; the same call makes a book
        // type 1 in isBookTypeMatched.
        return AdSettings.isCurIsAdBook();
    }

    @Override
    public void fetchBoughtChapters(long bookId) {
        //拉取已购买章节
        loadChapterBuyInfo(bookId);
    }

    /**
     * The long id is narrowed to int before it is stored, so values outside int range wrap.
     * Duplicates are kept, but the checks only test membership. The bookId given here binds the
     * manager only when no book is bound yet.
     */
    @Override
    public void addBoughtChapter(long chapterUuid, long bookId) {
        if (boughtChapterIds == null) {
            // A copy-on-write list lets the isShow*Ad loops iterate while a buy-info reply clears
            // and refills it without a ConcurrentModificationException.
            boughtChapterIds = new CopyOnWriteArrayList<>();
        }

        if (this.bookId == -1) {
            this.bookId = bookId;
        }
        Log.i("OnlineWorker", "chapter from 增加的购买章节 chapterUUid =="
                + chapterUuid);
        boughtChapterIds.add((int) chapterUuid);
    }

    @Override
    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    /**
     * Fetches the bought chapter ids and mirrors them into the database. buyInfoLoaded stays false
     * until a code-0 reply for the bound book arrives, and while it is false, types 2 and 5 show no ads.
     */
    private void loadChapterBuyInfo(final long bookId) {
        // If another book is still bound, it is kept. Replies for this bookId then fail the
        // equality checks below: buyInfoLoaded stays false and the in-memory list is not replaced,
        // though the ids are still saved to the database.
        if (this.bookId == -1) {
            this.bookId = bookId;
        }
        // Cleared before each request so that types 2 and 5 are held back until this reply lands.
        // A connection error leaves it false, and resetBookAdState does not touch it.
        buyInfoLoaded = false;
        final QueryChapterBuyInfoTask queryChapterBuyInfoTask = new QueryChapterBuyInfoTask(bookId + "");
        queryChapterBuyInfoTask.registerNetTaskListener(new ReaderProtocolTaskListener() {

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exception) {
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String jsonStr, long bytes) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int code = json.optInt("code");
                    // A reply that comes after resetBookAdState has reset bookId to -1 is ignored.
                    if (code != 0 || AdvLogicManager.this.bookId == -1) {
                        return;
                    }
                    if (AdvLogicManager.this.bookId == bookId) {
                        buyInfoLoaded = true;
                    }
                    final List<Integer> chapterIds = NumberUtil.parseIntList(json.optString("cids"));
                    Log.i("AdvLogicManager", "curBookId " + AdvLogicManager.this.bookId + " bid " +
                            bookId);
                    // An empty cids list leaves the in-memory ids as they were, even though
                    // buyInfoLoaded is already true and the empty list is still saved.
                    if (chapterIds.size() > 0 &&
                            AdvLogicManager.this.bookId == bookId) {
                        if (boughtChapterIds != null) {
                            boughtChapterIds.clear();
                            boughtChapterIds.addAll(chapterIds);
                        } else {
                            boughtChapterIds =
                                    new CopyOnWriteArrayList<Integer>(chapterIds);
                        }
                    }
                    if (chapterIds != null) {
                        // The database write runs as its own queued task, keyed by the requested
                        // bookId whichever book is bound now.
                        ReaderDBTask readerDBTask = new ReaderDBTask() {
                            @Override
                            public void run() {
                                super.run();
                                BuyInfoManager.getInstance(BaseApplication.Companion.getInstance()).saveBoughtChapters("" + bookId, chapterIds);
                            }
                        };
                        ReaderTaskManager.getInstance().addTask(readerDBTask);
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("AdvLogicManager", e, null, null);
                    e.printStackTrace();
                }
            }
        });
        ReaderTaskManager.getInstance().addTask(queryChapterBuyInfoTask);
    }

    @Override
    public void requestExternalAdvData(boolean reset, final AdvDataListener listener) {
        Log.i("AdvLogicManager", "call requestExternalAdvData:" + reset);
        // Rule and type loads start only after the SDK config request completes. Until a loader's
        // callback sets a type array it stays null, and that ad kind is never shown.
        AdManager.getInstance().requestConfig(reset, new CompleteCallback() {

            @Override
            public void onComplete() {
                // Each loadBookTypes id fills one array: 27 pay preview, 10 chapter end, 12
                // paragraph, 61 insert page, 57 chapter first, 59 bottom.
                AdRuleLoader.loadBookTypes(27L, new com.ixlefen.adsdk.businessconfig.callback.AdLogicCallback<int[]>() {
                    @Override
                    public void onAdLogicSuccess(int[] bookTypes) {
                        payPreviewBookTypes = bookTypes;
                        Log.d("AdvLogicManager", "hasMatchedBook 预加载章节：payPrevieweBookTypeArray = : " + Arrays.toString(payPreviewBookTypes));
                    }
                });
                AdRuleLoader.loadBookTypes(10L, new com.ixlefen.adsdk.businessconfig.callback.AdLogicCallback<int[]>() {
                    @Override
                    public void onAdLogicSuccess(int[] bookTypes) {
                        chapterEndBookTypes = bookTypes;
                        Log.d("AdvLogicManager", "hasMatchedBook 章尾广告：chapterEndBookTypeArray = : " + Arrays.toString(chapterEndBookTypes));
                    }
                });
                AdRuleLoader.loadBookTypes(12L, new com.ixlefen.adsdk.businessconfig.callback.AdLogicCallback<int[]>() {
                    @Override
                    public void onAdLogicSuccess(int[] bookTypes) {
                        paragraphBookTypes = bookTypes;
                        Log.d("AdvLogicManager", "hasMatchedBook 段落广告：paragraphBookTypeArray = : " + Arrays.toString(paragraphBookTypes));
                    }
                });
                AdRuleLoader.loadBookTypes(61L, new com.ixlefen.adsdk.businessconfig.callback.AdLogicCallback<int[]>() {
                    @Override
                    public void onAdLogicSuccess(int[] bookTypes) {
                        insertPageBookTypes = bookTypes;
                        Log.d("AdvLogicManager", "hasMatchedBook 插页广告：insertPageBookTypeArray = : " + Arrays.toString(insertPageBookTypes));
                    }
                });
                AdRuleLoader.loadBookTypes(57L, new com.ixlefen.adsdk.businessconfig.callback.AdLogicCallback<int[]>() {
                    @Override
                    public void onAdLogicSuccess(int[] bookTypes) {
                        chapterFirstBookTypes = bookTypes;
                        Log.d("AdvLogicManager", "hasMatchedBook 章首广告：chapterFirstBookTypeArray = : " + Arrays.toString(chapterFirstBookTypes));
                    }
                });
                AdRuleLoader.loadBookTypes(59L, new com.ixlefen.adsdk.businessconfig.callback.AdLogicCallback<int[]>() {
                    @Override
                    public void onAdLogicSuccess(int[] bookTypes) {
                        bottomBookTypes = bookTypes;
                        Log.d("AdvLogicManager", "hasMatchedBook 固底广告：bottomBookTypeArray = : " + Arrays.toString(bottomBookTypes));
                    }
                });
                // Layout rules: 12 sets page and paragraph location, 27 sets the chapter count for
                // the pay view, and 61 sets the insert-page spacing. A null rule leaves the
                // previous AdSettings values in place.
                AdRuleLoader.loadRule(12L, new AdRuleCallback() {
                    @Override
                    public void onSuccess(AdBusinessRule adBusinessRule) {
                        if (adBusinessRule != null) {
                            AdSettings.setPageLocation(adBusinessRule.getChapterPage());
                            AdSettings.setParagraphLocation(adBusinessRule.getChapterPageParagraph());
                        }
                    }
                });
                AdRuleLoader.loadRule(27L, new AdRuleCallback() {
                    @Override
                    public void onSuccess(AdBusinessRule adBusinessRule) {
                        if (adBusinessRule != null) {
                            AdSettings.setPayInfoViewChapterNum(adBusinessRule.getChapterCount());
                        }
                    }
                });
                AdRuleLoader.loadRule(61L, new AdRuleCallback() {
                    @Override
                    public void onSuccess(AdBusinessRule adBusinessRule) {
                        if (adBusinessRule != null) {
                            AdSettings.setInsertPageSpan(adBusinessRule.getIntervalPage());
                        }
                    }
                });
                // The listener hears success once the loads above have been issued, so the arrays
                // may still be null when it runs if the loaders answer later.
                if (listener != null)
                    listener.onLoadSuccess();

                // Id 65 is loaded after the listener call, and a non-null rule starts pre-caching
                // with that same id used as the position id.
                AdRuleLoader.loadRule(65L, new AdRuleCallback() {
                    @Override
                    public void onSuccess(AdBusinessRule adBusinessRule) {
                        if (adBusinessRule != null) {
                            ExternalAdCacheManager.getInstance().cacheAd(65L);
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                if (listener != null)
                    listener.onLoadFail();
            }
        });

        // clearCache runs after requestConfig returns rather than in onComplete, so cached ads are
        // dropped whether or not the config request succeeds.
        if (reset) {
            ExternalAdCacheManager.getInstance().clearCache();
        }
    }

    @Override
    public void loadAppAdvRecordNum() {

        // Only a code-0 reply with a body updates the stored count and time; any other outcome
        // just logs, so the earlier settings stay.
        ObtainAppAdvRecordNum task = new ObtainAppAdvRecordNum(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String jsonStr, long bytes) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int code = json.optInt("code");
                    String msg = json.optString("message");
                    Log.d("AdvLogicManager", "onConnectionRecieveData   code = " + code);
                    if (code == 0) {
                        if (json.has("body")) {
                            JSONObject body = json.optJSONObject("body");
                            int num = body.optInt("num");
                            // A missing lastGeTTime reads as 0 and is still formatted and stored.
                            long getTime = body.optLong("lastGeTTime");
                            ReaderSettings.setOppoObtainNum(num);
                            // Formatted as a day only, in the device's default time zone.
                            ReaderSettings.setOppoObtainTime(new SimpleDateFormat(
                                    "yyyy.MM.dd").format(new Date(getTime)));
                        }
                    } else {
                        Log.e("AdvLogicManager", "onConnectionRecieveData   code=" + code +
                                "   msg = " + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exception) {
                Log.e("AdvLogicManager", "onConnectionError   " + exception.getMessage());
                exception.printStackTrace();
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    @Override
    public void resetBookAdState() {
        if (boughtChapterIds != null) {
            boughtChapterIds.clear();
        }
        // A null list makes the next addBoughtChapter or buy-info reply build a fresh one. With
        // bookId back at -1, any buy-info reply still in flight is dropped.
        boughtChapterIds = null;
        chapterIndex = -1;
        bookId = -1;
    }

    @Override
    public void setCurrentMark(Mark mark) {
        // Replaces the Mark that every later type check reads; null blocks all of them.
        this.mark = mark;
    }

    @Override
    public void setFreeBook(boolean freeBook) {
        this.freeBook = freeBook;
    }

    public boolean isFreeBook() {
        return freeBook;
    }

    /**
     * Returns true only when the global ad switch is on, both the list and a Mark exist, the book
     * is not hard cover, and the derived type appears in the list.
     */
    private boolean isBookTypeMatched(int[] bookTypeArray) {

        if (!AdSettings.isShowAllAdv()) {
            return false;
        }

        if (bookTypeArray == null || mark == null) {
            return false;
        }

        if (mark.isHardCoverBook()) {
            return false;
        }
        // Cases are tried in this order: 1 for the current ad book, 3 for a free book, 2 for
        // discount 0, then 4 or -1 for Mark type 1, and 5 for any other Mark type.
        int bookType;
        if (isCurrentAdBook()) {
            bookType = 1;
        } else if (isFreeBook()) {
            bookType = 3;
        } else if (mark.getDiscount() == 0) {
            bookType = 2;
        } else {
            if (mark.getType() == 1) {
                String bookName = mark.getBookName();
                // Example: a name of novel.txt gives the suffix .txt and type 4, while a name with
                // no dot leaves the suffix empty and gives type -1. A -1 matches only if the list
                // holds -1.
                int lastIndexof = bookName.lastIndexOf(".");
                String bookSuffix = "";

                if (lastIndexof != -1) {
                    bookSuffix = bookName.substring(lastIndexof);
                }

                if (bookSuffix.contains("txt")) {
                    bookType = 4;
                } else {
                    bookType = -1;
                }
            } else {
                bookType = 5;
            }
        }

        if (mark.isHardCoverBook()) {
            bookType = -1;
        }

        Log.d("AdvLogicManager", "hasMatchedBook AdManager：bookType = : " + bookType);

        // Types 2 and 5 wait for buy info, so a list such as {2,5} shows nothing until a code-0
        // reply for the bound book has arrived.
        if (!buyInfoLoaded) {
            if (bookType == 5 || bookType == 2) {
                return false;
            }
        }

        // Linear search; for example, a free book (type 3) checked against {1,3,4} returns true at
        // index 1.
        for (int i = 0; i < bookTypeArray.length; i++) {
            if (bookType == bookTypeArray[i]) {
                return true;
            }
        }
        return false;
    }
}
