/*
 * Signs the user in for today or makes up missed days. The POST body is JSON built from the days
 * and type given to the constructor, and a signed-in user is required.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in for today (type 0) or makes up the given missed days of the week (type 1); the days
 * and the type are posted as JSON.
 */
public class SignUpTask extends ReaderProtocolJSONTask {
    private final int[] days;
    private final int type;

    public SignUpTask(ReaderProtocolTaskListener listener, int[] days, int type) {
        super(listener);
        // A null array becomes an empty one, so the body always has a days array.
        this.days = days == null ? new int[0] : days;
        this.type = type;
        mUrl = ServerUrls.signSignUrl;
    }

    @Override
    protected String getRequestContent() {
        // For example, days {2, 4} with type 1 give {"days":[2,4],"type":1}; signing in for today
        // passes no days and type 0, which gives "days":[].
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int day : days) {
                array.put(day);
            }
            json.put("days", array);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }
}
