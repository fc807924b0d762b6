/*
 * Holds one activity's id, start and end times, display count and flags, and can turn part of that
 * state into a JSON object.
 */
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
	public ActInfo(String id, long startTime, long endTime, int showTime , boolean valid){
		actId = id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.showTime = showTime;
		this.valid = valid;
	}
	/**
	 * Writes id, startTime, endTime, clicked and showTime under those keys; enabled and valid are
	 * left out. On a JSONException the error is logged and null is returned, so callers must
	 * handle a null result.
	 */
	public JSONObject toJson(){
		JSONObject json = new JSONObject();
		try {
			json.put("id", actId);
			json.put("startTime", startTime);
			json.put("endTime", endTime);
			json.put("clicked", clicked);
			json.put("showTime", showTime);
			return json;
		} catch (JSONException e) {
			Log.printErrStackTrace("ActInfo", e, null, null);
			e.printStackTrace();
		}
		return null;
	}
}
