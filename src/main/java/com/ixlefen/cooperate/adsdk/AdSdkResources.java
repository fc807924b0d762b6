/*
 * Gathers the int resource ids of the ad views into nested holders by kind: strings, view ids,
 * layouts and drawables, plus a second string holder with one entry. Each constant copies the
 * field of the same name and kind from the app package's R, so an id can be reached through this
 * class, as in AdSdkResources.AdLayoutRes.base_exernal_adv_style2. Renaming or removing a resource
 * there breaks compilation of the matching line here, which keeps the two lists in step. Strings,
 * view ids and drawables are listed alphabetically and layouts by number, and new entries keep
 * that order.
 */
package com.ixlefen.cooperate.adsdk;

/**
 * Resource ids of the ad views, taken from the app's generated R.
 */
public final class AdSdkResources {

    /**
     * The lower-case name matches the nested class the values come from, so a reference reads
     * AdSdkResources.string.ad_show_detail, the same as the source field.
     */
    public static final class string {
        public static final int ad_click_to_download = com.oppo.book.R.string.ad_click_to_download;
        /**
         * AdStringRes below copies this same field, so both ad_click_to_show constants hold the
         * same id.
         */
        public static final int ad_click_to_show = com.oppo.book.R.string.ad_click_to_show;
        /**
         * The two reward video strings differ only in data_error versus net_error and are separate
         * ids.
         */
        public static final int ad_reward_video_data_error = com.oppo.book.R.string.ad_reward_video_data_error;
        public static final int ad_reward_video_net_error = com.oppo.book.R.string.ad_reward_video_net_error;
        public static final int ad_show_detail = com.oppo.book.R.string.ad_show_detail;
    }

    /**
     * A one-entry holder that repeats string.ad_click_to_show under another class name; either
     * reference gives the same value.
     */
    public static final class AdStringRes {
        public static final int ad_click_to_show = com.oppo.book.R.string.ad_click_to_show;
    }

    /**
     * View ids: twenty-one prefixed with external_ad_sdk_item_ and five short ones at the end. The
     * short tv_title, tv_content, tv_click_text and iv_img are copied from their own fields, not
     * from the prefixed ids with the same ending.
     */
    public static final class AdResId {
        public static final int external_ad_sdk_item_ad_logo_view = com.oppo.book.R.id.external_ad_sdk_item_ad_logo_view;
        public static final int external_ad_sdk_item_container = com.oppo.book.R.id.external_ad_sdk_item_container;
        public static final int external_ad_sdk_item_iv_ad_logo = com.oppo.book.R.id.external_ad_sdk_item_iv_ad_logo;
        public static final int external_ad_sdk_item_iv_ad_tag = com.oppo.book.R.id.external_ad_sdk_item_iv_ad_tag;
        public static final int external_ad_sdk_item_iv_close_icon = com.oppo.book.R.id.external_ad_sdk_item_iv_close_icon;
        public static final int external_ad_sdk_item_iv_icon = com.oppo.book.R.id.external_ad_sdk_item_iv_icon;
        public static final int external_ad_sdk_item_iv_img = com.oppo.book.R.id.external_ad_sdk_item_iv_img;
        /**
         * Numbered ids come in threes: iv_img1 to iv_img3 here and view_cover_img1 to
         * view_cover_img3 below, next to the unnumbered iv_img and view_cover_img.
         */
        public static final int external_ad_sdk_item_iv_img1 = com.oppo.book.R.id.external_ad_sdk_item_iv_img1;
        public static final int external_ad_sdk_item_iv_img2 = com.oppo.book.R.id.external_ad_sdk_item_iv_img2;
        public static final int external_ad_sdk_item_iv_img3 = com.oppo.book.R.id.external_ad_sdk_item_iv_img3;
        public static final int external_ad_sdk_item_iv_video_play = com.oppo.book.R.id.external_ad_sdk_item_iv_video_play;
        public static final int external_ad_sdk_item_ll_ad_logo = com.oppo.book.R.id.external_ad_sdk_item_ll_ad_logo;
        public static final int external_ad_sdk_item_rl_video_container = com.oppo.book.R.id.external_ad_sdk_item_rl_video_container;
        public static final int external_ad_sdk_item_tv_ad_logo = com.oppo.book.R.id.external_ad_sdk_item_tv_ad_logo;
        public static final int external_ad_sdk_item_tv_click_text = com.oppo.book.R.id.external_ad_sdk_item_tv_click_text;
        public static final int external_ad_sdk_item_tv_content = com.oppo.book.R.id.external_ad_sdk_item_tv_content;
        public static final int external_ad_sdk_item_tv_title = com.oppo.book.R.id.external_ad_sdk_item_tv_title;
        public static final int external_ad_sdk_item_view_cover_img = com.oppo.book.R.id.external_ad_sdk_item_view_cover_img;
        public static final int external_ad_sdk_item_view_cover_img1 = com.oppo.book.R.id.external_ad_sdk_item_view_cover_img1;
        public static final int external_ad_sdk_item_view_cover_img2 = com.oppo.book.R.id.external_ad_sdk_item_view_cover_img2;
        public static final int external_ad_sdk_item_view_cover_img3 = com.oppo.book.R.id.external_ad_sdk_item_view_cover_img3;
        public static final int iv_img = com.oppo.book.R.id.iv_img;
        /**
         * special_style12 is a view id and is separate from the layout base_exernal_adv_style12 in
         * AdLayoutRes, despite the shared number.
         */
        public static final int special_style12 = com.oppo.book.R.id.special_style12;
        public static final int tv_click_text = com.oppo.book.R.id.tv_click_text;
        public static final int tv_content = com.oppo.book.R.id.tv_content;
        public static final int tv_title = com.oppo.book.R.id.tv_title;
    }

