/*
 * Parameters for one ad request: position, mold, category and book ids, a night-mode flag and an
 * optional extra map, plus a random UUID assigned at construction.
 */
package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * ad广告获取请求bean
 */
public class AdRequestParam extends BaseEntity implements Serializable {
    private String uuid; // 唯一ID主键
    private long adPosition; // 广告位 id
    private int adMold; // 广告形式基础类型
    private String cateId; // 书籍分类
    private String bookId; // 书籍id
    private boolean isNightModel; // 是否处于夜间模式/护眼模式
    private Map<String,String> extMap;

    /**
     * Both public constructors chain here, so every instance gets its own random uuid; uuid has no
     * setter.
     */
    private AdRequestParam() {
        uuid = UUID.randomUUID().toString();
    }

    /**
     * isNightModel stays false with this constructor.
     */
    public AdRequestParam(long adPosition, int adMold, String cateId, String bookId) {
        this();
        this.adPosition = adPosition;
        this.adMold = adMold;
        this.cateId = cateId;
        this.bookId = bookId;
    }

    public AdRequestParam(long adPosition, int adMold, String cateId, String bookId, boolean isNightModel) {
        this();
        this.adPosition = adPosition;
        this.adMold = adMold;
        this.cateId = cateId;
        this.bookId = bookId;
        this.isNightModel = isNightModel;
    }

    public String getUuid() {
        return uuid;
    }

    public long getAdPosition() {
        return adPosition;
    }

    /**
     * The only constructor field with a setter. AdManagerSingleton.isAdAvailable accepts only the
     * value 1.
     */
    public void setAdMold(int adMold) {
        this.adMold = adMold;
    }

    public int getAdMold() {
        return adMold;
    }

    public String getCateId() {
        return cateId;
    }

    public String getBookId() {
        return bookId;
    }

    public boolean isNightModel() {
        return isNightModel;
    }

    /**
     * Null until setExtMap is called.
     */
    public Map<String, String> getExtMap() {
        return extMap;
    }

    public void setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
    }

    @Override
    public String toString() {
        // uuid, isNightModel and extMap are left out of the text.
        return "AdRequestParam{" +
                "adPosition=" + adPosition +
                ", adMold=" + adMold +
                ", cateId='" + cateId + '\'' +
                ", bookId='" + bookId + '\'' +
                '}';
    }

}
