// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e, which no registry serves: init succeeds,
// every ad request reports "no ad" through its error callback and nothing is shown.
package com.qq.e.comm.constants;

import java.util.Map;

/** Request options; the stand-in only keeps them. */
public class LoadAdParams {
    private LoginType loginType;
    private String loginOpenid;
    private String wxAppId;
    private Map passThroughInfo;
    private int experimentType;
    private String[] experimentId;
    private boolean hotStart;

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setLoginOpenid(String loginOpenid) {
        this.loginOpenid = loginOpenid;
    }

    public void setWXAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setPassThroughInfo(Map passThroughInfo) {
        this.passThroughInfo = passThroughInfo;
    }

    public void setExperimentType(int experimentType) {
        this.experimentType = experimentType;
    }

    public void setExperimentId(String[] experimentId) {
        this.experimentId = experimentId;
    }

    public void setHotStart(boolean hotStart) {
        this.hotStart = hotStart;
    }
}
