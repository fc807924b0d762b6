/*
 * Reports an award to the server: the constructor keeps type, increment and sign, and
 * getRequestContent turns them into a JSON body that is sent by POST as application/json.
 */
package com.qq.reader.module.readday;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportAwardTask extends ReaderProtocolJSONTask {

	private int type;
	private long increment;
	private String sign;

	public ReportAwardTask(int type, long increment, String sign) {
		mUrl = ServerUrls.REPORT_AWARD_URL;
		this.type = type;
		this.increment = increment;
		this.sign = sign;
	}

	@Override
	protected String getRequestContent() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("type", type);
			object.put("increment", increment);
			// The sign must be JSON object text, which is parsed and nested as an object rather
			// than sent as a plain string.
			object.put("sign", new JSONObject(sign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	@Override
	public String getContentType() {
		return "application/json";
	}

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
