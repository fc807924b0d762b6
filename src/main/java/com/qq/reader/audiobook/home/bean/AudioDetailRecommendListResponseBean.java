/*
 * Models the recommend answer: a code plus a body holding a title and the recommended books.
 * Fields are private with getters only, so their values come solely from whatever builds the
 * object from the server's JSON.
 */
package com.qq.reader.audiobook.home.bean;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderResponseBean;

import java.util.List;

/**
 * The server's answer of media/recommendcolumn/: a titled list of audiobooks.
 */
public class AudioDetailRecommendListResponseBean extends BaseProviderResponseBean {

    private int code;
    /**
     * Null when the answer carries no body, so callers check it before calling getAudioRec().
     */
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body extends BaseEntity {
        private String title;
        private List<AudioRecBean> audioRec;

        /**
         * May be null or empty when nothing is recommended.
         */
        public List<AudioRecBean> getAudioRec() {
            return audioRec;
        }
    }

    /** One recommended audiobook. */
    public static class AudioRecBean extends BaseEntity {
        private String adid;
        private String title;
        private String intro;
        private String anchorName;
        private String coverUrl;
        /**
         * A long, so large play counts do not overflow an int.
         */
        private long listenCount;
        private long allAudioChapters;
        private String subcategoryName;

        public String getAdid() {
            return adid;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public long getListenCount() {
            return listenCount;
        }

        /**
         * The book's chapter count.
         */
        public long getAllAudioChapters() {
            return allAudioChapters;
        }

        public String getSubcategoryName() {
            return subcategoryName;
        }
    }
}
