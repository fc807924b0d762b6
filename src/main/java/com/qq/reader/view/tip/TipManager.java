/*
 * Shows a one-time guide tip in a GuideDialog whose layout depends on the tip type, and reports
 * its life cycle to an optional TipListener. Closing the dialog and tapping its root both pass
 * through dismiss. The dismissable flag lets dismiss run only once, so whichever path comes first
 * decides whether onTipClose or onTipClick is reported. GuideTarget items added with addTipItem
 * supply a highlight rect and are told when the tip ends. Each TipManager serves a single showing,
 * because dismiss drops its dialog and item list.
 */
package com.qq.reader.view.tip;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.databinding.ResourceIds;
import com.qq.reader.view.GuideDialog;
import com.qq.reader.view.GuideTarget;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class TipManager {
	private List<GuideTarget> tipItems;
	private int tipType;
	private GuideDialog dialog;
	/**
	 * True from show until the end of dismiss; it stays true even if dialog.show throws.
	 */
	private boolean shown;
	/**
	 * Starts true and turns false on the first dismiss, which stops further listener reports from
	 * the dialog handlers and makes later dismiss calls return at once.
	 */
	private boolean dismissable = true;
	private TipListener listener;

	public interface TipListener {
		default void onTipShown(int tipType) {
		}

		default void onTipDismissed(int tipType) {
		}

		/** The tip itself was tapped. */
		default void onTipClick(int tipType) {
		}

		/** The tip was closed without a tap on it (outside touch, back). */
		default void onTipClose(int tipType) {
		}
	}

	public TipManager(Activity activity, int type) {
		this(activity, type, 0);
	}

	public TipManager(Activity activity, int type, int themeResId) {
		tipItems = new ArrayList<>();
		this.tipType = type;
		// Types 9, 12, 13 and 15 pick their own layouts, and type 9 also depends on night mode;
		// for example, type 9 at night uses point_tip_1. Every other type uses the common tip
		// layout.
		switch (type) {
		case 9:
			if (CommonConfig.isNightMode) {
				dialog = new GuideDialog(activity, ResourceIds.layout.point_tip_1, false, themeResId);
			} else {
				dialog = new GuideDialog(activity, ResourceIds.layout.tip_first_chapter_show, false, themeResId);
			}
			break;
		case 12:
			dialog = new GuideDialog(activity, ResourceIds.layout.point_tip, false, themeResId);
			break;
		case 13:
			dialog = new GuideDialog(activity, ResourceIds.layout.discovery_olduser_tip, false, themeResId);
			break;
		case 15:
			dialog = new GuideDialog(activity, ResourceIds.layout.tip_first_chapter_show, false, themeResId);
			break;
		default:
			dialog = new GuideDialog(activity, ResourceIds.layout.new_common_tip, false, themeResId);
			break;
		}
		// A touch outside closes the dialog, which reaches the dismiss listener below and so
		// reports onTipClose.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// If dismiss has already run, dismissable is false, so the dialog closing it
				// caused is not also reported as onTipClose.
				if (dismissable && listener != null) {
					listener.onTipClose(tipType);
				}
				dismiss();
			}
		});
		dialog.setRootClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click is reported before dismiss clears dismissable, so the dialog's own
				// dismiss that follows does not also report onTipClose.
				if (dismissable && listener != null) {
					listener.onTipClick(tipType);
				}
				dismiss();
			}
		});
		// The dialog is itself a GuideTarget, so it comes first in the list and is told of the
		// change along with any added items.
		tipItems.add(dialog);

	}

	public void show() {
		// shown and onTipShown come before the dialog is shown, so they stand even if show fails
		// and is only logged.
		shown = true;
		if (listener != null) {
			listener.onTipShown(tipType);
		}

		// Both Exception and Error are caught, so a failed show is logged and not thrown to the
		// caller.
		try {
			dialog.show();
		} catch (Exception e) {
			Log.printErrStackTrace("Tip", e, null, null);
			Log.e("Tip", e.getMessage());
		} catch (Error e) {
			Log.printErrStackTrace("Tip", e, null, null);
			Log.e("Tip", e.getMessage());
		}
	}

	public void dismiss() {
		if (!dismissable)
			return;
		// Cleared before dialog.dismiss, so when the dismiss listener calls back into this method
		// it sees false and returns without running this body a second time.
		dismissable = false;
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			Log.printErrStackTrace("Tip", e, null, null);
			Log.e("Tip", e.getMessage());
		}

		// Each target, the dialog included, gets the tip type before reset clears the list.
		for (int index = 0; index < tipItems.size(); index++) {
			GuideTarget item = tipItems.get(index);
			item.onTargetChanged(tipType);
		}
		// After reset the dialog field is null; of the forwarding methods, only
		// setNavigationBarLight checks for that.
		reset();
		if (listener != null) {
			listener.onTipDismissed(tipType);
		}
		// onTipDismissed runs while shown is still true; it turns false only after the callback
		// returns.
		shown = false;
	}

	private void reset() {
		dialog = null;
		tipItems.clear();
	}

	/**
	 * Each setter forwards to the dialog and fails after dismiss, when the dialog is null.
	 */
	public void setGravity(int gravity) {
		dialog.setGravity(gravity);
	}

	public void setX(int x) {
		dialog.setX(x);
	}

	public void setY(int y) {
		dialog.setY(y);
	}

	public void setRootBackground(int resId) {
		dialog.setRootBackground(resId);
	}

	public void setTipText(String text) {
		dialog.setTitle(text);
	}

	public void setTitleMaxWidth(int maxWidth) {
		dialog.setTitleMaxWidth(maxWidth);
	}

	public void setSubText(String text) {
		dialog.setMessage(text);
	}

	public void setGuideImageVisibility(int visibility) {
		dialog.setGuideImageVisibility(visibility);
	}

	public void showContent() {
		dialog.showMessageOnly();
	}

	public void setTouchable(boolean touchable) {
		dialog.setTouchable(touchable);
	}

	public void addTipItem(GuideTarget item) {
		// The reader's top bar is made on first use; before that the tip shows without it.
		if (item == null) {
			return;
		}
		tipItems.add(item);
		// Only a non-null rect is passed to the dialog; with several items, each later rect is set
		// after the earlier ones.
		if (null != item.getHighlightRect(tipType)) {
			dialog.setHighlightRect(item.getHighlightRect(tipType));
		}
	}

	public boolean isDismissable() {
		return dismissable;
	}

	public boolean isShown() {
		return shown;
	}

	public void setListener(TipListener listener) {
		this.listener = listener;
	}

	/**
	 * The null check makes this a no-op after dismiss instead of a failure.
	 */
	public void setNavigationBarLight() {
		if (dialog != null) {
			dialog.setNavigationBarIconLight();
		}
	}

	/**
	 * Does not dismiss the tip or change shown or dismissable.
	 */
	public void hide() {
		dialog.hideGuideImage();
	}

}
