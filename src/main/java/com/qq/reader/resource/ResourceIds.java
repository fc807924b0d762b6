/*
 * Holds int identifiers for animation, dimension, drawable and string resources in four nested
 * holder classes, so code elsewhere uses a name instead of a raw number. Nothing here runs logic;
 * its only behaviour is Java class initialization. Most fields are compile-time constants whose
 * values are copied into each caller when that caller compiles. A few are blank finals set in each
 * holder's static block and read at run time, so the two kinds differ in when callers see a
 * changed value. The string holder also re-exposes ten identifiers taken from another package's
 * R.string class.
 */
package com.qq.reader.resource;

/**
 * Acts only as an enclosing namespace: it declares no fields or methods of its own, and every
 * value lives in a nested holder that callers qualify, as in ResourceIds.AnimRes.
 */
public final class ResourceIds {

    /**
     * Animation identifiers. The twelve literal-initialized fields form one unbroken run, and the
     * two blank finals get 2130772130 and 2130772133 in the static block, both above that run.
     */
    public static final class AnimRes {
        /**
         * First of twelve consecutive values: abc_fade_in is 2130772038, each following field adds
         * one, and abc_tooltip_exit ends the run at 2130772049. These initializers are constant
         * expressions, so callers compile the number itself into their own code and must be
         * recompiled to pick up a changed value.
         */
        public static final int abc_fade_in = 2130772038;
        public static final int abc_fade_out = 2130772039;
        public static final int abc_grow_fade_in_from_bottom = 2130772040;
        public static final int abc_popup_enter = 2130772041;
        public static final int abc_popup_exit = 2130772042;
        public static final int abc_shrink_fade_out_from_bottom = 2130772043;
        public static final int abc_slide_in_bottom = 2130772044;
        public static final int abc_slide_in_top = 2130772045;
        public static final int abc_slide_out_bottom = 2130772046;
        public static final int abc_slide_out_top = 2130772047;
        public static final int abc_tooltip_enter = 2130772048;
        public static final int abc_tooltip_exit = 2130772049;
        /**
         * Declared final without an initializer, so Java requires the static block to assign it
         * exactly once; deleting that assignment, or adding a second, is a compile error. Unlike
         * the fields above, it is not a constant variable. It cannot appear as a switch case label
         * or annotation value, and reading it from another class triggers initialization of
         * AnimRes.
         */
        public static final int slide_in_right;
        public static final int slide_out_left;

        static {
            // Runs once, when AnimRes is first initialized, and the JVM finishes this block before
            // any other class's read of the field completes. The two values are three apart,
            // 2130772130 and 2130772133, so code must not derive one from the other by adding one.
            slide_in_right = 2130772130;
            // Comes after slide_in_right only because the block runs top to bottom; neither value
            // depends on the other.
            slide_out_left = 2130772133;
        }
    }

