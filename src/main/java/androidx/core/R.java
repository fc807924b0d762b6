package androidx.core;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int alpha = 2130968651;
        public static final int font = 2130969259;
        public static final int fontProviderAuthority = 2130969261;
        public static final int fontProviderCerts = 2130969262;
        public static final int fontProviderFetchStrategy = 2130969263;
        public static final int fontProviderFetchTimeout = 2130969264;
        public static final int fontProviderPackage = 2130969265;
        public static final int fontProviderQuery = 2130969266;
        public static final int fontStyle = 2130969267;
        public static final int fontVariationSettings = 2130969268;
        public static final int fontWeight = 2130969269;
        public static final int ttcIndex = 2130969983;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131100406;
        public static final int notification_icon_bg_color = 2131100407;
        public static final int ripple_material_light = 2131100565;
        public static final int secondary_text_default_material_light = 2131100602;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131165820;
        public static final int compat_button_inset_vertical_material = 2131165821;
        public static final int compat_button_padding_horizontal_material = 2131165822;
        public static final int compat_button_padding_vertical_material = 2131165823;
        public static final int compat_control_corner_material = 2131165824;
        public static final int compat_notification_large_icon_max_height = 2131165825;
        public static final int compat_notification_large_icon_max_width = 2131165826;
        public static final int notification_action_icon_size = 2131166148;
        public static final int notification_action_text_size = 2131166149;
        public static final int notification_big_circle_margin = 2131166150;
        public static final int notification_content_margin_start = 2131166151;
        public static final int notification_large_icon_height = 2131166152;
        public static final int notification_large_icon_width = 2131166153;
        public static final int notification_main_column_padding_top = 2131166154;
        public static final int notification_media_narrow_margin = 2131166155;
        public static final int notification_right_icon_size = 2131166156;
        public static final int notification_right_side_padding_top = 2131166157;
        public static final int notification_small_icon_background_padding = 2131166158;
        public static final int notification_small_icon_size_as_large = 2131166159;
        public static final int notification_subtext_size = 2131166160;
        public static final int notification_top_pad = 2131166161;
        public static final int notification_top_pad_large_text = 2131166162;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131232736;
        public static final int notification_bg = 2131232737;
        public static final int notification_bg_low = 2131232738;
        public static final int notification_bg_low_normal = 2131232739;
        public static final int notification_bg_low_pressed = 2131232740;
        public static final int notification_bg_normal = 2131232741;
        public static final int notification_bg_normal_pressed = 2131232742;
        public static final int notification_icon_background = 2131232743;
        public static final int notification_template_icon_bg = 2131232745;
        public static final int notification_template_icon_low_bg = 2131232746;
        public static final int notification_tile_bg = 2131232747;
        public static final int notify_panel_notification_icon_bg = 2131232748;
    }

    public static final class id {
        private id() {}

        public static final int action_container = 2131296305;
        public static final int action_divider = 2131296307;
        public static final int action_image = 2131296309;
        public static final int action_text = 2131296323;
        public static final int actions = 2131296327;
        public static final int async = 2131296411;
        public static final int blocking = 2131296520;
        public static final int chronometer = 2131296929;
        public static final int forever = 2131297671;
        public static final int icon = 2131297760;
        public static final int icon_group = 2131297763;
        public static final int info = 2131297909;
        public static final int italic = 2131297934;
        public static final int line1 = 2131298103;
        public static final int line3 = 2131298111;
        public static final int normal = 2131298453;
        public static final int notification_background = 2131298463;
        public static final int notification_main_column = 2131298464;
        public static final int notification_main_column_container = 2131298465;
        public static final int right_icon = 2131299010;
        public static final int right_side = 2131299014;
        public static final int tag_transition_group = 2131299334;
        public static final int tag_unhandled_key_event_manager = 2131299335;
        public static final int tag_unhandled_key_listeners = 2131299336;
        public static final int text = 2131299347;
        public static final int text2 = 2131299349;
        public static final int time = 2131299396;
        public static final int title = 2131299405;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131361816;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131493656;
        public static final int notification_action_tombstone = 2131493657;
        public static final int notification_template_custom_big = 2131493664;
        public static final int notification_template_icon_group = 2131493665;
        public static final int notification_template_part_chronometer = 2131493669;
        public static final int notification_template_part_time = 2131493670;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 2131757140;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131821338;
        public static final int TextAppearance_Compat_Notification_Info = 2131821339;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131821341;
        public static final int TextAppearance_Compat_Notification_Time = 2131821344;
        public static final int TextAppearance_Compat_Notification_Title = 2131821346;
        public static final int Widget_Compat_NotificationActionContainer = 2131821663;
        public static final int Widget_Compat_NotificationActionText = 2131821664;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] ColorStateListItem = {16843173, 16843551, 2130968651};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969259, 2130969267, 2130969268, 2130969269, 2130969983};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
    }
}
