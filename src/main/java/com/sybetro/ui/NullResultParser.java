package com.sybetro.ui;

import com.heytap.uccreditlib.internal.BaseWebActivity;
import com.heytap.usercenter.accountsdk.http.UCBaseResult;

/**
 * Discards every response body; the callback gets null as the parsed result.
 */
public class NullResultParser implements UCBaseResult {

    public NullResultParser(BaseWebActivity.ReqCallBack owner) {
    }

    @Override
    public Object parseNetworkResponse(byte[] result) {
        return null;
    }
}
