/*
 * Result parser that ignores the response bytes and returns null; the callback given to the
 * constructor is not stored.
 */
package com.sybetro.ui;

import com.heytap.usercenter.accountsdk.http.UCBaseResult;
import com.heytap.usercenter.accountsdk.http.UCRequestCallBack;

public class NullResultParser implements UCBaseResult {

    public NullResultParser(UCRequestCallBack<UCBaseResult> owner) {
    }

    @Override
    public Object parseNetworkResponse(byte[] result) {
        return null;
    }
}
