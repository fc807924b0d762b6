package com.qq.reader.module.activity;

import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ActInfo
{
	public String actId;
	public long startTime;
	public long endTime;
	public boolean clicked = false;
	public int showTime ;
	public boolean enabled = true;
	public boolean valid;
	public ActInfo(String id, long st, long et, int s , boolean b){
		actId = id;
		startTime = st;
		endTime = et;
		showTime = s;
		valid = b;
	}
	/**
	 * Serializes under the key "id", not "actId". The enabled and valid fields are left out.
	 * Returns null only if a put throws JSONException.
	 */
	public JSONObject toJson(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", actId);
			obj.put("startTime", startTime);
			obj.put("endTime", endTime);
			obj.put("clicked", clicked);
			obj.put("showTime", showTime);
			return obj;
		} catch (JSONException e) {
			Log.printErrStackTrace("ActInfo", e, null, null);
			e.printStackTrace();
		}
		return null;
	}
}
