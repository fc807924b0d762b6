package com.qq.reader.module.bookstore.qnative;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The bookStore route group (ARouter$$Group$$bookStore, and the profile group for the skin detail)
 * names the screens of several parts together; it comes into the build once all of them do. Until
 * then the tests add the routes of this part's screens the way that group does, so that links reach them as in the app. (ARouter takes a
 * group added at run time only when each route's group is the one its path names: "bookStore".)
 */
public final class BookstoreRoutes {
    private static final String[][] ROUTES = {
            {"/bookStore/bookDetail", "com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity"},
            {"/bookStore/twoLevel", "com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity"},
            {"/bookStore/newRank", "com.qq.reader.module.bookstore.qnative.activity.NativeNewRankActivity"},
            {"/bookStore/classic", "com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreClassicActivity"},
            {"/bookStore/popTwoLevel", "com.qq.reader.module.bookstore.qnative.activity.NativeLocalZoneTwoLevelActivity"},
            {"/bookStore/exclusiverecommedn", "com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreExclusiveRecommendActivity"},
            {"/bookStore/nativeSelectedComment", "com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreSelectedCommentActivity"},
            {"/bookStore/authorPage", "com.qq.reader.module.bookstore.qnative.activity.NativeAuthorPageActivity"},
            {"/bookStore/endPage", "com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreEndPageActivity"},
            {"/bookStore/searchTool", "com.qq.reader.module.bookstore.qnative.activity.NativeSearchToolMainActivity"},
            {"/bookStore/searchResults", "com.qq.reader.module.bookstore.qnative.activity.NativeSearchResultsActivity"},
            {"/bookStore/hallOfFame", "com.qq.reader.activity.HallOfFameActivity"},
            {"/bookStore/userCenter", "com.qq.reader.activity.UserCenterNewActivity"},
            {"/bookStore/searchOption", "com.qq.reader.module.feed.activity.FeedSearchOptionActivity"},
            {"/profile/nativeSkinDetail", "com.qq.reader.module.bookstore.qnative.activity.NativeSkinDetailActivity"},
    };

    private BookstoreRoutes() {
    }

    public static void register() {
        register("bookStore");
        register("profile");
    }

    private static void register(String group) {
        try {
            Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group);
            return;
        } catch (ClassNotFoundException e) {
            // not in this build yet: the part's own routes below
        }
        ARouter.getInstance().addRouteGroup(atlas -> {
            for (String[] route : ROUTES) {
                if (!route[0].startsWith("/" + group + "/")) {
                    continue;
                }
                try {
                    Class<?> target = Class.forName(route[1]);
                    atlas.put(route[0], RouteMeta.build(RouteType.ACTIVITY, target, route[0].toLowerCase(),
                            group, null, -1, Integer.MIN_VALUE));
                } catch (ClassNotFoundException e) {
                    // a screen not in this build
                }
            }
        });
    }
}
