/*
 * Maps the flat form of the category response, where the lists, topicinfo and count sit at the top
 * level with no body wrapper. NonAudioCategoryItemFactory reads topicinfo.elements for order. For
 * each element it picks the boy, girl or publish list, or the audio list. The expire time is
 * stored and returned as given, with no unit change in this class.
 */
package com.qq.reader.module.bookstore.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.List;

public class NativeNonAudioCategoryProviderResponseBean extends BaseRecmdResponseBean {
    private List<AudioCategory> audioCategoryList;
    /**
     * The factory's selectCategoryList picks the boy list, the girl list or this publish list by
     * element type, with publish as the fallback for any other type.
     */
    private List<BookCategory> publishCategoryList;
    private List<Adv> ads2;
    private List<BookCategory> girlCategoryList;
    private List<BookCategory> boyCategoryList;
    /**
     * A String here, while NativeBookCategoryProviderResponseBean keeps an int code.
     */
    private String code;
    private String jzweekstr;
    private String sid;
    private boolean isLogin;
    private String channel;
    private Count count;
    private Topicinfo topicinfo;

    public void setAudioCategoryList(List<AudioCategory> audioCategoryList) {
        this.audioCategoryList = audioCategoryList;
    }

    public List<AudioCategory> getAudioCategoryList() {
        return audioCategoryList;
    }

    public List<BookCategory> getPublishCategoryList() {
        return publishCategoryList;
    }

    public List<BookCategory> getGirlCategoryList() {
        return girlCategoryList;
    }

    public List<BookCategory> getBoyCategoryList() {
        return boyCategoryList;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    public Count getCount() {
        return count;
    }

    public void setTopicinfo(Topicinfo topicinfo) {
        this.topicinfo = topicinfo;
    }

    public Topicinfo getTopicinfo() {
        return topicinfo;
    }

    public void setAds2(List<Adv> adv) {
        this.ads2 = adv;
    }

    public List<Adv> getAds2() {
        return ads2;
    }


    /**
     * Stores the value unchanged; the multiplication by 1000 happens in
     * NonAudioCategoryDataProvider's own setExpireTime, not in this bean.
     */
    @Override
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Same shape as the Topicinfo of NativeBookCategoryProviderResponseBean, but a separate type
     * bound to this flat response.
     */
    public static class Topicinfo extends BaseEntity {
        private List<Element> elements;

        public void setElements(List<Element> elements) {
            this.elements = elements;
        }

        public List<Element> getElements() {
            return elements;
        }

        @Override
        public String toString() {
            // Element types are concatenated without separators; with no elements the result is
            // the word null.
            if (elements == null || elements.size() == 0) {
                return "null";
            }
            StringBuffer sb = new StringBuffer();
            for (Element element : elements) {
                sb.append(element.toString());
            }
            return sb.toString();
        }
    }

    /**
     * Only type is read by the factory, and it selects the list or card for this position.
     */
    public static class Element extends BaseEntity {
        public String type;

        @Override
        public String toString() {
            return type;
        }
    }


    public static class Count extends BaseEntity {
        public int bookCount;
        public int categoryFlag;
        public int newBookCount;
    }

    public static class Adv extends BaseEntity {


    }


    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
