// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: collection checks.
package com.platform.usercenter.common.lib.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
