/*
 * Republishes ids from the generated R class as static final ints, grouped in nested classes so
 * callers can reach layouts, view ids, attribute arrays, styles, drawables, dimensions, colors and
 * strings through one holder. Each field only copies the matching R field, so its value and
 * resource type are whatever R gives, and no code here loads or resolves a resource. Several
 * groups share one resource type, so the R subclass on the right of a field, not the nested
 * class's name, tells which Resources call the id fits.
 */
package com.qq.reader.databinding;

import com.oppo.book.R;

/**
 * Resource ids of the views, dialogs and image helpers, as the generated R gives them.
 */
public final class ResourceIds {
    /**
     * R.layout ids name whole layout files, to be passed to LayoutInflater.inflate or
     * setContentView; they do not identify views inside a layout.
     */
    public static final class layout {
        public static final int alert_dialog_list = R.layout.alert_dialog_list;
        public static final int alert_dialog_list_item = R.layout.alert_dialog_list_item;
        public static final int alert_dialog_list_item_choice = R.layout.alert_dialog_list_item_choice;
        public static final int discovery_olduser_tip = R.layout.discovery_olduser_tip;
        /**
         * The fully qualified R here is the same class as the imported R, so this and the plain
         * form give identical values.
         */
        public static final int linear_menuitem = com.oppo.book.R.layout.linear_menuitem;
        public static final int linear_readermenu = com.oppo.book.R.layout.linear_readermenu;
        public static final int message_dialog = R.layout.message_dialog;
        public static final int new_common_tip = R.layout.new_common_tip;
        public static final int point_tip = R.layout.point_tip;
        public static final int point_tip_1 = R.layout.point_tip_1;
        public static final int tip_first_chapter_show = R.layout.tip_first_chapter_show;
        public static final int multitab_channel_tab_item = R.layout.multitab_channel_tab_item;
    }

    /**
     * R.id values are view ids declared in layout files and looked up with findViewById; one id
     * can be declared in several layouts, so which view it finds depends on the layout that was
     * inflated.
     */
    public static final class id {
        public static final int body = R.id.body;
        public static final int view_holder_key = R.id.view_holder_key;
        public static final int message_dialog_title = R.id.message_dialog_title;
        public static final int message_dialog_message = R.id.message_dialog_message;
        public static final int sureButton = R.id.sureButton;
        public static final int cancelButton = R.id.cancelButton;
        public static final int button_divider = R.id.button_divider;
        public static final int checkbox = R.id.checkbox;
        public static final int divider = R.id.divider;
        /**
         * Like the linear_menu_ ids below, reached through the full package name of R, which
         * yields the same field the import would.
         */
        public static final int divider_line = com.oppo.book.R.id.divider_line;
        public static final int guide_img = R.id.guide_img;
        public static final int linear_menu_name = com.oppo.book.R.id.linear_menu_name;
        public static final int linear_menu_new = com.oppo.book.R.id.linear_menu_new;
        public static final int linear_menu_right = com.oppo.book.R.id.linear_menu_right;
        public static final int root = R.id.root;
        public static final int tab_text = R.id.tab_text;
        public static final int text1 = R.id.text1;
    }

    /**
     * An int[] here is the list of attribute ids passed to obtainStyledAttributes; the field holds
     * the same array object as R, not a copy, so the array must not be changed.
     */
    public static final class styleable {
        public static final int[] BaseTagView = R.styleable.BaseTagView;
        /**
         * An index into the TypedArray obtained with the BaseTagView array, as in
         * ta.hasValue(BaseTagView_is_big_tag); it has no meaning against a TypedArray from another
         * array.
         */
        public static final int BaseTagView_is_big_tag = R.styleable.BaseTagView_is_big_tag;
        public static final int BaseTagView_is_solid = R.styleable.BaseTagView_is_solid;
        public static final int BaseTagView_tag_color = R.styleable.BaseTagView_tag_color;
        /**
         * A second attribute array; the two indexes after it belong to it alone, even if their
         * numbers equal indexes of BaseTagView.
         */
        public static final int[] CircleImage = R.styleable.CircleImage;
        public static final int CircleImage_border_color = R.styleable.CircleImage_border_color;
        public static final int CircleImage_border_width = R.styleable.CircleImage_border_width;
    }

