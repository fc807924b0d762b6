/*
 * Requests shelf recommendations, passing the user preference from CommonConfig as the sex query
 * parameter at construction time.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class BookShelfRecomandBookTask extends ReaderProtocolJSONTask {
    public BookShelfRecomandBookTask(ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.BASE_URL + "bookshelf/recommend?sex=" + CommonConfig.getWebUserLike();
    }

}
