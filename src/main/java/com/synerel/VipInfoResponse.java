/*
 * Provides the data parser for VIP info responses, turning the JSON data object into a VIPInfo
 * through VIPInfo.fromJson.
 */
package com.synerel;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.model.VIPInfo;

import org.json.JSONObject;

public class VipInfoResponse extends UCCommonResponse<VIPInfo> {
    public VipInfoResponse(VipInfoCallback vipInfoCallback) {
    }

    @Override // com.heytap.usercenter.accountsdk.http.UCCommonResponse
    public VIPInfo parserData(JSONObject data) {
        return VIPInfo.fromJson(data);
    }
}
