/*
 * Declares a fixed table of named int constants, all inside the nested Drawables class, for other
 * code to read by name; there are no methods and nothing is computed. Every field except
 * icon_notify_small gets a literal in its declaration. Under Java rules that makes each one a
 * constant variable, so classes compiled against it carry the number itself rather than a
 * reference to the field. icon_notify_small is a blank final assigned in the static initializer at
 * the end of Drawables, so it is read from the field at run time. Down the list the values rise as
 * the names advance alphabetically.
 */
package com.qq.reader.pref;

/**
 * Declares no fields or methods of its own and only namespaces Drawables, so a value is written as
 * Resources2.Drawables.name. Being final stops subclassing but not instantiation: with no declared
 * constructor Java supplies a public no-argument one, and an instance would hold no state.
 */
public final class Resources2 {
    /**
     * A static nested class, so its fields are reached through the class name with no outer
     * instance. The listed values climb from 2131230849 here to 2131233822 at widget_title, a span
     * of 2973. The step between neighbours is sometimes 1 and sometimes more, so a field's
     * position in the list cannot be recovered by subtracting the first value. The largest value
     * sits 16249825 below Integer.MAX_VALUE (2147483647), so every literal fits a positive int
     * without an L suffix.
     */
    public static final class Drawables {
        /**
         * Opens a gapless run in which each following field is exactly 1 higher, ending at
         * abc_vector_test with 2131230932; 2131230932 minus 2131230849 is 83, matching the 84
         * fields between. Within the run an offset is a plain difference: abc_btn_check_material
         * minus this field is 3.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230849;

        public static final int abc_action_bar_item_background_material = 2131230850;

        public static final int abc_btn_borderless_material = 2131230851;

        public static final int abc_btn_check_material = 2131230852;

        /**
         * The digits at the end of the name are not an offset. This field is 2131230853 and the
         * _015 field below is 2131230854, so the two names differ by 15 in their suffix but by 1
         * in value. Code must look up each name rather than add the suffix to a base.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230853;

        public static final int abc_btn_check_to_on_mtrl_015 = 2131230854;

        public static final int abc_btn_colored_material = 2131230855;

        public static final int abc_btn_default_mtrl_shape = 2131230856;

        public static final int abc_btn_radio_material = 2131230857;

        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230858;

        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230859;

        /**
         * As with the check frames above, the suffixes 00001 and 00012 map to 2131230860 and
         * 2131230861. Those values are one apart even though the names differ by 11, so they
         * cannot serve as a frame index.
         */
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

        /**
         * The three full-star sizes take consecutive values 2131230880, 2131230881 and 2131230882.
         * The three half-star sizes follow at 2131230883 to 2131230885, so each half variant is
         * exactly 3 above the full variant of the same size, e.g. 2131230883 minus 2131230880.
         */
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

        /**
         * Each dark/light pair in this group sits on neighbouring values, dark first. Here it is
         * 2131230895 then 2131230896, and the disabled and plain selector pairs below repeat the
         * pattern at 2131230897/2131230898 and 2131230899/2131230900.
         */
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

        /**
         * Again the suffix is not a frame offset. The 000 field is 2131230907 and the 005 field is
         * 2131230908, so they are one apart rather than five.
         */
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

        /**
         * The six text-selection handle fields take 2131230921 through 2131230926, in left,
         * middle, right order. Within each position dark comes first and light second, so a light
         * value is its dark partner plus 1.
         */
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
         * The last field of the gapless run that began at 2131230849. The next field,
         * alert_dialog_icon, jumps by 28 to 2131230960, so no offset taken across this boundary
         * stays valid.
         */
        public static final int abc_vector_test = 2131230932;

        /**
         * Neighbours stop differing by 1 from here on. The next field, alertdialog_button_normal,
         * is 7 higher at 2131230967, and alertdialog_button_press is 2 above that at 2131230969.
         */
        public static final int alert_dialog_icon = 2131230960;

        public static final int alertdialog_button_normal = 2131230967;

        public static final int alertdialog_button_press = 2131230969;

        public static final int alter_dialog_bg = 2131230978;

        public static final int arrow = 2131230990;

        public static final int arrow_down = 2131230995;

        public static final int arrow_down_green_svg = 2131230997;

        public static final int arrow_down_grey = 2131230998;

        public static final int arrow_down_white = 2131231000;

        /**
         * The left arrow states run disable, nor, press at 2131231002, 2131231003 and 2131231004.
         * The right arrow states repeat that order at 2131231007 to 2131231009, so each right
         * value is its left counterpart plus 5.
         */
        public static final int arrow_l_disable = 2131231002;

        public static final int arrow_l_nor = 2131231003;

        public static final int arrow_l_press = 2131231004;

        public static final int arrow_r_disable = 2131231007;

        public static final int arrow_r_nor = 2131231008;

        public static final int arrow_r_press = 2131231009;

        public static final int arrow_right_grey = 2131231011;

        public static final int arrow_right_grey_snackbar = 2131231012;

        public static final int arrow_right_grey_snackbar_night = 2131231013;

        public static final int arrow_right_orange = 2131231014;

        public static final int arrow_up = 2131231016;

        public static final int arrow_up_green = 2131231017;

        public static final int arrow_up_grey = 2131231018;

        /**
         * The four audio_and_read_tips variants are consecutive, 2131231024 through 2131231027.
         * The plain name takes the lowest value and the down, night and vote variants follow in
         * that order.
         */
        public static final int audio_and_read_tips = 2131231024;

        public static final int audio_and_read_tips_down = 2131231025;

        public static final int audio_and_read_tips_night = 2131231026;

        public static final int audio_and_read_tips_vote = 2131231027;

        public static final int audio_author_icon = 2131231028;

        public static final int audio_bg_lcover_mark = 2131231032;

        public static final int audio_bg_scover_mark = 2131231033;

        public static final int audio_dl_failed = 2131231038;

        public static final int audio_dl_ing = 2131231039;

        public static final int audio_dl_pause = 2131231040;

        public static final int audio_icon_lcover_cd = 2131231048;

        public static final int audio_icon_lcover_side = 2131231049;

        public static final int audio_icon_lcover_tag = 2131231050;

        /**
         * The three ranking icons are consecutive. Rank n in 1..3 has the value 2131231050 + n,
         * e.g. rank 3 is 2131231053; there is no fourth audio ranking field.
         */
        public static final int audio_icon_ranking1 = 2131231051;

        public static final int audio_icon_ranking2 = 2131231052;

        public static final int audio_icon_ranking3 = 2131231053;

        public static final int audio_icon_scover_tag = 2131231054;

        public static final int author_name_bg_selector = 2131231085;

        public static final int base_card_bg_selector = 2131231113;

        public static final int base_checkbox_background = 2131231114;

        public static final int base_shape_green_corners_bg = 2131231116;

        public static final int batch_buy_selection_normal = 2131231120;

        public static final int bg_base_card_bottom_tag = 2131231130;

        public static final int bg_base_card_xlcover_style = 2131231131;

        /**
         * The plain card text background is 2131231132, its normal state 2131231133 and its press
         * state 2131231134. All three are separate fields, so replacing one name with another
         * changes the id a caller receives.
         */
        public static final int bg_base_item_card_tv = 2131231132;

        public static final int bg_base_item_card_tv_normal = 2131231133;

        public static final int bg_base_item_card_tv_press = 2131231134;

        public static final int bg_base_scover = 2131231135;

        public static final int bg_bottom_tag = 2131231142;

        public static final int bg_button_blue_selector = 2131231143;

        public static final int bg_button_gray_113 = 2131231148;

        public static final int bg_button_gray_disable = 2131231149;

        /**
         * The green button states dis, normal and press take 2131231151 to 2131231153.
         * bg_button_green_selector further down is 2131231162, ten above the normal state, so the
         * selector is its own value and is not derived from the state values.
         */
        public static final int bg_button_green_dis = 2131231151;

        public static final int bg_button_green_normal = 2131231152;

        public static final int bg_button_green_press = 2131231153;

        public static final int bg_button_green_second_normal = 2131231157;

        public static final int bg_button_green_second_small = 2131231158;

        public static final int bg_button_green_second_small_disable = 2131231159;

        public static final int bg_button_green_second_small_press = 2131231160;

        public static final int bg_button_green_second_small_selector = 2131231161;

        public static final int bg_button_green_selector = 2131231162;

        public static final int bg_button_press_selector = 2131231163;

        public static final int bg_button_yellow_normal = 2131231164;

        public static final int bg_button_yellow_press = 2131231165;

        public static final int bg_button_yellow_selector = 2131231166;

        /**
         * The rank name trio (plain, press, selector) takes 2131231173 to 2131231175. The rank num
         * trio repeats that order at 2131231176 to 2131231178, so each num value is its name
         * counterpart plus 3.
         */
        public static final int bg_detail_bookinfo_rank_name = 2131231173;

        public static final int bg_detail_bookinfo_rank_name_press = 2131231174;

        public static final int bg_detail_bookinfo_rank_name_selector = 2131231175;

        public static final int bg_detail_bookinfo_rank_num = 2131231176;

        public static final int bg_detail_bookinfo_rank_num_press = 2131231177;

        public static final int bg_detail_bookinfo_rank_num_selector = 2131231178;

        public static final int bg_event_btn_detail = 2131231181;

        public static final int bg_event_content_detail = 2131231182;

        public static final int bg_on_audio_bookshelf = 2131231189;

        public static final int bg_on_the_bookshelf = 2131231190;

        public static final int bg_rank_positoin = 2131231194;

        /**
         * The four rating bar fields run select, small select, small unselect, unselect at
         * 2131231195 to 2131231198. Neither the large pair nor the small pair sits on adjacent
         * values, because the small pair is nested between the large one.
         */
        public static final int bg_ratingbar_select = 2131231195;

