/*
 * Gives SDK-wide setup, shutdown and version queries by forwarding each call to a core manager,
 * which is created with this object. Its only logic of its own is the parameter wrapping in init.
 */
package com.oppo.mobad.api.impl;

import android.content.Context;

import com.oppo.mobad.api.IMobAdManager;
import com.oppo.mobad.api.InitParams;
import com.oppo.mobad.api.impl.params.IInitParamsImpl;
import com.oppo.mobad.api.impl.utils.Utils;
import com.oppo.mobad.api.listener.IInitListener;
import com.oppo.mobad.core.MobAdManagerCore;

public class MobAdManagerImpl {
    /**
     * Built with the version code from Utils, so the core learns which SDK version created it.
     */
    private IMobAdManager adManager = new MobAdManagerCore(Utils.getSdkVerCode());
    public void exit(Context context) {
        adManager.exit(context);
    }

    public int getSdkVerCode() {
        return adManager.getSdkVerCode();
    }

    public String getSdkVerName() {
        return adManager.getSdkVerName();
    }

    public void init(Context context, String appId, InitParams initParams, IInitListener listener) {
        // A null InitParams is passed to the core as null. Only a non-null one is wrapped, so the
        // core reads it through the IInitParams interface.
        IInitParamsImpl iInitParamsImpl = null;
        if(initParams != null) {
            iInitParamsImpl = new IInitParamsImpl(initParams);
        }
        adManager.init(context, appId, iInitParamsImpl, listener);
    }

    public boolean isSupportedMobile() {
        return adManager.isSupportedMobile();
    }


}
