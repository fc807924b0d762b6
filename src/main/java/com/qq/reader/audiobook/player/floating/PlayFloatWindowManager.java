/*
 * Drives the audio player's floating mini view on one Activity. It fills the view with book,
 * chapter, duration and position, slides it in and out, and turns taps and swipes into
 * PlayController calls. attachView binds the view, wires the tap and swipe listener and registers
 * this object with AudioPlayReceiver, whose callbacks for start, pause, failure, network changes,
 * completion and exit update the play button and text. A Handler loop started from updateView
 * rewrites the elapsed-time label each second for play states 0, 1 and 6 and otherwise each
 * minute, recording lastPlayTime for saveProgress. detachView undoes attachView and nulls the
 * view.
 */
package com.qq.reader.audiobook.player.floating;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.net.AudioConfig;
import com.qq.reader.audiobook.player.AudioPlayCallback;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.audiobook.player.core.PlaybackUtils;
import com.qq.reader.audiobook.player.floating.listener.PlayFloatCallback;
import com.qq.reader.audiobook.player.floating.presenter.BaseFloatPresenter;
import com.qq.reader.audiobook.player.floating.view.AudioPlayFloatView;
import com.qq.reader.audiobook.player.model.AudioPlaySyncModel;
import com.qq.reader.audiobook.player.receiver.AudioPlayReceiver;
import com.qq.reader.audiobook.setting.PlaySettings;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.audio.AudioDownloadSettings;
import com.qq.reader.bookhandle.util.ResourceUtil;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.tencent.mars.xlog.Log;

/**
 * Description:    管理播放浮动窗口所有界面变化
 */
public class PlayFloatWindowManager extends BaseFloatPresenter implements AudioPlayCallback {

    private static final String TAG = "PlayFloatWindowManager";

    /**
     * Used for toasts, dialogs, string lookups and the player jump; the constructor rejects null.
     */
    private Activity activity;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that constructed this
     * manager.
     */
    private Handler handler;

    /**
     * True once the view has been shown or slid in. It guards the slide animations so each one
     * runs only when the state changes.
     */
    private boolean visible = false;
    /**
     * Set when refreshRunnable is posted. updateView clears it before scheduling, so every
     * updateView posts the loop again.
     */
    boolean refreshScheduled = false;
    /**
     * Last non-zero position in ms seen by the refresh loop. saveProgress syncs this value rather
     * than reading the player again.
     */
    private long lastPlayTime = 0L;


    /**
     * Shows only for statuses 0, 1, 2, 4, 5 and 6. Any other status returns false, which blocks
     * both showWithAnimation and toggleFloatView.
     */
    public boolean isShouldShow() {
        int playStatus = PlayController.getInstance().getCurrentPlayStatus();
        Log.i(TAG, "isShouldShow playStatus = "+playStatus);
        return playStatus == 5 || playStatus == 4 ||playStatus == 0
                || playStatus == 1 || playStatus == 6||playStatus == 2;
    }

    @Override
    public void onDismissDialogs() {

    }

    @Override
    public void onRefreshPlayer() {

    }

    @Override
    public void showView() {

        if (getFloatView() != null) {
            getFloatView().show();
            showWithAnimation();        //显示浮窗动画
            updateView();          //更新播放信息
            visible = true;
            reportShow();
        }
    }

