/*
 * Describes the category response: a code and message plus a Body that holds topic info, an ads
 * list, the audio category list, counts and recommendations. AudioCategoryConverter walks Body,
 * then Topicinfo, then its Element list. It builds items from audioCategoryList only when an
 * element's type names it, so the element types decide whether the category list is shown at all.
 * Every getter returns the stored reference, null included.
 */
package com.qq.reader.audiobook.home.bean;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderResponseBean;

import java.util.List;

public class NativeBookCategoryProviderResponseBean extends BaseProviderResponseBean {

    private Body body;
    private int code;
    private String message;


    public void setBody(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return this.body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Of these fields, the shown converter reads only topicinfo and audioCategoryList; expireTime,
     * ads2, count and recmd pass through untouched here.
     */
    public static class Body extends BaseEntity {

        private long expireTime;
        private Topicinfo topicinfo;
        private List<Adv> ads2;
        private List<AudioCategory> audioCategoryList;
        private Count count;
        private List<Recmd> recmd;


        public void setRecmd(List<Recmd> recmd) {
            this.recmd = recmd;
        }

        public List<Recmd> getRecmd() {
            return this.recmd;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public long getExpireTime() {
            return this.expireTime;
        }

        public void setAudioCategoryList(List<AudioCategory> audioCategoryList) {
            this.audioCategoryList = audioCategoryList;
        }

        public List<AudioCategory> getAudioCategoryList() {
            return this.audioCategoryList;
        }

        public void setCount(Count count) {
            this.count = count;
        }

        public Count getCount() {
            return this.count;
        }

        public void setTopicinfo(Topicinfo topicinfo) {
            this.topicinfo = topicinfo;
        }

        public Topicinfo getTopicinfo() {
            return this.topicinfo;
        }

        public void setAds2(List<Adv> ads2) {
            this.ads2 = ads2;
        }

        public List<Adv> getAds2() {
            return this.ads2;
        }


    }

    /**
     * Public fields with no accessors, unlike Body; values are read and written directly.
     */
    public static class Recmd extends BaseEntity {
        public String qurl;
        public long id;
        public String title;
        public String image;
        public String type;

    }

    public static class Topicinfo extends BaseEntity {

        private List<Element> elements;

        public void setElements(List<Element> elements) {
            this.elements = elements;
        }

        public List<Element> getElements() {
            return this.elements;
        }


        @Override
        public String toString() {
            // A null or empty list yields the literal text null instead of an empty string.
            if (elements != null && elements.size() != 0) {
                StringBuffer sb = new StringBuffer();
                for (Element item : elements) {
                    // Types are joined with no separator, so types audioCategoryList and banner
                    // print as audioCategoryListbanner. An element with a null type adds the text
                    // null.
                    sb.append(item.toString());
                }
                return sb.toString();
            } else {
                return "null";
            }
        }
    }

    public static class Element extends BaseEntity {

        public String type;

        @Override
        public String toString() {
            // Returns the raw type, which can be null.
            return type;
        }
    }

    public static class Count extends BaseEntity {

        public int categoryFlag;
        public int bookCount;
        public int newBookCount;
    }

    public static class Adv extends BaseEntity {


    }
}
