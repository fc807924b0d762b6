// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the sign-in query result.
package com.heytap.usercenter.accountsdk.model;

public class SignInAccount {
    public boolean isLogin;
    public String resultCode;
    public String resultMsg;
    public String token;
    public BasicUserInfo userInfo;
}