        public static final int bg_ratingbar_small_select = 2131231196;

        public static final int bg_ratingbar_small_unselect = 2131231197;

        public static final int bg_ratingbar_unselect = 2131231198;

        public static final int bg_rcover_mark = 2131231199;

        public static final int bg_repeat_scroll_book1 = 2131231201;

        public static final int bg_repeat_scroll_book2 = 2131231202;

        public static final int bg_ripple = 2131231203;

        public static final int bg_shadow = 2131231207;

        public static final int bg_shadow_push_book = 2131231208;

        public static final int bg_tag_red = 2131231211;

        public static final int bg_tag_yellow = 2131231212;

        public static final int big_button_bg_selector = 2131231218;

        public static final int black_tip_bg = 2131231239;

        public static final int book_coin_charge_item_bg_selector_heytap = 2131231245;

        public static final int book_coin_charge_item_shape = 2131231246;

        public static final int book_coin_charge_item_shape_unselected = 2131231247;

        /**
         * The five cover tag colours blue, green, orange, red and vip are consecutive from
         * 2131231250 to 2131231254, ordered alphabetically by suffix.
         */
        public static final int book_cover_tag_blue = 2131231250;

        public static final int book_cover_tag_green = 2131231251;

        public static final int book_cover_tag_orange = 2131231252;

        public static final int book_cover_tag_red = 2131231253;

        public static final int book_cover_tag_vip = 2131231254;

        public static final int book_default_cover = 2131231256;

        public static final int book_default_formatbg = 2131231258;

        /**
         * The four book ranking icons are consecutive, and rank n in 1..4 equals 2131231260 + n.
         * This group has one more rank than the audio ranking group, whose base is 2131231050.
         */
        public static final int book_icon_ranking1 = 2131231261;

        public static final int book_icon_ranking2 = 2131231262;

        public static final int book_icon_ranking3 = 2131231263;

        public static final int book_icon_ranking4 = 2131231264;

        public static final int book_list_calendar_icon = 2131231265;

        public static final int book_private = 2131231274;

        /**
         * The boy, girl and pub stack fields are consecutive at 2131231279, 2131231280 and
         * 2131231281.
         */
        public static final int book_stacks_boy = 2131231279;

        public static final int book_stacks_girl = 2131231280;

        public static final int book_stacks_pub = 2131231281;

        public static final int book_store_hot_words_bg_selector = 2131231282;

        public static final int book_store_hot_words_grey_bg_normal = 2131231283;

        public static final int book_store_hot_words_grey_bg_press = 2131231284;

        public static final int book_store_hot_words_high_bg_normal = 2131231285;

        public static final int book_store_hot_words_high_bg_press = 2131231286;

        public static final int book_store_hot_words_high_bg_selector = 2131231287;

        public static final int book_type_default_bg = 2131231288;

        public static final int bookclub_author_tag_big = 2131231302;

        public static final int bookclub_avatar_small_bg_pressed = 2131231303;

        public static final int bookclub_avatar_small_bg_selector = 2131231304;

        public static final int bookclub_theselected_comment_tag_big = 2131231324;

        public static final int bookcover_bg_selector = 2131231345;

        public static final int bookshelf_adv_bg = 2131231351;

        public static final int bookshelf_avator_cover = 2131231352;

        public static final int bookshelf_bg = 2131231353;

        public static final int bookshelf_booktrail_tag = 2131231354;

        public static final int bookshelf_cover_bg = 2131231356;

        public static final int bookshelf_list_item_corners = 2131231358;

        public static final int bookshelf_news_newtip = 2131231376;

        public static final int bookstore_title_arrow = 2131231384;

        public static final int bookstore_title_arrow_up = 2131231385;

        public static final int bookstore_title_press = 2131231389;

        public static final int bookstore_to_read = 2131231390;

        public static final int bookstore_to_shelf = 2131231391;

        public static final int bottom_dialog_btn_shape_normal = 2131231395;

        public static final int bottom_dialog_btn_shape_pressed = 2131231396;

        public static final int bottom_shadow = 2131231397;

        public static final int btn_add_row_theme2 = 2131231398;

        public static final int btn_app_expander_open_theme2 = 2131231399;

        /**
         * Frames 000 to 005 of this transition take 2131231400 to 2131231405, so frame k in 0..5
         * is 2131231400 + k. The special variant's frames start immediately after, at 2131231406.
         */
        public static final int btn_checkbox_indeterminate_to_checked_mtrl_000 = 2131231400;

        public static final int btn_checkbox_indeterminate_to_checked_mtrl_001 = 2131231401;

        public static final int btn_checkbox_indeterminate_to_checked_mtrl_002 = 2131231402;

        public static final int btn_checkbox_indeterminate_to_checked_mtrl_003 = 2131231403;

        public static final int btn_checkbox_indeterminate_to_checked_mtrl_004 = 2131231404;

        public static final int btn_checkbox_indeterminate_to_checked_mtrl_005 = 2131231405;

        /**
         * Frame k in 0..5 is 2131231406 + k, continuing straight on from the plain
         * indeterminate-to-checked frames that end at 2131231405.
         */
        public static final int btn_checkbox_special_indeterminate_to_checked_mtrl_000 = 2131231406;

        public static final int btn_checkbox_special_indeterminate_to_checked_mtrl_001 = 2131231407;

        public static final int btn_checkbox_special_indeterminate_to_checked_mtrl_002 = 2131231408;

        public static final int btn_checkbox_special_indeterminate_to_checked_mtrl_003 = 2131231409;

        public static final int btn_checkbox_special_indeterminate_to_checked_mtrl_004 = 2131231410;

        public static final int btn_checkbox_special_indeterminate_to_checked_mtrl_005 = 2131231411;

        /**
         * Frames 000 to 005 take 2131231412 to 2131231417, so frame k is 2131231412 + k. The two
         * disable variants of frame 005 follow at 2131231418 and 2131231419 rather than
         * interleaving with the frames.
         */
        public static final int btn_checkbox_special_unchecked_to_indeterminate_mtrl_000 = 2131231412;

        public static final int btn_checkbox_special_unchecked_to_indeterminate_mtrl_001 = 2131231413;

        public static final int btn_checkbox_special_unchecked_to_indeterminate_mtrl_002 = 2131231414;

        public static final int btn_checkbox_special_unchecked_to_indeterminate_mtrl_003 = 2131231415;

        public static final int btn_checkbox_special_unchecked_to_indeterminate_mtrl_004 = 2131231416;

        public static final int btn_checkbox_special_unchecked_to_indeterminate_mtrl_005 = 2131231417;

        public static final int btn_checkbox_special_unchecked_to_indeterminate_mtrl_005_disable = 2131231418;

        public static final int btn_checkbox_special_unchecked_to_indeterminate_mtrl_005_theme2_disable = 2131231419;

        /**
         * Frames 000 to 005 take 2131231420 to 2131231425, so frame k is 2131231420 + k. The
         * 005_disable and disable variants come after them at 2131231426 and 2131231427.
         */
        public static final int btn_checkbox_to_on_mtrl_000 = 2131231420;

        public static final int btn_checkbox_to_on_mtrl_001 = 2131231421;

        public static final int btn_checkbox_to_on_mtrl_002 = 2131231422;

        public static final int btn_checkbox_to_on_mtrl_003 = 2131231423;

        public static final int btn_checkbox_to_on_mtrl_004 = 2131231424;

        public static final int btn_checkbox_to_on_mtrl_005 = 2131231425;

        public static final int btn_checkbox_to_on_mtrl_005_disable = 2131231426;

        public static final int btn_checkbox_to_on_mtrl_disable = 2131231427;

        /**
         * Frames 000 to 005 take 2131231428 to 2131231433, so frame k is 2131231428 + k, and the
         * 005_disable variant follows at 2131231434.
         */
        public static final int btn_checkbox_unchecked_to_indeterminate_mtrl_000 = 2131231428;

        public static final int btn_checkbox_unchecked_to_indeterminate_mtrl_001 = 2131231429;

        public static final int btn_checkbox_unchecked_to_indeterminate_mtrl_002 = 2131231430;

        public static final int btn_checkbox_unchecked_to_indeterminate_mtrl_003 = 2131231431;

        public static final int btn_checkbox_unchecked_to_indeterminate_mtrl_004 = 2131231432;

        public static final int btn_checkbox_unchecked_to_indeterminate_mtrl_005 = 2131231433;

        public static final int btn_checkbox_unchecked_to_indeterminate_mtrl_005_disable = 2131231434;

        /**
         * Unlike the runs above, a disable variant sits between frames here. Frame 000 is
         * 2131231435, its disable form 2131231436 and frame 001 is 2131231437, so for k in 1..5
         * the frame value is 2131231436 + k; check: 005 gives 2131231441.
         */
        public static final int btn_circle_checkbox_to_on_mtrl_000 = 2131231435;

        public static final int btn_circle_checkbox_to_on_mtrl_000_disable = 2131231436;

        public static final int btn_circle_checkbox_to_on_mtrl_001 = 2131231437;

        public static final int btn_circle_checkbox_to_on_mtrl_002 = 2131231438;

        public static final int btn_circle_checkbox_to_on_mtrl_003 = 2131231439;

        public static final int btn_circle_checkbox_to_on_mtrl_004 = 2131231440;

        public static final int btn_circle_checkbox_to_on_mtrl_005 = 2131231441;

        public static final int btn_circle_checkbox_to_on_mtrl_005_disable = 2131231442;

        public static final int btn_default_material_theme2 = 2131231445;

        public static final int btn_delete_row_theme2 = 2131231446;

        public static final int btn_detail_theme2 = 2131231447;

        public static final int btn_list_theme2 = 2131231449;

        public static final int btn_low_shape_normal = 2131231450;

        public static final int btn_low_shape_pressed = 2131231451;

        public static final int btn_more_theme2 = 2131231458;

