package com.qq.reader.module.profile;

import com.qq.reader.common.readertask.protocol.ReaderProtocolTask2;
import com.qq.reader.qurl.QurlJumper;

/**
 * The user's profile: the account figures are asked for again (refresh), and the user's
 * community page is opened.
 */
public class ProfileManager {
    /** The community page of the user, under the app's web content. */
    private static final String PAGE_SNS = "sns.html";

    private static final ProfileManager INSTANCE = new ProfileManager();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    private ProfileManager() {
    }

    /** Asks the server for the account figures of the signed-in user again. */
    public void refresh() {
        new ReaderProtocolTask2().execute();
    }

    public void openSnsPage() {
        QurlJumper.openWebPage(null, PAGE_SNS, null);
    }
}
