/*
 * Maps six store keys to QurlJumper calls: the main tab at index 3, the category library and its
 * free variant, the category list and its free variant, and the audiobook store. Four of the
 * openers read values from getParams() and return silently when there are no parameters, although
 * handle() still reports true; openFreeLibrary and openAudio fall back to defaults instead. The
 * free variants differ from the regular ones through a fixed flag bundle or a tab index taken from
 * CommonConfig.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.resource.ResourceIds;

import java.util.List;

/**
 * 商城跳转主launcherPage
 */
public class StoreTabAction extends UrlServer {
    private final String indexKey = "index";
    private final String listKey = "list";
    private final String freeListKey = "freelist";
    private final String libraryKey = "library";
    private final String freeLibraryKey = "freelibrary";
    private final String audioKey = "audio";

    public StoreTabAction(Activity activity, String key, String uri) {
        super(activity, key, uri);
    }

    @Override
    public void populateSupportedKeys(List<String> keys) {
        keys.add(indexKey);
        keys.add(listKey);
        keys.add(freeListKey);
        keys.add(libraryKey);
        keys.add(freeLibraryKey);
        keys.add(audioKey);

    }

    @Override
    public boolean handle() throws Exception {

        switch (getKey()) {
            //阅读圈主页面
            case indexKey:
                openIndex();
                return true;
            //书城更多分类浏览页
            case libraryKey:
                openLibrary();
                return true;
            //萌新页面
            case freeLibraryKey:
                openFreeLibrary();
                return true;
            //更多分类-列表
            case listKey:
                openList();
                return true;
            //萌新--->更多分类-列表
            case freeListKey:
                openFreeList();
                return true;
            //有声书主页面
            case audioKey:
                openAudio();
                return true;
            default:
                return false;
        }
    }

    public void openList() {
        if (null == getParams()) {
            return;
        }
        String id = getParams().get("actionId");//id
        String title = getParams().get("actionTag");//标题
        String titleFrom = getParams().get("fromTitle");//上一页面跳转过来的标题
        String searchFrom = getParams().get("searchfrom");
        // searchfrom picks the target: "film" in any case opens the book stack titled with the
        // movie-book string and logs a "moviebook" click on page "store", ignoring actionId and
        // actionTag; any other value opens a search category list that carries searchFrom; without
        // it the classify detail page opens with fromTitle.
        if (null != searchFrom) {
            if (searchFrom.equalsIgnoreCase("film")) {
                QurlJumper.openBookStack(getActivity(), null, Utility.getStringById(ResourceIds.StringRes2.title_movie_book_stack), null);
                new ClickEvent.ClickEventBuilder("moviebook").setPageName("store").withDefaults().buildEvent();
            } else {
                QurlJumper.openSearchCategoryList(getActivity(),title,  id,  getJumpParameter(),searchFrom);
            }
        } else {
            QurlJumper.openClassifyDetail(getActivity(), title, id, titleFrom, getJumpParameter());
        }
    }

    public void openFreeList() {
        if (null == getParams()) {
            return;
        }
        String id = getParams().get("actionId");//id
        String title = getParams().get("actionTag");//标题
        String titleFrom = getParams().get("fromTitle");//上一页面跳转过来的标题


        // A fresh JumpActivityParameter is built instead of getJumpParameter(), so the
        // IS_FROM_FREE_BOOK_STORE flag is the only extra data sent to the classify detail page.
        JumpActivityParameter jumpActivityParameter = new JumpActivityParameter();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FROM_FREE_BOOK_STORE", true);
        jumpActivityParameter.setBundle(bundle);
        QurlJumper.openClassifyDetail(getActivity(), title, id, titleFrom, jumpActivityParameter);
    }

    public void openLibrary() {
        if (null == getParams()) {
            return;
        }
        String tabIndex = getParams().get("tabIndex");
        QurlJumper.openLibrary(getActivity(), getJumpParameter(), tabIndex);
    }

    public void openFreeLibrary() {
        // The default tab is the CommonConfig web user preference minus one, clamped at 0: a
        // preference of 3 gives tab "2", while 0 or a negative value gives "0". A non-empty
        // tabIndex parameter overrides it.
        int defaultTabIndex = CommonConfig.getWebUserLike() - 1;
        if (defaultTabIndex < 0) {
            defaultTabIndex = 0;
        }
        String tabIndex = String.valueOf(defaultTabIndex);
        if (null != getParams()) {
            String tmpTabIndex = getParams().get("tabIndex");
            if (!TextUtils.isEmpty(tmpTabIndex)) {
                tabIndex = tmpTabIndex;
            }
        }
        QurlJumper.openFreeLibrary(getActivity(), getJumpParameter(), tabIndex);
    }

    public void openIndex() {
        if (null == getParams()) {
            return;
        }
        // Parameters are only checked for presence here; none of their values are read before
        // opening main tab 3.
        QurlJumper.openMainTab(getActivity(), 3, getJumpParameter());
    }


    public void openAudio() {
        // Only "from" is copied into the Bundle, and only when parameters exist; otherwise an
        // empty Bundle is passed to the audiobook store.
        Bundle params = new Bundle();
        if(getParams() != null){
            params.putString("from",getParams().get("from"));
        }
        QurlJumper.openAudioStore(getActivity(), params);
    }
}
