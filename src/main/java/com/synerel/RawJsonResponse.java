/*
 * parserData returns the response JSON as its raw string, so consumers receive text instead of a
 * parsed model.
 */
package com.synerel;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;

import org.json.JSONObject;

public class RawJsonResponse extends UCCommonResponse {
    public RawJsonResponse(final BusinessUrlCallback callback) {
    }

    @Override
    public Object parserData(final JSONObject object) {
        return object.toString();
    }
}
