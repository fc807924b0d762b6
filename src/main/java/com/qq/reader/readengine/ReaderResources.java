package com.qq.reader.readengine;

import com.oppo.book.R;

/**
 * The reader's resource ids, pointing at the generated R.
 */
public final class ReaderResources {
    public static final class array {
        public static final int title_size_array = R.array.title_size_array;
    }

    public static final class ColorRes2 {
        public static final int day_mode_navibar_color = R.color.day_mode_navibar_color;
        public static final int new_oppo_color_c103 = R.color.new_oppo_color_c103;
        public static final int new_oppo_color_c107 = R.color.new_oppo_color_c107;
        public static final int new_oppo_color_c501 = R.color.new_oppo_color_c501;
        public static final int night_mode_navibar_color = R.color.night_mode_navibar_color;
    }

    public static final class DimenRes2 {
        public static final int chapter_pay_btn_confirm_width = R.dimen.chapter_pay_btn_confirm_width;
    }

    public static final class DrawableRes2 {
        public static final int alert_dialog_icon = R.drawable.alert_dialog_icon;
        public static final int bg_button_green_selector = R.drawable.bg_button_green_selector;
        public static final int new_button = R.drawable.new_button;
        public static final int selector_orange_button = R.drawable.selector_orange_button;
    }

    public static final class IdRes2 {
        public static final int action_settings = R.id.action_settings;
        public static final int activity_info = R.id.activity_info;
        public static final int activity_info_land = R.id.activity_info_land;
        public static final int activity_text = R.id.activity_text;
        public static final int activity_text_land = R.id.activity_text_land;
        public static final int bt_chapter_pay_newuser_gift = R.id.bt_chapter_pay_newuser_gift;
        public static final int btn_bitch_buy_tip_button = R.id.btn_bitch_buy_tip_button;
        public static final int btn_buy_charge = R.id.btn_buy_charge;
        public static final int btn_buy_confirm = R.id.btn_buy_confirm;
        public static final int btn_buy_divide = R.id.btn_buy_divide;
        public static final int btn_buy_tip = R.id.btn_buy_tip;
        public static final int chapter_choose_list = R.id.chapter_choose_list;
        public static final int chapter_pay_choose_bottom_download = R.id.chapter_pay_choose_bottom_download;
        public static final int chapter_pay_choose_bottom_download_switchbg = R.id.chapter_pay_choose_bottom_download_switchbg;
        public static final int chapter_pay_choose_bottom_price_info = R.id.chapter_pay_choose_bottom_price_info;
        public static final int chapter_pay_choose_bottom_price_info_discount = R.id.chapter_pay_choose_bottom_price_info_discount;
        public static final int chapter_pay_choose_bottom_price_info_original = R.id.chapter_pay_choose_bottom_price_info_original;
        public static final int chapter_pay_choose_download_mask = R.id.chapter_pay_choose_download_mask;
        public static final int chapter_pay_empyt_layout = R.id.chapter_pay_empyt_layout;
        public static final int chapter_pay_loading = R.id.chapter_pay_loading;
        public static final int chapter_select_all = R.id.chapter_select_all;
        public static final int cl_chapter_batch_buy_tip = R.id.cl_chapter_batch_buy_tip;
        public static final int cl_new_user_gift_get = R.id.cl_new_user_gift_get;
        public static final int iv_batch_buy_discount_help = R.id.iv_batch_buy_discount_help;
        public static final int iv_tip_popup_close = R.id.iv_tip_popup_close;
        public static final int ll_batchbuy = R.id.ll_batchbuy;
        public static final int ll_chapter_batch_buy_tip_chapters = R.id.ll_chapter_batch_buy_tip_chapters;
        public static final int ll_chapter_batch_buy_tip_detail1 = R.id.ll_chapter_batch_buy_tip_detail1;
        public static final int ll_chapter_batch_buy_tip_detail2 = R.id.ll_chapter_batch_buy_tip_detail2;
        public static final int ll_chapter_batch_buy_tip_detail3 = R.id.ll_chapter_batch_buy_tip_detail3;
        public static final int ll_chapter_batch_buy_tip_detail4 = R.id.ll_chapter_batch_buy_tip_detail4;
        public static final int ll_chapter_batch_buy_tip_discount = R.id.ll_chapter_batch_buy_tip_discount;
        public static final int pb_user_balance = R.id.pb_user_balance;
        public static final int rl_pay_choose_bottom_price_info = R.id.rl_pay_choose_bottom_price_info;
        public static final int textView18 = R.id.textView18;
        public static final int tv_balance = R.id.tv_balance;
        public static final int tv_batchbuy_discount_msg = R.id.tv_batchbuy_discount_msg;
        public static final int tv_bitch_buy_tip_info = R.id.tv_bitch_buy_tip_info;
        public static final int tv_bitch_buy_tip_info2 = R.id.tv_bitch_buy_tip_info2;
        public static final int tv_bitch_buy_tip_info3 = R.id.tv_bitch_buy_tip_info3;
        public static final int tv_chapter_buy_new_user_gift_bill = R.id.tv_chapter_buy_new_user_gift_bill;
        public static final int tv_discount_msg = R.id.tv_discount_msg;
        public static final int tv_origin_price = R.id.tv_origin_price;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_selected_chapter_count = R.id.tv_selected_chapter_count;
        public static final int tv_vip_guide = R.id.tv_vip_guide;
        public static final int vip_guide = R.id.vip_guide;
    }

