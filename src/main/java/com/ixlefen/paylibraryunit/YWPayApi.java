/*
 * Static entry point for pay and cancel-contract calls. Each call builds a YWDataRequest with the
 * same fixed settings and sends it to PayDispatcher: activity, callback, the current ywEnv, a new
 * pay channel, a 3000 ms product wait, product request on, channel type 2 and channelId. The two
 * methods are synchronized on the class.
 */
package com.ixlefen.paylibraryunit;

import android.app.Activity;

import com.ixlefen.paylibrary.YWDataRequest;
import com.ixlefen.paylibrary.YWPayCallback;
import com.ixlefen.paylibrary.utils.YWLog;
import com.ixlefen.paylibraryunit.channel.NearMePayChannel;

public class YWPayApi {
    private static final String TAG = "c";
    private static int ywEnv;
    private static int channelId = 21;

    /**
     * ywEnv starts at 0 and is read each time a request is built, so it must be set before
     * launchPay or cancelContract to take effect.
     */
    public static void setYwEnv(int ywEnv) {
        // 只接受0和1，其他值按0处理
        YWPayApi.ywEnv = (ywEnv != 0 && ywEnv != 1 ? 0 : ywEnv);
    }

    public static void setLogEnabled(boolean enabled) {
        YWLog.showLog(enabled);
    }

    public synchronized static void launchPay(Activity activity, YWPayRequest request, YWPayCallback callback) {
        YWLog.d(TAG, "YWPayApi launchPay");

        YWDataRequest dataRequest = new YWDataRequest();
        dataRequest.setActivity(activity);
        dataRequest.setCallback(callback);
        dataRequest.setYwEnv(ywEnv);
        // Each request gets its own new pay channel instance.
        dataRequest.setPayChannel(new NearMePayChannel());
        dataRequest.setWaitProductTime(3 * 1000);
        dataRequest.setSendProductRequest(true);
        dataRequest.setChannelType(2);
        dataRequest.setChannelId(channelId);

        PayDispatcher.getInstance().launchPay2(request, dataRequest);
    }

    public synchronized static void cancelContract(Activity activity, YWPayRequest request, YWPayCallback callback) {
        YWLog.d(TAG, "YWPayApi cancelContract");

        YWDataRequest dataRequest = new YWDataRequest();
        dataRequest.setActivity(activity);
        dataRequest.setCallback(callback);
        dataRequest.setYwEnv(ywEnv);
        dataRequest.setPayChannel(new NearMePayChannel());
        dataRequest.setWaitProductTime(3 * 1000);
        dataRequest.setSendProductRequest(true);
        dataRequest.setChannelType(2);
        dataRequest.setChannelId(channelId);

        PayDispatcher.getInstance().cancelContract2(request, dataRequest);
    }
}
