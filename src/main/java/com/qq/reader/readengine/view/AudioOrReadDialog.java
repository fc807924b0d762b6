/*
 * Offers a choice between listening to audio and reading text, shown as a dialog over the reader
 * activity. A tap on either option calls the matching method of the registered SelectListener, and
 * any tap, including on the cancel view, then closes the dialog. The dialog layout must be built
 * before its option views are looked up and given this class as click listener.
 */
package com.qq.reader.readengine.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.readengine.ReaderResources.IdRes2;
import com.qq.reader.readengine.ReaderResources.LayoutRes2;
import com.qq.reader.view.BaseDialog;

public class AudioOrReadDialog extends BaseDialog implements Handler.Callback, View.OnClickListener{
	
	private Activity activity = null;
	
	private Handler handler;
	
	private WeakHandler callbackHandler;
	// 有声阅读布局
	private LinearLayout audioLayout;
    // 文本阅读布局
    private LinearLayout readLayout;
    // 取消
    private TextView cancelView;
    
	
	public AudioOrReadDialog(Activity activity, long aId){
		this.activity = activity;
		// The activity must be a ReaderBaseActivity, because it is cast to one to take its
		// handler, so any other Activity fails with a cast error here.
		this.handler = ((ReaderBaseActivity)activity).getHandler();
		this.callbackHandler = new WeakHandler(this);

		// The layout is built only while mDialog is still null, and initViews must run after this
		// because it finds its views inside mDialog.
		if (mDialog == null) {
			initDialog(this.activity, null, LayoutRes2.audio_or_aread_layout, 1, true);
		}

		initViews();
	}

    private SelectListener listener;
    
	public void setListener(SelectListener listener) {
		this.listener = listener;
	}
	
	private void initViews() {
		audioLayout = (LinearLayout)mDialog.findViewById(IdRes2.select_audio_layout);
		audioLayout.setOnClickListener(this);
		
		readLayout = (LinearLayout)mDialog.findViewById(IdRes2.select_aread_layout);
		readLayout.setOnClickListener(this);
		
		cancelView = (TextView)mDialog.findViewById(IdRes2.cancel);
		cancelView.setOnClickListener(this);
	}
	
	@Override
	public void show() {
		// When the host activity is finishing, nothing is shown, so the dialog is not attached to
		// a window that is going away.
		if(activity.isFinishing()){
			return;
		}
		super.show();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == IdRes2.select_audio_layout) {
			// With no listener set, a tap on an option just closes the dialog.
			if (listener != null) {
				listener.onAudioSelected();
			}
		} else if (id == IdRes2.select_aread_layout) {
			if (listener != null) {
				listener.onReadSelected();
			}
		} else if (id == IdRes2.cancel) {
		}

		cancel();
	}
	
	@Override
	public void onDismiss() {
		super.onDismiss();
	}
	
	public interface SelectListener {
		public void onAudioSelected();
		public void onReadSelected();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
