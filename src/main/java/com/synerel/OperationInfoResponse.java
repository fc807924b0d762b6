/*
 * Supplies the data parser for card operation responses: the JSON data object becomes an
 * OperationInfo through its fromJson method, while the rest of the parsing is inherited from
 * UCCommonResponse.
 */
package com.synerel;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.model.VIPCardOperationResult;

import org.json.JSONObject;

public class OperationInfoResponse extends UCCommonResponse<VIPCardOperationResult.OperationInfo> {
    public OperationInfoResponse(OperationInfoCallback operationInfoCallback) {
    }

    @Override // com.heytap.usercenter.accountsdk.http.UCCommonResponse
    public VIPCardOperationResult.OperationInfo parserData(JSONObject data) {
        return VIPCardOperationResult.OperationInfo.fromJson(data);
    }
}
