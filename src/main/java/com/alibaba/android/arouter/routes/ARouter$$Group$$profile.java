/*
 * Registers six ACTIVITY routes in the profile group, for the account, level, message, skin
 * detail, sign detail and VIP rights screens, by putting one RouteMeta per path into the map given
 * to loadInto. The destinations come from several packages, but all share the group profile. The
 * keys nativeSkinDetail and signDetails keep camel case while their stored paths are lowercase;
 * the other four keys are identical to their stored paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.activity.ProfileAccountActivity;
import com.qq.reader.activity.ProfileLevelActivity;
import com.qq.reader.module.Signup.SignDetailActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeSkinDetailActivity;
import com.qq.reader.module.monthlyvip.VipRightsActivity;
import com.qq.reader.module.qmessage.MessageActivity;

import java.util.Map;

public class ARouter$$Group$$profile implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/profile/account", RouteMeta.build(RouteType.ACTIVITY, ProfileAccountActivity.class, "/profile/account", "profile", null, -1, Integer.MIN_VALUE));
    atlas.put("/profile/level", RouteMeta.build(RouteType.ACTIVITY, ProfileLevelActivity.class, "/profile/level", "profile", null, -1, Integer.MIN_VALUE));
    // The key /profile/message opens MessageActivity from the qmessage package, whose
    // MessageDatabaseHandler is registered separately as a PROVIDER in the message group.
    atlas.put("/profile/message", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/profile/message", "profile", null, -1, Integer.MIN_VALUE));
    atlas.put("/profile/nativeSkinDetail", RouteMeta.build(RouteType.ACTIVITY, NativeSkinDetailActivity.class, "/profile/nativeskindetail", "profile", null, -1, Integer.MIN_VALUE));
    atlas.put("/profile/signDetails", RouteMeta.build(RouteType.ACTIVITY, SignDetailActivity.class, "/profile/signdetails", "profile", null, -1, Integer.MIN_VALUE));
    atlas.put("/profile/viprights", RouteMeta.build(RouteType.ACTIVITY, VipRightsActivity.class, "/profile/viprights", "profile", null, -1, Integer.MIN_VALUE));
  }
}