        /**
         * Eleven frames, 000 to 010, take 2131231461 to 2131231471, so frame k in 0..10 is
         * 2131231461 + k. The checked_disable and disable fields follow at 2131231472 and
         * 2131231473.
         */
        public static final int btn_radio_to_on_mtrl_000 = 2131231461;

        public static final int btn_radio_to_on_mtrl_001 = 2131231462;

        public static final int btn_radio_to_on_mtrl_002 = 2131231463;

        public static final int btn_radio_to_on_mtrl_003 = 2131231464;

        public static final int btn_radio_to_on_mtrl_004 = 2131231465;

        public static final int btn_radio_to_on_mtrl_005 = 2131231466;

        public static final int btn_radio_to_on_mtrl_006 = 2131231467;

        public static final int btn_radio_to_on_mtrl_007 = 2131231468;

        public static final int btn_radio_to_on_mtrl_008 = 2131231469;

        public static final int btn_radio_to_on_mtrl_009 = 2131231470;

        public static final int btn_radio_to_on_mtrl_010 = 2131231471;

        public static final int btn_radio_to_on_mtrl_checked_disable = 2131231472;

        public static final int btn_radio_to_on_mtrl_disable = 2131231473;

        /**
         * Two variants of frame 000 sit at 2131231475 and 2131231476 before frame 001. That gives
         * 2131231474 for frame 000 and 2131231476 + k for frames 1..9; check: 009 is 2131231485.
         * The 009 variants follow at 2131231486 and 2131231487.
         */
        public static final int btn_special_checkbox_to_on_mtrl_000 = 2131231474;

        public static final int btn_special_checkbox_to_on_mtrl_000_disable = 2131231475;

        public static final int btn_special_checkbox_to_on_mtrl_000_theme2 = 2131231476;

        public static final int btn_special_checkbox_to_on_mtrl_001 = 2131231477;

        public static final int btn_special_checkbox_to_on_mtrl_002 = 2131231478;

        public static final int btn_special_checkbox_to_on_mtrl_003 = 2131231479;

        public static final int btn_special_checkbox_to_on_mtrl_004 = 2131231480;

        public static final int btn_special_checkbox_to_on_mtrl_005 = 2131231481;

        public static final int btn_special_checkbox_to_on_mtrl_006 = 2131231482;

        public static final int btn_special_checkbox_to_on_mtrl_007 = 2131231483;

        public static final int btn_special_checkbox_to_on_mtrl_008 = 2131231484;

        public static final int btn_special_checkbox_to_on_mtrl_009 = 2131231485;

        public static final int btn_special_checkbox_to_on_mtrl_009_disable = 2131231486;

        public static final int btn_special_checkbox_to_on_mtrl_009_theme2 = 2131231487;

        /**
         * These three take 2131231488 to 2131231490 and are separate from btn_add_row_theme2
         * (2131231398) and btn_delete_row_theme2 (2131231446). The reversed-word names therefore
         * yield different ids and cannot stand in for one another.
         */
        public static final int btn_theme2_add_row = 2131231488;

        public static final int btn_theme2_delete_ripple = 2131231489;

        public static final int btn_theme2_delete_row = 2131231490;

        public static final int button_comment_like_selector = 2131231506;

        public static final int button_state_anim_material = 2131231518;

        public static final int button_state_list_anim_material = 2131231519;

        public static final int card_author_icon = 2131231529;

        public static final int card_bg = 2131231531;

        /**
         * The off, off_icon and on fields are consecutive at 2131231578 to 2131231580, so the on
         * state is not the off state plus 1.
         */
        public static final int checkbox_off = 2131231578;

        public static final int checkbox_off_icon = 2131231579;

        public static final int checkbox_on = 2131231580;

        public static final int checkin_bg_a = 2131231581;

        public static final int classic_bookintro_bg = 2131231597;

        public static final int close_normal = 2131231607;

        public static final int collect_parise_press = 2131231609;

        /**
         * Starts a long stretch of color_ fields beginning at 2131231611. It runs by steps of 1
         * except where noted below, where a neighbour is 2 higher instead.
         */
        public static final int color_alert_btn_colorful_white_middle_disable = 2131231611;

        public static final int color_alert_btn_colorful_white_middle_normal = 2131231612;

        public static final int color_alert_btn_colorful_white_middle_pressed = 2131231613;

        public static final int color_alert_button_bottom_background = 2131231614;

        public static final int color_alert_button_left = 2131231615;

        public static final int color_alert_button_right = 2131231616;

        public static final int color_alert_dialog_bg_with_shadow = 2131231617;

        public static final int color_alert_dialog_bg_with_shadow_54 = 2131231618;

        public static final int color_alert_dialog_bg_with_shadow_66 = 2131231619;

        public static final int color_alert_dialog_button = 2131231620;

        public static final int color_alertdialog_button_background = 2131231621;

        public static final int color_alertdialog_content_background = 2131231622;

        public static final int color_alertdialog_content_full_background = 2131231623;

        public static final int color_alertdialog_list_area = 2131231624;

        public static final int color_alertdialog_title_bar = 2131231625;

        public static final int color_back_arrow = 2131231626;

        public static final int color_back_arrow_disabled = 2131231627;

        public static final int color_back_arrow_inverse_normal = 2131231628;

        public static final int color_back_arrow_inverse_pressed = 2131231629;

        public static final int color_back_arrow_inverse_selector = 2131231630;

        /**
         * The normal state is 2131231631, but the pressed state right below is 2131231633, a step
         * of 2. Offsets from normal to pressed in this group are therefore 2, not 1.
         */
        public static final int color_back_arrow_normal = 2131231631;

        public static final int color_back_arrow_pressed = 2131231633;

        public static final int color_bottom_tool_navigation_item_bg = 2131231634;

        public static final int color_btn_check_mark = 2131231635;

        public static final int color_btn_colorful_white_disabled = 2131231636;

        public static final int color_btn_colorful_white_middle = 2131231637;

        public static final int color_btn_colorful_white_normal = 2131231638;

        public static final int color_btn_colorful_white_pressed = 2131231639;

        public static final int color_btn_delete = 2131231640;

        public static final int color_btn_delete_disabled = 2131231641;

        public static final int color_btn_delete_normal = 2131231642;

        public static final int color_btn_delete_pressed = 2131231643;

        public static final int color_btn_detail = 2131231644;

        /**
         * A step of 2 again: color_btn_detail above is 2131231644 and this field is 2131231646.
         * The eye on/off fields then run consecutively to 2131231649.
         */
        public static final int color_btn_eye_off = 2131231646;

        public static final int color_btn_eye_off_anim = 2131231647;

        public static final int color_btn_eye_on = 2131231648;

        public static final int color_btn_eye_on_anim = 2131231649;

        public static final int color_btn_large = 2131231650;

        public static final int color_btn_large_light = 2131231651;

        public static final int color_btn_next = 2131231652;

        public static final int color_btn_next_disabled = 2131231653;

        public static final int color_btn_next_focus = 2131231654;

        public static final int color_btn_next_normal = 2131231655;

        public static final int color_btn_next_pressed = 2131231656;

        /**
         * The radio fields run off, off_disable, off_to_on_animation, on, on_disable,
         * on_to_off_animation at 2131231657 to 2131231662. Each on-side value is its off-side
         * counterpart plus 3.
         */
        public static final int color_btn_radio_off = 2131231657;

        public static final int color_btn_radio_off_disable = 2131231658;

        public static final int color_btn_radio_off_to_on_animation = 2131231659;

        public static final int color_btn_radio_on = 2131231660;

        public static final int color_btn_radio_on_disable = 2131231661;

        public static final int color_btn_radio_on_to_off_animation = 2131231662;

        public static final int color_btn_select = 2131231663;

        public static final int color_btn_select_disable = 2131231664;

        public static final int color_btn_select_normal = 2131231665;

        public static final int color_btn_select_pressed = 2131231666;

        /**
         * Two above color_btn_select_pressed (2131231666). From here the values rise by exactly 1
         * per field through color_vertical_alert_dialog_middle at 2131231795, 128 fields in all,
         * e.g. color_lock_pattern_inner_circle is 65 fields on at 2131231733.
         */
        public static final int color_btn_small = 2131231668;

        public static final int color_btn_small_light = 2131231669;

        public static final int color_btn_stress = 2131231670;

        public static final int color_btn_stress_disabled = 2131231671;

        public static final int color_btn_stress_normal = 2131231672;

        public static final int color_btn_stress_pressed = 2131231673;

        /**
         * The six checkbox transition fields take 2131231674 to 2131231679 in alphabetical order
         * of their names, one value per transition.
         */
        public static final int color_checkbox_part_to_selected = 2131231674;

        public static final int color_checkbox_part_to_unselected = 2131231675;

        public static final int color_checkbox_selected_to_part = 2131231676;

        public static final int color_checkbox_selected_to_unselected = 2131231677;

        public static final int color_checkbox_unselected_to_part = 2131231678;

        public static final int color_checkbox_unselected_to_selected = 2131231679;

        public static final int color_delete_alert_dialog_bottom = 2131231680;

        public static final int color_delete_alert_dialog_bottom_pressed = 2131231681;

        public static final int color_delete_alert_dialog_default = 2131231682;

        public static final int color_delete_alert_dialog_list_bottom = 2131231683;

        public static final int color_delete_alert_dialog_list_middle = 2131231684;

        public static final int color_delete_alert_dialog_list_top = 2131231685;

        public static final int color_delete_alert_dialog_middle = 2131231686;

        public static final int color_delete_alert_dialog_middle_pressed = 2131231687;

        public static final int color_delete_alert_dialog_top = 2131231688;

        public static final int color_delete_alert_dialog_top_no_divider = 2131231689;

        public static final int color_delete_alert_dialog_top_no_divider_pressed = 2131231690;