    public PlayFloatWindowManager(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("参数错误,不能为null");
        }
        this.activity = activity;
        handler = new Handler();
    }

    /**
     * The view field must be set before show and updateView use it. AudioPlayReceiver registration
     * comes last, after the listener is wired.
     */
    public void attachView(AudioPlayFloatView view) {
        this.view = view;
        getFloatView().show();     //显示浮窗
        updateView();               //更新播放信息
        setupListener();
        AudioPlayReceiver.addCallback(this);
    }

    @Override
    public void onPlayStart() {
        // Stopping the old loop first means updateView, which always reposts refreshRunnable, does
        // not leave two loops running.
        stopRefreshTime();
        updateView();
        if (getFloatView() != null) {
            int playStatus = PlayController.getInstance().getCurrentPlayStatus();
            getFloatView().updatePlayStatus(playStatus);
            // Turns the shared netSwitchOn flag back on; in this class only onSleepTimerFinished
            // clears it.
            AudioConfig.netSwitchOn = true;
        }
    }

    @Override
    public void onPlayComplete() {
        hideAndRelease();
    }

    @Override
    public void onExitPlayer() {
        hideAndRelease();
    }


    /**
     * Shared end path for completion and exit. Clearing pendingRestart makes a later start tap
     * play normally; the view is then reset, hidden and detached, but the registry entry is kept.
     */
    private void hideAndRelease() {

        pendingRestart = false;

        if (getFloatView() != null) {
            getFloatView().resetView();
            getFloatView().setVisibility(View.GONE);
        }
        detachView();
    }

    @Override
    public void onPlayFailed() {

        if(getFloatView()!=null){
            Log.i(TAG, "onReceive net error");
            int playStatus = PlayController.getInstance().getCurrentPlayStatus();
            Log.i(TAG, "onReceive net error playStatus = "+playStatus);
            // Statuses 5 and 4 are displayed on the button as status 2; any other status is
            // displayed as reported.
            if (playStatus == 5||playStatus == 4) {
                getFloatView().updatePlayStatus(2);
            } else {
                getFloatView().updatePlayStatus(playStatus);
            }
        }
        stopRefreshTime();
        // The error toast is shown even when no view is attached.
        ToastHelper.showSingletonToast(activity,
                activity.getString(AudioResIds.string.base_net_error), Toast.LENGTH_SHORT);
    }

    @Override
    public void onNoNetwork(String msg) {

        // A null or empty message shows no toast, but the button status is still refreshed and the
        // timer stopped.
        if (!TextUtils.isEmpty(msg)) {
            ToastMaker.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }


        refreshPlayStatus();
        stopRefreshTime();

    }

    @Override
    public void onNetSwitch() {
        if (getFloatView() != null) {
            int playStatus = PlayController.getInstance().getCurrentPlayStatus();
            getFloatView().updatePlayStatus(playStatus);
            // The switch dialog appears only when the float view has focus; otherwise only the
            // button is updated.
            if (getFloatView().isFocused()) {
                showSwitchNetDialog();
            }
        }
    }

    @Override
    public void onPlayPaused() {
        if (getFloatView() != null) {
            int playStatus = PlayController.getInstance().getCurrentPlayStatus();
            getFloatView().updatePlayStatus(playStatus);
        }
        stopRefreshTime();
        // A later tap while the status is 2 then restarts from list index 0 through playAt(0).
        pendingRestart = true;
    }

    @Override
    public void onPlaySuccess() {
        stopRefreshTime();
        updateView();
        if (getFloatView() != null) {
            int playStatus =PlayController.getInstance().getCurrentPlayStatus();
            getFloatView().updatePlayStatus(playStatus);
            AudioConfig.netSwitchOn = true;
        }
    }

    @Override
    public void onSleepTimerFinished() {
        pendingRestart = false; // 停止后不从0位置继续播放
        AudioConfig.netSwitchOn = false;
        updateView();
    }

    @Override
    public void onPlayStateChanged(int state) {
        // States 2 and 3 leave the view as it is. Every other state rereads the song and reposts
        // the refresh loop.
        switch (state) {
            case 2:
            case 3:
                break;
            default:
                updateView();
                break;
        }
    }

    /**
     * Null after detachView, so callers check it before touching the view.
     */
    public AudioPlayFloatView getFloatView() {
        if (view != null) {
            return (AudioPlayFloatView) view;
        }
        return null;
    }


    /**
     * Set by onPlayPaused. Cleared by the start tap that consumes it, by hideAndRelease and by
     * onSleepTimerFinished.
     */
    private boolean pendingRestart = false;//重播标志

    private void refreshPlayStatus(){

        if (view!=null){
            int playStatus = PlayController.getInstance().getCurrentPlayStatus();
            Log.i(TAG, "onReceive server error playStatus = "+playStatus);
            getFloatView().updatePlayStatus(playStatus);
        }
    }

    /**
     * The positive button resumes or starts playback and sets netSwitchMode to 1; the negative one
     * stops playback. Both handlers do nothing while the service is disconnected.
     */
    private void showSwitchNetDialog() {
        ReaderDialog dialog = new ReaderAlertDialog.Builder(activity)
                .setMessage(AudioResIds.string.dialog_shortcut_title)
                .setTitle(AudioResIds.string.audio_player_net_switch_note)
                .create();

        dialog.setCanceledOnTouchOutside(true);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                activity.getResources().getString(AudioResIds.string.alert_dialog_ok),  (dialoginterface, i) -> onSwitchConfirmed(dialoginterface, i));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                activity.getResources().getString(AudioResIds.string.alert_dialog_cancel),  (dialoginterface, i) -> onSwitchCancelled(dialoginterface, i));

        dialog.show();
    }

    private static void onSwitchConfirmed(DialogInterface dialoginterface, int i) {
        if (PlayController.getInstance().isServiceConnected()) {
            int playState = PlayController.getInstance().getPlayState();
            // Play states 1 and 6 call resume; any other state calls play().
            if (playState == 1 || playState == 6) {
                PlayController.getInstance().resume();
            } else {
                PlayController.getInstance().play();
            }
            AudioDownloadSettings.netSwitchMode = 1;
        }
    }

    private static void onSwitchCancelled(DialogInterface dialoginterface, int i) {
        if (PlayController.getInstance().isServiceConnected()) {
            PlayController.getInstance().stop();
        }
    }

    private void setupListener() {

        getFloatView().setFloatViewListener(new PlayFloatCallback() {
            @Override
            public void onPlayStatusClick() {
                int playStatus = PlayController.getInstance().getCurrentPlayStatus();
                if (playStatus == 0){//暂停
                    Log.i(TAG, "pausePlay");
                    // pause is issued only when isPlayingOnSurface is true, but the timer stop,
                    // report, auto-play flag and progress save run either way.
                    if (PlayController.getInstance().isPlayingOnSurface()) {
                        PlayController.getInstance().pause();
                    }
                    stopRefreshTime();
                    reportListen("suspend");
                    disableAudioAutoPlay();
                    // The saved position is the last value the refresh loop recorded in
                    // lastPlayTime.
                    saveProgress();
                    getFloatView().updatePlayStatus(playStatus);
                }else if (playStatus == 1||playStatus==6){//恢复播放
                    Log.i(TAG, "resumePlay");
                    PlayController.getInstance().resume();
                    saveProgress();
                    reportListen("play");
                    getFloatView().updatePlayStatus(playStatus);
                }else if(playStatus == 2){//开始播放
                    Log.i(TAG, "startPlay");
                    if (pendingRestart) {
                        // 处于重播标志，从列表头播放
                        PlayController.getInstance().playAt(0);
                        pendingRestart = false;
                    } else {
                        // 普通开始
                        PlayController.getInstance().play();
                    }
                    reportListen("play");
                    getFloatView().updatePlayStatus(playStatus);
                }
            }

            @Override
            public void onSwipeRight() {

                // 检查是否已经是第一章（index为0），禁止切换上一章
                if (PlayController.getInstance().getCurrentIndex() == 0) {
                    ToastMaker.makeText(activity, ResourceUtil.getString(AudioResIds.string.audio_play_first_chapter), Toast.LENGTH_SHORT).show();
                } else {
                    if (getFloatView() != null) {
                        getFloatView().resetView();
                    }
                    PlayController.getInstance().playPrevious();
                    AudioPlaySyncModel.getInstance().resetStartPoint();
                    reportListen("");
                    disableAudioAutoPlay();
                }
            }

            @Override
            public void onSwipeLeft() {

                // 检查是否已经是最后一个章节，禁止切换下一章
                if (PlayController.getInstance().getCurrentIndex() == PlayController.getInstance().getListSize() - 1) {
                    ToastMaker.makeText(activity, ResourceUtil.getString(AudioResIds.string.audio_play_last_chapter), Toast.LENGTH_SHORT).show();
                } else {
                    if (getFloatView() != null) {
                        getFloatView().resetView();
                    }
                    PlayController.getInstance().playNext();
                    AudioPlaySyncModel.getInstance().resetStartPoint();
                    reportListen("down");
                    disableAudioAutoPlay();
                }
            }

            @Override
            public void onCloseClick() {
                if (getFloatView() != null) {
                    getFloatView().resetView();
                    getFloatView().setVisibility(View.GONE);
                }
                // Closing from the view hides it first. closeAndRelease then exits playback and
                // clears the whole registry, not only this activity's entry.
                closeAndRelease();
            }

            @Override
            public void onFloatViewClick() {

                SongInfo info = PlayController.getInstance().getCurrentSong();
                if (info != null) {

                    // The song id is narrowed from long to int for the jump. Nothing opens when
                    // there is no current song.
                    QurlJumper.openAudioPlayer(activity, info.getBookId(), (int) info.getId(), (JumpActivityParameter) null);
                }
            }
        });

    }

    private void saveProgress() {
        SongInfo info = PlayController.getInstance().getCurrentSong();
        if (info != null) {
            AudioPlaySyncModel.getInstance().syncProgress(info.getId(), info.getSongName(), lastPlayTime);
        }
    }

    /**
     * Pausing or swiping clears the first-show flag once; later calls find it already false and
     * leave it.
     */
    private void disableAudioAutoPlay() {
        if (PlaySettings.isFirstShowPlayFloatWindow()) {
            PlaySettings.setFirstShowPlayFloatWindow(false);
        }
    }

    /**
     * Needs a connected service, an attached view and a current song. Otherwise it does nothing
     * and posts no refresh.
     */
    public void updateView() {

        if (PlayController.getInstance().isServiceConnected()) {

            if (getFloatView() != null) {
                SongInfo info = PlayController.getInstance().getCurrentSong();

                if (info != null) {
                    String bookName = info.getBookName();
                    String ChapterName=info.relatedChapter.getChapterName();
                    long chapterTime = PlayController.getInstance().getDuration();
                    long currentTime = PlayController.getInstance().getCurrentTime();
                    Log.i(TAG, "chapterTime = "+chapterTime+" currentTime = "+currentTime);
                    getFloatView().setData(bookName, ChapterName, chapterTime, currentTime);
                    getFloatView().loadCover(info.getBookId());

                    // Clearing the flag forces scheduleRefresh to post, so the loop's first run
                    // comes one second later.
                    refreshScheduled = false;
                    scheduleRefresh(1000);
                }
            }
        }
    }

    public void hideWithAnimation() {  //GONE动画
        Log.i(TAG, "hideWithAnimation");
        if (visible) {
            if (getFloatView() != null) {
                Log.i(TAG, "Hide");
                visible = false;
                Log.i(TAG, "Hide -- translationY = " + getFloatView().getTranslationY());
                // Slides from the resting position down by 84 dp in 300 ms, and showWithAnimation
                // runs the reverse. Only the offset changes; the visibility stays as it was.
                ObjectAnimator animation = ObjectAnimator.ofFloat(getFloatView(), "translationY", 0,
                        CommonUtility.dip2px(84.0F));
                animation.setDuration(300);
                animation.start();
            }
        }
    }

    public void showWithAnimation() {  // VISIBLE 动画
        if (!visible) {
            // isShouldShow is checked on each show, so a status outside the allowed set leaves
            // visible false and the view offset.
            if (getFloatView() != null && isShouldShow()) {
                Log.i(TAG, "Show");
                visible = true;
                ObjectAnimator animation = ObjectAnimator.ofFloat(getFloatView(), "translationY",
                        CommonUtility.dip2px(84.0F), 0);
                animation.setDuration(300);
                animation.start();
            }
        }
    }

    public boolean hasMark() {

        // A disconnected service reports no mark. In toggleFloatView this makes toggle mode slide
        // the view in rather than hide it.
        if (!PlayController.getInstance().isServiceConnected()) {
            return false;
        }

        return getCurrentMark() != null;
    }

    private Mark getCurrentMark() {
        SongInfo info = PlayController.getInstance().getCurrentSong();
        if (info != null) {
            long bookId = info.getBookId();
            // Marks are looked up by the book id as a decimal string; for example, book 12345 uses
            // key "12345".
            return MarkDbHandler.getInstance().getMark(bookId + "");
        }

        return null;
    }

    @Override
    public void hideView() {
        Log.i(TAG, "hide");
        if (getFloatView() != null) {
            visible = false;
            getFloatView().setVisibility(View.GONE);
        }
    }

    @Override
    public void detachView() {
        Log.i(TAG, "release");
        // Timer and callback removal come first, so the refresh loop and player callbacks stop
        // before the view is dropped.
        stopRefreshTime();
        AudioPlayReceiver.removeCallback(this);
        hideView();
        view = null;
    }

    /**
     * Leaves refreshScheduled as it was, so after this only updateView restarts the loop.
     */
    private void stopRefreshTime() {
        Log.i(TAG, "stopRefreshPlayTime");
        if (handler != null) {
            Log.i(TAG, "stopRefreshPlayTime removeCallbacksAndMessages");
            handler.removeCallbacks(refreshRunnable);
            //如果tag为null，则删除所有内部flush信息
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void reportShow() {
        // 浮窗出现
        new ShownEvent.ShownEventBuilder("")
                .build()
                .report();

    }

    private void reportListen(String key) {
        // 上报点击事件 "listen_sion"，参数为 key
        new ClickEvent.ClickEventBuilder("listen_sion")
                .setAction(key)
                .build()
                .report();
    }

    /**
     * run itself only reposts. The refresh work happens inside getRefreshInterval, which updates
     * the label and returns the next delay.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, getRefreshInterval());
        }
    };

    private long getRefreshInterval() {
        if (PlayController.getInstance().isServiceConnected()) {
            int playState = PlayController.getInstance().getPlayState();
            switch (playState) {
                case 0:
                case 1:
                case 6:
                    long currentTime = PlayController.getInstance().getCurrentTime();
                    // A reported position of 0 leaves lastPlayTime unchanged.
                    if (currentTime != 0) {
                        lastPlayTime = currentTime;
                    }
                    long chapterTime = PlayController.getInstance().getDuration();
                    // Example: lastPlayTime 125500 ms and a duration of 120000 ms give 125 s and
                    // 120 s, so the label shows 120 s, capped at the chapter length. A zero
                    // duration shows the default text instead.
                    if (lastPlayTime >= 0 && chapterTime > 0) {
                        long lastPlayTimeSec = lastPlayTime / 1000;
                        long chapterTimeSec = chapterTime / 1000;
                        getFloatView().setCurrentPlayTime(PlaybackUtils.
                                formatSeconds(lastPlayTimeSec > chapterTimeSec ? chapterTimeSec : lastPlayTimeSec));
                    } else {
                        getFloatView().setCurrentPlayTime(activity.
                                getString(AudioResIds.string.audio_player_progress_time_default));
                    }
                    return 1000;
            }
        }

        // A disconnected service or any other play state slows the loop to once a minute without
        // touching the label.
        return 60 * 1000;
    }

    /**
     * Posts only when no post is recorded, so a second call before updateView clears the flag adds
     * nothing.
     */
    private void scheduleRefresh(long delay) {
        if (!refreshScheduled) {
            handler.postDelayed(refreshRunnable, delay);
            refreshScheduled = true;
        }
    }


    /**
     * 退出播放
     */
    public void closeAndRelease() {
        // Progress is saved first, while the controller still has the current song, and the exit
        // comes after.
        saveProgress();
        PlayController.getInstance().exit();
        // clearAll drops every registered manager and the registry singleton; this manager then
        // detaches itself.
        FloatWindowRegistry.getInstance().clearAll();
        detachView();
    }

}
