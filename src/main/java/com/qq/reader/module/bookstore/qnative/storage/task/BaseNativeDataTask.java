package com.qq.reader.module.bookstore.qnative.storage.task;

import android.os.Handler;
import android.os.Message;

import com.qq.reader.core.readertask.tasks.ReaderShortTask;

import io.reactivex.ObservableEmitter;

/**
 * Loads a native page's data on a task thread and posts the result to the screen's handler:
 * MSG_SERVER_DATA / MSG_CACHE_DATA with the loaded page, MSG_FAILED when nothing could be had.
 * When the page's cards are merged with ads (AdMergeManager), the cards go to the merge stream
 * and the screen hears of them once the merge is done (outNotify).
 */
public abstract class BaseNativeDataTask extends ReaderShortTask {
    public static final int MSG_SERVER_DATA = 500000;
    public static final int MSG_CACHE_DATA = 500001;
    public static final int MSG_FAILED = 500004;

    /** Set while the cards of the page being loaded go through the ad merge. */
    public static volatile boolean isNeedOutNotity = false;

    protected boolean useCache = true;
    private ObservableEmitter<Object> subscriber;
    private boolean needOutNotify;
    private Object pendingResult;
    private int pendingWhat;

    public void setIsUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setSubscriber(ObservableEmitter<Object> subscriber) {
        this.subscriber = subscriber;
        this.needOutNotify = isNeedOutNotity;
    }

    protected ObservableEmitter<Object> getSubscriber() {
        return subscriber;
    }

    /**
     * Hands the result to the screen; in an ad merge the cards go to the merge first and the
     * screen hears of them in outNotify.
     */
    protected void notifyResult(int what, Object result, java.util.List<?> cards) {
        if (needOutNotify && subscriber != null && what != MSG_FAILED) {
            pendingWhat = what;
            pendingResult = result;
            subscriber.onNext(cards);
            return;
        }
        send(what, result);
    }

    /** Ends an ad merge: the screen gets the page (with the merged cards). */
    public void outNotify(boolean failed) {
        send(failed ? MSG_FAILED : pendingWhat, failed ? null : pendingResult);
    }

    private void send(int what, Object result) {
        Handler handler = getHandler();
        if (handler != null) {
            Message msg = handler.obtainMessage(what, result);
            handler.sendMessage(msg);
        }
    }
}