        public static final int color_delete_alert_dialog_top_normal = 2131231691;

        public static final int color_delete_alert_dialog_top_pressed = 2131231692;

        public static final int color_delete_alert_middle_shape_pressed = 2131231693;

        public static final int color_delete_alert_shape_normal = 2131231694;

        public static final int color_delete_alert_shape_pressed = 2131231695;

        public static final int color_divider_horizontal_default = 2131231696;

        public static final int color_divider_horizontal_without_padding = 2131231697;

        public static final int color_divider_preference_default = 2131231698;

        public static final int color_divider_preference_group = 2131231699;

        public static final int color_edit_text_delete_icon_normal = 2131231700;

        public static final int color_edit_text_delete_icon_pressed = 2131231701;

        public static final int color_edittext_default_background = 2131231702;

        public static final int color_edittext_default_background_focus = 2131231703;

        public static final int color_edittext_default_background_normal = 2131231704;

        public static final int color_edittext_password_icon = 2131231705;

        public static final int color_edittext_warning_background = 2131231706;

        public static final int color_edittext_warning_background_normal = 2131231707;

        public static final int color_font_size_cut = 2131231708;

        public static final int color_font_size_progress = 2131231709;

        public static final int color_group_list_selector_item = 2131231710;

        public static final int color_ic_contact_picture = 2131231711;

        public static final int color_install_load_progress_circle_load = 2131231712;

        public static final int color_install_load_progress_circle_pause = 2131231713;

        public static final int color_install_load_progress_circle_reload = 2131231714;

        public static final int color_internet_label_white_button = 2131231715;

        public static final int color_internet_label_white_button_normal = 2131231716;

        public static final int color_internet_label_white_button_pressed = 2131231717;

        public static final int color_like_icon = 2131231718;

        public static final int color_like_icon_normal = 2131231719;

        public static final int color_like_icon_pressed = 2131231720;

        /**
         * The list item backgrounds come in triples of base, normal and pressed for full, head,
         * middle and tail. Triple i in 0..3 starts at 2131231721 + 3i, so the tail base is
         * 2131231730 and its pressed state is 2131231732.
         */
        public static final int color_listitem_backgroud_full = 2131231721;

        public static final int color_listitem_backgroud_full_normal = 2131231722;

        public static final int color_listitem_backgroud_full_pressed = 2131231723;

        public static final int color_listitem_backgroud_head = 2131231724;

        public static final int color_listitem_backgroud_head_normal = 2131231725;

        public static final int color_listitem_backgroud_head_pressed = 2131231726;

        public static final int color_listitem_backgroud_middle = 2131231727;

        public static final int color_listitem_backgroud_middle_normal = 2131231728;

        public static final int color_listitem_backgroud_middle_pressed = 2131231729;

        public static final int color_listitem_backgroud_tail = 2131231730;

        public static final int color_listitem_backgroud_tail_normal = 2131231731;

        public static final int color_listitem_backgroud_tail_pressed = 2131231732;

        public static final int color_lock_pattern_inner_circle = 2131231733;

        public static final int color_lock_pattern_outer_circle = 2131231734;

        public static final int color_menu_ic_expand_normal = 2131231735;

        public static final int color_menu_ic_more = 2131231736;

        public static final int color_navigation_popup_bg = 2131231737;

        public static final int color_number_keyboard_blur_circle = 2131231738;

        public static final int color_number_keyboard_delete = 2131231739;

        public static final int color_number_keyboard_normal_circle = 2131231740;

        public static final int color_page_indicator_dot = 2131231741;

        public static final int color_page_indicator_dot_stroke = 2131231742;

        public static final int color_popup_bg = 2131231743;

        /**
         * The popup list fields are triples of normal, pressed and selector for bottom, center and
         * top. They start at 2131231744, 2131231747 and 2131231750, each block 3 above the last.
         */
        public static final int color_popup_list_bottom_normal = 2131231744;

        public static final int color_popup_list_bottom_pressed = 2131231745;

        public static final int color_popup_list_bottom_selector = 2131231746;

        public static final int color_popup_list_center_normal = 2131231747;

        public static final int color_popup_list_center_pressed = 2131231748;

        public static final int color_popup_list_center_selector = 2131231749;

        public static final int color_popup_list_top_normal = 2131231750;

        public static final int color_popup_list_top_pressed = 2131231751;

        public static final int color_popup_list_top_selector = 2131231752;

        public static final int color_popup_list_window_bg = 2131231753;

        public static final int color_preference_bg = 2131231754;

        /**
         * The big stars run half, off, on at 2131231755 to 2131231757. The small stars repeat that
         * order at 2131231758 to 2131231760, so each small value is its big counterpart plus 3.
         */
        public static final int color_rate_star_big_half = 2131231755;

        public static final int color_rate_star_big_off = 2131231756;

        public static final int color_rate_star_big_on = 2131231757;

        public static final int color_rate_star_small_half = 2131231758;

        public static final int color_rate_star_small_off = 2131231759;

        public static final int color_rate_star_small_on = 2131231760;

        public static final int color_ratingbar_drawable_big = 2131231761;

        public static final int color_ratingbar_drawable_small = 2131231762;

        public static final int color_rotate_expander = 2131231763;

        public static final int color_round_image_view_shadow = 2131231764;

        public static final int color_scrolling_tabview_bg = 2131231765;

        public static final int color_search_view_cursor = 2131231766;

        public static final int color_search_view_icon = 2131231767;

        public static final int color_searchview_ex_background = 2131231768;

        public static final int color_simple_lock_filled_rectangle_icon = 2131231769;

        public static final int color_simple_lock_outlined_rectangle_icon = 2131231770;

        public static final int color_simple_lock_transparent_filled_rectangle_icon = 2131231771;

        public static final int color_simple_lock_transparent_outlined_rectangle_icon = 2131231772;

        public static final int color_slide_copy_background = 2131231773;

        public static final int color_slide_delete_background = 2131231774;

        public static final int color_slide_rename_background = 2131231775;

        public static final int color_slide_view_delete = 2131231776;

        public static final int color_small_tag_shape = 2131231777;

        public static final int color_spinner_rotate_icon = 2131231778;

        /**
         * The stepless progress fields cut, default, thumb, thumb_disabled and thumb_normal are
         * consecutive from 2131231779 to 2131231783, inside the 128-field run that began at
         * color_btn_small.
         */
        public static final int color_stepless_progress_cut = 2131231779;

        public static final int color_stepless_progress_default = 2131231780;

        public static final int color_stepless_progress_thumb = 2131231781;

        public static final int color_stepless_progress_thumb_disabled = 2131231782;

        public static final int color_stepless_progress_thumb_normal = 2131231783;

        public static final int color_support_menu_item_cover = 2131231784;

        public static final int color_tablayout_bg = 2131231785;

        public static final int color_text_cursor_default = 2131231786;

        public static final int color_tool_navigation_view_bg = 2131231787;

        public static final int color_tool_tips_arrow_down = 2131231788;

        public static final int color_tool_tips_arrow_up = 2131231789;

        public static final int color_tool_tips_background = 2131231790;

        public static final int color_tool_tips_dismiss_background = 2131231791;

        public static final int color_tool_tips_dismiss_src = 2131231792;

        public static final int color_upload_or_dowload_default = 2131231793;

        public static final int color_vertical_alert_dialog_bottom = 2131231794;

        /**
         * The last field of the 128-field run, at 2131231795. The next field,
         * comment_public_botton_bg, is 4 higher at 2131231799.
         */
        public static final int color_vertical_alert_dialog_middle = 2131231795;

        public static final int comment_public_botton_bg = 2131231799;

        public static final int common_alert_icon = 2131231810;

        public static final int common_backgraound_pressed = 2131231811;

        public static final int common_backgraound_white = 2131231812;

        public static final int common_cover_shadow = 2131231816;

        public static final int common_directory_selector = 2131231817;

        public static final int common_more_selector = 2131231819;

        public static final int common_skin_color_bg = 2131231821;

        public static final int common_vip_guide_bg = 2131231822;

        public static final int concept_bookitem_order = 2131231888;

        public static final int concept_bookitem_tag_level1 = 2131231889;

        public static final int concept_bookitem_tag_level2 = 2131231890;

        public static final int concept_bookitem_tag_level3 = 2131231891;

        public static final int concept_bookitem_tag_level4 = 2131231892;

        public static final int concept_card_bg_selector_nonormal = 2131231894;

        public static final int control_background_30dp_material = 2131231911;

        public static final int control_background_40dp_material = 2131231912;

        public static final int cooprate_back_arrow = 2131231913;

        public static final int cooprate_back_text_1 = 2131231915;

        public static final int cursor_default = 2131231929;

        public static final int cursor_default_4_4 = 2131231930;

        public static final int delete_text = 2131231942;

        public static final int design_bottom_navigation_item_background = 2131231943;

        public static final int detail_arrow_right_orange = 2131231954;

        /**
         * The play icons take selector, translucent and white at 2131231955 to 2131231957. The
         * stop icons repeat that order at 2131231958 to 2131231960, so each stop value is its play
         * counterpart plus 3.
         */
        public static final int detail_audio_bottom_play_selector = 2131231955;

        public static final int detail_audio_bottom_play_translucent = 2131231956;

        public static final int detail_audio_bottom_play_white = 2131231957;

        public static final int detail_audio_bottom_stop_selector = 2131231958;

        public static final int detail_audio_bottom_stop_translucent = 2131231959;

        public static final int detail_audio_bottom_stop_white = 2131231960;

        public static final int detail_batch_buy_tip_bg = 2131231962;

        public static final int detail_bookinfo_rank_icon = 2131231966;

        public static final int detail_bookinfo_rank_name_arrow = 2131231967;

        public static final int detail_bottom_audio_icons = 2131231968;

        public static final int detail_bottom_download_icons = 2131231982;

