/*
 * Handles intents that carry a MessageEntity and a userOpType on the IntentService worker thread.
 * A type of 0 acknowledges the message as cleared. A type of 1 acknowledges it as read and then
 * opens the target activity, whose data URI comes from the "action" field of the message content
 * parsed as JSON. Any exception while handling is logged and swallowed, so the service never
 * rethrows.
 */
package com.qq.reader.common;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nearme.mcs.MCSManager;
import com.nearme.mcs.entity.MessageEntity;
import com.qq.reader.core.config.MessageActivity;
import com.qq.reader.core.utils.DeviceUtils;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMessageService extends IntentService {

    public RemoteMessageService()
	{
        super("REMOTEMESSAGESERVICE");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try{
		if(intent!=null){
		// The value -1 is the default when the extra is absent; it and any value other than 0 or 1
		// do nothing.
		int userOpType = intent.getIntExtra("userOpType", -1);
		MessageEntity msgEntity = intent.getParcelableExtra("messageEntity");
	    // Without an entity there is nothing to acknowledge, so the intent is dropped before
	    // userOpType is checked.
	    if(msgEntity==null){
	    	return;
	    }
		if(-1 != userOpType){
			switch(userOpType){
				case 0:
					MCSManager.getInstance().clearMsgACK(this, msgEntity); 
					break;
				case 1:
					MCSManager.getInstance().readMsgACK(this, msgEntity);
					openMessageActivity(this, msgEntity);
					break;
			}
		}
		}
		}catch (Exception e) {
			Log.printErrStackTrace("RemoteMessageService", e, null, null);
			e.printStackTrace();
		}	

	}

	/**
	 * If the content is not valid JSON, the activity still starts, but with no data URI.
	 */
	private void openMessageActivity(Context ctx, MessageEntity message) {
		message.getRule();
		String content = message.getContent();
		Intent intent = new Intent(ctx, MessageActivity.targetActivityClass);
		try {

			JSONObject json = new JSONObject(content);
			intent.setData(Uri.parse(json.optString("action")));

			// CLEAR_TOP is added only when DeviceUtils.shouldClearTop returns true.
			if (DeviceUtils.shouldClearTop()) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

		} catch (JSONException e) {
			Log.printErrStackTrace("RemoteMessageService", e, null, null);
			e.printStackTrace();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Starting an activity from a service needs NEW_TASK, which every branch adds.
		startActivity(intent);
	}

	
}
