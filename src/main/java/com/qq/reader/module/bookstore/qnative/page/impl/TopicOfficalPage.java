/*
 * Builds a native list page for an official topic: buildUrl forms the discover/official request
 * from ids in the bundle plus the account key, and fillCards turns the server's JSON into cards.
 * On the first page only, an info card from "officeInfo" is built ahead of one vote card per
 * "topicInfo" entry. The constructor fixes whether this is the first page, so it is known before
 * fillCards runs. On Oppo and Vivo the info card stays out of the list and another fragment class
 * shows the page. reloadContent pins the URL that getRequestUrl then returns.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.fragment.ExclusiveRecommendFragment;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.discovery.card.TopicOfficalInfoCard;
import com.qq.reader.module.discovery.card.TopicVotePkBaseCard;
import com.qq.reader.module.discovery.card.TopicVotePkCard;
import com.qq.reader.module.discovery.card.TopicVotePkSelectCard;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicOfficalPage extends NativeServerPage {
    /**
     * One card per page instance; it starts null and the parse that builds one sets it. The page
     * shown takes it over from the loaded page in copyFrom.
     */
    private TopicOfficalInfoCard officalInfoCard;
    /**
     * addOfficalCard builds nothing once this is true.
     */
    private boolean finished = false;
    /**
     * True when the bundle's page index is 1 or absent, since 1 is the default; only then does
     * fillCards add the info card.
     */
    boolean isFirstPage = false;

    public TopicOfficalPage(Bundle bundle) {
        super(bundle);
        bundle.getLong("_id");
        long pageStamp = bundle.getLong("KEY_PAGEINDEX", 1);
        isFirstPage = pageStamp == 1;
        Log.d("devEditor", "mPagestamp = " + pageStamp + " isFirstPage " + isFirstPage);
    }

    @Override
    public String buildUrl(Bundle bundle) {
        UrlBuilder urlBuilder = new UrlBuilder(bundle);
        // Bundle.getLong returns 0 for a missing key, so a missing id is sent as 0.
        String officalIdParam = "officalid=" + bundle.getLong("URL_BUILD_PAGE_OFFICAL_ID");
        StringBuilder sb = new StringBuilder();
        sb.append(officalIdParam);
        sb.append("&topicid=" + bundle.getLong("URL_BUILD_PAGE_TOPIC_ID"));
        sb.append("&YWKey=" + LoginAccount.getYwKey());
        // Example: ids 5 and 7 give discover/official?officalid=5&topicid=7&YWKey=... resolved
        // against BASE_URL.
        return urlBuilder.build(ServerUrls.BASE_URL, "discover/official?" + sb.toString());
    }

    private void addOfficalCard(JSONObject jSONObject, int cardIndex) {
        if (!this.finished) {
            try {
                // getJSONObject throws when officeInfo is absent or not an object, and the catch
                // below then leaves this parse without an info card.
                JSONObject officeInfo = jSONObject.getJSONObject("officeInfo");
                if (officeInfo != null) {
                    officalInfoCard = new TopicOfficalInfoCard(cardIndex);
                    officalInfoCard.fillData(officeInfo);
                    officalInfoCard.setEventListener(getEventListener());
                    // The card is created on every ROM but only listed on the others
                    if (!RomUtils.isOppo() && !RomUtils.isVivo()) {
                        this.cards.add(officalInfoCard);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void fillCards(JSONObject jSONObject) {
        super.fillCards(jSONObject);
        // A missing pagestamp key gives 0.
        this.pageStamp = jSONObject.optInt("pagestamp");
        if (jSONObject == null) {
            return;
        }
        Log.d("devEditor", "isFirstPage " + this.isFirstPage);
        try {
            JSONArray topicInfos = jSONObject.optJSONArray("topicInfo");
            if (this.isFirstPage) {
                // The info card's index is the topic count: 3 topics give it index 3 while the
                // vote cards get 0 to 2, though it enters the list first.
                addOfficalCard(jSONObject, topicInfos != null ? topicInfos.length() : 0);
            }
            // With no topicInfo array this call throws and the catch ends the fill with no vote
            // cards, keeping any info card already added.
            int length = topicInfos.length();
            for (int i = 0; i < length; i++) {
                addVoteCard(topicInfos.getJSONObject(i), i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addVoteCard(JSONObject topicJson, int index) throws JSONException {
        // An optionList of two entries or fewer, or none at all, yields the pk card; three or more
        // options yield the select card.
        TopicVotePkBaseCard topicVotePkBaseCard = (!topicJson.has("optionList") || topicJson.getJSONArray("optionList").length() <= 2) ? new TopicVotePkCard("2", index) : new TopicVotePkSelectCard("2", index);
        topicVotePkBaseCard.fillData(topicJson);
        topicVotePkBaseCard.setPageInfo(new MonitorEvent.StatPageInfo("page_name_topicvote_official"));
        topicVotePkBaseCard.setEventListener(getEventListener());
        this.cards.add(topicVotePkBaseCard);
    }

    @Override
    public Class getFragmentClass() {
        // These are the same ROMs on which addOfficalCard keeps the info card out of the list.
        return (RomUtils.isOppo() || RomUtils.isVivo()) ? ExclusiveRecommendFragment.class : BaseListFragment.class;
    }

    /**
     * Null until a first-page parse has built the card, on this page or on one copied in.
     */
    public TopicOfficalInfoCard getOfficalInfoCard() {
        return officalInfoCard;
    }

    /** The info card is built on the loaded page; the page shown takes it over with the cards. */
    @Override
    public void copyFrom(NativePage2 page) {
        super.copyFrom(page);
        // A page of another type leaves the card as it was.
        if (page instanceof TopicOfficalPage && page != this) {
            officalInfoCard = ((TopicOfficalPage) page).officalInfoCard;
        }
    }

    /** The address reloadContent fixed, else the one built from the bundle at each request. */
    private String pageUrl;

    @Override
    public String getRequestUrl() {
        // Once reloadContent has run, every later request uses that URL even if the bundle's ids
        // change.
        return pageUrl != null ? pageUrl : super.getRequestUrl();
    }

    public void reloadContent() {
        this.pageUrl = buildUrl(this.pageArguments);
    }

    @Override
    public boolean isSupportRefresh() {
        return false;
    }
}