        public static final int detail_bottom_textcolor = 2131231992;

        public static final int detail_brightpoint_trophy_new = 2131232001;

        public static final int detail_default_author_head = 2131232004;

        /**
         * The plain, normal and press fields of this icon are consecutive at 2131232006 to
         * 2131232008.
         */
        public static final int detail_ic_more = 2131232006;

        public static final int detail_ic_more_normal = 2131232007;

        public static final int detail_ic_more_press = 2131232008;

        public static final int detail_rank_name = 2131232012;

        public static final int detail_rank_position = 2131232013;

        /**
         * The back and share title icons alternate plain and scroll forms at 2131232022 to
         * 2131232025. Each scroll form is its plain form plus 1, and share is back plus 2.
         */
        public static final int detail_titlebar_icon_back = 2131232022;

        public static final int detail_titlebar_icon_back_scroll = 2131232023;

        public static final int detail_titlebar_icon_share = 2131232024;

        public static final int detail_titlebar_icon_share_scroll = 2131232025;

        /**
         * The rating bar drawable, select and unselect fields are consecutive at 2131232026 to
         * 2131232028, ending just before the dialog button shapes at 2131232031.
         */
        public static final int detailpage_ratingbar_drawable = 2131232026;

        public static final int detailpage_ratingbar_select = 2131232027;

        public static final int detailpage_ratingbar_unselect = 2131232028;

        /**
         * Each dialog button side has a normal and a pressed field on adjacent values: left at
         * 2131232031/2131232032 and right at 2131232033/2131232034. Each right value is its left
         * counterpart plus 2.
         */
        public static final int dialog_btn_left_shape_normal = 2131232031;

        public static final int dialog_btn_left_shape_pressed = 2131232032;

        public static final int dialog_btn_right_shape_normal = 2131232033;

        public static final int dialog_btn_right_shape_pressed = 2131232034;

        public static final int dialog_close_btn = 2131232039;

        public static final int dialog_corner_top = 2131232040;

        public static final int dialog_img_cancel = 2131232044;

        public static final int dialog_img_close = 2131232045;

        public static final int dialog_img_confirm = 2131232046;

        public static final int dialog_setting_btn_transparent = 2131232049;

        public static final int discovery_bookcomment_book_corner = 2131232062;

        public static final int discrete_seekbar_tick_mark_material_theme2 = 2131232071;

        public static final int event_btn_reader = 2131232103;

        public static final int event_button_bg_selector = 2131232104;

        public static final int event_card_tag_bg = 2131232105;

        public static final int expand_rotate_icon_theme2 = 2131232109;

        public static final int external_ad_default_loading = 2131232110;

        public static final int feed_column_personality_books_calendar = 2131232128;

        public static final int feed_corner_mark_finish = 2131232130;

        public static final int feed_corner_mark_hard_cover = 2131232131;

        public static final int feed_more_icon = 2131232139;

        public static final int feedhead_advimg = 2131232147;

        public static final int first_button_bg_selector = 2131232165;

        public static final int fold_left_bg = 2131232168;

        public static final int fold_right_bg = 2131232169;

        /**
         * The six fields pair a 24 and a 40 form per state in the order dis, nor, pre, from
         * 2131232210 to 2131232215. The 40 form is always the 24 form plus 1, and each state is 2
         * above the previous one.
         */
        public static final int greenbt_dis_24 = 2131232210;

        public static final int greenbt_dis_40 = 2131232211;

        public static final int greenbt_nor_24 = 2131232212;

        public static final int greenbt_nor_40 = 2131232213;

        public static final int greenbt_pre_24 = 2131232214;

        public static final int greenbt_pre_40 = 2131232215;

        public static final int greenlinebt_nor_24 = 2131232217;

        public static final int hotword_item_bg_selector = 2131232252;

        public static final int ic_add_theme2 = 2131232257;

        public static final int ic_adv_pay_book_tag = 2131232258;

        public static final int ic_arrow = 2131232259;

        public static final int ic_arrow18 = 2131232260;

        public static final int ic_arrow_c107 = 2131232262;

        public static final int ic_arrow_down_24dp = 2131232263;

        public static final int ic_arrow_gold_right = 2131232264;

        public static final int ic_arrow_selector = 2131232265;

        public static final int ic_back = 2131232267;

        public static final int ic_bookstoer_close = 2131232269;

        public static final int ic_bookstore_open = 2131232270;

        public static final int ic_color_btn_next_focus_title_normal = 2131232273;

        public static final int ic_directory = 2131232275;

        public static final int ic_empty_page1 = 2131232277;

        public static final int ic_gold_arrow = 2131232279;

        public static final int ic_monthly_pack = 2131232287;

        public static final int ic_monthly_pack_close = 2131232288;

        /**
         * The normal, pressed and unclickable states are consecutive at 2131232289 to 2131232291.
         */
        public static final int ic_more_normal = 2131232289;

        public static final int ic_more_pressed = 2131232290;

        public static final int ic_more_unclickable = 2131232291;

        public static final int ic_more_vert = 2131232292;

        public static final int ic_no_monthly_pack = 2131232297;

        public static final int ic_no_network = 2131232298;

        public static final int ic_recommend = 2131232325;

        public static final int ic_search = 2131232327;

        public static final int ic_tick = 2131232333;

        public static final int ic_titlebar_back = 2131232334;

        public static final int ic_vip_crown = 2131232337;

        public static final int icon = 2131232340;

        /**
         * The add-shelf icon's three states are consecutive at 2131232343 to 2131232345.
         */
        public static final int icon_add_shelf_narmal = 2131232343;

        public static final int icon_add_shelf_pressed = 2131232344;

        public static final int icon_add_shelf_unclickable = 2131232345;

        public static final int icon_booshelf_adtext_default = 2131232349;

        public static final int icon_comment_club_admin = 2131232352;

        public static final int icon_comment_empty = 2131232353;

        /**
         * The like pair sits at 2131232354 and 2131232355 and the unlike pair at 2131232359 and
         * 2131232360, so each unlike value is its like counterpart plus 5. Reply and reward fall
         * between them.
         */
        public static final int icon_comment_like_normal = 2131232354;

        public static final int icon_comment_like_pressed = 2131232355;

        public static final int icon_comment_reply = 2131232356;

        public static final int icon_comment_reward = 2131232357;

        public static final int icon_comment_unlike_normal = 2131232359;

        public static final int icon_comment_unlike_pressed = 2131232360;

        public static final int icon_detail_listen = 2131232361;

        public static final int icon_detail_listen_press = 2131232362;

        public static final int icon_download = 2131232364;

        public static final int icon_download_press = 2131232365;

        public static final int icon_download_unpress = 2131232366;

        public static final int icon_edittext_close_normal = 2131232368;

        public static final int icon_edittext_close_press = 2131232369;

        public static final int icon_edittext_close_selector = 2131232370;

        public static final int icon_fast_scroll = 2131232371;

        public static final int icon_heytap_vip_disable = 2131232372;

        public static final int icon_listen_tag = 2131232374;

        public static final int icon_notify = 2131232385;

        public static final int icon_notify_large = 2131232386;

        /**
         * Declared final without an initializer, so Java requires exactly one assignment during
         * class initialization; the static block at the end of Drawables supplies it. This makes
         * it the only field here that is not a constant variable. Callers read it at run time
         * instead of carrying the number, and the read causes Drawables to be initialized if it is
         * not already. It also cannot serve as a switch case label or an annotation element value,
         * where the other fields can.
         */
        public static final int icon_notify_small;

        public static final int icon_p_content = 2131232388;

        public static final int icon_q_content = 2131232389;

        public static final int icon_read = 2131232391;

        public static final int icon_ubeauty = 2131232403;

        /**
         * The ticket background variants are consecutive at 2131232404 to 2131232407, in the order
         * plain, disable, disable_l, _l. So the _l form of each is not simply its plain form plus
         * 1.
         */
        public static final int icon_vip_dayly_ticket_bg = 2131232404;

        public static final int icon_vip_dayly_ticket_bg_disable = 2131232405;

        public static final int icon_vip_dayly_ticket_bg_disable_l = 2131232406;

        public static final int icon_vip_dayly_ticket_bg_l = 2131232407;

        public static final int icon_vip_red_packet_bg = 2131232408;

        public static final int icon_vip_upgrade_tip = 2131232410;

        public static final int keylogin_login = 2131232420;

        public static final int light_button_left = 2131232422;

        public static final int light_button_right = 2131232423;

        /**
         * Each light button has nor and press values side by side: down at 2131232424/2131232425
         * and up at 2131232426/2131232427, so up is down plus 2.
         */
        public static final int lightdown_nor = 2131232424;

        public static final int lightdown_press = 2131232425;

        public static final int lightup_nor = 2131232426;

        public static final int lightup_press = 2131232427;

        public static final int list_item_bg = 2131232449;

        public static final int list_item_bg_bookshelf_longclick = 2131232450;

        public static final int list_item_bg_bookshelf_longclick_selector = 2131232451;

        public static final int list_item_bg_for_dialog = 2131232452;

        public static final int list_item_corners_bottom = 2131232459;

        public static final int list_item_corners_bottom_press_selector = 2131232461;

        public static final int list_item_corners_bottom_select = 2131232462;

        public static final int list_item_corners_middle = 2131232464;

        public static final int list_item_corners_middle_select = 2131232467;

        public static final int list_item_corners_middle_selector = 2131232468;

        public static final int list_item_corners_select = 2131232470;

        public static final int list_item_corners_selector = 2131232471;

        public static final int list_item_enter_icon = 2131232478;

        public static final int listen_book_icon = 2131232484;

        public static final int listview_header_shadow = 2131232486;

        public static final int listview_item_normal_color = 2131232487;

        public static final int listview_item_normal_color_dialog = 2131232488;

