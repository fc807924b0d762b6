// Stand-in for the push (MCS) SDK's ActionUtil, not served by any registry: the member the tree calls.
package com.nearme.mcs.util;

public class ActionUtil {
    /** An intent action is missing when it is null or blank. */
    public static boolean isEmpty(String action) {
        return action == null || action.trim().length() == 0;
    }
}
