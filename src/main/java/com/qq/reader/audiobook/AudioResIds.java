/*
 * Collects Android resource ids for the audiobook code as int constants, grouped into nested
 * classes that are mostly named after the resource kind: view ids, layouts, strings, colors,
 * animations, dimensions, drawables and a menu. Each constant is set from the R field of the same
 * name, so AudioResIds.layout.x and R.layout.x give the same number. Callers such as
 * ChapterListAdapter and ReaderBaseListProviderActivity read these holders instead of R. The
 * holder has no state beyond these static final fields and needs no setup call. Several names
 * appear in more than one nested class, and those copies always hold equal values because they
 * read the same R field.
 */
package com.qq.reader.audiobook;

import com.oppo.book.R;

/**
 * The resource ids that the audiobook cards and views name through this holder, as the generated R
 * gives them.
 */
public final class AudioResIds {

    /**
     * View ids that ReaderBaseListProviderActivity.initViews looks up for its pull-to-refresh
     * page. refresh_layout and refresh_target_view are the list, loading_view and data_error_view
     * are the two state views, and detail_empty_button is the retry control inside the error view.
     * A page layout must hold refresh_target_view, because initViews sets a layout manager on it
     * without a null check. The loading view, error view and retry button may be absent: initViews
     * checks each for null, and it puts the click listener on the error view itself when the
     * button is missing.
     */
    public static final class Id {
        /**
         * Same value as id.base_list_header, since both fields copy one R id.
         */
        public static final int base_list_header = R.id.base_list_header;
        public static final int group_more = R.id.group_more;
        public static final int tv_subtitle_title = R.id.tv_subtitle_title;
        public static final int data_error_view = R.id.data_error_view;
        public static final int detail_empty_button = R.id.detail_empty_button;
        /**
         * Equal to id.loading_view; the list page reads it through this holder.
         */
        public static final int loading_view = R.id.loading_view;
        public static final int refresh_layout = R.id.refresh_layout;
        /**
         * The RecyclerView that receives the LinearLayoutManager and the AudioBookStoreAdapter in
         * initViews.
         */
        public static final int refresh_target_view = R.id.refresh_target_view;
    }