    /**
     * Dimension identifiers. Values rise in the order the fields are declared, including the
     * static-block one. For example, search__tool_result_divider_div_height, assigned 2131166277,
     * falls between screen_default_font_size (2131166273) and subtitle_corner_radius (2131166319).
     */
    public static final class DimenRes {
        /**
         * Starts a block of 75 consecutive values, 2131165265 through 2131165339, ending at
         * abc_text_size_title_material_toolbar. The number of fields equals the span of numbers,
         * so the block has no gaps.
         */
        public static final int abc_action_bar_content_inset_material = 2131165265;
        public static final int abc_action_bar_content_inset_with_nav = 2131165266;
        public static final int abc_action_bar_default_height_material = 2131165267;
        public static final int abc_action_bar_default_padding_end_material = 2131165268;
        public static final int abc_action_bar_default_padding_start_material = 2131165269;
        public static final int abc_action_bar_elevation_material = 2131165270;
        public static final int abc_action_bar_icon_vertical_padding_material = 2131165271;
        public static final int abc_action_bar_overflow_padding_end_material = 2131165272;
        public static final int abc_action_bar_overflow_padding_start_material = 2131165273;
        public static final int abc_action_bar_stacked_max_height = 2131165274;
        public static final int abc_action_bar_stacked_tab_max_width = 2131165275;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165276;
        public static final int abc_action_bar_subtitle_top_margin_material = 2131165277;
        public static final int abc_action_button_min_height_material = 2131165278;
        public static final int abc_action_button_min_width_material = 2131165279;
        public static final int abc_action_button_min_width_overflow_material = 2131165280;
        public static final int abc_alert_dialog_button_bar_height = 2131165281;
        public static final int abc_alert_dialog_button_dimen = 2131165282;
        public static final int abc_button_inset_horizontal_material = 2131165283;
        public static final int abc_button_inset_vertical_material = 2131165284;
        public static final int abc_button_padding_horizontal_material = 2131165285;
        public static final int abc_button_padding_vertical_material = 2131165286;
        public static final int abc_cascading_menus_min_smallest_width = 2131165287;
        public static final int abc_config_prefDialogWidth = 2131165288;
        public static final int abc_control_corner_material = 2131165289;
        public static final int abc_control_inset_material = 2131165290;
        public static final int abc_control_padding_material = 2131165291;
        public static final int abc_dialog_corner_radius_material = 2131165292;
        public static final int abc_dialog_fixed_height_major = 2131165293;
        public static final int abc_dialog_fixed_height_minor = 2131165294;
        public static final int abc_dialog_fixed_width_major = 2131165295;
        public static final int abc_dialog_fixed_width_minor = 2131165296;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165297;
        public static final int abc_dialog_list_padding_top_no_title = 2131165298;
        public static final int abc_dialog_min_width_major = 2131165299;
        public static final int abc_dialog_min_width_minor = 2131165300;
        public static final int abc_dialog_padding_material = 2131165301;
        public static final int abc_dialog_padding_top_material = 2131165302;
        public static final int abc_dialog_title_divider_material = 2131165303;
        public static final int abc_disabled_alpha_material_dark = 2131165304;
        public static final int abc_disabled_alpha_material_light = 2131165305;
        public static final int abc_dropdownitem_icon_width = 2131165306;
        public static final int abc_dropdownitem_text_padding_left = 2131165307;
        public static final int abc_dropdownitem_text_padding_right = 2131165308;
        public static final int abc_edit_text_inset_bottom_material = 2131165309;
        public static final int abc_edit_text_inset_horizontal_material = 2131165310;
        public static final int abc_edit_text_inset_top_material = 2131165311;
        public static final int abc_floating_window_z = 2131165312;
        public static final int abc_list_item_padding_horizontal_material = 2131165313;
        public static final int abc_panel_menu_list_width = 2131165314;
        public static final int abc_progress_bar_height_material = 2131165315;
        public static final int abc_search_view_preferred_height = 2131165316;
        public static final int abc_search_view_preferred_width = 2131165317;
        public static final int abc_seekbar_track_background_height_material = 2131165318;
        public static final int abc_seekbar_track_progress_height_material = 2131165319;
        public static final int abc_select_dialog_padding_start_material = 2131165320;
        public static final int abc_switch_padding = 2131165321;
        public static final int abc_text_size_body_1_material = 2131165322;
        public static final int abc_text_size_body_2_material = 2131165323;
        public static final int abc_text_size_button_material = 2131165324;
        public static final int abc_text_size_caption_material = 2131165325;
        public static final int abc_text_size_display_1_material = 2131165326;
        public static final int abc_text_size_display_2_material = 2131165327;
        public static final int abc_text_size_display_3_material = 2131165328;
        public static final int abc_text_size_display_4_material = 2131165329;
        public static final int abc_text_size_headline_material = 2131165330;
        public static final int abc_text_size_large_material = 2131165331;
        public static final int abc_text_size_medium_material = 2131165332;
        public static final int abc_text_size_menu_header_material = 2131165333;
        public static final int abc_text_size_menu_material = 2131165334;
        public static final int abc_text_size_small_material = 2131165335;
        public static final int abc_text_size_subhead_material = 2131165336;
        public static final int abc_text_size_subtitle_material_toolbar = 2131165337;
        public static final int abc_text_size_title_material = 2131165338;
        public static final int abc_text_size_title_material_toolbar = 2131165339;
        /**
         * The values jump here from 2131165339 to 2131165820, so a field's position in the list
         * does not predict its value; each field carries its own literal.
         */
        public static final int compat_button_inset_horizontal_material = 2131165820;
        public static final int compat_button_inset_vertical_material = 2131165821;
        public static final int compat_button_padding_horizontal_material = 2131165822;
        public static final int compat_button_padding_vertical_material = 2131165823;
        public static final int compat_control_corner_material = 2131165824;
        public static final int compat_notification_large_icon_max_height = 2131165825;
        public static final int compat_notification_large_icon_max_width = 2131165826;
        public static final int disabled_alpha_material_dark = 2131165888;
        public static final int disabled_alpha_material_light = 2131165889;
        /**
         * The highlight_ and hint_ fields share one unbroken run from 2131165966 to 2131165972,
         * seven values across both name groups.
         */
        public static final int highlight_alpha_material_colored = 2131165966;
        public static final int highlight_alpha_material_dark = 2131165967;
        public static final int highlight_alpha_material_light = 2131165968;
        public static final int hint_alpha_material_dark = 2131165969;
        public static final int hint_alpha_material_light = 2131165970;
        public static final int hint_pressed_alpha_material_dark = 2131165971;
        public static final int hint_pressed_alpha_material_light = 2131165972;
        public static final int line_space_normal = 2131165991;
        public static final int line_space_small = 2131165992;
        /**
         * Fifteen consecutive values, 2131166148 through 2131166162, ending at
         * notification_top_pad_large_text. The list keeps ascending order, so a new field belongs
         * where its value fits.
         */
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
        public static final int screen_default_font_size = 2131166273;
        /**
         * Blank final set to 2131166277 in the static block below, which makes it the only
         * dimension field that is not a compile-time constant. Callers read it at run time, it
         * cannot serve as a switch case label or annotation value, and its first access from
         * outside initializes DimenRes.
         */
        public static final int search__tool_result_divider_div_height;
        /**
         * Literal initialization resumes after the blank final; the subtitle_ values run from
         * 2131166319 to 2131166322.
         */
        public static final int subtitle_corner_radius = 2131166319;
        public static final int subtitle_outline_width = 2131166320;
        public static final int subtitle_shadow_offset = 2131166321;
        public static final int subtitle_shadow_radius = 2131166322;
        /**
         * Last run of the class: eight consecutive values from 2131166553 to 2131166560.
         */
        public static final int tooltip_corner_radius = 2131166553;
        public static final int tooltip_horizontal_padding = 2131166554;
        public static final int tooltip_margin = 2131166555;
        public static final int tooltip_precise_anchor_extra_offset = 2131166556;
        public static final int tooltip_precise_anchor_threshold = 2131166557;
        public static final int tooltip_vertical_padding = 2131166558;
        public static final int tooltip_y_offset_non_touch = 2131166559;
        public static final int tooltip_y_offset_touch = 2131166560;

