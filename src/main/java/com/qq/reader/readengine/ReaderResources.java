/*
 * Mirrors ids from the app's generated R class into nested holder classes grouped by resource
 * kind, so reader code names them as ReaderResources.Kind.name. Every field is a static final int
 * read from com.oppo.book.R, written either through the import as R or fully qualified; both forms
 * name the same class and give the same value. There are no methods and no state beyond these
 * constants. Callers hand the values to Android resource APIs of the matching kind. Several kinds
 * have two holders, such as color with ColorRes2 and id with IdRes2, and a lookup must use the
 * class that declares the field.
 */
package com.qq.reader.readengine;

import com.oppo.book.R;

/**
 * The reader's resource ids, pointing at the generated R.
 */
public final class ReaderResources {
    /**
     * Array ids go to the Resources getter that matches how the array is declared in the resources
     * (string, integer or typed array). ArrayRes further down holds more array ids.
     */
    public static final class array {
        /**
         * Each field on the left only renames a lookup; the resource itself is chosen by the R
         * field on the right, which must match the resource name exactly.
         */
        public static final int title_size_array = R.array.title_size_array;
    }

    /**
     * Color ids, not color values. Turn them into an ARGB int with Context.getColor or
     * ContextCompat.getColor before calling setTextColor or similar. Passing the id itself would
     * paint an unrelated color.
     */
    public static final class ColorRes2 {
        /**
         * com.oppo.book.R.color and the imported R.color are the same class, so this form and the
         * short form further down are interchangeable.
         */
        public static final int new_oppo_color_c112 = com.oppo.book.R.color.new_oppo_color_c112;
        public static final int readerpage_active_text_color = com.oppo.book.R.color.readerpage_active_text_color;
        public static final int bdtts_text_common_color = com.oppo.book.R.color.bdtts_text_common_color;
        public static final int bdtts_text_select_color = com.oppo.book.R.color.bdtts_text_select_color;
        /**
         * The day and night navigation bar colors are two independent ids; choosing between them
         * is left to the caller.
         */
        public static final int day_mode_navibar_color = R.color.day_mode_navibar_color;
        public static final int defualt_readerpage_info_text_color = com.oppo.book.R.color.defualt_readerpage_info_text_color;
        /**
         * The same R field also backs color.new_oppo_color_c107 below, so both holders yield the
         * same int.
         */
        public static final int new_oppo_color_c103 = R.color.new_oppo_color_c103;
        public static final int new_oppo_color_c107 = R.color.new_oppo_color_c107;
        public static final int new_oppo_color_c501 = R.color.new_oppo_color_c501;
        public static final int night_mode_navibar_color = R.color.night_mode_navibar_color;
        public static final int pay_edu_reward_text_color_can = com.oppo.book.R.color.pay_edu_reward_text_color_can;
        public static final int pay_edu_reward_text_color_cannot = com.oppo.book.R.color.pay_edu_reward_text_color_cannot;
        public static final int skin_set_reading_textcolor_night = com.oppo.book.R.color.skin_set_reading_textcolor_night;
        /**
         * The last color in this holder; the color holder further down adds more under a different
         * class name.
         */
        public static final int translucent = com.oppo.book.R.color.translucent;
    }

    /**
     * A dimension id. getDimensionPixelSize gives the value scaled to the device density and
     * rounded to whole pixels, while getDimension gives the unrounded float.
     */
    public static final class DimenRes2 {
        public static final int chapter_pay_btn_confirm_width = R.dimen.chapter_pay_btn_confirm_width;
    }

    /**
     * Drawable ids for ContextCompat.getDrawable, setImageResource or setBackgroundResource. The
     * drawable holder further down adds more.
     */
    public static final class DrawableRes2 {
        public static final int auto_arrow_down = com.oppo.book.R.drawable.auto_arrow_down;
        public static final int auto_arrow_up = com.oppo.book.R.drawable.auto_arrow_up;
        public static final int auto_line_nor = com.oppo.book.R.drawable.auto_line_nor;
        /**
         * The name carries its own night suffix; no day counterpart is declared in this holder.
         */
        public static final int skin_read_bg_set_night = com.oppo.book.R.drawable.skin_read_bg_set_night;
        public static final int alert_dialog_icon = R.drawable.alert_dialog_icon;
        public static final int arrow_right_grey_snackbar = com.oppo.book.R.drawable.arrow_right_grey_snackbar;
        public static final int arrow_right_grey_snackbar_night = com.oppo.book.R.drawable.arrow_right_grey_snackbar_night;
        public static final int bg_button_green_selector = R.drawable.bg_button_green_selector;
        public static final int commonsetting_opt_1_portrait_selector = com.oppo.book.R.drawable.commonsetting_opt_1_portrait_selector;
        public static final int finger = com.oppo.book.R.drawable.finger;
        public static final int menu_icon_catalog = com.oppo.book.R.drawable.menu_icon_catalog;
        public static final int menu_icon_jump = com.oppo.book.R.drawable.menu_icon_jump;
        public static final int menu_icon_setting = com.oppo.book.R.drawable.menu_icon_setting;
        public static final int new_button = R.drawable.new_button;
        public static final int pageshadow = com.oppo.book.R.drawable.pageshadow;
        public static final int read_info = com.oppo.book.R.drawable.read_info;
        public static final int read_info_land = com.oppo.book.R.drawable.read_info_land;
        public static final int readerpage_comment_icon_selector = com.oppo.book.R.drawable.readerpage_comment_icon_selector;
        public static final int readpage_topbar_back = com.oppo.book.R.drawable.readpage_topbar_back;
        /**
         * The bookmark and cancel-bookmark icons are separate ids, so a toggle has to switch
         * explicitly between them.
         */
        public static final int readpage_topbar_bookmark = com.oppo.book.R.drawable.readpage_topbar_bookmark;
        public static final int readpage_topbar_cancel_bookmark = com.oppo.book.R.drawable.readpage_topbar_cancel_bookmark;
        public static final int readpage_topbar_detail = com.oppo.book.R.drawable.readpage_topbar_detail;
        public static final int readpage_topbar_search = com.oppo.book.R.drawable.readpage_topbar_search;
        public static final int readpage_topbar_share = com.oppo.book.R.drawable.readpage_topbar_share;
        /**
         * The hasreward and noreward drawables are two distinct ids read from R.
         */
        public static final int readtask_hasreward = com.oppo.book.R.drawable.readtask_hasreward;
        public static final int readtask_noreward = com.oppo.book.R.drawable.readtask_noreward;
        public static final int selector_orange_button = R.drawable.selector_orange_button;
        public static final int tts_voice_box_bg = com.oppo.book.R.drawable.tts_voice_box_bg;
    }