        public static final int listview_item_press_color = 2131232489;

        public static final int listview_item_press_color_dialog = 2131232490;

        public static final int localbookstore_detail_background = 2131232497;

        public static final int localstore_adv_viewpagerindicator_selector = 2131232498;

        public static final int localstore_card_divider_line_drawable = 2131232501;

        public static final int localstore_cover_smallavatar_default = 2131232511;

        public static final int localstore_image_click_selector = 2131232557;

        public static final int localstore_pulldownwindow_bg_selector = 2131232560;

        public static final int localstore_ratingbar_big_drawable = 2131232561;

        public static final int localstore_ratingbar_drawable = 2131232562;

        public static final int localstore_ratingbar_small_drawable = 2131232563;

        public static final int lock = 2131232570;

        public static final int login_loading = 2131232576;

        /**
         * The five bookstand tab fields take 2131232601 to 2131232605. After them, category, city
         * and profile each take a block of three (plain, bg, hover) at 2131232606, 2131232609 and
         * 2131232612.
         */
        public static final int maintab_bookstand_icon = 2131232601;

        public static final int maintab_bookstand_icon_bg = 2131232602;

        public static final int maintab_bookstand_icon_hover = 2131232603;

        public static final int maintab_bookstand_icon_press = 2131232604;

        public static final int maintab_bookstand_icon_unchecked = 2131232605;

        public static final int maintab_category_icon = 2131232606;

        public static final int maintab_category_icon_bg = 2131232607;

        public static final int maintab_category_icon_hover = 2131232608;

        public static final int maintab_city_icon = 2131232609;

        public static final int maintab_city_icon_bg = 2131232610;

        public static final int maintab_city_icon_hover = 2131232611;

        public static final int maintab_profile_icon = 2131232612;

        public static final int maintab_profile_icon_bg = 2131232613;

        public static final int maintab_profile_icon_hover = 2131232614;

        /**
         * The stack tab block starts at 2131232616, two above profile_hover at 2131232614 rather
         * than one. Its three fields then run consecutively to 2131232618.
         */
        public static final int maintab_stack_icon = 2131232616;

        public static final int maintab_stack_icon_bg = 2131232617;

        public static final int maintab_stack_icon_hover = 2131232618;

        public static final int message_dialog_corner_bottom = 2131232651;

        public static final int message_dialog_corner_bottomleft_selector = 2131232652;

        public static final int message_dialog_corner_bottomright_selector = 2131232653;

        public static final int message_dialog_corner_top = 2131232654;

        public static final int module_app_arrow_icon_classify_normal = 2131232670;

        public static final int monthly_vip_button_bg = 2131232673;

        public static final int monthly_vip_button_bg_disable = 2131232674;

        /**
         * Frame n in 1..3 of the playing sequence is 2131232681 + n. The anim field follows at
         * 2131232685, the next value after frame 3.
         */
        public static final int music_book_playing_1 = 2131232682;

        public static final int music_book_playing_2 = 2131232683;

        public static final int music_book_playing_3 = 2131232684;

        public static final int music_book_playing_anim = 2131232685;

        public static final int my_message_default_avator = 2131232688;

        public static final int navigation_default_ripple = 2131232694;

        public static final int navigation_linear_divider = 2131232696;

        public static final int near_alert_button_progress_background = 2131232697;

        public static final int net_warning = 2131232698;

        public static final int night_mode_tip = 2131232719;

        public static final int no_book_icon = 2131232720;

        public static final int normal_button_green_bg = 2131232722;

        public static final int normal_button_green_bg_nor = 2131232723;

        public static final int normal_button_green_bg_press = 2131232724;

        public static final int notice_icon = 2131232733;

        public static final int notification_action_background = 2131232736;

        public static final int notification_bg = 2131232737;

        public static final int notification_bg_low = 2131232738;

        /**
         * The low background's normal and pressed states are adjacent at 2131232739 and
         * 2131232740. The normal background's states follow at 2131232741 and 2131232742, each one
         * the low counterpart plus 2.
         */
        public static final int notification_bg_low_normal = 2131232739;

        public static final int notification_bg_low_pressed = 2131232740;

        public static final int notification_bg_normal = 2131232741;

        public static final int notification_bg_normal_pressed = 2131232742;

        public static final int notification_icon_background = 2131232743;

        public static final int notification_template_icon_bg = 2131232745;

        public static final int notification_template_icon_low_bg = 2131232746;

        public static final int notification_tile_bg = 2131232747;

        public static final int notify_panel_notification_icon_bg = 2131232748;

        public static final int nx_item_bg = 2131232750;

        public static final int online_chapter_list_item_bg = 2131232753;

        public static final int online_chapter_normal_bg = 2131232754;

        public static final int online_chapter_press_bg = 2131232755;

        public static final int op_btn_checkbox_material_anim = 2131232756;

        public static final int op_btn_checkbox_special_material_anim = 2131232757;

        public static final int op_btn_default_mtrl_shape = 2131232758;

        public static final int op_btn_radio_material_anim = 2131232759;

        public static final int open_vip_disable = 2131232760;

        public static final int oppo_back_arrow_nor_1 = 2131232764;

        public static final int oppo_btn_default_small_white = 2131232766;

        public static final int oppo_btn_default_small_white_disabled = 2131232767;

        public static final int oppo_btn_default_small_white_normal = 2131232768;

        public static final int oppo_btn_default_small_white_pressed = 2131232769;

        public static final int oppo_empty01 = 2131232771;

        public static final int oppo_empty02 = 2131232772;

        public static final int oppo_empty04 = 2131232773;

        public static final int oppo_empty06 = 2131232774;

        public static final int oppo_empty07 = 2131232775;

        public static final int oppo_no_network = 2131232778;

        public static final int overscroll_edge = 2131232779;

        public static final int overscroll_glow = 2131232780;

        public static final int pay_month_privilege = 2131232787;

        public static final int paymonthguide_avatar = 2131232793;

        public static final int popup_box = 2131232825;

        public static final int popup_menu_item = 2131232827;

        public static final int preference_list_divider_material = 2131232829;

        public static final int presee_state = 2131232830;

        public static final int profile_cloudshelf_icon = 2131232851;

        public static final int profile_default_avatar = 2131232854;

        public static final int profile_default_small_avator = 2131232855;

        public static final int progress_40_blue_anim = 2131232884;

        public static final int progress_loading = 2131232892;

        public static final int pulldown_loading_40x40_blue = 2131232899;

        public static final int pulldown_loading_80x80 = 2131232901;

        public static final int pulldown_loading_arrow = 2131232902;

        /**
         * The three award fields are consecutive, and award n in 1..3 equals 2131232911 + n.
         */
        public static final int rank_award1 = 2131232912;

        public static final int rank_award2 = 2131232913;

        public static final int rank_award3 = 2131232914;

        /**
         * The down, flat and new rank fields are not adjacent (2131232918, 2131232921,
         * 2131232934). A value for one cannot be derived from another.
         */
        public static final int rank_down = 2131232918;

        public static final int rank_flat = 2131232921;

        public static final int rank_new = 2131232934;

        /**
         * Tag n in 0..3 equals 2131232936 + n. rank_tag_other takes the next value, 2131232940,
         * and rank_top1 follows at 2131232941.
         */
        public static final int rank_tag_0 = 2131232936;

        public static final int rank_tag_1 = 2131232937;

        public static final int rank_tag_2 = 2131232938;

        public static final int rank_tag_3 = 2131232939;

        public static final int rank_tag_other = 2131232940;

        /**
         * Top n in 1..3 equals 2131232940 + n. The arrow, bg1, bg2 and rank_up fields continue the
         * run to 2131232947.
         */
        public static final int rank_top1 = 2131232941;

        public static final int rank_top2 = 2131232942;

        public static final int rank_top3 = 2131232943;

        public static final int rank_top_arrow = 2131232944;

        public static final int rank_top_bg1 = 2131232945;

        public static final int rank_top_bg2 = 2131232946;

        public static final int rank_up = 2131232947;

        /**
         * The big rating bar select and unselect states are adjacent at 2131232948 and 2131232949.
         * They sit far from bg_ratingbar_select (2131231195), so the two sets are separate ids.
         */
        public static final int ratingbar_big_select = 2131232948;

        public static final int ratingbar_big_unselect = 2131232949;

        public static final int reader_dialog_setting_radiogroup_bg = 2131232976;

        public static final int readtime_grey = 2131233038;

        public static final int readtime_orange = 2131233039;

        public static final int refresh_floatview_fail_bg = 2131233060;

        public static final int refresh_floatview_success_bg = 2131233061;

        /**
         * The send button fields run green normal, green pressed, grey normal, grey pressed, then
         * the green, grey and parent buttons, from 2131233065 to 2131233071. Grey states are green
         * states plus 2.
         */
        public static final int reply_send_btngreen_normal = 2131233065;

        public static final int reply_send_btngreen_pressed = 2131233066;

        public static final int reply_send_btngrey_normal = 2131233067;

        public static final int reply_send_btngrey_pressed = 2131233068;

        public static final int reply_send_button_green = 2131233069;

        public static final int reply_send_button_grey = 2131233070;

        public static final int reply_send_button_parent = 2131233071;

        public static final int round_corner_rect_2dp = 2131233083;

        public static final int sample_yuanbao = 2131233084;

        public static final int scan = 2131233085;

        /**
         * The tab button runs focused, normal, pressed, selector at 2131233086 to 2131233089, so
         * the selector is the highest of its four fields.
         */
        public static final int screen_tab_btn_focused = 2131233086;

        public static final int screen_tab_btn_normal = 2131233087;

        public static final int screen_tab_btn_pressed = 2131233088;

        public static final int screen_tab_btn_selector = 2131233089;

        public static final int search_bg = 2131233093;

        public static final int search_clear_text_xml = 2131233102;

