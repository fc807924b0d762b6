/*
 * Holds one ad's display material as a mutable bean filled through setters: text, type, source
 * platform, logo, icon and image urls, button text and style size. It is Serializable, but
 * logoBitmap is transient, so an instance read back from serialization has a null bitmap while
 * adLogoUrl survives. Every field starts at null or 0 until it is set.
 */
package com.ixlefen.cooperate.adsdk.model;

import android.graphics.Bitmap;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 物料：一条广告展示用的文字、图片、logo与尺寸
 */
public class AdvMaterialBean extends BaseEntity implements Serializable {

    private String title;
    private String content;
    // 广告类型："2" 下载类，其余为浏览类（见 AdItemBase.setAdButtonText）
    private String adType;
    // 来源平台 id
    private long platform;
    private int adLogoType;
    private String adLogoUrl;
    // SDK 给出的 logo 图，不参与序列化
    private transient Bitmap logoBitmap;
    /**
     * Icon urls are a List while image urls are an array, so callers use size() on one and length
     * on the other; the getters return the stored list and array themselves, so edits made through
     * them change this bean.
     */
    private List<String> iconUrls;
    private String[] imageUrls;
    private String clickBtnText;
    private int styleWidth;
    private int styleHeight;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * platform is a long here while PlatformAdManager keeps an int, so comparing the two widens
     * the int first.
     */
    public long getPlatform() {
        return platform;
    }

    public void setPlatform(long platform) {
        this.platform = platform;
    }

    public int getAdLogoType() {
        return adLogoType;
    }

    public void setAdLogoType(int adLogoType) {
        this.adLogoType = adLogoType;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public List<String> getIconUrls() {
        return iconUrls;
    }

    public void setIconUrls(List<String> iconUrls) {
        this.iconUrls = iconUrls;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getClickBtnText() {
        return clickBtnText;
    }

    public void setClickBtnText(String clickBtnText) {
        this.clickBtnText = clickBtnText;
    }

    public int getStyleWidth() {
        return styleWidth;
    }

    public void setStyleWidth(int styleWidth) {
        this.styleWidth = styleWidth;
    }

    public int getStyleHeight() {
        return styleHeight;
    }

    public void setStyleHeight(int styleHeight) {
        this.styleHeight = styleHeight;
    }

    @Override
    public String toString() {
        // Leaves out the urls, the logo data and the button text; strings are quoted, and a null
        // one prints as 'null', as in title='null'.
        return "AdvMaterialBean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", adType='" + adType + '\'' +
                ", platform=" + platform +
                ", styleWidth=" + styleWidth +
                ", styleHeight=" + styleHeight +
                '}';
    }
}
