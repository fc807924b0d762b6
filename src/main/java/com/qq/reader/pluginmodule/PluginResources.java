/*
 * Gathers the app's generated Android resource ids under one class, so plug-in code can name
 * strings, layouts, view ids, colors, drawables and styleable attributes without importing the
 * app's R class. Every field copies the matching R field, so a renamed or removed resource fails
 * to compile here rather than in each caller. The nested classes group ids by resource kind and by
 * the screen that uses them. The numbered twins (LayoutRes2, IdRes2, DrawableRes2) keep a second
 * screen's ids apart from the first's.
 */
package com.qq.reader.pluginmodule;

/**
 * Resource ids used by the plug-in module.
 */
public class PluginResources {

    /**
     * String ids for plug-in download, update, font and skin messages. plugin_retry here and in
     * the string class below both copy the same R id, so either one names the same text.
     */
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

    /**
     * The lowercase class names mirror R's own nested class names, so code written against
     * R.layout, R.string, R.id or R.color can switch to these with only the outer class changed.
     */
    public static final class layout {
        public static final int activity_plugin_list = com.oppo.book.R.layout.activity_plugin_list;
        public static final int layout_plugin_item = com.oppo.book.R.layout.layout_plugin_item;
    }

    /**
     * Only two strings are copied here; every other plug-in string id is in PluginStringIds.
     */
    public static final class string {
        public static final int plugin_mine = com.oppo.book.R.string.plugin_mine;
        public static final int plugin_retry = com.oppo.book.R.string.plugin_retry;
    }

    /**
     * View ids for the plug-in list screen and its rows. They pair with activity_plugin_list and
     * layout_plugin_item above.
     */
    public static final class id {
        public static final int img_plugin_icon = com.oppo.book.R.id.img_plugin_icon;
        public static final int img_red_dot = com.oppo.book.R.id.img_red_dot;
        public static final int ll_progress = com.oppo.book.R.id.ll_progress;
        public static final int plugin_list_empty = com.oppo.book.R.id.plugin_list_empty;
        public static final int root_plugin_item = com.oppo.book.R.id.root_plugin_item;
        public static final int rv_plugin = com.oppo.book.R.id.rv_plugin;
        public static final int tv_plugin_name = com.oppo.book.R.id.tv_plugin_name;
        public static final int tv_plugin_status = com.oppo.book.R.id.tv_plugin_status;
    }

    /**
     * The one color id of this group; the color ids for the font and theme views are in ColorRes.
     */
    public static final class color {
        public static final int list_common_divider = com.oppo.book.R.color.list_common_divider;
    }

    /**
     * Layouts for the font list and its items; their view ids are in IdRes.
     */
    public static final class LayoutRes {
        public static final int layout_plugin_font_item = com.oppo.book.R.layout.layout_plugin_font_item;
        public static final int plug_in_font_style = com.oppo.book.R.layout.plug_in_font_style;
    }

    /**
     * View ids inside the font layouts, including the download progress parts (layout_download,
     * pb_download, tv_download).
     */
    public static final class IdRes {
        public static final int font_img = com.oppo.book.R.id.font_img;
        public static final int font_name = com.oppo.book.R.id.font_name;
        public static final int font_pay = com.oppo.book.R.id.font_pay;
        public static final int font_size = com.oppo.book.R.id.font_size;
        public static final int font_style_list = com.oppo.book.R.id.font_style_list;
        public static final int layout_download = com.oppo.book.R.id.layout_download;
        public static final int pb_download = com.oppo.book.R.id.pb_download;
        public static final int tv_download = com.oppo.book.R.id.tv_download;
    }

    /**
     * Drawables for buttons in the font views, including a gray disabled look and a small round
     * button selector.
     */
    public static final class DrawableRes {
        public static final int bg_button_gray_disable = com.oppo.book.R.drawable.bg_button_gray_disable;
        public static final int bg_button_gray_selector = com.oppo.book.R.drawable.bg_button_gray_selector;
        public static final int selector_round_button_small = com.oppo.book.R.drawable.selector_round_button_small;
    }

    /**
     * Color ids used with the button drawables above, including a selector for the button text
     * color.
     */
    public static final class ColorRes {
        public static final int basebutton_style3_textcolor_selector = com.oppo.book.R.color.basebutton_style3_textcolor_selector;
        public static final int text_color_c104 = com.oppo.book.R.color.text_color_c104;
    }

    /**
     * Layout for the theme grid; its view ids are in IdRes2 and its default images in
     * DrawableRes2.
     */
    public static final class LayoutRes2 {
        public static final int theme_list_grid_ui = com.oppo.book.R.layout.theme_list_grid_ui;
    }

    /**
     * View ids inside one theme grid cell: the picture, name, price, a bought label and a select
     * checkbox.
     */
    public static final class IdRes2 {
        public static final int cb_select = com.oppo.book.R.id.cb_select;
        public static final int img_theme_pic = com.oppo.book.R.id.img_theme_pic;
        public static final int root_layout = com.oppo.book.R.id.root_layout;
        public static final int tv_bought = com.oppo.book.R.id.tv_bought;
        public static final int tv_theme_name = com.oppo.book.R.id.tv_theme_name;
        public static final int tv_theme_price = com.oppo.book.R.id.tv_theme_price;
    }

    /**
     * Drawables shown for the default skin in the theme grid.
     */
    public static final class DrawableRes2 {
        public static final int plugin_skin_default_bg = com.oppo.book.R.drawable.plugin_skin_default_bg;
        public static final int skin_default_img = com.oppo.book.R.drawable.skin_default_img;
    }

    /**
     * Layout of the plug-in download dialog; its view ids are in PluginViewIds.
     */
    public static final class PluginLayoutIds {
        public static final int dialog_plugin_download = com.oppo.book.R.layout.dialog_plugin_download;
    }

    /**
     * View ids inside the download dialog: the progress bar and the current and total size labels
     * around a slash image.
     */
    public static final class PluginViewIds {
        public static final int iv_slash = com.oppo.book.R.id.iv_slash;
        public static final int pb_downlaod = com.oppo.book.R.id.pb_downlaod;
        public static final int tv_current_size = com.oppo.book.R.id.tv_current_size;
        public static final int tv_total_size = com.oppo.book.R.id.tv_total_size;
    }

    /**
     * Attributes of the custom ProgressButton view, read from XML through obtainStyledAttributes.
     */
    public static final class styleable {
        /**
         * The attribute id array passed to obtainStyledAttributes; its order fixes the indexes
         * below.
         */
        public static final int[] ProgressButton = com.oppo.book.R.styleable.ProgressButton;
        /**
         * Each index picks its attribute's value from the TypedArray that obtainStyledAttributes
         * returns for the ProgressButton array.
         */
        public static final int ProgressButton_downloadingBgColor = com.oppo.book.R.styleable.ProgressButton_downloadingBgColor;
        public static final int ProgressButton_downloadingColor = com.oppo.book.R.styleable.ProgressButton_downloadingColor;
        public static final int ProgressButton_pressedBgColor = com.oppo.book.R.styleable.ProgressButton_pressedBgColor;
    }
}