    /**
     * View ids. findViewById returns null when the view is not in the inflated layout, so each id
     * here only resolves inside the layout that declares it, such as those in LayoutRes2.
     */
    public static final class IdRes2 {
        public static final int books_score = com.oppo.book.R.id.books_score;
        public static final int concept_author = com.oppo.book.R.id.concept_author;
        public static final int concept_bookitem_divider = com.oppo.book.R.id.concept_bookitem_divider;
        public static final int concept_bookitem_divider_full = com.oppo.book.R.id.concept_bookitem_divider_full;
        public static final int concept_content = com.oppo.book.R.id.concept_content;
        public static final int concept_cover_img = com.oppo.book.R.id.concept_cover_img;
        /**
         * The four tag ids are unrelated ints assigned by the resource compiler, so concept_tag_1
         * + 1 need not equal concept_tag_2. Code that walks them has to list each field.
         */
        public static final int concept_tag_1 = com.oppo.book.R.id.concept_tag_1;
        public static final int concept_tag_2 = com.oppo.book.R.id.concept_tag_2;
        public static final int concept_tag_3 = com.oppo.book.R.id.concept_tag_3;
        public static final int concept_tag_4 = com.oppo.book.R.id.concept_tag_4;
        public static final int concept_tag_subscript = com.oppo.book.R.id.concept_tag_subscript;
        public static final int concept_title = com.oppo.book.R.id.concept_title;
        public static final int feed_title_container = com.oppo.book.R.id.feed_title_container;
        public static final int extra_info = com.oppo.book.R.id.extra_info;
        public static final int vote_comment = com.oppo.book.R.id.vote_comment;
        public static final int adview_container = com.oppo.book.R.id.adview_container;
        public static final int external_ad_sdk_item_tv_content = com.oppo.book.R.id.external_ad_sdk_item_tv_content;
        public static final int external_ad_sdk_item_tv_title = com.oppo.book.R.id.external_ad_sdk_item_tv_title;
        public static final int special_style12 = com.oppo.book.R.id.special_style12;
        public static final int tv_active = com.oppo.book.R.id.tv_active;
        public static final int read_page_tip_title_text = com.oppo.book.R.id.read_page_tip_title_text;
        public static final int read_page_tip_title_text2 = com.oppo.book.R.id.read_page_tip_title_text2;
        public static final int read_page_tip_content_text = com.oppo.book.R.id.read_page_tip_content_text;
        /**
         * The short R.id form used from here on reads the same class as the fully qualified one
         * above.
         */
        public static final int action_settings = R.id.action_settings;
        public static final int activity_info = R.id.activity_info;
        public static final int activity_info_land = R.id.activity_info_land;
        public static final int activity_text = R.id.activity_text;
        public static final int activity_text_land = R.id.activity_text_land;
        public static final int arrow = com.oppo.book.R.id.arrow;
        /**
         * Each autoscroll id names its own view; the ids share a prefix but not a value range.
         */
        public static final int autoscroll_add_speed = com.oppo.book.R.id.autoscroll_add_speed;
        public static final int autoscroll_btn_mode = com.oppo.book.R.id.autoscroll_btn_mode;
        public static final int autoscroll_btn_mode_layout = com.oppo.book.R.id.autoscroll_btn_mode_layout;
        public static final int autoscroll_btn_stop = com.oppo.book.R.id.autoscroll_btn_stop;
        public static final int autoscroll_reduce_speed = com.oppo.book.R.id.autoscroll_reduce_speed;
        public static final int autoscroll_speed_num = com.oppo.book.R.id.autoscroll_speed_num;
        public static final int autoscroll_speed_num_tv = com.oppo.book.R.id.autoscroll_speed_num_tv;
        public static final int bt_chapter_pay_newuser_gift = R.id.bt_chapter_pay_newuser_gift;
        public static final int btn_bitch_buy_tip_button = R.id.btn_bitch_buy_tip_button;
        public static final int btn_buy_charge = R.id.btn_buy_charge;
        public static final int btn_buy_confirm = R.id.btn_buy_confirm;
        public static final int btn_buy_divide = R.id.btn_buy_divide;
        public static final int btn_buy_tip = R.id.btn_buy_tip;
        public static final int btn_receive = com.oppo.book.R.id.btn_receive;
        /**
         * This view id and StringRes2.cancel share a name but belong to different resource kinds
         * and hold different ints, so they cannot be swapped.
         */
        public static final int cancel = com.oppo.book.R.id.cancel;
        public static final int chapter_choose_list = R.id.chapter_choose_list;
        public static final int chapter_pay_choose_bottom_download = R.id.chapter_pay_choose_bottom_download;
        public static final int chapter_pay_choose_bottom_download_switchbg = R.id.chapter_pay_choose_bottom_download_switchbg;
        public static final int chapter_pay_choose_bottom_price_info = R.id.chapter_pay_choose_bottom_price_info;
        public static final int chapter_pay_choose_bottom_price_info_discount = R.id.chapter_pay_choose_bottom_price_info_discount;
        public static final int chapter_pay_choose_bottom_price_info_original = R.id.chapter_pay_choose_bottom_price_info_original;
        public static final int chapter_pay_choose_download_mask = R.id.chapter_pay_choose_download_mask;
        /**
         * Field names copy resource names letter for letter, so a field has to keep the spelling
         * of the resource it mirrors.
         */
        public static final int chapter_pay_empyt_layout = R.id.chapter_pay_empyt_layout;
        public static final int chapter_pay_loading = R.id.chapter_pay_loading;
        public static final int chapter_select_all = R.id.chapter_select_all;
        public static final int cl_chapter_batch_buy_tip = R.id.cl_chapter_batch_buy_tip;
        public static final int cl_new_user_gift_get = R.id.cl_new_user_gift_get;
        public static final int close_btn = com.oppo.book.R.id.close_btn;
        public static final int colorview = com.oppo.book.R.id.colorview;
        public static final int commonTitlerLayout = com.oppo.book.R.id.commonTitlerLayout;
        public static final int font_download_reminder_checkbox = com.oppo.book.R.id.font_download_reminder_checkbox;
        public static final int gridview = com.oppo.book.R.id.gridview;
        public static final int helpScrollView = com.oppo.book.R.id.helpScrollView;
        public static final int helpScrollView_imgview = com.oppo.book.R.id.helpScrollView_imgview;
        public static final int item_tts_voice_name = com.oppo.book.R.id.item_tts_voice_name;
        public static final int iv_author_avator = com.oppo.book.R.id.iv_author_avator;
        public static final int iv_batch_buy_discount_help = R.id.iv_batch_buy_discount_help;
        public static final int iv_tip_popup_close = R.id.iv_tip_popup_close;
        public static final int ll_batchbuy = R.id.ll_batchbuy;
        public static final int ll_chapter_batch_buy_tip_chapters = R.id.ll_chapter_batch_buy_tip_chapters;
        public static final int ll_chapter_batch_buy_tip_detail1 = R.id.ll_chapter_batch_buy_tip_detail1;
        public static final int ll_chapter_batch_buy_tip_detail2 = R.id.ll_chapter_batch_buy_tip_detail2;
        public static final int ll_chapter_batch_buy_tip_detail3 = R.id.ll_chapter_batch_buy_tip_detail3;
        public static final int ll_chapter_batch_buy_tip_detail4 = R.id.ll_chapter_batch_buy_tip_detail4;
        public static final int ll_chapter_batch_buy_tip_discount = R.id.ll_chapter_batch_buy_tip_discount;
        public static final int menu_icon = com.oppo.book.R.id.menu_icon;
        public static final int menu_name = com.oppo.book.R.id.menu_name;
        public static final int menu_new = com.oppo.book.R.id.menu_new;
        public static final int menu_tip_num = com.oppo.book.R.id.menu_tip_num;
        public static final int menulist = com.oppo.book.R.id.menulist;
        public static final int night_mask = com.oppo.book.R.id.night_mask;
        public static final int page_bottom_ad = com.oppo.book.R.id.page_bottom_ad;
        public static final int page_header = com.oppo.book.R.id.page_header;
        public static final int pagefooter = com.oppo.book.R.id.pagefooter;
        public static final int pagetext = com.oppo.book.R.id.pagetext;
        public static final int pb_user_balance = R.id.pb_user_balance;
        public static final int profile_header_left_back = com.oppo.book.R.id.profile_header_left_back;
        public static final int profile_header_title = com.oppo.book.R.id.profile_header_title;
        public static final int read_external_bottom_error = com.oppo.book.R.id.read_external_bottom_error;
        public static final int read_external_read_page_error = com.oppo.book.R.id.read_external_read_page_error;
        public static final int reader_page_adv = com.oppo.book.R.id.reader_page_adv;
        public static final int reader_popwebdialog_close = com.oppo.book.R.id.reader_popwebdialog_close;
        public static final int reader_popwebdialog_confirm = com.oppo.book.R.id.reader_popwebdialog_confirm;
        public static final int reader_popwebdialog_content = com.oppo.book.R.id.reader_popwebdialog_content;
        public static final int reader_popwebdialog_title = com.oppo.book.R.id.reader_popwebdialog_title;
        /**
         * The auto-buy ids come as a row id plus variants ending in _disable and _enable, each a
         * separate view.
         */
        public static final int reader_setting_dialog_auto_buy_layout = com.oppo.book.R.id.reader_setting_dialog_auto_buy_layout;
        public static final int reader_setting_dialog_auto_buy_next_chapter = com.oppo.book.R.id.reader_setting_dialog_auto_buy_next_chapter;
        public static final int reader_setting_dialog_auto_buy_next_chapter_disable = com.oppo.book.R.id.reader_setting_dialog_auto_buy_next_chapter_disable;
        public static final int reader_setting_dialog_auto_buy_next_chapter_enable = com.oppo.book.R.id.reader_setting_dialog_auto_buy_next_chapter_enable;
        /**
         * The full-screen set has a base id and three variants ending in _close, _open and _part.
         * The same pattern repeats below for double page, navigation and slide2changeLight.
         */
        public static final int reader_setting_dialog_full_screen = com.oppo.book.R.id.reader_setting_dialog_full_screen;
        public static final int reader_setting_dialog_full_screen_close = com.oppo.book.R.id.reader_setting_dialog_full_screen_close;
        public static final int reader_setting_dialog_full_screen_open = com.oppo.book.R.id.reader_setting_dialog_full_screen_open;
        public static final int reader_setting_dialog_full_screen_part = com.oppo.book.R.id.reader_setting_dialog_full_screen_part;
        public static final int reader_setting_dialog_line_spacing = com.oppo.book.R.id.reader_setting_dialog_line_spacing;
        public static final int reader_setting_dialog_line_spacing_default = com.oppo.book.R.id.reader_setting_dialog_line_spacing_default;
        public static final int reader_setting_dialog_line_spacing_large = com.oppo.book.R.id.reader_setting_dialog_line_spacing_large;
        public static final int reader_setting_dialog_line_spacing_small = com.oppo.book.R.id.reader_setting_dialog_line_spacing_small;
        public static final int reader_setting_dialog_line_spacing_style = com.oppo.book.R.id.reader_setting_dialog_line_spacing_style;
        public static final int reader_setting_dialog_middle_doublepage = com.oppo.book.R.id.reader_setting_dialog_middle_doublepage;
        public static final int reader_setting_dialog_middle_doublepage_close = com.oppo.book.R.id.reader_setting_dialog_middle_doublepage_close;
        public static final int reader_setting_dialog_middle_doublepage_open = com.oppo.book.R.id.reader_setting_dialog_middle_doublepage_open;
        public static final int reader_setting_dialog_middle_doublepage_part = com.oppo.book.R.id.reader_setting_dialog_middle_doublepage_part;
        public static final int reader_setting_dialog_middle_screen_protect = com.oppo.book.R.id.reader_setting_dialog_middle_screen_protect;
        /**
         * The screen-protect ids differ only by suffix, and the digits in them are part of the
         * names, not values the code reads.
         */
        public static final int reader_setting_dialog_middle_screen_protect_10_min = com.oppo.book.R.id.reader_setting_dialog_middle_screen_protect_10_min;
        public static final int reader_setting_dialog_middle_screen_protect_1_min = com.oppo.book.R.id.reader_setting_dialog_middle_screen_protect_1_min;
        public static final int reader_setting_dialog_middle_screen_protect_3_min = com.oppo.book.R.id.reader_setting_dialog_middle_screen_protect_3_min;
        public static final int reader_setting_dialog_middle_screen_protect_5_min = com.oppo.book.R.id.reader_setting_dialog_middle_screen_protect_5_min;
        public static final int reader_setting_dialog_middle_screen_protect_none = com.oppo.book.R.id.reader_setting_dialog_middle_screen_protect_none;
        public static final int reader_setting_dialog_middle_screen_protect_system = com.oppo.book.R.id.reader_setting_dialog_middle_screen_protect_system;
        /**
         * The turn-page ids add an animation-style group, whose cursor_none, cursor_page and
         * cursor_slide entries are three distinct views.
         */
        public static final int reader_setting_dialog_middle_turnpage = com.oppo.book.R.id.reader_setting_dialog_middle_turnpage;
        public static final int reader_setting_dialog_middle_turnpage_animation_style = com.oppo.book.R.id.reader_setting_dialog_middle_turnpage_animation_style;
        public static final int reader_setting_dialog_middle_turnpage_animation_style_cursor_none = com.oppo.book.R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_none;
        public static final int reader_setting_dialog_middle_turnpage_animation_style_cursor_page = com.oppo.book.R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_page;
        public static final int reader_setting_dialog_middle_turnpage_animation_style_cursor_slide = com.oppo.book.R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_slide;
        public static final int reader_setting_dialog_show_navigation = com.oppo.book.R.id.reader_setting_dialog_show_navigation;
        public static final int reader_setting_dialog_show_navigation_close = com.oppo.book.R.id.reader_setting_dialog_show_navigation_close;
        public static final int reader_setting_dialog_show_navigation_open = com.oppo.book.R.id.reader_setting_dialog_show_navigation_open;
        public static final int reader_setting_dialog_show_navigation_part = com.oppo.book.R.id.reader_setting_dialog_show_navigation_part;
        public static final int reader_setting_dialog_slide2changeLight = com.oppo.book.R.id.reader_setting_dialog_slide2changeLight;
        public static final int reader_setting_dialog_slide2changeLight_close = com.oppo.book.R.id.reader_setting_dialog_slide2changeLight_close;
        public static final int reader_setting_dialog_slide2changeLight_open = com.oppo.book.R.id.reader_setting_dialog_slide2changeLight_open;
        public static final int reader_setting_dialog_slide2changeLight_part = com.oppo.book.R.id.reader_setting_dialog_slide2changeLight_part;
        /**
         * The key_part, press_left and volume_key ids continue the same base plus _open and _close
         * naming.
         */
        public static final int reader_setting_key_part = com.oppo.book.R.id.reader_setting_key_part;
        public static final int reader_setting_press_left = com.oppo.book.R.id.reader_setting_press_left;
        public static final int reader_setting_press_left_close = com.oppo.book.R.id.reader_setting_press_left_close;
        public static final int reader_setting_press_left_open = com.oppo.book.R.id.reader_setting_press_left_open;
        public static final int reader_setting_volume_key = com.oppo.book.R.id.reader_setting_volume_key;
        public static final int reader_setting_volume_key_close = com.oppo.book.R.id.reader_setting_volume_key_close;
        public static final int reader_setting_volume_key_open = com.oppo.book.R.id.reader_setting_volume_key_open;
        public static final int readpage_bottom_adv = com.oppo.book.R.id.readpage_bottom_adv;
        public static final int readpage_topbar_popup = com.oppo.book.R.id.readpage_topbar_popup;
        public static final int reward_layout_part_three = com.oppo.book.R.id.reward_layout_part_three;
        public static final int rl_pay_choose_bottom_price_info = R.id.rl_pay_choose_bottom_price_info;
        public static final int select_aread_layout = com.oppo.book.R.id.select_aread_layout;
        public static final int select_audio_layout = com.oppo.book.R.id.select_audio_layout;
        public static final int task_detail = com.oppo.book.R.id.task_detail;
        public static final int task_detail_tv = com.oppo.book.R.id.task_detail_tv;
        public static final int task_snackbar_rl = com.oppo.book.R.id.task_snackbar_rl;
        public static final int task_tip = com.oppo.book.R.id.task_tip;
        public static final int task_tip_img = com.oppo.book.R.id.task_tip_img;
        /**
         * A generic view id that is still just an int from R, like every other field here.
         */
        public static final int textView18 = R.id.textView18;
        public static final int tts_adjust_speed = com.oppo.book.R.id.tts_adjust_speed;
        public static final int tts_choice_one = com.oppo.book.R.id.tts_choice_one;
        public static final int tts_choice_two = com.oppo.book.R.id.tts_choice_two;
        public static final int tts_layout_choice_one = com.oppo.book.R.id.tts_layout_choice_one;
        public static final int tts_layout_choice_two = com.oppo.book.R.id.tts_layout_choice_two;
        public static final int tts_setting_quit = com.oppo.book.R.id.tts_setting_quit;
        public static final int tts_setting_radio_group = com.oppo.book.R.id.tts_setting_radio_group;
        public static final int tts_setting_setting = com.oppo.book.R.id.tts_setting_setting;
        /**
         * The speed-down, info and speed-up ids are separate views even though they read as one
         * control.
         */
        public static final int tts_speed_down = com.oppo.book.R.id.tts_speed_down;
        public static final int tts_speed_info_tv = com.oppo.book.R.id.tts_speed_info_tv;
        public static final int tts_speed_up = com.oppo.book.R.id.tts_speed_up;
        /**
         * The timer ids follow one another by name only, and their digits carry no value the code
         * reads.
         */
        public static final int tts_timer_120 = com.oppo.book.R.id.tts_timer_120;
        public static final int tts_timer_15 = com.oppo.book.R.id.tts_timer_15;
        public static final int tts_timer_30 = com.oppo.book.R.id.tts_timer_30;
        public static final int tts_timer_60 = com.oppo.book.R.id.tts_timer_60;
        public static final int tts_timer_90 = com.oppo.book.R.id.tts_timer_90;
        public static final int tts_timer_close = com.oppo.book.R.id.tts_timer_close;
        public static final int tts_voice_online_list = com.oppo.book.R.id.tts_voice_online_list;
        public static final int ttssettingdialog = com.oppo.book.R.id.ttssettingdialog;
        /**
         * From here to the end of this holder the ids use the short R.id form; the values are the
         * same as the fully qualified form.
         */
        public static final int tv_balance = R.id.tv_balance;
        public static final int tv_batchbuy_discount_msg = R.id.tv_batchbuy_discount_msg;
        public static final int tv_bitch_buy_tip_info = R.id.tv_bitch_buy_tip_info;
        public static final int tv_bitch_buy_tip_info2 = R.id.tv_bitch_buy_tip_info2;
        public static final int tv_bitch_buy_tip_info3 = R.id.tv_bitch_buy_tip_info3;
        public static final int tv_book_coupons = com.oppo.book.R.id.tv_book_coupons;
        public static final int tv_book_coupons_intro = com.oppo.book.R.id.tv_book_coupons_intro;
        public static final int tv_chapter_buy_new_user_gift_bill = R.id.tv_chapter_buy_new_user_gift_bill;
        public static final int tv_discount_msg = R.id.tv_discount_msg;
        public static final int tv_intro = com.oppo.book.R.id.tv_intro;
        public static final int tv_origin_price = R.id.tv_origin_price;
        public static final int tv_plugin_prompt = com.oppo.book.R.id.tv_plugin_prompt;
        public static final int tv_plugin_size = com.oppo.book.R.id.tv_plugin_size;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_selected_chapter_count = R.id.tv_selected_chapter_count;
        public static final int tv_vip_guide = R.id.tv_vip_guide;
        public static final int vip_guide = R.id.vip_guide;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView. The view ids above only resolve
     * once the layout that declares them is inflated.
     */
    public static final class LayoutRes2 {
        public static final int recommond_single_bookitem_land_layout = com.oppo.book.R.layout.recommond_single_bookitem_land_layout;
        public static final int recommond_single_bookitem_layout = com.oppo.book.R.layout.recommond_single_bookitem_layout;
        public static final int view_reward_sucess_dialog = com.oppo.book.R.layout.view_reward_sucess_dialog;
        public static final int readerpage_active_exposure_layer = com.oppo.book.R.layout.readerpage_active_exposure_layer;
        public static final int readerpage_adv_layer = com.oppo.book.R.layout.readerpage_adv_layer;
        public static final int read_page_tip_layout = com.oppo.book.R.layout.read_page_tip_layout;
        public static final int audio_or_aread_layout = com.oppo.book.R.layout.audio_or_aread_layout;
        public static final int autoscrolldialog = com.oppo.book.R.layout.autoscrolldialog;
        public static final int batchbuy_tip_layout = R.layout.batchbuy_tip_layout;
        public static final int chapter_pay_choose = R.layout.chapter_pay_choose;
        public static final int colorpick = com.oppo.book.R.layout.colorpick;
        public static final int epub_font_download_view = com.oppo.book.R.layout.epub_font_download_view;
        public static final int item_tts_voice = com.oppo.book.R.layout.item_tts_voice;
        public static final int layout_plugin_upgrade_dialog_content = com.oppo.book.R.layout.layout_plugin_upgrade_dialog_content;
        public static final int menuitem = com.oppo.book.R.layout.menuitem;
        public static final int reader_reward_dialog_layout_honnor = com.oppo.book.R.layout.reader_reward_dialog_layout_honnor;
        /**
         * The field name differs from the layout it reads: callers asking for
         * reader_setting_dialog inflate reader_setting_dialog_radio, which must declare the
         * reader_setting_dialog view ids above for findViewById to find them.
         */
        public static final int reader_setting_dialog = com.oppo.book.R.layout.reader_setting_dialog_radio;
        public static final int readermenu = com.oppo.book.R.layout.readermenu;
        public static final int readerpage = com.oppo.book.R.layout.readerpage;
        public static final int readerpage_new_user_guide_addtoshelf = com.oppo.book.R.layout.readerpage_new_user_guide_addtoshelf;
        public static final int readerwebpopdialog = com.oppo.book.R.layout.readerwebpopdialog;
        public static final int readpage_topbar_popup_menu = com.oppo.book.R.layout.readpage_topbar_popup_menu;
        public static final int task_snackbar = com.oppo.book.R.layout.task_snackbar;
        public static final int tts_setting_dialog_choice = com.oppo.book.R.layout.tts_setting_dialog_choice;
        public static final int ttssettingdlg = com.oppo.book.R.layout.ttssettingdlg;
    }

