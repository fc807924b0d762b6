/*
 * Drives an audiobook player screen by connecting a view, a data model that loads the book and its
 * chapter list, a shared sync model that stores listening progress, and the PlayController
 * singleton that talks to a bound play service. initData loads or creates the book's Mark and asks
 * the model to load the book. The model answers through the handler, so results arrive in
 * handleMessage; message 200013 stores the song array and hands it to playSongs, which either
 * binds the service or loads the playlist and seeks to the mark's chapter. Player events arrive
 * through the AudioPlayCallback methods and refresh the controls and the progress timer. The
 * fields songs, chosenMark, pendingMark, sameBook and curPlayTime carry state between these paths,
 * and release must be called to detach the callback and stop the timer.
 */
package com.qq.reader.audiobook.player.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.audiobook.R;
import com.qq.reader.audiobook.player.AudioPlayCallback;
import com.qq.reader.audiobook.player.PlayServiceParams;
import com.qq.reader.audiobook.player.PlayerDialogs;
import com.qq.reader.audiobook.player.playlist.PlaylistListener;
import com.qq.reader.audiobook.player.playlist.PlaylistObserver;
import com.qq.reader.audiobook.player.PlayerContract.PlayerPresenter;
import com.qq.reader.audiobook.player.PlayerContract.PlayerView;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.audiobook.player.core.AudioPlaybackHelper;
import com.qq.reader.audiobook.player.core.PlaybackUtils;
import com.qq.reader.audiobook.player.jump.BookOpener;
import com.qq.reader.audiobook.player.model.AudioBookPayModel;
import com.qq.reader.audiobook.player.model.AudioDataAcquireModel;
import com.qq.reader.audiobook.player.model.AudioPlaySyncModel;
import com.qq.reader.audiobook.player.model.PlayRecColumnBean;
import com.qq.reader.audiobook.player.receiver.AudioPlayReceiver;
import com.qq.reader.bookhandle.buy.BuyParamsBean;
import com.qq.reader.bookhandle.buy.callback.BuyResult;
import com.qq.reader.bookhandle.buy.chapter.ChapterPayResult;
import com.qq.reader.bookhandle.buy.monthvip.MonthVipUtil;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.audio.DownloadUtil;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineBookDetail;
import com.qq.reader.bookhandle.util.ResourceUtil;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.qq.reader.qurl.QurlJumper;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 听书播放页的presenter
 *
 */
