/*
 * Builds the read-aloud settings panel on top of BaseDialog, with speed steps, a voice list, five
 * sleep-timer buttons and two radio dialogs for picking the reading mode. The constructor wires
 * every listener once; showDialog then reloads the stored speed, refills the voice list through
 * loadVoices, pads the panel for a notch in landscape and shows it. Speed and voice changes are
 * written to ReaderSettings and pushed to TtsManager between a pause and a resume. Timer buttons
 * report a code to the callback, and updateTimerText later writes the countdown text back. The
 * choice fields are shared by whichever choice dialog was built last.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.widget.ToastMaker;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.plugin.tts.TtsManager;
import com.qq.reader.plugin.tts.model.VoiceModel;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.prefs.ReaderSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TtsSettingDialog extends BaseDialog
{
	private View dialogView;
	private TtsSettingCallback callback;
	private VoiceAdapter voiceAdapter;
	/**
	 * Speed changes in steps of 10: the up button adds only while below 100 and the down button
	 * subtracts only while above 10, so a value of 50 becomes 60 or 40. It is reloaded from
	 * ReaderSettings in the constructor and on every showDialog.
	 */
	private int speed;


	private TextView speedUpView;
	private TextView speedDownView;
	private TextView speedInfoView;

	private TextView timer15View;
	private TextView timer30View;
	private TextView timer60View;
	private TextView timer90View;
	private TextView timer120View;
	private TextView timerCloseView;
	private Activity activity;
	/**
	 * The choice dialog built last; the radio listeners in showChoiceDialog dismiss it through
	 * this field.
	 */
	private ReaderDialog choiceDialog=null;
	private RadioButton choiceOneButton=null;
	private RadioButton choiceTwoButton=null;
	/**
	 * Reading mode 0 or 1, first read from ReaderSettings when a choice dialog is built; the
	 * voice-click handler uses it to pick which analytics event to send.
	 */
	private int choiceIndex=0;
	ToastMaker toastHelper;
	private LinearListView voiceListView;
	/**
	 * Every method defaults to a no-op, so a host overrides only what it needs. Of these, this
	 * dialog itself calls onClose, onSettingsClicked, onTimerSet and onDismissed.
	 */
	public interface TtsSettingCallback
	{
		default void onClose() {
		}

		default void onSettingsClicked() {
		}

		/**
		 * Receives 0 when the timer is cleared and 1 to 5 for the 15, 30, 60, 90 and 120 minute
		 * buttons, as sent by the click handlers in the constructor.
		 */
		default void onTimerSet(int timer) {
		}

		default void onCancelled() {
		}

		default void onDismissed() {
		}

		/** The reader's side: start reading aloud, the real-voice plug-in, the service binding, a voice chosen. */
		default void onStart() {
		}

		default void onStartRealVoice() {
		}

		default void onBindTts() {
		}

		default void onUnbindTts() {
		}

		default void onSelectVoice(int resultCode) {
		}
	}

	/** Shows the current speed and timer again. */
	public void refresh() {
		if (speedInfoView != null) {
			speedInfoView.setText(String.valueOf(speed));
		}
	}

	/**
	 * The layout is inflated only when the inherited mDialog is still null. After that, every view
	 * lookup and listener below assumes mDialog exists.
	 */
	public TtsSettingDialog(Activity activity)
	{
		this.activity=activity;
		if (mDialog == null)
		{
			initDialog(activity, null,
					ReaderResources.LayoutRes2.ttssettingdlg, true, false, true);
			// Cancelling the panel, for example with the back key, stops playback through
			// TtsManager rather than just hiding the controls.
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{

				@Override
				public void onCancel(DialogInterface dialog)
				{
					stopPlayback();
				}

			});
		}
		dialogView=mDialog.findViewById(ReaderResources.IdRes2.ttssettingdialog);
		// The no-op listener makes the panel consume clicks on its own blank area.
		dialogView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// swallow clicks on the panel itself
			}

		});
		speedUpView = (TextView) mDialog.findViewById(ReaderResources.IdRes2.tts_speed_up);
		speedDownView = (TextView) mDialog.findViewById(ReaderResources.IdRes2.tts_speed_down);
		speedUpView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// At 100 the value stays put, but the label is still rewritten and applySpeed
				// still runs, which then does nothing because the stored speed already matches.
				if (speed < 100)
				{
					speed = speed + 10;
				}
				speedInfoView.setText(speed + "");
				applySpeed();
				UserActionReporter.onUserAction("event_XB700", null);
			}
		});
		speedDownView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (speed > 10)
				{
					speed = speed - 10;
				}
				speedInfoView.setText(speed + "");
				applySpeed();
				UserActionReporter.onUserAction("event_XB701", null);
			}
		});
		// Reading the stored speed after the listeners are attached is fine, because the listeners
		// only read speed when clicked.
		speed = ReaderSettings.getTtsSpeed(getContext());
		quitView = (TextView) mDialog.findViewById(ReaderResources.IdRes2.tts_setting_quit);
		quitView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// onClose goes out first, then resetTimer clears the timer labels and sends
				// onTimerSet(0). resetTimer calls the callback without a null check, which is why
				// it sits inside the second check.
				if (callback != null)
					callback.onClose();
				if (callback != null)
				{
					resetTimer();
				}
				UserActionReporter.onUserAction("event_XB705", null);
			}
		});

		settingView = (TextView) mDialog.findViewById(ReaderResources.IdRes2.tts_setting_setting);
		settingView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (callback != null)
				{
					callback.onSettingsClicked();
				}
				UserActionReporter.onUserAction("event_XB706", null);
			}
		});

		speedInfoView = (TextView) mDialog.findViewById(ReaderResources.IdRes2.tts_speed_info_tv);
		voiceListView=(LinearListView) mDialog.findViewById(ReaderResources.IdRes2.tts_voice_online_list);
		// Starts with an empty list and no selection; loadVoices fills it when the dialog is
		// shown.
		voiceAdapter = new VoiceAdapter(getContext(),1);
		voiceListView.setAdapter(voiceAdapter);
		voiceListView.setOnItemClickListener(new LinearListView.OnItemClickListener()
		{

			@Override
			public void onItemClick(LinearListView parent, View view, int position,
					long id)
			{

				// getItem indexes the adapter list directly, so the position must come from the
				// rendered rows; the null check only covers null entries.
				VoiceModel item = (VoiceModel)voiceAdapter.getItem(position);
				if(item==null) return;
				// On mobile data with mode 0 a notice toast is shown, but the voice change below
				// still goes ahead.
				if(NetworkUtil.isNetworkAvailable()&&!NetworkUtil.isWifiConnected()&&(ReaderSettings.getTtsSetting(getContext())==0))
				{
					showToast(getContext().getResources().getString(ReaderResources.StringRes2.baidu_tts_net_notice));
					UserActionReporter.onUserAction("event_XB708", null);
				}
				// The engine is touched only when the id differs from the stored one, compared
				// without case. The order is pause, store the setting, set the voice, resume, and
				// then the highlight moves to the clicked row.
				if(!ReaderSettings.getTtsVoice(getContext()).equalsIgnoreCase(item.id))
				{
					TtsManager.getInstance().pause();
					ReaderSettings.setTtsVoice(getContext(), item.id);
					TtsManager.getInstance().setVoice(item.id);
					TtsManager.getInstance().resume();
					voiceAdapter.setSelectedPosition(position);
				}
				
				// Each of the four built-in voice ids maps to a fixed suffix for analytics, and
				// any other id sends an empty string. The event name depends on choiceIndex, so a
				// value other than 0 or 1 sends nothing.
				HashMap<String,String> exts=new HashMap<String,String>();
				String ext="";
				if("baidu_youth_male".equalsIgnoreCase(item.id))
					ext="-1";
				else if("baidu_emotion_male".equalsIgnoreCase(item.id))
					ext="-3";
				else if("baidu_sweet_female".equalsIgnoreCase(item.id))
					ext="-0";
				else if("baidu_girly_female".equalsIgnoreCase(item.id))
					ext="-4";
				exts.put("ext",ext);
				if(choiceIndex==0)
					UserActionReporter.onUserAction("event_XB702", exts);
				else if(choiceIndex==1)
					UserActionReporter.onUserAction("event_XB703", exts);
			}
		});
		timerCloseView = (TextView) mDialog.findViewById(ReaderResources.IdRes2.tts_timer_close);
		// Clearing the timer restores all five labels and reports code 0 to the callback.
		timerCloseView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetTimer();
			}
		});
		timer15View = (TextView) mDialog.findViewById(ReaderResources.IdRes2.tts_timer_15);
		// Restores the other four labels to their default text and colour, but leaves this one
		// alone so updateTimerText can show the countdown in it. It reports code 1 and requires a
		// non-null callback.
		timer15View.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				timer30View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_30));
				timer30View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer60View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_60));
				timer60View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer90View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_90));
				timer90View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer120View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_120));
				timer120View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				callback.onTimerSet(1);
				HashMap<String,String> exts=new HashMap<String,String>();
				exts.put("ext",15+"");
				UserActionReporter.onUserAction("event_XB704",exts);
			}
		});
		timer30View = (TextView) mDialog.findViewById(ReaderResources.IdRes2.tts_timer_30);
		// Same pattern as the 15-minute button, but it reports code 2 and sends 30 as the
		// analytics extra.
		timer30View.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				timer15View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_15));
				timer15View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer60View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_60));
				timer60View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer90View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_90));
				timer90View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer120View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_120));
				timer120View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				callback.onTimerSet(2);
				HashMap<String,String> exts=new HashMap<String,String>();
				exts.put("ext",30+"");
				UserActionReporter.onUserAction("event_XB704",exts);
			}
		});
		timer60View = (TextView) mDialog.findViewById(ReaderResources.IdRes2.tts_timer_60);
		// Same pattern, reporting code 3 with 60 as the extra.
		timer60View.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				timer15View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_15));
				timer15View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer30View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_30));
				timer30View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer90View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_90));
				timer90View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer120View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_120));
				timer120View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				callback.onTimerSet(3);
				HashMap<String,String> exts=new HashMap<String,String>();
				exts.put("ext",60+"");
				UserActionReporter.onUserAction("event_XB704",exts);
			}
		});
		timer90View = (TextView) mDialog.findViewById(ReaderResources.IdRes2.tts_timer_90);
		// Same pattern, reporting code 4 with 90 as the extra.
		timer90View.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				timer15View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_15));
				timer15View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer30View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_30));
				timer30View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer60View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_60));
				timer60View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer120View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_120));
				timer120View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				callback.onTimerSet(4);
				HashMap<String,String> exts=new HashMap<String,String>();
				exts.put("ext",90+"");
				UserActionReporter.onUserAction("event_XB704",exts);
			}
		});
		timer120View = (TextView) mDialog.findViewById(ReaderResources.IdRes2.tts_timer_120);
		// Resets the other four labels and reports code 5; this handler sends no analytics event.
		timer120View.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				timer15View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_15));
				timer15View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer30View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_30));
				timer30View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer60View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_60));
				timer60View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				timer90View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_90));
				timer90View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
				callback.onTimerSet(5);
			}
		});

		 adjustSpeedView =
		 mDialog.findViewById(ReaderResources.IdRes2.tts_adjust_speed);
		 // Clearing the click listener leaves the speed row with no click action of its own; only
		 // the up and down buttons change speed.
		 adjustSpeedView.setOnClickListener(null);
	}

	private TextView quitView;
	private TextView settingView;
	private View adjustSpeedView;

	private void stopPlayback()
	{
		// Delegates to the shared TtsManager singleton, so playback stops for the whole app and
		// not just this dialog.
		TtsManager.getInstance().stop();

	}

	/**
	 * Refreshes the speed, the voice list and the button states before the activity check. If the
	 * activity is null or finishing, that state is updated but nothing is shown.
	 */
	public void showDialog()
	{
		speed = ReaderSettings.getTtsSpeed(getContext());
		loadVoices();
		speedInfoView.setText(speed + "");
		// A stored speed of 100 disables only the up button, 10 disables only the down button, and
		// anything in between enables both.
		if (speed >= 100)
		{
			speedUpView.setEnabled(false);
		} else if (speed <= 10)
		{
			speedDownView.setEnabled(false);
		}
		else
		{
			speedUpView.setEnabled(true);
			speedDownView.setEnabled(true);
		}

		if (mActivity == null || mActivity.isFinishing())
			return;
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		// Wider than tall plus a notch height above 0 means landscape on a notched screen, so the
		// panel is padded on both sides by the status-bar height. Otherwise the padding is set
		// back to 0, so a rotation back to portrait clears it.
		if(dm.widthPixels > dm.heightPixels && SysDeviceUtils.getNotchHeight(getActivity()) > 0)
		{
			//横屏
			if(dialogView!=null){
				int padding = AppConstant.statusBarHeight;
				dialogView.setPadding(padding, 0, padding, 0);
			}
			
		}else
		{
			if(dialogView!=null){
				dialogView.setPadding(0, 0, 0, 0);
			}
		}
		super.show();
	}

	/**
	 * Identical to showDialog, so it also reloads speed and voices.
	 */
	public void reshowDialog()
	{
		showDialog();
	}

	/**
	 * Appends four fixed entries of type 1 to the list returned by TtsManager, finds the stored
	 * voice id in it, and hands both to the adapter. If the manager returns null, the adapter
	 * keeps whatever list it had.
	 */
	public void loadVoices()
	{
		String storedVoiceId = ReaderSettings.getTtsVoice(getContext());
		List<VoiceModel> voiceList = TtsManager.getInstance().getVoiceList();
		if (voiceList == null)
			return;
		VoiceModel model1 = new VoiceModel();
		model1.id = "baidu_youth_male";
		model1.name = getTimerText(ReaderResources.StringRes2.baidu_tts_youth_male);
		model1.type = 1;
		voiceList.add(model1);

		model1 = new VoiceModel();
		model1.id = "baidu_emotion_male";
		model1.name = getTimerText(ReaderResources.StringRes2.baidu_tts_emotion_male);
		model1.type = 1;
		voiceList.add(model1);

		model1 = new VoiceModel();
		model1.id = "baidu_sweet_female";
		model1.name = getTimerText(ReaderResources.StringRes2.baidu_tts_sweet_female);
		model1.type = 1;
		voiceList.add(model1);
		
		model1 = new VoiceModel();
		model1.id = "baidu_girly_female";
		model1.name = getTimerText(ReaderResources.StringRes2.baidu_tts_girly_female);
		model1.type = 1;
		voiceList.add(model1);
		
		if(voiceList==null || voiceList.size()<=0)
			return;
		int index = 0;
		int key=-1;
		// The last matching entry wins, and key stays -1 when nothing matches. For example, with
		// two voices from the manager and the stored id equal to the third built-in entry, the
		// indices run 0 to 5 and key becomes 4.
		for(VoiceModel model:voiceList)
		{
			if(storedVoiceId.equalsIgnoreCase(model.id))
					key=index;
			index++;
		}
		voiceAdapter.setVoices(voiceList);
		// A position of -1 leaves every row in the common colour.
		voiceAdapter.setSelectedPosition(key);

	}

	public void setCallback(TtsSettingCallback callback)
	{
		this.callback = callback;
	}
	/**
	 * One ToastMaker is created on first use with this dialog's activity and a 1500 duration.
	 * Later calls only replace its text before showing it again.
	 */
	private void showToast(String text)
	{
		if (toastHelper == null)
		{
			toastHelper = ToastMaker.makeText(activity, text, 1500);
		}
		toastHelper.setText(text);
		toastHelper.show();

	}

	/**
	 * Does nothing when the value equals the stored speed. Otherwise it persists the speed and
	 * applies it between a pause and a resume, then recomputes which step buttons are enabled,
	 * using the same thresholds as showDialog.
	 */
	private void applySpeed ()
	{
		if (speed != ReaderSettings.getTtsSpeed(getContext()))
		{
			TtsManager.getInstance().pause();
			ReaderSettings.setTtsSpeed(getContext(), speed);
			TtsManager.getInstance().setSpeed(speed);
			TtsManager.getInstance().resume();
			if (speed >= 100)
			{
				speedUpView.setEnabled(false);
			} else if (speed <= 10)
			{
				speedDownView.setEnabled(false);
			}
			else
			{
				speedUpView.setEnabled(true);
				speedDownView.setEnabled(true);
			}
		}
	}

	/**
	 * Calls the callback without a null check, so a callback must be set before any path reaches
	 * this method.
	 */
	private void resetTimer()
	{
		resetTimerViews();
		callback.onTimerSet(0);
	}

	/**
	 * Puts all five timer buttons back to their resource text and common colour without notifying
	 * the callback; cancel uses it for exactly that reason.
	 */
	private void resetTimerViews()
	{
		timer15View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_15));
		timer15View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
		timer30View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_30));
		timer30View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
		timer60View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_60));
		timer60View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
		timer90View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_90));
		timer90View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
		timer120View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_120));
		timer120View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
	}

	/**
	 * @param flag
	 *            1:15min 2:30min 3:60min 4:90min 5:120min
	 */
	public void updateTimerText(int flag, String text)
	{
		if (flag == 1)
		{
			if (text.equalsIgnoreCase("0"))
			{
				timer15View.setText(getTimerText(ReaderResources.StringRes2.baidu_tts_timer_15));
				timer15View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
			} else
			{
				timer15View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_select_color));
				timer15View.setText(text);
			}
		} else if (flag == 2)
		{
			if (text.equals("0"))
			{
				timer30View.setText(String.format(CommonUtility.getStringById(ReaderResources.StringRes2.common_format_minute), 30));
				timer30View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
			} else
			{
				timer30View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_select_color));
				timer30View.setText(text);
			}
		} else if (flag == 3)
		{
			if (text.equals("0"))
			{
				timer60View.setText(String.format(CommonUtility.getStringById(ReaderResources.StringRes2.common_format_minute), 60));
				timer60View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
			} else
			{
				timer60View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_select_color));
				timer60View.setText(text);
			}
		} else if (flag == 4)
		{
			if (text.equals("0"))
			{
				timer90View.setText(String.format(CommonUtility.getStringById(ReaderResources.StringRes2.common_format_minute), 90));
				timer90View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
			} else
			{
				timer90View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_select_color));
				timer90View.setText(text);
			}
		} else if (flag == 5)
		{
			if (text.equals("0"))
			{
				timer120View.setText(String.format(CommonUtility.getStringById(ReaderResources.StringRes2.common_format_minute), 120));
				timer120View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
			} else
			{
				timer120View.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_select_color));
				timer120View.setText(text);
			}
		}
	}

	/**
	 * Builds a non-cancelable mode picker in which the radio buttons only update choiceIndex. Only
	 * the OK button writes it to ReaderSettings, and dismissing the dialog reports onDismissed to
	 * the callback.
	 */
	public void showConfirmChoiceDialog(final Activity activity){
		choiceIndex=ReaderSettings.getTtsSetting(getContext());
		View v = LayoutInflater.from(activity).inflate(ReaderResources.LayoutRes2.tts_setting_dialog_choice, null);
		RadioGroup group = (RadioGroup) v.findViewById(ReaderResources.IdRes2.tts_setting_radio_group);
		choiceOneButton = (RadioButton) group.findViewById(ReaderResources.IdRes2.tts_choice_one);
		choiceTwoButton = (RadioButton) group.findViewById(ReaderResources.IdRes2.tts_choice_two);
		// The initial check state is set before the listeners are attached, so preselecting does
		// not trigger them. Any stored value other than 1 checks the first button.
		if (choiceIndex == 1)
		{
			choiceOneButton.setChecked(false);
			choiceTwoButton.setChecked(true);
		} else
		{
			choiceOneButton.setChecked(true);
			choiceTwoButton.setChecked(false);
		}
		// The two buttons clear each other by hand. Each listener acts only on the checked
		// transition, so unchecking the partner does not bounce back.
		choiceOneButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					choiceIndex=0;
					choiceTwoButton.setChecked(false);
				}
			}
		});
		choiceTwoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					choiceIndex=1;
					choiceOneButton.setChecked(false);
				}
			}
		});

		// Tapping the whole row checks its radio button, which then runs the checked listener
		// above.
		v.findViewById(ReaderResources.IdRes2.tts_layout_choice_one).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				choiceOneButton.setChecked(true);
				UserActionReporter.onUserAction("event_XB710", null);
			}
		});
		v.findViewById(ReaderResources.IdRes2.tts_layout_choice_two).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				choiceTwoButton.setChecked(true);
				UserActionReporter.onUserAction("event_XB711", null);
			}
		});
		 choiceDialog = new ReaderAlertDialog.Builder(activity).setMessage(ReaderResources.StringRes2.baidu_tts_dialog_title).setCancelable(false).setView(v).setPositiveButton(ReaderResources.StringRes2.ok, new DialogInterface.OnClickListener()
		 {
		 @Override
		 public void onClick(DialogInterface dialog, int which)
		 {
			 ReaderSettings.setTtsSetting(getContext(),choiceIndex);
			 // On mobile data, choosing mode 0 shows the network notice before the explicit
			 // dismiss. On other networks the branch takes no action.
			 if(NetworkUtil.isNetworkAvailable()&&!NetworkUtil.isWifiConnected())
			 {
				 if(choiceIndex==0)
					 showToast(activity.getResources().getString(ReaderResources.StringRes2.baidu_tts_net_notice));
				 else if(choiceIndex==1)
					 ;
				 dialog.dismiss();
			 }else{
				 if(choiceIndex==0)
					 ;
				 else if(choiceIndex==1)
					 ;
			 }
		 }
		 }).create();
		choiceDialog.show();
		// The dismiss listener is attached after show, which is before any user interaction can
		// dismiss the dialog.
		choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(callback!=null)
					callback.onDismissed();
			}
		});

	}
	/**
	 * Builds a cancelable mode picker in which checking a button takes effect at once: it persists
	 * the mode, switches TtsManager's voice mode and closes the dialog. As in
	 * showConfirmChoiceDialog, the preset check happens before the listeners are attached, so it
	 * causes no write.
	 */
	public void showChoiceDialog(Activity activity)
	{
		UserActionReporter.onUserAction("event_XB712", null);
		choiceIndex=ReaderSettings.getTtsSetting(getContext());
		View v = LayoutInflater.from(activity).inflate(ReaderResources.LayoutRes2.tts_setting_dialog_choice, null);
		RadioGroup group = (RadioGroup) v.findViewById(ReaderResources.IdRes2.tts_setting_radio_group);
		choiceOneButton = (RadioButton) group.findViewById(ReaderResources.IdRes2.tts_choice_one);
		choiceTwoButton = (RadioButton) group.findViewById(ReaderResources.IdRes2.tts_choice_two);
		if (choiceIndex == 1)
		{
			choiceOneButton.setChecked(false);
			choiceTwoButton.setChecked(true);
		} else
		{
			choiceOneButton.setChecked(true);
			choiceTwoButton.setChecked(false);
		}
		choiceOneButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					ReaderSettings.setTtsSetting(getContext(),0);
					TtsManager.getInstance().setVoiceMode(0);
					choiceTwoButton.setChecked(false);
					// choiceDialog is assigned further down before the dialog is shown, so by the
					// time a user checks a button this field refers to this picker.
					choiceDialog.dismiss();
				}
			}
		});
		choiceTwoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					ReaderSettings.setTtsSetting(getContext(),1);
					TtsManager.getInstance().setVoiceMode(1);
					choiceOneButton.setChecked(false);
					choiceDialog.dismiss();
				}
			}
		});
		
		// Row taps check the radio button, which runs the immediate apply-and-dismiss path above,
		// and also send their own analytics event.
		v.findViewById(ReaderResources.IdRes2.tts_layout_choice_one).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				choiceOneButton.setChecked(true);
				UserActionReporter.onUserAction("event_XB713", null);
			}
		});
		v.findViewById(ReaderResources.IdRes2.tts_layout_choice_two).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				choiceTwoButton.setChecked(true);
				UserActionReporter.onUserAction("event_XB714", null);
			}
		});
		// The cancel button only reports an analytics event; the stored mode stays unchanged.
		choiceDialog = new ReaderAlertDialog.Builder(activity).setMessage(ReaderResources.StringRes2.baidu_tts_dialog_title).setView(v).setCancelable(true).setNegativeButton(ReaderResources.StringRes2.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						UserActionReporter.onUserAction("event_XB715", null);
					}
				}).create();
		choiceDialog.show();
	}

	private String getTimerText(int id)
	{

		// Plain string-resource lookup; loadVoices also uses it for voice names.
		return CommonUtility.getStringById(id);
	}
	
	@Override
    public void cancel()
    {
	    // The labels are reset before the cancel goes through, and onTimerSet is not called, so
	    // any timer the host holds is left running.
	    resetTimerViews();
	    super.cancel();
    }
	
	/**
	 * Backs the voice LinearListView with a list and a single highlighted position, where -1 means
	 * none. The type argument of the constructor is not stored.
	 */
	public class VoiceAdapter extends BaseAdapter{
		private List<VoiceModel> voices;
		private Context context;
		private int selectedPosition=-1;
		public VoiceAdapter (Context context,int type)
		{
			this.context=context;
			voices=new ArrayList<VoiceModel>();
			selectedPosition=-1;
		}
		
		@Override
		public int getCount()
		{
			return voices.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return voices.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Reuses the recycled row when one is given; otherwise it inflates a row without
			// attaching it to the parent.
			if(convertView==null){
				LayoutInflater mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(ReaderResources.LayoutRes2.item_tts_voice,parent,false);
			}

			final VoiceModel voice = voices.get(position);
			
			TextView voiceName=(TextView) convertView.findViewById(ReaderResources.IdRes2.item_tts_voice_name);
			voiceName.setText(voice.name);
			// The selected row gets the select colour, plus a framed background on devices where
			// RomUtils.isHuawei() returns true. Other rows have their background cleared to 0, so
			// a recycled row does not keep an old frame.
			if (selectedPosition == position) {
				if(RomUtils.isHuawei())voiceName.setBackgroundResource(ReaderResources.DrawableRes2.tts_voice_box_bg);
				// getContext here resolves to the enclosing dialog's context, not the adapter's
				// own context field.
				voiceName.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_select_color));
			} else {
				voiceName.setBackgroundResource(0);
				voiceName.setTextColor(getContext().getResources().getColor(ReaderResources.ColorRes2.bdtts_text_common_color));
			}
			return convertView;
		}
		public void setVoices(List<VoiceModel> voices) {
			// A null or empty list is ignored and the previous voices stay. Otherwise the given
			// list itself is stored rather than a copy.
			if(voices==null || voices.size()<=0)return;
			this.voices = voices;
			notifyDataSetChanged();
		}
		
		/**
		 * Triggers a redraw so the highlight moves at once; -1 clears it.
		 */
		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
			notifyDataSetChanged();
		}
	}
}
