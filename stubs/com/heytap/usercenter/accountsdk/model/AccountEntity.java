// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the signed-in account record.
package com.heytap.usercenter.accountsdk.model;

public class AccountEntity {
    public String authToken;
    public String accountName;
    public String ssoid;
    public String deviceId;
}
