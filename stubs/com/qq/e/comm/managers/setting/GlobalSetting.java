// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e, which no registry serves: init succeeds,
// every ad request reports "no ad" through its error callback and nothing is shown.
package com.qq.e.comm.managers.setting;

import org.json.JSONObject;

public class GlobalSetting {
    public static void setDeviceInfo(JSONObject deviceInfo) {
    }
}
