/*
 * Tracks ranking red dots for three lists, stored in CommonConfig as the RankBoy, RankGirl and
 * RankPublish flags. requestRankUpdate asks the server what changed since the last saved update
 * time and raises flags. dispatchRankRedDots sends each raised flag to the count listener as type
 * 0, 1 or 2. hideRankRedDotDelayed hides one type, clears its flag and hides tab 4.
 */
package com.qq.reader.common.reddot.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.qq.reader.common.reddot.task.RankUpdateTask;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 排行榜的 红点管理器
 */
public class RankRedDotManager extends RedDotNotifier {

    /**
     * Created once by the synchronized getInstance.
     */
    private static volatile RankRedDotManager instance;

    private RankRedDotManager() {

    }

    public synchronized static RankRedDotManager getInstance() {

        if (instance == null) {
            instance = new RankRedDotManager();
        }

        return instance;

    }

    public void requestRankUpdate() {

        // The last saved update time is sent with the request, and the answer is handled in the
        // task callback.
        ReaderTaskManager.getInstance().addTask(
                new RankUpdateTask(new ReaderProtocolTaskListener() {

                    @Override
                    public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String data, long contentLength) {

                        if (data != null && !TextUtils.isEmpty(data)) {

                            try {
                                JSONObject object = new JSONObject(data);
                                // Only an answer that has preferMap changes anything; otherwise
                                // even the update time is kept.
                                if (object.has("preferMap")) {

                                    // The server's "now" becomes the time sent with the next
                                    // request.
                                    String retTime = object.optString("now");
                                    //保存这次更新时间
                                    CommonConfig.setRankUpdateTime(retTime);
                                    JSONObject preferMap = object.optJSONObject("preferMap");
                                    //1表示有更新 0表示没有更新
                                    int boy = preferMap.optInt("1");
                                    int girl = preferMap.optInt("2");
                                    int publish = preferMap.optInt("3");
                                    //保存红点状态
                                    if (boy + girl + publish > 0) {
                                        // Any positive value in the sum raises the rank dot, but
                                        // only a value of exactly 1 raises a list flag below; for
                                        // example, {"1":1,"2":0,"3":0} sums to 1.
                                        CommonConfig.setShowRankRedDot(true);
                                    }
                                    // A flag that is already stored counts as 1, so once raised it
                                    // stays raised until hideRankRedDotDelayed clears it. With
                                    // RankGirl stored and boy 1, both RankBoy and RankGirl end up
                                    // true.
                                    if (CommonConfig.getRankBoy()) {
                                        boy = 1;
                                    }
                                    if (CommonConfig.getRankGirl()) {
                                        girl = 1;
                                    }
                                    if (CommonConfig.getRankPublish()) {
                                        publish = 1;
                                    }
                                    //有红点，保持状态
                                    if (boy == 1) {
                                        CommonConfig.setRankBoy(true);
                                    }
                                    if (girl == 1) {
                                        CommonConfig.setRankGirl(true);
                                    }
                                    if (publish == 1) {
                                        CommonConfig.setRankPublish(true);
                                    }
                                }

                            } catch (JSONException e) {

                                // Parse errors are only printed and connection errors are ignored,
                                // so in both cases the flags keep their old values.
                                e.printStackTrace();

                            }

                        }

                    }

                    @Override
                    public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {



                    }

                }, CommonConfig.getRankUpdateTime()));

    }

    public void dispatchRankRedDots(String key) {

        // Each raised flag is sent as its own call, and dispatchCount drops any call made off the
        // main thread.
        if (CommonConfig.getRankBoy()) {

            dispatchCount(key, 0, true);

        }

        if (CommonConfig.getRankGirl()) {

            dispatchCount(key, 1, true);

        }

        if (CommonConfig.getRankPublish()) {

            dispatchCount(key, 2, true);

        }

    }




    public void hideRankRedDotDelayed(final String key, final int tabIndex) {

        // Bound to the caller's looper, so call this from a thread that has one. The delay is 500
        // ms where RomUtils.isHuawei() is true and 1000 ms elsewhere.
        Handler handler = new Handler();

        long delayMillis = RomUtils.isHuawei() ? 500 : 1000;

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                dispatchCount(key, tabIndex, false);
                // Tab 4 is hidden for any tabIndex, and the stored rank dot flag set by
                // requestRankUpdate is not cleared here.
                TabRedDotHelper.notifyTab(4, false);

                // Only indexes 0 to 2 clear a flag; other indexes just hide the dot.
                if (tabIndex == 0) {

                    CommonConfig.setRankBoy(false);

                } else if (tabIndex == 1) {

                    CommonConfig.setRankGirl(false);

                } else if (tabIndex == 2) {

                    CommonConfig.setRankPublish(false);

                }

            }

        }, delayMillis);

    }


}
