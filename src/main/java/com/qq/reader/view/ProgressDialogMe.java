/*
 * A dialog that shows a progress bar, a loading message and an optional title from a custom
 * layout. Each setter checks whether its view exists: before onCreate the value is kept in a
 * field, and afterwards it goes straight to the view. onCreate inflates the layout and replays the
 * kept values. Early increments add up, so two calls of incrementProgressBy(5) become a single
 * increment of 10. onStart and onStop keep isShowing in step with the dialog's visibility.
 */
package com.qq.reader.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.DialogHelper;

public class ProgressDialogMe extends Dialog {

	private DialogHelper dialogHelper;
	
	/**
	 * The constructor is protected, so instances come from subclasses or this package.
	 */
	protected ProgressDialogMe(Context context){
		super(context);
	}
	
	private TextView loadingText;
	private android.widget.ProgressBar progressBar;
	private int		   style;
	private Drawable   indeterminateDrawable;
	private boolean    indeterminate;
	private int        progressValue;
	private int	       secondaryProgressValue;
	private int        max;
	private int        progressIncrement;
	private int        secondaryIncrement;
	private Drawable   progressDrawable;
	// 加载提示内容
	private CharSequence message = null;
	// 判断对话框是否在显示状态
	private boolean isShowing = false;
	private Handler handler;
	private TextView titleView;
	private CharSequence pendingTitle = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		dialogHelper = new DialogHelper(this, true);
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog, null);
		progressBar = (android.widget.ProgressBar)view.findViewById(R.id.custom_progress_dialog_progressbar);
		loadingText = (TextView)view.findViewById(R.id.custom_progress_dialog_loading_text);
		titleView = (TextView)view.findViewById(R.id.comm_progress_dialog_title);
        setContentView(view);

		// Kept values are replayed only when positive or non-null, so an early zero or negative
		// value is dropped; indeterminate is applied every time.
		if (max > 0) {
			setMax(max);
		}

		if (progressValue > 0) {
			setProgress(progressValue);
		}

		if (secondaryProgressValue > 0) {
			setSecondaryProgress(secondaryProgressValue);
		}

		if (progressIncrement > 0) {
			incrementProgressBy(progressIncrement);
		}

		if (secondaryIncrement > 0) {
			incrementSecondaryProgressBy(secondaryIncrement);
		}

		if (progressDrawable != null) {
			setProgressDrawable(progressDrawable);
		}

		if (indeterminateDrawable != null) {
			setIndeterminateDrawable(indeterminateDrawable);
		}

		if (message != null) {
			setMessage(message);
		}
		if(pendingTitle != null){
		    setTitle(pendingTitle);
		}
		// These setters need the views, so the replay must run after setContentView.
		setIndeterminate(indeterminate);
		notifyProgressChanged();
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onStart() {
	    super.onStart();
	    isShowing = true;
	}
	@Override
	protected void onStop() {
	    super.onStop();
	    isShowing = false;
	}

	public void setProgress(int value) {
	    // Progress is routed on the bar existing: before onCreate the value is only
	    // buffered, and it reaches the bar on create.
	    if(progressBar != null){
	        progressBar.setProgress(value);
	        notifyProgressChanged();
	    }else{
	        progressValue = value;
	    }
	}

	public void setSecondaryProgress(int secondaryProgress) {
	    if(progressBar != null){
	        progressBar.setSecondaryProgress(secondaryProgress);
	        notifyProgressChanged();
	    }else{
	        secondaryProgressValue = secondaryProgress;
	    }
	}
	public void setMax(int max) {
	    if(progressBar != null){
	        progressBar.setMax(max);
	        notifyProgressChanged();
	    }else{
	        this.max = max;
	    }
	}

	public void incrementProgressBy(int diff) {
	    if(progressBar != null){
	        progressBar.incrementProgressBy(diff);
	        notifyProgressChanged();
	    }else{
	        // Adds instead of overwriting, because each early call adds to the pending increment.
	        progressIncrement += diff;
	    }
	}
	public void incrementSecondaryProgressBy(int diff) {
	    if(progressBar != null){
	        progressBar.incrementSecondaryProgressBy(diff);
	        notifyProgressChanged();
	    }else{
	        secondaryIncrement += diff;
	    }
	}
	public void setProgressDrawable(Drawable d) {
	    if(progressBar != null){
	        progressBar.setProgressDrawable(d);
	    }else{
	        progressDrawable = d;
	    }
	}
	public void setIndeterminateDrawable(Drawable d) {
	    if(progressBar != null){
	        progressBar.setIndeterminateDrawable(d);
	    }else{
	        indeterminateDrawable = d;
	    }
	}

	public void setIndeterminate(boolean indeterminate) {
	    if(progressBar != null){
	        progressBar.setIndeterminate(indeterminate);
	    }else{
	        this.indeterminate = indeterminate;
	     }
	}

	/** 设置加载提示内容 */
	public void setMessage(CharSequence message) {
	    // Before the view exists, the message is kept, and onCreate sets it only if it is
	    // non-null.
	    if(loadingText != null){
	         loadingText.setText(message);
	    }else{
	        this.message = message;
	    }
	}
	private void notifyProgressChanged() {
		// Only the progress setters call this, and only after the bar exists; drawable,
		// indeterminate and message changes never reach it.
		if (style == ProgressDialog.STYLE_HORIZONTAL) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
	    if(titleView != null){
	        // A null or empty title hides the title view, and a later non-empty title makes it
	        // visible again.
	        if(title != null && !title.equals("")){
	            titleView.setText(title);
	            titleView.setVisibility(View.VISIBLE);
	        }else{
	            titleView.setVisibility(View.GONE);
	        }
	    }else{
	        // Before the view exists the title is kept, even when null, and onCreate applies it
	        // only if it is non-null.
	        pendingTitle = title;
	    }
	}
}
