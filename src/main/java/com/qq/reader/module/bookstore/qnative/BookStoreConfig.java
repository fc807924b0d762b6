package com.qq.reader.module.bookstore.qnative;

import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

/**
 * Builds the rank page URL, and holds static rank screen state shared across the app.
 */
public class BookStoreConfig extends UrlBuilder {
  public static boolean isRankPreferChanged = false;
  public static boolean isRankTabChanged = false;
  public static boolean isRankListLoaded = false;
  public static boolean isRankDetailLoaded = false;
  public static String rankPrefer = "rank_boy";
  public static int rankPageNo = 1;
  public static int rankTabIndex = 0;
  /** The rank page shown ("rank_boy", "free_rank_girl", ...), and its channel: 1 boy, 2 girl, 3 publish, 4 listen. */
  public static String currentRankPage = "rank_boy";
  public static int channelType = 1;
  /** Whether each channel's rank has news (the red dots of its tab), as the config keeps them. */
  public static boolean rankBoyRedDot;
  public static boolean rankGirlRedDot;
  public static boolean rankPublishRedDot;
  public static boolean rankListenRedDot;
  /** Whether the rank lists of each channel show their inventory tab. */
  public static boolean SHOW_BOY_RANK = true;
  public static boolean SHOW_GIRL_RANK = true;
  public static boolean SHOW_PUBLISH_RANK = true;
  /** The statistics names of the rank tabs and of the rank lists' books. */
  public static final String RANK_EVENT_ID = "rank_list";
  public static final String RANK_PAGE_NAME = "rankboard_detail";

  public BookStoreConfig(Bundle bundle) {
    super(bundle);
  }

  @Override
  public String buildUrl(String actionName) {
    StringBuilder sb;
    // OPPO builds take the base URL from app config, and all others use the fixed server constant.
    if (RomUtils.isOppo()) {
      sb = new StringBuilder(AppConfig.instance.newRankUrl);
    } else {
      sb = new StringBuilder(ServerUrls.NEW_RANK_URL);
    }
    sb.append(actionName);
    String urlFlag = this.bundle.getString("NEW_RANK_URL_FLAG");
    // Only the "rank_list" flag adds rankPrefer and uid. The uid is appended even when no
    // preference is set.
    if (!TextUtils.isEmpty(urlFlag) && urlFlag.equals("rank_list")) {
      String prefer = this.bundle.getString("NEW_RANK_FLAG");
      if (!TextUtils.isEmpty(prefer)) {
        sb.append("&rankPrefer=");
        sb.append(prefer);
      }
      sb.append("&uid=" + BaseLoginManager.Companion.getLoginUser().getUid());
    }
    String url = sb.toString();
    Log.d("NewRankAction", "NewRankAction url " + url);
    return url;
  }
}
