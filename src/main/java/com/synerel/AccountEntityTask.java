/*
 * Loads the current account off the main thread. Once loaded, it either reports a logged-out
 * result or hands the entity to VipAgent to restore state and fetch VIP info. doInBackground and
 * fetchAccountEntity build the entity the same way, and both store the account SDK's account
 * result in accountResult. onPostExecute later passes that result to restoreVipState; AsyncTask
 * runs onPostExecute after doInBackground, so the field is set by then. The notifyFailure flag is
 * passed to every VipAgent call. It also decides whether a card operation request follows a failed
 * load.
 */
package com.synerel;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.utils.StatusCodeUtil;
import com.heytap.vip.model.VIPAccount;
import com.heytap.vip.sdk.VipAccountResultCallback;

public class AccountEntityTask extends VipAgent.AccountLoadTask {
    /**
     * Written by the loading step and read only in onPostExecute.
     */
    public AccountResult accountResult;
    public final VipAccountResultCallback callback;
    public final Context context;
    public final VipAgent host;
    public final boolean notifyFailure;

    public AccountEntityTask(VipAgent vipAgent, Context context, Context context2, boolean reqCardInfo, VipAccountResultCallback vipAccountResultCallback) {
        super(context);
        this.host = vipAgent;
        // The second context is used for the account result and for every VipAgent call; the first
        // goes to the superclass.
        this.context = context2;
        this.notifyFailure = reqCardInfo;
        this.callback = vipAccountResultCallback;
    }

    /**
     * On the older path it returns an entity holding only the token and account name, with a null
     * name stored as an empty string. It returns null when the token is empty.
     */
    public AccountEntity fetchAccountEntity(String... params) {
        String accountName;
        this.accountResult = AccountAgent.getAccountResult(this.context, PayHelper.cachedPublicKey);
        // Newer account apps supply the full entity; older ones need the token and name built from
        // params[0], which must be present.
        if (AccountAgent.isVersionUpV320(this.appContext)) {
            return AccountHelper.getAccountEntity(this.appContext);
        }
        String token = AccountAgent.getToken(this.appContext, params[0]);
        String userName = AccountAgent.getUserName(this.appContext, params[0]);
        if (!TextUtils.isEmpty(token)) {
            AccountEntity accountEntity = new AccountEntity();
            accountEntity.authToken = token;
            if (userName == null) {
                accountName = "";
            } else {
                accountName = userName;
            }
            accountEntity.accountName = accountName;
            return accountEntity;
        }
        return null;
    }

    @Override // com.synerel.VipAgent.AccountLoadTask, android.os.AsyncTask
    public AccountEntity doInBackground(String... params) {
        AccountEntity accountEntity;
        String accountName;
        // Same steps as fetchAccountEntity; appContext is inherited from AccountLoadTask.
        this.accountResult = AccountAgent.getAccountResult(this.context, PayHelper.cachedPublicKey);
        if (AccountAgent.isVersionUpV320(this.appContext)) {
            accountEntity = AccountHelper.getAccountEntity(this.appContext);
        } else {
            String token = AccountAgent.getToken(this.appContext, params[0]);
            String userName = AccountAgent.getUserName(this.appContext, params[0]);
            if (!TextUtils.isEmpty(token)) {
                AccountEntity accountEntity2 = new AccountEntity();
                accountEntity2.authToken = token;
                if (userName == null) {
                    accountName = "";
                } else {
                    accountName = userName;
                }
                accountEntity2.accountName = accountName;
                accountEntity = accountEntity2;
            } else {
                accountEntity = null;
            }
        }
        return accountEntity;
    }

    @Override // com.synerel.VipAgent.AccountLoadTask, android.os.AsyncTask
    public void onPostExecute(AccountEntity accountEntity) {
        super.onPostExecute(accountEntity);
        // A null entity and an entity with an empty token are both treated as logged out.
        if (accountEntity == null || TextUtils.isEmpty(accountEntity.authToken)) {
            if (this.callback != null) {
                VIPAccount vIPAccount = new VIPAccount();
                vIPAccount.isLogin = false;
                // The result code and its message come from the same code passed to
                // StatusCodeUtil, so the two stay in step.
                vIPAccount.resultCode = "1001";
                vIPAccount.resultMsg = StatusCodeUtil.matchResultMsg("1001");
                this.callback.onVipAccountResult(vIPAccount);
            }
            if (this.notifyFailure) {
                // The callback has already been told of the failure. When notifyFailure is set, a
                // card operation request is still made, with a null token.
                this.host.requestVipCardOperation(this.context, null, this.callback);
                return;
            }
            return;
        }
        // State restore runs before requestVipInfo, and both receive the same token-bearing
        // entity.
        this.host.restoreVipState(this.context, accountEntity, this.notifyFailure, this.accountResult, this.callback);
        this.host.requestVipInfo(this.context, accountEntity.authToken, accountEntity, PayHelper.cachedPublicKey, this.notifyFailure, this.callback);
    }
}