    /**
     * R.style ids; Android accepts a style id where it asks for one, such as a Dialog theme or
     * PopupWindow.setAnimationStyle, and it takes effect only when the style holds the attributes
     * that call reads.
     */
    public static final class style {
        public static final int Animation_alphaAnim = R.style.Animation_alphaAnim;
        public static final int Animation_menuAnim = R.style.Animation_menuAnim;
        public static final int popBottomDialog = R.style.popBottomDialog;
    }

    /**
     * R.drawable ids, resolved with ContextCompat.getDrawable or passed straight to
     * setImageResource and setBackgroundResource.
     */
    public static final class drawable {
        public static final int common_cover_shadow = R.drawable.common_cover_shadow;
        public static final int icon_edittext_close_selector = R.drawable.icon_edittext_close_selector;
        public static final int book_store_hot_words_bg_selector = R.drawable.book_store_hot_words_bg_selector;
        public static final int book_store_hot_words_high_bg_selector = R.drawable.book_store_hot_words_high_bg_selector;
        public static final int hotword_item_bg_selector = R.drawable.hotword_item_bg_selector;
        public static final int search_word_hot_bg = R.drawable.search_word_hot_bg;
        public static final int profile_cloudshelf_icon = R.drawable.profile_cloudshelf_icon;
        public static final int message_dialog_corner_bottom = R.drawable.message_dialog_corner_bottom;
        public static final int message_dialog_corner_top = R.drawable.message_dialog_corner_top;
        public static final int my_message_default_avator = R.drawable.my_message_default_avator;
        public static final int profile_default_avatar = R.drawable.profile_default_avatar;
        public static final int profile_default_small_avator = R.drawable.profile_default_small_avator;
    }

    /**
     * R.dimen ids, not sizes: Resources.getDimensionPixelSize turns one into pixels for the
     * device's density, so using the int itself as a pixel count gives an unrelated number.
     */
    public static final class DimenRes {
        public static final int common_dp_48 = R.dimen.common_dp_48;
        public static final int audio_and_read_tip_marginright = R.dimen.audio_and_read_tip_marginright;
        public static final int audio_and_read_tip_margintop = R.dimen.audio_and_read_tip_margintop;
        public static final int batdownload_tip_marginRight = R.dimen.batdownload_tip_marginRight;
        public static final int batdownload_tip_marginTop = R.dimen.batdownload_tip_marginTop;
        public static final int bightmodel_tip_height = R.dimen.bightmodel_tip_height;
        public static final int bightmodel_tip_width = R.dimen.bightmodel_tip_width;
        public static final int bookshelf_history_tip_marginright = R.dimen.bookshelf_history_tip_marginright;
        public static final int bookshelf_history_tip_margintop = R.dimen.bookshelf_history_tip_margintop;
        public static final int bookshelf_manage_tip_marginright = R.dimen.bookshelf_manage_tip_marginright;
        public static final int bookshelf_manage_tip_margintop = R.dimen.bookshelf_manage_tip_margintop;
        public static final int bookshelf_sign_tip_marginright = R.dimen.bookshelf_sign_tip_marginright;
        public static final int bookshelf_sign_tip_margintop = R.dimen.bookshelf_sign_tip_margintop;
        public static final int common_dp_2 = R.dimen.common_dp_2;
        public static final int ink_screen_tip_height = R.dimen.ink_screen_tip_height;
        public static final int ink_screen_tip_width = R.dimen.ink_screen_tip_width;
        public static final int maintab_tip_discover_margin_left = R.dimen.maintab_tip_discover_margin_left;
        public static final int maintab_tip_feed_margin_left = R.dimen.maintab_tip_feed_margin_left;
        public static final int maintab_tip_margin_bottom = R.dimen.maintab_tip_margin_bottom;
        public static final int maintab_tip_margin_left = R.dimen.maintab_tip_margin_left;
        public static final int radius_m = R.dimen.radius_m;
        public static final int vote_tip_marginright = R.dimen.vote_tip_marginright;
        public static final int vote_tip_margintop = R.dimen.vote_tip_margintop;
        public static final int feed_tip_width = R.dimen.feed_tip_width;
    }