        public static final int search_flow_layout_bg = 2131233110;

        public static final int search_linear_divider = 2131233124;

        public static final int search_option_delete = 2131233135;

        public static final int search_tip_bg = 2131233157;

        public static final int search_tip_noresult = 2131233158;

        public static final int search_word_bg = 2131233176;

        public static final int search_word_hot_bg = 2131233177;

        public static final int searchview_icon_black = 2131233180;

        public static final int searchview_icon_black_selector = 2131233181;

        public static final int searchview_icon_gray = 2131233182;

        public static final int searchview_icon_gray_selector = 2131233183;

        public static final int second_button_bg_selector = 2131233184;

        public static final int second_button_bg_selector_33 = 2131233185;

        /**
         * The next button states disable, normal and press take 2131233186 to 2131233188. The prev
         * states repeat that order at 2131233189 to 2131233191, so each prev value is its next
         * counterpart plus 3.
         */
        public static final int seekbar_btn_next_disable = 2131233186;

        public static final int seekbar_btn_next_normal = 2131233187;

        public static final int seekbar_btn_next_press = 2131233188;

        public static final int seekbar_btn_prev_disable = 2131233189;

        public static final int seekbar_btn_prev_normal = 2131233190;

        public static final int seekbar_btn_prev_press = 2131233191;

        public static final int seekbar_button_left = 2131233192;

        public static final int seekbar_button_nextchapter_xml = 2131233193;

        public static final int seekbar_button_prevchapter_xml = 2131233194;

        public static final int seekbar_button_right = 2131233195;

        public static final int seekbar_style = 2131233197;

        public static final int seekbar_style_disable = 2131233198;

        public static final int seekbar_thumb = 2131233199;

        /**
         * The five theme2 thumb fields are consecutive from 2131233200 to 2131233204. Each
         * pressed/unpressed direction has its own static and animation field.
         */
        public static final int seekbar_thumb_meterial_anim_theme2 = 2131233200;

        public static final int seekbar_thumb_pressed_to_unpressed_animation_theme2 = 2131233201;

        public static final int seekbar_thumb_pressed_to_unpressed_theme2 = 2131233202;

        public static final int seekbar_thumb_unpressed_to_pressed_animation_theme2 = 2131233203;

        public static final int seekbar_thumb_unpressed_to_pressed_theme2 = 2131233204;

        public static final int seekbar_tick_mark = 2131233205;

        public static final int seekbar_track_material_theme2 = 2131233206;

        public static final int selector_blue_button = 2131233219;

        public static final int selector_round_blue_button = 2131233225;

        public static final int selector_round_button_small = 2131233226;

        public static final int selector_tips_delete = 2131233230;

        public static final int shadow_bottom = 2131233239;

        public static final int shadow_left = 2131233242;

        public static final int shadow_right = 2131233245;

        public static final int sign_button_bg_selector = 2131233266;

        public static final int sign_button_yellow_bg_selector = 2131233267;

        /**
         * The stack tab runs flip, then left with nor and pre, then right with nor and pre, then
         * textcolor, from 2131233304 to 2131233311. Each right value is its left counterpart plus
         * 3.
         */
        public static final int stacktab_flip = 2131233304;

        public static final int stacktab_left = 2131233305;

        public static final int stacktab_left_nor = 2131233306;

        public static final int stacktab_left_pre = 2131233307;

        public static final int stacktab_right = 2131233308;

        public static final int stacktab_right_nor = 2131233309;

        public static final int stacktab_right_pre = 2131233310;

        public static final int stacktab_textcolor = 2131233311;

        public static final int statechangetitler_back_icon_hide = 2131233313;

        public static final int statechangetitler_back_icon_normal = 2131233314;

        /**
         * Opens a gapless run of 22 fields from 2131233330 to 2131233351 that ends at
         * support_abc_textfield_default_mtrl_alpha. These values are separate from the similarly
         * named fields without the support_ prefix near the top, e.g. 2131233332 here against
         * 2131230862 for the unprefixed name.
         */
        public static final int support_abc_btn_switch_to_on_mtrl_00001 = 2131233330;

        public static final int support_abc_btn_switch_to_on_mtrl_00012 = 2131233331;

        public static final int support_abc_cab_background_internal_bg = 2131233332;

        public static final int support_abc_cab_background_top_material = 2131233333;

        public static final int support_abc_cab_background_top_mtrl_alpha = 2131233334;

        public static final int support_abc_edit_text_material = 2131233335;

        public static final int support_abc_ic_ab_back_mtrl_am_alpha = 2131233336;

        public static final int support_abc_ic_commit_search_api_mtrl_alpha = 2131233337;

        public static final int support_abc_ic_go_search_api_mtrl_alpha = 2131233338;

        public static final int support_abc_ic_search_api_mtrl_alpha = 2131233339;

        public static final int support_abc_item_background_holo_light = 2131233340;

        public static final int support_abc_list_divider_mtrl_alpha = 2131233341;

        public static final int support_abc_list_focused_holo = 2131233342;

        public static final int support_abc_list_longpressed_holo = 2131233343;

        public static final int support_abc_list_pressed_holo_light = 2131233344;

        public static final int support_abc_list_selector_background_transition_holo_light = 2131233345;

        public static final int support_abc_list_selector_disabled_holo_light = 2131233346;

        public static final int support_abc_list_selector_holo_light = 2131233347;

        public static final int support_abc_menu_hardkey_panel_mtrl_mult = 2131233348;

        public static final int support_abc_switch_thumb_material = 2131233349;

        public static final int support_abc_textfield_activated_mtrl_alpha = 2131233350;

        public static final int support_abc_textfield_default_mtrl_alpha = 2131233351;

        public static final int switch_loading = 2131233355;

        /**
         * The themed switch fields take 2131233356 to 2131233360. switch_thumb and switch_track
         * follow directly at 2131233361 and 2131233362.
         */
        public static final int switch_themed_checked_drawable = 2131233356;

        public static final int switch_themed_loading_checked_background = 2131233357;

        public static final int switch_themed_loading_drawable = 2131233358;

        public static final int switch_themed_loading_unchecked_background = 2131233359;

        public static final int switch_themed_unchecked_drawable = 2131233360;

        public static final int switch_thumb = 2131233361;

        public static final int switch_track = 2131233362;

        public static final int text_link_like_bg_selector = 2131233373;

        /**
         * Opens a gapless run that covers every theme1 field and then every theme2 field, from
         * 2131233377 to 2131233475, 99 values in all. For example, theme1_btn_default is 16 fields
         * on at 2131233393 and the first theme2 field is 2131233465.
         */
        public static final int theme1_activity_content_foreground = 2131233377;

        public static final int theme1_activity_title_bar = 2131233378;

        public static final int theme1_alert_dialog_button = 2131233379;

        public static final int theme1_alertdialog_button_disable = 2131233380;

        public static final int theme1_alertdialog_button_normal = 2131233381;

        public static final int theme1_alertdialog_button_pressed = 2131233382;

        public static final int theme1_app_expander_close = 2131233383;

        public static final int theme1_app_expander_close_default = 2131233384;

        public static final int theme1_app_expander_open = 2131233385;

        public static final int theme1_app_expander_open_default = 2131233386;

        public static final int theme1_btn_check = 2131233387;

        public static final int theme1_btn_check_off_disabled = 2131233388;

        public static final int theme1_btn_check_off_normal = 2131233389;

        public static final int theme1_btn_check_on_disabled = 2131233390;

        public static final int theme1_btn_check_on_normal = 2131233391;

        public static final int theme1_btn_check_on_normal_tint = 2131233392;

        public static final int theme1_btn_default = 2131233393;

        public static final int theme1_btn_default_disabled = 2131233394;

        public static final int theme1_btn_default_normal = 2131233395;

        public static final int theme1_btn_default_pressed = 2131233396;

        public static final int theme1_btn_dropdown = 2131233397;

        public static final int theme1_btn_dropdown_disabled = 2131233398;

        public static final int theme1_btn_dropdown_normal = 2131233399;

        public static final int theme1_btn_dropdown_pressed = 2131233400;

        public static final int theme1_btn_part_check_on_disabled = 2131233401;

        public static final int theme1_btn_part_check_on_normal = 2131233402;

        public static final int theme1_btn_radio = 2131233403;

        public static final int theme1_check_box_disable_indeterminate = 2131233404;

        public static final int theme1_check_box_disable_off = 2131233405;

        public static final int theme1_check_box_disable_on = 2131233406;

        public static final int theme1_check_box_indeterminate = 2131233407;

        public static final int theme1_check_box_off = 2131233408;

        public static final int theme1_check_box_on = 2131233409;

        public static final int theme1_checkbox_state = 2131233410;

        public static final int theme1_dialog_close = 2131233411;

        public static final int theme1_dialog_item_selected = 2131233412;

        public static final int theme1_divider_horizontal_default = 2131233413;

        public static final int theme1_edit_text_display = 2131233414;

        public static final int theme1_edit_text_hide = 2131233415;

        public static final int theme1_edittext_background = 2131233416;

        public static final int theme1_expander_group = 2131233417;

        public static final int theme1_grid_selector_background = 2131233418;

        public static final int theme1_grid_selector_background_focus = 2131233419;

        public static final int theme1_grid_selector_background_pressed = 2131233420;

        public static final int theme1_ic_search = 2131233421;

        public static final int theme1_list_selector_background = 2131233422;

        public static final int theme1_list_selector_background_disabled = 2131233423;

        public static final int theme1_list_selector_background_transition = 2131233424;

        public static final int theme1_menu_background = 2131233425;

        public static final int theme1_menu_dropdown_panel = 2131233426;

        public static final int theme1_picker_full_bg = 2131233427;

        public static final int theme1_progress_horizontal = 2131233428;

        public static final int theme1_progress_indeterminate_horizontal = 2131233429;

