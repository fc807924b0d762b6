package com.qq.reader.audiobook.home.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.List;

/**
 * One card of the audiobook home (audio/home): its kind (category, type, style), title and link, and
 * either the books it shows (lbookList) or its entries (elementList: banners, lanterns, the welfare zone).
 */
public class DataItemBean extends BaseEntity {
    private int category;
    private int type;
    private int style;
    private String title;
    private String qurl;
    /** The column (module) the card comes from; 0 when the server sends none. */
    private int origin;
    private List<DataItemBookBean> lbookList;
    private List<DataItemElement> elementList;

    public int getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getQurl() {
        return qurl;
    }

    public int getOrigin() {
        return origin;
    }

    public List<DataItemBookBean> getLbookList() {
        return lbookList;
    }

    public List<DataItemElement> getElementList() {
        return elementList;
    }
}
