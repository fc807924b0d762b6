/*
 * Builds a numbered episode label from a space-separated title, keeping only the title's last
 * word.
 */
package com.qq.reader.bookhandle.util;

import android.text.TextUtils;

public class EpisodeTitleFormatter {
    
    /**
     * 格式化节点标题
     * @param currentIndex 当前序号
     * @param title 标题
     * @return 格式化后的标题
     */
    public static String formatEpisodeTitle(int currentIndex, String title){
        // Null or empty titles are returned unchanged, so the result can be null.
        if(TextUtils.isEmpty(title)) return title;
        String[] arrays= title.split(" ");
        StringBuilder result = new StringBuilder();
        if(arrays!=null&&arrays.length>0){
            result.append("第");
            result.append(currentIndex);
            result.append("集");
            result.append(" ");
            // Only the last space-separated token is kept, and every ".mp3" in it is removed; e.g.
            // index 3 with "Book chapter01.mp3" gives "第3集 chapter01".
            String currentTitle = arrays[arrays.length-1];
            currentTitle =currentTitle.replace(".mp3", "");
            result.append(currentTitle);
        }else{
            // Reached when the title has only spaces, because split drops trailing empty strings
            // and leaves an empty array.
            result.append(title);
        }
        return result.toString();
    }
}
