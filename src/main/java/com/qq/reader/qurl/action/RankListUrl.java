/*
 * Routes list, ranking and category keys to their pages. handle switches on getKey() and returns
 * true for each of the six listed keys, false for any other. Only jumpList reads query values; the
 * other jumps pass fixed arguments.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;
import android.os.Bundle;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.Map;
import com.qq.reader.common.utils.ActivityJumper;

public class RankListUrl extends UrlServer {

    /**
     * 专题列表
     */
    private final String listAction = "list";
    /**
     * 完结好书
     */
    private final String finishBookAction = "finishbook";
    /**
     * 排行榜页面
     */
    private final String rankAction = "rank";
    /**
     * 全部分类
     */
    private final String publishBookAction = "publishbook";
    /**
     * Like the other action fields, these must stay final with literal values so handle can use
     * them as case labels.
     */
    private final String maleAction = "male";
    private final String femaleAction = "female";

    public RankListUrl(Activity activity, String key, String pushUrl) {
        super(activity, key, pushUrl);
    }

    @Override
    public void populateSupportedKeys(List<String> result) {
        result.add(listAction);
        result.add(finishBookAction);
        result.add(rankAction);
        result.add(publishBookAction);
        result.add(maleAction);
        result.add(femaleAction);
    }

    @Override
    public boolean handle() throws Exception {
        boolean ret;
        // getKey() must not be null, since a switch on a null String throws NullPointerException.
        switch (getKey()) {
            case listAction:
                jumpList();
                ret = true;
                break;
            case finishBookAction:
                jumpFinishBook();
                ret = true;
                break;
            case rankAction:
                jumpRank();
                ret = true;
                break;
            case publishBookAction:
                jumpPublishBook();
                ret = true;
                break;
            case maleAction:
                jumpMale();
                ret = true;
                break;
            case femaleAction:
                jumpFemale();
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * Builds a Bundle with the fixed action "all", the actionId and title taken from the query,
     * and the fixed page name "column", then opens the list with it. Exceptions are logged with
     * their message only and then dropped, so handle still returns true. Nothing opens when there
     * are no params.
     */
    public void jumpList() {
        Map<String, String> param = getParams();
        if (param != null) {
            try {
                Bundle bundle = new Bundle();
                String id = param.get("actionId");
                String channelTitle = param.get("title");
                bundle.putString("action", "all");
                bundle.putString("actionId", id);
                bundle.putString("LOCAL_STORE_IN_TITLE", channelTitle);
                bundle.putString("KEY_JUMP_PAGENAME", "column");

                QurlJumper.openListWithBundle(getActivity(), bundle, getJumpParameter());
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
        }
    }

    /**
     * Makes the same call as ChannelUrl.jumpFinishBook.
     */
    public void jumpFinishBook() {
        ActivityJumper.gotoFinishBookZone(getActivity(), 1, null);
    }

    public void jumpRank() {
        QurlJumper.openRank(getActivity(), null, null, null, null);
    }

    /**
     * The female, publishbook and male keys all make the identical call openSubPage(activity,
     * null), so they reach the same destination.
     */
    public void jumpFemale() {
        QurlJumper.openSubPage(getActivity(), null);
    }

    public void jumpPublishBook() {
        QurlJumper.openSubPage(getActivity(), null);
    }

    public void jumpMale() {
        QurlJumper.openSubPage(getActivity(), null);
    }
}
