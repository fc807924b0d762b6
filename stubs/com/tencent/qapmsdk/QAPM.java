// Stand-in for Tencent QAPM's QAPM entry (performance monitoring SDK, not served by Maven
// Central): the members the tree calls. Properties are kept; scenes are tracked, not measured.
package com.tencent.qapmsdk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class QAPM {
    public static final int LevelOff = 0;
    public static final int LevelDebug = 4;

    public static final int ModeResource = 1;
    public static final int ModeDropFrame = 2;

    private static final Map<Integer, Object> properties = new HashMap<>();
    private static final Set<String> scenes = new HashSet<>();

    public static synchronized boolean setProperty(int key, Object value) {
        properties.put(key, value);
        return true;
    }

    public static synchronized boolean beginScene(String sceneName, int mode) {
        scenes.add(sceneName + "#" + mode);
        return true;
    }

    public static synchronized boolean endScene(String sceneName, int mode) {
        return scenes.remove(sceneName + "#" + mode);
    }
}
