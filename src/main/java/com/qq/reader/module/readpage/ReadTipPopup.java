/*
 * Shows a non-focusable, non-touchable popup at the top-right of the activity's window with a
 * title, a subtitle and a content text. It dismisses the popup about five seconds after show. The
 * setters return this so they can be chained before show.
 */
package com.qq.reader.module.readpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qq.reader.readengine.ReaderResources;
import com.tencent.mars.xlog.Log;

/**
 * 阅读页提示浮层
 *
 */
public class ReadTipPopup extends PopupWindow {

	private final String tag = this.getClass().getSimpleName();
	private View tipView;
	private TextView titleView;
	private TextView subtitleView;
	private TextView contentView;
	private Activity activity;

	/**
	 * Views are looked up once from the inflated layout; the setters only change their text.
	 */
	public ReadTipPopup(final Activity activity) {
		super(activity);

		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tipView = inflater.inflate(ReaderResources.LayoutRes2.read_page_tip_layout, null);
		titleView = (TextView) tipView.findViewById(ReaderResources.IdRes2.read_page_tip_title_text);
		subtitleView = (TextView) tipView.findViewById(ReaderResources.IdRes2.read_page_tip_title_text2);
		contentView = (TextView) tipView.findViewById(ReaderResources.IdRes2.read_page_tip_content_text);
		setContentView(tipView);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(false);
        setAnimationStyle(ReaderResources.StyleRes.RightTranslationAnim);

        ColorDrawable aDrawable = new ColorDrawable();
        setBackgroundDrawable(aDrawable);

        setTouchable(false);
        setOutsideTouchable(false);
	}

	public ReadTipPopup setTitle(String title) {
		titleView.setText(title);

		return this;
    }

	public ReadTipPopup setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);

		return this;
    }

	public ReadTipPopup setContent(String content) {
		contentView.setText(content);
		return this;
    }

    public void show() {
        try {
			// A failure in showAtLocation is logged and swallowed, and the delayed dismiss is
			// still posted.
			showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, 0);
		} catch (Exception e) {
			Log.printErrStackTrace("ReadTipPromptPop", e, null, null);
			e.printStackTrace();
		}

        // new Handler() binds to the calling thread's looper, so show must run on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(this::dismissPrompt, 5 * 1000);
    }

    private void dismissPrompt() {
		Log.d(tag, "showRestPrompt run : " + isShowing());
		// Nothing is dismissed once the activity is finishing.
		while (!activity.isFinishing() && isShowing()) {
			dismiss();
		}
	}
}
