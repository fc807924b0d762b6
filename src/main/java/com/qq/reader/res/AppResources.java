/*
 * Groups resource ids under nested holder classes. Each field copies the generated R constant of
 * the same name, so callers write AppResources.ViewIds.tv_title instead of using R directly. The
 * holders only sort the names by kind: every field is a plain int id, and none carries behaviour.
 * When the same R name appears in two holders, as in ViewIds and id, both fields hold the same
 * value. A field that is read by its name must keep its exact spelling, because a renamed field is
 * not found by such a lookup.
 */
package com.qq.reader.res;

import com.oppo.book.R;

/**
 * The resource ids that the bookstore cards and helpers name through this holder, as the generated R
 * gives them. Some cards find their numbered slot views (cl_book1, mcover_content1, ...) and the rank
 * tags (rank_tag_0, ...) by field name.
 */
public final class AppResources {

    /**
     * Color ids from R.color. ColorRes below holds more of the same kind, and splitting them into
     * two holders does not change any value.
     */
    public static final class ColorIds {
        public static final int new_oppo_color_c112 = R.color.new_oppo_color_c112;
        public static final int vip_card_title_text_color = R.color.vip_card_title_text_color;
    }

    /**
     * More R.color ids, of the same kind as ColorIds.
     */
    public static final class ColorRes {
        public static final int new_oppo_color_c101 = R.color.new_oppo_color_c101;
        public static final int paymonth_login_textcolor = R.color.paymonth_login_textcolor;
        public static final int paymonth_openvip_textcolor = R.color.paymonth_openvip_textcolor;
    }

    /**
     * Dimension ids from R.dimen. The value is the id, which the resources resolve to a size; it
     * is not a size itself.
     */
    public static final class Dimens {
        public static final int audio_banner_indicator_padding = R.dimen.audio_banner_indicator_padding;
        /**
         * This field holds the id of a dimension resource, not the number 122; the size is
         * whatever that resource defines.
         */
        public static final int common_dp_122 = R.dimen.common_dp_122;
    }

    /**
     * Drawable ids from R.drawable, kept apart from DrawableRes and Drawables, but the same kind
     * of value.
     */
    public static final class DrawableIds {
        public static final int icon_p_content = R.drawable.icon_p_content;
        public static final int icon_q_content = R.drawable.icon_q_content;
        public static final int icon_vip_dayly_ticket_bg_disable = R.drawable.icon_vip_dayly_ticket_bg_disable;
        public static final int icon_vip_dayly_ticket_bg_disable_l = R.drawable.icon_vip_dayly_ticket_bg_disable_l;
        public static final int monthly_vip_button_bg_disable = R.drawable.monthly_vip_button_bg_disable;
    }

    /**
     * R.drawable ids. bookstore_to_read and bookstore_to_shelf here are drawables, while StringIds
     * has fields of the same names read from R.string. The two sets of values differ and cannot be
     * swapped.
     */
    public static final class DrawableRes {
        public static final int book_cover_tag_green = R.drawable.book_cover_tag_green;
        public static final int book_cover_tag_orange = R.drawable.book_cover_tag_orange;
        public static final int book_cover_tag_red = R.drawable.book_cover_tag_red;
        public static final int book_cover_tag_vip = R.drawable.book_cover_tag_vip;
        public static final int bookstore_to_read = R.drawable.bookstore_to_read;
        public static final int bookstore_to_shelf = R.drawable.bookstore_to_shelf;
        public static final int ic_monthly_pack = R.drawable.ic_monthly_pack;
        public static final int ic_no_monthly_pack = R.drawable.ic_no_monthly_pack;
        public static final int paymonthguide_avatar = R.drawable.paymonthguide_avatar;
        /**
         * The rank tags are rank_tag_0 to rank_tag_2 plus rank_tag_other. A name built as
         * "rank_tag_" plus an index matches a field only for 0, 1 and 2, and rank_tag_other is a
         * separate name.
         */
        public static final int rank_tag_0 = R.drawable.rank_tag_0;
        public static final int rank_tag_1 = R.drawable.rank_tag_1;
        public static final int rank_tag_2 = R.drawable.rank_tag_2;
        public static final int rank_tag_other = R.drawable.rank_tag_other;
    }

