/*
 * Forwards a channel page string to ChannelConfig.getChannelInfo and returns its answer unchanged.
 */
package com.qq.reader.common.monitor;

import com.qq.reader.common.monitor.channel.ChannelConfig;

public final class ChannelHelper {
    public static String getChannelInfo(String channelPage) {
        return ChannelConfig.getChannelInfo(channelPage);
    }
}
