package com.qq.reader.databinding;

import com.oppo.book.R;

/**
 * Resource ids of the views, dialogs and image helpers, as the generated R gives them.
 */
public final class ResourceIds {

    public static final class layout {
        public static final int discovery_olduser_tip = com.oppo.book.R.layout.discovery_olduser_tip;
        public static final int linear_menuitem = com.oppo.book.R.layout.linear_menuitem;
        public static final int linear_readermenu = com.oppo.book.R.layout.linear_readermenu;
        public static final int new_common_tip = com.oppo.book.R.layout.new_common_tip;
        public static final int point_tip = com.oppo.book.R.layout.point_tip;
        public static final int point_tip_1 = com.oppo.book.R.layout.point_tip_1;
        public static final int tip_first_chapter_show = com.oppo.book.R.layout.tip_first_chapter_show;
        public static final int message_dialog = R.layout.message_dialog;
        public static final int alert_dialog_list = R.layout.alert_dialog_list;
        public static final int alert_dialog_list_item = R.layout.alert_dialog_list_item;
        public static final int alert_dialog_list_item_choice = R.layout.alert_dialog_list_item_choice;
    }

    public static final class id {
        public static final int divider_line = com.oppo.book.R.id.divider_line;
        public static final int guide_img = com.oppo.book.R.id.guide_img;
        public static final int linear_menu_name = com.oppo.book.R.id.linear_menu_name;
        public static final int linear_menu_new = com.oppo.book.R.id.linear_menu_new;
        public static final int linear_menu_right = com.oppo.book.R.id.linear_menu_right;
        public static final int root = com.oppo.book.R.id.root;
        public static final int body = R.id.body;
        public static final int message_dialog_title = R.id.message_dialog_title;
        public static final int message_dialog_message = R.id.message_dialog_message;
        public static final int sureButton = R.id.sureButton;
        public static final int cancelButton = R.id.cancelButton;
        public static final int button_divider = R.id.button_divider;
        public static final int text1 = R.id.text1;
        public static final int checkbox = R.id.checkbox;
        public static final int divider = R.id.divider;
    }

    public static final class style {
        public static final int Animation_alphaAnim = com.oppo.book.R.style.Animation_alphaAnim;
        public static final int Animation_menuAnim = R.style.Animation_menuAnim;
        public static final int popBottomDialog = R.style.popBottomDialog;
    }

    public static final class drawable {
        public static final int profile_cloudshelf_icon = com.oppo.book.R.drawable.profile_cloudshelf_icon;
        public static final int message_dialog_corner_top = R.drawable.message_dialog_corner_top;
        public static final int message_dialog_corner_bottom = R.drawable.message_dialog_corner_bottom;
        public static final int my_message_default_avator = R.drawable.my_message_default_avator;
        public static final int profile_default_avatar = R.drawable.profile_default_avatar;
        public static final int profile_default_small_avator = R.drawable.profile_default_small_avator;
    }

    public static final class color {
        public static final int new_oppo_color_c301 = R.color.new_oppo_color_c301;
    }

    public static final class Images {
        public static final int book_default_cover = R.drawable.book_default_cover;
        public static final int icon_booshelf_adtext_default = R.drawable.icon_booshelf_adtext_default;
        public static final int external_ad_default_loading = R.drawable.external_ad_default_loading;
    }

    public static final class LocalStoreImages {
        public static final int localstore_img_loading = R.drawable.localstore_img_loading;
    }

