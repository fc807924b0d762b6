/*
 * Queries the user's sign-in state for the current week from a fixed address that takes no
 * parameters from the caller.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Queries this week's sign-in state of the user (weekinfo, continuedays, hasSignedToday ...).
 */
public class GetSignInfoTask extends ReaderProtocolJSONTask {

    public GetSignInfoTask(ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.signQueryUrl;
    }

    /**
     * Sign-in state belongs to one account, so this request is marked as needing a signed-in user.
     */
    @Override
    public boolean isNeedLogin() {
        return true;
    }
}
