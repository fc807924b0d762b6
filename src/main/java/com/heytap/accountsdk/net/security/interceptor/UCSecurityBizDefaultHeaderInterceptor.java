/*
 * Gives the base header interceptor one DefaultBizHeader, created once per interceptor instance,
 * as its header source for every request.
 */
package com.heytap.accountsdk.net.security.interceptor;

import com.platform.usercenter.common.header.BizHeader;
import com.platform.usercenter.common.header.DefaultBizHeader;

public class UCSecurityBizDefaultHeaderInterceptor extends UCAbsSecurityBizHeaderInterceptor {
    private BizHeader mBizHeader;

    public UCSecurityBizDefaultHeaderInterceptor() {
        mBizHeader = new DefaultBizHeader();
    }

    @Override
    protected BizHeader getBizHeader() {
        return mBizHeader;
    }
}
