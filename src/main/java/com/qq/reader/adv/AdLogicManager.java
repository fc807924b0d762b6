/*
 * Abstract ad-logic service whose single instance is resolved lazily through ARouter from the
 * "/app/service/logicmanager" path. Everything else is abstract methods that callers reach through
 * that instance; methods taking an AdLogicCallback deliver their outcome to it.
 */
package com.qq.reader.adv;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.common.mark.Mark;
import com.tencent.mars.xlog.Log;

/**
 * 广告 逻辑
 */
public abstract class AdLogicManager implements IProvider {
    public static AdLogicManager getInstance() {
        // Double-checked locking: the outer check skips the lock once resolved, and the inner one
        // stops two threads that both saw null from both navigating. volatile on sInstance
        // publishes the finished reference to other threads.
        if (sInstance == null) {
            synchronized (AdLogicManager.class) {
                if (sInstance == null) {
                    sInstance = (AdLogicManager) ARouter.getInstance().build("/app/service/logicmanager").navigation();
                }
            }
        }
        // If navigation yields nothing, the error is logged on every call and null is returned, so
        // callers must handle a null manager.
        if(sInstance == null) {
            Log.e("IAdvLogicManager", "getInstance: IAdvLogicManager is null");
        }
        return sInstance;
    }

    public abstract void fetchBoughtChapters(long bookId);

    public abstract void setChapterIndex(int chapterIndex);

    public abstract void resetBookAdState();

    public abstract void checkObtainNum(long positionId, int type, AdLogicCallback<String> callBack);

    public abstract void addBoughtChapter(long chapterUuid, long bookId);

    public abstract void unlockChapterByAd(long bookId, long chapterId, AdLogicCallback<String> callBack);

    public abstract void getAdvReward(long adPositionId, AdLogicCallback<String> callBack);

    public abstract void setCurrentMark(Mark mark);

    public abstract void setFreeBook(boolean freeBook);

    public abstract void requestExternalAdvData(boolean reset, AdvDataListener listener);

    public abstract void increaseVideoAdvPlayTimes(long adPositionId, AdLogicCallback<String> callBack);

    public abstract boolean isShowParagraphAd();

    public abstract boolean isShowChapterEndAd();

    public abstract boolean isShowInsertPageAd();

    public abstract boolean isShowChapterFirstAd();

    public abstract boolean isShowBottomPageAd();

    public abstract boolean isCurrentAdBook();

    public abstract void loadAppAdvRecordNum();

    public abstract boolean isShowPayPreviewAd();

    private static volatile AdLogicManager sInstance;
}
