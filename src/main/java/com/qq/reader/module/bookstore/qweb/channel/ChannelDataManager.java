package com.qq.reader.module.bookstore.qweb.channel;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.netconfig.ChannelConfig;

/**
 * The bookstore's channel list, kept in ChannelConfig as the channel tab JSON. ChannelUpdater
 * replaces it with the server's list.
 */
public class ChannelDataManager {

    /** The channel list bundled with the app, the same copy the bookstore tabs fall back to. */
    private static final String DEFAULT_CHANNELS_ASSET = "tabinfo/channel_tab_info.json";

    private static volatile ChannelDataManager instance;

    public static ChannelDataManager getInstance() {
        if (instance == null) {
            synchronized (ChannelDataManager.class) {
                if (instance == null) {
                    instance = new ChannelDataManager();
                }
            }
        }
        return instance;
    }

    /** Stores the bundled channel list when none is stored yet; a list from the server stays. */
    public void initChannels(Context context) {
        if (TextUtils.isEmpty(ChannelConfig.getChannelTabInfo())) {
            String json = FileUtils2.readAssetFile(DEFAULT_CHANNELS_ASSET);
            if (!TextUtils.isEmpty(json)) {
                ChannelConfig.setChannelTabInfo(json);
            }
        }
    }
}
