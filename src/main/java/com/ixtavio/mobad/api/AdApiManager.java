/*
 * Lazily creates one shared AdApiManager that puts the download, jump, task and helper objects
 * into the fields inherited from BaseAdApi; showAd passes its arguments unchanged to the base
 * class's internal show logic.
 */
package com.ixtavio.mobad.api;

import android.content.Context;

import com.ixtavio.mobad.biz.tasks.ad.helper.AdTaskHelper;

/**
 * 广告SDK入口类
 */

public class AdApiManager extends BaseAdApi {
    private AdApiManager() {
        batDownloadHandler = new BatDownloadHandler();
        adJumpHandler = new AdJumpHandler();
        taskHelper = new AdTaskHelper();
        helper = new AdApiHelper();
    }


    /**
     * 唯一实例
     */
    private static volatile AdApiManager instance;

    public static AdApiManager getInstance() {
        if (instance != null) {
            return instance;
        }
        // The volatile field lets the unlocked fast path see a fully built instance, and the
        // second null check under the lock stops two racing threads from each creating one.
        synchronized (AdApiManager.class) {
            if (instance == null) {
                instance = new AdApiManager();
            }
            return instance;
        }
    }

    public final void showAd(Context context, String tk, String mChnlCode, int mCloseTime, boolean mPreloadData) {
        super.showAdInternal(context, tk, mChnlCode, mCloseTime, mPreloadData);
    }

}
