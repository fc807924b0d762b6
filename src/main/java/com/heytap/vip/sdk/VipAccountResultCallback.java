package com.heytap.vip.sdk;

import com.heytap.vip.model.VIPAccount;
import com.heytap.vip.model.VIPCardOperationResult;

/**
 * Receives the VIP account and, when asked for, the operation cards.
 */
public interface VipAccountResultCallback {
    void onVipAccountResult(VIPAccount account);

    void onVipOperationResult(VIPCardOperationResult result);
}