    /**
     * Also R.dimen ids, the same type as DimenRes; they resolve the same way through Resources.
     */
    public static final class dimen {
        public static final int common_cover_shadow_height = R.dimen.common_cover_shadow_height;
        public static final int common_cover_shadow_width = R.dimen.common_cover_shadow_width;
    }

    /**
     * R.color ids; ContextCompat.getColor resolves one to an ARGB value, which is what
     * setTextColor(int) and setBackgroundColor expect, so the id must not be passed to them
     * directly.
     */
    public static final class color {
        public static final int common_cover_bound_stroke_color = R.color.common_cover_bound_stroke_color;
        public static final int feed_books_score_bg_color = R.color.feed_books_score_bg_color;
        public static final int new_oppo_color_c101 = R.color.new_oppo_color_c101;
        public static final int new_oppo_color_c106 = R.color.new_oppo_color_c106;
        public static final int new_oppo_color_c301 = R.color.new_oppo_color_c301;
        public static final int new_oppo_color_c401 = R.color.new_oppo_color_c401;
        public static final int new_oppo_color_c501 = R.color.new_oppo_color_c501;
        public static final int new_oppo_color_c502 = R.color.new_oppo_color_c502;
        public static final int search_text_color = R.color.search_text_color;
        public static final int search_hotwords_high_tab_text_color = R.color.search_hotwords_high_tab_text_color;
        public static final int search_hotwords_low_tab_text_color = R.color.search_hotwords_low_tab_text_color;
    }

    /**
     * Despite the class name these are R.drawable ids, the same type as those in drawable and
     * DrawableRes.
     */
    public static final class Images {
        public static final int book_default_cover = R.drawable.book_default_cover;
        public static final int external_ad_default_loading = R.drawable.external_ad_default_loading;
        public static final int icon_booshelf_adtext_default = R.drawable.icon_booshelf_adtext_default;
    }

    /**
     * One more R.drawable id, kept in a group of its own.
     */
    public static final class LocalStoreImages {
        public static final int localstore_img_loading = R.drawable.localstore_img_loading;
    }

    /**
     * An R.color id, resolved like those in color before use as a color value.
     */
    public static final class ColorRes {
        public static final int new_oppo_color_c115 = R.color.new_oppo_color_c115;
    }

    /**
     * R.drawable ids again, interchangeable in type with the other drawable groups.
     */
    public static final class DrawableRes {
        public static final int audio_and_read_tips = R.drawable.audio_and_read_tips;
        public static final int black_tip_bg = R.drawable.black_tip_bg;
        public static final int tip_common_bg_left_bottom = R.drawable.tip_common_bg_left_bottom;
        public static final int tip_common_bg_left_top = R.drawable.tip_common_bg_left_top;
        public static final int tip_common_bg_right_bottom = R.drawable.tip_common_bg_right_bottom;
    }

