/*
 * Parses the "labels" array into a list of LabelInfo. Each entry is stamped with the same
 * top-level bookId.
 */
package com.qq.reader.module.bookstore.qnative.item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelItem extends BaseItem {

    private List<LabelInfo> labels;

    @Override
    public void parseData(JSONObject jsonObject) {
        // A null object leaves labels as it was.
        if(jsonObject == null){
            return;
        }
        try {
            JSONArray grayLabels = jsonObject.optJSONArray("labels");
            // bookId is 0 when the key is absent.
            long bookId = jsonObject.optLong("bookId");
            // When the array is missing or empty, labels is not created, so getLabels may return
            // null.
            if (grayLabels != null && grayLabels.length() > 0) {
                labels = new ArrayList<>();
                for (int i = 0; i < grayLabels.length(); i++) {
                    // getJSONObject throws on an entry that is not an object. The catch below then
                    // ends the loop, and labels added before it are kept.
                    JSONObject object = grayLabels.getJSONObject(i);
                    LabelInfo info = new LabelInfo();
                    info.labelId = object.optLong("labelId");
                    info.labelName = object.optString("labelName");
                    info.labelUrl = object.optString("url");
                    info.bookId = bookId;
                    labels.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<LabelInfo> getLabels() {
        return labels;
    }
    /**
     * Static, so entries can be created without a LabelItem instance.
     */
    public static class LabelInfo {

        public long labelId;
        public String labelName;
        public String labelUrl;
        public long bookId;

    }
}
