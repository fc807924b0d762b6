/*
 * Holds the parsed detail-page answer for one audiobook as a tree of data classes. At the top are
 * a numeric code and a Body. The Body carries the audio record, its discount and limited-time
 * price, the display price texts, a bought flag, a monthly-VIP status and a VIP text. Every nested
 * class extends BaseEntity and gives read access only; none has a setter. Any part the answer
 * leaves unset keeps the Java default: null for objects, 0 for numbers and false for flags.
 */
package com.qq.reader.audiobook.detailpage.bean;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderResponseBean;

/**
 * The server's answer for the detail page of one audiobook: the book, its discounts, its price texts and
 * whether the user has bought it.
 */
public class AudioDetailProviderResponseBean extends BaseProviderResponseBean {

    /**
     * Stays 0 when the answer sets no code.
     */
    private int code;
    private Body body;

    public int getCode() {
        return code;
    }

    public Body getBody() {
        return body;
    }

    public static class Body extends BaseEntity {
        private Audio audio;
        private BookDiscount bookDiscount;
        private PriceDetailDes detailDes;
        /**
         * Defaults to false, so an absent flag reads as not bought.
         */
        private boolean buyed;
        private int monthVipStatus;
        private String vipdesc;

        public Audio getAudio() {
            return audio;
        }

        public BookDiscount getBookDiscount() {
            return bookDiscount;
        }

        public PriceDetailDes getDetailDes() {
            return detailDes;
        }

        public boolean isBuyed() {
            return buyed;
        }

        public int getMonthVipStatus() {
            return monthVipStatus;
        }

        public String getVipdesc() {
            return vipdesc;
        }
    }

    public static class Audio extends BaseEntity {
        /**
         * These six fields are public, unlike the rest, so callers may read or write them
         * directly. money, allAudioChapters and siteName have no getter.
         */
        public String adid;
        public String audioName;
        public int money;
        public int chargeType;
        public int allAudioChapters;
        public String siteName;
        private int site;
        private String anchorName;
        private String intro;
        private String albumRichIntro;
        private String albumDetailBannerUrl;
        private String coverUrl;
        private String listenCount;
        private long subcategoryId;
        private String subcategoryName;
        private int allowMonthlyPay;
        private long monthlyTime;
        private long cancelMonthlyTime;
        private AudioXmlyExtra xmlyExtra;

        public String getAdid() {
            return adid;
        }

        public String getAudioName() {
            return audioName;
        }

        public int getChargeType() {
            return chargeType;
        }

        public int getSite() {
            return site;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public String getIntro() {
            return intro;
        }

        public String getAlbumRichIntro() {
            return albumRichIntro;
        }

        public String getAlbumDetailBannerUrl() {
            return albumDetailBannerUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getListenCount() {
            return listenCount;
        }

        public long getSubcategoryId() {
            return subcategoryId;
        }

        public String getSubcategoryName() {
            return subcategoryName;
        }

        public int getAllowMonthlyPay() {
            return allowMonthlyPay;
        }

        public long getMonthlyTime() {
            return monthlyTime;
        }

        public long getCancelMonthlyTime() {
            return cancelMonthlyTime;
        }

        public AudioXmlyExtra getXmlyExtra() {
            return xmlyExtra;
        }
    }

    /** Extra sale texts of a book sold as a whole (chargeType 3). */
    public static class AudioXmlyExtra extends BaseEntity {
        private int estimatedTrackCount;
        private String saleIntro;
        private int discountedPrice;
        private String speakerIntro;
        private String targetCloud;
        private String expectedRevenue;

        public int getEstimatedTrackCount() {
            return estimatedTrackCount;
        }

        public String getSaleIntro() {
            return saleIntro;
        }

        public int getDiscountedPrice() {
            return discountedPrice;
        }

        public String getSpeakerIntro() {
            return speakerIntro;
        }

        public String getTargetCloud() {
            return targetCloud;
        }

        public String getExpectedRevenue() {
            return expectedRevenue;
        }
    }

    public static class BookDiscount extends BaseEntity {
        /**
         * Either part is null when the answer has no such offer, so callers check before reading
         * percent or price.
         */
        private Discount discount;
        private LimitPrice limitPrice;

        public Discount getDiscount() {
            return discount;
        }

        public LimitPrice getLimitPrice() {
            return limitPrice;
        }
    }

    /** A discount in percent of the price, valid from begin to end (ms). */
    public static class Discount extends BaseEntity {
        private int percent;
        private String desc;
        private long begin;
        private long end;

        public int getPercent() {
            return percent;
        }

        public String getDesc() {
            return desc;
        }

        public long getBegin() {
            return begin;
        }

        public long getEnd() {
            return end;
        }
    }

    /** A limited-time price. */
    public static class LimitPrice extends BaseEntity {
        private int price;
        private String desc;

        public int getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static class PriceDetailDes extends BaseEntity {
        /**
         * Price texts are kept as Strings and shown as given; no arithmetic is done on them here.
         */
        private String basePrice;
        private String realPrice;
        private String discountDesc;

        public String getBasePrice() {
            return basePrice;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public String getDiscountDesc() {
            return discountDesc;
        }
    }
}
