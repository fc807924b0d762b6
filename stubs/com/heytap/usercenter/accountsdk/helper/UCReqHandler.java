// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the handler that receives the account app replies (msg.obj is a UserEntity).
package com.heytap.usercenter.accountsdk.helper;

import android.os.Handler;
import android.os.Looper;

public class UCReqHandler extends Handler {
    public UCReqHandler() {
        super(Looper.getMainLooper());
    }
}
