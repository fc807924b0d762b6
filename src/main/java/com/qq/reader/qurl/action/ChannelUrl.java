/*
 * Routes home-channel page keys to the screens they open. The caller creates the object with a
 * key, then calls handle(), which switches on getKey() and runs one jump method per key. Those
 * methods read optional query values from getParams() and hand them to QurlJumper or
 * ActivityJumper. The keys listed in populateSupportedKeys match the case labels in handle one for
 * one, so a key added to one must be added to the other.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;
import com.qq.reader.resource.ResourceIds;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.Map;
import com.qq.reader.common.utils.ActivityJumper;

/**
 * 首页频道相关
 */
public class ChannelUrl extends UrlServer {

    /**
     * 首页
     */
    private final String indexAction = "index";

    /**
     * VIP专区
     */
    private final String vipZoneAction = "vipzone";

    /**
     * 限时限免
     */
    private final String todayFreeAction = "todayfree";

    /**
     * 有声专区
     */
    private final String listenZoneAction = "listenzone";

    /**
     * Each action field is private final and set from a literal, so it is a compile-time constant.
     * That is what lets handle use it as a case label; dropping final or computing the value would
     * stop the switch from compiling.
     */
    private final String specialTopicAction = "specialtopic";

    /**
     * 完结好书
     */
    private final String finishBookAction = "finishbook";

    /**
     * 经典文库
     */
    private final String classicAction = "classic";

    // 限时折扣
    private final String limitTimeDiscountBuyAction = "limittimediscountbuy";

    /**
     * 编辑推荐
     */
    private final String editorChoiceAction = "editorchoice";

    /**
     * 作家主页
     */
    private final String authorsIndexAction = "authorsindex";

    /**
     * 有声小说页
     */
    private final String audioSecondPageAction = "audiosecondpage";

    public ChannelUrl(Activity activity, String key, String pushUrl) {
        super(activity, key, pushUrl);
    }

    @Override
    public void populateSupportedKeys(List<String> result) {
        result.add(indexAction);
        result.add(vipZoneAction);
        result.add(todayFreeAction);
        result.add(listenZoneAction);
        result.add(specialTopicAction);
        result.add(finishBookAction);
        result.add(classicAction);
        result.add(limitTimeDiscountBuyAction);
        result.add(editorChoiceAction);
        result.add(authorsIndexAction);
        result.add(audioSecondPageAction);
    }

    /**
     * Returns true for each of the eleven listed keys and false for any other key. getKey() must
     * not be null here, because a switch on a null String throws NullPointerException.
     */
    @Override
    public boolean handle() throws Exception {
        boolean ret;
        switch (getKey()) {
            case indexAction:
                jumpIndex();
                ret = true;
                break;
            case vipZoneAction:
                jumpVipZone();
                ret = true;
                break;
            case todayFreeAction:
                jumpTodayFree();
                ret = true;
                break;
            case listenZoneAction:
                jumpListenZone();
                ret = true;
                break;
            case specialTopicAction:
                jumpSpecialTopic();
                ret = true;
                break;
            case finishBookAction:
                jumpFinishBook();
                ret = true;
                break;
            case classicAction:
                jumpClassic();
                ret = true;
                break;
            case limitTimeDiscountBuyAction:
                jumpLimitTimeDiscountBuy();
                ret = true;
                break;
            case editorChoiceAction:
                jumpEditorChoice();
                ret = true;
                break;
            case authorsIndexAction:
                jumpAuthorsIndex();
                ret = true;
                break;
            case audioSecondPageAction:
                jumpAudioSecondPage();
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }
    
    /**
     * Maps query names to audio-home arguments in this order: actionId as id, action as audioId,
     * actionTag as audioType, actionFlag as audioName, and title as authorName. Absent values are
     * passed as null. Any exception from the jump is logged and swallowed, so handle still reports
     * the key as handled. If there are no params, nothing opens.
     */
    public void jumpAudioSecondPage() {
        Map<String, String> param = getParams();
        if (param != null) {
            try {
                String id = param.get("actionId");
                String audioId = param.get("action");
                String audioType = param.get("actionTag");
                String audioName = param.get("actionFlag");
                String authorName = param.get("title");
                QurlJumper.openAudioHome(getActivity(),
                        id, audioId, audioType,
                        audioName, authorName);
            } catch (Exception e) {
                Log.printErrStackTrace("URLServerOfAudioHome", e, null, null);
                Log.e("error", e.getMessage());
            }
        }
    }

    /**
     * dispatchPushMessage runs before either page call. When the tab value is missing or empty,
     * the overload without an index is used. For example, tab=2 opens the page with index 2. A
     * non-numeric tab throws NumberFormatException from parseInt, and handle passes that out.
     */
    public void jumpTodayFree() {
        dispatchPushMessage();

        String tabIndex = "";
        if (getParams() != null) {
            tabIndex = getParams().get("tab");
        }
        if (!TextUtils.isEmpty(tabIndex)) {
            QurlJumper.openTodayFree(getActivity(),
                    Integer.parseInt(tabIndex), getJumpParameter(),
                    BaseApplication.Companion.getInstance().getResources().getString(ResourceIds.StringRes2.bookrecommend));
        } else {
            QurlJumper.openTodayFree(getActivity(), getJumpParameter(),
                    BaseApplication.Companion.getInstance().getResources().getString(ResourceIds.StringRes2.bookrecommend));
        }
    }

    /**
     * Opens the main screen with the fixed tab argument 1 and the shared jump parameter.
     */
    public void jumpIndex() {
        QurlJumper.openMainTab(getActivity(), 1, getJumpParameter());
    }

    public void jumpVipZone() {
        String pageType = "";
        // pageType defaults to an empty string and is trimmed when present, so " 3 " becomes "3".
        // It is stored on the jump parameter only when getJumpParameter() returns non-null, but
        // the parameter is passed to openVipZone either way.
        if (getParams() != null && getParams().get("pageType") != null) {
            pageType = getParams().get("pageType");
            pageType = pageType.trim();
        }
        JumpActivityParameter param = getJumpParameter();
        if (param != null) {
            param.setParam(pageType);
        }
        QurlJumper.openVipZone(getActivity(), param,
                BaseApplication.Companion.getInstance().getResources().getString(ResourceIds.StringRes2.bookrecommend));
    }

    /**
     * Makes the same call as RankListUrl.jumpFinishBook, with the fixed argument 1 and no extra
     * data.
     */
    public void jumpFinishBook() {
        ActivityJumper.gotoFinishBookZone(getActivity(), 1, null);
    }

    public void jumpListenZone() {
        QurlJumper.openListenZone(getActivity(), false, getJumpParameter());
    }

    /**
     * Opens the topic page with the fixed argument "0" and ignores every query value. The classic,
     * author, discount and editor-choice jumps below likewise pass only the activity and null.
     */
    public void jumpSpecialTopic() {
        QurlJumper.openSpecialTopic(getActivity(), null, "0", null);
    }

    public void jumpClassic() {
        QurlJumper.openClassic(getActivity(), null);
    }

    public void jumpAuthorsIndex() {
        QurlJumper.openAuthorsIndex(getActivity(), null);
    }

    public void jumpLimitTimeDiscountBuy() {
        QurlJumper.openLimitTimeDiscount(getActivity(), null);
    }

    public void jumpEditorChoice() {
        QurlJumper.openSubPage(getActivity(), null);
    }

}