    /**
     * Layout ids: ad_logo_view_layout and the numbered styles. The numbers run 2 to 10, then 12,
     * then 14 to 24, which gives 9 + 1 + 11 = 21 styles and no constant for 1, 11 or 13. They are
     * listed by number, so 10 follows 9 rather than 1.
     */
    public static final class AdLayoutRes {
        public static final int ad_logo_view_layout = com.oppo.book.R.layout.ad_logo_view_layout;
        public static final int base_exernal_adv_style2 = com.oppo.book.R.layout.base_exernal_adv_style2;
        public static final int base_exernal_adv_style3 = com.oppo.book.R.layout.base_exernal_adv_style3;
        public static final int base_exernal_adv_style4 = com.oppo.book.R.layout.base_exernal_adv_style4;
        public static final int base_exernal_adv_style5 = com.oppo.book.R.layout.base_exernal_adv_style5;
        public static final int base_exernal_adv_style6 = com.oppo.book.R.layout.base_exernal_adv_style6;
        public static final int base_exernal_adv_style7 = com.oppo.book.R.layout.base_exernal_adv_style7;
        public static final int base_exernal_adv_style8 = com.oppo.book.R.layout.base_exernal_adv_style8;
        public static final int base_exernal_adv_style9 = com.oppo.book.R.layout.base_exernal_adv_style9;
        public static final int base_exernal_adv_style10 = com.oppo.book.R.layout.base_exernal_adv_style10;
        public static final int base_exernal_adv_style12 = com.oppo.book.R.layout.base_exernal_adv_style12;
        public static final int base_exernal_adv_style14 = com.oppo.book.R.layout.base_exernal_adv_style14;
        public static final int base_exernal_adv_style15 = com.oppo.book.R.layout.base_exernal_adv_style15;
        public static final int base_exernal_adv_style16 = com.oppo.book.R.layout.base_exernal_adv_style16;
        public static final int base_exernal_adv_style17 = com.oppo.book.R.layout.base_exernal_adv_style17;
        public static final int base_exernal_adv_style18 = com.oppo.book.R.layout.base_exernal_adv_style18;
        public static final int base_exernal_adv_style19 = com.oppo.book.R.layout.base_exernal_adv_style19;
        public static final int base_exernal_adv_style20 = com.oppo.book.R.layout.base_exernal_adv_style20;
        public static final int base_exernal_adv_style21 = com.oppo.book.R.layout.base_exernal_adv_style21;
        public static final int base_exernal_adv_style22 = com.oppo.book.R.layout.base_exernal_adv_style22;
        public static final int base_exernal_adv_style23 = com.oppo.book.R.layout.base_exernal_adv_style23;
        public static final int base_exernal_adv_style24 = com.oppo.book.R.layout.base_exernal_adv_style24;
    }

    /**
     * Drawable ids, ten in all and listed alphabetically; the two numbered logo drawables start at
     * 2, with no 1 among them.
     */
    public static final class AdDrawableRes {
        public static final int ad_gdt_logo2 = com.oppo.book.R.drawable.ad_gdt_logo2;
        public static final int ad_gdt_logo3 = com.oppo.book.R.drawable.ad_gdt_logo3;
        public static final int ad_icon_logo_right_angle_bg = com.oppo.book.R.drawable.ad_icon_logo_right_angle_bg;
        public static final int ad_icon_logo_round_angle_bg = com.oppo.book.R.drawable.ad_icon_logo_round_angle_bg;
        public static final int content_quote_end = com.oppo.book.R.drawable.content_quote_end;
        public static final int content_quote_start = com.oppo.book.R.drawable.content_quote_start;
        public static final int logo_adv_leftbottom = com.oppo.book.R.drawable.logo_adv_leftbottom;
        public static final int logo_gdt = com.oppo.book.R.drawable.logo_gdt;
        public static final int logo_leftbottom_round_bg = com.oppo.book.R.drawable.logo_leftbottom_round_bg;
        public static final int second_button_bg_selector_33 = com.oppo.book.R.drawable.second_button_bg_selector_33;
    }
}
