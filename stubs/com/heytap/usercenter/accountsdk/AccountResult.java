// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the account query result.
package com.heytap.usercenter.accountsdk;

public class AccountResult {
    private int resultCode;
    private String resultMsg;
    private String oldUserName;
    private String accountName;
    private String avatar;
    private boolean canJump2Bind;
    private boolean needBind;
    private boolean nameModified;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getOldUserName() {
        return oldUserName;
    }

    public void setOldUserName(String oldUserName) {
        this.oldUserName = oldUserName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setCanJump2Bind(boolean canJump2Bind) {
        this.canJump2Bind = canJump2Bind;
    }

    public void setNeedBind(boolean needBind) {
        this.needBind = needBind;
    }

    public void setNameModified(boolean nameModified) {
        this.nameModified = nameModified;
    }
}
