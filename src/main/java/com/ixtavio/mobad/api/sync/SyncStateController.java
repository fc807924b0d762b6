/*
 * Loads one ad position across several ad channels at once and then picks a single winner. Each
 * configured channel gets an ad through its agent, and the task dispatcher is stored beside them
 * under id 1. A load runs on a thread pool, starts the ads that need loading, and waits on a
 * latch, with a timeout, for a ready or failed callback from each. It then picks a loaded channel,
 * either from the dispatcher's digit-coded channel order or by a weighted random draw. The choice
 * or the failure is posted to the main thread. After a pick, ChannelAdListener forwards only the
 * picked channel's events.
 */
package com.ixtavio.mobad.api.sync;

import android.content.Context;
import android.os.Handler;

import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.cmn.an.threadpool.ThreadPoolTool;
import com.ixtavio.mobad.dispatch.base.AdActionCallback;
import com.ixtavio.mobad.dispatch.base.ExtraInfo;
import com.ixtavio.mobad.dispatch.task.TaskDispatcher;
import com.ixtavio.mobad.ad.AdRequestParams;
import com.ixtavio.mobad.ad.ChannelAgent;
import com.ixtavio.mobad.ad.state.AdItem;
import com.ixtavio.mobad.ad.state.AdStateListener;
import com.ixtavio.mobad.ad.state.BaseAdController;
import com.ixtavio.mobad.api.ChannelManager;
import com.ixtavio.mobad.api.config.model.ChannelInfo;
import com.ixtavio.mobad.biz.tasks.model.TaskConfig;
import com.ixtavio.mobad.biz.tasks.model.TaskRequest;
import com.ixtavio.mobad.service.client.AdServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 同步类广告渠道选择管理
 */
public final class SyncStateController extends BaseAdController {
    private static final String TAG = ErrorCodes.class.getSimpleName();
    /**
     * The task dispatcher is stored in channelAds under id 1, and it also supplies the channel
     * order and the fallback ad.
     */
    private TaskDispatcher dispatcher;
    /**
     * Id of the picked channel. It is set to -1 at the start of each load, so every listener event
     * gated on it is dropped until a new pick is made.
     */
    private int currentChannelId;
    private Handler mainHandler;
    private List<ChannelInfo> channelList;
    private Map<Integer, AdItem> channelAds;
    /**
     * This default is always replaced by the constructor's argument.
     */
    private int timeoutMillis = 30 * 1000;
    private String posId;
    /**
     * Only failures reported by the dispatcher (id 1) are kept here, so the error that is reported
     * comes from the dispatcher, not from other channels.
     */
    private ErrorCodes.AdError2 lastError;
    /**
     * Volatile because it is created on the pool thread and counted down from listener callbacks
     * on other threads; it is null until the first load.
     */
    private volatile CountDownLatch loadLatch;

    public SyncStateController(Context context, String posId, TaskConfig taskConfig,
                               AdActionCallback checker, TaskRequest taskRequest, ExtraInfo extraInfo, ChannelManager channelManager,
                               List<ChannelInfo> channelList, int timeoutMillis, AdStateListener adStateListener) {
        super(adStateListener);
        this.posId = posId;
        this.timeoutMillis = timeoutMillis;
        mainHandler = new Handler(context.getMainLooper());
        this.channelList = channelList;
        // The dispatcher's listener is tagged 1, which matches the key it is stored under below.
        dispatcher = new TaskDispatcher(context, posId, taskConfig, checker, extraInfo, taskRequest, new ChannelAdListener(1));
        channelAds = new HashMap<>();

        for (ChannelInfo channel : channelList) {
            LogTool.debug("SyncStateController", "init channel:" + channel.id);
            ChannelAgent agent = channelManager.getAgent(channel.id);
            // A channel with no agent, or whose agent returns no ad, is left out of the map, so no
            // draw can ever select it.
            if (agent != null) {
                ChannelAdListener listener = new ChannelAdListener(channel.id);
                AdItem channelAd = agent.createAd(listener);
                if (channelAd != null) {
                    channelAds.put(channel.id, channelAd);
                }
            }
        }
        // This put comes after the loop, so it replaces any channel ad that was also keyed 1.
        channelAds.put(1, dispatcher);
    }


