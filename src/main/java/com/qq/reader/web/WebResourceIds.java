/*
 * Holds int constants that name string resources by number, grouped in one nested holder so
 * callers write WebResourceIds.StringResourceIds and then the field name. No code here reads,
 * changes or checks these values. Each field is a compile-time constant, so javac copies the
 * number into every class that uses it. A changed value therefore reaches those classes only after
 * they are recompiled too. The values rise strictly from the first field to the last, so no two
 * fields share a number.
 */
package com.qq.reader.web;

/**
 * Outer holder with no fields or methods of its own; its only member is the string-id class below.
 * Every field is reached through a static path, so creating an instance adds nothing. Both this
 * class and the nested one are final, so neither can be extended.
 */
public final class WebResourceIds{
	
	/**
	 * 字符串类型资源
	 * */
	public final static class StringResourceIds{

		/**
		 * The abc_ block runs in steps of one from 2131755010 to 2131755048. Inside it,
		 * abc_action_mode_done (2131755013) is exactly three above abc_action_bar_home_description
		 * (2131755010). That step of one holds only inside such runs, not across the whole class.
		 */
		public static final int abc_action_bar_home_description = 2131755010;
		public static final int abc_action_bar_up_description = 2131755011;
		public static final int abc_action_menu_overflow_description = 2131755012;
		public static final int abc_action_mode_done = 2131755013;
		public static final int abc_activity_chooser_view_see_all = 2131755014;
		public static final int abc_activitychooserview_choose_application = 2131755015;
		public static final int abc_capital_off = 2131755016;
		public static final int abc_capital_on = 2131755017;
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
		 * about_privacy is 2131755059, eleven above abc_toolbar_collapse_description at
		 * 2131755048. about_user_agreement then skips 2131755060. The fields are ordered by name,
		 * not by a fixed stride. An id can never be worked out from a neighbour's value; it has to
		 * be read from its own field.
		 */
		public static final int about_privacy = 2131755059;
		public static final int about_user_agreement = 2131755061;
		public static final int afternoon = 2131755106;
		public static final int agree = 2131755107;
		public static final int aio_yesterday = 2131755108;
		/**
		 * alert_dialog_cancel, cancel, cancel_no_en and common_cancel are four separate constants
		 * with four different values (2131755121, 2131755514, 2131755515, 2131755691). Every field
		 * is a plain int, so the compiler cannot tell them apart. Passing the wrong one, or any
		 * other int, still compiles and simply points at another entry.
		 */
		public static final int alert_dialog_cancel = 2131755121;
		public static final int alert_dialog_ok = 2131755130;
		public static final int all_reply = 2131755137;
		public static final int all_write_book = 2131755138;
		public static final int app_name = 2131755170;
		public static final int apps_wall = 2131755214;
		public static final int audio = 2131755219;
		public static final int audio_classify_title = 2131755231;
		public static final int author_page_write_book_num = 2131755296;
		public static final int authority_agree = 2131755299;
		public static final int authority_cancel = 2131755300;
		public static final int authority_content = 2131755301;
		public static final int authority_phone = 2131755302;
		public static final int authority_position = 2131755303;
		public static final int authority_storage = 2131755304;
		public static final int authority_title = 2131755305;
		public static final int base_net_error = 2131755333;
		/**
		 * before_yesterday (2131755337), aio_yesterday (2131755108) and yesterday (2131757606) are
		 * unrelated numbers even though their names overlap. A caller that wants one of them must
		 * name it exactly.
		 */
		public static final int before_date = 2131755336;
		public static final int before_yesterday = 2131755337;
		public static final int blank_refresh_btn = 2131755342;
		public static final int book_coupon_add = 2131755352;
		public static final int book_famine_and_mutual_aid = 2131755355;
		public static final int book_review_square = 2131755376;
		public static final int bookclubdetail = 2131755396;
		public static final int bookclubindex = 2131755397;
		public static final int bookcover_ixlefen = 2131755403;
		public static final int bookrecommend = 2131755414;
		public static final int bookshelf = 2131755415;
		public static final int bookstack = 2131755448;
		public static final int bookstore_to_read = 2131755458;
		public static final int bookstore_to_shelf = 2131755459;
		public static final int boy = 2131755461;
		public static final int button = 2131755489;
		public static final int cancel = 2131755514;
		public static final int cancel_no_en = 2131755515;
		public static final int chapter_review_detail = 2131755572;
		public static final int charge = 2131755580;
		public static final int checkbox = 2131755604;
		public static final int classify = 2131755609;
		public static final int classify_back_title = 2131755610;
		public static final int click_retry = 2131755616;
		/**
		 * The color_ block starts at 2131755633 and is consecutive until color_slide_delete
		 * (2131755663). The next field, color_time_picker_day, is 2131755665, so 2131755664 is
		 * skipped. As a result, color_year sits 33 rows below
		 * color_actionbar_back_title_default_text but is 34 above it in value. Counting rows from
		 * the block start gives a wrong id after the gap.
		 */
		public static final int color_actionbar_back_title_default_text = 2131755633;
		public static final int color_allow_text = 2131755634;
		public static final int color_day = 2131755635;
		public static final int color_hour = 2131755636;
		public static final int color_install_download_progress_textview = 2131755637;
		public static final int color_internet_label_apostrophe = 2131755638;
		public static final int color_loading_view_access_string = 2131755639;
		public static final int color_minute = 2131755640;
		public static final int color_month = 2131755641;
		public static final int color_number_keyboard_delete = 2131755642;
		public static final int color_numeric_keyboard_sure = 2131755643;
		public static final int color_reject_text = 2131755644;
		public static final int color_resolver_more = 2131755645;
		public static final int color_sau_dialog_description_head = 2131755646;
		public static final int color_sau_dialog_downloaded_prompt = 2131755647;
		public static final int color_sau_dialog_install_later = 2131755648;
		public static final int color_sau_dialog_install_now = 2131755649;
		public static final int color_sau_dialog_mobile_propmt = 2131755650;
		public static final int color_sau_dialog_new_version = 2131755651;
		public static final int color_sau_dialog_size = 2131755652;
		public static final int color_sau_dialog_upgrade_exit = 2131755653;
		public static final int color_sau_dialog_upgrade_later = 2131755654;
		public static final int color_sau_dialog_upgrade_now = 2131755655;
		public static final int color_sau_dialog_vername = 2131755656;
		public static final int color_search_view_cancel = 2131755657;
		public static final int color_search_view_text = 2131755658;
		public static final int color_security_alertdailog_privacy = 2131755659;
		public static final int color_security_alertdailog_statement = 2131755660;
		public static final int color_security_alertdialog_checkbox_msg = 2131755661;
		public static final int color_simple_lock_access_description = 2131755662;
		public static final int color_slide_delete = 2131755663;
		public static final int color_time_picker_day = 2131755665;
		public static final int color_time_picker_today = 2131755666;
		public static final int color_year = 2131755667;
		/**
		 * Nothing in Java enforces the ascending order or the uniqueness that the list shows. Both
		 * hold only because each value was written as it is. A repeated number would still
		 * compile, and two switch labels using these fields would then collide.
		 */
		public static final int comment_level_admin = 2131755675;
		public static final int common_author_colon = 2131755689;
		public static final int common_cancel = 2131755691;
		public static final int common_cancel_all = 2131755692;
		public static final int common_conform = 2131755693;
		public static final int common_delete = 2131755696;
		public static final int common_select_all = 2131755705;
		public static final int common_title_right = 2131755708;
		public static final int country_code = 2131755729;
		public static final int custom_view_mode = 2131755748;
		/**
		 * day (2131755749), daybreak (2131755761) and days_ago (2131755762) follow text order,
		 * where a shorter prefix sorts first. The values climb in that same order.
		 */
		public static final int day = 2131755749;
		public static final int daybreak = 2131755761;
		public static final int days_ago = 2131755762;
		public static final int delete_btn = 2131755770;
		public static final int delete_faild_please_retry = 2131755772;
		public static final int detail_empty_text = 2131755775;
		public static final int dialog = 2131755797;
		public static final int directory = 2131755855;
		public static final int discover_tip_save = 2131755866;
		public static final int discovery_no_more_card_tip = 2131755873;
		public static final int discusslist_title = 2131755875;
		public static final int download_chapter_faild = 2131755886;
		public static final int download_chapter_success = 2131755887;
		public static final int editor_choice = 2131755911;
		public static final int editor_recommond_title = 2131755917;
		public static final int endtime = 2131755937;
		public static final int enter_password = 2131755938;
		public static final int enter_read = 2131755939;
		public static final int evening = 2131755956;
		public static final int event_detail_text = 2131755957;
		public static final int event_reader_btn = 2131755958;
		public static final int every_week_welfare = 2131755959;
		public static final int exclusive_recommend = 2131755961;
		public static final int expand_button_title = 2131755964;
		public static final int fame_man_hall = 2131755972;
		public static final int feed_personal_gen_edit = 2131755979;
		public static final int feed_personal_gen_tip1 = 2131755980;
		public static final int feed_tip_back_to_top = 2131755981;
		public static final int find_same_book = 2131755993;
		public static final int form = 2131756004;
		public static final int free = 2131756006;
		public static final int free_classify_title = 2131756007;
		public static final int free_coupon_redemption = 2131756008;
		public static final int freepage_banner_boy = 2131756010;
		public static final int freepage_banner_girl = 2131756011;
		public static final int freepage_banner_publish = 2131756012;
		/**
		 * The weekday names are spread through the list by spelling, not kept in week order. For
		 * example, friday is 2131756015, monday 2131756261 and saturday 2131756950. A caller
		 * turning a day index into an id needs an explicit table or switch; no offset added to a
		 * base value works.
		 */
		public static final int friday = 2131756015;
		public static final int get_more_welfare = 2131756029;
		public static final int girl = 2131756033;
		public static final int go_to_the_reading_area = 2131756040;
		public static final int hello_world = 2131756069;
		public static final int history_add_bookshelf = 2131756074;
		public static final int history_continue_read = 2131756075;
		public static final int history_no_more_card_tip = 2131756078;
		public static final int hours_ago = 2131756088;
		public static final int image = 2131756094;
		public static final int ink_screen_mode_guide = 2131756102;
		public static final int just_now = 2131756120;
		public static final int limit_time_discount_buy_title = 2131756136;
		public static final int listen_book = 2131756147;
		public static final int listen_zone = 2131756148;
		public static final int listening_member_Library = 2131756151;
		public static final int listview = 2131756152;
		/**
		 * load_more_status_end through load_more_status_network are consecutive, 2131756156 to
		 * 2131756159. loading_fail_text then jumps to 2131756163. These are separate from the
		 * refresh_, str_refresh_ and xlistview_ entries further down, even where the names
		 * describe similar states.
		 */
		public static final int load_more_status_end = 2131756156;
		public static final int load_more_status_fail = 2131756157;
		public static final int load_more_status_loading = 2131756158;
		public static final int load_more_status_network = 2131756159;
		public static final int loading_fail_text = 2131756163;
		public static final int loading_tips = 2131756164;
		public static final int local_zone_two_level_end = 2131756172;
		public static final int local_zone_two_level_free = 2131756173;
		public static final int local_zone_two_level_month = 2131756174;
		public static final int lockscreen_access_pattern_area = 2131756180;
		public static final int lockscreen_access_pattern_cell_added_verbose = 2131756181;
		public static final int lockscreen_access_pattern_cleared = 2131756182;
		public static final int lockscreen_access_pattern_detected = 2131756183;
		public static final int lockscreen_access_pattern_start = 2131756184;
		public static final int login = 2131756186;
		public static final int login_none = 2131756196;
		public static final int manito_salon = 2131756214;
		public static final int menu_image_tag = 2131756224;
		public static final int menu_text_tag = 2131756227;
		/**
		 * million_zh is 2131756232 and ten_thousand_zh is 2131757220. Like every field here, each
		 * is only an id for a string entry. The number carries no magnitude, and the two values
		 * cannot be combined to get any amount.
		 */
		public static final int million_zh = 2131756232;
		public static final int mine_grow_grade = 2131756242;
		public static final int mine_vip_grade = 2131756252;
		public static final int minite_cn = 2131756253;
		public static final int minite_cn_read = 2131756254;
		public static final int minutes_ago = 2131756257;
		public static final int monday = 2131756261;
		public static final int month = 2131756263;
		public static final int month_vip_get_today_book_tomorrow = 2131756289;
		/**
		 * Here the rule btn_n = 2131756291 + n holds for n from 1 to 4. For example, monthly_btn_3
		 * = 2131756291 + 3 = 2131756294. The rule stops after the fourth field:
		 * monthly_vip_click_to_get jumps to 2131756301.
		 */
		public static final int monthly_btn_1 = 2131756292;
		public static final int monthly_btn_2 = 2131756293;
		public static final int monthly_btn_3 = 2131756294;
		public static final int monthly_btn_4 = 2131756295;
		public static final int monthly_vip_click_to_get = 2131756301;
		public static final int monthly_vip_click_to_read = 2131756302;
		public static final int monthly_vip_free_desc = 2131756313;
		public static final int monthly_vip_get_today_book_ticket = 2131756314;
		public static final int monthly_vip_get_today_book_ticket_fail = 2131756315;
		public static final int monthly_vip_get_today_book_ticket_success = 2131756316;
		public static final int monthly_vip_red_packet = 2131756338;
		public static final int months_ago = 2131756346;
		public static final int morning = 2131756353;
		public static final int music_downloading_hint = 2131756356;
		public static final int my_grade = 2131756364;
		public static final int near_progress_init_value = 2131756393;
		public static final int net_disconnect = 2131756398;
		public static final int net_disconnect_retry = 2131756399;
		public static final int net_disconnect_toast = 2131756400;
		public static final int net_err_busy = 2131756401;
		public static final int net_error = 2131756402;
		public static final int net_error_retrylater = 2131756403;
		public static final int net_error_tip = 2131756404;
		public static final int net_not_available = 2131756409;
		/**
		 * no (2131756426) and yes (2131757605) are far apart because they sort apart by name. Code
		 * that chooses between them by a boolean must name both fields; it cannot step from one to
		 * the other.
		 */
		public static final int no = 2131756426;
		public static final int note_no_date = 2131756448;
		public static final int obtain_newuser_benefit_error = 2131756459;
		public static final int ok = 2131756460;
		/**
		 * original_space jumps from ok at 2131756460 to 2131756537. Large gaps like this appear
		 * throughout, so the distance between two fields says nothing about how far apart they are
		 * in the list.
		 */
		public static final int original_space = 2131756537;
		public static final int page_sign_reward_ticket = 2131756541;
		public static final int page_while_loading = 2131756542;
		public static final int pay_edu_bookshelf_intro = 2131756550;
		public static final int pay_edu_dialog_buy_cancel = 2131756551;
		public static final int pay_edu_dialog_buy_failed = 2131756552;
		public static final int pay_edu_dialog_coupons_intro = 2131756553;
		public static final int pay_edu_dialog_coupons_num = 2131756554;
		public static final int pay_edu_dialog_intro1 = 2131756555;
		public static final int pay_edu_dialog_intro2 = 2131756556;
		public static final int pay_edu_dialog_intro3 = 2131756557;
		public static final int pay_edu_dialog_message = 2131756558;
		public static final int pay_edu_dialog_num_coupons = 2131756559;
		public static final int pay_edu_dialog_title = 2131756560;
		public static final int pay_edu_info_view_author = 2131756561;
		public static final int pay_edu_info_view_buy = 2131756562;
		public static final int pay_edu_info_view_ticket = 2131756563;
		public static final int pay_edu_readerpage_intro1 = 2131756564;
		public static final int pay_edu_readerpage_intro2 = 2131756565;
		public static final int pay_edu_readerpage_intro3 = 2131756566;
		public static final int pay_edu_readerpage_intro4 = 2131756567;
		public static final int pay_edu_readerpage_intro5 = 2131756568;
		public static final int pay_edu_signview_intro = 2131756569;
		public static final int pay_edu_signview_prompt = 2131756570;
		public static final int pay_edu_signview_prompt_failed = 2131756571;
		/**
		 * Three spellings, pay_month_guide_, pay_mouth_guide_ and pay_monuth_guide_, are distinct
		 * fields with distinct values. For example, pay_month_guide_login is 2131756572 while
		 * pay_mouth_guide_login is 2131756580. They are used exactly as spelled, and changing the
		 * spelling in a caller switches it to a different entry.
		 */
		public static final int pay_month_guide_login = 2131756572;
		public static final int pay_month_guide_no_login = 2131756573;
		public static final int pay_month_guide_open = 2131756574;
		public static final int pay_month_guide_opended = 2131756575;
		public static final int pay_month_guide_out_of_date = 2131756576;
		public static final int pay_month_guide_out_of_date_auto_deduction = 2131756577;
		public static final int pay_month_guide_tips = 2131756578;
		public static final int pay_monuth_guide_renewal_fee = 2131756579;
		public static final int pay_mouth_guide_login = 2131756580;
		public static final int pay_mouth_guide_no_login = 2131756581;
		public static final int pay_mouth_guide_open = 2131756582;
		public static final int pay_mouth_guide_opended = 2131756583;
		public static final int pay_mouth_guide_out_of_date = 2131756584;
		public static final int pay_mouth_guide_renewal_fee = 2131756585;
		public static final int pay_mouth_guide_tips = 2131756586;
		public static final int paypage_charge = 2131756592;
		public static final int paypage_pay_all = 2131756599;
		public static final int paypage_pay_chapter = 2131756602;
		public static final int paypage_pay_chapter_batchbuy = 2131756603;
		public static final int premium_content_time = 2131756696;
		public static final int premium_discovery_title = 2131756699;
		public static final int private_feature_tip = 2131756706;
		public static final int profile_login_status_failed = 2131756718;
		public static final int profile_my_collection = 2131756723;
		public static final int profile_title = 2131756731;
		public static final int publisher = 2131756744;
		public static final int qr_clause = 2131756754;
		public static final int qr_clause_prefix = 2131756755;
		public static final int qr_input_mobile_num = 2131756756;
		public static final int qr_next_step = 2131756757;
		public static final int rank_list = 2131756767;
		/**
		 * These two fields hold int ids, not URL text. The actual string has to be fetched by
		 * passing the id to whatever resource lookup the caller uses. No such lookup happens in
		 * this class.
		 */
		public static final int read_page_directionary_base_url = 2131756781;
		public static final int read_page_soso_base_url = 2131756782;
		public static final int reader_tip_nightmode = 2131756812;
		public static final int reader_tip_offline_download = 2131756813;
		public static final int reader_tip_vote = 2131756814;
		public static final int readpage_button_already_exchange = 2131756831;
		public static final int readpage_button_already_obtain = 2131756832;
		public static final int readpage_button_exchange = 2131756833;
		public static final int readpage_button_exchanging = 2131756834;
		public static final int readpage_button_free_obtain = 2131756835;
		public static final int readpage_button_obtain = 2131756836;
		public static final int readpage_button_obtaining = 2131756837;
		public static final int readpage_cur_exchange_book_bill = 2131756838;
		public static final int readpage_cur_exchange_readtime = 2131756839;
		public static final int readpage_new_user_book_bill = 2131756841;
		public static final int readpage_new_user_package = 2131756842;
		public static final int readpage_openmonth_intro = 2131756843;
		public static final int readpage_openmonth_title = 2131756844;
		public static final int readpage_openmonth_title_oppo = 2131756845;
		public static final int readpage_openpackage_intro = 2131756846;
		public static final int readtime_exchange_error = 2131756862;
		public static final int readtime_exchange_success = 2131756863;
		public static final int recharge_no_en = 2131756875;
		/**
		 * refresh_fail_label through refresh_tips_refreshing form a run of twenty consecutive
		 * values, 2131756897 to 2131756916. Inside this run an id equals 2131756897 plus the
		 * field's row offset from refresh_fail_label. The next field, renewals_month_vip, is
		 * 2131756921, so that offset does not reach past the run.
		 */
		public static final int refresh_fail_label = 2131756897;
		public static final int refresh_finish_label_footer = 2131756898;
		public static final int refresh_finish_label_header = 2131756899;
		public static final int refresh_last_refresh_time = 2131756900;
		public static final int refresh_network = 2131756901;
		public static final int refresh_no_data_label_footer = 2131756902;
		public static final int refresh_no_data_label_header = 2131756903;
		public static final int refresh_pull_down_label = 2131756904;
		public static final int refresh_pull_down_to_refresh = 2131756905;
		public static final int refresh_pull_up_label = 2131756906;
		public static final int refresh_refreshing = 2131756907;
		public static final int refresh_refreshing_label = 2131756908;
		public static final int refresh_release_label = 2131756909;
		public static final int refresh_release_to_refresh = 2131756910;
		public static final int refresh_release_to_two_level = 2131756911;
		public static final int refresh_success_label = 2131756912;
		public static final int refresh_tips_keep_drop_down = 2131756913;
		public static final int refresh_tips_loose_and_refresh = 2131756914;
		public static final int refresh_tips_refresh_success = 2131756915;
		public static final int refresh_tips_refreshing = 2131756916;
		public static final int renewals_month_vip = 2131756921;
		public static final int reply = 2131756922;
		public static final int reward_text = 2131756939;
		public static final int saturday = 2131756950;
		public static final int save_fail = 2131756967;
		public static final int save_picture_to_local = 2131756968;
		public static final int save_sucess = 2131756969;
		public static final int search_menu_title = 2131756993;
		public static final int search_result = 2131757002;
		public static final int search_tip_top = 2131757005;
		public static final int search_tip_top_free = 2131757006;
		public static final int search_tip_top_listen = 2131757007;
		public static final int search_tip_top_month = 2131757008;
		public static final int search_tool = 2131757009;
		public static final int search_tool_for_search = 2131757010;
		public static final int search_tool_more_title = 2131757011;
		public static final int search_tool_option_title = 2131757012;
		public static final int second_activity_behavior = 2131757013;
		public static final int segment_button = 2131757014;
		public static final int selected_book_city = 2131757021;
		public static final int selected_comments = 2131757024;
		public static final int setting_net = 2131757040;
		public static final int setting_network = 2131757041;
		public static final int shangwu = 2131757044;
		public static final int share_link_copy = 2131757046;
		public static final int share_to_friend_circle = 2131757049;
		public static final int share_to_qq = 2131757050;
		public static final int share_to_qzone = 2131757051;
		public static final int share_to_weixin = 2131757052;
		public static final int special_topic = 2131757125;
		public static final int status_bar_notification_info_overflow = 2131757140;
		/**
		 * The camel-case str names sort before the str_refresh_ names because uppercase letters
		 * come before underscore in ASCII. The values follow that order:
		 * strUpgradeDialogVersionLabel is 2131757167 and str_refresh_failed_retry is 2131757168.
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
		public static final int str_refresh_failed_retry = 2131757168;
		public static final int str_refresh_lasttime = 2131757169;
		public static final int str_refresh_loadding = 2131757170;
		public static final int str_refresh_pull = 2131757171;
		public static final int str_refresh_release = 2131757172;
		public static final int str_refresh_success = 2131757173;
		public static final int summary_collapsed_preference_list = 2131757188;
		public static final int sunday = 2131757189;
		/**
		 * support_abc_searchview_description_clear (2131757191) is a different entry from
		 * abc_searchview_description_clear (2131755041). The same holds for the other support_abc_
		 * fields and their abc_ counterparts, so the two sets cannot be swapped.
		 */
		public static final int support_abc_searchview_description_clear = 2131757191;
		public static final int support_abc_searchview_description_search = 2131757192;
		public static final int support_abc_searchview_description_submit = 2131757193;
		public static final int support_abc_searchview_description_voice = 2131757194;
		public static final int support_abc_toolbar_collapse_description = 2131757195;
		public static final int tag_adv_pay = 2131757212;
		/**
		 * The five talkback_ fields run from 2131757213 to 2131757217. They differ from the share_
		 * fields above (2131757046 to 2131757052), even where both name the same target, such as
		 * talkback_qq and share_to_qq.
		 */
		public static final int talkback_copylink = 2131757213;
		public static final int talkback_friend_circle = 2131757214;
		public static final int talkback_qq = 2131757215;
		public static final int talkback_qzone = 2131757216;
		public static final int talkback_wx_friend = 2131757217;
		public static final int ten_thousand_zh = 2131757220;
		public static final int test_blue_btn = 2131757237;
		public static final int text_menu_cloud = 2131757240;
		public static final int theme1_loading_dialog_text_view = 2131757250;
		public static final int theme1_lunar_leap_string = 2131757251;
		public static final int theme1_touchsearch_dot = 2131757252;
		public static final int thursday = 2131757257;
		public static final int tip = 2131757261;
		public static final int tip_audio_and_read_tip = 2131757262;
		public static final int tip_bookshelf_history = 2131757263;
		public static final int tip_bookshelf_manage = 2131757264;
		public static final int tip_bookshelf_sign = 2131757265;
		public static final int tip_first_chapter_show = 2131757266;
		public static final int tips_of_ok = 2131757267;
		public static final int title_activity_button = 2131757268;
		public static final int title_movie_book_stack = 2131757269;
		public static final int title_recommend_page = 2131757270;
		public static final int today = 2131757277;
		public static final int today_selection = 2131757279;
		public static final int topic_detail = 2131757284;
		public static final int troopassit_guide_aio_tip = 2131757304;
		public static final int troopassit_guide_aio_topbar_btn = 2131757305;
		public static final int tuesday = 2131757350;
		public static final int unselected = 2131757415;
		public static final int update_tip = 2131757422;
		public static final int upload_success = 2131757450;
		public static final int utility_minutes_ago = 2131757471;
		public static final int utility_seconds_ago = 2131757472;
		public static final int v7_preference_off = 2131757473;
		public static final int v7_preference_on = 2131757474;
		public static final int view_holder_key = 2131757481;
		public static final int vote_all_tickets = 2131757488;
		public static final int vote_choose_fans_billboard = 2131757490;
		public static final int vote_choose_one_ticket = 2131757491;
		public static final int vote_comment_commit = 2131757492;
		public static final int vote_comment_good = 2131757493;
		public static final int vote_comment_input_limit_input = 2131757494;
		public static final int vote_comment_input_limit_max = 2131757495;
		public static final int vote_comment_input_limit_min = 2131757496;
		public static final int vote_comment_reward_success = 2131757497;
		public static final int vote_dialog_recommend_ticket_count_title = 2131757500;
		public static final int vote_dialog_recommend_ticket_rank_title = 2131757501;
		public static final int vote_dialog_reward_ticket_count_title = 2131757502;
		public static final int vote_dialog_reward_ticket_rank_title = 2131757503;
		public static final int vote_error = 2131757504;
		public static final int vote_failed = 2131757505;
		public static final int vote_five_tickets = 2131757506;
		public static final int vote_illegal_uid = 2131757507;
		public static final int vote_month_ticket = 2131757510;
		public static final int vote_month_ticket_layout = 2131757511;
		public static final int vote_no_en = 2131757512;
		public static final int vote_one_ticket = 2131757513;
		public static final int vote_recommend_ticket = 2131757514;
		public static final int vote_recommend_ticket_layout = 2131757515;
		public static final int vote_reward_ticket_no_en = 2131757517;
		public static final int vote_reward_ticket_not_enugh = 2131757518;
		public static final int vote_success = 2131757519;
		public static final int vote_success_give_monthticket = 2131757520;
		public static final int vote_three_tickets = 2131757521;
		public static final int vote_ticket_not_enough = 2131757522;
		public static final int vote_ticket_not_enough_failed = 2131757523;
		public static final int vote_two_tickets = 2131757524;
		public static final int votemonth_get = 2131757525;
		public static final int votemonth_leftticket = 2131757526;
		public static final int votemonth_leftticket2 = 2131757527;
		public static final int votemonth_vote_exceed = 2131757528;
		public static final int voterecommend_get = 2131757529;
		public static final int voterecommend_leftticket = 2131757530;
		public static final int voterecommend_leftticket2 = 2131757531;
		/**
		 * The amounts in these names sort as text, not as numbers. The character after "100" is
		 * '0' in votereward_10000_coins and '_' in votereward_100_coins, and '0' is lower in
		 * ASCII. So the order is 10000, 100, 1888, 588, with values 2131757532 to 2131757535. Like
		 * other numbers in field names, these amounts do not appear in the values.
		 */
		public static final int votereward_10000_coins = 2131757532;
		public static final int votereward_100_coins = 2131757533;
		public static final int votereward_1888_coins = 2131757534;
		public static final int votereward_588_coins = 2131757535;
		public static final int votereward_balance = 2131757536;
		public static final int votereward_coins_not_enough = 2131757537;
		public static final int votereward_commit_success = 2131757538;
		public static final int votereward_content_limit = 2131757539;
		public static final int votereward_content_not_enough = 2131757540;
		public static final int votereward_one_monthticket = 2131757541;
		public static final int votereward_reward_failed = 2131757542;
		/**
		 * voteveiw_recommend is spelled this way and sorts before every voteview_ field because
		 * 'e' is lower than 'i'. Its value, 2131757543, sits directly before voteview_beg_month at
		 * 2131757544. Between voteview_beg_reward (2131757546) and voteview_month (2131757548),
		 * 2131757547 is skipped.
		 */
		public static final int voteveiw_recommend = 2131757543;
		public static final int voteview_beg_month = 2131757544;
		public static final int voteview_beg_recommend = 2131757545;
		public static final int voteview_beg_reward = 2131757546;
		public static final int voteview_month = 2131757548;
		public static final int voteview_month_count = 2131757549;
		public static final int voteview_recommend_count = 2131757550;
		public static final int voteview_reward = 2131757551;
		public static final int voteview_reward_count = 2131757552;
		public static final int webpage_audioinfo_playeronline_free = 2131757556;
		public static final int webpage_audioinfo_playeronline_noPay = 2131757557;
		public static final int wednesday = 2131757569;
		public static final int wf_qq_reader_1252317822 = 2131757579;
		public static final int wfreader_3g = 2131757580;
		/**
		 * xlistview_footer_hint_errordata through xlistview_header_last_time are eight consecutive
		 * values, 2131757596 to 2131757603. Footer entries come before header entries only because
		 * of text order.
		 */
		public static final int xlistview_footer_hint_errordata = 2131757596;
		public static final int xlistview_footer_hint_nonedata = 2131757597;
		public static final int xlistview_footer_hint_normal = 2131757598;
		public static final int xlistview_footer_hint_ready = 2131757599;
		public static final int xlistview_header_hint_loading = 2131757600;
		public static final int xlistview_header_hint_normal = 2131757601;
		public static final int xlistview_header_hint_ready = 2131757602;
		public static final int xlistview_header_last_time = 2131757603;
		public static final int years_ago = 2131757604;
		public static final int yes = 2131757605;
		/**
		 * yesterday is the largest value, 2131757606, and abc_action_bar_home_description the
		 * smallest, 2131755010. That is a span of 2596 for 516 fields, so the numbering is sparse.
		 * All values are positive and well under the int maximum of 2147483647, so no arithmetic
		 * on them here can overflow.
		 */
		public static final int yesterday = 2131757606;
	
	}
}
