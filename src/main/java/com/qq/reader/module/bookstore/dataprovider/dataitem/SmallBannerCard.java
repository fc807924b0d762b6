/*
 * Keeps all of BaseBannerCard's behaviour, passing the turnable flag through, and only swaps in
 * the small-banner layout.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import com.qq.reader.res.AppResources;

public class SmallBannerCard extends BaseBannerCard {

    public SmallBannerCard(boolean isTurnable) {
        super(isTurnable);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.bookstore_card_small_banner;
    }
}
