/*
 * Wraps HttpCreateHelper.executeHttpPost in a retry loop that blocks the calling thread between
 * attempts and returns the first non-empty response, or null.
 */
package com.oppo.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.util.LogUtil;

/**
 * 调用网络接口的方法
 * 
 */
public class NetExcuteHelper {

    /**
     * 进行post操作，失败时最多重试3次
     */
    public static String askForResult(Context context, int requestType, String content) {
        // Makes at most three attempts, and an empty response counts as a failure. After the first
        // failure it sleeps 5 s, after the second 10 s, and after the third it returns null at
        // once. A request that never succeeds therefore blocks about 15 s plus the three posts. An
        // interrupted sleep or an OutOfMemoryError is logged and also gives null.
        try {
            String resString = null;
            int count = 0;
            int sleepingTime = -1;
            while (count < 3) {
                resString = HttpCreateHelper.executeHttpPost(context, requestType, content);
                if (!TextUtils.isEmpty(resString)) {// 成功了
                    return resString;
                } else {// 失败了
                    count++;
                    // count - 1 is the index of the attempt that just failed: 0 for the first, 1
                    // for the second, 2 for the third.
                    if (0 == count - 1) {
                        sleepingTime = 5 * 1000;
                        LogUtil.d("com.android.statistics", "upload failed,sleep 5s and retry.");
                        Thread.sleep(sleepingTime);
                    } else if (1 == count - 1) {
                        sleepingTime = 10 * 1000;
                        LogUtil.d("com.android.statistics", "upload failed,sleep 10s and retry.");
                        Thread.sleep(sleepingTime);
                    } else if (2 == count - 1) {
                        LogUtil.d("com.android.statistics", "upload failed,return.");
                        resString = null;
                        return null;
                    }
                }
            }
            return resString;
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        } catch (OutOfMemoryError err) {
            LogUtil.e("com.android.statistics", err.getLocalizedMessage());
        }

        return null;
    }
}
