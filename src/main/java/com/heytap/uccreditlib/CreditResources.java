/*
 * Gathers ids of the credits library's resources into nested classes named after the resource
 * types of the generated R: color, dimen, drawable, id, layout and string. Each field only copies
 * one R value when its nested class is first used, so nothing is computed or kept as state here,
 * and callers can name an id as CreditResources.id.empty_tips instead of going through R.
 */
package com.heytap.uccreditlib;

/**
 * Resource ids of the credits library's views and adapters, as the generated R holds them.
 */
public class CreditResources {
    /**
     * Each entry must keep the exact name of its R field; a renamed or removed resource makes this
     * class stop compiling.
     */
    public static final class color {
        public static final int C17 = R.color.C17;
        public static final int C20 = R.color.C20;
        public static final int color_actionbar_back_title_text_selector = R.color.color_actionbar_back_title_text_selector;
        public static final int color_empty_text_color = R.color.color_empty_text_color;
        public static final int heytap_action_bar_title_text_color = R.color.heytap_action_bar_title_text_color;
        public static final int transparent = R.color.transparent;
        public static final int usercenter_white_text_color = R.color.usercenter_white_text_color;
    }

    /**
     * Dimension ids, kept under the resource names as they stand.
     */
    public static final class dimen {
        public static final int TF05 = R.dimen.TF05;
        public static final int TF10 = R.dimen.TF10;
    }

    public static final class drawable {
        public static final int bg_item_signed = R.drawable.bg_item_signed;
        public static final int bg_item_today = R.drawable.bg_item_today;
        public static final int color_back_arrow_inverse_selector = R.drawable.color_back_arrow_inverse_selector;
        public static final int icon_home_red = R.drawable.icon_home_red;
        public static final int uc_ic_checked_normal = R.drawable.uc_ic_checked_normal;
        public static final int uc_icon_right_red = R.drawable.uc_icon_right_red;
    }

    /**
     * View ids of the empty, error and loading states and of the calendar grid item's date cell.
     */
    public static final class id {
        public static final int credits_empty_layout = R.id.credits_empty_layout;
        public static final int credits_error_empty_layout = R.id.credits_error_empty_layout;
        public static final int credits_error_loading_view = R.id.credits_error_loading_view;
        public static final int empty_error_setting_btn = R.id.empty_error_setting_btn;
        public static final int empty_setting_btn = R.id.empty_setting_btn;
        public static final int empty_tips = R.id.empty_tips;
        public static final int error_loading_progress = R.id.error_loading_progress;
        public static final int error_operate = R.id.error_operate;
        public static final int integral_grid_calendar_date = R.id.integral_grid_calendar_date;
    }

    public static final class layout {
        public static final int widget_calendar_grid_item = R.layout.widget_calendar_grid_item;
    }

    /**
     * Text ids, among them the loading text and the two error view messages.
     */
    public static final class string {
        public static final int dialog_net_error_set = R.string.dialog_net_error_set;
        public static final int error_view_none_net = R.string.error_view_none_net;
        public static final int error_view_server_error = R.string.error_view_server_error;
        public static final int loading = R.string.loading;
        public static final int user_color_month = R.string.user_color_month;
    }
}
