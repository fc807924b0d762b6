/*
 * Routes bottom tab red dot changes. Tab 3 goes through the "DISCOVERY" key in RedDotManager and
 * the tab strip; other tabs go to one static TabFlagListener on the main thread. Tab 4 is tied to
 * the stored my-tab flag, which refreshMyTabRedDot uses up and which hiding tab 4 clears.
 */
package com.qq.reader.common.reddot.manager;

import com.qq.reader.common.reddot.MainThreadPoster;
import com.qq.reader.common.reddot.listener.TabFlagListener;
import com.qq.reader.common.reddot.model.RedDotData;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.widget.TabStrip;

public class TabRedDotHelper {

    private static TabFlagListener listener;

    /**
     * 设置底部tab变化监听器
     */
    public static final void setListener(TabFlagListener listener) {

        TabRedDotHelper.listener = listener;

    }

    /**
     * 用于更新“我的”tab云配置文件设置的红点状态
     */
    public static void refreshMyTabRedDot() {

        // Uses up the flag: it shows tab 4 once and clears the flag, so a second call does nothing
        // until the flag is set again.
        if (CommonConfig.getShowMyTabReddot()) {

            notifyTab(4, true);
            CommonConfig.setShowMyTabReddot(false);

        }

    }

    public static synchronized void notifyTab(final int tabCode, final boolean visible) {


        MainThreadPoster.runOnMainThread(new MainThreadPoster.MainThreadTask() {

            @Override
            public void execute() {

                // The listener is read when the post runs. With none set, the update is lost and
                // the my-tab flag stays as it was.
                if (listener != null) {

                    listener.onFlagChanged(tabCode, visible);

                    if (tabCode == 4 && !visible) {

                        CommonConfig.setShowMyTabReddot(false);

                    }

                }

            }

        });

    }

    public static void bindDiscoveryTab(TabStrip tabStrip) {

        // Creates the key as hidden if it is missing, so the first bind shows no dot.
        RedDotData redDotData = RedDotManager.getInstance().getRedDot("DISCOVERY", false);

        if (redDotData != null) {

            tabStrip.setSelected(3, redDotData.isVisible());

        }

    }

    public static void updateTabRedDot(TabStrip tabStrip, int tabCode, boolean visible) {

        if (tabCode == 3) {

            // The state is saved and sent to watchers, then set on the strip directly on the
            // calling thread.
            RedDotManager.getInstance().setRedDot("DISCOVERY", null, visible);
            tabStrip.setSelected(tabCode, visible);

        } else {


            notifyTab(tabCode, visible);

        }


    }

}
