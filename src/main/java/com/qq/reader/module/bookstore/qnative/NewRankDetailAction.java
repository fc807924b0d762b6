/*
 * Builds rank-detail request URLs from the bundle. It starts from the server's new-rank base plus
 * the action name, then adds parameters according to the "NEW_RANK_URL_FLAG" value: paging and ids
 * for "book_list", and rankPrefer for "tenyear_list".
 */
package com.qq.reader.module.bookstore.qnative;

import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.common.utils.ServerUrls;
import com.tencent.mars.xlog.Log;

public class NewRankDetailAction extends BookStoreConfig {
  public NewRankDetailAction(Bundle bundle) {
    super(bundle);
  }

  @Override
  public String buildUrl(String actionName) {
    // Always the server base; the parent switches to the config URL on Oppo.
    StringBuilder sb = new StringBuilder(ServerUrls.NEW_RANK_URL);
    sb.append(actionName);
    String urlFlag = this.bundle.getString("NEW_RANK_URL_FLAG");
    // A missing, empty or unknown flag leaves just base plus action name.
    if (!TextUtils.isEmpty(urlFlag)) {
      if (urlFlag.equals("book_list")) {
        String groupId = this.bundle.getString("NEW_RANK_ACTION_GROUP_ID");
        if (!TextUtils.isEmpty(groupId)) {
          sb.append("&groupId=");
          sb.append(groupId);
        }
        String columnId = this.bundle.getString("NEW_RANK_ACTION_COLUMN_ID");
        if (!TextUtils.isEmpty(columnId)) {
          sb.append("&columnId=");
          sb.append(columnId);
        }
        // Defaults to 1 when absent; a value of 0 or below drops pageNo, but pageSize is still
        // appended.
        int pageNo = this.bundle.getInt("pageNo", 1);
        if (pageNo > 0) {
          sb.append("&pageNo=");
          sb.append(pageNo);
        }
        sb.append("&pageSize=");
        sb.append(20);
      } else if (urlFlag.equals("tenyear_list")) {
        // Unlike the parent's "rank_list" case, no uid is appended here.
        String prefer = this.bundle.getString("NEW_RANK_FLAG");
        if (!TextUtils.isEmpty(prefer)) {
          sb.append("&rankPrefer=");
          sb.append(prefer);
        }
      }
    }
    String url = sb.toString();
    Log.d("NewRankAction", "NewRankDetailAction url " + url);
    return url;
  }
}
