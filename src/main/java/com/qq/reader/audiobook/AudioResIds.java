package com.qq.reader.audiobook;

import com.oppo.book.R;

/**
 * The resource ids that the audiobook cards and views name through this holder, as the generated R
 * gives them.
 */
public final class AudioResIds {

    public static final class Id {
        public static final int base_list_header = R.id.base_list_header;
        public static final int group_more = R.id.group_more;
        public static final int tv_subtitle_title = R.id.tv_subtitle_title;
    }

    public static final class id {
        public static final int audio_home_gift_cancel = R.id.audio_home_gift_cancel;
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
    }

    public static final class layout {
        public static final int audio_home_card_weal = R.layout.audio_home_card_weal;
        public static final int audio_home_gift_dialog = R.layout.audio_home_gift_dialog;
    }

    public static final class string {
        public static final int audio_home_gift_content = R.string.audio_home_gift_content;
        public static final int audio_home_gift_count = R.string.audio_home_gift_count;
        public static final int audio_home_gift_get_already = R.string.audio_home_gift_get_already;
        public static final int audio_home_gift_get_fail = R.string.audio_home_gift_get_fail;
        public static final int audio_home_gift_ticket = R.string.audio_home_gift_ticket;
        public static final int audio_home_net_erro = R.string.audio_home_net_erro;
        public static final int audio_home_today_listen_time = R.string.audio_home_today_listen_time;
    }

}
