package com.qq.reader.audiobook.home.dataitem;

import com.qq.reader.audiobook.AudioResIds;

/**
 * The third banner style of the audiobook home (category 2, type 1, style 3): its entries as a banner.
 */
public class BuyPageCount extends BaseDataItemBanner {
    @Override
    public int getLayoutId() {
        return AudioResIds.layout.audio_home_card_banner;
    }
}