    /**
     * Failures are delivered on the main looper, not on the pool thread that decided them.
     */
    private void postFailure(int errCode, String errMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyAdFailed(errCode, errMsg);
            }
        });
    }

    /**
     * Reports the pick to the service client, then calls notifyLoaded. The callable passed to it
     * is the only place where currentChannelId becomes the picked id.
     */
    private void postSelectChannel(int channelId, String tag) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdServiceClient.getInstance().onChannelSelected(posId, tag, channelId);
                notifyLoaded(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        currentChannelId = channelId;
                        return Boolean.TRUE;
                    }
                });
            }
        });
    }


    @Override
    protected boolean doLoad(AdRequestParams params, final String tag) {
        // The error is cleared so that a failure from an earlier load is not reported for this
        // one.
        lastError = null;
        ThreadPoolTool.execute(new Runnable() {
            @Override
            public void run() {
                Iterator<Map.Entry<Integer, AdItem>> it = channelAds.entrySet().iterator();
                List<AdItem> loadList = new ArrayList<>();
                while (it.hasNext()) {
                    Map.Entry<Integer, AdItem> entry = it.next();
                    AdItem ad = entry.getValue();
                    // The dispatcher and the previously picked channel are always reloaded. Other
                    // channels are reloaded only when they are not in state 2 (the state isReady
                    // treats as loaded) or not ready, so their cached ads can be reused.
                    if (ad != null && (entry.getKey() == 1 || currentChannelId == entry.getKey()
                            || 2 != ad.getState() || !ad.isReady())) {
                        LogTool.debug("SyncStateController", "add load ad : " + entry.getKey());
                        loadList.add(entry.getValue());
                    }
                }
                // From here until a new pick, events from every channel are ignored.
                currentChannelId = -1;
                if (loadList.size() > 0) {
                    int countdown = loadList.size();
                    // Each loaded ad counts the latch down once, through onAdReady, or through
                    // onAdFailed while this controller is in state 1.
                    loadLatch = new CountDownLatch(countdown);
                    for (AdItem ad : loadList) {
                        ad.load(params, tag);
                    }
                    LogTool.debug("SyncStateController", "countdown: " + countdown + "," + timeoutMillis);
                    try {
                        // The wait ends when every ad has answered or the timeout has passed.
                        // Either way the result is chosen from whatever states the ads reached.
                        loadLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        LogTool.error("", "", e);
                    }
                } else {
                    LogTool.debug("SyncStateController", "not need load");
                }
                LogTool.debug("SyncStateController", "dealResult");
                int state = dispatcher.getState();
                if (2 == state) {
                    // 调度器给出的渠道顺序，按十进制位从高到低依次尝试
                    int channelId = dispatcher.getChannelOrder();
                    if (channelId != 0) {
                        LogTool.debug("SyncStateController", "dealResult: " + channelId);
                        while (channelId > 0) {
                            int tempId = channelId;
                            int v = 1;
                            // This loop finds v, the power of ten for the leading digit. For
                            // 12345, v becomes 10000 and tempId becomes 1, then v stays 10000, so
                            // the digit is 12345 / 10000 = 1.
                            while (tempId > 0) {
                                if (tempId < 10) {
                                    v *= 1;
                                    break;
                                } else if (tempId < 100) {
                                    v *= 10;
                                    break;
                                } else if (tempId < 1000) {
                                    v *= 100;
                                    break;
                                } else if (tempId < 10000) {
                                    v *= 1000;
                                    break;
                                } else {
                                    v *= 10000;
                                    tempId = tempId / 10000;
                                }
                            }
                            int finalId = channelId / v;
                            AdItem targetAd = channelAds.get(finalId);
                            if (targetAd != null && targetAd.getState() == 2) {
                                postSelectChannel(finalId, tag);
                                return;
                            } else {
                                // The leading digit is dropped, and the next pass tries the next
                                // digit.
                                channelId = channelId % v;
                            }
                        }
                        // When an order was given and none of its channels is loaded, the load
                        // fails here and the weighted draw is skipped.
                        AdServiceClient.getInstance().onFillFailed(posId, tag);
                        if (lastError != null) {
                            postFailure(lastError.code, lastError.msg);
                        } else {
                            postFailure(-1, "unknown error.");
                        }
                        return;
                    }
                }
                // 按权重随机选择渠道
                Set<Integer> usedSet = new HashSet<>(channelList.size());
                int totalWeight = 100;
                while (usedSet.size() < channelList.size() && totalWeight > 0) {
                    ChannelInfo channel = null;
                    int weight = 0;
                    // target falls in [0, totalWeight). Unused channels are scanned, adding up
                    // their non-negative weights, and the first one whose running sum reaches
                    // target is picked. With weights 60 and 40, a target of 70 passes 60 and stops
                    // at 100, which picks the second channel.
                    int target = (int) (Math.random() * totalWeight);
                    for (int i = 0; i < channelList.size(); i++) {
                        if (!usedSet.contains(i)) {
                            channel = channelList.get(i);
                            weight += Math.max(0, channel.weight);
                            if (target <= weight) {
                                usedSet.add(i);
                                break;
                            }
                            channel = null;
                        }
                    }
                    if (channel != null) {
                        AdItem channelAd = channelAds.get(channel.id);
                        if (channelAd != null && 2 == channelAd.getState()) {
                            postSelectChannel(channel.id, tag);// 选中
                            return;
                        }
                        LogTool.debug("SyncStateController", "dispatch unloaded ");
                        // The raw weight is subtracted here, even though the scan clamps negative
                        // weights to 0.
                        totalWeight -= channel.weight;
                    } else {
                        // A draw that reaches no channel happens when the remaining weights add up
                        // to less than target (for weights 30 and 20, a target of 80). In that
                        // case the dispatcher is used if it is loaded.
                        if (2 == dispatcher.getState()) {
                            LogTool.debug("", "dispatch mobad default ");
                            postSelectChannel(1, tag); // 保底
                            return;
                        }
                        // Otherwise the draw is limited to the sum of the remaining weights, so
                        // the next target lands on a channel.
                        totalWeight = weight;
                    }
                }
                // This point is reached when every channel has been drawn without finding a loaded
                // one, when totalWeight drops to 0 or below, or straight away when channelList is
                // empty.
                LogTool.debug("SyncStateController", "dispatch fail ");
                AdServiceClient.getInstance().onFillFailed(posId, tag);// 填充失败
                if (lastError != null) {
                    postFailure(lastError.code, lastError.msg);
                } else {
                    postFailure(-1, "unknown error.");
                }
            }
        });
        return true;
    }

    @Override
    public int getPrice() {
        // The price is 0 unless this controller is in state 2. Otherwise it is the picked
        // channel's price.
        if (getState() != 2) {
            return 0;
        }
        return channelAds.get(currentChannelId).getPrice();
    }

    @Override
    public boolean isReady() {
        return getState() == 2;
    }

    @Override
    public void destroy() {
        // Destroys each channel ad and then drops the map.
        super.destroy();
        if (dispatcher != null) {
            dispatcher.destroy();
        }
        if (channelAds != null) {
            for (AdItem item : channelAds.values()) {
                item.destroy();
            }
            channelAds = null;
        }
    }

    @Override
    protected boolean doSetPaused(boolean pause) {
        // When nothing is picked (currentChannelId is -1 during a load), no ad is found and false
        // is returned.
        AdItem item = channelAds.get(currentChannelId);
        if (item != null) {
            item.setPaused(pause);
            return true;
        }
        return false;
    }

    @Override
    public int getChannelOrder() {
        // 0 is the value doLoad treats as "no channel order given".
        return 0;
    }

    /**
     * Each channel's ad, and the dispatcher (id 1), gets its own listener tagged with its id.
     * During a load the listener counts the latch down; after a pick it forwards only the picked
     * channel's events.
     */
    private final class ChannelAdListener implements AdStateListener {
        private int channelId;

        public ChannelAdListener(int channelId) {
            this.channelId = channelId;
        }

        @Override
        public void onAdFailed(int code, String msg) {
            LogTool.debug("SyncStateController", "onAdFailed: " + channelId + ",code:" + code + ",msg:" + msg);
            // While this controller is in state 1, a failure only records the dispatcher's error
            // and counts the latch down. After that, only a failure from the picked channel is
            // passed on.
            if (getState() == 1) {
                if (channelId == 1) {
                    lastError = new ErrorCodes.AdError2(code, msg);
                }
                // This guards against callbacks that arrive before any load has created a latch.
                if (loadLatch == null) {
                    return;
                }
                loadLatch.countDown();
            } else {
                if (channelId != currentChannelId) {
                    return;
                }
                SyncStateController.this.notifyAdFailed(code, msg);
            }
        }

        @Override
        public void onAdShow() {
            if (channelId != currentChannelId) {
                return;
            }
            notifyAdShow();
        }

        @Override
        public void onAdClick() {
            if (channelId != currentChannelId) {
                return;
            }
            notifyAdClick();
        }

        @Override
        public void onAdReady() {
            LogTool.debug("SyncStateController", "onAdReady: " + channelId);
            // A ready callback counts the latch down in any controller state.
            if (loadLatch == null) {
                return;
            }
            loadLatch.countDown();
        }

        @Override
        public void onAdClose() {
            if (channelId != currentChannelId) {
                return;
            }
            notifyAdClose();
        }

        @Override
        public void onAdDismiss() {
            if (channelId != currentChannelId) {
                return;
            }
            notifyAdDismiss();
        }

        @Override
        public void onAdSkip() {
            if (channelId != currentChannelId) {
                return;
            }
            notifyAdSkip();
        }

        @Override
        public void onExposeTime(long pv) {
            if (channelId != currentChannelId) {
                return;
            }
            SyncStateController.this.notifyExposeTime(pv);
        }

        @Override
        public void onClickTime(long click) {
            if (channelId != currentChannelId) {
                return;
            }
            SyncStateController.this.notifyClickTime(click);
        }

        @Override
        public void onAdData(String adData) {
            if (channelId != currentChannelId) {
                return;
            }
            SyncStateController.this.notifyAdData(adData);
        }

        @Override
        public void onAdEvent(Object... parms) {
            if (channelId != currentChannelId) {
                return;
            }
            SyncStateController.this.notifyAdEvent(parms);
        }
    }
}
