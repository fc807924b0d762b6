/*
 * Builds a JSON protocol task for the login host's /login endpoint, sent with the given listener.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.storage.AccountConfig;
import com.qq.reader.common.utils.AppVersion;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

public class QZoneSynTask extends ReaderProtocolJSONTask
{

    public QZoneSynTask(ReaderProtocolTaskListener listener, String usid)
    {
        super(listener);
        long userId = AccountConfig.getUserId();
        // The query holds client=1, the app version tag, the stored user id as sid, and the given
        // usid; user id 42 and usid "abc" end with sid=42&usid=abc, and usid is appended as given.
        mUrl = (new StringBuilder()).append(ServerUrls.loginHost).append("/login").append("?").append("client").append('=').append('1').append("&").append("version").append('=').append(AppVersion.versionTag).append("&").append("sid").append('=').append(userId).append("&").append("usid").append('=').append(usid).toString();
        // The query carries the session id, so only the path is logged
        Log.i("QZoneSynTask", (new StringBuilder()).append(" mUrl : ").append(ServerUrls.loginHost).append("/login").toString());
    }
}
