/*
 * Holds the process-wide enabled switch and initialized flag for the QAPM SDK, and gates scene
 * calls on both. init reads the host from DomainConfig and fills in defaults for the user and
 * symbol ids. It then passes each value to QAPM.setProperty under its numeric key and opens
 * "SCENE_ALL"; the result of that call becomes initialized. beginScene and endScene return false
 * without calling QAPM until setEnabled(true) and a successful init have both happened.
 */
package com.qq.reader.monitor.qapm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.reader.monitor.config.DomainConfig;
import com.tencent.qapmsdk.QAPM;

import java.util.UUID;

public class QAPMManager {

    public static final String TAG = "a";

    /**
     * Set only from init's SCENE_ALL beginScene result, so a false result lets a later init call
     * try again.
     */
    private static boolean initialized = false;
    /**
     * 控制是否启用QAPM
     */
    private static boolean enabled = false;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile QAPMManager instance = null;

    private QAPMManager() {

    }

    public static QAPMManager getInstance() {
        if (instance == null) {
            synchronized (QAPMManager.class) {
                if (instance == null) {
                    instance = new QAPMManager();
                }
            }
        }
        return instance;
    }


    public void setEnabled(boolean enabled) {
        // enabled is static, so this writes the class-wide switch that every caller sees.
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The enabled check runs before the argument check, so a disabled manager accepts a null
     * context without throwing.
     */
    public void init(Context context, String appID, String appVersion, String userID
            , String symbolId, int popupThreshold, boolean isStrict) {
        // 完全关闭 QAPM 如果 enabled false
        if (!QAPMManager.enabled) {
            return;
        }
        // 防止重复初始化 QAPM
        if (initialized) {
            return;
        }
        Log.d(TAG, "QAPM init start appVersion = " + appVersion);
        // context,appVersion不能为null
        if (context == null || TextUtils.isEmpty(appVersion)) {
            throw new IllegalArgumentException("context or appVersion is null");
        }

        // isStrict picks the debug level; otherwise logging is set to LevelOff.
        int level;
        if (isStrict) {
            level = QAPM.LevelDebug;
        } else {
            level = QAPM.LevelOff;
        }

        // A null or empty user id becomes "", so setProperty never gets null for it.
        if (TextUtils.isEmpty(userID)) {
            userID = "";
        }

        // A missing symbol id is derived from appVersion, so the same version string always yields
        // the same id.
        if (TextUtils.isEmpty(symbolId)) {
            symbolId = generateSymbolId(appVersion);
        }

        String host = DomainConfig.getHost(context);
        Log.d(TAG, "QAPM host = " + host);

        QAPM.setProperty(201, context);
        QAPM.setProperty(101, appID);
        QAPM.setProperty(103, appVersion);
        QAPM.setProperty(104, symbolId);
        QAPM.setProperty(102, userID);
        QAPM.setProperty(105, level);
        QAPM.setProperty(106, host);

        // popupThreshold goes only into this scene call. A false return leaves the manager
        // uninitialized, and later scenes return false.
        initialized = QAPM.beginScene("SCENE_ALL", popupThreshold);

        Log.i(TAG, "QAPM init end");
    }

    private String generateSymbolId(String appVersion) {
        // nameUUIDFromBytes builds an MD5-based UUID that is deterministic for equal bytes. For
        // example, "1.0" gives the same string on every run, using the platform default charset.
        String symbolId = UUID.nameUUIDFromBytes(appVersion.getBytes()).toString();
        Log.d(TAG, "symbolId = " + symbolId);
        return symbolId;
    }

    /**
     * Returns QAPM's own result only when the manager is both enabled and initialized, and false
     * otherwise.
     */
    public boolean beginScene(String sceneName, int scene) {
        if (!enabled) {
            return false;
        }
        if (initialized) {
            return QAPM.beginScene(sceneName, scene);
        } else {
            return false;
        }
    }

    public boolean endScene(String sceneName, int scene) {
        if (!enabled) {
            return false;
        }
        if (initialized) {
            return QAPM.endScene(sceneName, scene);
        } else {
            return false;
        }
    }

}
