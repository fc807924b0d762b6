/*
 * Registers the three activity routes of the readerengine group: two for batch chapter download
 * and one for the chapter view. The ReadEngineModule root maps readerengine to this class
 * alongside cloudProxy.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.activity.ChapterBatDownloadActivity;
import com.qq.reader.activity.ChapterBatDownloadPopupActivity;
import com.qq.reader.activity.ChapterViewActivity;

import java.util.Map;

public class ARouter$$Group$$readerengine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The keys batDownload and batDownloadPopup keep their mixed case but are stored lower case.
    // The key contentnots is already lower case, so its key and stored path match.
    atlas.put("/readerengine/batDownload", RouteMeta.build(RouteType.ACTIVITY, ChapterBatDownloadActivity.class, "/readerengine/batdownload", "readerengine", null, -1, Integer.MIN_VALUE));
    atlas.put("/readerengine/batDownloadPopup", RouteMeta.build(RouteType.ACTIVITY, ChapterBatDownloadPopupActivity.class, "/readerengine/batdownloadpopup", "readerengine", null, -1, Integer.MIN_VALUE));
    atlas.put("/readerengine/contentnots", RouteMeta.build(RouteType.ACTIVITY, ChapterViewActivity.class, "/readerengine/contentnots", "readerengine", null, -1, Integer.MIN_VALUE));
  }
}
