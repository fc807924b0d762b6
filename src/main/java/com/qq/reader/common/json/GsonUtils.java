package com.qq.reader.common.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON to bean and back with one shared Gson. The readers return null (a list: an empty one) when
 * the text is empty or does not parse.
 */
public class GsonUtils {

    private static final String TAG = "GsonUtils";

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.e(TAG, "fromJson " + clazz.getName() + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson " + type + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Parses a JSON array into a new, changeable list; elements that do not parse are left out.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (json == null || json.length() == 0) {
            return list;
        }
        try {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement element : array) {
                try {
                    list.add(gson.fromJson(element, clazz));
                } catch (Exception e) {
                    Log.e(TAG, "fromJsonList element: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "fromJsonList " + clazz.getName() + ": " + e.getMessage());
        }
        return list;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
