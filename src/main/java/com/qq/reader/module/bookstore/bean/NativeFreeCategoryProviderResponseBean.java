package com.qq.reader.module.bookstore.bean;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderResponseBean;

import java.util.List;

/**
 * The free store's category page: a body holding one category list and the topicinfo whose
 * elements say which parts the page shows, in order.
 */
public class NativeFreeCategoryProviderResponseBean extends BaseProviderResponseBean {
    private Body body;

    public Body getBody() {
        return body;
    }

    /** The expiry (seconds) comes from the body, as in the audio category answer. */
    @Override
    public long getExpireTime() {
        return body == null ? expireTime : body.expireTime;
    }

    public static class Body extends BaseProviderResponseBean {
        private List<BookCategory> categoryList;
        private Topicinfo topicinfo;

        public List<BookCategory> getCategoryList() {
            return categoryList;
        }

        public Topicinfo getTopicinfo() {
            return topicinfo;
        }
    }

    public static class Topicinfo extends BaseEntity {
        private List<Element> elements;

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class Element extends BaseEntity {
        public String type;
    }
}
