package com.qq.reader.bookhandle;

import com.oppo.book.R;

/**
 * The resource ids that bookhandle and its neighbours name through this holder.
 */
public class AppResources {

    public static final class StringIds {
        public static final int common_month = R.string.common_month;
        public static final int common_day = R.string.common_day;
        public static final int day_cn = R.string.day_cn;
        public static final int hours_cn = R.string.hours_cn;
        public static final int minite_cn = R.string.minite_cn;
        public static final int word = R.string.word;
        public static final int ten_thousand_word = R.string.ten_thousand_word;
        public static final int ten_thousand_zh = R.string.ten_thousand_zh;
        public static final int million_zh = R.string.million_zh;
        public static final int lack_bookinfo_unable_read = R.string.lack_bookinfo_unable_read;
        public static final int unrecognized_file_format = R.string.unrecognized_file_format;
        public static final int alert_dialog_cloud_note_content = R.string.alert_dialog_cloud_note_content;
        public static final int alert_dialog_cloud_note_local = R.string.alert_dialog_cloud_note_local;
        public static final int alert_dialog_cloud_note_cloud = R.string.alert_dialog_cloud_note_cloud;
        public static final int episode_n = R.string.episode_n;
    }

    public static final class color {
        public static final int new_oppo_color_c101 = R.color.new_oppo_color_c101;
        public static final int new_oppo_color_c112 = R.color.new_oppo_color_c112;
        public static final int pay_edu_reward_text_color = R.color.pay_edu_reward_text_color;
    }

    public static final class drawable {
        public static final int checkin_btn_normal_selector = R.drawable.checkin_btn_normal_selector;
    }

    public static final class id {
        public static final int add_layout = R.id.add_layout;
        public static final int iv_cover = R.id.iv_cover;
        public static final int tv_rabate = R.id.tv_rabate;
        public static final int tv_title = R.id.tv_title;
    }

    public static final class string {
        public static final int add = R.string.add;
        public static final int free_for_vip_until = R.string.free_for_vip_until;
    }
}
