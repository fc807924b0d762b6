// Stand-in for QAPM's SoLoader: loads a native library, false when it can't be loaded.
package com.tencent.qapmsdk.common.util;

public class SoLoader {
    public static boolean loadSo(String libName) {
        try {
            System.loadLibrary(libName);
            return true;
        } catch (Throwable t) {
            android.util.Log.w("SoLoader", "loadSo " + libName + ": " + t);
            return false;
        }
    }
}
