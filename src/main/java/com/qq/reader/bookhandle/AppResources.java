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
}
