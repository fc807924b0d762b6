/*
 * Plays one video ad full screen, as described by extras in the launching intent, and relays most
 * player events to a listener looked up by play id. onCreate reads the extras and checks the ad
 * data, the network, the expiry time and the OS level in that order. The first check that fails
 * shows an error dialog carrying a numeric code; otherwise it saves the media volume, builds the
 * player and starts cached or streamed playback, possibly after a cellular confirm dialog. Error,
 * click and close paths end in finishVideo. The shared flags mDialogShowing and mPlayCompleted
 * decide whether onPause and onResume touch the player, and onDestroy drops the listener
 * registered under the play id.
 */
package com.oppo.mobad.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oppo.cmn.core.device.audio.AudioUtils;
import com.oppo.cmn.core.device.network.NetworkUtils;
import com.oppo.cmn.core.log.AppLog;
import com.oppo.cmn.core.text.StringUtils;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.listener.IRewardVideoWidgetListener;
import com.oppo.mobad.biz.ui.widget.video.DefaultVideoPlayer;
import com.oppo.mobad.biz.ui.widget.video.VideoPlayer;
import com.oppo.mobad.biz.ui.widget.video.dialog.DefaultVideoDialog;
import com.oppo.mobad.biz.ui.widget.video.dialog.VideoDialog;
import com.oppo.mobad.utils.RewardVideoListenerManager;
import com.oppo.mobad.utils.VideoUrlUtil;

/**
 * The player is built with this activity as its listener, so every player callback arrives here
 * first and is logged before being passed on through getProxyListener.
 */
public class VideoActivity extends Activity implements IRewardVideoWidgetListener {
    public static final boolean FLAG_ENABLED = true;
    private static final String TAG = "VideoActivity";
    /**
     * The only action type onCreate handles; any other value, including the -1 default when the
     * extra is absent, makes onCreate call finishVideo at once.
     */
    public static final int ACTION_PLAY_VIDEO = 1;
    /**
     * Extra names read in onCreate; a launcher must put its values under exactly these keys, or
     * the defaults (-1, null, 0, null, null) are used.
     */
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_PLAY_ID = "playId";
    public static final String KEY_PLAY_MODE = "playMode";
    public static final String KEY_AD_ITEM_DATA = "adItemData";
    public static final String KEY_MATERIAL_FILE_DATA = "materialFileData";

    /**
     * Static, so it is shared by every instance in the process; nothing in this class sets it back
     * to true once shouldRemindAtCellular or disablePlayRemindAtCellular clears it.
     */
    static boolean sPlayRemindAtCellular = true;

    /**
     * Stays -1 until onCreate reads the extra; onConfigurationChanged, onDestroy, onKeyDown,
     * onPause and onResume all switch on it and do nothing special unless it equals
     * ACTION_PLAY_VIDEO.
     */
    private int mActionType = -1;
    private String mPlayId = "";
    /**
     * Only 1 (cached file) and 2 (stream) lead to playback; any other value ends in error dialog
     * 10407.
     */
    private int mPlayMode = 0;
    private AdItemData mAdItemData;
    private MaterialFileData mMaterialFileData;
    /**
     * -1 is a sentinel meaning no volume was saved, so finishVideo skips restoring it.
     */
    private int mSavedVolume = -1;
    /**
     * May be null when nothing is registered for the play id; callers go through getProxyListener,
     * which never returns null.
     */
    private IRewardVideoWidgetListener mProxyListener;

    /**
     * Package-visible so the dialog listener classes can reach the player, dialog and flags.
     */
    VideoPlayer mVideoPlayer;
    VideoDialog mDialog;
    /**
     * True while an alert or confirm dialog is up, so onPause and onResume leave the player alone
     * under it.
     */
    boolean mDialogShowing = false;
    /**
     * Set once by onVideoPlayComplete and never cleared; afterwards clicks finish the activity
     * instead of pausing, and lifecycle pause or resume is skipped.
     */
    boolean mPlayCompleted = false;

