/*
 * Groups plain data holders for sharing and display: a share item with a label and an enabled
 * flag, and ShareData with share switches, link texts and card display fields. Every field is
 * public and each setter only assigns its field, so direct writes and setter calls have the same
 * effect. The subclasses add nothing except WeChatShareData, which adds a subtitle and two tags
 * with presence checks.
 */
package com.qq.reader.common.utils;

public class ShareModels {

    public static class ShareItemBase {
        public String label;
        /**
         * Items start enabled; only an explicit false disables them.
         */
        public boolean enabled = true;
    }

    /**
     * Declares no members, so it differs from ShareItemBase only in type.
     */
    public static class ExtendedShareItem extends ShareItemBase {
    }


    public static class ShareData {
        /**
         * All flags start false, so sharing and each channel stay off until set.
         */
        public boolean pinned = false;
        public boolean shareEnabled = false;
        public boolean qqEnabled = false;
        public boolean wechatEnabled = false;
        public boolean visible = false;
        public boolean selected = false;
        public boolean checked = false;

        /**
         * Only visible has a setter among these flags; pinned, selected and checked are written
         * directly.
         */
        public void setVisible(boolean isShow) {
            visible = isShow;
        }

        public boolean isShareEnabled() {
            return shareEnabled;
        }

        public void setShareEnabled(boolean isShareEnabled) {
            shareEnabled = isShareEnabled;
        }

        public boolean isQqEnabled() {
            return qqEnabled;
        }

        public void setQqEnabled(boolean isQqEnbled) {
            qqEnabled = isQqEnbled;
        }

        public String title;
        public String url;
        public String imageUrl;
        public String description;
        public String link;
        public String channel;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        /** What a book or audio card built from the data shows beside its title. */
        public String author;
        public String coverUrl;
        public String intro;
        /**
         * These visibility flags also start false, so the card, play count and discount stay
         * hidden until set.
         */
        public boolean cardVisible;
        public boolean playCountVisible;
        public String playCount;
        public boolean discountVisible;
        public String discountText;

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setCardVisible(boolean cardVisible) {
            this.cardVisible = cardVisible;
        }

        public void setPlayCountVisible(boolean playCountVisible) {
            this.playCountVisible = playCountVisible;
        }

        public void setPlayCount(String playCount) {
            this.playCount = playCount;
        }

        public void setDiscountVisible(boolean discountVisible) {
            this.discountVisible = discountVisible;
        }

        public void setDiscountText(String discountText) {
            this.discountText = discountText;
        }


    }

    /**
     * Adds no members; code can only tell it apart from ShareData by its type.
     */
    public static class QQShareData extends ShareData {
    }

    public static class WeChatShareData extends ShareData{
        // a book row of a list (RankItemBinding): its texts, cover and tags
        public String subtitle;
        public String zoneTag;
        public String listenTag;

        /**
         * Null and empty both count as absent, here and in hasListenTag.
         */
        public boolean hasZoneTag() {
            return zoneTag != null && zoneTag.length() > 0;
        }

        public boolean hasListenTag() {
            return listenTag != null && listenTag.length() > 0;
        }
    }
}
