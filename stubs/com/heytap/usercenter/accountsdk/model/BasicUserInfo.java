// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the basic user profile.
package com.heytap.usercenter.accountsdk.model;

public class BasicUserInfo {
    public String userName;
    public String avatarUrl;
    public String ssoid;
}