    /**
     * More R.drawable ids, kept in their own holder.
     */
    public static final class Drawables {
        public static final int audio_banner_indicator_selector = R.drawable.audio_banner_indicator_selector;
        public static final int bg_base_item_card_tv = R.drawable.bg_base_item_card_tv;
    }

    /**
     * Layout ids from R.layout. The lowercase layout holder at the end holds two more that are not
     * listed here.
     */
    public static final class LayoutIds {
        /**
         * Names ending in _v1, _v2, _v3 or _vn are distinct R.layout ids, and each one maps to its
         * own layout resource.
         */
        public static final int base_adv_style3_v1 = R.layout.base_adv_style3_v1;
        public static final int base_adv_style5_v1 = R.layout.base_adv_style5_v1;
        public static final int base_adv_style_image4_layout = R.layout.base_adv_style_image4_layout;
        public static final int base_card_event_style2 = R.layout.base_card_event_style2;
        public static final int base_card_event_style4 = R.layout.base_card_event_style4;
        public static final int base_card_repeat_style2_v3 = R.layout.base_card_repeat_style2_v3;
        public static final int base_card_xlcover_style_h3_v2 = R.layout.base_card_xlcover_style_h3_v2;
        public static final int book_store_hot_tags = R.layout.book_store_hot_tags;
        public static final int bookstore_card_banner = R.layout.bookstore_card_banner;
        public static final int bookstore_card_big_banner = R.layout.bookstore_card_big_banner;
        public static final int bookstore_card_small_banner = R.layout.bookstore_card_small_banner;
        public static final int bookstore_mcover_h4_fortodayflashsale = R.layout.bookstore_mcover_h4_fortodayflashsale;
        public static final int bookstore_xlcover_h3 = R.layout.bookstore_xlcover_h3;
        public static final int bookstore_xlcover_v1 = R.layout.bookstore_xlcover_v1;
        public static final int bookstore_xlcover_v3 = R.layout.bookstore_xlcover_v3;
        public static final int bookstore_xlcover_vn = R.layout.bookstore_xlcover_vn;
        public static final int concept_bookpack_cardlayout_corner_forchannel = R.layout.concept_bookpack_cardlayout_corner_forchannel;
        public static final int concept_bookpackviewnew = R.layout.concept_bookpackviewnew;
        public static final int concept_feedhotbooklistview = R.layout.concept_feedhotbooklistview;
        public static final int concept_hotbooklist_corner_forchannel = R.layout.concept_hotbooklist_corner_forchannel;
        public static final int discovery_preminum_card_layout_nomore = R.layout.discovery_preminum_card_layout_nomore;
        public static final int free_base_card_banner_style1 = R.layout.free_base_card_banner_style1;
        public static final int free_card_announcement = R.layout.free_card_announcement;
        public static final int localstore_card_fullwidthbtn_forchannel = R.layout.localstore_card_fullwidthbtn_forchannel;
        public static final int tag_head_des_layout = R.layout.tag_head_des_layout;
    }

    /**
     * Despite its name, this holder reads R.style, so its one field is a style id, not a layout
     * id.
     */
    public static final class LayoutRes {
        public static final int popBottomDialogDimUnEnabled = R.style.popBottomDialogDimUnEnabled;
    }

