/*
 * Supplies the big-banner layout to BaseBannerCard and passes the exposure-report switch straight
 * to its constructor.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import com.qq.reader.res.AppResources;

public class BigBannerItem extends BaseBannerCard {

    public BigBannerItem(boolean enableExposureReport){
        super(enableExposureReport);
    }
    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.bookstore_card_big_banner;
    }
}
