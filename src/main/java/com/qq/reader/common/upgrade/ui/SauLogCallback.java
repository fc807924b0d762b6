/*
 * Receives the SAU self-update progress callback, keeps the base handling by calling super first,
 * then logs two info lines under the UpgradeMonitorService tag: a legend of the fields, then their
 * values.
 */
package com.qq.reader.common.upgrade.ui;

import com.heytap.sauaar.client.SauServiceStub;
import com.tencent.mars.xlog.Log;

/**
 * SAU 升级Log日志
 */
public class SauLogCallback extends SauServiceStub {

    @Override
    public void notifyProgress(int result, int newUpdateVersion, boolean popResult) {
        super.notifyProgress(result, newUpdateVersion, popResult);

        Log.i("UpgradeMonitorService", "SAU升级日志说明：" + "result=1代表有更新，有更新时的版本 newUpdateVersion, popResult代表此次请求的弹窗结果（是否有弹窗）");

        Log.i("UpgradeMonitorService", "SAU升级："+"result=" + result + ", newUpdateVersion=" + newUpdateVersion + ", popResult=" + popResult);
    }


}
