/*
 * Base for HTTP requests whose body is built by reflection. Subclasses supply getUrl and hold
 * their parameters as instance fields, and getRequestBody turns those fields into a JSON object
 * string. Fields marked NoSign still go into the body, because only the signing helper reads that
 * marker.
 */
package com.oppo.usercenter.sdk.http;

import com.oppo.usercenter.sdk.utils.UCLogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UCBaseRequest {

    public abstract String getUrl();

    public String getRequestBody() {
        return toJsonString();
    }

    protected final String toJsonString() {
        JSONObject object = new JSONObject();
        // Only fields declared on the concrete class are read, so fields inherited from an
        // intermediate subclass are left out of the body.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Makes private fields readable.
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // A null field, or one whose read failed, is omitted rather than written as JSON null.
            if (value != null) {
                try {
                    object.put(field.getName(), value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String jsonString = object.toString();
        UCLogUtil.i("UCBaseRequest param toJson = " + jsonString);
        return jsonString;
    }
}