    /**
     * Menu ids for MenuInflater.inflate, typically called from onCreateOptionsMenu.
     */
    public static final class MenuRes {
        public static final int display_options_actions = R.menu.display_options_actions;
        public static final int display_options_actions_chapters = R.menu.display_options_actions_chapters;
    }

    /**
     * String ids for getString. Strings with format specifiers take their arguments through
     * getString(id, args), and which strings have specifiers is set in the resource files, not
     * here.
     */
    public static final class StringRes2 {
        public static final int net_error_tip = com.oppo.book.R.string.net_error_tip;
        public static final int vote_comment_commit = com.oppo.book.R.string.vote_comment_commit;
        public static final int votereward_commit_success = com.oppo.book.R.string.votereward_commit_success;
        public static final int votereward_content_limit = com.oppo.book.R.string.votereward_content_limit;
        public static final int votereward_content_not_enough = com.oppo.book.R.string.votereward_content_not_enough;
        public static final int active_expired = com.oppo.book.R.string.active_expired;
        public static final int net_connect_failed = com.oppo.book.R.string.net_connect_failed;
        public static final int anonymity = R.string.anonymity;
        public static final int add_bookshelf = com.oppo.book.R.string.add_bookshelf;
        public static final int alert_dialog_buy_balance_insufficient2 = R.string.alert_dialog_buy_balance_insufficient2;
        public static final int alert_dialog_buy_balance_insufficient_bat = R.string.alert_dialog_buy_balance_insufficient_bat;
        public static final int alert_dialog_buy_confirm = R.string.alert_dialog_buy_confirm;
        public static final int alert_dialog_cancel = R.string.alert_dialog_cancel;
        public static final int alert_dialog_cloud_ok = com.oppo.book.R.string.alert_dialog_cloud_ok;
        public static final int alert_dialog_confirm = R.string.alert_dialog_confirm;
        public static final int alert_dialog_ok = R.string.alert_dialog_ok;
        public static final int alert_one_key_buy_success = R.string.alert_one_key_buy_success;
        public static final int app_limit_two_level_error = R.string.app_limit_two_level_error;
        /**
         * Read through the fully qualified R like most fields in this holder; the short form a few
         * lines above reads the same class.
         */
        public static final int app_name = com.oppo.book.R.string.app_name;
        public static final int auto_read_finished = com.oppo.book.R.string.auto_read_finished;
        public static final int back_donload = R.string.back_donload;
        public static final int baidu_tts_dialog_title = com.oppo.book.R.string.baidu_tts_dialog_title;
        public static final int baidu_tts_emotion_male = com.oppo.book.R.string.baidu_tts_emotion_male;
        public static final int baidu_tts_girly_female = com.oppo.book.R.string.baidu_tts_girly_female;
        public static final int baidu_tts_net_notice = com.oppo.book.R.string.baidu_tts_net_notice;
        public static final int baidu_tts_sweet_female = com.oppo.book.R.string.baidu_tts_sweet_female;
        public static final int baidu_tts_timer_120 = com.oppo.book.R.string.baidu_tts_timer_120;
        public static final int baidu_tts_timer_15 = com.oppo.book.R.string.baidu_tts_timer_15;
        public static final int baidu_tts_timer_30 = com.oppo.book.R.string.baidu_tts_timer_30;
        public static final int baidu_tts_timer_60 = com.oppo.book.R.string.baidu_tts_timer_60;
        public static final int baidu_tts_timer_90 = com.oppo.book.R.string.baidu_tts_timer_90;
        public static final int baidu_tts_youth_male = com.oppo.book.R.string.baidu_tts_youth_male;
        public static final int balance_not_enough = R.string.balance_not_enough;
        public static final int batch_download = R.string.batch_download;
        public static final int book_conins = R.string.book_conins;
        /**
         * The string cancel is not IdRes2.cancel; the two are different resource kinds with
         * different ints.
         */
        public static final int cancel = com.oppo.book.R.string.cancel;
        public static final int chapter_being_downloaded = R.string.chapter_being_downloaded;
        public static final int chapter_buy_batch_discount = R.string.chapter_buy_batch_discount;
        public static final int chapter_buy_batch_option_chapter_count = R.string.chapter_buy_batch_option_chapter_count;
        public static final int chapter_buy_confirm_buy = R.string.chapter_buy_confirm_buy;
        public static final int chapter_buy_new_user_gift_bt = R.string.chapter_buy_new_user_gift_bt;
        public static final int chapter_buy_new_user_gift_bt_got = R.string.chapter_buy_new_user_gift_bt_got;
        public static final int chapter_buy_new_user_gift_fail = R.string.chapter_buy_new_user_gift_fail;
        public static final int chapter_buy_new_user_gift_success = R.string.chapter_buy_new_user_gift_success;
        public static final int chapter_buy_tip_balance_not_get = R.string.chapter_buy_tip_balance_not_get;
        public static final int chapter_buy_tip_free_download = R.string.chapter_buy_tip_free_download;
        public static final int chapter_buy_tip_none_selected = R.string.chapter_buy_tip_none_selected;
        public static final int chapter_cache_out_date = com.oppo.book.R.string.chapter_cache_out_date;
        public static final int chapter_has_changed = com.oppo.book.R.string.chapter_has_changed;
        public static final int chapter_index = com.oppo.book.R.string.chapter_index;
        public static final int chapter_pay_cancelall = R.string.chapter_pay_cancelall;
        public static final int chapter_pay_selectall = R.string.chapter_pay_selectall;
        public static final int chapter_update = com.oppo.book.R.string.chapter_update;
        public static final int charge = R.string.charge;
        public static final int charge_pay_no_net = R.string.charge_pay_no_net;
        public static final int coin_name_front = R.string.coin_name_front;
        public static final int common_back = com.oppo.book.R.string.common_back;
        public static final int common_format_minute = com.oppo.book.R.string.common_format_minute;
        public static final int confirm_go_on = R.string.confirm_go_on;
        public static final int detail_page_comment = com.oppo.book.R.string.detail_page_comment;
        public static final int dialog_change_ok = com.oppo.book.R.string.dialog_change_ok;
        public static final int dialog_change_str = com.oppo.book.R.string.dialog_change_str;
        public static final int dialog_change_title = com.oppo.book.R.string.dialog_change_title;
        public static final int dialog_drm_font_download_negative_button = com.oppo.book.R.string.dialog_drm_font_download_negative_button;
        public static final int dialog_drm_font_download_positive_button = com.oppo.book.R.string.dialog_drm_font_download_positive_button;
        public static final int dialog_drm_font_download_title = com.oppo.book.R.string.dialog_drm_font_download_title;
        public static final int dialog_epubfile_error_msg = com.oppo.book.R.string.dialog_epubfile_error_msg;
        public static final int dialog_identify_common_error = com.oppo.book.R.string.dialog_identify_common_error;
        public static final int dialog_identify_imei_full_msg = com.oppo.book.R.string.dialog_identify_imei_full_msg;
        public static final int dialog_identify_imei_full_title = com.oppo.book.R.string.dialog_identify_imei_full_title;
        public static final int dialog_identify_imei_uin_no_buy_msg = com.oppo.book.R.string.dialog_identify_imei_uin_no_buy_msg;
        public static final int dialog_identify_imei_uin_no_buy_title = com.oppo.book.R.string.dialog_identify_imei_uin_no_buy_title;
        public static final int dialog_identify_net_error_msg = com.oppo.book.R.string.dialog_identify_net_error_msg;
        public static final int dialog_identify_net_error_title = com.oppo.book.R.string.dialog_identify_net_error_title;
        public static final int dialog_identify_no_login_msg = com.oppo.book.R.string.dialog_identify_no_login_msg;
        public static final int dialog_identify_no_login_title = com.oppo.book.R.string.dialog_identify_no_login_title;
        public static final int dialog_online_need_login_vip = com.oppo.book.R.string.dialog_online_need_login_vip;
        public static final int dialog_readfailed_but = com.oppo.book.R.string.dialog_readfailed_but;
        public static final int dialog_readfailed_msg = com.oppo.book.R.string.dialog_readfailed_msg;
        public static final int dialog_readfailed_title = com.oppo.book.R.string.dialog_readfailed_title;
        public static final int dialog_shortcut_title = R.string.dialog_shortcut_title;
        public static final int dialog_vip = com.oppo.book.R.string.dialog_vip;
        public static final int directory = com.oppo.book.R.string.directory;
        public static final int dont_update_chapter = com.oppo.book.R.string.dont_update_chapter;
        public static final int double_page_horizontal = com.oppo.book.R.string.double_page_horizontal;
        public static final int download = R.string.download;
        public static final int download_faild_free_try = R.string.download_faild_free_try;
        public static final int download_n_chapter = R.string.download_n_chapter;
        /**
         * Short names such as hint and ok are still bound to the exact string resource of that
         * name in R.
         */
        public static final int hint = R.string.hint;
        public static final int history_dialog_tip = com.oppo.book.R.string.history_dialog_tip;
        public static final int history_to_shelf = com.oppo.book.R.string.history_to_shelf;
        public static final int horizontal_screen = com.oppo.book.R.string.horizontal_screen;
        public static final int jump_text_local_percent = com.oppo.book.R.string.jump_text_local_percent;
        public static final int lack_bookinfo_unable_read = com.oppo.book.R.string.lack_bookinfo_unable_read;
        public static final int loadingwait = R.string.loadingwait;
        public static final int login_string = com.oppo.book.R.string.login_string;
        public static final int more_setting = com.oppo.book.R.string.more_setting;
        public static final int n_bookcoins_n_bookvoucher = R.string.n_bookcoins_n_bookvoucher;
        public static final int need_pay_yuan = R.string.need_pay_yuan;
        public static final int net_error_wait_retry = com.oppo.book.R.string.net_error_wait_retry;
        public static final int network_coin_later = R.string.network_coin_later;
        public static final int no_ad_time_expired = com.oppo.book.R.string.no_ad_time_expired;
        /**
         * ok and alert_dialog_ok are separate string resources with separate ids.
         */
        public static final int ok = com.oppo.book.R.string.ok;
        public static final int online_fail_net_error = com.oppo.book.R.string.online_fail_net_error;
        public static final int pay_edu_dialog_buy_cancel = R.string.pay_edu_dialog_buy_cancel;
        public static final int pay_edu_dialog_buy_failed = R.string.pay_edu_dialog_buy_failed;
        public static final int pay_edu_dialog_intro1 = com.oppo.book.R.string.pay_edu_dialog_intro1;
        public static final int pay_edu_dialog_intro2 = com.oppo.book.R.string.pay_edu_dialog_intro2;
        public static final int pay_edu_dialog_num_coupons = com.oppo.book.R.string.pay_edu_dialog_num_coupons;
        public static final int plugin_upgrade = com.oppo.book.R.string.plugin_upgrade;
        public static final int profile_login_status_failed = R.string.profile_login_status_failed;
        public static final int progress = com.oppo.book.R.string.progress;
        public static final int progress_jump = com.oppo.book.R.string.progress_jump;
        public static final int readerpage_changeaccount = com.oppo.book.R.string.readerpage_changeaccount;
        public static final int readerpage_ok = com.oppo.book.R.string.readerpage_ok;
        public static final int readpage_button_already_obtain = com.oppo.book.R.string.readpage_button_already_obtain;
        public static final int readpage_button_free_obtain = com.oppo.book.R.string.readpage_button_free_obtain;
        public static final int readpage_button_obtaining = com.oppo.book.R.string.readpage_button_obtaining;
        public static final int readpage_first_chapter = com.oppo.book.R.string.readpage_first_chapter;
        public static final int readpage_last_chapter = com.oppo.book.R.string.readpage_last_chapter;
        public static final int readpage_new_user_book_bill = R.string.readpage_new_user_book_bill;
        public static final int readpage_topbar_bookmark = com.oppo.book.R.string.readpage_topbar_bookmark;
        public static final int readpage_topbar_bookmark_cancel = com.oppo.book.R.string.readpage_topbar_bookmark_cancel;
        public static final int readpage_topbar_detail = com.oppo.book.R.string.readpage_topbar_detail;
        public static final int readpage_topbar_search = com.oppo.book.R.string.readpage_topbar_search;
        public static final int readpage_topbar_share = com.oppo.book.R.string.readpage_topbar_share;
        public static final int readtask_snackbar_detail1 = com.oppo.book.R.string.readtask_snackbar_detail1;
        public static final int readtask_snackbar_detail2 = com.oppo.book.R.string.readtask_snackbar_detail2;
        public static final int readtask_snackbar_tip1 = com.oppo.book.R.string.readtask_snackbar_tip1;
        public static final int readtask_snackbar_tip2 = com.oppo.book.R.string.readtask_snackbar_tip2;
        public static final int readtask_taskfinished1 = com.oppo.book.R.string.readtask_taskfinished1;
        public static final int readtask_taskfinished3 = com.oppo.book.R.string.readtask_taskfinished3;
        public static final int setting_titile = com.oppo.book.R.string.setting_titile;
        public static final int special_send_n_bookvoucher = R.string.special_send_n_bookvoucher;
        public static final int special_sub_n_bookvoucher = R.string.special_sub_n_bookvoucher;
        public static final int start_download_section = R.string.start_download_section;
        public static final int switch_to_overlay_mode = com.oppo.book.R.string.switch_to_overlay_mode;
        public static final int switch_to_scroll_mode = com.oppo.book.R.string.switch_to_scroll_mode;
        public static final int tts_notification_text = com.oppo.book.R.string.tts_notification_text;
        /**
         * The last string id; any string the reader code needs must be added to this holder to be
         * reachable through it.
         */
        public static final int vertical_screen = com.oppo.book.R.string.vertical_screen;
    }

