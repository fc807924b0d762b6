/*
 * Fills the reader route group with three activity routes: the online chapter list, local book
 * import and reader settings. The app root maps the group name reader to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.activity.LocalBookActivity;
import com.qq.reader.activity.ReaderSettingActivity;
import com.qq.reader.module.bookchapter.online.OnlineChapterActivity;

import java.util.Map;

public class ARouter$$Group$$reader implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key has capitals in bookChapter and onlineChapter, while the path stored in RouteMeta is
    // all lower case.
    atlas.put("/reader/bookChapter/online/onlineChapter", RouteMeta.build(RouteType.ACTIVITY, OnlineChapterActivity.class, "/reader/bookchapter/online/onlinechapter", "reader", null, -1, Integer.MIN_VALUE));
    atlas.put("/reader/localImport", RouteMeta.build(RouteType.ACTIVITY, LocalBookActivity.class, "/reader/localimport", "reader", null, -1, Integer.MIN_VALUE));
    atlas.put("/reader/settings", RouteMeta.build(RouteType.ACTIVITY, ReaderSettingActivity.class, "/reader/settings", "reader", null, -1, Integer.MIN_VALUE));
  }
}
