/*
 * Serializable app record implementing INativeAdData, so ListAppAdvCard can render saved apps and
 * put one in a Bundle for the reward dialog. Only the title and description map to fields, appName
 * and appDesc. Every other interface method returns null, 0 or false, or does nothing.
 */
package com.qq.reader.module.bookstore.advdata;

import android.view.View;

import com.ixtavio.mobad.api.params.INativeAdData;
import com.ixtavio.mobad.api.params.INativeAdFile;

import java.io.Serializable;
import java.util.List;

public class OppoAdvData implements INativeAdData, Serializable {
    public String appPkgName;
    public String appImageUrl;
    public String appName;
    public String appDesc;
    public int appStatus;
    public String appTime;

    public String getAppPkgName() {
        return appPkgName;
    }

    public String getAppImageUrl() {
        return appImageUrl;
    }

    public int getAppStatus() {
        return appStatus;
    }

    @Override
    public String getTitle() {
        return appName;
    }

    @Override
    public String getDesc() {
        return appDesc;
    }

    /**
     * Returning null sends ListAppAdvCard.attachView into its OppoAdvData branch, which loads
     * appImageUrl and restores appStatus and appPkgName.
     */
    @Override
    public List<INativeAdFile> getIconFiles() {
        return null;
    }

    @Override
    public List<INativeAdFile> getImgFiles() {
        return null;
    }

    @Override
    public int getCreativeType() {
        return 0;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public String getClickBnText() {
        return null;
    }

    @Override
    public INativeAdFile getLogoFile() {
        return null;
    }

    @Override
    public String getExtra() {
        return null;
    }

    @Override
    public boolean isCurrentApp(String s) {
        return false;
    }

    /**
     * Returns false without opening anything, and onAdClick below is empty, so the open-button
     * paths in ListAppAdvCard have no effect for this type.
     */
    @Override
    public boolean launchApp() {
        return false;
    }

    @Override
    public void onAdClick(View view) {

    }

    @Override
    public void onAdShow(View view) {

    }

    /**
     * Always reports the ad as invalid.
     */
    @Override
    public boolean isAdValid() {
        return false;
    }
}
