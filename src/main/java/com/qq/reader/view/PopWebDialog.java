/*
 * Shows a popup with a title, body text, a confirm button and a close control, all loaded from a
 * fixed layout. The constructor looks up these views and makes this object their click handler.
 * Callers fill in the texts with setTexts and may register a ConfirmAction to run on confirm.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qq.reader.readengine.ReaderResources.IdRes2;
import com.qq.reader.readengine.ReaderResources.LayoutRes2;

public class PopWebDialog extends BaseDialog implements View.OnClickListener
{
	private TextView titleView;
	private TextView contentView;
	private TextView confirmButton;
	private View closeButton;
	private ConfirmAction actionListener;
	
	public interface ConfirmAction
	{
		public void doAction();
	}

	public PopWebDialog(Activity ctx)
	{
		initDialog(ctx, null, LayoutRes2.readerwebpopdialog, 0, false);
		bindViews();
		bindListeners();
	}

	private void bindViews()
	{
		titleView = (TextView) mDialog.findViewById(IdRes2.reader_popwebdialog_title);
		contentView = (TextView) mDialog.findViewById(IdRes2.reader_popwebdialog_content);
		closeButton = mDialog.findViewById(IdRes2.reader_popwebdialog_close);
		confirmButton = (TextView) mDialog.findViewById(IdRes2.reader_popwebdialog_confirm);
	}
	
	private void bindListeners()
	{
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	public void setTexts(CharSequence title, CharSequence content, CharSequence confirmText)
	{
		// The three texts are set independently, so the views keep whatever text they had until
		// this is called.
		titleView.setText(title);
		contentView.setText(content);
		confirmButton.setText(confirmText);
	}

	@Override
	public void onClick(View v)
	{
		// Only the confirm button runs the action, and only when one is set; either control then
		// closes the popup.
		if(v.getId()==IdRes2.reader_popwebdialog_confirm&&actionListener!=null)
		{
			actionListener.doAction();
		}
		dismiss();
	}
	
	public void setActionListener(ConfirmAction listener)
	{
		actionListener = listener;
	}
}
