// Stand-in for Qihoo 360 RePlugin's RePlugin.App (hooks of the plug-in framework into the host
// Application): the members the tree calls. No plug-in is loaded; the calls only keep the config.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.res.Configuration;

public class RePlugin {

    public static class App {
        private static RePluginConfig config;

        public static void attachBaseContext(Application app, RePluginConfig c) {
            config = c;
        }

        public static void onCreate() {
        }

        public static void onLowMemory() {
        }

        public static void onTrimMemory(int level) {
        }

        public static void onConfigurationChanged(Configuration newConfig) {
        }
    }
}