    /**
     * Mode 1 asks VideoUrlUtil for the cached file's URL and mode 2 for a streaming URL built from
     * the same file URL; null file data, any other mode or a thrown exception all yield the empty
     * string.
     */
    private String getPlayUrl(int playMode, MaterialFileData materialFileData) {
        String playUrl = "";
        try {
            if (materialFileData != null) {
                switch (playMode) {
                case 1:
                    playUrl = VideoUrlUtil.getCachedVideoUrl(materialFileData.getFileUrl());
                    break;
                case 2:
                    playUrl = VideoUrlUtil.getStreamVideoUrl(getApplicationContext(), materialFileData.getFileUrl());
                    break;
                }
            }
        } catch (Exception e) {
            AppLog.error(TAG, "", e);
        }
        AppLog.debug(TAG, "getPlayUrl=" + playUrl);
        return playUrl;
    }

    /**
     * Formats a four-element touch array for logging, e.g. {10,20,30,40} gives
     * "downX=10,downY=20,upX=30,upY=40"; null or any other length gives "".
     */
    private static String getCoordinate(int[] coordinate) {
        String coordinateText = "";
        if (coordinate != null && 4 == coordinate.length) {
            coordinateText = "downX=" + coordinate[0] + ",downY=" + coordinate[1] + ",upX=" + coordinate[2]
                    + ",upY=" + coordinate[3];
        }
        AppLog.debug(TAG, "getCoordinate=" + coordinateText);
        return coordinateText;
    }

