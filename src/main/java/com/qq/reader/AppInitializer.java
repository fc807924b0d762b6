package com.qq.reader;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Method;

/**
 * Registers the generated ARouter tables of com.alibaba.android.arouter.routes by name, right after
 * ARouter.init: init finds them only by scanning the installed dex files, as the arouter-register
 * plugin would otherwise name them. Each route group is added on its own, so a group whose screens
 * are all there is reachable even while another group of the same module root is not. A table that
 * is not in this build is skipped.
 */
public class AppInitializer {
    private static final String TAG = "AppInitializer";
    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";

    private static final String[] GROUPS = {"arouter", "adv", "app", "audioBookModule", "bookStore", "cloudProxy",
            "common", "discovery", "login", "main", "message", "mine", "pay", "pay_1", "plugin", "privacy", "profile",
            "profilemodule", "push", "reader", "readerengine", "share", "ting", "webpage"};
    private static final String[] PROVIDERS = {"arouterapi", "AdvModule", "AudioBookModule", "LoginModule", "PayModule",
            "PluginModule", "ProfileModule", "ReadEngineModule", "ShareModule", "app"};
    private static final String[] INTERCEPTORS = {"LoginModule"};

    public static void init() {
        for (String group : GROUPS) {
            try {
                // the group's routes go straight into the route table; ARouter.addRouteGroup would
                // refuse a group whose paths spell its name in another case (/bookstore in bookStore)
                LogisticsCenter.addRouteGroupDynamic(group,
                        (IRouteGroup) Class.forName(ROUTES + "Group$$" + group).getConstructor().newInstance());
            } catch (Throwable e) {
                Log.w(TAG, "route group not in this build: " + group);
            }
        }
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String module : PROVIDERS) {
                register.invoke(null, ROUTES + "Providers$$" + module);
            }
            for (String module : INTERCEPTORS) {
                register.invoke(null, ROUTES + "Interceptors$$" + module);
            }
            // init looked the interceptor service up before its route was there
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }
}
