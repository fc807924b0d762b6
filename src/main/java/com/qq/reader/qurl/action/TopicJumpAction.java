/*
 * Opens either a topic's detail page or its reply list, picked by the key "detail" or "replylist",
 * the same two strings populateSupportedKeys reports. Both openers read the topic id from "tid"
 * and a second value from "ctype", and only the detail jump carries the push URL. Any other key
 * makes handle return false, while a matched key returns true even if params are absent and
 * nothing opens.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;

import java.util.List;

public class TopicJumpAction extends UrlServer {
    private final String tagDetail = "detail";     //话题详情页
    private final String tagReplyList = "replylist";    //话题回复列表页

    public TopicJumpAction(Activity act, String key, String pushUrl) {
        super(act, key, pushUrl);
    }

    @Override
    public void populateSupportedKeys(List<String> keys) {
        keys.add("detail");
        keys.add("replylist");
    }

    @Override
    public boolean handle() throws Exception {
        String key = getKey();
        switch(key){
            case tagDetail:
                openDetail();
                return true;
            case tagReplyList:
                openReplyList();
                return true;
        }
        return false;
    }

    public void openDetail(){
        if(getParams() != null){
            String topicId = getParams().get("tid");
            String subtitle = getParams().get("ctype");
            QurlJumper.openTopicDetail(getActivity(), topicId, subtitle, getJumpParameter().setPushUrl(getPushUrl()));
        }
    }

    public void openReplyList(){
        if(getParams() != null){
            String commentId = getParams().get("tid");
            String subTitle = getParams().get("ctype");
            QurlJumper.goTopicReplyList(getActivity(), commentId, subTitle, getJumpParameter());
        }
    }
}