    /**
     * Called when the error dialog is confirmed: the proxy hears the error code only at this
     * point, then the alert is dismissed, the flag cleared and the activity finished, in that
     * order, so the report goes out before the player is released.
     */
    static void onErrorDialogConfirm(VideoActivity videoActivity, int errorCode) {
        try {
            videoActivity.getProxyListener().onVideoPlayError(errorCode);
            videoActivity.mDialog.dismissAlert();
            videoActivity.mDialogShowing = false;
            videoActivity.finishVideo();
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Clears the shared cellular prompt flag for the whole process and always returns false.
     */
    static boolean disablePlayRemindAtCellular() {
        sPlayRemindAtCellular = false;
        return false;
    }

    /**
     * Does nothing if mDialog is null; onCreate creates the dialog before any check, so this only
     * happens when onCreate never got that far. The code travels with ErrorDialogListener and
     * reaches the proxy on confirm.
     */
    private void showErrorDialog(int errorCode) {
        if (mDialog != null) {
            mDialog.showAlert("\u6682\u65f6\u6ca1\u6709\u89c6\u9891\u4e86\uff0c\u7a0d\u540e\u518d\u8bd5\u8bd5\u5427", "\u786e\u5b9a",
                    new ErrorDialogListener(this, errorCode));
            mDialogShowing = true;
        }
    }

    /**
     * Assumes mDialog is non-null; used when a confirm dialog is answered so playback control
     * returns to the lifecycle methods.
     */
    static void dismissConfirmDialog(VideoActivity videoActivity) {
        videoActivity.mDialog.dismissConfirm();
        videoActivity.mDialogShowing = false;
    }

    final IRewardVideoWidgetListener getProxyListener() {
        return mProxyListener != null ? mProxyListener : IRewardVideoWidgetListener.DEFAULT;
    }

    /**
     * Returns false when the static flag is already off. If the ad data exists and says not to
     * remind, it also clears the static flag, so later instances skip the prompt too. Otherwise,
     * including when mAdItemData is null, it returns true. An exception defaults to true so the
     * user is still asked.
     */
    private boolean shouldRemindAtCellular() {
        boolean remindAtCellular = false;
        AppLog.debug(TAG, "sPlayRemindAtCellular=" + sPlayRemindAtCellular);
        try {
            if (sPlayRemindAtCellular) {
                if (mAdItemData != null && !mAdItemData.isRemindAtCellular()) {
                    sPlayRemindAtCellular = false;
                } else {
                    remindAtCellular = true;
                }
            }
        } catch (Exception e) {
            remindAtCellular = true;
            AppLog.logException(TAG, "", e);
        }
        AppLog.debug(TAG, "PlayRemindAtCellular=" + remindAtCellular);
        return remindAtCellular;
    }

    /**
     * True only when the first entry of the material list exists and has a non-empty landing page
     * URL; a null, empty or failing list gives false.
     */
    private static boolean hasVideoLandingPage(AdItemData adItemData) {
        boolean hasLandingPage = false;
        if (adItemData != null) {
            try {
                if (!(adItemData.getMaterialDataList() == null || adItemData.getMaterialDataList().size() <= 0
                        || adItemData.getMaterialDataList().get(0) == null || StringUtils.isEmpty(((MaterialData) adItemData
                        .getMaterialDataList().get(0)).getLandingPageUrl()))) {
                    hasLandingPage = true;
                }
            } catch (Exception e) {
                AppLog.logException(TAG, "", e);
            }
        }
        AppLog.debug(TAG, "hasVideoLandingPage =" + hasLandingPage);
        return hasLandingPage;
    }

    /**
     * Runs before the framework applies the key. When the argument is true and the volume reads 0
     * or 1, the player's volume switch is turned off; every other case turns it on. For example, a
     * volume-down press (argument true) at level 1 turns the switch off, while any volume-up press
     * (argument false) turns it on.
     */
    private void adjustVolume(boolean volumeUp) {
        try {
            if (mVideoPlayer != null) {
                if (volumeUp
                        && (1 == AudioUtils.getVolume(this) || AudioUtils.getVolume(this) == 0)) {
                    mVideoPlayer.setVolumeSwitch(false);
                } else {
                    mVideoPlayer.setVolumeSwitch(true);
                }
            }
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Plays only if the cached file for the URL matches the stored md5; a missing or mismatched
     * file gives error 10408. onCreate guarantees mMaterialFileData is non-null before calling.
     */
    private void playCachedVideo() {
        AppLog.debug(TAG, "playCachedVideo");
        try {
            if (VideoUrlUtil.isVideoCached(mMaterialFileData.getFileUrl(), mMaterialFileData.getMd5())) {
                mVideoPlayer.play(mAdItemData, mMaterialFileData, getPlayUrl(mPlayMode,
                        mMaterialFileData));
            } else {
                showErrorDialog(10408);
            }
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Package-visible, unlike playCachedVideo, so code outside this class in the package can start
     * streaming, for example after the cellular prompt is answered.
     */
    final void playStreamVideo() {
        AppLog.debug(TAG, "playStreamVideo");
        try {
            mVideoPlayer.play(mAdItemData, mMaterialFileData, getPlayUrl(mPlayMode, mMaterialFileData));
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Releases the player first, then restores the volume saved in mSavedVolume, then finishes.
     * The two try blocks keep a failing release from blocking finish().
     */
    final void finishVideo() {
        try {
            if (mVideoPlayer != null) {
                mVideoPlayer.release();
            }
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
        try {
            // The volume is read in onCreate just before the player is built and is -1 if that
            // point was never reached.
            if (mSavedVolume >= 0) {
                AudioUtils.setVolume(this, mSavedVolume);
            }
            finish();
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Maps player codes to error codes: 0→10410, 1→10411, 2→10412, 100→10402, 101→10409. Any other
     * code stays -1 and still shows the dialog. The proxy is not called here; it learns the code
     * only when the dialog is confirmed.
     */
    @Override
    public final void onVideoPlayError(int errorCode) {
        AppLog.debug(TAG, "code=" + errorCode);
        int error = -1;
        switch (errorCode) {
        case 0:
            error = 10410;
            break;
        case 1:
            error = 10411;
            break;
        case 2:
            error = 10412;
            break;
        case 100:
            error = 10402;
            break;
        case 101:
            error = 10409;
            break;
        }
        try {
            showErrorDialog(error);
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * The proxy is told first, then the activity either finishes, if playback already completed,
     * or pauses the player so it does not run on behind whatever the click opens. A null player
     * only throws into the catch.
     */
    @Override
    public final void onVideoClick(View view, int[] coordinate, AdItemData adItemData,
            MaterialFileData materialFileData, long currentPosition) {
        AppLog.debug(TAG, "onVideoClick view=" + (view != null ? Integer.valueOf(view.getId()) : "null")
                + ",coordinate=" + getCoordinate(coordinate) + ",adItemData="
                + (adItemData != null ? adItemData.toString() : "null") + ",materialFileData="
                + (materialFileData != null ? materialFileData.toString() : "null")
                + ",currentPosition=" + currentPosition);
        try {
            getProxyListener().onVideoClick(view, coordinate, adItemData, materialFileData, currentPosition);
            if (mPlayCompleted) {
                finishVideo();
            } else {
                mVideoPlayer.pause();
            }
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Relay only; the player's volume switch state is handled by the widget and by adjustVolume.
     */
    @Override
    public final void onVolumeSwitchClick(View view, int[] coordinate, AdItemData adItemData,
            MaterialFileData materialFileData, long currentPosition, boolean switchDownorUp) {
        AppLog.debug(TAG, "onVolumeSwitchClick view="
                + (view != null ? Integer.valueOf(view.getId()) : "null") + ",coordinate="
                + getCoordinate(coordinate) + ",adItemData="
                + (adItemData != null ? adItemData.toString() : "null") + ",materialFileData="
                + (materialFileData != null ? materialFileData.toString() : "null")
                + ",currentPosition=" + currentPosition + ",switchOn=" + switchDownorUp);
        try {
            getProxyListener().onVolumeSwitchClick(view, coordinate, adItemData, materialFileData, currentPosition,
                    switchDownorUp);
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Pauses unless playback already completed, then asks for confirmation. The proxy is not told
     * of the close here; the event's arguments are handed to CloseDialogListener for when the user
     * answers.
     */
    @Override
    public final void onVideoClose(View view, int[] coordinate, AdItemData adItemData,
            MaterialFileData materialFileData, long currentPosition) {
        AppLog.debug(TAG, "onVideoClose view=" + (view != null ? Integer.valueOf(view.getId()) : "null")
                + ",coordinate=" + getCoordinate(coordinate) + ",adItemData="
                + (adItemData != null ? adItemData.toString() : "null") + ",materialFileData="
                + (materialFileData != null ? materialFileData.toString() : "null")
                + ",currentPosition=" + currentPosition);
        try {
            if (!mPlayCompleted) {
                mVideoPlayer.pause();
            }
            if (mDialog != null) {
                mDialog.showConfirm("\u73b0\u5728\u5173\u95ed\u89c6\u9891\u5c06\u65e0\u6cd5\u83b7\u5f97\u5956\u52b1\uff0c\n\u786e\u5b9a\u5173\u95ed\uff1f",
                        "\u5173\u95ed\u89c6\u9891",
                        "\u7ee7\u7eed\u89c2\u770b", new CloseDialogListener(this, view,
                                coordinate, adItemData, materialFileData, currentPosition));
                mDialogShowing = true;
            }
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Relay only; failures in the proxy are logged and do not stop playback.
     */
    @Override
    public final void onVideoPlayStart(View view, AdItemData adItemData, MaterialFileData materialFileData) {
        AppLog.debug(TAG, "onVideoPlayStart view="
                + (view != null ? Integer.valueOf(view.getId()) : "null") + ",adItemData="
                + (adItemData != null ? adItemData.toString() : "null") + ",materialFileData="
                + (materialFileData != null ? materialFileData.toString() : "null"));
        try {
            getProxyListener().onVideoPlayStart(view, adItemData, materialFileData);
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * The flag is set before anything else so that a throwing proxy still leaves the activity in
     * completed state. Without a landing page the activity stays open, and the next click or
     * confirmed close ends it.
     */
    @Override
    public final void onVideoPlayComplete(View view, AdItemData adItemData, MaterialFileData materialFileData) {
        AppLog.debug(TAG, "onVideoPlayComplete view="
                + (view != null ? Integer.valueOf(view.getId()) : "null") + ",adItemData="
                + (adItemData != null ? adItemData.toString() : "null") + ",materialFileData="
                + (materialFileData != null ? materialFileData.toString() : "null"));
        try {
            mPlayCompleted = true;
            getProxyListener().onVideoPlayComplete(view, adItemData, materialFileData);
            if (hasVideoLandingPage(adItemData)) {
                finishVideo();
            }
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Relay only, with the position at which playback paused.
     */
    @Override
    public final void onVideoPlayPause(View view, AdItemData adItemData, MaterialFileData materialFileData,
            long currentPosition) {
        AppLog.debug(TAG, "onVideoPlayPause view="
                + (view != null ? Integer.valueOf(view.getId()) : "null") + ",adItemData="
                + (adItemData != null ? adItemData.toString() : "null") + ",materialFileData="
                + (materialFileData != null ? materialFileData.toString() : "null")
                + ",currentPosition=" + currentPosition);
        try {
            getProxyListener().onVideoPlayPause(view, adItemData, materialFileData, currentPosition);
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Relay only; called repeatedly during playback with the current position.
     */
    @Override
    public final void onVideoPlayProcess(View view, AdItemData adItemData, MaterialFileData materialFileData,
            long currentPosition) {
        AppLog.debug(TAG, "onVideoPlayProcess view="
                + (view != null ? Integer.valueOf(view.getId()) : "null") + ",adItemData="
                + (adItemData != null ? adItemData.toString() : "null") + ",materialFileData="
                + (materialFileData != null ? materialFileData.toString() : "null")
                + ",currentPosition=" + currentPosition);
        try {
            getProxyListener().onVideoPlayProcess(view, adItemData, materialFileData, currentPosition);
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Relay only.
     */
    @Override
    public final void onLandingPageOpen() {
        AppLog.debug(TAG, "onLandingPageOpen");
        try {
            getProxyListener().onLandingPageOpen();
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Relay only.
     */
    @Override
    public final void onLandingPageClose() {
        AppLog.debug(TAG, "onLandingPageClose");
        try {
            getProxyListener().onLandingPageClose();
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Only the play action with a built player needs its layout recomputed; early-error cases have
     * no player and ignore the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.debug(TAG, "onConfigurationChanged newConfig=" + newConfig.toString());
        try {
            switch (mActionType) {
            case ACTION_PLAY_VIDEO:
                if (mVideoPlayer != null) {
                    mVideoPlayer.updateLayout();
                    break;
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Intent extras decide everything here, and any exception finishes the activity, so a
     * malformed launch never leaves a blank screen open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug(TAG, "onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            try {
                mActionType = intent.getIntExtra(KEY_ACTION_TYPE, -1);
                AppLog.debug(TAG, "mActionType=" + mActionType);
                switch (mActionType) {
                case ACTION_PLAY_VIDEO:
                    // requestWindowFeature must be called before any content view is set, so the
                    // window setup comes before the player is created.
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Makes the hardware volume keys control the music stream that the player
                    // uses.
                    setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    mPlayId = intent.getStringExtra(KEY_PLAY_ID);
                    // The listener is looked up by play id; an id with nothing registered leaves
                    // mProxyListener null.
                    mProxyListener = RewardVideoListenerManager.getListener(mPlayId);
                    mPlayMode = intent.getIntExtra(KEY_PLAY_MODE, 0);
                    mAdItemData = (AdItemData) intent.getParcelableExtra(KEY_AD_ITEM_DATA);
                    mMaterialFileData = (MaterialFileData) intent
                            .getParcelableExtra(KEY_MATERIAL_FILE_DATA);
                    AppLog.debug(
                            TAG,
                            "mPlayId="
                                    + (mPlayId != null ? mPlayId : "null")
                                    + ",mProxyIRewardVideoWidgetListener="
                                    + (mProxyListener != null ? mProxyListener : "null")
                                    + ",mPlayMode="
                                    + mPlayMode
                                    + ",mAdItemData="
                                    + (mAdItemData != null ? mAdItemData.toString() : "null")
                                    + ",mMaterialFileData="
                                    + (mMaterialFileData != null ? mMaterialFileData.toString()
                                            : "null"));
                    // Created before the checks because every failure below reports through
                    // showErrorDialog, which needs this dialog.
                    mDialog = new DefaultVideoDialog(this);
                    // The checks run in order and the first failure wins: missing data 10402, no
                    // network 10403, ad expired 10404, OS below Jelly Bean 10405.
                    if (mAdItemData == null || mMaterialFileData == null) {
                        showErrorDialog(10402);
                    } else if (!NetworkUtils.isNetworkAvailable(this)) {
                        showErrorDialog(10403);
                    } else if (System.currentTimeMillis() > mAdItemData.getExpireTime()) {
                        showErrorDialog(10404);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        showErrorDialog(10405);
                    } else {
                        // Saved just before the player exists so finishVideo can restore the level
                        // the user had before volume keys were used here.
                        mSavedVolume = AudioUtils.getVolume(this);
                        mVideoPlayer = new DefaultVideoPlayer(this, this);
                        switch (mPlayMode) {
                        case 1:
                            playCachedVideo();
                            break;
                        case 2:
                            // On Wi-Fi the stream starts directly at the second playStreamVideo
                            // call.
                            if (!NetworkUtils.isWifiConnected(this)) {
                                // Off Wi-Fi the user is asked before streaming starts
                                if (shouldRemindAtCellular()) {
                                    if (mDialog != null) {
                                        mDialog.showConfirm(
                                                "\u5f53\u524d\u4e3a\u975eWIFI\u73af\u5883,\u662f\u5426\u4f7f\u7528\n\u6d41\u91cf\u89c2\u770b\uff1f",
                                                "\u5173\u95ed\u89c6\u9891",
                                                "\u7ee7\u7eed\u89c2\u770b",
                                                new CellularDialogListener(this));
                                        mDialogShowing = true;
                                    }
                                    // Playback waits for the user's answer to the confirm dialog.
                                    break;
                                }
                                playStreamVideo();
                                break;
                            }
                            playStreamVideo();
                            break;
                        default:
                            showErrorDialog(10407);
                            break;
                        }
                    }
                    break;
                default:
                    // An unknown action type closes the activity immediately.
                    finishVideo();
                    break;
                }
            } catch (Exception e) {
                AppLog.logException(TAG, "", e);
                // Any failure while reading extras or starting playback finishes the activity,
                // which also releases a player if one was built.
                finishVideo();
            }
        }
    }

    /**
     * Removes the listener registered under the play id so the manager no longer holds it once
     * this activity is gone; skipped when the id is empty.
     */
    @Override
    protected void onDestroy() {
        AppLog.debug(TAG, "onDestroy");
        try {
            switch (mActionType) {
            case ACTION_PLAY_VIDEO:
                if (!StringUtils.isEmpty(mPlayId)) {
                    RewardVideoListenerManager.removeListener(mPlayId);
                    break;
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
        super.onDestroy();
    }

    /**
     * During playback the back and home keys never reach the framework, so the user can leave only
     * through the player's own controls or dialogs. Volume keys update the player's switch and
     * still fall through to normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (mActionType) {
        case ACTION_PLAY_VIDEO:
            switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // Home and back keys are swallowed while the video plays
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                adjustVolume(false);
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                adjustVolume(true);
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
            }
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Pauses only when no dialog is showing and playback has not completed; a dialog's own code
     * already paused or stopped the player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLog.debug(TAG, "onPause");
        try {
            switch (mActionType) {
            case ACTION_PLAY_VIDEO:
                if (mVideoPlayer != null && !mDialogShowing && !mPlayCompleted) {
                    mVideoPlayer.pause();
                    break;
                }
            default:
                break;
            }
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }

    /**
     * Resumes under the same conditions as onPause, so a dialog left open keeps playback paused
     * until its listener acts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debug(TAG, "onResume");
        try {
            switch (mActionType) {
            case ACTION_PLAY_VIDEO:
                if (mVideoPlayer != null && !mDialogShowing && !mPlayCompleted) {
                    mVideoPlayer.resume();
                    break;
                }
            default:
                break;
            }
        } catch (Exception e) {
            AppLog.logException(TAG, "", e);
        }
    }
}
