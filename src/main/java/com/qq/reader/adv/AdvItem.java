package com.qq.reader.adv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One operation ad of a slot (banner, dialog, notice, search hint, feed header, entrance, tip), as
 * the ad service hands it out: its id and show type, the texts and image it shows, where a tap
 * leads (a link url, a qurl, or the action data for UrlBuilder), how a dialog ad looks, and the
 * day it was last shown.
 */
public class AdvItem {
    private final long id;
    private final String showType;
    private String positionId;
    private String title;
    private String desc;
    private String text;
    private String imageUrl;
    private String linkUrl;
    private String qurl;
    private String color;
    private String origin;
    private String actionType;
    private boolean needLogin;
    private int dialogType;
    private int dialogStyle;
    private String showDate;
    private long number;
    private String mainText;
    private String secondText;
    private String lastText;
    private String extInfo;
    private JumpInfo jumpInfo;
    private final AdExtras actionData = new AdExtras();
    private String jsonData;

    public AdvItem(long id, String showType) {
        this.id = id;
        this.showType = showType;
    }

    /**
     * The item of slot positionId from its JSON as the ad service sends it (GetAdvTask's answer,
     * read by AdCacheManager): id and showType, the texts, image and links, and the day it was last
     * shown ("showDate", kept by toJson).
     */
    public static AdvItem fromJson(String positionId, JSONObject json) {
        AdvItem item = new AdvItem(json.optLong("id"), json.optString("showType", "0"));
        item.positionId = positionId;
        item.title = json.optString("title", null);
        item.desc = json.optString("desc", null);
        item.text = json.optString("text", null);
        item.imageUrl = json.optString("imageUrl", null);
        item.linkUrl = json.optString("linkUrl", null);
        item.qurl = json.optString("qurl", null);
        item.color = json.optString("color", null);
        item.origin = json.optString("origin", null);
        item.actionType = json.optString("actionType", null);
        item.needLogin = json.optBoolean("needLogin");
        item.dialogType = json.optInt("dialogType");
        item.dialogStyle = json.optInt("dialogStyle");
        item.showDate = json.optString("showDate", null);
        item.number = json.optLong("number");
        item.mainText = json.optString("mainText", null);
        item.secondText = json.optString("secondText", null);
        item.lastText = json.optString("lastText", null);
        item.extInfo = json.optString("extInfo", null);
        JSONObject jump = json.optJSONObject("jumpInfo");
        if (jump != null) {
            item.jumpInfo = new JumpInfo();
            item.jumpInfo.type = jump.optString("type", null);
        }
        item.jsonData = json.toString();
        return item;
    }

    /** The item's JSON as the server sent it, with the day it was last shown. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = jsonData != null ? new JSONObject(jsonData) : new JSONObject().put("id", id).put("showType", showType);
        json.put("showDate", showDate);
        return json;
    }

    public long getId() {
        return id;
    }

    public String getShowType() {
        return showType;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    /** The intro of an entrance is its description. */
    public void setIntro(String intro) {
        this.desc = intro;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /** The href of an entrance is the link a tap opens. */
    public void setHref(String href) {
        this.linkUrl = href;
    }

    public String getQurl() {
        return qurl;
    }

    /** The text colour, as hex digits without the leading '#'. */
    public String getColor() {
        return color;
    }

    public String getOrigin() {
        return origin;
    }

    public String getActionType() {
        return actionType;
    }

    public boolean needLogin() {
        return needLogin;
    }

    public int getDialogType() {
        return dialogType;
    }

    public int getDialogStyle() {
        return dialogStyle;
    }

    /**
     * Records the day the ad is shown; true when that day is new, so the caller saves the item.
     */
    public boolean updateShowDate(String date) {
        if (date == null || date.equals(showDate)) {
            return false;
        }
        showDate = date;
        return true;
    }

    /** Whether the ad was last shown on that day. */
    public boolean wasShownOn(String date) {
        return date != null && date.equals(showDate);
    }

    public long getNumber() {
        return number;
    }

    public String getMainText() {
        return mainText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getLastText() {
        return lastText;
    }

    /** The style JSON of a notice. */
    public String getExtInfo() {
        return extInfo;
    }

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }

    /** The action bundle a tap hands to UrlBuilder when there is no qurl; never null. */
    public AdExtras getActionData() {
        return actionData;
    }

    /** The item's JSON as the server sent it. */
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * Where a notice leads: its type ("webpage", ...).
     */
    public static class JumpInfo {
        private String type;

        public String getType() {
            return type;
        }
    }
}