    /**
     * The view ids that the audiobook views look up. Unlike Id, this holder also carries the row
     * ids that ChapterListAdapter.getView finds in each row. It differs from Id only by the case
     * of its name. The four names that both holders carry (base_list_header, group_more,
     * tv_subtitle_title, loading_view) hold equal values.
     */
    public static final class id {
        /**
         * The chapter title in a ChapterListAdapter row. setSelected(true) marks the chapter whose
         * id minus one equals the playing position, and only while showPlaying or showMarker is
         * on; for example, chapter id 5 is marked when playingPosition is 4.
         */
        public static final int audio_chapter_item_name = R.id.audio_chapter_item_name;
        /**
         * The status text in a ChapterListAdapter row, chosen in this order. The marked row shows
         * the playing or last-played text. A free chapter shows the free text. A chapter that is
         * bought, or one in an all-bought book, shows an empty text. Any other chapter shows its
         * price cast to int, or an empty text when the price is not above zero.
         */
        public static final int audio_chapter_item_state = R.id.audio_chapter_item_state;
        public static final int audio_home_gift_cancel = R.id.audio_home_gift_cancel;
        /**
         * Equal to Id.base_list_header; either holder gives the same view.
         */
        public static final int base_list_header = R.id.base_list_header;
        public static final int bt_get = R.id.bt_get;
        public static final int group_more = R.id.group_more;
        public static final int iv_icon = R.id.iv_icon;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_count = R.id.tv_count;
        public static final int tv_subtitle_desc = R.id.tv_subtitle_desc;
        public static final int tv_subtitle_more = R.id.tv_subtitle_more;
        public static final int tv_subtitle_title = R.id.tv_subtitle_title;
        public static final int view_holder_key = R.id.view_holder_key;
        public static final int weal_gift_package = R.id.weal_gift_package;
        public static final int weal_gift_package_btn = R.id.weal_gift_package_btn;
        public static final int weal_gift_package_btn_get = R.id.weal_gift_package_btn_get;
        public static final int weal_gift_package_ticket = R.id.weal_gift_package_ticket;
        public static final int action_share = R.id.action_share;
        public static final int audio_detail_chapter_refreshview = R.id.audio_detail_chapter_refreshview;
        public static final int audio_detail_chapter_titler = R.id.audio_detail_chapter_titler;
        public static final int audio_detail_chaptercard_select = R.id.audio_detail_chaptercard_select;
        public static final int audio_detail_chaptercard_sort = R.id.audio_detail_chaptercard_sort;
        public static final int audio_detail_chaptercard_total = R.id.audio_detail_chaptercard_total;
        public static final int audio_detail_frame_mask = R.id.audio_detail_frame_mask;
        public static final int audio_detail_select_grid_layout = R.id.audio_detail_select_grid_layout;
        public static final int audio_home_footer_btn = R.id.audio_home_footer_btn;
        public static final int book_create_time = R.id.book_create_time;
        public static final int book_horizontal = R.id.book_horizontal;
        public static final int bookdetail_top_wrapper = R.id.bookdetail_top_wrapper;
        public static final int bookinfo = R.id.bookinfo;
        public static final int bookinfo_action = R.id.bookinfo_action;
        public static final int bookinfo_cover = R.id.bookinfo_cover;
        public static final int bookinfo_name = R.id.bookinfo_name;
        public static final int bookinfo_price = R.id.bookinfo_price;
        public static final int bookinfo_status = R.id.bookinfo_status;
        public static final int bookinfo_words_layout = R.id.bookinfo_words_layout;
        public static final int chapter_loading = R.id.chapter_loading;
        public static final int colcard3_audioinfo = R.id.colcard3_audioinfo;
        public static final int colcard3_bookinfo_intro = R.id.colcard3_bookinfo_intro;
        public static final int colcard3_bookinfo_intro_arrow_down = R.id.colcard3_bookinfo_intro_arrow_down;
        public static final int common_tab_tabs = R.id.common_tab_tabs;
        public static final int common_tab_viewpager = R.id.common_tab_viewpager;
        public static final int cover_book1 = R.id.cover_book1;
        public static final int cover_book2 = R.id.cover_book2;
        public static final int cover_book3 = R.id.cover_book3;
        public static final int detail_bottom_btns = R.id.detail_bottom_btns;
        public static final int detail_bottom_notify_on_board = R.id.detail_bottom_notify_on_board;
        public static final int divider = R.id.divider;
        public static final int divider_top = R.id.divider_top;
        public static final int first_chapter = R.id.first_chapter;
        public static final int group_rank_name = R.id.group_rank_name;
        public static final int group_rank_position = R.id.group_rank_position;
        public static final int img_audio_book_cover = R.id.img_audio_book_cover;
        public static final int img_close = R.id.img_close;
        public static final int img_loading = R.id.img_loading;
        public static final int img_play_progress = R.id.img_play_progress;
        public static final int img_play_status = R.id.img_play_status;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_lantern = R.id.iv_lantern;
        public static final int iv_rank = R.id.iv_rank;
        public static final int lantern_1 = R.id.lantern_1;
        public static final int lantern_2 = R.id.lantern_2;
        public static final int lantern_3 = R.id.lantern_3;
        public static final int lantern_4 = R.id.lantern_4;
        public static final int lantern_5 = R.id.lantern_5;
        public static final int limit_price = R.id.limit_price;
        public static final int ll_group_rank = R.id.ll_group_rank;
        public static final int ll_publish_sec = R.id.ll_publish_sec;
        /**
         * The same id that ReaderBaseListProviderActivity reads through Id.loading_view.
         */
        public static final int loading_view = R.id.loading_view;
        public static final int online_chapter_empyt_layout = R.id.online_chapter_empyt_layout;
        public static final int padding = R.id.padding;
        public static final int play_float_view = R.id.play_float_view;
        public static final int player_clock_item_check = R.id.player_clock_item_check;
        public static final int player_clock_item_leave_text = R.id.player_clock_item_leave_text;
        public static final int player_clock_item_time_text = R.id.player_clock_item_time_text;
        public static final int player_more_switch = R.id.player_more_switch;
        public static final int rl_book_intro = R.id.rl_book_intro;
        public static final int root_view = R.id.root_view;
        public static final int sv_item_container = R.id.sv_item_container;
        public static final int tab_text = R.id.tab_text;
        public static final int titler = R.id.titler;
        public static final int titler_margin = R.id.titler_margin;
        public static final int tv_audio_type = R.id.tv_audio_type;
        public static final int tv_author = R.id.tv_author;
        public static final int tv_author_name = R.id.tv_author_name;
        public static final int tv_book_intro_for_whom = R.id.tv_book_intro_for_whom;
        public static final int tv_book_intro_for_whom_title = R.id.tv_book_intro_for_whom_title;
        public static final int tv_book_intro_speaker = R.id.tv_book_intro_speaker;
        public static final int tv_book_intro_speaker_title = R.id.tv_book_intro_speaker_title;
        public static final int tv_book_intro_you_get = R.id.tv_book_intro_you_get;
        public static final int tv_book_intro_you_get_title = R.id.tv_book_intro_you_get_title;
        public static final int tv_chapter_select = R.id.tv_chapter_select;
        public static final int tv_copyright_publish = R.id.tv_copyright_publish;
        public static final int tv_cover_tag = R.id.tv_cover_tag;
        public static final int tv_detail_bottom_btns_add2shelf = R.id.tv_detail_bottom_btns_add2shelf;
        public static final int tv_detail_bottom_btns_download = R.id.tv_detail_bottom_btns_download;
        public static final int tv_detail_bottom_btns_play = R.id.tv_detail_bottom_btns_play;
        public static final int tv_lantern = R.id.tv_lantern;
        public static final int tv_pay = R.id.tv_pay;
        public static final int tv_tag1 = R.id.tv_tag1;
        public static final int tv_tag2 = R.id.tv_tag2;
        public static final int tv_text1 = R.id.tv_text1;
        public static final int tv_text2 = R.id.tv_text2;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_vip = R.id.tv_vip;
    }

