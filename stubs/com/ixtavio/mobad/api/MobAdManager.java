// Stand-in for the OPPO mobile ad SDK (its com.ixtavio.mobad API, the parts the tree lacks), which no registry
// serves: init succeeds, every ad request reports "no ad" through its failure callback and nothing is shown.
package com.ixtavio.mobad.api;

import android.content.Context;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    private MobAdManager() {
    }

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams initParams) {
    }

    public boolean isSupportedMobile() {
        return true;
    }

    public void exit(Context context) {
    }
}
