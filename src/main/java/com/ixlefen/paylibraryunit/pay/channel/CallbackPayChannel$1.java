/*
 * ResultReceiver that reads the serialized YWPayChannelResult under the key result, stores it on
 * the linked CallbackPayChannel and finishes that channel's payment.
 */
package com.ixlefen.paylibraryunit.pay.channel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.ixlefen.paylibrary.channel.YWPayChannelResult;

class CallbackPayChannel$1 extends ResultReceiver {
	CallbackPayChannel channel;

	@Override
	public void onReceiveResult(int i, Bundle bundle) {
		channel.payResult = (YWPayChannelResult) bundle.getSerializable("result");
		channel.platformPayFinish(channel.payResult);
	}

	protected CallbackPayChannel$1() {
		// With a null Handler, onReceiveResult runs directly on the delivering thread.
		super((Handler) null);
	}
}