    public static final class DimenRes {
        public static final int audio_and_read_tip_marginright = com.oppo.book.R.dimen.audio_and_read_tip_marginright;
        public static final int audio_and_read_tip_margintop = com.oppo.book.R.dimen.audio_and_read_tip_margintop;
        public static final int batdownload_tip_marginRight = com.oppo.book.R.dimen.batdownload_tip_marginRight;
        public static final int batdownload_tip_marginTop = com.oppo.book.R.dimen.batdownload_tip_marginTop;
        public static final int bightmodel_tip_height = com.oppo.book.R.dimen.bightmodel_tip_height;
        public static final int bightmodel_tip_width = com.oppo.book.R.dimen.bightmodel_tip_width;
        public static final int bookshelf_history_tip_marginright = com.oppo.book.R.dimen.bookshelf_history_tip_marginright;
        public static final int bookshelf_history_tip_margintop = com.oppo.book.R.dimen.bookshelf_history_tip_margintop;
        public static final int bookshelf_manage_tip_marginright = com.oppo.book.R.dimen.bookshelf_manage_tip_marginright;
        public static final int bookshelf_manage_tip_margintop = com.oppo.book.R.dimen.bookshelf_manage_tip_margintop;
        public static final int bookshelf_sign_tip_marginright = com.oppo.book.R.dimen.bookshelf_sign_tip_marginright;
        public static final int bookshelf_sign_tip_margintop = com.oppo.book.R.dimen.bookshelf_sign_tip_margintop;
        public static final int ink_screen_tip_height = com.oppo.book.R.dimen.ink_screen_tip_height;
        public static final int ink_screen_tip_width = com.oppo.book.R.dimen.ink_screen_tip_width;
        public static final int maintab_tip_discover_margin_left = com.oppo.book.R.dimen.maintab_tip_discover_margin_left;
        public static final int maintab_tip_feed_margin_left = com.oppo.book.R.dimen.maintab_tip_feed_margin_left;
        public static final int maintab_tip_margin_bottom = com.oppo.book.R.dimen.maintab_tip_margin_bottom;
        public static final int maintab_tip_margin_left = com.oppo.book.R.dimen.maintab_tip_margin_left;
        public static final int vote_tip_marginright = com.oppo.book.R.dimen.vote_tip_marginright;
        public static final int vote_tip_margintop = com.oppo.book.R.dimen.vote_tip_margintop;
    }

    public static final class DrawableRes {
        public static final int audio_and_read_tips = com.oppo.book.R.drawable.audio_and_read_tips;
        public static final int black_tip_bg = com.oppo.book.R.drawable.black_tip_bg;
        public static final int tip_common_bg_left_bottom = com.oppo.book.R.drawable.tip_common_bg_left_bottom;
        public static final int tip_common_bg_left_top = com.oppo.book.R.drawable.tip_common_bg_left_top;
        public static final int tip_common_bg_right_bottom = com.oppo.book.R.drawable.tip_common_bg_right_bottom;
    }

    public static final class IdRes {
        public static final int popupMenuItemName = com.oppo.book.R.id.popupMenuItemName;
    }

    public static final class LayoutRes {
        public static final int readpage_topbar_popupmenuitem = com.oppo.book.R.layout.readpage_topbar_popupmenuitem;
    }

    public static final class StringRes {
        public static final int feed_tip_back_to_top = com.oppo.book.R.string.feed_tip_back_to_top;
        public static final int ink_screen_mode_guide = com.oppo.book.R.string.ink_screen_mode_guide;
        public static final int private_feature_tip = com.oppo.book.R.string.private_feature_tip;
        public static final int reader_tip_nightmode = com.oppo.book.R.string.reader_tip_nightmode;
        public static final int reader_tip_offline_download = com.oppo.book.R.string.reader_tip_offline_download;
        public static final int reader_tip_vote = com.oppo.book.R.string.reader_tip_vote;
        public static final int tip_audio_and_read_tip = com.oppo.book.R.string.tip_audio_and_read_tip;
        public static final int tip_bookshelf_history = com.oppo.book.R.string.tip_bookshelf_history;
        public static final int tip_bookshelf_manage = com.oppo.book.R.string.tip_bookshelf_manage;
        public static final int tip_bookshelf_sign = com.oppo.book.R.string.tip_bookshelf_sign;
    }

    public static final class string {
        public static final int text_menu_cloud = com.oppo.book.R.string.text_menu_cloud;
    }
}