    /**
     * Layout resources for inflation. ChapterListAdapter inflates audio_detail_chapter_item for
     * each row it cannot recycle, passing the parent with attachToRoot false so that the ListView
     * attaches the row itself.
     */
    public static final class layout {
        public static final int audio_detail_column_list = R.layout.audio_detail_column_list;
        /**
         * This row layout must contain id.audio_chapter_item_name and id.audio_chapter_item_state,
         * because getView calls setText on both without a null check.
         */
        public static final int audio_detail_chapter_item = R.layout.audio_detail_chapter_item;
        public static final int audio_home_card_weal = R.layout.audio_home_card_weal;
        public static final int audio_home_gift_dialog = R.layout.audio_home_gift_dialog;
        public static final int audio_chapter_select_item = R.layout.audio_chapter_select_item;
        public static final int audio_detail_chapter_list_footer = R.layout.audio_detail_chapter_list_footer;
        public static final int audio_home_card_banner = R.layout.audio_home_card_banner;
        public static final int audio_home_card_mh3 = R.layout.audio_home_card_mh3;
        public static final int audio_home_card_mv3 = R.layout.audio_home_card_mv3;
        public static final int audio_home_card_style10 = R.layout.audio_home_card_style10;
        public static final int audio_home_column_list = R.layout.audio_home_column_list;
        public static final int audio_home_footer = R.layout.audio_home_footer;
        public static final int base_lantern_style = R.layout.base_lantern_style;
        public static final int dialog_player_clock_item = R.layout.dialog_player_clock_item;
        public static final int dialog_player_more = R.layout.dialog_player_more;
        public static final int layout_float_play_controller = R.layout.layout_float_play_controller;
        public static final int localbookstore_audio_detail_firstchapter_list = R.layout.localbookstore_audio_detail_firstchapter_list;
        public static final int localbookstore_audio_detail_layout = R.layout.localbookstore_audio_detail_layout;
        public static final int localbookstore_audio_detail_popupview = R.layout.localbookstore_audio_detail_popupview;
        public static final int localstore_card_audio_col_3 = R.layout.localstore_card_audio_col_3;
        public static final int localstore_card_audio_detail_copyright = R.layout.localstore_card_audio_detail_copyright;
        public static final int localstore_card_audio_intro_content = R.layout.localstore_card_audio_intro_content;
        public static final int localstore_card_audioinfo_fordetail = R.layout.localstore_card_audioinfo_fordetail;
        public static final int localstore_card_rich_audioinfo_fordetail = R.layout.localstore_card_rich_audioinfo_fordetail;
        public static final int profileaccount_tab_item = R.layout.profileaccount_tab_item;
    }

