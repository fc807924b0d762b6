package com.heytap.accountsdk.net.security.interceptor;

import com.platform.usercenter.common.header.BizHeader;
import com.platform.usercenter.common.header.DefaultBizHeader;

public class UCSecurityBizDefaultHeaderInterceptor extends UCAbsSecurityBizHeaderInterceptor {
    private BizHeader mBizHeaderManager;

    public UCSecurityBizDefaultHeaderInterceptor() {
        mBizHeaderManager = new DefaultBizHeader();
    }

    @Override
    protected BizHeader getBizHeader() {
        return mBizHeaderManager;
    }
}
