/*
 * Fills the caller's route map with the audioBookModule group: five ACTIVITY routes for the
 * detail, classify, home, column list and player screens, and three PROVIDER routes for the
 * floating player, play-time reporting and the player service. Each map key keeps the camel-case
 * group prefix, while each RouteMeta stores the path and group name in lowercase. loadInto only
 * adds entries; it neither clears the map nor reads from it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.audiobook.detailpage.AudioBookDetailActivity;
import com.qq.reader.audiobook.home.activity.AudioClassifyActivity;
import com.qq.reader.audiobook.home.activity.AudioColumnListActivity;
import com.qq.reader.audiobook.home.activity.AudioHomeActivity;
import com.qq.reader.audiobook.player.AudioBookPlayActivity;
import com.qq.reader.audiobook.player.control.PlayControllerAdapter;
import com.qq.reader.audiobook.player.floating.PlayerFloatInitializer;
import com.qq.reader.audiobook.player.reporttime.ReportTimeService;

import java.util.Map;

public class ARouter$$Group$$audioBookModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/audioBookModule/audioBookDetailPage", RouteMeta.build(RouteType.ACTIVITY, AudioBookDetailActivity.class, "/audiobookmodule/audiobookdetailpage", "audiobookmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/audioBookModule/classify", RouteMeta.build(RouteType.ACTIVITY, AudioClassifyActivity.class, "/audiobookmodule/classify", "audiobookmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/audioBookModule/home", RouteMeta.build(RouteType.ACTIVITY, AudioHomeActivity.class, "/audiobookmodule/home", "audiobookmodule", null, -1, Integer.MIN_VALUE));
    // The path has three segments, but the group argument stays audiobookmodule, so this route is
    // filed with the rest of the module rather than under home.
    atlas.put("/audioBookModule/home/columnlist", RouteMeta.build(RouteType.ACTIVITY, AudioColumnListActivity.class, "/audiobookmodule/home/columnlist", "audiobookmodule", null, -1, Integer.MIN_VALUE));
    // This entry sits under the player path, but it is a PROVIDER, so the floating-window class is
    // resolved as a service, not launched as a screen.
    atlas.put("/audioBookModule/player/floatwindows", RouteMeta.build(RouteType.PROVIDER, PlayerFloatInitializer.class, "/audiobookmodule/player/floatwindows", "audiobookmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/audioBookModule/player/mainPage", RouteMeta.build(RouteType.ACTIVITY, AudioBookPlayActivity.class, "/audiobookmodule/player/mainpage", "audiobookmodule", null, -1, Integer.MIN_VALUE));
    // The trailing slash is part of both the key and the stored path, so a key without the slash
    // is a different string and does not match this entry.
    atlas.put("/audioBookModule/player/reporttime/", RouteMeta.build(RouteType.PROVIDER, ReportTimeService.class, "/audiobookmodule/player/reporttime/", "audiobookmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/audioBookModule/player/service", RouteMeta.build(RouteType.PROVIDER, PlayControllerAdapter.class, "/audiobookmodule/player/service", "audiobookmodule", null, -1, Integer.MIN_VALUE));
  }
}