public class AudioBookPlayPresenter
		implements Handler.Callback, PlayerPresenter, AudioPlayCallback {

	/**
	 * Replaced in the constructor by a WeakHandler built around this presenter, so messages posted
	 * by the models are handled in handleMessage. The progress runnable is also posted on it.
	 */
	protected Handler handler;
	private PlayerView view;
	private AudioDataAcquireModel model;

	private Activity activity;
	private SongInfo[] songs;

	/**
	 * Guards startProgressTimer so the progress runnable is posted once. The shown code never sets
	 * it back to false, not even in stopProgressTimer.
	 */
	boolean progressScheduled = false;
	/**
	 * Mark of the book that was playing before a switch to another book, kept by
	 * syncLastBookPlayProgress. doBookSync writes it in preference to the model's mark and then
	 * clears it.
	 */
	private Mark pendingMark;
	/** A chapter named by the caller other than the cached mark's, played once the songs are there. */
	private Mark chosenMark;
	//最近一次记录的播放时间
	private long curPlayTime = 0;

	/**
	 * Starts true and is cleared when syncLastBookPlayProgress sees a different book id. While
	 * false, playSongs reloads the playlist and repositions instead of keeping the playing
	 * chapter.
	 */
	private boolean sameBook = true;
	private AudioBookPayModel bookBuyChecker;
	/**
	 * Set by applyMark when it moves to a different chapter.
	 */
	private boolean chapterChanged = false;
	/**
	 * Set when playback pauses and cleared on start, previous and next. When it is set and the
	 * state is neither playing nor resumable, onPlayOrPauseClick replays the current index with
	 * playAt instead of calling play.
	 */
	private boolean resumeNeeded = false;

	/**
	 * Static, so it is shared by every presenter instance, and the shown code only ever sets it to
	 * true. When true, the end of the sleep timer toggles playback instead of showing extra 611,
	 * and pausing sets DownloadUtil.backgroundType to 1 instead of 0.
	 */
	private static boolean forceDownload;
	/**
	 * Last chapter duration in milliseconds read by updateProgressUi, clamped so it is never
	 * negative.
	 */
	private long duration;

	public AudioBookPlayPresenter(Activity activity,
	                              Handler handler,
	                              PlayerView view) {
		this.view = view;
		this.activity = activity;
		this.handler = handler;

		// The WeakHandler overwrites the handler given by the caller. Every model created below
		// receives this handler, so their results come back through handleMessage.
		this.handler = new WeakHandler(this);
		model = new AudioDataAcquireModel(this.activity, this.handler);
		AudioPlaySyncModel.getInstance().setHandler(this.handler);
		bookBuyChecker = new AudioBookPayModel(this.activity, this.handler);
		// Asks for month-VIP information when the presenter is created, before any book is loaded.
		MonthVipUtil.INSTANCE.requestMonthVipInfo();
	}

	/**
	 * Must run before the play buttons can do anything useful, because songs are only filled after
	 * the model loads the book that this method starts loading.
	 */
	public void initData(long adid, int chapterId, boolean isFromTTS) {
		Log.i("AudioBookPlayLog", "adid = " + adid);
		Mark mark = MarkDbHandler.getInstance().getMark(String.valueOf(adid), true);
		boolean isPulling = false;
		// With no cached mark, a new one is built at the requested chapter. If the device is also
		// offline, the view is marked as collected and nothing is loaded, so songs stays null.
		if (mark == null) {
			Log.i("AudioBookPlayLog", "mark no cache");
			mark = MarkFactory.ofBookName(adid, "");
			mark.setCurChapterId(chapterId);

			if (!NetworkUtil.isNetworkReachable()) {
				view.setCollected(true);
				return;
			}
			isPulling = true;
		}
		mark.setRead(true);
		// A chapter named by the caller (text-to-speech, a tapped episode) other than the one the
		// cached mark stands at plays from its beginning, as a chapter chosen on the player does
		// (startPlayFrom), once the songs are there; the mark's own chapter resumes at its start
		// point, and a mark at no chapter yet takes the named one.
		if (isFromTTS && mark.getCurChapterId() > 0 && chapterId != mark.getCurChapterId()) {
			chosenMark = MarkFactory.ofBookName(adid, "").setCurChapterId(chapterId);
		} else if (isFromTTS) {
			mark.setCurChapterId(chapterId);
		}
		// The message is only shown when no cached mark existed and the book information has to
		// come from the network.
		if (isPulling) {
			view.showError(ResourceUtil.getString(R.string.pulling_book_info));
		}
		Log.i("AudioBookPlayLog",
				"initData chapterId = " + mark.getCurChapterId() + " startPoint=" + mark.getStartPoint());

		// The sync model and the data model receive the same Mark object. applyMark relies on
		// this: a syncProgress call on the sync model moves the mark that the data model returns.
		AudioPlaySyncModel.getInstance().setMark(mark);
		model.setMark(mark);

		// The chapter list arrives later as message 200013, and that message starts playback
		// through playSongs.
		model.loadBook(mark);
	}

	//保存当前听书进度，用于快速切换
	public void syncLastBookPlayProgress(long newAdid) {
		int playState = PlayController.getInstance().getPlayState();
		Log.i("AudioBookPlayLog", "syncLastBookPlayProgress newAdid = " + newAdid + " platState = " + playState);
		PlayController controllerInst = PlayController.getInstance();
		// Acts only while audio is playing or in states 4 or 5, which onPlayOrPauseClick logs as
		// buffering or connecting. An idle player leaves the current progress alone.
		if (controllerInst.isPlayingOnSurface() || playState == 5
				|| playState == 4) {

			SongInfo curSong = getCurSongInfo();
			if (curSong == null) {
				return;
			}
			long lastAdid = curSong.getBookId();

			// A positive id that differs from the book now playing ends the current session. The
			// old mark is kept for doBookSync, the current position is synced, and playback stops.
			// Playback stops even when no last mark exists.
			if (BookOpener.isPositive(newAdid) && newAdid != lastAdid) {
				sameBook = false;
				Mark lastMark = AudioPlaySyncModel.getInstance().getMark();
				if (lastMark != null) {
					pendingMark = lastMark;
					long curTime = controllerInst.getCurrentTime();
					Log.i("AudioBookPlayLog", "syncLastBookPlayProgress adid = " + lastAdid + " curTime = " + curTime
							+ " lastMark bid = " + lastMark.getBookId());
					AudioPlaySyncModel.getInstance()
							.syncProgress(curSong.getId(), curSong.getSongName(), curTime);
				}
				PlayController.getInstance().stop();
			}
		}
	}

	@Override
	public void onDismissDialogs() {
		// Posts the message so extra 501 is shown from handleMessage on the handler's thread
		// instead of being shown directly from the callback.
		handler.sendEmptyMessage(10000512);
	}

	@Override
	public void onNetSwitch() {
		if (!NetworkUtil.isNetworkConnected()) {
			showNetError();
		}
	}

	@Override
	public void onNoNetwork(String message) {
		// When offline, a generic download-failure toast is shown and the message is ignored. When
		// online, the message is shown only if it is not empty.
		if (!NetworkUtil.isNetworkConnected()) {
			ToastMaker.makeText(activity, ResourceUtil.getString(R.string.download_faile),
					Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(message)) {
			ToastMaker.makeText(activity, message,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSleepTimerFinished() {
		if (!forceDownload) {
			view.showExtras(611, null);
		} else {
			togglePlayPause();
		}
	}

	@Override
	public void onPlayFailed() {
		SongInfo currentSongInfo = PlayController.getInstance().getCurrentSong();
		if (currentSongInfo == null || model.getChapterSource() == null) {
			return;
		}

		// Maps the chapter source's charge type to the pay type read by message 10000506. Charge
		// type 2 gives 1001, which showBuyDialog handles as a batch purchase. Charge type 3 gives
		// 1000, which shows a single-chapter purchase. Any other type stays -1, and handleMessage
		// then shows the failure dialog 501 instead.
		int payType = -1;
		int chapterType = model.getChapterSource().getChargeType();
		if (chapterType == 2) {
			payType = 1001;
		} else if (chapterType == 3) {
			payType = 1000;
		}

		Message msg = Message.obtain();
		msg.what = 10000506;
		msg.arg1 = payType;
		// The failing song's chapter travels as msg.obj. handleMessage reads its name for the
		// purchase dialog.
		msg.obj = currentSongInfo.relatedChapter;
		handler.sendMessage(msg);
	}

	@Override
	public void onPlayComplete() {
		refreshPlayStatus();
		SongInfo curSong = getCurSongInfo();
		if (curSong == null) {
			return;
		}

		// Book information and controls are refreshed only for songs tied to a chapter. A song
		// without relatedChapter only updates the play status.
		if (curSong.relatedChapter != null) {
			refreshBookInfo();
			view.onPlayFinished();
			refreshControls();
		}
	}

	@Override
	public void onPlayStateChanged(int status) {
		updatePlayStatus(status);
	}

	@Override
	public void onPlayStart() {
		// Clearing the flag stops the next play click from restarting the current index with
		// playAt.
		resumeNeeded = false;
		refreshBookInfo();
		refreshControls();
		startProgressAndUpdate();
		// Tells local listeners which chapter is now playing, using the 1-based number built in
		// sendChapterChangeBroadcast.
		sendChapterChangeBroadcast();
	}

	@Override
	public void onPlayPaused() {
		refreshControls();

		resumeNeeded = true;
	}

	@Override
	public void onRefreshPlayer() {
		refreshControls();
	}

	@Override
	public void onPlaySuccess() {
		// Resets the time so that updateProgressUi, which keeps the old value when the controller
		// reports 0, does not show or save the previous chapter's position.
		curPlayTime = 0;
	}


	private void startProgressTimer() {
		if (!progressScheduled) {
			// The first tick comes after 100 ms. Later ticks are spaced by the interval
			// getProgressInterval returns.
			handler.postDelayed(progressRunnable, 100);
			progressScheduled = true;
		}
	}

	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// getProgressInterval refreshes the progress UI as a side effect and returns 500 ms,
			// so this runnable redraws progress and reposts itself every half second until
			// stopProgressTimer removes it.
			handler.postDelayed(this, getProgressInterval());
		}
	};

	public void togglePlayPause() {
		// Does nothing while the play service is unbound. States 1 and 6 resume, and every other
		// state starts playback with play.
		if (PlayController.getInstance().isServiceConnected()) {
			int playState = PlayController.getInstance().getPlayState();
			if (playState == 1
					|| playState == 6) {
				PlayController.getInstance().resume();
			} else {
				PlayController.getInstance().play();
			}
			DownloadUtil.backgroundType = 1;
		}
	}

	public void setForceDownload() {
		forceDownload = true;
	}

	public int getPlayState() {
		return PlayController.getInstance().getPlayState();
	}

	public void syncBookOnExit() {
		// Reports the exit event, then writes the current song and time into the model's mark and
		// passes it to the sync model through updateFromMark.
		reportEvent("event_XF039");
		Mark mark = fillNewestMark(model.getMark());
		if (mark != null) {
			AudioPlaySyncModel.getInstance().updateFromMark(mark);
		}
	}

	//更新播放来源
	public void handlePlayIntent(Intent intent) {
		AudioPlaySyncModel.getInstance().updateReadType(intent);
	}

	/**
	 * 最近一次记录的播放时间
	 */
	private long getCurPlayTime() {
		Log.d("AudioBookPlayLog", "getCurPlayTime stop curTime = " + curPlayTime);
		return curPlayTime;
	}

	/**
	 * @param mark 待更新的mark
	 * @return 填入最新章节信息的mark
	 */
	private Mark fillNewestMark(Mark mark) {
		// The mark passed in is changed in place, so callers that pass model.getMark() also update
		// the model's own mark.
		if (mark == null) {
			return null;
		}

		Log.d("AudioBookPlayLog", "getNewestMark bid=" + mark.getBookId() + " chapterid=" + mark.getCurChapterId());
		// When a song is current, the chapter id becomes the song id cast to int and the percent
		// string becomes the formatted episode label. The start point is always the last recorded
		// time. Example: song 12 at 90,000 ms gives chapter 12 and a start point of 90000.
		mark.setOperateTime(System.currentTimeMillis());
		SongInfo curSong = getCurSongInfo();
		if (curSong != null) {
			mark.setCurChapterId((int) curSong.getId());
			mark.setPercentStr(
					ResourceUtil
							.getFormattedString(R.string.episode_n, curSong.getId()));
			mark.setLastReadChapterName(curSong.getSongName());
		}

		Log.d("AudioBookPlayLog", "start point is + " + getCurPlayTime());
		mark.setStartPoint(getCurPlayTime());

		return mark;
	}

	public  void doBookSync() {
		Log.i("AudioBookPlayLog","doBookSync");

		// Uses the previous book's mark once, if syncLastBookPlayProgress saved one, and otherwise
		// the current book's mark. Clearing pendingMark right away keeps a later sync from writing
		// the old book again.
		Mark newestMark = fillNewestMark(pendingMark != null ? pendingMark : model.getMark());
		pendingMark = null;
		if (newestMark != null) {
			Log.i("AudioBookPlayLog", "doBookSync newestMark curChapterId = " + newestMark.getCurChapterId());
			AudioPlaySyncModel.getInstance().syncFromMark(newestMark);
		}
	}

	public  void seekToMark(Mark mark) {
		Log.i("AudioBookPlayLog","seekToPos");
		try {
			int markId = mark.getCurChapterId();
			int playingIndex = PlayController.getInstance().getCurrentIndex();
			// Chapter ids are 1-based and playlist indexes are 0-based, so chapter 7 means index
			// 6. playAt is skipped when that index is already current. Any exception, such as one
			// from a null mark, is logged and ignored.
			if (playingIndex != markId - 1) {
				PlayController.getInstance().playAt(markId - 1);
			}
		} catch (Exception e) {
			Log.printErrStackTrace("AudioBookPlayLog", e, null, null);
		}
	}

	public  SongInfo getCurSongInfo() {
		return PlayController.getInstance().getCurrentSong();
	}

	public  boolean hasSongList() {
		// True once message 200013 has delivered a non-empty song array. Until then, every play
		// button reloads the book.
		return songs != null;
	}

	public void onPlayOrPauseClick() {
		Log.i("AudioBookPlayLog", "click playOrPause");
		// Handles the click in this order. No list reloads the book. An unbound service shows
		// loading and binds through playSongs. States 5 and 4 only show the no-network state.
		// Otherwise the click pauses, resumes or starts playback, depending on the current state.
		if (!hasSongList()) {
			loadBookAndPlay();
		} else {
			if (!PlayController.getInstance().isServiceConnected()) {
				Log.i("AudioBookPlayLog", "noe has init or close");
				view.showLoading();
				playSongs(songs);

			} else {
				int state = getPlayState();
				if (state == 5
						|| state == 4) {
					Log.i("AudioBookPlayLog", "buffering or connecting");
					view.showNoNetwork();
				} else {
					reportEvent("event_XF048");

					if (PlayController.getInstance().isPlayingOnSurface()) {
						Log.i("AudioBookPlayLog", "playing...");
						PlayController.getInstance().pause();
						// The background download type is set to 1 when forceDownload is set and
						// to 0 otherwise.
						DownloadUtil.backgroundType = forceDownload ? 1 : 0;
					} else if (state == 1
							|| state == 6) {
						Log.i("AudioBookPlayLog", "resumePlay");
						PlayController.getInstance().resume();
					} else {
						// After a pause in a state other than 1 or 6, the current index is played
						// again from the controller's list instead of calling play.
						if (resumeNeeded) {
							PlayController.getInstance().playAt(PlayController.getInstance().getCurrentIndex());
							resumeNeeded = false;
						} else {
							playCurrent();
						}
					}
				}
			}
		}
	}

	public void showNetError() {
		ToastHelper.showSingletonToast(activity,
				activity.getString(R.string.base_net_error), 0);
	}

	private void loadBookAndPlay() {
		// When online, the model reloads the book from the current mark, and its 200013 message
		// leads to playSongs. When offline, only the network toast is shown.
		if (NetworkUtil.isNetworkConnected()) {
			model.loadBook(model.getMark());
		} else {
			showNetError();
		}
	}

	public void playPreviousChapter() {
		if (!hasSongList()) {
			loadBookAndPlay();
		} else {
			if (!PlayController.getInstance().isServiceConnected()) {
				Log.i("AudioBookPlayLog", "preChapter no has init or close");
				view.showLoading();
				playSongs(songs);
			} else {
				// The start point is reset so the new chapter does not start at the old chapter's
				// offset. syncCurChapterId then runs after playPrevious, so it reads the song the
				// controller now reports.
				resumeNeeded = false;
				reportEvent("event_XF047");
				PlayController.getInstance().playPrevious();
				AudioPlaySyncModel.getInstance().resetStartPoint();
				syncCurChapterId();
				view.onPlayFinished();
				refreshControls();
			}
		}
	}

	public void playNextChapter() {
		if (!hasSongList()) {
			loadBookAndPlay();
		} else {
			if (!PlayController.getInstance().isServiceConnected()) {
				Log.i("AudioBookPlayLog", "nextChapter no has init or close");
				view.showLoading();
				playSongs(songs);
			} else {
				// Follows the same order as playPreviousChapter: move the controller, reset the
				// saved start point, then copy the new song id into the mark.
				resumeNeeded = false;
				reportEvent("event_XF049");

				PlayController.getInstance().playNext();
				AudioPlaySyncModel.getInstance().resetStartPoint();
				syncCurChapterId();
				view.onPlayFinished();
				refreshControls();
			}
		}
	}

	private void syncCurChapterId() {
		// Copies the controller's current song id into the model's mark. When no song is current,
		// the mark is left unchanged.
		SongInfo curSong = getCurSongInfo();
		if (curSong != null) {
			int chapterId = (int) curSong.getId();
			model.getMark().setCurChapterId(chapterId);
		}
	}

	public void playCurrent() {
		PlayController.getInstance().play();
	}

	public void pausePlayback() {
		PlayController.getInstance().stop();
	}

	public void refreshPlayStatus() {
		// Does nothing until the play service is bound, because the play state is only read from a
		// connected controller.
		if (!PlayController.getInstance().isServiceConnected()) {
			return;
		}

		updatePlayStatus(getPlayState());
	}

	private void updatePlayStatus(int playStatus) {
		Log.i("AudioBookPlayLog", "updatePlayStatus playStatus = " + playStatus);
		// States 1, 2, 3 and 6 show loading and redraw progress. States 4 and 5 show the
		// no-network state. Any other state shows the playlist unless the view reports that it is
		// seekable.
		switch (playStatus) {
			case 1:
			case 2:
			case 3:
			case 6:
				view.showLoading();
				updateProgressUi();
				break;
			case 4:
			case 5:
				view.showNoNetwork();
				break;
			default:
				if (!view.isSeekable()) {
					view.showPlaylist();
				}
				break;
		}
	}

	private void updatePrevNextButtons() {
		if (!PlayController.getInstance().isServiceConnected()) {
			return;
		}

		int pos = PlayController.getInstance().getCurrentIndex();
		Log.i("AudioBookPlayLog", "updatePrevAndNextStatus pos = " + pos);
		Log.i("AudioBookPlayLog", "updatePrevAndNextStatus AudioPlayController.getInstance().getListSize() = "
				+ PlayController.getInstance().getListSize());
		// Index 0 disables the shuffle control and the last index disables the repeat control.
		// Example: with 20 songs, index 19 turns off repeat only. With a single song, index 0
		// turns off both.
		if (pos == 0) {
			view.setShuffleEnabled(false);
		} else {
			view.setShuffleEnabled(true);
		}

		if (pos == PlayController.getInstance().getListSize() - 1) {
			view.setRepeatEnabled(false);
		} else {
			view.setRepeatEnabled(true);
		}
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	private void sendChapterChangeBroadcast() {
		// Converts the 0-based index to a 1-based chapter number. listenStatus is true only when
		// the play state is 0. setPackage and LocalBroadcastManager keep the broadcast inside this
		// app's process.
		int chapterId = PlayController.getInstance().getCurrentIndex() + 1;
		boolean listenStatus = getPlayState() == 0;
		Log.i("AudioBookPlayLog", "sendStatusChangeReceiverToBookDir chapterId : " + chapterId
				+ "  " + listenStatus);
		Intent intent = new Intent("com.qq.reader.chapter.change");
		intent.putExtra("curChapterId", chapterId);
		intent.putExtra("listenStatus", listenStatus);
		intent.setPackage(activity.getPackageName());
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	public void checkLoginAndRun() {
		// Three cases are handled. A logged-out, offline user sees the network error. A
		// logged-out, online user sees a toast and the login flow, and the reader opens only if
		// the login callback reports 1. A logged-in user goes straight to the reader.
		if (!LoginManager.Companion.isLogin()) {
			if (!NetworkUtil.isNetworkConnected()) {
				showNetError();
			} else {

				ToastMaker.makeText(activity,
						ResourceUtil.getString(R.string.login_logging),
						Toast.LENGTH_SHORT).show();
				view.showLoginState(result -> onLoginResult(result));
			}
		} else {
			openReadPage();
		}
	}

	private void onLoginResult(int result) {
		if (result == 1) {
			openReadPage();
		}
	}

	private void openReadPage() {
		reportEvent("event_XF040");

		BookChapterProvider provider = model.getChapterSource();
		if (provider != null) {
			// A whole-book title (charge type 2) that is not yet purchased is checked with the
			// server first, with a jump to the reader once the purchase is confirmed. Any other
			// book opens the reader directly.
			if (provider.getChargeType() == 2
					&& !provider.isBookPurchased()) {
				checkBookPurchase(model.getMark().getBookId(), true);
			} else {
				QurlJumper.jumpToReader(activity, model.isNoDecryptNeeded(),
						model.getMark(), model.getChapterMode());
			}
		} else {
			// When no chapter source has loaded, only the offline case gives feedback. An online
			// user with no source sees nothing.
			if (!NetworkUtil.isNetworkConnected()) {
				showNetError();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		Log.i("AudioBookPlayLog", "msg = " + msg.what);
		switch (msg.what) {
			// 整本购买成功
			case 1218:
				if (!view.isBuffering()) {
					return false;
				}
				view.setLoading(false);
				BuyResult buyResult = (BuyResult) msg.obj;
				// Marks the book as paid before syncing. Source 10001, the same value that
				// showBookBuyDialog puts under key_buy_book_from, opens the reader. Any other
				// source continues playback.
				model.getMark().setBookPayed(true);
				if (!isBookPayed() &&
						NetworkUtil.isNetworkConnected()) {
					syncBookOnExit();
				}

				if (buyResult.getSource() == 10001) {
					QurlJumper.jumpToReader(activity, model.isNoDecryptNeeded(),
							model.getMark(), model.getChapterMode());
				} else {
					playCurrent();
				}
				break;

			// 整本购买失败
			case 1219:
				if (!view.isBuffering()) {
					return false;
				}
				buyResult = (BuyResult) msg.obj;
				int erCode = buyResult.getCode();
				Bundle paramer = new Bundle();
				paramer.putString("message", buyResult.getMessage());
				// Error -6 only restores the controls. Error -2 logs out and shows a retry message
				// when the login check fails. Any other code shows dialog 607 with the server's
				// message.
				if (erCode == -6) {
					view.showControls();
				} else if (erCode == -2) {
					if (!LoginManager.checkLogin(activity,true)) {
						LoginManager.logout();
						paramer.putString("message",
								ResourceUtil.getString(R.string.payment_problem_try_again));
						view.showExtras(607, paramer);
					}

				} else {
					view.showExtras(607, paramer);
				}

				break;
			// 章节购买成功
			case 1238:
				if (!view.isBuffering()) {
					return false;
				}
				// After a chapter is bought, the play click logic runs again, so playback resumes
				// or starts depending on the current state.
				onPlayOrPauseClick();
				ToastMaker.makeTextWithRes(activity, R.string.purchase_success,
						Toast.LENGTH_SHORT).show();

				if (!isBookPayed() &&
						NetworkUtil.isNetworkConnected()) {
					syncBookOnExit();
				}
				break;
			// 章节购买失败
			case 1239: {
				if (!view.isBuffering()) {
					return false;
				}
				ChapterPayResult resultMsg = (ChapterPayResult) msg.obj;
				String result = resultMsg.getResultStr();
				ToastMaker.makeText(activity,
						result, Toast.LENGTH_SHORT).show();

				break;
			}
			case 1248:
				view.hideControls();
				break;

			case 2001:
				//此处更新了mark的订阅状态
				if (LoginManager.Companion.isLogin()) {
					// A Mark with book id 0 is not sent to the cloud update, and nothing is sent
					// while logged out.
					if (!(msg.obj instanceof Mark) ||
							((Mark) msg.obj).getBookId() != 0) {
						AudioPlaySyncModel.getInstance()
								.updateCloudBook((Mark) msg.obj);
					}
				}
				break;
			case 10000512: {
				paramer = new Bundle();
				view.showExtras(501, paramer);
				break;
			}
			case 1001001:
				view.isPaused();
				refreshBookInfo();
				// The loading flag is turned on for books that are not free and turned off for
				// free ones.
				if (!model.isFreeBook()) {
					view.setLoading(true);
				} else {
					view.setLoading(false);
				}
				break;
			case 1001002:
				view.isPaused();
				if (!PlayerDialogs.isDiskAvailable()) {
					//无网络
					PlayerDialogs.showDiskUnavailableDialog(activity);
					return false;
				}
				break;
			case 1001003: {
				checkBuyState();
				break;
			}
			// 章节列表初始化成功
			case 200013: {
				Log.i("AudioBookPlayLog", "song list init success");
				view.isPaused();
				// The model delivers the chapter list as a SongInfo array in msg.obj.
				songs = (SongInfo[]) msg.obj;
				// An empty or missing list leaves songs null, so hasSongList is false and the play
				// buttons reload it.
				if (songs == null || songs.length == 0) {
					songs = null;
					ToastMaker
							.makeText(activity,
									activity.getString(R.string.audio_player_toast_chapters_fail),
									Toast.LENGTH_SHORT).show();
					return false;
				}

				// Starts or rebinds playback with the new list. See playSongs for the cases.
				playSongs(songs);
				break;
			}
			// 推荐书获取成功
			case 1001004: {
				PlayRecColumnBean recColumn = (PlayRecColumnBean) msg.obj;
				view.showRecColumn(recColumn);
				break;
			}
			// 推荐书获取失败
			case 1001005: {
				Log.d("AudioBookPlayLog", "receiver recommend book info failed");
				view.setPlayingState(false);
				break;
			}
			// 当前章节无权限，需要付费
			case 10000506: {
				Log.i("AudioBookPlayLog", "auth not permitted");
				// Playback is stopped before anything is shown. A chapter the view reports as
				// downloaded gets no dialog.
				PlayController.getInstance().stop();
				if (view.isDownloaded()) {
					return false;
				}

				int payType = msg.arg1;
				Bundle bundle = new Bundle();
				if (payType == -1) {
					Log.i("AudioBookPlayLog", "show reade failed dialog");
					view.showExtras(501, bundle);
				} else {
					Log.i("AudioBookPlayLog", "show buy dialog");

					OnlineChapter lackOfPayChapter = (OnlineChapter) msg.obj;

					if (lackOfPayChapter != null) {
						bundle.putInt("pay_type", payType);

						int chapterType = model.getChapterSource().getChargeType();
						// The price depends on the charge type: the book price for type 2, the
						// chapter price for type 3, and 0 for any other type. The discounted price
						// uses integer arithmetic. Example: a price of 30 with a discount of 80
						// gives 30 * 80 / 100 = 24.
						int price = 0;
						if (chapterType == 2) {
							price = model.getChapterSource().getBookPriceInfo().getBookPrice();
						} else if (chapterType == 3) {
							price = model.getChapterSource().getBookPriceInfo().getChapterPrice();
						}


						bundle.putInt("pay_chapter_source_price",
								price);
						bundle.putString("pay_chapter_name", lackOfPayChapter.getChapterName());
						bundle.putInt("pay_chapter_discount_price",
								price * model.getChapterSource().getBookPriceInfo().getDiscount() / 100);
						bundle.putString("pay_chapter_discount_reason",
								model.getChapterSource().getBookPriceInfo().getDiscountReason());
						// 10000 marks this purchase as coming from a failed play.
						// checkBookPurchase uses 10001 to mark a purchase that should open the
						// reader.
						bundle.putInt("key_buy_book_from", 10000);
						showBuyDialog(bundle);
					}
				}
			}
			break;
			default:
				break;
		}
		return false;
	}

	private void refreshBookInfo() {
		Mark mark = model.getMark();
		// When there is no mark, the record shown on the view is left unchanged.
		if (mark != null) {
			view.showPlayRecord(mark.getBookId(), mark.getBookName(), mark.getAuthor());
		}
	}

	public void bindPlayService() {
		//只要绑定后台服务，不进行其他的操作
		if (!PlayController.getInstance().isServiceConnected()
				&& songs != null) {
			PlayServiceParams params = new PlayServiceParams(getBookName(), model.getChapterMode());
			PlaySessionConnection conn = new PlaySessionConnection(false);
			WeakReference<PlaySessionConnection> weakReference = new WeakReference<>(conn);
			AudioPlaybackHelper.bindPlayService(BaseApplication.getInstance(),
					weakReference.get(), params);
			return;
		}
	}

	public void bindAndStartPlay() {
		// The connection is created with control true, so once the service connects it seeks to
		// the mark's chapter and starts playback.
		PlaySessionConnection conn = new PlaySessionConnection(true);
		WeakReference<PlaySessionConnection> weakReference = new WeakReference<>(conn);
		PlayServiceParams params = new PlayServiceParams(getBookName(), model.getChapterMode());
		AudioPlaybackHelper.bindPlayService(BaseApplication.getInstance(),
				weakReference.get(), params);
	}

	private void playSongs(SongInfo[] songs) {
		// Registers this presenter for player events on every call. release removes it.
		AudioPlayReceiver.addCallback(this);

		Log.i("AudioBookPlayLog", "hasInitialized=" + PlayController.getInstance().isServiceConnected());
		if (PlayController.getInstance().isServiceConnected()) {
			logPlayState();
			int playState = PlayController.getInstance().getPlayState();
			// When the service is bound and idle, the list is loaded and playback moves to the
			// mark's chapter.
			if (!PlayController.getInstance().isPlayingOnSurface()
					&& playState != 5
					&& playState != 4) {
				loadSongs(songs);
				seekToCurrentPosition();

				view.onPlayFinished();
			} else {
				if (sameBook) {
					//仅仅切换播放页时
					if (!playChosenChapter() && getCurSongInfo().getId() != model.getMark().getCurChapterId()) {
						//切换到后台，章节又发生变化，必须重新定位
						seekToCurrentPosition();
					}
				} else {
					//不同书的时候做数据重置
					loadSongs(songs);
					seekToCurrentPosition();
				}
			}
			refreshControls();
			startProgressAndUpdate();
		} else {
			// When the service is not bound, the whole setup runs on connect through
			// PlaySessionConnection with control true.
			bindAndStartPlay();
		}
	}

	private void logPlayState() {
		Mark mark = model.getMark();
		if (mark != null) {
			Log.d("AudioBookPlayLog", "mIsSameBook = " + sameBook + " playState = "
					+ PlayController.getInstance().getPlayState()
					+ " bookid = " + mark.getBookId()
					+ " chapterId = " + mark.getCurChapterId()
					+ " isPlaying = " + PlayController.getInstance().isPlayingOnSurface()
			);
		}
	}

	private void loadSongs(SongInfo[] songs) {
		// The list is replaced only when the controller has none or holds different songs
		// according to PlaybackUtils.sameSongs. A null or empty argument never replaces a
		// non-empty list. Play mode 12 is set on every call.
		PlayController.getInstance().setPlayMode(12);
		SongInfo[] currentSongs = PlayController.getInstance().getPlayList();
		if (currentSongs == null
				|| currentSongs.length == 0
				|| (songs != null && songs.length > 0
				&& !PlaybackUtils.sameSongs(currentSongs, songs))) {
			PlayController.getInstance().setPlayList(songs, null);
		}
	}

	private void seekToCurrentPosition() {
		Mark mark = model.getMark();
		if (mark != null) {
			Log.d("AudioBookPlayLog", "playPosition bookid=" + mark.getBookId() + " chapterId= " + mark.getCurChapterId());
			// With a chosen chapter, the index is first set to the mark's chapter without playing,
			// so applyMark can compare the two chapters and move to the chosen one.
			if (chosenMark != null) {
				// the list stands at the mark's chapter, from which applyMark moves to the chosen one
				PlayController.getInstance().setPlayIndex(mark.getCurChapterId() - 1);
			}
			if (playChosenChapter()) {
				return;
			}
			// Chapter ids are converted to 0-based indexes, and an id of 0 or below is passed
			// through unchanged. Example: chapter 5 plays index 4, and chapter 0 plays index 0.
			PlayController.getInstance().playAt(
					(mark.getCurChapterId() > 0 ? (model.getMark().getCurChapterId() - 1)
							: mark.getCurChapterId()));
		}
	}

	/**
	 * Plays the chapter chosen in initData from its beginning (startPlayFrom); false when none was
	 * chosen or the list doesn't hold it.
	 */
	private boolean playChosenChapter() {
		// chosenMark is cleared before the check, so a chosen chapter is tried at most once. An id
		// greater than the song count is dropped. Example: chapter 8 in a list of 10 songs takes
		// its name from songs[7].
		Mark chosen = chosenMark;
		chosenMark = null;
		if (chosen == null || chosen.getCurChapterId() > songs.length) {
			return false;
		}
		startPlayFrom(chosen.setLastReadChapterName(songs[chosen.getCurChapterId() - 1].getSongName()));
		return true;
	}

	public void refreshControls() {
		// Updates the buttons and then the status. Both do nothing while the service is unbound.
		updatePrevNextButtons();
		refreshPlayStatus();
	}

	private void startProgressAndUpdate() {
		// The direct call to getProgressInterval redraws progress immediately instead of waiting
		// for the timer's first tick.
		startProgressTimer();
		getProgressInterval();
	}

	public boolean isFreeBook() {
		return model.hasLimitFreeEndTime();
	}

	public void shareChapter() {
		reportEvent("event_XF037");
		SongInfo songInfo = getCurSongInfo();
		if (songInfo != null) {

			int chapterId = (int) songInfo.getId();
			// The last recorded position in milliseconds is passed along with the chapter id from
			// the current song.
			long curPlayTime = getCurPlayTime();

			String bookId = model.getBookId();
			BookOpener.openBookAtChapter(activity, bookId, chapterId,
					curPlayTime);
		}
	}

	private long getProgressInterval() {
		// The interval is always 500 ms. The switch below only decides which UI refresh happens on
		// this tick.
		long interval = 500;
		if (!PlayController.getInstance().isServiceConnected()) {
			return interval;
		}

		switch (getPlayState()) {
			case 0:
				// In state 0, a seekable view pushes its played time into the controller and hides
				// the speed control. A view that is not seekable just redraws progress.
				if (view.isSeekable()) {
					PlayController.getInstance().seekTo(view.getPlayedTime());
					view.setSpeedVisible(false);
				} else {
					updateProgressUi();
				}
				break;
			case 1:
			case 2:
			case 6:
				updateProgressUi();
				break;
			default:
				break;
		}
		return interval;
	}

	private void updateProgressUi() {
		// Both progress bars use a scale of 0 to 10000. Example: 3,000,000 of 12,000,000 bytes
		// buffered gives 2500, and a full buffer gives exactly 10000.
		long totalBufferLenght = PlayController.getInstance().getTotalLength();
		long curBufferLenght = PlayController.getInstance().getBufferLength();
		if (totalBufferLenght > 0) {
			if (curBufferLenght == totalBufferLenght) {
				view.updateProgress(2, 10000);
			} else {
				view.updateProgress(2,
						(int) (curBufferLenght * 10000 / totalBufferLenght));
			}
		} else {
			view.updateProgress(2, 0);
		}

		long playTime = PlayController.getInstance().getCurrentTime();
		// A reported time of 0 keeps the previous value. This is why onPlaySuccess and applyMark
		// reset curPlayTime themselves.
		if (playTime != 0) {
			curPlayTime = playTime;
		}

		duration = PlayController.getInstance().getDuration();
		if (duration < 0) {
			duration = 0;
		}

		// The view's showChapterName receives the formatted duration in seconds, and showBookName
		// below receives the formatted position.
		view.showChapterName(
				PlaybackUtils.formatSeconds(duration / 1000));

		// Example: 45,000 ms into a 180,000 ms chapter shows 45 seconds and progress 2500. The
		// shown seconds are clamped to the range 0 to 180. A locked view keeps its label and bar
		// unchanged.
		if (curPlayTime >= 0 && duration > 0) {
			if (!view.isLocked()) {
				long playPosition = curPlayTime / 1000;
				if (playPosition < 0) {
					playPosition = 0;
				}

				if (playPosition > duration / 1000) {
					playPosition = duration / 1000;
				}

				view.showBookName(PlaybackUtils.formatSeconds(playPosition));
			}

			if (!view.isLocked()) {
				view.updateProgress(1, (int) (curPlayTime * 10000 / duration));
			}
		} else {
			// An unknown or zero duration shows the default time text and an empty bar.
			view.showBookName(
					activity.getString(R.string.audio_player_progress_time_default));
			view.updateProgress(1, 0);
		}
	}

	@Override
	public void release() {
		// Exceptions are printed and ignored, so release can be called even if setup did not
		// finish.
		try {
			AudioPlayReceiver.removeCallback(this);
			stopProgressTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopProgressTimer() {
		// Only removes pending posts of the runnable. progressScheduled is left as it is.
		if (progressRunnable != null && handler != null) {
			handler.removeCallbacks(progressRunnable);
		}
	}

	private int buyFrom;
	private void showBuyDialog(Bundle results) {
		Log.i("AudioBookPlayLog", "showBuyBookDialog");

		int bookPackageId = 0;
		String bookPackageName = null;
		OnlineBookDetail bookDetail = model.getBookDetail();
		// Package id and name are filled in only for books that need no decryption and have loaded
		// details. Otherwise they stay 0 and null.
		if (model.isNoDecryptNeeded() && bookDetail != null) {
			bookPackageId = bookDetail.getPackageId();
			bookPackageName = bookDetail.getPackageName();
		}

		buyFrom = results.getInt("key_buy_book_from");
		int purchaseType = model.getChapterLoader().getBatchBuyInfo().
				getBuyConfig().getPurchaseType();
		BuyParamsBean params =new BuyParamsBean(purchaseType);
		int payType = results.getInt("pay_type");
		// Pay type 1001 shows the batch dialog with the chapter loader's batch information. Any
		// other pay type shows the single-chapter dialog with the prices placed in the bundle by
		// handleMessage.
		if (payType == 1001) {
			String bookId = "" + model.getMark().getBookId();
			String bookName = getBookName();
			int batchChapterCount = model.getChapterLoader().getBatchBuyInfo().getBatchChapterCount();
			int batchChapterPrice = model.getChapterLoader().getBatchBuyInfo().getBatchChapterPrice();
			String batchChapterOriginPrice = model.getChapterLoader().getBatchBuyInfo().getBatchChapterOriginPrice();
			int batchChapterStatus = model.getChapterLoader().getBatchBuyInfo().getBatchChapterStatus();

			String description = model.getChapterLoader().getBatchBuyInfo().getDescription();

			int disCountOfMuiti = model.getChapterLoader().getBatchBuyInfo().
					getBuyConfig().getDiscount();
			view.showBatchBuyDialog(bookId, bookName,
					batchChapterCount,
					batchChapterPrice,
					batchChapterOriginPrice,
					batchChapterStatus,
					description, buyFrom,
					bookPackageId, bookPackageName,
					model.isNoDecryptNeeded(),
					getChapterCount(), disCountOfMuiti, params);
			reportEvent("event_XF063");
		} else {
			String bookId = "" + model.getMark().getBookId();
			int disCount = model.getChapterLoader().getBatchBuyInfo().
					getBuyConfig().getDiscount();
			String name = results.getString("pay_chapter_name");

			int chapterPrice = results.getInt("pay_chapter_source_price");
			int chapterDisCountPrices = results.getInt("pay_chapter_discount_price");
			int discountPercent = (chapterDisCountPrices == chapterPrice)? 100:chapterDisCountPrices/chapterPrice;

			String chapterPriceOrigin = results.getString("pay_chapter_discount_reason");

			view.showBuyDialog(bookId, name,
					chapterPrice, discountPercent,
					chapterPriceOrigin, buyFrom, bookPackageId, bookPackageName,
					model.isNoDecryptNeeded(), getChapterCount(),
					chapterDisCountPrices, model.getMark(), model.getChapterSource(),
					disCount, params);
		}
	}

	private int getChapterCount() {
		int totalChapters = 0;
		// Gives 0 when the chapter source or its chapter list is missing.
		if (model.getChapterSource() != null) {
			List<OnlineChapter> chapters = model.getChapterSource().getChapterList();
			if (chapters != null) {
				totalChapters = chapters.size();
			}
		}

		return totalChapters;
	}

	public void startPlayFrom(Mark mark) {
		// When the service is unbound, it binds with its own connection. That connection loads the
		// list, refreshes the UI and applies the mark only after connecting. When the service is
		// bound, the mark is applied at once.
		if (!PlayController.getInstance().isServiceConnected()) {

			//绑定
			PlayServiceParams params = new PlayServiceParams(getBookName(), model.getChapterMode());
			AudioPlaybackHelper.bindPlayService(BaseApplication.getInstance(), new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
					Log.d("AudioBookPlayLog", "onServiceConnected");
					logPlayState();

					loadSongs(songs);
					view.onPlayFinished();
					refreshControls();
					startProgressAndUpdate();
					// Runs last, after loadSongs, so the playlist exists before applyMark seeks
					// within it.
					applyMark(mark);
				}

				@Override
				public void onServiceDisconnected(ComponentName componentName) {
				}
			}, params);
		} else {
			applyMark(mark);
		}
	}

	private void applyMark(Mark mark) {
		Mark curMark = model.getMark();
		// Nothing happens if either mark is null, including the timer reset and the report.
		if (mark != null && curMark != null) {
			// The returned mark restarts from the beginning of the chapter, not from the saved
			// offset; so does the time shown and stored until it plays.
			curMark.setStartPoint(0);
			curPlayTime = 0;
			int chapterId = mark.getCurChapterId();
			int curChapterId = curMark.getCurChapterId();
			Log.i("AudioBookPlayLog",
					"onActivityResult chapterId = " + chapterId + " curChapterId = "
							+ curChapterId);
			// A different chapter is synced with a start point of 0 and then sought. seekToMark
			// receives curMark, which syncProgress has moved to it (the sync model holds the same
			// mark, set in initData).
			if (curChapterId != chapterId) {
				AudioPlaySyncModel.getInstance()
						.syncProgress(chapterId, mark.getChapterName(), 0);
				chapterChanged = true;
				seekToMark(curMark);

			} else {
				// The same chapter is simply played again, starting from the reset start point.
				PlayController.getInstance().play();
			}
			// Refreshes the progress display right away, so the reset time of 0 is shown before
			// the next timer tick.
			updateProgressUi();

			reportEvent("event_XF046");
		}
	}

	public void checkBuyState() {
		Mark mark = model.getMark();
		if (mark == null) {
			return;
		}

		// Charge type 3 fetches the per-chapter purchase list and lets the model store it. Charge
		// type 2 checks a whole-book purchase that is not yet bought, without opening the reader
		// afterwards. Other charge types do nothing.
		int chapterType = model.getChapterSource().getChargeType();
		if (chapterType == 3) {

			bookBuyChecker.queryChapterBuyInfo(mark.getBookId(), new PlaylistListener() {
				@Override
				public void onPlaylistChanged(List<Integer> chapterPurchaseList) {
					model.saveChapters(chapterPurchaseList);
				}

				@Override
				public void onPlaylistCleared() {
				}
			});
		} else if (chapterType == 2
				&& !model.getChapterSource().isBookPurchased()) {
			checkBookPurchase(mark.getBookId(), false);
		}
	}


	private void checkBookPurchase(long bookId, boolean jumpAfterBuy) {
		// Any view work in these callbacks is posted with runOnUiThread and skipped once the
		// activity is finishing. The paid flag on the mark is still set even in that case.
		bookBuyChecker.checkAudioAuth(bookId, new PlaylistObserver() {
			@Override
			public void onPlaylistCleared() {
				Log.i("AudioBookPlayLog", "audio book buyed");
				if (activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(() -> dismissLoading());
				}

				// Recording the purchase on the mark happens whether or not the reader is opened
				// afterwards.
				model.getMark().setBookPayed(true);

				if (jumpAfterBuy) {
					QurlJumper.jumpToReader(activity, model.isNoDecryptNeeded(),
							model.getMark(), model.getChapterMode());
				}
			}

			private void dismissLoading() {
				view.setLoading(false);
			}

			@Override
			public void onPlaylistChanged(List<Integer> chapterPurchaseList) {
				Log.i("AudioBookPlayLog", "audio book need buy");
				if (activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(() -> showBookBuyDialog());
				}
			}

			private void showBookBuyDialog() {
				Bundle bundle = new Bundle();
				bundle.putInt("pay_type", 1001);
				// 10001 tells the purchase flow to open the reader afterwards. handleMessage 1218
				// checks for the same value as the buy result's source.
				bundle.putInt("key_buy_book_from", 10001);
				showBuyDialog(bundle);
			}

			@Override
			public void onPlaylistSaved() {
				Log.i("AudioBookPlayLog", "audio book no buy");
				if (activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(() -> showVerifyFailedToast());
				}
			}

			private void showVerifyFailedToast() {
				ToastMaker.makeTextWithRes(activity, R.string.purchase_verification_failure,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void reportEvent(String event) {
		// When a mark exists, a positive book id sends the event twice: once with the adid
		// parameter and once without. A book id of 0 or below sends only the version without
		// parameters.
		if (model.getMark() != null) {
			long bid = model.getMark().getBookId();
			if (bid > 0) {
				Map<String, String> map = new HashMap<>();
				map.put("adid", String.valueOf(bid));
				UserActionReporter.onUserAction(event, map);
			}
			UserActionReporter.onUserAction(event, null);
		}
	}

	public Mark getCurMark() {
		return model.getMark();
	}

	public boolean isBookPayed() {
		return model.hasSavedHistory();
	}

	public String getBookName() {
		return model.getBookName();
	}

	public String getBookAuthor() {
		return model.getRawBookInfo();
	}

	public boolean isLocalBook() {
		return model.isSongsBuilt();
	}

	@Override
	public void onExitPlayer() {
	}

	public class PlaySessionConnection implements ServiceConnection {

		//是否连上立即播放
		private boolean control;

		public PlaySessionConnection(boolean control) {
			this.control = control;
		}

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			Log.d("AudioBookPlayLog", "onServiceConnected");
			logPlayState();

			loadSongs(songs);
			// Both branches load the song list first, so seeking or setting the index acts on this
			// book's playlist.
			if (control) {
				seekToCurrentPosition();
				view.onPlayFinished();
				refreshControls();
				startProgressAndUpdate();
			} else {
				// Example: chapter 3 sets index 2, and chapter 0 stays at index 0. Setting the
				// index does not start playback.
				if (model.getMark() != null) {
					PlayController.getInstance()
							.setPlayIndex(
									(model.getMark().getCurChapterId() > 0 ? (model.getMark()
											.getCurChapterId() - 1)
											: model.getMark().getCurChapterId()));
				}
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			Log.i("AudioBookPlayLog", "onServiceDisconnected");
		}
	}
}