    /**
     * A second color holder named after R's own inner class. Its fields are ids, to be resolved
     * with getColor like those in ColorRes2.
     */
    public static final class color {
        public static final int bg_night = R.color.bg_night;
        public static final int color_C105 = R.color.color_C105;
        public static final int color_C106 = R.color.color_C106;
        public static final int divider_night = R.color.divider_night;
        public static final int music_playing_color = R.color.music_playing_color;
        /**
         * Holds the same R field as ColorRes2.new_oppo_color_c107, so the two give equal ints.
         */
        public static final int new_oppo_color_c107 = R.color.new_oppo_color_c107;
        public static final int oppo_color_c201 = R.color.oppo_color_c201;
        public static final int readpage_chapter_item_unpayed = R.color.readpage_chapter_item_unpayed;
        public static final int text_night_1 = R.color.text_night_1;
        public static final int text_night_2 = R.color.text_night_2;
    }

    /**
     * A second drawable holder. lock and lock_night are independent ids for the caller to choose
     * between.
     */
    public static final class drawable {
        public static final int bookmark_tag_night = R.drawable.bookmark_tag_night;
        public static final int lock = R.drawable.lock;
        public static final int lock_night = R.drawable.lock_night;
        public static final int music_book_playing_anim = R.drawable.music_book_playing_anim;
    }

