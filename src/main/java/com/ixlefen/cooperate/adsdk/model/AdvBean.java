/*
 * General ad item combining the click behaviour, the creative material, a list of tracking
 * entries, a style number and an ad size. Each part is a separate bean set through its own setter,
 * so any of them may be null until filled.
 */
package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @descrpition 广告通用的item
 */

public class AdvBean extends BaseEntity implements Serializable {

    //行为
    private AdvActionBean action;

    //物料
    private AdvMaterialBean material;

    //上报
    private List<AdvTrackingBean> trackings;

    //样式类型
    private int style;
    //广告尺寸（尺寸）
    private AdSizeWrapper adSizeWrapper;

    public AdvActionBean getAction() {
        return action;
    }

    public void setAction(AdvActionBean action) {
        this.action = action;
    }

    public List<AdvTrackingBean> getTrackings() {
        return trackings;
    }

    public void setTrackings(List<AdvTrackingBean> trackings) {
        this.trackings = trackings;
    }

    public AdvMaterialBean getMaterial() {
        return material;
    }

    public void setMaterial(AdvMaterialBean material) {
        this.material = material;
    }

    /**
     * Reads 0 when no style was set, since the field is a primitive int.
     */
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public AdSizeWrapper getAdSizeWrapper() {
        return adSizeWrapper;
    }

    public void setAdSizeWrapper(AdSizeWrapper adSizeWrapper) {
        this.adSizeWrapper = adSizeWrapper;
    }

    /**
     * Leaves adSizeWrapper out, so two items that differ only in size log the same text.
     */
    @Override
    public String toString() {
        return "AdvBean{" +
                "style=" + style +
                ", action=" + action +
                ", material=" + material +
                ", trackings=" + trackings +
                '}';
    }
}
