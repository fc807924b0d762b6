package com.qq.reader.common.web;

import android.text.TextUtils;

import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.common.monitor.channel.ChannelSource;

/**
 * Statistics of the books a web page acts on: the page's stat text becomes the channel source
 * that the next reports of that book carry.
 */
public class WebStatHelper {

    public static void report(String bookId, String statMsg) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(statMsg)) {
            return;
        }
        ChannelConfig.setProvider(new ChannelSource(bookId, statMsg));
    }
}
