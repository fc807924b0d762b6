/*
 * Builds the request URL for audio rank pages from the action name and values held in the
 * inherited bundle. The NEW_RANK_URL_FLAG value picks the query parameters: rank_list adds a sex
 * value from CommonConfig, book_list adds group, column and paging values, and any other value
 * adds nothing after the action name.
 */
package com.qq.reader.module.bookstore.qnative.storage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.module.bookstore.qnative.BookStoreConfig;

public class AudioRankAction extends BookStoreConfig {

    public static String rankListen = "rank_listen";

    public AudioRankAction(Bundle bundle) {
        super(bundle);
    }

    @Override
    public String buildUrl(String actionName) {
        // The action name is appended verbatim after the audio/ path; no separator is inserted
        // here between it and the query fragments added below.
        StringBuilder urlBuilder = new StringBuilder(ServerUrls.BASE_URL + "audio/");
        urlBuilder.append(actionName);
        String urlFlag = bundle.getString("NEW_RANK_URL_FLAG");
        if (!TextUtils.isEmpty(urlFlag)) {
            if (urlFlag.equals("rank_list")) {
                urlBuilder.append("sex=" + CommonConfig.getWebUserLike());
            } else if (urlFlag.equals("book_list")) {
                String groupId = bundle.getString("NEW_RANK_ACTION_GROUP_ID");
                if (!TextUtils.isEmpty(groupId)) {
                    urlBuilder.append("&groupId=");
                    urlBuilder.append(groupId);
                }
                String columnId = bundle.getString("NEW_RANK_ACTION_COLUMN_ID");
                if (!TextUtils.isEmpty(columnId)) {
                    urlBuilder.append("&columnId=");
                    urlBuilder.append(columnId);
                }
                // Defaults to 1 when the bundle lacks pageNo; a zero or negative value leaves
                // pageNo out of the URL.
                int pageNo = bundle.getInt("pageNo", 1);
                if (pageNo > 0) {
                    urlBuilder.append("&pageNo=");
                    urlBuilder.append(pageNo);
                }
                // The page size is fixed at 20 for every book_list request.
                urlBuilder.append("&pageSize=" + 20);
            }
        }
        String url = urlBuilder.toString();
        Log.d("AudioRankAction", "url : " + url);
        return url;
    }
}
