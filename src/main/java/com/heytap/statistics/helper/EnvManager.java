/*
 * Holds the process-wide environment (release, test or pre) and tells registered callbacks when it
 * changes. The single instance comes from a holder class that the JVM initializes once, on first
 * use.
 */
package com.heytap.statistics.helper;

import com.heytap.statistics.dao.StatKeep;
import com.heytap.statistics.util.LogUtil;
import com.heytap.statistics.util.SettingUtil;

import java.util.HashSet;
import java.util.Set;

@StatKeep
public class EnvManager {

    private int mEnv = ENV_RELEASE;

    /**
     * Being a set, it notifies a callback registered twice only once, and the order of
     * notification is not defined.
     */
    private final Set<EnvCallBack> mEnvCallBacks = new HashSet<>();

    public static final int ENV_RELEASE = 0;

    public static final int ENV_TEST = 1;

    public static final int ENV_PRE = 2;

    public static final int CHANNEL = 1;

    private EnvManager() {}

    private static class Instance {
        private static final EnvManager HOLDER = new EnvManager();
    }

    public static EnvManager getInstance() {
        return Instance.HOLDER;
    }

    /**
     * this api is used to switch env
     * @param env see {@link #ENV_RELEASE} {@link #ENV_TEST} {@link #ENV_PRE}
     */
    public void switchEnv(int env) {
        // Asking for the current value returns early, so the config time stays as it is and no
        // callback fires.
        if (mEnv == env) {
            return;
        }

        mEnv = env;
        SettingUtil.clearLastConfigTime(ContextGetter.getAppContext());
        // Debug logging is only ever turned on here; switching back to release leaves it as it
        // was.
        if (mEnv != ENV_RELEASE) {
            LogUtil.setDebug(true);
        }

        for (EnvCallBack envCallBack : mEnvCallBacks) {
            envCallBack.envChange(mEnv);
        }
    }

    public int getEnv() {
        return mEnv;
    }

    public boolean isRelease() {
        return mEnv == ENV_RELEASE;
    }

    public boolean isTest() {
        return mEnv == ENV_TEST;
    }

    public boolean isPre() {
        return mEnv == ENV_PRE;
    }

    public void addEnvCallBack(EnvCallBack envCallBack) {
        mEnvCallBacks.add(envCallBack);
    }

    public void removeEnvCallBack(EnvCallBack envCallBack) {
        mEnvCallBacks.remove(envCallBack);
    }

    public interface EnvCallBack {
        void envChange(int env);
    }

}
