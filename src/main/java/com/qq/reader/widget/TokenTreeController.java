/*
 * Shows a floating tree icon over a host screen and acts on taps on it. bind finds the views under
 * a root view and wires their clicks. If the icon is not blocked, bind shows it, logs an exposure
 * event and asks the server for progress. fetchProgress stores the parsed TreeBean, and refreshUi
 * restarts a countdown on the activity's UI thread that marks the fruit pickable when its wait
 * ends; the fetch reply, a fetch error and the countdown's end each send message 592 to the host
 * handler. One shared instance holds the views, handler and bean, so bind must run before any
 * method that touches the views.
 */
package com.qq.reader.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.netconfig.ChannelConfig.AppSettings;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.readertask.protocol.GetTreeProgressTask;
import com.qq.reader.common.utils.RouterHelper;
import com.qq.reader.common.utils.ScreenSize;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.module.usertask.TreeBean;
import com.qq.reader.view.web.WebAdDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class TokenTreeController implements View.OnClickListener {

	/**
	 * Built lazily by getInstance with double-checked locking; volatile so other threads see the
	 * built object, and release clears it so the next getInstance builds a fresh controller.
	 */
	private static volatile TokenTreeController instance = null;

	/**
	 * Cached result of isAvailable; once true it stays true, because isAvailable only queries the
	 * ad list while it is false.
	 */
	public static volatile boolean treeEnabled = false;

	private View rootView;
	private RelativeLayout treeLayout;
	private RelativeLayout closeView;
	private ImageView treeImage;
	private ImageView fruitImage;
	private CountDownTimer countDownTimer;
	/**
	 * Records which side of the 400 threshold the last scroll fell on, so onScrollChanged fades
	 * only when the threshold is crossed, not on every scroll event.
	 */
	private volatile boolean visible = true;
	private Context context;
	protected WeakHandler handler;
	private TreeBean treeBean;
	/**
	 * Selects the event ids in reports: 0 and 1 each map to their own pair, and any other value
	 * sends no report.
	 */
	private int pageType = 1;

	private WebAdDialog contentDialog;
	private WeakReference<Activity> activityRef;

	private TokenTreeController() {
	}

	public static TokenTreeController getInstance() {
		if(instance == null){
			synchronized (TokenTreeController.class) {
				if(instance == null){
					instance = new TokenTreeController();
				}
			}
		}
		return instance;
	}

	/**
	 * 广告可用
	 */
	public static synchronized boolean isAvailable() {
		// The ad list is consulted only while the flag is false; a non-empty list latches it true.
		if (!treeEnabled) {
			List iconAds = RouterHelper.getAdvManager().getAdList("103803");
			if (iconAds != null && iconAds.size() > 0) {
				treeEnabled = true;
			} else {
				treeEnabled = false;
			}
		}
		return treeEnabled;
	}

	public void fetchProgress() {
		// Hides the icon when it is blocked but does not return, so the wait check and request
		// below still run.
		if (AppSettings.treeClosed || (AppSettings.getTreeCloseCount(context) >= 3)
				) {
			treeLayout.setVisibility(View.GONE);
		}
		// A bean on first entry, already pickable, with no wait or past its deadline falls through
		// to a new request.
		if (treeBean != null && !treeBean.isFirstEnterFlag() && !treeBean.isPickFlag() && treeBean.getPickTimeWait() != 0
				&& treeBean.getPickTimeWait() + treeBean.getCurrentReponseTime() > System.currentTimeMillis()) {
			// For example, with a 600000 ms wait, 150000 ms left is within three minutes, so the
			// countdown is refreshed, while 500000 ms left just returns.
			if (System.currentTimeMillis() + 3 * 60 * 1000 >= treeBean.getPickTimeWait() + treeBean.getCurrentReponseTime()) {
				refreshUi();
			}
			return;
		}

		ReaderTaskManager.getInstance().addTask(new GetTreeProgressTask(new ReaderProtocolTaskListener() {

			@Override
			public void onConnectionRecieveData(ReaderProtocolTask task, String responseData, long statusCode) {
				// The parsed reply replaces the old bean, and refreshUi restarts the countdown
				// from the new deadline.
				treeBean = GsonUtils.fromJson(responseData, TreeBean.class);
				refreshUi();
				if (handler != null) {
					handler.sendEmptyMessage(592);
				}
			}

			@Override
			public void onConnectionError(ReaderProtocolTask task, Exception exception) {
				if (handler != null) {
					handler.sendEmptyMessage(592);
				}

			}
		}));
	}

	/**
	 * Posts to the activity's UI thread because CountDownTimer delivers its callbacks through a
	 * Handler on the thread that creates it; nothing happens when no activity is bound or it has
	 * been collected.
	 */
	private void refreshUi() {
		if (activityRef != null && activityRef.get() != null) {
			activityRef.get().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					cancelCountdown();
					startCountdown();

				}
			});
		}
	}

	private void startCountdown() {
		if (treeBean != null && !treeBean.isPickFlag() && treeBean.getPickTimeWait() != 0) {
			// The remaining milliseconds to the deadline; 200000 ms gives 200000 / 1000 / 60 = 3
			// and starts the timer, while 240000 ms gives 4 and does not.
			final long startTime = treeBean.getPickTimeWait() + treeBean.getCurrentReponseTime() - System.currentTimeMillis();
			if ((countDownTimer == null) && (startTime / 1000 / 60 <= 3)) {
				// A live timer blocks a second one, which is why refreshUi cancels first. The
				// timer ticks every ten seconds but only onFinish does work.
				countDownTimer = new CountDownTimer(startTime, 1000 * 10) {

					@Override
					public void onFinish() {
						// Marking the bean pickable makes the animations and clicks treat the
						// fruit as ready.
						treeBean.setPickFlag(true);
						if (handler != null) {
							handler.sendEmptyMessage(592);
						}

					}

					@Override
					public void onTick(long millisUntilFinished) {

					}
				};
				countDownTimer.start();
			}
		}
	}

	/**
	 * Nulling the field lets the null check in startCountdown build a new timer.
	 */
	public void cancelCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Drops the activity, dialog and bean and clears the singleton; the image views must have been
	 * found by bind, since they are used without a null check.
	 */
	public void release() {
		cancelCountdown();
		if (activityRef != null) {
			activityRef = null;
		}
		if (contentDialog != null) {
			contentDialog = null;
		}
		if (treeBean != null) {
			treeBean = null;
		}
		instance = null;
		treeImage.clearAnimation();
		fruitImage.clearAnimation();

	}

	/**
	 * A null rootView leaves every earlier binding in place, and a null activity keeps the
	 * previous weak reference.
	 */
	public synchronized void bind(Context context, View rootView, WeakHandler handler, Activity activity, int pageType) {
		if (rootView == null) {
			return;
		}
		this.context = context;
		this.rootView = rootView;
		this.handler = handler;
		this.pageType = pageType;
		if (activity != null) {
			activityRef = new WeakReference<Activity>(activity);
		}
		treeLayout = (RelativeLayout) rootView.findViewById(R.id.token_tree_layout);
		closeView = (RelativeLayout) rootView.findViewById(R.id.token_tree_img_close_view);
		treeImage = (ImageView) rootView.findViewById(R.id.token_tree_img);
		fruitImage = (ImageView) rootView.findViewById(R.id.token_tree_fruit_img);
		closeView.setOnClickListener(this);
		treeLayout.setOnClickListener(this);
		// showIfAllowed returns true only when the icon is blocked, so progress is fetched only
		// after the icon has been shown.
		if (!showIfAllowed()) {
			fetchProgress();
		}
	}

	public TreeBean getTreeBean() {
		return treeBean;
	}

	/**
	 * State 1 hides the icon, drops the dialog, resets the pick flag and shows the entrance toast
	 * once; state 2 does the same except hiding the icon and the toast; other values do nothing.
	 */
	public void applyFeatureState() {
		if(AppSettings.treeSwitchState == 1){
			if(AppSettings.isTreeGuestFlagSet(context)){
				AppSettings.resetTreeGuestFlag(context);
			}
			if(treeLayout != null){//移除悬浮icon
				treeLayout.setVisibility(View.GONE);
			}
			if(contentDialog != null){//移除Dialog
				contentDialog.cancel();
				contentDialog = null;
			}
			if(treeBean != null){//重置标识
				treeBean.setPickFlag(false);
			}
			if(AppSettings.shouldShowEntranceToast(context)){
				ToastMaker.makeText(context, R.string.feed_top_has_entrance, Toast.LENGTH_SHORT).show();//弹一个toast
				AppSettings.clearEntranceToastFlag(context);//重置该标识
			}
		} else if(AppSettings.treeSwitchState == 2){
			if(AppSettings.isTreeGuestFlagSet(context)){
				AppSettings.resetTreeGuestFlag(context);
			}
			if(contentDialog != null){//移除Dialog
				contentDialog.cancel();
				contentDialog = null;
			}
			if(treeBean != null){//重置标识
				treeBean.setPickFlag(false);
			}
		}
	}

	public void onScrollChanged(int scrollY, int height, int firstVisiblePosition, int visibleItemCount) {
		//取itemView相对屏幕位置
		int top = -scrollY + height * firstVisiblePosition;
		// With the first item at position 0, top is just -scrollY: a scrollY of -500 gives 500 and
		// hides the tree, and a scrollY of 0 gives 0 and shows it again.
		if(firstVisiblePosition == 0 && visibleItemCount > 0){
			if (top > 400 && visible) {
				visible = false;
				hideTree();
			} else if (top <= 400 && !visible) {
				visible = true;
				showTree();
			}
		}
	}

	public void hideTree() {
		// A blocked tree is hidden at once, without the fade out.
		if (hideIfBlocked()) {
			return;
		}
		// Fades alpha to zero over 500 ms and then removes the view from layout; below Honeycomb
		// it is removed at once.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
			ObjectAnimator anim = ObjectAnimator.ofFloat(treeLayout, "alpha", 1.0f, 0.0f);
			anim.setDuration(500);
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					treeLayout.setVisibility(View.GONE);
				}
			});
			anim.start();
		} else {
			treeLayout.setVisibility(View.GONE);
		}
	}

	public void showTree() {
		// showIfAllowed has already made the view visible and logged an exposure, so each call
		// reports again before the 500 ms fade-in.
		if (showIfAllowed()) {
			return;
		}
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
			ObjectAnimator anim = ObjectAnimator.ofFloat(treeLayout, "alpha", 0.0f, 1.0f);
			anim.setDuration(500);
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					treeLayout.setVisibility(View.VISIBLE);
				}
			});
			anim.start();
		} else {
			treeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Blocked when closed this session, closed three or more times in total, or when the switch
	 * state is 1.
	 */
	private boolean hideIfBlocked() {
		if (AppSettings.treeClosed || (AppSettings.getTreeCloseCount(context) >= 3)
				|| AppSettings.treeSwitchState == 1) {
			treeLayout.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the icon is blocked and hidden; otherwise it shows the icon, sends an
	 * exposure report with ext 0 and returns false.
	 */
	private boolean showIfAllowed() {
		if (hideIfBlocked()) {
			return true;
		}
		treeLayout.setVisibility(View.VISIBLE);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ext", "0");
		if(pageType == 0){
			UserActionReporter.onUserAction("event_XA050", map);
		} else if(pageType == 1){
			UserActionReporter.onUserAction("event_XJ020", map);
		}
		return false;
	}

	public void playTreeAnimation() {
		if (showIfAllowed()) {
			return;
		}
		// The tree plays only for a flagged guest who is not logged in, or when the bean is on
		// first entry or pickable.
		if ((AppSettings.isTreeGuestFlagSet(context) && !LoginManager.Companion.isLogin()) || (treeBean != null && (treeBean.isFirstEnterFlag() || treeBean.isPickFlag()))) {
			fruitImage.setVisibility(View.VISIBLE);
			Animation animation1 = AnimationUtils.loadAnimation(context,R.anim.token_tree_1);
			treeImage.startAnimation(animation1);
		}
	}

	public void playFruitAnimation() {
		if (showIfAllowed()) {
			return;
		}
		// Same condition as the tree animation; this path adds an ext 1 report after the ext 0
		// report from showIfAllowed.
		if ((AppSettings.isTreeGuestFlagSet(context) && !LoginManager.Companion.isLogin()) || (treeBean != null && (treeBean.isFirstEnterFlag() || treeBean.isPickFlag()))) {
			Animation animation2 = AnimationUtils.loadAnimation(context,R.anim.token_tree_2);
			fruitImage.startAnimation(animation2);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ext", "1");
			if(pageType == 0){
				UserActionReporter.onUserAction("event_XA050", map);
			} else if(pageType == 1){
				UserActionReporter.onUserAction("event_XJ020", map);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.token_tree_img_close_view:
			// The session flag hides the icon at once; the stored count grows only when the fruit
			// was ready, and reaching three keeps the icon hidden through hideIfBlocked.
			AppSettings.treeClosed = true;
			if (treeBean != null && (treeBean.isFirstEnterFlag() || treeBean.isPickFlag())) {
				int closeNum = AppSettings.getTreeCloseCount(context) + 1;
				AppSettings.setTreeCloseCount(context, closeNum);
			}
			if(AppSettings.shouldShowEntranceToast(context)){
				ToastMaker.makeText(context, R.string.feed_top_has_entrance, Toast.LENGTH_SHORT).show();
				AppSettings.clearEntranceToastFlag(context);
			}
			treeLayout.setVisibility(View.GONE);
			break;
		case R.id.token_tree_layout:
			// Ignores taps on an icon that hideTree has faded to zero alpha.
			if (treeLayout.getVisibility() == View.GONE || treeLayout.getAlpha() == 0) {
				return;
			}
			AppSettings.setTreeCloseCount(context, 0);			// 那就设置未关闭

			// A flagged guest gets the dialog without logging in; logged-in users get the dialog
			// when the fruit is ready and the web page otherwise.
			if (AppSettings.isTreeGuestFlagSet(context) && !LoginManager.Companion.isLogin()) {
				showContentDialog();
			} else if (LoginManager.Companion.isLogin()) {
				if (treeBean != null && (treeBean.isFirstEnterFlag() || treeBean.isPickFlag())) {
					showContentDialog();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ext", "1");
					if(pageType == 0){
						UserActionReporter.onUserAction("event_XA051", map);
					} else if(pageType == 1){
						UserActionReporter.onUserAction("event_XJ021", map);
					}
				} else {
					openWebPage();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ext", "0");
					if(pageType == 0){
						UserActionReporter.onUserAction("event_XA051", map);
					} else if(pageType == 1){
						UserActionReporter.onUserAction("event_XJ021", map);
					}
				}
			} else {
				// With no recorded login attempt, a guest's tap does nothing.
				if(AppSettings.getTreeLoginCount(context)>=1){
					loginAndClick(v);
				}
			}
			break;
		}
	}

	/**
	 * Hands the host activity a task that replays the same click after a login that returns code
	 * 1, so the replay takes the logged-in branch; the bound activity must be a ReaderBaseActivity
	 * or the cast throws.
	 */
	public void loginAndClick(final View v) {
		LoginTask task = new LoginTask() {
			@Override
			public void doTask(int loginCode) {
				if (loginCode == 1) {
					onClick(v);
				}
			}
		};
		if (activityRef != null && activityRef.get() != null) {
			((ReaderBaseActivity) activityRef.get()).mLoginNextTask = task;
			((ReaderBaseActivity) activityRef.get()).startLogin();
		}
	}

	/**
	 * The dialog is created once and reused; each call reloads its address and shows it only if it
	 * is not already showing.
	 */
	private void showContentDialog() {
		if (activityRef != null && activityRef.get() != null ) {
			if (contentDialog == null) {
				contentDialog = new WebAdDialog(activityRef.get());
			}

			contentDialog.loadUrlDeferred(ServerUrls.buildUrl(false));
			if (!contentDialog.isShowing()) {
				contentDialog.show();
			}
		}
	}

	/**
	 * With a live activity, the page opens for a result under request code 10111; otherwise it
	 * starts from the stored context with FLAG_ACTIVITY_NEW_TASK, which Android requires when
	 * starting an activity from a context that is not an activity.
	 */
	private void openWebPage() {
		Intent i = new Intent();
		if (activityRef != null && activityRef.get() != null) {
			i.setClass(activityRef.get(), WebBrowserForContents.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("com.qq.reader.WebContent", ServerUrls.buildUrl(true));
			ScreenSize.setSize(R.anim.slide_in_right, R.anim.slide_out_left);
			activityRef.get().startActivityForResult(i, 10111);
		} else {
			i.setClass(context, WebBrowserForContents.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("com.qq.reader.WebContent", ServerUrls.buildUrl(true));
			ScreenSize.setSize(R.anim.slide_in_right, R.anim.slide_out_left);
			context.startActivity(i);
		}

	}
}