        public static final int theme1_progressbar_bg_full = 2131233430;

        /**
         * Indeterminate frame n in 1..3 equals 2131233430 + n. The bg_full field sits just below
         * at 2131233430 and progress_full just above at 2131233434.
         */
        public static final int theme1_progressbar_indeterminate1 = 2131233431;

        public static final int theme1_progressbar_indeterminate2 = 2131233432;

        public static final int theme1_progressbar_indeterminate3 = 2131233433;

        public static final int theme1_progressbar_progress_full = 2131233434;

        /**
         * The radio fields run disable_off, disable_on, off, on at 2131233435 to 2131233438. So
         * off and on are adjacent, and each disabled form sits 2 below its enabled one.
         */
        public static final int theme1_radio_button_disable_off = 2131233435;

        public static final int theme1_radio_button_disable_on = 2131233436;

        public static final int theme1_radio_button_off = 2131233437;

        public static final int theme1_radio_button_on = 2131233438;

        public static final int theme1_scrollbar_handle_horizontal = 2131233439;

        public static final int theme1_scrollbar_handle_vertical = 2131233440;

        public static final int theme1_search_clear_selector = 2131233441;

        public static final int theme1_searchview_edit_background = 2131233442;

        public static final int theme1_searchview_textfield_default = 2131233443;

        public static final int theme1_searchview_textfield_disable = 2131233444;

        public static final int theme1_searchview_voice = 2131233445;

        public static final int theme1_searchview_voice_normal = 2131233446;

        public static final int theme1_searchview_voice_pressed = 2131233447;

        public static final int theme1_seek_thumb = 2131233448;

        public static final int theme1_seek_thumb_disable = 2131233449;

        public static final int theme1_seek_thumb_normal = 2131233450;

        public static final int theme1_spinner_dropdown_background = 2131233451;

        public static final int theme1_spinner_dropdown_background_down = 2131233452;

        public static final int theme1_spinner_dropdown_background_up = 2131233453;

        public static final int theme1_tab_selected = 2131233454;

        /**
         * The left, middle and right handles each take a default and a tint value side by side,
         * from 2131233455 to 2131233460. Tint is default plus 1, and each position is 2 above the
         * previous one.
         */
        public static final int theme1_text_select_left_default = 2131233455;

        public static final int theme1_text_select_left_tint = 2131233456;

        public static final int theme1_text_select_middle_default = 2131233457;

        public static final int theme1_text_select_middle_tint = 2131233458;

        public static final int theme1_text_select_right_default = 2131233459;

        public static final int theme1_text_select_right_tint = 2131233460;

        public static final int theme1_touchsearch_collect_normal = 2131233461;

        public static final int theme1_touchsearch_point = 2131233462;

        public static final int theme1_touchsearch_popup_bottom_bg = 2131233463;

        public static final int theme1_touchsearch_popup_top_bg_single = 2131233464;

        /**
         * These four check states match theme1_btn_check_off_disabled through
         * theme1_btn_check_on_normal at an offset of 77, e.g. 2131233465 minus 2131233388. The
         * part_check pair is off by 72 instead (2131233473 minus 2131233401), so no single offset
         * maps theme1 values onto theme2.
         */
        public static final int theme2_btn_check_off_disabled = 2131233465;

        public static final int theme2_btn_check_off_normal = 2131233466;

        public static final int theme2_btn_check_on_disabled = 2131233467;

        public static final int theme2_btn_check_on_normal = 2131233468;

        public static final int theme2_btn_next = 2131233469;

        public static final int theme2_btn_next_disabled = 2131233470;

        public static final int theme2_btn_next_normal = 2131233471;

        public static final int theme2_btn_next_pressed = 2131233472;

        public static final int theme2_btn_part_check_on_disabled = 2131233473;

        public static final int theme2_btn_part_check_on_normal = 2131233474;

        public static final int theme2_loading_dialog_button_bg = 2131233475;

        /**
         * The thumb button normal and press states and thumb_unfocus are consecutive at 2131233478
         * to 2131233480. That puts them 3 above theme2_loading_dialog_button_bg, where the gapless
         * theme run ends.
         */
        public static final int thumb_button_normal = 2131233478;

        public static final int thumb_button_press = 2131233479;

        public static final int thumb_unfocus = 2131233480;

        public static final int ticket_icon = 2131233481;

        /**
         * The tip backgrounds run left_bottom, left_top, left_top_night, right_bottom at
         * 2131233482 to 2131233485. The night variant therefore pushes right_bottom one value
         * higher than a plain corner order would.
         */
        public static final int tip_common_bg_left_bottom = 2131233482;

        public static final int tip_common_bg_left_top = 2131233483;

        public static final int tip_common_bg_left_top_night = 2131233484;

        public static final int tip_common_bg_right_bottom = 2131233485;

        public static final int tip_down_center_black = 2131233486;

        public static final int tip_point = 2131233487;

        public static final int title_bg = 2131233488;

        /**
         * Starts a gapless run of 14 titlebar fields ending at titlebar_icon_blue_back
         * (2131233504). titlebar_icon_blue_search then steps by 2 to 2131233506.
         */
        public static final int titlebar_icon_back = 2131233491;

        public static final int titlebar_icon_back_green = 2131233492;

        public static final int titlebar_icon_back_green_selector = 2131233493;

        public static final int titlebar_icon_back_press = 2131233494;

        public static final int titlebar_icon_back_press_black = 2131233495;

        public static final int titlebar_icon_back_press_black_press = 2131233496;

        public static final int titlebar_icon_back_press_green = 2131233497;

        public static final int titlebar_icon_back_press_white = 2131233498;

        public static final int titlebar_icon_back_selector = 2131233499;

        public static final int titlebar_icon_back_selector_black = 2131233500;

        public static final int titlebar_icon_back_selector_white = 2131233501;

        public static final int titlebar_icon_back_white = 2131233502;

        public static final int titlebar_icon_bg_selector = 2131233503;

        public static final int titlebar_icon_blue_back = 2131233504;

        public static final int titlebar_icon_blue_search = 2131233506;

        public static final int titlebar_icon_edit_bookshelf = 2131233512;

        public static final int titlebar_icon_more = 2131233513;

        public static final int titlebar_icon_more_bookshelf = 2131233514;

        public static final int titlebar_icon_newbookcomment_selector = 2131233517;

        /**
         * Among the share icons, the selector variants are spaced by 2 (2131233526, 2131233528,
         * 2131233530). titlebar_icon_share_white (2131233531) and the field after it (2131233532)
         * are distinct values, so picking one of the two names over the other yields a different
         * id.
         */
        public static final int titlebar_icon_search_black = 2131233521;

        public static final int titlebar_icon_share_green = 2131233524;

        public static final int titlebar_icon_share_press = 2131233525;

        public static final int titlebar_icon_share_selector = 2131233526;

        public static final int titlebar_icon_share_selector_green = 2131233528;

        public static final int titlebar_icon_share_selector_white = 2131233530;

        public static final int titlebar_icon_share_white = 2131233531;

        public static final int titlebar_icon_share_wilte = 2131233532;

        /**
         * The four titler fields are consecutive from 2131233533 to 2131233536, in the order bg,
         * bg_white, btn_bg, divider.
         */
        public static final int titler_bg = 2131233533;

        public static final int titler_bg_white = 2131233534;

        public static final int titler_btn_bg = 2131233535;

        public static final int titler_divider = 2131233536;

        public static final int tool_navigation_view_bg = 2131233541;

        public static final int toolbar_share = 2131233556;

        public static final int tooltip_frame_dark = 2131233560;

        public static final int tooltip_frame_light = 2131233561;

        /**
         * The normal and press states of the delete icon are adjacent at 2131233562 and
         * 2131233563, and top_shadow follows at 2131233564.
         */
        public static final int tooltips_delete_normal = 2131233562;

        public static final int tooltips_delete_press = 2131233563;

        public static final int top_shadow = 2131233564;

        public static final int translucent = 2131233567;

        /**
         * The eight upgrade fields form a gapless run from 2131233743 to 2131233750. The dialog
         * button's normal and pressed states sit at 2131233744 and 2131233745, with the style
         * field after them.
         */
        public static final int upgrade_dialog_button_diver = 2131233743;

        public static final int upgrade_dialog_button_normal = 2131233744;

        public static final int upgrade_dialog_button_pressed = 2131233745;

        public static final int upgrade_dialog_button_style = 2131233746;

        public static final int upgrade_dialog_title_divider_line = 2131233747;

        public static final int upgrade_divider_line = 2131233748;

        public static final int upgrade_progressbar_bg = 2131233749;

        public static final int upgrade_progressbar_rotate = 2131233750;

        public static final int user_default_rect_icon = 2131233755;

        /**
         * The vote reward fields are consecutive at 2131233803 to 2131233806. The icon's plain and
         * pressed forms are adjacent, but the option's pressed background comes before its default
         * one.
         */
        public static final int vote_reward_icon_empty = 2131233803;

        public static final int vote_reward_icon_empty_pressed = 2131233804;

        public static final int vote_reward_option_bg_pressed = 2131233805;

        public static final int vote_reward_option_default_bg = 2131233806;

        public static final int webpage_popupmenu_item_select = 2131233808;

        /**
         * Carries the highest value in the table, 2131233822, and is the last field declared
         * before the static initializer.
         */
        public static final int widget_title = 2131233822;

        static {
            // Supplies the one assignment the blank final icon_notify_small needs, once, when
            // Drawables is initialized. A second assignment anywhere would not compile. The value
            // 2131232387 lies between icon_notify_large (2131232386) and icon_p_content
            // (2131232388), so it keeps the ascending order the literal fields follow. Moving this
            // literal into the field's declaration would make the field a constant variable, so
            // callers would carry the number and pick up later changes only when recompiled.
            icon_notify_small = 2131232387;
        }
    }
}