        static {
            // Sole assignment for the blank final above. Java's definite-assignment rule requires
            // exactly one here, so this line cannot be moved into a method or duplicated.
            search__tool_result_divider_div_height = 2131166277;
        }
    }

    /**
     * Drawable identifiers, laid out like the other holders: literal-initialized constants in
     * ascending order, plus one blank final, localstore_card_divider_line_drawable, set in the
     * static block.
     */
    public static final class DrawableRes2 {
        /**
         * Opens a run of 84 consecutive values, 2131230849 to 2131230932, which ends at
         * abc_vector_test.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230849;
        public static final int abc_action_bar_item_background_material = 2131230850;
        public static final int abc_btn_borderless_material = 2131230851;
        public static final int abc_btn_check_material = 2131230852;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230853;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230854;
        public static final int abc_btn_colored_material = 2131230855;
        public static final int abc_btn_default_mtrl_shape = 2131230856;
        public static final int abc_btn_radio_material = 2131230857;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230858;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230859;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230860;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230861;
        public static final int abc_cab_background_internal_bg = 2131230862;
        public static final int abc_cab_background_top_material = 2131230863;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230864;
        public static final int abc_control_background_material = 2131230865;
        public static final int abc_dialog_material_background = 2131230866;
        public static final int abc_edit_text_material = 2131230867;
        public static final int abc_ic_ab_back_material = 2131230868;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230869;
        public static final int abc_ic_clear_material = 2131230870;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230871;
        public static final int abc_ic_go_search_api_material = 2131230872;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230873;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230874;
        public static final int abc_ic_menu_overflow_material = 2131230875;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230876;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230877;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230878;
        public static final int abc_ic_search_api_material = 2131230879;
        public static final int abc_ic_star_black_16dp = 2131230880;
        public static final int abc_ic_star_black_36dp = 2131230881;
        public static final int abc_ic_star_black_48dp = 2131230882;
        public static final int abc_ic_star_half_black_16dp = 2131230883;
        public static final int abc_ic_star_half_black_36dp = 2131230884;
        public static final int abc_ic_star_half_black_48dp = 2131230885;
        public static final int abc_ic_voice_search_api_material = 2131230886;
        public static final int abc_item_background_holo_dark = 2131230887;
        public static final int abc_item_background_holo_light = 2131230888;
        public static final int abc_list_divider_material = 2131230889;
        public static final int abc_list_divider_mtrl_alpha = 2131230890;
        public static final int abc_list_focused_holo = 2131230891;
        public static final int abc_list_longpressed_holo = 2131230892;
        public static final int abc_list_pressed_holo_dark = 2131230893;
        public static final int abc_list_pressed_holo_light = 2131230894;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230895;
        public static final int abc_list_selector_background_transition_holo_light = 2131230896;
        public static final int abc_list_selector_disabled_holo_dark = 2131230897;
        public static final int abc_list_selector_disabled_holo_light = 2131230898;
        public static final int abc_list_selector_holo_dark = 2131230899;
        public static final int abc_list_selector_holo_light = 2131230900;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230901;
        public static final int abc_popup_background_mtrl_mult = 2131230902;
        public static final int abc_ratingbar_indicator_material = 2131230903;
        public static final int abc_ratingbar_material = 2131230904;
        public static final int abc_ratingbar_small_material = 2131230905;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230906;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230907;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230908;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230909;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230910;
        public static final int abc_seekbar_thumb_material = 2131230911;
        public static final int abc_seekbar_tick_mark_material = 2131230912;
        public static final int abc_seekbar_track_material = 2131230913;
        public static final int abc_spinner_mtrl_am_alpha = 2131230914;
        public static final int abc_spinner_textfield_background_material = 2131230915;
        public static final int abc_switch_thumb_material = 2131230916;
        public static final int abc_switch_track_mtrl_alpha = 2131230917;
        public static final int abc_tab_indicator_material = 2131230918;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230919;
        public static final int abc_text_cursor_material = 2131230920;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230921;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230922;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230923;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230924;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230925;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230926;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230927;
        public static final int abc_textfield_default_mtrl_alpha = 2131230928;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230929;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230930;
        public static final int abc_textfield_search_material = 2131230931;
        /**
         * Ends the opening run at 2131230932. The next declared value is 2131232501, which is set
         * in the static block.
         */
        public static final int abc_vector_test = 2131230932;
        /**
         * Blank final assigned 2131232501 in the static block, which places it between
         * abc_vector_test and notification_action_background (2131232736). Callers read it through
         * DrawableRes2 at run time, so changing its value there takes effect without recompiling
         * them. Changing any literal-initialized neighbour requires recompiling every class that
         * uses it.
         */
        public static final int localstore_card_divider_line_drawable;
        public static final int notification_action_background = 2131232736;
        public static final int notification_bg = 2131232737;
        public static final int notification_bg_low = 2131232738;
        public static final int notification_bg_low_normal = 2131232739;
        public static final int notification_bg_low_pressed = 2131232740;
        public static final int notification_bg_normal = 2131232741;
        public static final int notification_bg_normal_pressed = 2131232742;
        public static final int notification_icon_background = 2131232743;
        /**
         * Holds 2131232745, while notification_icon_background holds 2131232743 and no field here
         * holds 2131232744. Consecutive declaration does not mean consecutive values.
         */
        public static final int notification_template_icon_bg = 2131232745;
        public static final int notification_template_icon_low_bg = 2131232746;
        public static final int notification_tile_bg = 2131232747;
        public static final int notify_panel_notification_icon_bg = 2131232748;
        /**
         * Final pair of the class, 2131233560 and 2131233561, far above the notification group
         * that ends at 2131232748.
         */
        public static final int tooltip_frame_dark = 2131233560;
        public static final int tooltip_frame_light = 2131233561;

