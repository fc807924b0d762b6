package com.qq.reader.pluginmodule;

/**
 * Resource ids used by the plug-in module.
 */
public class PluginResources {

    public static final class PluginStringIds {
        public static final int cancel = com.oppo.book.R.string.cancel;
        public static final int plugin_background_download = com.oppo.book.R.string.plugin_background_download;
        public static final int plugin_click_cancel = com.oppo.book.R.string.plugin_click_cancel;
        public static final int plugin_continue_downloading_space = com.oppo.book.R.string.plugin_continue_downloading_space;
        public static final int plugin_default = com.oppo.book.R.string.plugin_default;
        public static final int plugin_delete_skin = com.oppo.book.R.string.plugin_delete_skin;
        public static final int plugin_download = com.oppo.book.R.string.plugin_download;
        public static final int plugin_download_notice = com.oppo.book.R.string.plugin_download_notice;
        public static final int plugin_downloading = com.oppo.book.R.string.plugin_downloading;
        public static final int plugin_dowunload_failed = com.oppo.book.R.string.plugin_dowunload_failed;
        public static final int plugin_enable = com.oppo.book.R.string.plugin_enable;
        public static final int plugin_error_retry = com.oppo.book.R.string.plugin_error_retry;
        public static final int plugin_font = com.oppo.book.R.string.plugin_font;
        public static final int plugin_font_download_begin_wait = com.oppo.book.R.string.plugin_font_download_begin_wait;
        public static final int plugin_font_switch_success = com.oppo.book.R.string.plugin_font_switch_success;
        public static final int plugin_hint = com.oppo.book.R.string.plugin_hint;
        public static final int plugin_net_error = com.oppo.book.R.string.plugin_net_error;
        public static final int plugin_price_free = com.oppo.book.R.string.plugin_price_free;
        public static final int plugin_retry = com.oppo.book.R.string.plugin_retry;
        public static final int plugin_send_error_retry = com.oppo.book.R.string.plugin_send_error_retry;
        public static final int plugin_skin_execute_used = com.oppo.book.R.string.plugin_skin_execute_used;
        public static final int plugin_skin_file_miss = com.oppo.book.R.string.plugin_skin_file_miss;
        public static final int plugin_skin_switching = com.oppo.book.R.string.plugin_skin_switching;
        public static final int plugin_system_default = com.oppo.book.R.string.plugin_system_default;
        public static final int plugin_update = com.oppo.book.R.string.plugin_update;
        public static final int plugin_upgrade_failed = com.oppo.book.R.string.plugin_upgrade_failed;
        public static final int plugin_upgrade_success = com.oppo.book.R.string.plugin_upgrade_success;
    }

    public static final class PluginLayoutIds {
        public static final int dialog_plugin_download = com.oppo.book.R.id.dialog_plugin_download;
    }

    public static final class PluginViewIds {
        public static final int iv_slash = com.oppo.book.R.id.iv_slash;
        public static final int pb_downlaod = com.oppo.book.R.id.pb_downlaod;
        public static final int tv_current_size = com.oppo.book.R.id.tv_current_size;
        public static final int tv_total_size = com.oppo.book.R.id.tv_total_size;
    }
}
