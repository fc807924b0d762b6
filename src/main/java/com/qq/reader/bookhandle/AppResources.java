/*
 * Gathers int copies of resource ids from the app's R class into one holder, sorted into nested
 * classes by resource kind, so bookhandle code can name a resource through AppResources instead of
 * importing R. Each field is static final and set from the R field of the same name, so both
 * always hold the same id. A caller still resolves the id through the platform:
 * context.getString(AppResources.StringIds.cancel) yields the same text as
 * context.getString(R.string.cancel).
 */
package com.qq.reader.bookhandle;

import com.oppo.book.R;

/**
 * The resource ids that bookhandle and its neighbours name through this holder.
 */
public class AppResources {
    /**
     * String resource ids; like the nested class string further down, every field here reads
     * R.string, so the split between the two classes is by name only, not by kind.
     */
    public static final class StringIds {
        /**
         * Fields keep the resource's exact name and are sorted by it; renaming or deleting the
         * resource makes its initializer here fail to compile, so such a change must be made here
         * too.
         */
        public static final int alert_dialog_buy = R.string.alert_dialog_buy;
        public static final int alert_dialog_buy_balance_insufficient = R.string.alert_dialog_buy_balance_insufficient;
        public static final int alert_dialog_buy_balance_insufficient2 = R.string.alert_dialog_buy_balance_insufficient2;
        public static final int alert_dialog_buy_balance_insufficient2_toast = R.string.alert_dialog_buy_balance_insufficient2_toast;
        public static final int alert_dialog_buy_balance_insufficient_bat = R.string.alert_dialog_buy_balance_insufficient_bat;
        public static final int alert_dialog_buy_confirm = R.string.alert_dialog_buy_confirm;
        public static final int alert_dialog_cloud_note_cloud = R.string.alert_dialog_cloud_note_cloud;
        public static final int alert_dialog_cloud_note_content = R.string.alert_dialog_cloud_note_content;
        public static final int alert_dialog_cloud_note_local = R.string.alert_dialog_cloud_note_local;
        public static final int alert_dialog_confirm = R.string.alert_dialog_confirm;
        public static final int app_limit_two_level_error = R.string.app_limit_two_level_error;
        public static final int balance_not_enough = R.string.balance_not_enough;
        public static final int book_conins = R.string.book_conins;
        public static final int buy_book_estimated_trackcount = R.string.buy_book_estimated_trackcount;
        public static final int buy_book_name = R.string.buy_book_name;
        public static final int buy_book_updated_trackcount = R.string.buy_book_updated_trackcount;
        public static final int cancel = R.string.cancel;
        public static final int chapter_buy_new_user_gift_bt = R.string.chapter_buy_new_user_gift_bt;
        public static final int chapter_buy_new_user_gift_bt_got = R.string.chapter_buy_new_user_gift_bt_got;
        public static final int charge_pay_no_net = R.string.charge_pay_no_net;
        public static final int coin_name = R.string.coin_name;
        public static final int common_day = R.string.common_day;
        public static final int common_month = R.string.common_month;
        public static final int contain_listen_coupon_front = R.string.contain_listen_coupon_front;
        public static final int day_cn = R.string.day_cn;
        public static final int dialog_shortcut_title = R.string.dialog_shortcut_title;
        public static final int episode_n = R.string.episode_n;
        public static final int history_dialog_tip = R.string.history_dialog_tip;
        public static final int hours_cn = R.string.hours_cn;
        public static final int lack_bookinfo_unable_read = R.string.lack_bookinfo_unable_read;
        public static final int million_zh = R.string.million_zh;
        public static final int minite_cn = R.string.minite_cn;
        public static final int n_bookcoins_n_bookvoucher = R.string.n_bookcoins_n_bookvoucher;
        public static final int n_bookcoins_n_bookvoucher_listen = R.string.n_bookcoins_n_bookvoucher_listen;
        public static final int need_pay_yuan = R.string.need_pay_yuan;
        public static final int network_coin_later = R.string.network_coin_later;
        public static final int pay_edu_dialog_buy_cancel = R.string.pay_edu_dialog_buy_cancel;
        public static final int readpage_new_user_book_bill = R.string.readpage_new_user_book_bill;
        public static final int special_send_n_bookvoucher = R.string.special_send_n_bookvoucher;
        public static final int special_sub_n_bookvoucher = R.string.special_sub_n_bookvoucher;
        public static final int ten_thousand_word = R.string.ten_thousand_word;
        public static final int ten_thousand_zh = R.string.ten_thousand_zh;
        public static final int unrecognized_file_format = R.string.unrecognized_file_format;
        public static final int word = R.string.word;
    }

