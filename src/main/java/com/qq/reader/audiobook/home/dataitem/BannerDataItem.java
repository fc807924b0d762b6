/*
 * Banner card that reuses BaseDataItemBanner unchanged and only names the layout it inflates.
 */
package com.qq.reader.audiobook.home.dataitem;

import com.qq.reader.audiobook.AudioResIds;

/**
 * banner模块
 *
 */
public class BannerDataItem extends BaseDataItemBanner {
    @Override
    public int getLayoutId() {
        return AudioResIds.layout.audio_home_card_banner;
    }
}
