/*
 * Wraps one online book's intro JSON, fetched by id through QueryBookIntroTask or supplied
 * directly. The intro is turned into a Mark and a BookTypeDetector that the action methods share.
 * Calls to addToBookshelf and openBook made before the intro arrives are queued by chaining them
 * onto the intro callback; openChapter is not queued. openBook picks the reader path from the
 * detected book type. For an EPUB that still needs downloading, it starts a download whose next
 * step checkDownloadState chooses. Toasts are posted to the UI or main thread from any caller
 * thread.
 */
package com.qq.reader.cservice.onlineread;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.bookhandle.R;
import com.qq.reader.bookhandle.common.readertask.QueryBookIntroTask;
import com.qq.reader.bookhandle.config.BookHandlePrefs;
import com.qq.reader.bookhandle.config.BookPaths;
import com.qq.reader.bookhandle.db.handle.BookExtraDbHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.cservice.cloud.action.CloudAddBookAction;
import com.qq.reader.cservice.cloud.CloudConfigManager;
import com.qq.reader.cservice.download.listener.BookDownloadListener;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.TaskStateEnum;
import com.qq.reader.common.mark.BookTypeDetector;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.common.monitor.channel.ChannelSource;
import com.qq.reader.common.multiprocess.binderpool.BinderPoolUi;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDownloadTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.view.AlertDialog;
import com.tencent.mars.xlog.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineBookActions {

	private JSONObject bookIntro;
	/**
	 * Built from the intro. openChapter and the type 2 branch of openBook overwrite it with the
	 * shelf copy when one exists, and later calls keep using that copy.
	 */
	private Mark bookMark;
	/**
	 * Parsed from downloadinfo only when downloadType is 0 or 1.
	 */
	private BookTypeDetector downloadInfo;
	private boolean introLoaded = false;
	/**
	 * Head of the chain built by deferUntilIntro. It is accessed together with introLoaded under
	 * this object's monitor in the data handler and in setIntroCallback.
	 */
	private IntroCallback introCallback;

	/**
	 * Starts an asynchronous fetch, so the intro, mark and detector stay null until the data
	 * arrives.
	 */
	public OnlineBookActions(String bookId) {
		loadIntro(bookId);
	}

	public OnlineBookActions(JSONObject bookIntro) {
		applyIntro(bookIntro);
	}

	public void loadIntro(String bookId) {
		// A null or blank id sends no request. introLoaded stays false, so deferred actions stay
		// queued until a later loadIntro succeeds.
		if (bookId == null || bookId.trim().length() <= 0)
			return;
		QueryBookIntroTask task = new QueryBookIntroTask(new ReaderProtocolTaskListener() {
			@Override
			public void onConnectionError(ReaderProtocolTask readProtocolTask, Exception exception) {

			}
			@Override
			public void onConnectionRecieveData(ReaderProtocolTask readProtocolTask, String data, long length) {
				try {
					JSONObject jsonData = new JSONObject(data);
					IntroCallback callback;
					// a callback set meanwhile (setIntroCallback) is called here or there, once
					synchronized (OnlineBookActions.this) {
						applyIntro(jsonData);
						callback = introCallback;
					}
					if(callback != null)
						callback.onIntroLoaded(jsonData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, bookId);
		ReaderTaskManager.getInstance().addTask(task);
	}

	private void applyIntro(JSONObject jsonData) {
		bookIntro = jsonData;
		// The Mark comes from the whole intro document. Only downloadType 0 or 1 fills the
		// detector; any other type leaves it freshly constructed and unparsed.
		bookMark = MarkFactory.fromJsonDetail(jsonData);
		downloadInfo = new BookTypeDetector();
		int downloadType = jsonData.optInt("downloadType");
		if (downloadType == 0 || downloadType == 1) {
			downloadInfo.parse(jsonData.optJSONObject("downloadinfo"));
		}
		introLoaded = true;
	}

	/**
	 * Replaces the intro callback with one that calls the previous callback, if any, and then
	 * runs rerun, so earlier deferred calls run before this one.
	 */
	private void deferUntilIntro(final Runnable rerun) {
		// Example: addToBookshelf(true) then openBook(a, 3, true, "") before loading builds a
		// chain whose outer callback runs the add first, then the open.
		final IntroCallback previous = introCallback;
		setIntroCallback(new IntroCallback() {
			@Override
			public void onIntroLoaded(JSONObject result) {
				if (previous != null)
					previous.onIntroLoaded(result);
				rerun.run();
			}
		});
	}

	public Mark getBookMark() {
		return bookMark;
	}

	public void addToBookshelf(final boolean showToast) {
		// Until the intro is loaded, the call is deferred to the intro callback
		if (!introLoaded) {
			deferUntilIntro(() -> addToBookshelf(showToast));
			return;
		}
		BookExtraDbHandler.getInstance().saveCopyright(bookMark.getBookId() + "", bookIntro.optString("copyright"));
		// Only a book with no stored mark for its id is added. Otherwise the call only shows the
		// already-on-shelf toast, and only when showToast is set.
		if (MarkDbHandler.getInstance().getMark(bookMark.getId(), true) == null) {
			MarkDbHandler.getInstance().addMark(bookMark);
			// The intro's origin becomes the book's channel source, both through
			// BookExtraDbHandler and as the ChannelConfig provider.
			final String origin = bookIntro.optString("origin");
			BookExtraDbHandler.getInstance().saveChannelSource(new ChannelSource(bookMark.getBookId() + "", origin));
			ChannelConfig.setProvider(new ChannelSource(bookMark.getBookId() + "", origin));

			BookHandlePrefs.addNewBookId(String.valueOf(bookMark.getBookId()));
			if(showToast) {
				showToast(null, BaseApplication.Companion.getInstance().getString(R.string.bookshelf_add_success));
			}
			ReaderDownloadTask downloadTask = new ReaderDownloadTask(
					BaseApplication.Companion.getInstance(), bookMark.getImagePath(),bookMark.getImageURI());
			ReaderTaskManager.getInstance().addTask(downloadTask);
			if (LoginManager.Companion.isLogin()) {
				CloudAddBookAction action = new CloudAddBookAction(
						bookMark.getBookId(), 1,
						0, 0l);
				CloudConfigManager.getInstance(BaseApplication.Companion.getInstance()).addAction(action, false, null);
			}
		} else if(showToast) {
			showToast(null, BaseApplication.Companion.getInstance().getString(R.string.bookshelf_had_book));
		}
	}

	/**
	 * Expects the intro to be loaded already: it reads bookIntro and bookMark directly with no
	 * deferral. stat_params from the intro becomes the book's channel provider.
	 */
	public void openChapter(final Activity activity, int chapterId) {
		String statParams = bookIntro.optString("stat_params");
		ChannelConfig.setProvider(new ChannelSource(bookMark.getBookId() + "", statParams));
		Mark localMark = MarkDbHandler.getInstance().getMark(bookMark.getId(), true);
		if (localMark != null)
			bookMark = localMark;
		// Only a positive id moves the mark. The one-argument overload passes -1, which keeps the
		// mark's own current chapter.
		if (chapterId > 0) {
			bookMark.setCurChapterId(chapterId);
		}

		// Routes to the chapter list with the mark as a parcelable and
		// onlineChapterActivityFromWeb set to true.
		ARouter.getInstance()
				.build("/reader/bookChapter/online/onlineChapter")
				.withBoolean("onlineChapterActivityFromWeb", true)
				.withParcelable("com.qq.reader.mark", bookMark)
				.navigation(activity);
	}

	public void openChapter(final Activity activity) {
		openChapter(activity, -1);
	}

	public void openReader(final Activity activity) {
		openReader(activity, true);
	}

	public void openReader(final Activity activity, boolean newTask) {
		openBook(activity, -1, newTask, "");
	}

	public void openReader(final Activity activity, String readerArgs) {
		openBook(activity, -1, true, readerArgs);
	}

	public void openBook(final Activity activity, final int chapterId, final boolean newTask, final String readerArgs) {
		// Until the intro is loaded, the call is deferred to the intro callback
		if (!introLoaded) {
			deferUntilIntro(() -> openBook(activity, chapterId, newTask, readerArgs));
			return;
		}
		if (downloadInfo == null)
			return;
		if (downloadInfo != null) {
			int type = downloadInfo.getBookType();
			if (type != -1) {
				switch (type)
				{
					case 1:
					{
						// Type 1 sends the shelf copy when the book is shelved. Otherwise it sends
						// a clone with current chapter -1, leaving bookMark unchanged. newTask
						// adds FLAG_ACTIVITY_CLEAR_TOP in both branches.
						if (bookMark != null) {
							Mark localMark = MarkDbHandler.getInstance().getMark(bookMark.getId(), true);
							if (localMark != null) {
								Intent intent = new Intent();
								intent.putExtra("current_chapter", chapterId);
								if (newTask) {
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								}
								intent.putExtra("com.qq.reader.mark", localMark);
								if (!TextUtils.isEmpty(readerArgs)) {
									intent.putExtra("URL_DATA_EXT", readerArgs);
								}
								AppModuleRouter.startIntent(activity, intent);
							} else {
								Mark clonedMark = bookMark.clone();
								clonedMark.setCurChapterId(-1);
								Intent intent = new Intent();
								intent.putExtra("current_chapter", chapterId);
								if (newTask) {
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								}
								intent.putExtra("com.qq.reader.mark", clonedMark);
								if (!TextUtils.isEmpty(readerArgs)) {
									intent.putExtra("URL_DATA_EXT", readerArgs);
								}
								AppModuleRouter.startIntent(activity, intent);
							}
						}
						break;
					}
					case 2:
					{
						// Type 2 uses bookMark refreshed from the shelf and ignores newTask. If
						// the EPUB still needs downloading, a download starts and the reader gets
						// detailpage_trial_read.
						if (bookMark != null) {
							Mark localMark = MarkDbHandler.getInstance().getMark(bookMark.getId(), true);
							if (localMark != null) {
								bookMark = localMark;
							}
							Intent intent = new Intent();
							intent.putExtra("current_chapter", chapterId);
							if (bookMark.epubNeedDownload()) {
								startDownload(activity);
								intent.putExtra("detailpage_trial_read", true);
							}
							intent.putExtra("com.qq.reader.mark", bookMark);
							if (!TextUtils.isEmpty(readerArgs)) {
								intent.putExtra("URL_DATA_EXT", readerArgs);
							}
							AppModuleRouter.startIntent(activity, intent);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Passes the hash code of the detector's version as the task version, and 1 as the
	 * download-until-complete argument.
	 */
	private boolean startDownload(final Activity activity) {
		return downloadBook(activity, downloadInfo.getResFrom(), downloadInfo.getVersion().hashCode(), 1);
	}

	/**
	 * Returns true only when a new download starts (state 0) or a task is restarted for a newer
	 * version (state 1). Every other path returns false, including the dialog path, whose outcome
	 * comes later.
	 */
	private boolean downloadBook(final Activity activity, String resFrom, int bookVersion, int downloaduntilcomplete) {
		DownloadBookTask task = new DownloadBookTask(bookMark.getBookId(), bookMark.getBookName(),
				bookMark.getAuthor(), bookMark.getDownloadUrl(),
				bookMark.getImageURI(), bookMark.getTotalChapterCount(), resFrom,
				downloaduntilcomplete, -1L);
		task.setmDiscount(bookMark.getDiscount());
		task.setmDiscountEndtime(bookMark.getLimitFreeEndTime());
		task.setmDownloadInfo(bookMark.getDownloadInfo());
		task.setNewVersion(bookVersion);
		DownloadTaskManager taskManager = (DownloadTaskManager)
				TaskModuleCenter.getManager(1001);
		if (!taskManager.isStarted()) {
			taskManager.startTask(activity.getApplicationContext(), new BookDownloadListener(activity));
		}
		Log.e("downLoad","downLoadBook task=" + task.toString());
		// The mark's book path is set to the task's file and saved before the state check, so it
		// is stored even when no download starts.
		bookMark.setBookPath(task.getFilePath());
		MarkDbHandler.getInstance().saveMark(bookMark);
		int type = checkDownloadState(taskManager, task.getName(), task.getVersion(), task.getBookFormat());
		Log.e("downLoad","downLoadBook task=" + task.toString() + " type=" + type);
		boolean isTrial = task.getBookFormat().equalsIgnoreCase("trial");
		boolean showToast = !isTrial;
		switch (type)
		{
			case 0:
			{
				// On a successful start, the book is added to the cloud shelf and an
				// APP_CATEGORY_GOTO_ALL_ACTION broadcast is sent with the app's broadcast
				// permission. A trial format suppresses both toasts here.
				if (taskManager.startDownload(task))
				{
					Log.e("downLoad","JSDownLoad downLoadBook createTask task=" + task.toString());
					CloudAddBookAction action = new CloudAddBookAction(task.getId(), 1, 0, 0l);
					CloudConfigManager.getInstance(activity.getApplicationContext()).addAction(action, false, null);
					Intent gotoAllIntent = new Intent(BookPaths.APP_CATEGORY_GOTO_ALL_ACTION);
					activity.getApplicationContext().sendBroadcast(gotoAllIntent, CommonConstant.BROADCAST_PERMISSION);
					if(showToast)
						showToast(activity, "《" + task.getName() + "》已开始下载");

					// A channel source is recorded only when the book has none yet, so an origin
					// set earlier by addToBookshelf is kept.
					if(TextUtils.isEmpty(ChannelConfig.getChannelInfo(String.valueOf(task.getId())))) {
						ChannelConfig.setProvider(new ChannelSource(String.valueOf(task.getId()), task.getNetChannelId()));
					}
					return true;
				} else {
					if (!isTrial)
						showToast(activity, "下载失败，请稍后再试");
				}
				return false;
			}
			case 1:
				taskManager.restartTask(task);
				return true;
			case 2:
			case 4:
			{
				// For the already-downloaded and file-only states, a trial is restarted silently.
				// A full book asks the user through a redownload dialog shown on the UI thread.
				if (isTrial)
				{
					taskManager.restartTask(task);
					return false;
				}
				final DownloadBookTask finalTask = task;
				final DownloadTaskManager finalTaskManager = taskManager;
				final int finalType = type;
				activity.runOnUiThread(() -> { postRedownloadDialog(activity, finalTask, finalType, finalTaskManager);});
				return false;
			}
			case 3:
				showToast(activity, "本书正在下载中");
				break;
			// A paused or failed task is stopped, then restarted by case 5, which shows the
			// start toast once.
			case 6:
				taskManager.stopTask(task);
			case 5:
				taskManager.restartTask(task);
				showToast(activity, "《" + task.getName() + "》已开始下载");
				break;
		}
		return false;
	}

	private static void postRedownloadDialog(final Activity activity, DownloadBookTask task, int type, DownloadTaskManager taskManager) {
		showRedownloadDialog(activity, task, type, taskManager);
	}

	/**
	 * Returns 0 to start a new download, 1 when a newer version is available, 2 when the book is
	 * already downloaded, 3 while it is downloading, 4 when only the file exists, 5 when the
	 * installed file is missing and 6 when the task is paused or failed.
	 */
	private static int checkDownloadState(DownloadTaskManager downloadTaskManager, String bookName, int version, String bookFormat) {
		// The checks run in a fixed order and the first match wins. For example, a paused task
		// older than the requested version returns 6, not 1, because the paused test comes first.
		DownloadBookTask task = downloadTaskManager.findTaskByName(bookName);
		Log.e("downLoad","needdownload task=" + task);
		if(task != null) {
			Log.e("downLoad","needdownload bookFormat=" + bookFormat + " task.getBookFormat()=" + task.getBookFormat());
		}
		if (task == null)
		{
			// With no task, the file name is name + "." + format. Book "A" in epub format checks
			// "A.epub" and returns 4 if it exists; a trial format never returns 4.
			if ((downloadTaskManager.hasDownloadedFile(bookName + "." + bookFormat))
					&& (!bookFormat.equalsIgnoreCase("trial"))) {
				return 4;
			}
			return 0;
		}
		// Asking for qteb while the stored task is a trial removes that task and returns 0, so a
		// full download replaces the trial.
		if ((bookFormat.equalsIgnoreCase("qteb")) && (task.getBookFormat().equalsIgnoreCase("trial")))
		{
			downloadTaskManager.removeTask(task);
			String filePath = task.getFilePath();
			return 0;
		}
		if ((task.getState() == TaskStateEnum.Paused) || (task.getState() == TaskStateEnum.Failed)) {
			return 6;
		}
		if (!task.hasFinish()) {
			return 3;
		}
		if (task.getVersion() < version) {
			return 1;
		}

		// Only an install-completed task has its file checked. A finished task in any other state
		// returns 2 without a check.
		if(task.getState() == TaskStateEnum.InstallCompleted) {
			String filePath = task.getFilePath();
			File file = new File(filePath);
			if (!file.exists()) {
				return 5;
			}
		}
		return 2;
	}

	/**
	 * On OK, state 2 restarts the existing task and state 4 starts the task as a new download.
	 * Both send the all-category broadcast, but a failed start only toasts and returns.
	 */
	private static void showRedownloadDialog(final Activity activity, final DownloadBookTask task, final int type, final DownloadTaskManager taskManager) {
		AlertDialog alert = new AlertDialog.Builder(activity)
				.setTitle(R.string.redownlaod_title)
				.setMessage(R.string.redownlaod_msg)
				.setPositiveButton(R.string.alert_dialog_ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
												int which) {

								if (type == 2) {

									taskManager.restartTask(task);
									Intent gotoAllIntent = new Intent(BookPaths.APP_CATEGORY_GOTO_ALL_ACTION);
									activity.getApplicationContext().sendBroadcast(gotoAllIntent, CommonConstant.BROADCAST_PERMISSION);
								} else {
									if (!taskManager
											.startDownload(task)) {
										showToast(activity, "下载失败，请稍后再试");
										return;
									}

									Intent gotoAllIntent = new Intent(BookPaths.APP_CATEGORY_GOTO_ALL_ACTION);
									activity.getApplicationContext().sendBroadcast(gotoAllIntent, CommonConstant.BROADCAST_PERMISSION);
								}
							}
						})
				.setNegativeButton(R.string.alert_dialog_cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
												int which) {
								OnlineBookActions.dismissDialog(dialog, which);
							}

						})

				.create();
		alert.show();
	}

	/**
	 * A live activity gets the toast through its runOnUiThread with its application context. A
	 * null or finishing activity posts to the main looper using the application instance.
	 */
	public static void showToast(final Activity activity, final  String text) {
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(() -> {
				showToastOnUi(activity, text);
			});
		} else {
			new Handler(Looper.getMainLooper()).post(() -> {
				showToast(text);
			});
		}
	}

	private static void showToastOnUi(Activity activity, String text) {
		BinderPoolUi.showToast(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
	}

	private static void showToast(String text) {
		BinderPoolUi.showToast(BaseApplication.Companion.getInstance(), text, Toast.LENGTH_SHORT);
	}

	/** Called once the intro has loaded: at once when it already has. */
	public void setIntroCallback(IntroCallback introCallback) {
		synchronized (this) {
			this.introCallback = introCallback;
			if (!introLoaded || introCallback == null)
				return;
		}
		// The callback runs outside the synchronized block, so its work does not hold this
		// object's monitor.
		introCallback.onIntroLoaded(bookIntro);
	}

	public interface IntroCallback {
		void onIntroLoaded(JSONObject result);
	}

	private static void dismissDialog(DialogInterface dialog, int which) {

	}

}
