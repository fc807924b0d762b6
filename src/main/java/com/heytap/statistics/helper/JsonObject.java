/*
 * Wraps an org.json object so that reading an absent or JSON-null key gives null, false, 0 or 0L
 * instead of throwing, while a present value of the wrong type still throws from the strict
 * getters.
 */
package com.heytap.statistics.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject {
    private JSONObject mJsonObject;

    private JsonObject(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public static JsonObject create(JSONObject jsonObject) {
        return new JsonObject(jsonObject);
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null, and a null wrapped
     * object also counts as empty, which every getter relies on.
     */
    public boolean isEmpty(String key) {
        if(mJsonObject == null || mJsonObject.isNull(key) || mJsonObject.opt(key) == null){
            return true;
        }

        return false;
    }

    public JSONObject getJSONObject(String key) {
        if(isEmpty(key)){
            return null;
        }
        // opt gives null when the value is present but is not an object.
        return mJsonObject.optJSONObject(key);
    }
    public String getString(String key){
        if(isEmpty(key)){
            return null;
        }
        return mJsonObject.optString(key);
    }

    public void putString(String key,String value){
        try {
            mJsonObject.put(key,value);
        } catch (JSONException e) {

        }
    }
    public boolean getBoolean(String key) throws JSONException {
        if(isEmpty(key)){
            return false;
        }
        // A present value goes through the strict getter, which throws JSONException when it
        // cannot be coerced.
        return mJsonObject.getBoolean(key);
    }
    public int getInt(String key) throws JSONException{
        if(isEmpty(key)){
            return 0;
        }
        return mJsonObject.getInt(key);
    }

    public Long getLong(String key) throws JSONException{
        if(isEmpty(key)){
            return 0L;
        }
        return mJsonObject.getLong(key);
    }

    public JSONArray getJSONArray(String key) throws JSONException{
        if(isEmpty(key)){
            return null;
        }
        return mJsonObject.getJSONArray(key);
    }

    @Override
    public String toString(){
        // Gives the text "null" when no object is wrapped.
        return String.valueOf(mJsonObject);
    }
}
