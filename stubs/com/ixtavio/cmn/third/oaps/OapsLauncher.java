// Stand-in for the OPPO mobile ad SDK (its com.ixtavio internals, the parts the tree lacks), which no registry
// serves: every ad request reports "no ad" through its failure callback and nothing is shown or opened.
package com.ixtavio.cmn.third.oaps;

import android.content.Context;

/** The app store can't be opened from an ad. */
public final class OapsLauncher {
    private OapsLauncher() {
    }

    public static boolean launch(Context context, String manifestUrl, String jsSign, String storePackageName, String mimeType, String downloadUrl, String clickUrl) {
        return false;
    }
}
