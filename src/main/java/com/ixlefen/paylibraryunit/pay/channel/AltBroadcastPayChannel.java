/*
 * Hands a payment off by broadcast: platformPay parses the pay data and sends its payDataStr entry
 * on the com.ixlefen.paylibrary.result action, with pay step 1, channel type 4 and the
 * resultReceiver field as reply target.
 */
package com.ixlefen.paylibraryunit.pay.channel;

import android.content.Intent;
import android.os.ResultReceiver;

import com.ixlefen.paylibrary.channel.YWPayBaseChannel;
import com.ixlefen.paylibrary.channel.YWPayChannelResult;

import java.util.Map;

public class AltBroadcastPayChannel extends YWPayBaseChannel {
    private Map<String,String> params;

    ResultReceiver resultReceiver;
    /**
     * Written from outside, for example by AltBroadcastPayChannel$1, before platformPayFinish.
     */
    YWPayChannelResult payResult;
    @Override
    protected void platformPay(String payDataStr) {
        params = parseData(payDataStr);

        // 封装参数并发送广播
        Intent intent = new Intent();
        intent.putExtra("result_receiver",resultReceiver);
        intent.putExtra("payDataStr",params.get("payDataStr"));
        intent.putExtra("pay_step_type",1);
        intent.putExtra("channelType", 4);
        intent.setAction("com.ixlefen.paylibrary.result");
        activity.sendBroadcast(intent);
    }

}