    /**
     * String resource ids for getString. For the marked row, ChapterListAdapter uses
     * audio_chapter_playing while listening is true and audio_chapter_last_played otherwise. For a
     * free chapter that is not the marked row, it uses audio_home_book_free.
     */
    public static final class string {
        public static final int audio_chapter_playing = R.string.audio_chapter_playing;
        public static final int audio_chapter_last_played = R.string.audio_chapter_last_played;
        public static final int audio_home_gift_content = R.string.audio_home_gift_content;
        public static final int audio_home_gift_count = R.string.audio_home_gift_count;
        public static final int audio_home_gift_get_already = R.string.audio_home_gift_get_already;
        public static final int audio_home_gift_get_fail = R.string.audio_home_gift_get_fail;
        public static final int audio_home_gift_ticket = R.string.audio_home_gift_ticket;
        public static final int audio_home_net_erro = R.string.audio_home_net_erro;
        public static final int audio_home_today_listen_time = R.string.audio_home_today_listen_time;
        public static final int alarm_disk_not_available = R.string.alarm_disk_not_available;
        public static final int alert_dialog_cancel = R.string.alert_dialog_cancel;
        public static final int alert_dialog_ok = R.string.alert_dialog_ok;
        public static final int alert_one_key_buy_success = R.string.alert_one_key_buy_success;
        public static final int audio_home_book_free = R.string.audio_home_book_free;
        public static final int audio_home_part = R.string.audio_home_part;
        public static final int audio_home_tag1 = R.string.audio_home_tag1;
        public static final int audio_home_today_listen_time_get_failed = R.string.audio_home_today_listen_time_get_failed;
        public static final int audio_home_today_listen_time_no_data = R.string.audio_home_today_listen_time_no_data;
        public static final int audio_play_first_chapter = R.string.audio_play_first_chapter;
        public static final int audio_play_last_chapter = R.string.audio_play_last_chapter;
        public static final int audio_player_dialog_more_title = R.string.audio_player_dialog_more_title;
        public static final int audio_player_net_switch_note = R.string.audio_player_net_switch_note;
        public static final int audio_player_progress_time_default = R.string.audio_player_progress_time_default;
        public static final int audio_player_speed_title = R.string.audio_player_speed_title;
        public static final int audio_publish_copyright_info = R.string.audio_publish_copyright_info;
        public static final int base_net_error = R.string.base_net_error;
        public static final int bookinfo_add2bookshelf_already = R.string.bookinfo_add2bookshelf_already;
        public static final int bookinfo_add2bookshelf_ok = R.string.bookinfo_add2bookshelf_ok;
        public static final int cancel = R.string.cancel;
        public static final int classify_back_title = R.string.classify_back_title;
        public static final int detail_page_audio_intro_title = R.string.detail_page_audio_intro_title;
        public static final int dialog_shortcut_title = R.string.dialog_shortcut_title;
        public static final int directory = R.string.directory;
        public static final int find_same_book = R.string.find_same_book;
        public static final int history_dialog_tip = R.string.history_dialog_tip;
        public static final int net_error_wait_retry = R.string.net_error_wait_retry;
        public static final int ok = R.string.ok;
        public static final int player_dialog_time_no = R.string.player_dialog_time_no;
        public static final int player_dialog_time_title = R.string.player_dialog_time_title;
        public static final int player_dialog_time_unit = R.string.player_dialog_time_unit;
        public static final int profile_monthly_payment_failed = R.string.profile_monthly_payment_failed;
        public static final int total_n_chapters = R.string.total_n_chapters;
        public static final int webpage_audioinfo_playeronline_free = R.string.webpage_audioinfo_playeronline_free;
        public static final int webpage_audioinfo_playeronline_noPay = R.string.webpage_audioinfo_playeronline_noPay;
        public static final int webpage_audioinfo_playeronline_pay = R.string.webpage_audioinfo_playeronline_pay;
        public static final int webpage_audioinfo_playeronline_play = R.string.webpage_audioinfo_playeronline_play;
        public static final int webpage_bookinfo_download_free = R.string.webpage_bookinfo_download_free;
        public static final int webpage_bookinfo_download_ok = R.string.webpage_bookinfo_download_ok;
    }

