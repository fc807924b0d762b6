/*
 * Builds the option groups for a book or audio filter panel and derives the header labels from
 * them. Each option is a ClassifyData holding an int code, a label and a selected flag, and only
 * the first option in a group is created selected. Most labels are read from string resources
 * pinned to Locale.CHINA, so they do not follow the device language. populateFilterLists picks
 * which builders run, and in what order, from the caller's source string, writing into the
 * caller's outer list. collectHeaderNames then reads the first, default-selected, option of each
 * group as that group's header.
 */
package com.qq.reader.module.bookstore.qnative.page.impl.hwstackpage.searchview;

import android.text.TextUtils;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterOptionFactory {

    /**
     * Mutates the list passed in rather than returning a new one, and a null list is ignored. Sort
     * groups go in at index 0, so any groups already present shift right; every other group is
     * appended, so group order is fixed by the call order below. TextUtils.equals accepts a null
     * source, which falls to the final branch. A source matching none of the four strings gets no
     * sort group, only status, price and word count. For example, "classify_from_category" on an
     * empty list gives five groups: sort, status, price, word count and an empty list.
     */
    public static void populateFilterLists(List<List<ClassifyData>> classifyDataList, String from) {
        if (classifyDataList == null) {
            return;
        }
        if (TextUtils.equals(from, "jump_from_native_book_and_audio_search")) {
            classifyDataList.add(0, buildAudioSortFilters());
        } else if (TextUtils.equals(from, "jump_from_audio_category")) {
            classifyDataList.add(0, buildAudioSortFilters());
            classifyDataList.add(buildStatusFilters(true));
            classifyDataList.add(buildPriceFilters(true));
            // An empty group is appended here, and another for classify_from_category below;
            // collectHeaderNames skips empty groups, so these add no header title.
            classifyDataList.add(new ArrayList<>());
            classifyDataList.add(buildTimeFilters());
        } else {
            if (TextUtils.equals(from, "classify_from_search")) {
                classifyDataList.add(0, buildSearchSortFilters());
            } else if (TextUtils.equals(from, "classify_from_category")) {
                classifyDataList.add(0, buildSortFilters());
            }
            classifyDataList.add(buildStatusFilters(false));
            classifyDataList.add(buildPriceFilters(false));
            classifyDataList.add(buildWordCountFilters());
            if (TextUtils.equals(from, "classify_from_search")) {
                classifyDataList.add(buildTimeFilters());
            }
            if (TextUtils.equals(from, "classify_from_category")) {
                classifyDataList.add(new ArrayList<>());
            }
        }
    }

    /**
     * Audio lists get three options (codes -1, 0, 6) and other lists four, since code 1 is added
     * only when audio is false. Codes identify an option only within this group; the same numbers
     * recur with other meanings in the other builders.
     */
    public static List<ClassifyData> buildPriceFilters(boolean audio) {
        List<ClassifyData> data = new ArrayList<>();
        data.add(new ClassifyData(
                -1,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(),
                        Locale.CHINA,
                        R.string.search_all_price),
                true));
        data.add(new ClassifyData(
                0,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(),
                        Locale.CHINA,
                        R.string.free),
                false));
        if (!audio) {
            data.add(new ClassifyData(
                    1,
                    Utility.getResourcesStringByLocale(
                            ReaderApplication.getInstance2().getResources(),
                            Locale.CHINA,
                            R.string.month_vip),
                    false));
        }
        data.add(new ClassifyData(
                6,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(),
                        Locale.CHINA,
                        R.string.charge),
                false));
        return data;
    }

    /**
     * Both variants have four options with codes -1, 1, 0, 2, in that order; only the label for
     * code 2 depends on the audio flag, so code 2 maps to different resources for audio and
     * non-audio lists.
     */
    public static List<ClassifyData> buildStatusFilters(boolean audio) {
        List<ClassifyData> data = new ArrayList<>();
        data.add(new ClassifyData(-1,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.search_all_status),
                true));
        data.add(new ClassifyData(1,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.end),
                false));
        data.add(new ClassifyData(0,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.serialize),
                false));
        if (audio) {
            data.add(new ClassifyData(2,
                    Utility.getResourcesStringByLocale(
                            ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.pay_subscription),
                    false));
        } else {
            data.add(new ClassifyData(2,
                    Utility.getResourcesStringByLocale(
                            ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.excerpt),
                    false));
        }
        return data;
    }

    /**
     * Unlike the other groups, the default here is a real sort code (6, by_popularity) rather than
     * -1.
     */
    public static List<ClassifyData> buildSortFilters() {
        List<ClassifyData> data = new ArrayList<>();
        data.add(new ClassifyData(6,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.by_popularity),
                true));
        data.add(new ClassifyData(10,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.by_sale),
                false));
        data.add(new ClassifyData(2,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.by_update),
                false));
        data.add(new ClassifyData(9,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.by_words),
                false));
        data.add(new ClassifyData(3,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.by_collection),
                false));
        return data;
    }

    /**
     * Has the same codes and order as buildSortFilters after the first entry; only the default
     * differs, -1 with the by_synthesize label instead of 6.
     */
    private static List<ClassifyData> buildSearchSortFilters() {
        List<ClassifyData> data = new ArrayList<>();
        data.add(new ClassifyData(-1,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.by_synthesize),
                true));
        data.add(new ClassifyData(10,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.by_sale),
                false));
        data.add(new ClassifyData(2,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.by_update),
                false));
        data.add(new ClassifyData(9,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.by_words),
                false));
        data.add(new ClassifyData(3,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.by_collection),
                false));
        return data;
    }

    /**
     * Only the first label comes from resources; the other four are hard-coded string literals, so
     * they bypass the resource lookup entirely. Codes 11 and 12 appear here and nowhere else among
     * the sort groups.
     */
    private static List<ClassifyData> buildAudioSortFilters() {
        List<ClassifyData> data = new ArrayList<>();
        data.add(new ClassifyData(-1,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.by_synthesize),
                true));
        data.add(new ClassifyData(11, "按播放", false));
        data.add(new ClassifyData(10, "按畅销", false));
        data.add(new ClassifyData(2, "按更新", false));
        data.add(new ClassifyData(12, "按集数", false));
        return data;
    }

    /**
     * Seven options: -1 for no limit, then six ranges whose codes run 11, 12, 3, 24, 25, 26, in
     * the same order as the resource names' ranges.
     */
    public static List<ClassifyData> buildWordCountFilters() {
        List<ClassifyData> data = new ArrayList<>();
        data.add(new ClassifyData(-1,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.no_limit_word_count),
                true));
        data.add(new ClassifyData(11,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.word_count_20_down),
                false));
        data.add(new ClassifyData(12,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.word_count_20_30),
                false));
        data.add(new ClassifyData(3,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.word_count_30_50),
                false));
        data.add(new ClassifyData(24,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.word_count_50_100),
                false));
        data.add(new ClassifyData(25,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.word_count_100_200),
                false));
        data.add(new ClassifyData(26,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.word_count_200_up),
                false));
        return data;
    }

    /**
     * After the resource-backed default (-1), the four time options use codes 0 to 3 with
     * hard-coded literal labels.
     */
    public static List<ClassifyData> buildTimeFilters() {
        List<ClassifyData> data = new ArrayList<>();
        data.add(new ClassifyData(-1,
                Utility.getResourcesStringByLocale(
                        ReaderApplication.getInstance2().getResources(), Locale.CHINA, R.string.search_all_time),
                true));
        data.add(new ClassifyData(0, "3天内", false));
        data.add(new ClassifyData(1, "7天内", false));
        data.add(new ClassifyData(2, "15天内", false));
        data.add(new ClassifyData(3, "最近1月", false));
        return data;
    }

    /**
     * Returns null, not an empty list, when the outer list is null or empty, so callers must check
     * for null. Otherwise the result can hold fewer titles than there are groups.
     */
    public static List<String> collectHeaderNames(List<List<ClassifyData>> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            List<ClassifyData> list = data.get(i);
            // Empty groups, such as those appended by populateFilterLists, are skipped, so five
            // groups with one empty yield four titles.
            if (list.size() == 0) {
                continue;
            }
            ClassifyData classifyData = list.get(0);
            // A null first option or one with an empty title also adds nothing, instead of adding
            // a blank header.
            if (classifyData != null && !TextUtils.isEmpty(classifyData.getTitle())) {
                titles.add(classifyData.getTitle());
            }
        }
        return titles;
    }
}
