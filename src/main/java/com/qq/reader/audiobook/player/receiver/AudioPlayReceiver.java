/*
 * Receives player broadcasts and passes each one to every registered AudioPlayCallback, adding
 * player side effects for a few actions. The callback list is static, so addCallback and
 * removeCallback need no receiver instance, and every receiver object notifies the same callbacks.
 * On play start it restores a saved start point and the stored speed. On success, and when
 * completion wraps to the first item, it clears the start point through AudioPlaySyncModel. A
 * finished sleep timer saves progress and sets pendingResume, so the next play start is stopped at
 * once. In every branch, callbacks are notified after these side effects.
 */
package com.qq.reader.audiobook.player.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.audiobook.setting.PlaySettings;
import com.qq.reader.audiobook.net.AudioConfig;
import com.qq.reader.audiobook.player.AudioPlayCallback;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.audiobook.player.core.AudioPlaybackHelper;
import com.qq.reader.audiobook.player.core.SleepTimer2;
import com.qq.reader.audiobook.player.model.AudioPlaySyncModel;
import com.qq.reader.audiobook.player.receiver.base.BaseBroadcastReceiver;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.audio.AudioActions;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.tencent.mars.xlog.Log;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioPlayReceiver extends BaseBroadcastReceiver {

    /**
     * Each dispatch loop walks a snapshot of this copy-on-write list, so a callback may add or
     * remove callbacks while it is being notified.
     */
    private static CopyOnWriteArrayList<AudioPlayCallback> callbackList = new CopyOnWriteArrayList<AudioPlayCallback>();

    /**
     * This flag is per instance, so only a later broadcast delivered to this same receiver object
     * sees it.
     */
    private boolean pendingResume = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The status is read when the broadcast arrives and is used only by the play-state-changed
        // branch.
        int playStatus = PlayController.getInstance().getCurrentPlayStatus();
        Log.i("AudioPlayReceiver", "playStatus = " + playStatus + " action = " + action);
        // getExtras can be null; only the no-network branch reads the bundle, and it checks for
        // that.
        dispatchAction(action, intent.getExtras(), playStatus);
    }

    @Override
    protected IntentFilter createIntentFilter() {
        // Each of these twelve actions has a branch in dispatchAction.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioActions.ACTION_PLAY_STATE_CHANGED);
        filter.addAction(AudioActions.ACTION_PLAY_FAILED);
        filter.addAction(AudioActions.ACTION_PLAY_COMPLETE);
        filter.addAction(AudioActions.ACTION_PLAY_SUCCESS);
        filter.addAction(AudioActions.ACTION_PLAY_PAUSED);
        filter.addAction(AudioActions.ACTION_NO_NETWORK_MODE);
        filter.addAction(AudioConfig.netSwitchKey);
        filter.addAction(AudioActions.ACTION_PLAY_START);
        filter.addAction(AudioActions.ACTION_DISMISS_DIALOGS);
        filter.addAction(AudioActions.ACTION_REFRESH_PLAYER);
        filter.addAction(AudioActions.ACTION_EXIT_PLAYER);
        filter.addAction(AudioActions.ACTION_SLEEP_TIMER_FINISHED);
        return filter;
    }

    public static void addCallback(AudioPlayCallback callback) {
        Log.d("AudioPlayReceiver", "addCallBak mCallbackList size = " + callbackList.size());
        // contains compares with equals, so a callback equal to one already registered is not
        // added again.
        if (!callbackList.contains(callback)) {
            Log.d("AudioPlayReceiver", "addCallBak----------");
            callbackList.add(callback);
        }
    }

    public static void removeCallback(AudioPlayCallback callback) {
        Iterator<AudioPlayCallback> iterator = callbackList.iterator();
        Log.d("AudioPlayReceiver", "removeCallBack mCallbackList size = " + callbackList.size());
        while (iterator.hasNext()) {
            AudioPlayCallback item = iterator.next();
            // Removal matches by identity, unlike addCallback's equals check, and stops at the
            // first match.
            if (item == callback) {
                Log.d("AudioPlayReceiver", "removeCallBack----------");
                callbackList.remove(item);
                break;
            }
        }
    }

    /**
     * The action is compared against each known action in turn, and at most one branch runs per
     * broadcast; an unknown action does nothing.
     */
    private void dispatchAction(String action, Bundle bundle, int playStatus) {
        if (TextUtils.equals(action, AudioActions.ACTION_PLAY_FAILED)) {
            for (AudioPlayCallback callback : callbackList) {
                if (callback != null) {
                    callback.onPlayFailed();
                }
            }
        } else if (TextUtils.equals(action, AudioActions.ACTION_PLAY_PAUSED)) {
            for (AudioPlayCallback callback : callbackList) {
                if (callback != null) {
                    callback.onPlayPaused();
                }
            }
        } else if (TextUtils.equals(action, AudioActions.ACTION_NO_NETWORK_MODE)) {
            // Without the extra, callbacks receive a null message.
            String message = null;
            if (bundle != null) {
                message = bundle.getString("message");
            }
            for (AudioPlayCallback callback : callbackList) {
                if (callback != null) {
                    callback.onNoNetwork(message);
                }
            }
        } else if (TextUtils.equals(action, AudioConfig.netSwitchKey)) {
            for (AudioPlayCallback callback : callbackList) {
                if (callback != null) {
                    callback.onNetSwitch();
                }
            }
        } else if (TextUtils.equals(action, AudioActions.ACTION_DISMISS_DIALOGS)) {
            for (AudioPlayCallback callback : callbackList) {
                if (callback != null) {
                    callback.onDismissDialogs();
                }
            }
        } else if (TextUtils.equals(action, AudioActions.ACTION_PLAY_SUCCESS)) {
            //播放一首歌的时候清除掉之前的数据（进度、startpoint）
            AudioPlaySyncModel.getInstance().resetStartPoint();
            for (AudioPlayCallback callback : callbackList) {
                if (callback != null) {
                    callback.onPlaySuccess();
                }
            }
        } else if (TextUtils.equals(action, AudioActions.ACTION_PLAY_STATE_CHANGED)) {
            for (AudioPlayCallback callback : callbackList) {
                if (callback != null) {
                    callback.onPlayStateChanged(playStatus);
                }
            }
        } else if (TextUtils.equals(action, AudioActions.ACTION_PLAY_START)) {
            //开始播放的时候恢复startpoint
            Mark mark = AudioPlaySyncModel.getInstance().getMark();
            // When the sync model holds no mark, the stored mark for the current song's book is
            // used instead. That mark is not handed to the sync model.
            if (mark == null) {
                mark = loadBookMark();
            }
            // A start point of 0 or less means no seek, so playback starts from the beginning.
            if (mark != null && mark.getStartPoint() > 0) {
                Log.i("AudioPlayReceiver", "start play startPoint =" + mark.getStartPoint());
                PlayController.getInstance().seekTo(mark.getStartPoint());
            }
            // 恢复一次上次设置的速度
            PlayController.getInstance().setPlaySpeed(PlaySettings.getPlaySpeed());
            // 睡眠定时结束后再次开始播放时，停止播放
            if (pendingResume) {
                // The stop comes after the seek and the speed restore, and the callbacks below
                // still receive onPlayStart.
                PlayController.getInstance().stop();
                pendingResume = false;
            }
            for (AudioPlayCallback callback : callbackList) {
                if (callback != null) {
                    callback.onPlayStart();
                }
            }
        } else if (TextUtils.equals(action, AudioActions.ACTION_PLAY_COMPLETE)) {
            int pos = PlayController.getInstance().getCurrentIndex();
            Log.i("AudioPlayReceiver", "play complete pos = " + pos);
            // An index of 0 after completion is taken as the wrap from the last item to the first.
            // With ten items, lastChapterIndex is 9, the index goes back to 9 and the chapter id
            // becomes 10. An empty list would give -1 and chapter id 0.
            if (pos == 0) {
                //兼容上下一首最后一首播放结束切第一首
                int lastChapterIndex = PlayController.getInstance().getListSize() - 1;
                Log.i("AudioPlayReceiver", "play complete lastChapterIndex = " + lastChapterIndex);
                PlayController.getInstance().setPlayIndex(lastChapterIndex);
                //设置mark的属性 (its chapter ids count from 1, the list's indexes from 0)
                AudioPlaySyncModel.getInstance().setChapterId(lastChapterIndex + 1);
                //清空startPoint
                AudioPlaySyncModel.getInstance().resetStartPoint();
            }
            for (AudioPlayCallback callback : callbackList) {
                if (callback != null) {
                    callback.onPlayComplete();
                }
            }
        } else if (TextUtils.equals(action, AudioActions.ACTION_REFRESH_PLAYER)) {
            for (AudioPlayCallback callback : callbackList) {
                if (callback != null) {
                    callback.onRefreshPlayer();
                }
            }
        } else if (TextUtils.equals(action, AudioActions.ACTION_EXIT_PLAYER)) {
            // Playback resources are released before any callback hears onExitPlayer.
            AudioPlaybackHelper.release();
            for (AudioPlayCallback callback : callbackList) {
                if (callback != null) {
                    callback.onExitPlayer();
                }
            }
        } else if (TextUtils.equals(action, AudioActions.ACTION_SLEEP_TIMER_FINISHED)) {
            // 定时完成之后，重置sleeptimer2
            SleepTimer2.getInstance().reset();

            //把播放进度同步
            SongInfo curSong = PlayController.getInstance().getCurrentSong();
            if (curSong != null) {
                // Passing 0 as the time saves a start point of 0, and the song id is used as the
                // chapter id. Nothing is saved if there is no current song or the sync model holds
                // no mark.
                AudioPlaySyncModel.getInstance().syncProgress(curSong.getId(), curSong.getSongName(), 0);
            }

            // 标记定时结束
            pendingResume = true;
            for (AudioPlayCallback callback : callbackList) {
                if (callback != null) {
                    callback.onSleepTimerFinished();
                }
            }
        }
    }

    /**
     * 加载对应的书籍 mark
     */
    private Mark loadBookMark() {
        // Stays null when no song is current or no mark is stored for its book.
        Mark mark = null;
        SongInfo currentSong = PlayController.getInstance().getCurrentSong();
        if (currentSong != null) {
            long bookId = currentSong.getBookId();
            mark = MarkDbHandler.getInstance().getMark("" + bookId);
        }
        return mark;
    }
}