    /**
     * String ids from R.string. Each value is the id, which the resources resolve to text.
     */
    public static final class StringIds {
        public static final int author_page_write_book_num = R.string.author_page_write_book_num;
        public static final int bookstore_to_read = R.string.bookstore_to_read;
        public static final int bookstore_to_shelf = R.string.bookstore_to_shelf;
        public static final int limit_time_discount_buy_title = R.string.limit_time_discount_buy_title;
        public static final int month_vip_get_today_book_tomorrow = R.string.month_vip_get_today_book_tomorrow;
        public static final int monthly_vip_get_today_book_ticket_success = R.string.monthly_vip_get_today_book_ticket_success;
        public static final int net_disconnect_toast = R.string.net_disconnect_toast;
        public static final int net_error_retrylater = R.string.net_error_retrylater;
        public static final int pay_month_guide_login = R.string.pay_month_guide_login;
        public static final int pay_month_guide_no_login = R.string.pay_month_guide_no_login;
        public static final int pay_month_guide_open = R.string.pay_month_guide_open;
        public static final int pay_month_guide_opended = R.string.pay_month_guide_opended;
        public static final int pay_month_guide_out_of_date = R.string.pay_month_guide_out_of_date;
        public static final int pay_month_guide_out_of_date_auto_deduction = R.string.pay_month_guide_out_of_date_auto_deduction;
        public static final int pay_month_guide_tips = R.string.pay_month_guide_tips;
        public static final int pay_monuth_guide_renewal_fee = R.string.pay_monuth_guide_renewal_fee;
        public static final int premium_content_time = R.string.premium_content_time;
        public static final int premium_discovery_title = R.string.premium_discovery_title;
    }

