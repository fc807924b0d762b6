/*
 * Keeps a process-wide list that maps platforms to manager classes, and builds one
 * PlatformAdManager per platform by reflection on first use, caching it in a static SparseArray.
 * setManagerClasses must run first. init(Context) then walks the list and creates every manager
 * eagerly, while init(Activity) hands the activity to the manager for platform 2. A lookup that
 * fails returns null and is not cached, so the next call tries again.
 */
package com.ixlefen.cooperate.adsdk.manager.core;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.manager.PlatformAdManager;
import com.ixlefen.cooperate.adsdk.manager.api.AdManagerLoader;
import com.ixlefen.cooperate.adsdk.model.AdManagerClassBean;

import java.util.ArrayList;
import java.util.List;

public class AdManagerRegistry implements AdManagerLoader {
    /**
     * Double-checked locking: volatile ensures other threads see a fully constructed instance.
     */
    private static volatile AdManagerLoader instance = null;
    private static final List<AdManagerClassBean> adManagerClassBeans = new ArrayList<>();
    private static volatile SparseArray<PlatformAdManager> managerCache = new SparseArray<>();

    private AdManagerRegistry() {
    }

    public static AdManagerLoader getInstance() {
        if (instance == null) {
            synchronized (AdManagerRegistry.class) {
                if (instance == null) {
                    instance = new AdManagerRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    public void setManagerClasses(List<AdManagerClassBean> adManagerClassBeans) {
        // A null list is ignored and the previous entries stay. Otherwise the entries are replaced
        // wholesale, but managers already in managerCache are kept, so a platform keeps the
        // instance built from its earlier class.
        if (adManagerClassBeans != null) {
            AdManagerRegistry.adManagerClassBeans.clear();
            AdManagerRegistry.adManagerClassBeans.addAll(adManagerClassBeans);
        }
    }

    @Override
    public void init(Context context) {
        for (AdManagerClassBean bean : adManagerClassBeans) {
            if (bean == null) {
                continue;
            }
            getManager(bean.getPlatForm());
        }
    }

    @Override
    public void init(Activity activity) {
        if (activity == null) {
            return;
        }
        forwardActivity(activity);
    }

    /**
     * Example: for platform 3 with nothing cached, the first bean whose platForm is 3 supplies the
     * class. That class must extend PlatformAdManager and have a public no-argument constructor,
     * because getConstructor() finds only public ones. A missing bean, a missing class, a wrong
     * type or a constructor failure each yields null.
     */
    private PlatformAdManager getManager(int platform) {
        PlatformAdManager manager = managerCache.get(platform);
        if (manager == null) {
            AdManagerClassBean managerClassBean = findManagerBean(platform);
            if (managerClassBean == null) {
                return null;
            }
            Class<?> managerClass = managerClassBean.getManagerClass();
            if (managerClass == null) {
                return null;
            }
            if (PlatformAdManager.class.isAssignableFrom(managerClass)) {
                try {
                    manager = (PlatformAdManager) managerClass.getConstructor().newInstance();
                    // The platform is set before caching, so every cached manager carries its own
                    // key.
                    manager.setPlatform(platform);
                    managerCache.put(platform, manager);
                } catch (IllegalAccessException e) {
                    Log.e("TAG_AdManager", "Cannot create an instance of " + managerClass + e.getLocalizedMessage());
                } catch (InstantiationException e) {
                    Log.e("TAG_AdManager", "Cannot create an instance of " + managerClass + e.getLocalizedMessage());
                } catch (Exception e) {
                    Log.e("TAG_AdManager", "Cannot create an instance of " + managerClass + e.getLocalizedMessage());
                }
            }
        }
        return manager;
    }

    /**
     * If several entries share a platform, the first match wins.
     */
    private AdManagerClassBean findManagerBean(int platform) {
        for (AdManagerClassBean bean : adManagerClassBeans) {
            if (bean != null && bean.getPlatForm() == platform) {
                return bean;
            }
        }
        return null;
    }

    private void forwardActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Only the manager registered under platform 2 receives the activity; managers for other
        // platforms are not passed it here.
        PlatformAdManager manager = getManager(2);
        if (manager != null) {
            manager.init(activity);
        }
    }
}
