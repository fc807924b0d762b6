/*
 * Shows a floating night-mode switch with an optional add-to-shelf view and forwards both actions
 * to the NightModeListener given to setListener. The constructor inflates the layout, reads the
 * book id from the hosting activity's intent when it carries a mark, and wires the handlers. A
 * finished tap on the click layout reports a statistics event and calls toggleNightMode, which
 * flips the global CommonConfig night flag, stores it, swaps the icon and notifies the listener.
 * As a GuideTarget it reports the night image's screen bounds and dismisses itself when the guide
 * target changes. setListener must be called before the user can tap, since both handlers call the
 * listener directly.
 */
package com.qq.reader.readengine.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.StatisticsReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.readengine.R;
import com.qq.reader.view.BaseDialog;
import com.qq.reader.view.GuideHighlight;
import com.qq.reader.view.GuideTarget;

import java.util.HashMap;

public class NightModeDialog extends BaseDialog implements GuideTarget {

	Context context;
	NightModeListener listener;
	View addShelfView;
	View clickLayout;
	ImageView nightImage;
	ToastMaker toast;
	
	/**
	 * Stays empty unless the intent carries a mark; the touch handler checks this to decide
	 * whether to attach the book id to its event.
	 */
	String bookId = "";
	
	/**
	 * Lazily filled by getTargetLocation as left, top, right, bottom of nightImage, then reused.
	 */
	private int[] screenRect;
	
	public interface NightModeListener{
		public void onAddToShelf();
		
		public void onNightModeChanged();
	}
	
	
	public NightModeDialog(Activity activity, boolean showAddShelf){
		this.context=activity;
		initDialog(activity, null, R.layout.nightdialog, 19, false);
		
		clickLayout = mDialog.findViewById(R.id.click_layout);
		addShelfView = mDialog.findViewById(R.id.addshelf);
		nightImage = (ImageView)mDialog.findViewById(R.id.nightImage);
		// Only ever turns the view on; when showAddShelf is false the view keeps the visibility
		// the layout gives it.
		if(showAddShelf){
			this.addShelfView.setVisibility(View.VISIBLE);
		}
		// Each link of the chain is checked before the parcelable is cast to Mark and its book id
		// read.
		if(context!=null&&((Activity)context).getIntent()!=null&&((Activity)context).getIntent().getParcelableExtra("com.qq.reader.mark")!=null){
        	bookId = String
    				.valueOf(((Mark) ((Activity) context).getIntent()
    						.getParcelableExtra("com.qq.reader.mark")).getBookId());
        }
		addShelfView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hidden before the listener runs, so the offer cannot be tapped twice; show also
				// skips its shown event once the view is gone.
				addShelfView.setVisibility(View.GONE);	
				listener.onAddToShelf();
				new ClickEvent.ClickEventBuilder("reading")
						.setBookId(bookId).setPositionId("addshelf_o")
						.setExtra("").withDefaults().buildEvent();
				
			}
		});
		
		toast = ToastMaker.makeText(context, "", Toast.LENGTH_SHORT);
		clickLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Returning true on ACTION_DOWN is what lets this view receive the later
				// ACTION_UP; returning false would end the gesture and the toggle would never
				// fire.
				if(e.getAction()==MotionEvent.ACTION_DOWN){
					return true;
				}
				
				if(e.getAction()==MotionEvent.ACTION_UP){
					if (!TextUtils.isEmpty(bookId)) {
						HashMap<String, String> nightmode = new HashMap<String, String>();
						nightmode.put("", bookId);
						StatisticsReporter.onEvent("event_XB018",nightmode);
					}else{
						StatisticsReporter.onEvent("event_XB018",null);
					}
					
					toggleNightMode();
					return true;
				}
				
				// Moves and cancels are left unhandled.
				return false;
			}
		});
		refreshNightImage();
	}
	
	private void refreshNightImage(){
		// In night mode the day drawable is shown, otherwise the night drawable.
		if(CommonConfig.isNightMode){
			nightImage.setImageResource(R.drawable.readpage_float_nightmode_day);
		}else{
			nightImage.setImageResource(R.drawable.readpage_float_nightmode_night);
		}
	}
	
	public void toggleNightMode(){
		// The static flag is flipped first, so setNightMode, refreshNightImage and the listener
		// all see the new value.
		CommonConfig.isNightMode = !CommonConfig.isNightMode;
		CommonConfig.setNightMode(context, CommonConfig.isNightMode);
		refreshNightImage();
		listener.onNightModeChanged();
		
	}
	
	public void setListener(NightModeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void show(){
		// The flag is global and may have changed while the dialog was hidden, so the icon is
		// redrawn on every show.
		refreshNightImage();
		if(addShelfView.getVisibility()==View.VISIBLE){
			new ShownEvent.ShownEventBuilder("")
			.setBookId(bookId)
			.setPositionId("addshelf_o")
			.setExtra("").withDefaults().buildEvent();
		}
		mDialog.show();
	}

	@Override
	public int[] getTargetLocation(int target) {
		// Computed once and then reused even if the view later moves. Example: image at (40, 100),
		// 60 by 60 pixels, gives {40, 100, 100, 160}.
		if(screenRect == null ){
			View targetView = nightImage;
			screenRect = new int[4];
			targetView.getLocationOnScreen(screenRect);
			screenRect[2] = screenRect[0] + targetView.getWidth();
			screenRect[3] = screenRect[1] + targetView.getHeight();
		}
		return screenRect;
	}

	@Override
	public GuideHighlight getHighlightRect(int target) {
		// No highlight shape is supplied, only the location.
		return null;
	}

	@Override
	public void onTargetChanged(int target) {
		dismiss();
	}
}
