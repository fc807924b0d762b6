/*
 * Maps either of the two default avatar strings from the app's resources to an empty string and
 * returns any other path, including null, unchanged.
 */
package com.qq.reader.utils;

import com.oppo.book.R;
import com.qq.reader.AbsReaderApplication;

public class AvatarUtils {

    /**
     * 过滤掉 默认头像
     */
    public static String filterDefaultAvatar(String path) {
        String result = path;

        if (AbsReaderApplication.getInstance2().getString(R.string.avatar_default_rect_new).equals(
                result)) {
            result = "";
        } else if (AbsReaderApplication.getInstance2().getString(R.string.avatar_default_rect)
                .equals(result)) {
            result = "";
        }

        return result;
    }
}
