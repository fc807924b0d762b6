/*
 * Request parameters for PremiumContentProvider: the fragment type, an optional signal and a
 * public page index that the provider writes into the URL and overwrites from each response.
 */
package com.qq.reader.module.discovery.premiumcontent;

import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderRequestBean;

public class PremiumContentRequstBean extends BaseProviderRequestBean {
    /**
     * Starts at 0, which buildUrl treats like page 1 by leaving pagestamp out.
     */
    public int pageIndex;

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public String getFragmentType() {
        return FragmentType;
    }

    public void setFragmentType(String fragmentType) {
        FragmentType = fragmentType;
    }

    /**
     * PremiumContentProvider.buildUrl does not read Platform.
     */
    private String Platform;
    private String FragmentType;
    private String preSignal;

    public String getPreSignal() {
        return preSignal;
    }

    public void setPreSignal(String preSignal) {
        this.preSignal = preSignal;
    }
}
