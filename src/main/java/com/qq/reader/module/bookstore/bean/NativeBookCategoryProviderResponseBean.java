/*
 * Maps the category response whose payload sits under a body object, next to a code and a message.
 * The factory reads body.topicinfo.elements to decide card order and body.audioCategoryList for
 * the audio cards. getRecmd and getExpireTime are overridden so that callers asking the outer
 * object get the values of the nested Body. Body is itself a BaseRecmdResponseBean and carries its
 * own recmd list and expire time.
 */
package com.qq.reader.module.bookstore.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.List;

public class NativeBookCategoryProviderResponseBean extends BaseRecmdResponseBean {
    private Body body;
    private int code;
    private String message;

    public void setBody(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }


    @Override
    public List<Recmd> getRecmd() {
        // The body can be missing when parsing fails or the server returns an error code; then
        // there are no recommendations.
        if (body == null) {
            return null;
        }
        return body.recmd;
    }

    @Override
    public long getExpireTime() {
        // Without a body this returns 0, and only the Body's expire time is ever read here, never
        // the outer object's own inherited field.
        if (body == null) {
            return 0;
        }
        return body.expireTime;
    }

    /**
     * Holds the payload. Because it extends BaseRecmdResponseBean, the recmd list and expireTime
     * that the outer getters return live on this object.
     */
    public static class Body extends BaseRecmdResponseBean {
        private List<AudioCategory> audioCategoryList;
        private List<Adv> ads2;
        private Count count;
        private Topicinfo topicinfo;

        public void setAudioCategoryList(List<AudioCategory> audioCategoryList) {
            this.audioCategoryList = audioCategoryList;
        }

        public List<AudioCategory> getAudioCategoryList() {
            return audioCategoryList;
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


    }

    /**
     * Wraps the ordered elements; their order is the order in which cards are added.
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
            // Joins the element types with no separator, so types recmd and audioCategoryList give
            // recmdaudioCategoryList; an empty or missing list prints the word null.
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
     * Only type is read, and it decides which card, if any, the factory makes at this position.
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

}
