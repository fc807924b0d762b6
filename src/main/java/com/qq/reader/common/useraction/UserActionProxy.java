package com.qq.reader.common.useraction;

import com.tencent.beacon.event.UserAction;

/**
 * The app's access to the statistics SDK (beacon) for what it knows of the device.
 */
public class UserActionProxy {

    private static final UserActionProxy instance = new UserActionProxy();

    public static UserActionProxy getInstance() {
        return instance;
    }

    /** The device id (QIMEI) that the statistics SDK has assigned, or null/empty if none yet. */
    public String getAction() {
        return UserAction.getQIMEI();
    }
}
