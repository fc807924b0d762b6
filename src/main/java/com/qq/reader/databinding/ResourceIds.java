package com.qq.reader.databinding;

import com.oppo.book.R;

/**
 * Resource ids of the views, dialogs and image helpers, as the generated R gives them.
 */
public final class ResourceIds {

    public static final class layout {
        public static final int message_dialog = R.layout.message_dialog;
        public static final int alert_dialog_list = R.layout.alert_dialog_list;
        public static final int alert_dialog_list_item = R.layout.alert_dialog_list_item;
        public static final int alert_dialog_list_item_choice = R.layout.alert_dialog_list_item_choice;
    }

    public static final class id {
        public static final int body = R.id.body;
        public static final int view_holder_key = R.id.view_holder_key;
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
        public static final int Animation_menuAnim = R.style.Animation_menuAnim;
        public static final int popBottomDialog = R.style.popBottomDialog;
    }

    public static final class drawable {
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
}