    /**
     * View ids from R.id, the largest holder here. The numbered families are cl_book1 to 4,
     * cover_book1 to 6, mcover_content1 to 6, iv_cover1 to 4, tv_content1 to 4, tv_title1 to 4,
     * tv_tag1 to 2 and bookcollectlist_item0 to 2. A name built from a slot number exists only
     * within these ranges: "cover_book" plus 6 matches, but "cl_book" plus 5 does not.
     */
    public static final class ViewIds {
        /**
         * This is a view id. Drawables.audio_banner_indicator_selector and
         * Dimens.audio_banner_indicator_padding are other kinds of resource.
         */
        public static final int audio_banner_indicator = R.id.audio_banner_indicator;
        public static final int audio_banner_viewpager = R.id.audio_banner_viewpager;
        public static final int base_list_header = R.id.base_list_header;
        public static final int book_cover_tag = R.id.book_cover_tag;
        public static final int book_to_shelf = R.id.book_to_shelf;
        public static final int bookcollectlist_item0 = R.id.bookcollectlist_item0;
        public static final int bookcollectlist_item1 = R.id.bookcollectlist_item1;
        public static final int bookcollectlist_item2 = R.id.bookcollectlist_item2;
        public static final int bookinfo_price = R.id.bookinfo_price;
        public static final int bookstore_banner_layout = R.id.bookstore_banner_layout;
        public static final int btn_more = R.id.btn_more;
        public static final int btn_reader = R.id.btn_reader;
        /**
         * cl_book4 exists here but not in the lowercase id holder, which stops at cl_book3.
         */
        public static final int cl_book1 = R.id.cl_book1;
        public static final int cl_book2 = R.id.cl_book2;
        public static final int cl_book3 = R.id.cl_book3;
        public static final int cl_book4 = R.id.cl_book4;
        public static final int cl_tags = R.id.cl_tags;
        public static final int concept_container = R.id.concept_container;
        public static final int concept_content = R.id.concept_content;
        public static final int concept_divider = R.id.concept_divider;
        public static final int concept_time = R.id.concept_time;
        public static final int concept_title = R.id.concept_title;
        public static final int cover_book1 = R.id.cover_book1;
        public static final int cover_book2 = R.id.cover_book2;
        public static final int cover_book3 = R.id.cover_book3;
        public static final int cover_book4 = R.id.cover_book4;
        public static final int cover_book5 = R.id.cover_book5;
        public static final int cover_book6 = R.id.cover_book6;
        public static final int discount_price = R.id.discount_price;
        public static final int divider = R.id.divider;
        /**
         * The countdown uses four separate ids: feed_countdown_ll and the hour, minute and second
         * views.
         */
        public static final int feed_countdown_hour = R.id.feed_countdown_hour;
        public static final int feed_countdown_ll = R.id.feed_countdown_ll;
        public static final int feed_countdown_minute = R.id.feed_countdown_minute;
        public static final int feed_countdown_second = R.id.feed_countdown_second;
        public static final int group = R.id.group;
        public static final int group_more = R.id.group_more;
        public static final int h3_top_padding = R.id.h3_top_padding;
        public static final int hot_tags = R.id.hot_tags;
        public static final int img_book_cover_tag = R.id.img_book_cover_tag;
        public static final int img_cover = R.id.img_cover;
        public static final int img_icon = R.id.img_icon;
        public static final int imgcontainer = R.id.imgcontainer;
        public static final int iv_addshelf = R.id.iv_addshelf;
        public static final int iv_arrow = R.id.iv_arrow;
        public static final int iv_bg = R.id.iv_bg;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_cover1 = R.id.iv_cover1;
        public static final int iv_cover2 = R.id.iv_cover2;
        public static final int iv_cover3 = R.id.iv_cover3;
        public static final int iv_cover4 = R.id.iv_cover4;
        public static final int iv_cover_left = R.id.iv_cover_left;
        public static final int iv_cover_middle = R.id.iv_cover_middle;
        public static final int iv_cover_right = R.id.iv_cover_right;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_pc = R.id.iv_pc;
        public static final int ll_vip_welfare = R.id.ll_vip_welfare;
        public static final int ll_vip_welfare_container = R.id.ll_vip_welfare_container;
        public static final int ll_vip_welfare_container_without_red_packet = R.id.ll_vip_welfare_container_without_red_packet;
        /**
         * mcover_content without a number is a separate id from the numbered mcover_content1 to
         * mcover_content6.
         */
        public static final int mcover_content = R.id.mcover_content;
        public static final int mcover_content1 = R.id.mcover_content1;
        public static final int mcover_content2 = R.id.mcover_content2;
        public static final int mcover_content3 = R.id.mcover_content3;
        public static final int mcover_content4 = R.id.mcover_content4;
        public static final int mcover_content5 = R.id.mcover_content5;
        public static final int mcover_content6 = R.id.mcover_content6;
        public static final int origin_price = R.id.origin_price;
        public static final int profile_layout = R.id.profile_layout;
        public static final int profile_vip_img = R.id.profile_vip_img;
        public static final int rl_vip_dayly_ticket_content = R.id.rl_vip_dayly_ticket_content;
        public static final int tv_addshelf = R.id.tv_addshelf;
        public static final int tv_author = R.id.tv_author;
        public static final int tv_book_cover_tag = R.id.tv_book_cover_tag;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_content1 = R.id.tv_content1;
        public static final int tv_content2 = R.id.tv_content2;
        public static final int tv_content3 = R.id.tv_content3;
        public static final int tv_content4 = R.id.tv_content4;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_get_dayly_ticket = R.id.tv_get_dayly_ticket;
        public static final int tv_get_red_packet = R.id.tv_get_red_packet;
        public static final int tv_hot = R.id.tv_hot;
        public static final int tv_last_price = R.id.tv_last_price;
        public static final int tv_next = R.id.tv_next;
        public static final int tv_origin_price = R.id.tv_origin_price;
        public static final int tv_score = R.id.tv_score;
        public static final int tv_score_unit = R.id.tv_score_unit;
        public static final int tv_subtitle_desc = R.id.tv_subtitle_desc;
        public static final int tv_subtitle_img = R.id.tv_subtitle_img;
        public static final int tv_subtitle_more = R.id.tv_subtitle_more;
        public static final int tv_subtitle_title = R.id.tv_subtitle_title;
        public static final int tv_tag = R.id.tv_tag;
        public static final int tv_tag1 = R.id.tv_tag1;
        public static final int tv_tag2 = R.id.tv_tag2;
        public static final int tv_tag_top = R.id.tv_tag_top;
        public static final int tv_text1 = R.id.tv_text1;
        public static final int tv_text2 = R.id.tv_text2;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_title1 = R.id.tv_title1;
        public static final int tv_title2 = R.id.tv_title2;
        public static final int tv_title3 = R.id.tv_title3;
        public static final int tv_title4 = R.id.tv_title4;
        public static final int tv_vip_dayly_ticket_amout = R.id.tv_vip_dayly_ticket_amout;
        public static final int tv_vip_dayly_ticket_title = R.id.tv_vip_dayly_ticket_title;
        public static final int tv_vip_red_packet_amout = R.id.tv_vip_red_packet_amout;
        public static final int tv_vip_red_packet_title = R.id.tv_vip_red_packet_title;
        /**
         * Both names here begin with xlcover_. The id holder instead has style_h3_v1 and
         * style_h3_v2, which are different R.id names.
         */
        public static final int xlcover_style_h3_v1 = R.id.xlcover_style_h3_v1;
        public static final int xlcover_style_h3_v2 = R.id.xlcover_style_h3_v2;
    }