        static {
            // Executes when DrawableRes2 is initialized, which a read of this field from outside
            // triggers. Reads of the literal-initialized constants do not trigger it, because
            // those values are inlined and never touch the class.
            localstore_card_divider_line_drawable = 2131232501;
        }
    }

    /**
     * String identifiers, the largest holder. It mixes three kinds of initialization: integer
     * literals, references to another package's R.string fields, and blank finals assigned in the
     * static block at the end. Only the literals are sure to be compile-time constants. Whether
     * the references are depends on how their source fields are declared, and the blank finals
     * never are.
     */
    public static final class StringRes2 {
        /**
         * Opens a run of 39 consecutive values, 2131755010 to 2131755048, ending at
         * abc_toolbar_collapse_description.
         */
        public static final int abc_action_bar_home_description = 2131755010;
        public static final int abc_action_bar_up_description = 2131755011;
        public static final int abc_action_menu_overflow_description = 2131755012;
        public static final int abc_action_mode_done = 2131755013;
        public static final int abc_activity_chooser_view_see_all = 2131755014;
        public static final int abc_activitychooserview_choose_application = 2131755015;
        public static final int abc_capital_off = 2131755016;
        public static final int abc_capital_on = 2131755017;
        /**
         * Twelve consecutive font-family values, 2131755018 to 2131755029, all inside the opening
         * run.
         */
        public static final int abc_font_family_body_1_material = 2131755018;
        public static final int abc_font_family_body_2_material = 2131755019;
        public static final int abc_font_family_button_material = 2131755020;
        public static final int abc_font_family_caption_material = 2131755021;
        public static final int abc_font_family_display_1_material = 2131755022;
        public static final int abc_font_family_display_2_material = 2131755023;
        public static final int abc_font_family_display_3_material = 2131755024;
        public static final int abc_font_family_display_4_material = 2131755025;
        public static final int abc_font_family_headline_material = 2131755026;
        public static final int abc_font_family_menu_material = 2131755027;
        public static final int abc_font_family_subhead_material = 2131755028;
        public static final int abc_font_family_title_material = 2131755029;
        /**
         * Ten shortcut-label values, 2131755030 to 2131755039, also part of the opening run.
         */
        public static final int abc_menu_alt_shortcut_label = 2131755030;
        public static final int abc_menu_ctrl_shortcut_label = 2131755031;
        public static final int abc_menu_delete_shortcut_label = 2131755032;
        public static final int abc_menu_enter_shortcut_label = 2131755033;
        public static final int abc_menu_function_shortcut_label = 2131755034;
        public static final int abc_menu_meta_shortcut_label = 2131755035;
        public static final int abc_menu_shift_shortcut_label = 2131755036;
        public static final int abc_menu_space_shortcut_label = 2131755037;
        public static final int abc_menu_sym_shortcut_label = 2131755038;
        public static final int abc_prepend_shortcut_label = 2131755039;
        public static final int abc_search_hint = 2131755040;
        public static final int abc_searchview_description_clear = 2131755041;
        public static final int abc_searchview_description_query = 2131755042;
        public static final int abc_searchview_description_search = 2131755043;
        public static final int abc_searchview_description_submit = 2131755044;
        public static final int abc_searchview_description_voice = 2131755045;
        public static final int abc_shareactionprovider_share_with = 2131755046;
        public static final int abc_shareactionprovider_share_with_application = 2131755047;
        public static final int abc_toolbar_collapse_description = 2131755048;
        /**
         * The run breaks here: about_privacy is 2131755059 and about_user_agreement is 2131755061,
         * two apart, so a value cannot be computed from its neighbours.
         */
        public static final int about_privacy = 2131755059;
        public static final int about_user_agreement = 2131755061;
        /**
         * First of the blank finals in this class, each given its value in the static block.
         * about_user_agreement (2131755061) before it and app_name (2131755170) after it bracket
         * its assigned value 2131755137, which keeps the declared order ascending.
         */
        public static final int all_reply;
        public static final int all_write_book;
        /**
         * The ten aliases that follow take their values from another class, so their position in
         * this list says nothing about their values.
         */
        public static final int app_name = 2131755170;
        /**
         * Copies its value from the identically named field of the other package's R.string class,
         * giving callers the same identifier under StringRes2. If that source field is a constant
         * variable, this one is too and is inlined. Otherwise it is evaluated when StringRes2
         * initializes, which first initializes the other class.
         */
        public static final int about = com.oppo.book.R.string.about;
        public static final int app_recommend = com.oppo.book.R.string.app_recommend;
        public static final int app_update = com.oppo.book.R.string.app_update;
        public static final int clear_cache = com.oppo.book.R.string.clear_cache;
        public static final int feedback = com.oppo.book.R.string.feedback;
        public static final int help_center = com.oppo.book.R.string.help_center;
        public static final int night_mode = com.oppo.book.R.string.night_mode;
        public static final int plugin_mine = com.oppo.book.R.string.plugin_mine;
        public static final int profile_exchange = com.oppo.book.R.string.profile_exchange;
        public static final int recommend_setting = com.oppo.book.R.string.recommend_setting;
        /**
         * Ascending literal order resumes at 2131755219, above app_name's 2131755170.
         */
        public static final int audio = 2131755219;
        public static final int audio_classify_title = 2131755231;
        /**
         * The blank finals from book_famine_and_mutual_aid through classify receive values from
         * 2131755355 to 2131755609 in the static block. Interleaved with the literal
         * bookcover_ixlefen at 2131755403, the combined sequence still ascends.
         */
        public static final int book_famine_and_mutual_aid;
        public static final int book_review_square;
        public static final int bookclubdetail;
        public static final int bookclubindex;
        public static final int bookcover_ixlefen = 2131755403;
        public static final int bookrecommend;
        public static final int boy;
        public static final int chapter_review_detail;
        public static final int classify;
        public static final int classify_back_title;
        public static final int discusslist_title;
        public static final int editor_choice;
        public static final int editor_recommond_title;
        public static final int exclusive_recommend;
        public static final int fame_man_hall;
        /**
         * A literal (2131756007) sitting among blank finals. fame_man_hall before it gets
         * 2131755972 and freepage_banner_boy after it gets 2131756010, so literal and static-block
         * fields share one ordering.
         */
        public static final int free_classify_title = 2131756007;
        public static final int freepage_banner_boy;
        public static final int freepage_banner_girl;
        public static final int freepage_banner_publish;
        public static final int girl;
        /**
         * Two literals among blank finals, 2131756074 and 2131756075. They come after girl's
         * static value 2131756033 and before limit_time_discount_buy_title's 2131756136.
         */
        public static final int history_add_bookshelf = 2131756074;
        public static final int history_continue_read = 2131756075;
        public static final int limit_time_discount_buy_title;
        public static final int listen_book;
        public static final int listen_zone;
        /**
         * The capital L is part of the identifier, and Java names are case-sensitive, so callers
         * must match it exactly.
         */
        public static final int listening_member_Library = 2131756151;
        public static final int local_zone_two_level_end;
        public static final int local_zone_two_level_free;
        public static final int local_zone_two_level_month;
        public static final int manito_salon;
        /**
         * mine_grow_grade (2131756242), mine_vip_grade (2131756252) and my_grade (2131756364) are
         * literals 10 and 112 apart, so similar names do not mean nearby values.
         */
        public static final int mine_grow_grade = 2131756242;
        public static final int mine_vip_grade = 2131756252;
        public static final int my_grade = 2131756364;
        /**
         * Blank final set to 2131756400, just below the literal net_not_available at 2131756409.
         * The two differ in kind, and only the literal one can appear as a switch case label.
         */
        public static final int net_disconnect_toast;
        public static final int net_not_available = 2131756409;
        public static final int original_space;
        public static final int profile_my_collection;
        public static final int publisher;
        public static final int rank_list;
        public static final int read_page_directionary_base_url = 2131756781;
        public static final int read_page_soso_base_url = 2131756782;
        public static final int search_menu_title = 2131756993;
        public static final int search_result;
        public static final int search_tip_top_free;
        public static final int search_tip_top_month;
        public static final int search_tool;
        /**
         * A literal (2131757010) between search_tool and search_tool_more_title, whose
         * static-block values are 2131757009 and 2131757011. The three are consecutive even though
         * two of them are blank finals.
         */
        public static final int search_tool_for_search = 2131757010;
        public static final int search_tool_more_title;
        public static final int search_tool_option_title;
        public static final int selected_book_city;
        public static final int selected_comments;
        public static final int special_topic;
        public static final int status_bar_notification_info_overflow = 2131757140;
        /**
         * Starts 24 consecutive literal values, 2131757144 to 2131757167, across the
         * strNetworkTips, strNotification, strToast and strUpgradeDialog names. Callers embed each
         * of these numbers at compile time.
         */
        public static final int strNetworkTipsCancelBtn = 2131757144;
        public static final int strNetworkTipsConfirmBtn = 2131757145;
        public static final int strNetworkTipsMessage = 2131757146;
        public static final int strNetworkTipsTitle = 2131757147;
        public static final int strNotificationClickToContinue = 2131757148;
        public static final int strNotificationClickToInstall = 2131757149;
        public static final int strNotificationClickToRetry = 2131757150;
        public static final int strNotificationClickToView = 2131757151;
        public static final int strNotificationDownloadError = 2131757152;
        public static final int strNotificationDownloadSucc = 2131757153;
        public static final int strNotificationDownloading = 2131757154;
        public static final int strNotificationHaveNewVersion = 2131757155;
        public static final int strToastCheckUpgradeError = 2131757156;
        public static final int strToastCheckingUpgrade = 2131757157;
        public static final int strToastYourAreTheLatestVersion = 2131757158;
        public static final int strUpgradeDialogCancelBtn = 2131757159;
        public static final int strUpgradeDialogContinueBtn = 2131757160;
        public static final int strUpgradeDialogFeatureLabel = 2131757161;
        public static final int strUpgradeDialogFileSizeLabel = 2131757162;
        public static final int strUpgradeDialogInstallBtn = 2131757163;
        public static final int strUpgradeDialogRetryBtn = 2131757164;
        public static final int strUpgradeDialogUpdateTimeLabel = 2131757165;
        public static final int strUpgradeDialogUpgradeBtn = 2131757166;
        public static final int strUpgradeDialogVersionLabel = 2131757167;
        /**
         * These four blank finals are assigned 2131757269, 2131757270, 2131757279 and 2131757284,
         * so the closing literals 2131757579 and 2131757580 continue the ascending order.
         */
        public static final int title_movie_book_stack;
        public static final int title_recommend_page;
        public static final int today_selection;
        public static final int topic_detail;
        /**
         * The digits in the name are part of the identifier only. The field's value is the
         * separate literal 2131757579, one below wfreader_3g.
         */
        public static final int wf_qq_reader_1252317822 = 2131757579;
        public static final int wfreader_3g = 2131757580;