    /**
     * A second view-id holder. An id name such as title gets one int shared by every layout that
     * declares it, so which view findViewById returns depends on the layout being searched.
     */
    public static final class id {
        public static final int chapter_listitem_divider = R.id.chapter_listitem_divider;
        public static final int content = R.id.content;
        public static final int iv_arrow = R.id.iv_arrow;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_more = R.id.iv_more;
        public static final int percent = R.id.percent;
        public static final int percentTime = R.id.percentTime;
        public static final int title = R.id.title;
        public static final int tv_more = R.id.tv_more;
        public static final int tv_title = R.id.tv_title;
    }

    /**
     * A second layout holder, read the same way as LayoutRes2.
     */
    public static final class layout {
        public static final int bookmarklist_divider = R.layout.bookmarklist_divider;
        public static final int bookmarklistgroup = R.layout.bookmarklistgroup;
        public static final int bookmarklistitem = R.layout.bookmarklistitem;
        public static final int chapterlistitem = R.layout.chapterlistitem;
    }

    /**
     * Animation ids for AnimationUtils.loadAnimation, or as the enter and exit arguments of
     * overridePendingTransition.
     */
    public static final class AnimRes2 {
        public static final int slide_in_right = com.oppo.book.R.anim.slide_in_right;
        public static final int slide_out_left = com.oppo.book.R.anim.slide_out_left;
    }

