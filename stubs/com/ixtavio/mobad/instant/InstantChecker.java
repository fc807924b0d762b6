// Stand-in for the OPPO mobile ad SDK (its com.ixtavio internals, the parts the tree lacks), which no registry
// serves: every ad request reports "no ad" through its failure callback and nothing is shown or opened.
package com.ixtavio.mobad.instant;

import android.content.Context;

public final class InstantChecker {
    private InstantChecker() {
    }

    /** The instant-app runtime is not available. */
    public static boolean isInstantInstalled(Context context) {
        return false;
    }
}