        static {
            // Static initializer for the blank finals of StringRes2. Each must be assigned exactly
            // once here, so a blank final added above without a matching line, or one assigned
            // twice, fails to compile. Static initializers run in textual order, so the alias
            // initializers above finish before this block starts.
            all_reply = 2131755137;
            all_write_book = 2131755138;
            book_famine_and_mutual_aid = 2131755355;
            book_review_square = 2131755376;
            bookclubdetail = 2131755396;
            bookclubindex = 2131755397;
            bookrecommend = 2131755414;
            boy = 2131755461;
            chapter_review_detail = 2131755572;
            classify = 2131755609;
            classify_back_title = 2131755610;
            discusslist_title = 2131755875;
            editor_choice = 2131755911;
            editor_recommond_title = 2131755917;
            exclusive_recommend = 2131755961;
            fame_man_hall = 2131755972;
            freepage_banner_boy = 2131756010;
            freepage_banner_girl = 2131756011;
            freepage_banner_publish = 2131756012;
            girl = 2131756033;
            limit_time_discount_buy_title = 2131756136;
            listen_book = 2131756147;
            listen_zone = 2131756148;
            local_zone_two_level_end = 2131756172;
            local_zone_two_level_free = 2131756173;
            local_zone_two_level_month = 2131756174;
            manito_salon = 2131756214;
            net_disconnect_toast = 2131756400;
            original_space = 2131756537;
            profile_my_collection = 2131756723;
            publisher = 2131756744;
            rank_list = 2131756767;
            // These search values are not consecutive: search_result is 2131757002,
            // search_tip_top_free is 2131757006 and search_tip_top_month is 2131757008. Each value
            // must be copied exactly rather than inferred.
            search_result = 2131757002;
            search_tip_top_free = 2131757006;
            search_tip_top_month = 2131757008;
            search_tool = 2131757009;
            search_tool_more_title = 2131757011;
            search_tool_option_title = 2131757012;
            selected_book_city = 2131757021;
            selected_comments = 2131757024;
            special_topic = 2131757125;
            title_movie_book_stack = 2131757269;
            title_recommend_page = 2131757270;
            today_selection = 2131757279;
            // Last of the static assignments. A blank final read before this block completes would
            // still hold the default 0, which can happen only from code running during the
            // initialization of StringRes2 itself.
            topic_detail = 2131757284;
        }
    }
}