    /**
     * Holds four color resource ids (R.color), not view ids. Its new_oppo_color_c103 equals
     * color.new_oppo_color_c103.
     */
    public static final class AudioPlayView {
        public static final int detail_bottom_add_shelf = R.color.detail_bottom_add_shelf;
        public static final int new_oppo_color_c103 = R.color.new_oppo_color_c103;
        public static final int oppo_color_c105 = R.color.oppo_color_c105;
        public static final int translucent = R.color.translucent;
    }

    /**
     * Differs from layout only by case. It holds a single layout id, common_recycle_layout, which
     * layout does not carry.
     */
    public static final class Layout {
        public static final int common_recycle_layout = R.layout.common_recycle_layout;
    }

    public static final class anim {
        public static final int rotaterepeate = R.anim.rotaterepeate;
        public static final int slide_in_right = R.anim.slide_in_right;
        public static final int slide_out_left = R.anim.slide_out_left;
    }

    /**
     * Color resource ids. These are ids to resolve through a color lookup such as
     * ContextCompat.getColor, not ARGB values to pass straight to a color setter.
     */
    public static final class color {
        public static final int audio_play_circle_bg = R.color.audio_play_circle_bg;
        public static final int color_C105 = R.color.color_C105;
        public static final int color_C106 = R.color.color_C106;
        public static final int common_highlight = R.color.common_highlight;
        /**
         * Same value as AudioPlayView.new_oppo_color_c103.
         */
        public static final int new_oppo_color_c103 = R.color.new_oppo_color_c103;
        public static final int new_oppo_color_c107 = R.color.new_oppo_color_c107;
        public static final int new_oppo_color_c301 = R.color.new_oppo_color_c301;
    }

    /**
     * A dimension resource id; resolve it (for example with getDimensionPixelSize) to get pixels,
     * since the int itself is only an id.
     */
    public static final class dimen {
        public static final int audio_detail_listview_margin_bottom = R.dimen.audio_detail_listview_margin_bottom;
    }

    /**
     * Drawable resource ids. They go to resource-taking setters such as setImageResource or
     * setBackgroundResource, not to methods that expect a Drawable object.
     */
    public static final class drawable {
        public static final int audio_online_chapter_list_item_bg = R.drawable.audio_online_chapter_list_item_bg;
        public static final int bg_audio_base_card_bottom_tag = R.drawable.bg_audio_base_card_bottom_tag;
        public static final int alert_dialog_icon = R.drawable.alert_dialog_icon;
        public static final int audio_chapter_sort_down = R.drawable.audio_chapter_sort_down;
        public static final int audio_chapter_sort_up = R.drawable.audio_chapter_sort_up;
        public static final int book_default_cover = R.drawable.book_default_cover;
        public static final int detail_titlebar_icon_back = R.drawable.detail_titlebar_icon_back;
        public static final int detail_titlebar_icon_back_scroll = R.drawable.detail_titlebar_icon_back_scroll;
        public static final int detail_titlebar_icon_share = R.drawable.detail_titlebar_icon_share;
        public static final int detail_titlebar_icon_share_scroll = R.drawable.detail_titlebar_icon_share_scroll;
        public static final int event_button_bg_selector = R.drawable.event_button_bg_selector;
        public static final int ic_pause = R.drawable.ic_pause;
        public static final int ic_play = R.drawable.ic_play;
        public static final int pic_loading = R.drawable.pic_loading;
        public static final int titler_bg = R.drawable.titler_bg;
    }

    /**
     * One menu resource id, to be inflated with a MenuInflater.
     */
    public static final class menu {
        public static final int bookdetail_options_actions = R.menu.bookdetail_options_actions;
    }
}