    /**
     * A second view-id holder with a lowercase name. Most of its fields repeat ViewIds names with
     * the same values. h3_top_padding_plus, style_h3_v1, style_h3_v2 and top_card appear only
     * here.
     */
    public static final class id {
        public static final int base_list_header = R.id.base_list_header;
        public static final int book_cover_tag = R.id.book_cover_tag;
        public static final int bookinfo_price = R.id.bookinfo_price;
        /**
         * This holder has only three cl_book slots, so a lookup by name here finds cl_book1 to
         * cl_book3 but not cl_book4.
         */
        public static final int cl_book1 = R.id.cl_book1;
        public static final int cl_book2 = R.id.cl_book2;
        public static final int cl_book3 = R.id.cl_book3;
        public static final int cl_tags = R.id.cl_tags;
        public static final int discount_price = R.id.discount_price;
        public static final int group_more = R.id.group_more;
        public static final int h3_top_padding = R.id.h3_top_padding;
        /**
         * h3_top_padding_plus is a separate R.id from h3_top_padding, which both view holders
         * have.
         */
        public static final int h3_top_padding_plus = R.id.h3_top_padding_plus;
        public static final int iv_cover = R.id.iv_cover;
        public static final int origin_price = R.id.origin_price;
        public static final int style_h3_v1 = R.id.style_h3_v1;
        public static final int style_h3_v2 = R.id.style_h3_v2;
        public static final int top_card = R.id.top_card;
        public static final int tv_author = R.id.tv_author;
        public static final int tv_book_cover_tag = R.id.tv_book_cover_tag;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_score = R.id.tv_score;
        public static final int tv_score_unit = R.id.tv_score_unit;
        public static final int tv_subtitle_img = R.id.tv_subtitle_img;
        public static final int tv_subtitle_title = R.id.tv_subtitle_title;
        public static final int tv_tag1 = R.id.tv_tag1;
        public static final int tv_tag2 = R.id.tv_tag2;
        public static final int tv_tag_top = R.id.tv_tag_top;
        public static final int tv_text1 = R.id.tv_text1;
        public static final int tv_text2 = R.id.tv_text2;
        public static final int tv_title = R.id.tv_title;
    }

    /**
     * A second layout holder with a lowercase name. Neither of its two ids appears in LayoutIds.
     */
    public static final class layout {
        public static final int bookstore_card_combination_1p6_cover = R.layout.bookstore_card_combination_1p6_cover;
        public static final int bookstore_card_combination_four_cover = R.layout.bookstore_card_combination_four_cover;
    }

}
