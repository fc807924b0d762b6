/*
 * Fetches a user's basic account info with one signed POST and turns the reply into an
 * AccountResult for an onReqAccountCallback. requestTask builds an AccountNameParam and sends it
 * through UCDispatcherManager; the constructor stamps the time and signs the request. The response
 * callback relays the start and loading events and parses the body into
 * UCCommonResponse<BasicUserInfo> during loading. On finish, success becomes a filled
 * AccountResult, four known error codes become result code 30003041, and anything else reaches the
 * caller as null.
 */
package com.oppo.usercenter.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.usercenter.sdk.AccountResult;
import com.oppo.usercenter.sdk.UCDispatcherManager;
import com.oppo.usercenter.sdk.http.NoSign;
import com.oppo.usercenter.sdk.http.UCBaseRequest;
import com.oppo.usercenter.sdk.http.UCCommonResponse;
import com.oppo.usercenter.sdk.http.UCRequestCallBack;
import com.oppo.usercenter.sdk.http.UCSignHelper;
import com.oppo.usercenter.sdk.utils.OMSDeviceUtils;
import com.oppo.usercenter.sdk.utils.UCUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountNameProtocol {

    public static void requestTask(Context context,
                                   final int upgradeVer,
                                   String encAccountNameB64,
                                   final boolean m45ChinaVer,
                                   final AccountNameTask.onReqAccountCallback callback) {
        // This flag only matters when production is true: it then selects the exp host in getUrl.
        final boolean oppoExp = OMSDeviceUtils.isOPPOExp(context);
        // m45ChinaVer is passed as the production flag, so false sends the request to the test
        // host.
        AccountNameParam param = new AccountNameParam(encAccountNameB64, oppoExp, m45ChinaVer);

        final UCRequestCallBack requestCallBack = new UCRequestCallBack<UCCommonResponse<BasicUserInfo>>() {

            @Override
            public void onReqStart() {
                if (callback != null) {
                    callback.onReqStart();
                }
            }

            // The caller's onReqLoading fires before the response bytes are parsed here.
            @Override
            public Object onReqLoading(byte[] response) {
                if (callback != null) {
                    callback.onReqLoading();
                }

                return new UCCommonResponse<BasicUserInfo>() {
                    @Override
                    protected BasicUserInfo parserData(JSONObject jsonData) {
                        return BasicUserInfo.fromJson(jsonData);
                    }
                }.parseNetworkResponse(response);
            }

            @Override
            public void onReqFinish(UCCommonResponse<BasicUserInfo> r) {
                AccountResult accountResult = null;

                // A success with null data still yields null, because buildAccountResult returns
                // null for missing info.
                if (r != null && r.isSuccess()) {
                    accountResult = buildAccountResult(r.data, upgradeVer, m45ChinaVer);
                } else if (r != null && ("3040".equalsIgnoreCase(r.getCode())
                        || "3031".equalsIgnoreCase(r.getCode())
                        || "3041".equalsIgnoreCase(r.getCode())
                        || "12423".equalsIgnoreCase(r.getCode()))) {
                    // Codes 3040, 3031, 3041 and 12423 all collapse into 30003041 carrying the
                    // server message. A null response or any other failure leaves accountResult
                    // null.
                    accountResult = new AccountResult();
                    accountResult.setResultCode(30003041);
                    accountResult.setResultMsg(r.getMessage());
                }

                if (callback != null) {
                    callback.onReqFinish(accountResult);
                }
            }
        };

        UCDispatcherManager.getInstance().post(context,
                param.getUrl(),
                param.getRequestBody(),
                requestCallBack);
    }

    /**
     * Sets nameModified as the inverse of nameNeedModify and needBind when no phone is bound.
     * canJump2Bind is set only above version 330, so 331 gives true and 330 gives false.
     */
    private static AccountResult buildAccountResult(BasicUserInfo basicInfo,
                                                    int upgradeVer,
                                                    boolean m45ChinaFilterVer) {
        AccountResult accountResult = null;

        if (basicInfo != null) {
            accountResult = new AccountResult();
            accountResult.setResultCode(30001001);
            accountResult.setResultMsg("success");
            accountResult.setOldUserName(basicInfo.userName);
            accountResult.setAccountName(basicInfo.accountName);
            accountResult.setNameModified(!basicInfo.nameNeedModify);
            accountResult.setNeedBind(TextUtils.isEmpty(basicInfo.boundPhone));
            accountResult.setCanJump2Bind(upgradeVer > 330);
            applyNameFallback(m45ChinaFilterVer, accountResult, basicInfo, upgradeVer);
        }

        return accountResult;
    }

    /**
     * Acts only when the filter flag is true and upgradeVer is below 500; for example, 499 applies
     * the fallback and 500 skips it. When it acts, nameModified is forced to true, overriding the
     * value set in buildAccountResult.
     */
    private static void applyNameFallback(boolean m45ChinaFilterVer,
                                          AccountResult result,
                                          BasicUserInfo basicInfo,
                                          int upgradeVer) {
        if (null == result || null == basicInfo || !m45ChinaFilterVer || upgradeVer >= 500) {
            return;
        }

        result.setNameModified(true);

        // Without an account name, fall back to the bound email, then the user name
        if (TextUtils.isEmpty(result.getAccountName())) {
            if (!TextUtils.isEmpty(basicInfo.boundEmail)) {
                result.setAccountName(basicInfo.boundEmail);
            } else {
                result.setAccountName(basicInfo.userName);
            }
        }
    }

    /**
     * accountName and timestamp are the only fields without NoSign, so they are the values that
     * feed the signature.
     */
    private static class AccountNameParam extends UCBaseRequest {
        private String accountName;
        @NoSign
        private boolean oppoExp;
        @NoSign
        private boolean production;
        private long timestamp;

        @NoSign
        public String sign;

        private AccountNameParam(String accountNameB64, boolean oppoExp, boolean production) {
            this.accountName = accountNameB64;
            this.oppoExp = oppoExp;
            this.production = production;
            // The timestamp must be assigned before signing so that it enters the signature.
            this.timestamp = System.currentTimeMillis();
            // Signing must stay the last step, after every field holds its final value.
            this.sign = UCUtils.md5Hex(UCSignHelper.signWithAnnotation(this));
        }

        @Override
        public String getUrl() {
            // production false selects the test host. production true picks the exp host when
            // oppoExp is true and the main host otherwise.
            String url = !production ? "http://test.usercenter.example/v5.0/userinfo/basic"
                    : (oppoExp ? "https://exp.usercenter.example/v5.0/userinfo/basic" : "https://usercenter.example/v5.0/userinfo/basic");
            return url;
        }
    }

    /**
     * Holds the fields read from the response's data object.
     */
    private static class BasicUserInfo {
        String accountName;
        String avatarUrl;
        String boundEmail;
        String boundPhone;
        String country;
        String countryCallingCode;
        String status;
        String userName;
        boolean nameNeedModify;

        /**
         * Returns null for a null json. A JSONException partway through returns a partly filled
         * object rather than null, because the object is created before the reads.
         */
        static BasicUserInfo fromJson(JSONObject json) {
            BasicUserInfo o = null;

            if (json != null) {
                try {
                    o = new BasicUserInfo();
                    o.accountName = UCUtils.getjsonString(json, "accountName");
                    o.avatarUrl = UCUtils.getjsonString(json, "avatarUrl");
                    o.boundEmail = UCUtils.getjsonString(json, "boundEmail");
                    o.boundPhone = UCUtils.getjsonString(json, "boundPhone");
                    o.country = UCUtils.getjsonString(json, "country");
                    o.countryCallingCode = UCUtils.getjsonString(json, "countryCallingCode");
                    o.status = UCUtils.getjsonString(json, "status");
                    o.userName = UCUtils.getjsonString(json, "userName");
                    // The JSON key userNameNeedModify differs from the field name.
                    o.nameNeedModify = UCUtils.getjsonBoolean(json, "userNameNeedModify");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return o;
        }
    }
}
