package com.heytap.vip.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The VIP state of one account as the VIP server sends it; toJson and fromJson keep the same
 * keys so a cached copy reads back whole.
 */
public class VIPInfo {
    public String ssoid;
    public String userName;
    public String avatar;
    public String avatarStyle;
    public String vipIcon;
    public boolean isVip;
    public String portalUrl;
    public String payUrl;
    /** The whole object as received, for fields this class does not name (vipTag, ...). */
    private JSONObject raw = new JSONObject();

    public Object get(String key) {
        return raw.opt(key);
    }

    public String toJson() {
        JSONObject json = raw;
        try {
            json = new JSONObject(raw.toString());
            json.put("ssoid", ssoid);
            json.put("userName", userName);
            json.put("avatar", avatar);
            json.put("avatarStyle", avatarStyle);
            json.put("vipIcon", vipIcon);
            json.put("isVip", isVip);
            json.put("portalUrl", portalUrl);
            json.put("payUrl", payUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static VIPInfo fromJson(String json) {
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static VIPInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        VIPInfo info = new VIPInfo();
        info.raw = json;
        info.ssoid = json.optString("ssoid", null);
        info.userName = json.optString("userName", null);
        info.avatar = json.optString("avatar", null);
        info.avatarStyle = json.optString("avatarStyle", null);
        info.vipIcon = json.optString("vipIcon", null);
        info.isVip = json.optBoolean("isVip");
        info.portalUrl = json.optString("portalUrl", null);
        info.payUrl = json.optString("payUrl", null);
        return info;
    }
}
