// Stand-in for the OPPO mobile ad SDK (its com.ixtavio internals, the parts the tree lacks), which no registry
// serves: every ad request reports "no ad" through its failure callback and nothing is shown or opened.
package com.ixtavio.cmn.an.log;

import android.util.Log;

public final class LogTool {
    private LogTool() {
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.w(tag == null || tag.length() == 0 ? "LogTool" : tag, msg, t);
    }
}
