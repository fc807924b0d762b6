/*
 * A response base that adds a list of recommendation entries to BaseProviderResponseBean.
 * NativeBookCategoryProviderResponseBean overrides getRecmd to read the list from its nested body
 * instead.
 */
package com.qq.reader.module.bookstore.bean;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderResponseBean;

import java.util.List;

public class BaseRecmdResponseBean extends BaseProviderResponseBean {
    protected List<Recmd> recmd;

    public void setRecmd(List<Recmd> recmd) {
        this.recmd = recmd;
    }

    public List<Recmd> getRecmd() {
        return recmd;
    }


    public static class Recmd extends BaseEntity {
        public String type;
        public long id;
        public String title;
        public String image;
        public String qurl;
    }
}
