/*
 * Builds a GET request to the discovery endpoint carrying the first-entry flag and the two
 * last-pull times as query parameters; the URL is fixed once in the constructor.
 */
package com.qq.reader.module.discovery.loader;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.tencent.mars.xlog.Log;

public class DiscoveryDataTask extends ReaderProtocolJSONTask {

    public DiscoveryDataTask(boolean isFirstEnter, long lastPullVoteTime, long lastPullArticleTime) {
        buildUrl(isFirstEnter, lastPullVoteTime, lastPullArticleTime);
    }

    private void buildUrl(boolean isFirstEnter, long lastPullVoteTime, long lastPullArticleTime) {
        // Example: true, 0, 0 gives DISCOVERY_URL +
        // ?firstenter=1&lastpullvotetime=0&lastpullarticleTime=0.
        mUrl = ServerUrls.DISCOVERY_URL + "?firstenter=" + (isFirstEnter ? 1 : 0) + "&lastpullvotetime="
                + lastPullVoteTime + "&lastpullarticleTime=" + lastPullArticleTime;
        Log.d("DiscoveryDataTask", "mUrl " + mUrl);
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

}
