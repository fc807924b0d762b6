/*
 * Keeps only the text after the last '/' in the activity title, so "Books/Local" becomes "Local".
 */
package com.qq.reader.actionbar;

import android.app.Activity;

public class TitleHelper {

    /**
     * 暂时仅仅处理 '/'
     */
    public static void shortenTitle(Activity activity) {
        String title = activity.getTitle().toString();
        String[] titles = title.split("\\/");
        activity.setTitle(titles[titles.length-1]);
    }
}
