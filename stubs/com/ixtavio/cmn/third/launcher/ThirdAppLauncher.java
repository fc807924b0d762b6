// Stand-in for the OPPO mobile ad SDK (its com.ixtavio internals, the parts the tree lacks), which no registry
// serves: every ad request reports "no ad" through its failure callback and nothing is shown or opened.
package com.ixtavio.cmn.third.launcher;

import android.content.Context;

public final class ThirdAppLauncher {
    private ThirdAppLauncher() {
    }

    public static void launch(Context context, String appId) {
    }
}
