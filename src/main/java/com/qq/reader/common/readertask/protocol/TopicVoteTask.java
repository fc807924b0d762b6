package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Casts the reader's vote for one option of a topic vote (beside QueryGetTopicVoteTask, which
 * reads the vote); the answer carries the vote as it now stands.
 */
public class TopicVoteTask extends ReaderProtocolJSONTask {

    public TopicVoteTask(ReaderProtocolTaskListener listener, String voteId, String optionId) {
        super(listener);
        mUrl = ServerUrls.topicHost + "topic/vote?voteId=" + voteId + "&optionId=" + optionId;
    }
}
