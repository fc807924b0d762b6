/*
 * Supplies the tag page's selection ids: the selected id comes from the first entry of the
 * response's tag array, and the other id is fixed at 0.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.text.TextUtils;

import com.qq.reader.module.bookstore.dataprovider.fragment.TagDataFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativePageFragmentforLabel extends TagDataFragment {

    @Override
    protected int getSelectId(JSONObject json) {
        // Stays 0 when the tag array is missing or empty, its first entry is not an object, or
        // that entry has no id.
        int selectId = 0;
        JSONArray tagArr = json.optJSONArray("tag");
        if (tagArr != null && tagArr.length() > 0) {
            JSONObject tagJson = tagArr.optJSONObject(0);
            if (tagJson != null) {
                String idStr = tagJson.optString("id");
                if (!TextUtils.isEmpty(idStr)) {
                    // A non-numeric id such as "abc" makes parseInt throw NumberFormatException
                    // rather than fall back to 0.
                    selectId = Integer.parseInt(idStr);
                }
            }
        }
        return selectId;
    }

    @Override
    protected int getSudId() {
        return 0;
    }
}
