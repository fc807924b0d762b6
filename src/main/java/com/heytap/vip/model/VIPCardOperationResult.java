/*
 * Holds the result of the operation-card request and turns its data JSON into typed cards.
 * fromJson reads two arrays, the VIP entrances and the login reminders, into lists that are never
 * null when parsing succeeds. Each entry's linkInfo is converted by linkFromJson into a
 * LinkDataAccount with its list of link details. The raw data object's text is also kept in
 * jsonString.
 */
package com.heytap.vip.model;

import com.heytap.vip.router.LinkDataAccount;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the operation-card request reports: success, code and text, and the cards with their JSON
 * form.
 */
public class VIPCardOperationResult {
    /**
     * The outer result fields are not set by this class; only OperationInfo has a parser here.
     */
    public boolean isSuccess;
    public String code;
    public String msg;
    public OperationInfo info;
    public String jsonString;

    public static class OperationInfo {
        public List<VipEntrance> vipEntranceList;
        public List<LoginRemind> loginRemindList;
        /** The data object as received, cached and handed on as is. */
        public String jsonString;

        /** One card of the name plate: text, button and the link it opens. */
        public static class VipEntrance {
            public int id;
            public String title;
            public String content;
            public String buttonText;
            public LinkDataAccount linkInfo;
        }

        /** One reminder shown to a signed-out user and the link it opens. */
        public static class LoginRemind {
            public int id;
            public String content;
            public LinkDataAccount linkInfo;
        }

        public static OperationInfo fromJson(String json) {
            // Malformed JSON text is printed and returns null instead of throwing.
            try {
                return fromJson(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        public static OperationInfo fromJson(JSONObject json) {
            // A null object returns null, so callers must check the result before using its lists.
            if (json == null) {
                return null;
            }
            OperationInfo info = new OperationInfo();
            info.jsonString = json.toString();
            // The list is created before the array is read, so a missing or non-array
            // "vipEntranceList" gives an empty list rather than null.
            info.vipEntranceList = new ArrayList<>();
            JSONArray entrances = json.optJSONArray("vipEntranceList");
            for (int i = 0; entrances != null && i < entrances.length(); i++) {
                JSONObject item = entrances.optJSONObject(i);
                // Elements that are not JSON objects are skipped, so list indexes need not match
                // the array's indexes.
                if (item == null) {
                    continue;
                }
                VipEntrance entrance = new VipEntrance();
                // Missing fields fall back to optInt's 0 and optString's "", never null.
                entrance.id = item.optInt("id");
                entrance.title = item.optString("title");
                entrance.content = item.optString("content");
                entrance.buttonText = item.optString("buttonText");
                // linkInfo is null when the entry has no "linkInfo" object.
                entrance.linkInfo = linkFromJson(item.optJSONObject("linkInfo"));
                info.vipEntranceList.add(entrance);
            }
            // Built the same way as the entrance list: empty when the array is missing, with
            // non-object elements skipped.
            info.loginRemindList = new ArrayList<>();
            JSONArray reminds = json.optJSONArray("loginRemindList");
            for (int i = 0; reminds != null && i < reminds.length(); i++) {
                JSONObject item = reminds.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                LoginRemind remind = new LoginRemind();
                remind.id = item.optInt("id");
                remind.content = item.optString("content");
                remind.linkInfo = linkFromJson(item.optJSONObject("linkInfo"));
                info.loginRemindList.add(remind);
            }
            return info;
        }

        private static LinkDataAccount linkFromJson(JSONObject json) {
            // Returns null for a missing link, but a link that is present always gets a non-null,
            // possibly empty, detail list.
            if (json == null) {
                return null;
            }
            LinkDataAccount link = new LinkDataAccount();
            link.downloadUrl = json.optString("downloadUrl");
            link.linkDetail = new ArrayList<>();
            JSONArray details = json.optJSONArray("linkDetail");
            for (int i = 0; details != null && i < details.length(); i++) {
                JSONObject item = details.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                LinkDataAccount.LinkDetail detail = new LinkDataAccount.LinkDetail();
                // Every detail field is copied as a string with optString, so numeric versions
                // come back as text and missing fields come back as "".
                detail.appVersion = item.optString("appVersion");
                detail.linkType = item.optString("linkType");
                detail.linkUrl = item.optString("linkUrl");
                detail.osVersion = item.optString("osVersion");
                detail.packageName = item.optString("packageName");
                link.linkDetail.add(detail);
            }
            return link;
        }
    }
}
