/*
 * Request parameters for the domain-whitelist configuration path in its ApiPath annotation.
 * Initializers run in declaration order, so appKey and timestamp are already set when sign is
 * computed from this object.
 */
package com.heytap.vip.security;

import com.heytap.usercenter.accountsdk.http.UCAccountHostParam;
import com.platform.usercenter.annotation.ApiPath;
import com.platform.usercenter.annotation.SignField;
import com.platform.usercenter.common.device.ParamFormatter;
import com.platform.usercenter.tools.Signer;

@ApiPath(path = "config/domain-whitelist-configurations")
public class JsDomainsWhitelistConfigProtocol$JSDomainsParam extends UCAccountHostParam {
    public String appKey = "usercenter";

    public long timestamp = System.currentTimeMillis();

    @SignField
    public String sign = Signer.sign(ParamFormatter.format(this));

}