    /**
     * Colour ids: the int is the resource id, not an ARGB value, so a caller resolves it through
     * Resources or Context before painting with it.
     */
    public static final class color {
        /**
         * Resolving the same id under another theme or configuration may give another colour,
         * since the platform picks the resource variant at lookup time.
         */
        public static final int color_C401 = R.color.color_C401;
        public static final int new_oppo_color_c101 = R.color.new_oppo_color_c101;
        public static final int new_oppo_color_c112 = R.color.new_oppo_color_c112;
        public static final int new_oppo_color_c501 = R.color.new_oppo_color_c501;
        public static final int pay_edu_reward_text_color = R.color.pay_edu_reward_text_color;
    }

    /**
     * Drawable ids, passed where a view takes a resource id such as setBackgroundResource; only
     * the id is held here, never a loaded drawable.
     */
    public static final class drawable {
        public static final int alertdialog_button_left_selector_cus = R.drawable.alertdialog_button_left_selector_cus;
        public static final int alertdialog_button_selector_cus = R.drawable.alertdialog_button_selector_cus;
        public static final int checkin_btn_normal_selector = R.drawable.checkin_btn_normal_selector;
    }

    /**
     * View ids, used with findViewById on a view inflated from a layout that declares them;
     * searching a view tree without that id gives null, so the caller must search the tree that
     * holds it.
     */
    public static final class id {
        public static final int activity_info = R.id.activity_info;
        public static final int activity_text = R.id.activity_text;
        public static final int add_layout = R.id.add_layout;
        public static final int book_discount_msg = R.id.book_discount_msg;
        public static final int book_name = R.id.book_name;
        public static final int bt_chapter_pay_newuser_gift = R.id.bt_chapter_pay_newuser_gift;
        public static final int btn_buy_confirm = R.id.btn_buy_confirm;
        public static final int btn_buy_confirm_layout = R.id.btn_buy_confirm_layout;
        public static final int btn_buy_confirm_tip = R.id.btn_buy_confirm_tip;
        public static final int btn_buy_divide = R.id.btn_buy_divide;
        public static final int btn_buy_tip = R.id.btn_buy_tip;
        public static final int buy_limit = R.id.buy_limit;
        public static final int buy_note = R.id.buy_note;
        public static final int cl_new_user_gift_get = R.id.cl_new_user_gift_get;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_listen_balance_tip = R.id.iv_listen_balance_tip;
        public static final int one_key_buy_btn = R.id.one_key_buy_btn;
        public static final int one_key_buy_layout = R.id.one_key_buy_layout;
        public static final int one_key_buy_loading = R.id.one_key_buy_loading;
        public static final int pb_user_balance = R.id.pb_user_balance;
        public static final int suffix_txt = R.id.suffix_txt;
        public static final int tv_chapter_buy_new_user_gift_bill = R.id.tv_chapter_buy_new_user_gift_bill;
        public static final int tv_origin_price = R.id.tv_origin_price;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_rabate = R.id.tv_rabate;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_user_balance = R.id.tv_user_balance;
        public static final int tv_vip_guide = R.id.tv_vip_guide;
        public static final int view_line = R.id.view_line;
        public static final int vip_guide = R.id.vip_guide;
    }

    /**
     * Layout ids; this one is handed to a LayoutInflater or setContentView to build its view tree.
     */
    public static final class layout {
        public static final int book_buy_view_new = R.layout.book_buy_view_new;
    }

    /**
     * A second group of string ids, also read from R.string; it holds only add and
     * free_for_vip_until, which callers reach through AppResources.string and not StringIds.
     */
    public static final class string {
        public static final int add = R.string.add;
        public static final int free_for_vip_until = R.string.free_for_vip_until;
    }

}
