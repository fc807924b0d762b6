// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the request digest (MD5 hex of the signed text; no key is added) and collection checks.
package com.platform.usercenter.common.lib.util;

import com.platform.usercenter.tools.Md5Utils;

import java.util.Collection;

public class CommonUtil {
    public static String digest(byte[] data) {
        return Md5Utils.md5(data);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