    /**
     * R.string ids; Context.getString returns the text for the current locale, and
     * TextView.setText(int) accepts the id itself.
     */
    public static final class StringRes {
        public static final int feed_tip_back_to_top = R.string.feed_tip_back_to_top;
        public static final int ink_screen_mode_guide = R.string.ink_screen_mode_guide;
        public static final int private_feature_tip = R.string.private_feature_tip;
        public static final int reader_tip_nightmode = R.string.reader_tip_nightmode;
        public static final int reader_tip_offline_download = R.string.reader_tip_offline_download;
        public static final int reader_tip_vote = R.string.reader_tip_vote;
        public static final int tip_audio_and_read_tip = R.string.tip_audio_and_read_tip;
        public static final int tip_bookshelf_history = R.string.tip_bookshelf_history;
        public static final int tip_bookshelf_manage = R.string.tip_bookshelf_manage;
        public static final int tip_bookshelf_sign = R.string.tip_bookshelf_sign;
    }

    /**
     * Two attribute arrays with their indexes: the CoverImageViewForAngle_ indexes pair only with
     * CoverImageViewForAngle, and the two CoverImageView_ indexes at the end pair only with
     * CoverImageView.
     */
    public static final class StyleableRes {
        public static final int[] CoverImageView = R.styleable.CoverImageView;
        public static final int[] CoverImageViewForAngle = R.styleable.CoverImageViewForAngle;
        public static final int CoverImageViewForAngle_bottom_left = R.styleable.CoverImageViewForAngle_bottom_left;
        public static final int CoverImageViewForAngle_bottom_right = R.styleable.CoverImageViewForAngle_bottom_right;
        public static final int CoverImageViewForAngle_drawBorderForAngle = R.styleable.CoverImageViewForAngle_drawBorderForAngle;
        public static final int CoverImageViewForAngle_imageRadiusForAngle = R.styleable.CoverImageViewForAngle_imageRadiusForAngle;
        public static final int CoverImageViewForAngle_reset_angle = R.styleable.CoverImageViewForAngle_reset_angle;
        public static final int CoverImageViewForAngle_top_left = R.styleable.CoverImageViewForAngle_top_left;
        public static final int CoverImageViewForAngle_top_right = R.styleable.CoverImageViewForAngle_top_right;
        /**
         * Listed after the ForAngle indexes but read against the CoverImageView array; field order
         * in this class has no effect.
         */
        public static final int CoverImageView_drawBorder = R.styleable.CoverImageView_drawBorder;
        public static final int CoverImageView_imageRadius = R.styleable.CoverImageView_imageRadius;
    }

    /**
     * Java treats Styleable and styleable as separate classes, so each field must be reached
     * through the one that declares it.
     */
    public static final class Styleable {
        public static final int[] AudioImageView = R.styleable.AudioImageView;
        public static final int AudioImageView_audioDrawBorder = R.styleable.AudioImageView_audioDrawBorder;
        public static final int AudioImageView_audioImageRadius = R.styleable.AudioImageView_audioImageRadius;
    }

    /**
     * R.string ids, the same type as StringRes, mixing the fully qualified and imported forms of
     * R.
     */
    public static final class string {
        public static final int text_menu_cloud = com.oppo.book.R.string.text_menu_cloud;
        public static final int votereward_content_limit = R.string.votereward_content_limit;
    }

    /**
     * An R.layout id, inflated like the entries in layout.
     */
    public static final class LayoutIds {
        public static final int channel_load_more_layout = R.layout.channel_load_more_layout;
    }

    /**
     * R.id view ids, found with findViewById inside whichever inflated layout declares them.
     */
    public static final class Ids {
        public static final int layout_loading = R.id.layout_loading;
        public static final int view_load_fail = R.id.view_load_fail;
        public static final int view_load_end = R.id.view_load_end;
        public static final int view_load_end_bottom = R.id.view_load_end_bottom;
    }

    /**
     * A view id written with the fully qualified R.
     */
    public static final class IdRes {
        public static final int popupMenuItemName = com.oppo.book.R.id.popupMenuItemName;
    }

    /**
     * A layout id, again through the fully qualified R, to be inflated rather than looked up as a
     * view.
     */
    public static final class LayoutRes {
        public static final int readpage_topbar_popupmenuitem = com.oppo.book.R.layout.readpage_topbar_popupmenuitem;
    }

}
