/*
 * Reads and writes ad logic state as static key-value pairs in one preferences file named
 * AD_LOGIC_SETTING, with each setter and getter sharing a key string. Integer and long getters
 * default to -1 when nothing was stored. Boolean getters default to false except isShowAllAdv,
 * which defaults to true, and the menu last-show day defaults to an empty string. The storage
 * itself is done by the inherited SharedPreferencesHelper methods.
 */
package com.ixlefen.adsdk.settings;

import com.qq.reader.core.utils.SharedPreferencesHelper;

public class AdSettings extends SharedPreferencesHelper {
    public static void setPageLocation(int location){
        // Each setter and its getter must use the identical key. Renaming it in only one place
        // makes the getter return its default and leaves the old value stored.
        putInt("AD_LOGIC_SETTING", "ad_config_data_page_location", location);
    }

    public static int getPageLocation(){
        // The -1 default lets callers tell a never-saved location apart from a saved 0.
        return getInt("AD_LOGIC_SETTING", "ad_config_data_page_location", -1);
    }

    public static void setParagraphLocation(int location){
        putInt("AD_LOGIC_SETTING", "ad_config_data_paragraph_location", location);
    }

    public static int getParagraphLocation(){
        return getInt("AD_LOGIC_SETTING", "ad_config_data_paragraph_location", -1);
    }

    public static void setPayInfoViewChapterNum(int num){
        putInt("AD_LOGIC_SETTING", "ad_config_data_pay_info_view_chapter_num", num);
    }

    public static int getPayInfoViewChapterNum(){
        return getInt("AD_LOGIC_SETTING", "ad_config_data_pay_info_view_chapter_num", -1);
    }

    public static void setCurIsAdBook(boolean isAdBook){
        putBoolean("AD_LOGIC_SETTING", "ad_config_data_cur_is_ad_book", isAdBook);
    }

    public static boolean isCurIsAdBook(){
        return getBoolean("AD_LOGIC_SETTING", "ad_config_data_cur_is_ad_book", false);
    }

    public static void setCurBookMaxFreeChapters(int maxFreeChapter){
        putInt("AD_LOGIC_SETTING", "ad_config_data_cur_book_max_free_chapters", maxFreeChapter);
    }

    public static int getCurBookMaxFreeChapters(){
        return getInt("AD_LOGIC_SETTING", "ad_config_data_cur_book_max_free_chapters", -1);
    }

    public static void setInsertPageSpan(int span){
        putInt("AD_LOGIC_SETTING", "ad_config_data_insert_page_span", span);
    }

    public static int getInsertPageSpan(){
        return getInt("AD_LOGIC_SETTING", "ad_config_data_insert_page_span", -1);
    }

    public static void setReadBottomAd(boolean isReadBottomAd) {
        putBoolean("AD_LOGIC_SETTING", "read_bottom_ad", isReadBottomAd);
    }

    public static boolean isReadBottomAd() {
        return getBoolean("AD_LOGIC_SETTING", "read_bottom_ad", false);
    }


    public static String getMenuLocalLastShowDay() {
        return getString("AD_LOGIC_SETTING", "ad_config_data_menu_local_last_show_day", "");
    }

    public static void setMenuLocalLastShowDay(String value) {
        putString("AD_LOGIC_SETTING", "ad_config_data_menu_local_last_show_day", value);
    }

    public static void setShowAllAdv(boolean showAdKind) {
        putBoolean("AD_LOGIC_SETTING", "ad_config_show_all_adv", showAdKind);
    }

    public static boolean isShowAllAdv() {
        // This is the only flag here that defaults to true, so it reads true until false is
        // stored.
        return getBoolean("AD_LOGIC_SETTING", "ad_config_show_all_adv", true);
    }

    public static long getDisableAdTime() {
        // The disable time and the disable up time live under separate keys and are set
        // independently. Both read -1 before any write.
        return getLong("AD_LOGIC_SETTING", "ad_config_disable_ad_time", -1);
    }

    public static void setDisableAdTime(long time) {
        putLong("AD_LOGIC_SETTING", "ad_config_disable_ad_time", time);
    }

    public static long getDisableAdUpTime() {
        return getLong("AD_LOGIC_SETTING", "ad_config_disable_ad_up_time", -1);
    }

    public static void setDisableAdUpTime(long time) {
        putLong("AD_LOGIC_SETTING", "ad_config_disable_ad_up_time", time);
    }

    public static void setReadRewardAd(boolean isReadTopAdv) {
        // The flag arrives as isReadTopAdv but is stored under read_reward_ad, which
        // isReadRewardAd reads back.
        putBoolean("AD_LOGIC_SETTING", "read_reward_ad", isReadTopAdv);
    }

    public static boolean isReadRewardAd() {
        return getBoolean("AD_LOGIC_SETTING", "read_reward_ad", false);
    }

}
