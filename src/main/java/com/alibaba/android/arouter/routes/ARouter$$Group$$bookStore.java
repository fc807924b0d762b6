/*
 * Registers the bookStore group's twenty-four routes, every one an ACTIVITY, by putting one
 * RouteMeta per path into the map handed to loadInto. Each key keeps camel case under /bookStore,
 * while each RouteMeta records the same path in lowercase and the group as bookstore, so a key and
 * its stored path differ only in letter case. Several keys name a screen whose class has a
 * different name or comes from another package, so callers go by the key, not the class name. No
 * key repeats, so no put here overwrites another, and the order of the puts has no effect on
 * lookups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.activity.DiscoveryCommentIndexActivity;
import com.qq.reader.activity.HallOfFameActivity;
import com.qq.reader.activity.NativeBookStoreAndAudioSearchActivity;
import com.qq.reader.activity.NativeBookStoreFreeBookSearchActivity;
import com.qq.reader.activity.NativeBookStoreListenSearchActivity;
import com.qq.reader.activity.NativeBookStoreMonthBookSearchActivity;
import com.qq.reader.activity.NativeBookStoreOfficialActivity;
import com.qq.reader.activity.NativeLimitTimeDiscountBuyActivity;
import com.qq.reader.activity.UserCenterNewActivity;
import com.qq.reader.cservice.cloud.big.CloudBookListActivity;
import com.qq.reader.module.bookstore.bookstorezone.BookStoreZoneActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeAuthorPageActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreClassicActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreEndPageActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreExclusiveRecommendActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreSelectedCommentActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeLocalZoneTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeNewRankActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeSearchResultsActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeSearchToolMainActivity;
import com.qq.reader.module.discovery.activityarea.NativePremiumContentActivity;
import com.qq.reader.module.feed.activity.FeedSearchOptionActivity;

import java.util.Map;

public class ARouter$$Group$$bookStore implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/bookStore/authorPage", RouteMeta.build(RouteType.ACTIVITY, NativeAuthorPageActivity.class, "/bookstore/authorpage", "bookstore", null, -1, Integer.MIN_VALUE));
    // bookCommentIndex resolves to DiscoveryCommentIndexActivity, so the key and the class name do
    // not share a stem.
    atlas.put("/bookStore/bookCommentIndex", RouteMeta.build(RouteType.ACTIVITY, DiscoveryCommentIndexActivity.class, "/bookstore/bookcommentindex", "bookstore", null, -1, Integer.MIN_VALUE));
    // bookDetail resolves to NativeBookStoreConfigDetailActivity; renaming or replacing that class
    // only requires changing this line and its import, because callers use the key.
    atlas.put("/bookStore/bookDetail", RouteMeta.build(RouteType.ACTIVITY, NativeBookStoreConfigDetailActivity.class, "/bookstore/bookdetail", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/bookstorezone", RouteMeta.build(RouteType.ACTIVITY, BookStoreZoneActivity.class, "/bookstore/bookstorezone", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/classic", RouteMeta.build(RouteType.ACTIVITY, NativeBookStoreClassicActivity.class, "/bookstore/classic", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/cloudBookList", RouteMeta.build(RouteType.ACTIVITY, CloudBookListActivity.class, "/bookstore/cloudbooklist", "bookstore", null, -1, Integer.MIN_VALUE));
    // commonSearch goes to NativeBookStoreAndAudioSearchActivity, while freeSearch, listenSearch
    // and monthSearch below each have their own search activity.
    atlas.put("/bookStore/commonSearch", RouteMeta.build(RouteType.ACTIVITY, NativeBookStoreAndAudioSearchActivity.class, "/bookstore/commonsearch", "bookstore", null, -1, Integer.MIN_VALUE));
    // This three-segment path is still filed in the bookstore group, because the group argument,
    // not the number of segments, decides where the route belongs.
    atlas.put("/bookStore/discovery/premniumContent", RouteMeta.build(RouteType.ACTIVITY, NativePremiumContentActivity.class, "/bookstore/discovery/premniumcontent", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/endPage", RouteMeta.build(RouteType.ACTIVITY, NativeBookStoreEndPageActivity.class, "/bookstore/endpage", "bookstore", null, -1, Integer.MIN_VALUE));
    // The key must be matched exactly as spelled here, and the stored path repeats the same
    // spelling in lowercase.
    atlas.put("/bookStore/exclusiverecommedn", RouteMeta.build(RouteType.ACTIVITY, NativeBookStoreExclusiveRecommendActivity.class, "/bookstore/exclusiverecommedn", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/freeSearch", RouteMeta.build(RouteType.ACTIVITY, NativeBookStoreFreeBookSearchActivity.class, "/bookstore/freesearch", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/hallOfFame", RouteMeta.build(RouteType.ACTIVITY, HallOfFameActivity.class, "/bookstore/halloffame", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/limitTimeDiscountBuy", RouteMeta.build(RouteType.ACTIVITY, NativeLimitTimeDiscountBuyActivity.class, "/bookstore/limittimediscountbuy", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/listenSearch", RouteMeta.build(RouteType.ACTIVITY, NativeBookStoreListenSearchActivity.class, "/bookstore/listensearch", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/monthSearch", RouteMeta.build(RouteType.ACTIVITY, NativeBookStoreMonthBookSearchActivity.class, "/bookstore/monthsearch", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/nativeSelectedComment", RouteMeta.build(RouteType.ACTIVITY, NativeBookStoreSelectedCommentActivity.class, "/bookstore/nativeselectedcomment", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/newRank", RouteMeta.build(RouteType.ACTIVITY, NativeNewRankActivity.class, "/bookstore/newrank", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/official", RouteMeta.build(RouteType.ACTIVITY, NativeBookStoreOfficialActivity.class, "/bookstore/official", "bookstore", null, -1, Integer.MIN_VALUE));
    // popTwoLevel opens NativeLocalZoneTwoLevelActivity, a different class from the one the
    // twoLevel route further down opens.
    atlas.put("/bookStore/popTwoLevel", RouteMeta.build(RouteType.ACTIVITY, NativeLocalZoneTwoLevelActivity.class, "/bookstore/poptwolevel", "bookstore", null, -1, Integer.MIN_VALUE));
    // searchOption is served by FeedSearchOptionActivity from the feed package, yet it is filed
    // under bookstore because the group argument says so.
    atlas.put("/bookStore/searchOption", RouteMeta.build(RouteType.ACTIVITY, FeedSearchOptionActivity.class, "/bookstore/searchoption", "bookstore", null, -1, Integer.MIN_VALUE));
    // searchResults and searchTool go to two separate qnative activities, so the results screen
    // and the search entry screen are reached by distinct keys.
    atlas.put("/bookStore/searchResults", RouteMeta.build(RouteType.ACTIVITY, NativeSearchResultsActivity.class, "/bookstore/searchresults", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/searchTool", RouteMeta.build(RouteType.ACTIVITY, NativeSearchToolMainActivity.class, "/bookstore/searchtool", "bookstore", null, -1, Integer.MIN_VALUE));
    atlas.put("/bookStore/twoLevel", RouteMeta.build(RouteType.ACTIVITY, NativeBookStoreTwoLevelActivity.class, "/bookstore/twolevel", "bookstore", null, -1, Integer.MIN_VALUE));
    // userCenter opens UserCenterNewActivity; most profile screens are registered in the profile
    // group, but this one is reached through the bookstore group.
    atlas.put("/bookStore/userCenter", RouteMeta.build(RouteType.ACTIVITY, UserCenterNewActivity.class, "/bookstore/usercenter", "bookstore", null, -1, Integer.MIN_VALUE));
  }
}