    /**
     * The second array holder alongside array; both read from the same R class.
     */
    public static final class ArrayRes {
        public static final int bkStyles = com.oppo.book.R.array.bkStyles;
        public static final int textStyles = com.oppo.book.R.array.textStyles;
    }

    /**
     * A second dimension holder, with values obtained through getDimension or
     * getDimensionPixelSize as with DimenRes2.
     */
    public static final class DimenRes {
        public static final int readerpage_active_text_size = com.oppo.book.R.dimen.readerpage_active_text_size;
        public static final int common_dp_12 = com.oppo.book.R.dimen.common_dp_12;
        public static final int common_dp_20 = com.oppo.book.R.dimen.common_dp_20;
        public static final int common_dp_30 = com.oppo.book.R.dimen.common_dp_30;
        public static final int common_dp_40 = com.oppo.book.R.dimen.common_dp_40;
        /**
         * The three line-space ids are separate resources, so any order among their values is set
         * in the resource files, not by these ids.
         */
        public static final int line_space_big = com.oppo.book.R.dimen.line_space_big;
        public static final int line_space_normal = com.oppo.book.R.dimen.line_space_normal;
        public static final int line_space_small = com.oppo.book.R.dimen.line_space_small;
        public static final int text_size_class_3 = com.oppo.book.R.dimen.text_size_class_3;
        public static final int spacing_xxxl = com.oppo.book.R.dimen.spacing_xxxl;
        public static final int readerpage_active_exposure_margin_top = com.oppo.book.R.dimen.readerpage_active_exposure_margin_top;
        /**
         * The comment-layer and chapter-line dimensions are plain ids, and their pixel values come
         * only from the resource lookup.
         */
        public static final int read_endpage_comment_layer_discusscount_height = com.oppo.book.R.dimen.read_endpage_comment_layer_discusscount_height;
        public static final int read_endpage_comment_layer_popup_height = com.oppo.book.R.dimen.read_endpage_comment_layer_popup_height;
        public static final int readerpage_chapter_comment_line_margintop = com.oppo.book.R.dimen.readerpage_chapter_comment_line_margintop;
        public static final int readerpage_chapter_adv_line_height = com.oppo.book.R.dimen.readerpage_chapter_adv_line_height;
        public static final int readerpage_chapter_adv_line_margintop = com.oppo.book.R.dimen.readerpage_chapter_adv_line_margintop;
    }

    /**
     * A style id for APIs that take a style resource, such as Window.setWindowAnimations or a
     * Dialog theme argument.
     */
    public static final class StyleRes {
        public static final int RightTranslationAnim = com.oppo.book.R.style.RightTranslationAnim;
    }

}
