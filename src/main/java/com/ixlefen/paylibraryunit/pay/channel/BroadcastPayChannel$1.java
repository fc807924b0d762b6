/*
 * ResultReceiver that reads the serialized YWPayChannelResult under the key result, stores it on
 * the linked BroadcastPayChannel and finishes that channel's payment.
 */
package com.ixlefen.paylibraryunit.pay.channel;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.ixlefen.paylibrary.channel.YWPayChannelResult;

/*package*/ class BroadcastPayChannel$1 extends ResultReceiver {
	
	BroadcastPayChannel channel;

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		channel.payResult = (YWPayChannelResult) resultData.getSerializable("result");
		channel.platformPayFinish(channel.payResult);
	}

	protected BroadcastPayChannel$1() {
		// With a null Handler, onReceiveResult runs directly on the delivering thread instead of
		// being posted.
		super((Handler) null);
	}
}
