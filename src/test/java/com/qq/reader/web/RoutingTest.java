/*
 * Loads the ARouter route tables for the listed groups into one map, then visits every route.
 * Activity routes are navigated from the main activity: the started component must be the route's
 * destination and must be declared in the manifest. Provider routes must return an instance of
 * their destination class. Other route types are not checked.
 */
package com.qq.reader.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * After start-up every route of the route tables in the build reaches its target: a screen path
 * starts its activity, a service path gives its provider.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    /**
     * Group names used as the suffix of the generated classes ARouter$$Group$$<name>, which are
     * loaded by reflection below.
     */
    private static final String[] GROUPS = {"adv", "app", "audioBookModule", "bookStore", "cloudProxy", "common",
            "discovery", "login", "main", "message", "mine", "pay", "pay_1", "plugin", "privacy", "profile",
            "profilemodule", "push", "reader", "readerengine", "share", "ting", "webpage"};

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void everyPathInTheBuildOpensItsScreenOrGivesItsService() throws Exception {
        MainActivity main = AppFlow.openMain();
        Map<String, RouteMeta> routes = new HashMap<>();
        for (String group : GROUPS) {
            // Each group class fills the shared map with path → RouteMeta. A path present in
            // several groups keeps the last one loaded.
            try {
                ((IRouteGroup) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group)
                        .getConstructor().newInstance()).loadInto(routes);
            } catch (ClassNotFoundException e) {
                // that group's screens are not in this build yet
            }
        }
        // Guards against a map that is empty or lacks the browser route, where the loop below
        // would pass without checking anything.
        assertTrue(routes.containsKey("/webpage/webbrower"));
        for (Map.Entry<String, RouteMeta> route : routes.entrySet()) {
            RouteMeta meta = route.getValue();
            if (meta.getType() == RouteType.ACTIVITY) {
                ARouter.getInstance().build(route.getKey()).navigation(main);
                // Navigation may start the activity later, so this waits until a started intent is
                // recorded before taking it.
                AppFlow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
                Intent started = shadowOf(main).getNextStartedActivity();
                // The route path is the assertion message, so a failure names the route.
                assertEquals(route.getKey(), meta.getDestination().getName(), started.getComponent().getClassName());
                // An empty result from queryIntentActivities means the activity is not declared in
                // the manifest.
                assertFalse(route.getKey() + " in the manifest",
                        main.getPackageManager().queryIntentActivities(started, 0).isEmpty());
            } else if (meta.getType() == RouteType.PROVIDER) {
                Object service = ARouter.getInstance().build(route.getKey()).navigation();
                assertTrue(route.getKey(), meta.getDestination().isInstance(service));
            }
        }
    }
}