    public static final class LayoutRes2 {
        public static final int batchbuy_tip_layout = R.layout.batchbuy_tip_layout;
        public static final int chapter_pay_choose = R.layout.chapter_pay_choose;
    }

    public static final class MenuRes {
        public static final int display_options_actions = R.menu.display_options_actions;
        public static final int display_options_actions_chapters = R.menu.display_options_actions_chapters;
    }

    public static final class StringRes2 {
        public static final int alert_dialog_buy_balance_insufficient2 = R.string.alert_dialog_buy_balance_insufficient2;
        public static final int alert_dialog_buy_balance_insufficient_bat = R.string.alert_dialog_buy_balance_insufficient_bat;
        public static final int alert_dialog_buy_confirm = R.string.alert_dialog_buy_confirm;
        public static final int alert_dialog_cancel = R.string.alert_dialog_cancel;
        public static final int alert_dialog_confirm = R.string.alert_dialog_confirm;
        public static final int alert_dialog_ok = R.string.alert_dialog_ok;
        public static final int alert_one_key_buy_success = R.string.alert_one_key_buy_success;
        public static final int app_limit_two_level_error = R.string.app_limit_two_level_error;
        public static final int back_donload = R.string.back_donload;
        public static final int balance_not_enough = R.string.balance_not_enough;
        public static final int batch_download = R.string.batch_download;
        public static final int book_conins = R.string.book_conins;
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
        public static final int chapter_pay_cancelall = R.string.chapter_pay_cancelall;
        public static final int chapter_pay_selectall = R.string.chapter_pay_selectall;
        public static final int charge = R.string.charge;
        public static final int charge_pay_no_net = R.string.charge_pay_no_net;
        public static final int coin_name_front = R.string.coin_name_front;
        public static final int confirm_go_on = R.string.confirm_go_on;
        public static final int dialog_shortcut_title = R.string.dialog_shortcut_title;
        public static final int download = R.string.download;
        public static final int download_faild_free_try = R.string.download_faild_free_try;
        public static final int download_n_chapter = R.string.download_n_chapter;
        public static final int hint = R.string.hint;
        public static final int loadingwait = R.string.loadingwait;
        public static final int n_bookcoins_n_bookvoucher = R.string.n_bookcoins_n_bookvoucher;
        public static final int need_pay_yuan = R.string.need_pay_yuan;
        public static final int network_coin_later = R.string.network_coin_later;
        public static final int pay_edu_dialog_buy_cancel = R.string.pay_edu_dialog_buy_cancel;
        public static final int pay_edu_dialog_buy_failed = R.string.pay_edu_dialog_buy_failed;
        public static final int profile_login_status_failed = R.string.profile_login_status_failed;
        public static final int readpage_new_user_book_bill = R.string.readpage_new_user_book_bill;
        public static final int special_send_n_bookvoucher = R.string.special_send_n_bookvoucher;
        public static final int special_sub_n_bookvoucher = R.string.special_sub_n_bookvoucher;
        public static final int start_download_section = R.string.start_download_section;
    }

    public static final class color {
        public static final int bg_night = R.color.bg_night;
        public static final int color_C105 = R.color.color_C105;
        public static final int color_C106 = R.color.color_C106;
        public static final int divider_night = R.color.divider_night;
        public static final int music_playing_color = R.color.music_playing_color;
        public static final int new_oppo_color_c107 = R.color.new_oppo_color_c107;
        public static final int oppo_color_c201 = R.color.oppo_color_c201;
        public static final int readpage_chapter_item_unpayed = R.color.readpage_chapter_item_unpayed;
        public static final int text_night_1 = R.color.text_night_1;
        public static final int text_night_2 = R.color.text_night_2;
    }

    public static final class drawable {
        public static final int bookmark_tag_night = R.drawable.bookmark_tag_night;
        public static final int lock = R.drawable.lock;
        public static final int lock_night = R.drawable.lock_night;
        public static final int music_book_playing_anim = R.drawable.music_book_playing_anim;
    }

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

    public static final class layout {
        public static final int bookmarklist_divider = R.layout.bookmarklist_divider;
        public static final int bookmarklistgroup = R.layout.bookmarklistgroup;
        public static final int bookmarklistitem = R.layout.bookmarklistitem;
        public static final int chapterlistitem = R.layout.chapterlistitem;
    }
}
