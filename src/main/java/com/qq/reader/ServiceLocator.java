/*
 * Looks up module services by their ARouter path and casts each result to the expected interface.
 * Every getter goes through getServiceByPath, which builds a route for the path and returns
 * whatever navigation() yields.
 */
package com.qq.reader;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.adv.AdApi;
import com.qq.reader.route.service.AudioPlayerService;
import com.qq.reader.route.service.PlayerReportService;
import com.qq.reader.route.skin.SkinService;

public class ServiceLocator {

    public static Object getServiceByPath(String path) {
        return ARouter.getInstance().build(path).navigation();
    }

    public static AudioPlayerService getPlayerService() {
        // The path must match a registered route exactly; if the object found there is another
        // type, the cast throws ClassCastException.
        return (AudioPlayerService) getServiceByPath("/audioBookModule/player/service");
    }

    public static AdApi getAdvManager() {
        return (AdApi) getServiceByPath("/adv/service/manager");
    }

    public static SkinService getSkinService() {
        return (SkinService) getServiceByPath("/plugin/skin/service");
    }

    public static PlayerReportService getPlayerReportService() {
        return (PlayerReportService) getServiceByPath("/audioBookModule/player/reporttime/");
    }
}
