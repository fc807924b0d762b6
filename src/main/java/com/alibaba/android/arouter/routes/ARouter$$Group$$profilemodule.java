/*
 * Registers the nine activity screens of the profilemodule route group by putting one RouteMeta
 * per path into the map that the router passes to loadInto. The ProfileModule root maps the group
 * name profilemodule to this class, so these entries are added only when the router first resolves
 * that group. Every entry has no parameter types, a priority of -1 and Integer.MIN_VALUE as its
 * extra value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.AboutActivity;
import com.qq.reader.RecommendSettingActivity;
import com.qq.reader.SuggestActivity;
import com.qq.reader.activity.ProfileSettingActivity;
import com.qq.reader.common.charge.BookCoinChargeActivity;
import com.qq.reader.module.monthlyvip.BookMonthlyVipActivity;
import com.qq.reader.mygene.activity.MyFeedPreferenceActivity;
import com.qq.reader.mygene.activity.MyReadingGeneActivity;
import com.qq.reader.onlinehistory.OnlineHistoryActivity;

import java.util.Map;

public class ARouter$$Group$$profilemodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each put is keyed by the path string, and the RouteMeta repeats that path. The group
    // argument matches the path's first segment, profilemodule.
    atlas.put("/profilemodule/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/profilemodule/about", "profilemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/profilemodule/history", RouteMeta.build(RouteType.ACTIVITY, OnlineHistoryActivity.class, "/profilemodule/history", "profilemodule", null, -1, Integer.MIN_VALUE));
    // The key keeps the capital V, but the path stored in RouteMeta is lower case, so the two
    // strings differ here. The readingGene entry below differs in the same way.
    atlas.put("/profilemodule/monthlyVip", RouteMeta.build(RouteType.ACTIVITY, BookMonthlyVipActivity.class, "/profilemodule/monthlyvip", "profilemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/profilemodule/myperference/genset", RouteMeta.build(RouteType.ACTIVITY, MyFeedPreferenceActivity.class, "/profilemodule/myperference/genset", "profilemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/profilemodule/pay/charge/coin", RouteMeta.build(RouteType.ACTIVITY, BookCoinChargeActivity.class, "/profilemodule/pay/charge/coin", "profilemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/profilemodule/readingGene", RouteMeta.build(RouteType.ACTIVITY, MyReadingGeneActivity.class, "/profilemodule/readinggene", "profilemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/profilemodule/recommend", RouteMeta.build(RouteType.ACTIVITY, RecommendSettingActivity.class, "/profilemodule/recommend", "profilemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/profilemodule/settings", RouteMeta.build(RouteType.ACTIVITY, ProfileSettingActivity.class, "/profilemodule/settings", "profilemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/profilemodule/suggest", RouteMeta.build(RouteType.ACTIVITY, SuggestActivity.class, "/profilemodule/suggest", "profilemodule", null, -1, Integer.MIN_VALUE));
  }
}
