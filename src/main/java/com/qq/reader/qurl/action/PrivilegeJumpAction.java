/*
 * Turns one jump request into a screen opening, chosen by the request's key: the monthly VIP page,
 * the VIP main page, a hot list, a book stack or the VIP introduction. populateSupportedKeys
 * reports the same five strings that handle switches on, so the two lists must change together.
 * handle returns true once a key matches, even when an opener does nothing for lack of params, and
 * false for any other key.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;
import android.content.Intent;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;

import java.util.List;
import com.qq.reader.common.utils.JumpHelper;

public class PrivilegeJumpAction extends UrlServer {
    private final String tagPrivilege = "privilege";
    private final String tagOpen = "open";
    private final String tagHotlist = "hotlist";
    private final String tagStack = "stack";
    private final String tagPrivilegeIntroduce = "privilegeintroduce";

    public PrivilegeJumpAction(Activity activity, String key, String pushUrl) {
        super(activity, key, pushUrl);
    }

    @Override
    public void populateSupportedKeys(List<String> keys) {
        keys.add("privilege");
        keys.add("open");
        keys.add("hotlist");
        keys.add("stack");
        keys.add("privilegeintroduce");
    }

    @Override
    public boolean handle() throws Exception {
        switch (getKey()) {
            case tagPrivilege:
                Activity activity = getActivity();
                openPrivilege(activity);
                return true;
            case tagOpen:
                openMain();
                return true;
            case tagHotlist:
                openHotlist();
                return true;
            case tagStack:
                openStack();
                return true;
            case tagPrivilegeIntroduce:
                openPrivilegeIntroduce();
                return true;
            default:
                break;
        }
        return false;
    }

    public void openPrivilege(Activity activity) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target activity in the task
        // to the front and finishes those above it, instead of stacking a second copy.
        JumpHelper.getInstance().openMonthlyVipFrom(activity, getJumpParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).setPushUrl(getPushUrl()), "");
    }

    public void openMain() {
        JumpHelper.getInstance().openMonthlyVip(getActivity(), null);
    }

    public void openHotlist() {
        if (getParams() != null) {
            // The value of "action" goes in as actionId and the value of "actionId" as actionTag;
            // any of the three may be null when its key is absent.
            String actionId = getParams().get("action");
            String actionTag = getParams().get("actionId");
            String title = getParams().get("title");
            QurlJumper.goHotList(getActivity(), actionId, actionTag, title);
        }
    }

    private void openStack(){
        if(getParams() != null){
            // Integer.parseInt throws NumberFormatException when "prefer" is missing or not a
            // whole number, and handle passes it on; the round trip also normalizes the text, so
            // "007" is sent as "7".
            int hotStackId = Integer.parseInt(getParams().get("prefer"));
            QurlJumper.openBookStack(getActivity(), String.valueOf(hotStackId), null, null);
        }
    }

    private void openPrivilegeIntroduce() {
        QurlJumper.openVipIntroduce(getActivity(), null, null);
    }
}
