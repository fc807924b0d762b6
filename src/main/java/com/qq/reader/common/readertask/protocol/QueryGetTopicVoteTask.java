/*
 * Builds a JSON protocol task that fetches one topic vote by id from the topic host.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class QueryGetTopicVoteTask extends ReaderProtocolJSONTask
{

    public QueryGetTopicVoteTask(ReaderProtocolTaskListener listener, String voteId)
    {
        super(listener);
        // Vote id "12" gives topicHost followed by topic/getVote?voteId=12.
        mUrl = (new StringBuilder()).append(ServerUrls.topicHost).append("topic/getVote?").append("voteId=").append(voteId).toString();
    }
}
