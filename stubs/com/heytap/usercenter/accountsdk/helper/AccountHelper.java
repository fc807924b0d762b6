// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: reads the signed-in account; null while nobody is signed in.
package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.model.AccountEntity;

public class AccountHelper {
    public static AccountEntity getAccountEntity(Context context) {
        String token = AccountAgent.getToken(context, "");
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        AccountEntity entity = new AccountEntity();
        entity.authToken = token;
        String name = AccountAgent.getUserName(context, "");
        entity.accountName = name == null ? "" : name;
        return entity;
    }
}
