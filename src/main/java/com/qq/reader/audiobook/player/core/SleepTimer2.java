/*
 * Runs a single sleep timer for audiobook playback and builds its picker list: six preset rows,
 * where both the row and its radio button lead to selectPreset. A choice reports a user-action
 * event and cancels any running countdown. It then either stops timing (row 0), only sets the
 * chapter-end flag (row 1), or starts a SleepTimer for the preset's minutes. The countdown
 * listener shows the remaining time in the selected row and passes it to Callback2. When a minute
 * preset expires, it saves the current song's progress and pauses playback. All state lives in the
 * lazily created instance, so a countdown outlives a rebuilt view and createView reattaches to it.
 */
package com.qq.reader.audiobook.player.core;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.audiobook.player.model.AudioPlaySyncModel;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.entity.audio.player.core.SongInfo;

import java.util.HashMap;
import java.util.Map;

public class SleepTimer2 {
    /**
     * Created lazily by getInstance with no locking; keeping all state here lets a running
     * countdown outlive the view that started it.
     */
    private static SleepTimer2 instance;
    /**
     * One inflated row per preset in presetMinutes order, so a child index equals a preset index;
     * null until createView runs, which the refresh methods check.
     */
    private LinearLayout clockList;
    /**
     * Replaced on every timed selection; isCountingDown reads its active flag, because a finished
     * or cancelled timer is kept rather than set to null.
     */
    private SleepTimer countdown;
    private Callback2 callback;
    private Handler handler;
    private boolean stopAtChapterEnd = false;
    /**
     * Set together with clockList in createView, so label code that reads resources runs only when
     * both exist.
     */
    private Context context;
    /** 预设的定时时长：0-不定时，-100-播完当前1集，其余为分钟 */
    private int[] presetMinutes = new int[]{0, -100, 30, 60, 90, 120};
    /** 当前选中的定时选项 */
    private int selectedIndex = 0;
    /**
     * Added as the "adid" extra to each selection report when above zero.
     */
    private long adId = 0;

    /**
     * Shared by every SleepTimer this class creates, and rebound to a surviving one in createView.
     */
    private SleepTimer.TimerListener countdownListener = new SleepTimer.TimerListener() {
        @Override
        public void onTimerTick(long remainingMs) {
            // Each tick highlights the selected row with the time left and forwards the same mm:ss
            // text, e.g. 125000 ms gives "02:05".
            showLeftTime(remainingMs);
            if (callback != null) {
                callback.onTextChanged(formatTime(remainingMs));
            }
        }

        @Override
        public void onTimerFinished() {
            // On expiry the rows return to their plain labels with "no timer" checked before the
            // callback is told.
            refreshItemLabels();
            if (callback != null) {
                callback.onTimerFinished();
            }
            // Only minute presets (index 2 and above) pause playback here; index 0 has no timer,
            // and index 1 only sets stopAtChapterEnd.
            if (selectedIndex != 0 && selectedIndex != 1) {
                recordAndStopPlayback();
            }
            // Cleared last, after the index check above has used it.
            selectedIndex = 0;
        }
    };

    /**
     * 获取 SleepTimer2 单例。
     */
    public static SleepTimer2 getInstance() {
        if (instance == null) {
            instance = new SleepTimer2();
        }
        return instance;
    }

    private void recordAndStopPlayback() {
        // Acts only when the player service is connected and playing; the song's id, name and
        // position are synced before pausing, so progress is recorded where playback stops.
        if (PlayController.getInstance().isServiceConnected()) {
            if (PlayController.getInstance().isPlayingOnSurface()) {
                SongInfo songInfo = PlayController.getInstance().getCurrentSong();
                if (songInfo != null) {
                    long pos = PlayController.getInstance().getCurrentTime();
                    AudioPlaySyncModel.getInstance().syncProgress(songInfo.getId(), songInfo.getSongName(), pos);
                }
                PlayController.getInstance().pause();
            }
        }
    }

    /**
     * 创建定时列表视图。
     */
    public View createView(Context context, long adId, Callback2 callback) {
        this.context = context;
        this.handler = new Handler();
        this.adId = adId;
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        this.clockList = new LinearLayout(context);
        // FrameLayout params because the list is the ScrollView's only child, and ScrollView
        // extends FrameLayout.
        this.clockList.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.clockList.setOrientation(LinearLayout.VERTICAL);

        // Device-specific spacing: 8 dp side margins on Huawei, a 12 dp top margin on Oppo; other
        // devices keep the plain params above.
        if (RomUtils.isHuawei()) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = CommonUtility.dip2px(8.0f);
            lp.rightMargin = CommonUtility.dip2px(8.0f);
            this.clockList.setLayoutParams(lp);
        } else if (RomUtils.isOppo()) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = CommonUtility.dip2px(12.0f);
            this.clockList.setLayoutParams(lp);
        }

        scrollView.addView(this.clockList);
        LayoutInflater inflater = LayoutInflater.from(context);
        SleepTimer2 self = this;
        // Both the row and its radio button call selectPreset with the captured index, so tapping
        // either one selects the same preset.
        for (int i = 0; i < presetMinutes.length; ++i) {
            final int index = i;
            View item = inflater.inflate(AudioResIds.layout.dialog_player_clock_item, null);
            item.setOnClickListener(v -> self.onCheckClicked(index, v));
            ((RadioButton) item.findViewById(AudioResIds.id.player_clock_item_check)).setOnClickListener(v -> self.onItemClicked(index, v));
            this.clockList.addView(item);
        }
        // Labels come first because refreshItemLabels checks row 0; refreshCheckedState then moves
        // the check to selectedIndex, which may hold a preset chosen in an earlier view.
        this.refreshItemLabels();
        this.refreshCheckedState();
        this.callback = callback;
        // Reattach to a countdown still running from an earlier view so its ticks update these new
        // rows; selectedIndex > 0 excludes the no-timer row.
        if (this.countdown != null && this.countdown.isActive() && this.selectedIndex > 0) {
            this.countdown.setListener(this.countdownListener);
            this.showLeftTime(this.countdown.getRemaining());
        }
        return scrollView;
    }

    private void onCheckClicked(int index, View v) {
        this.selectPreset(index);
    }

    private void onItemClicked(int index, View v) {
        this.selectPreset(index);
    }

    /**
     * 重置定时器状态。
     */
    public void reset() {
        // Stops the countdown and then runs the expiry path directly, so the rows, the callback
        // and selectedIndex end as after a natural finish. If a minute preset is still selected,
        // that path also saves progress and pauses playback.
        if (this.countdown != null) {
            this.countdown.cancel();
            this.countdown.setActive(false);
        }
        this.countdownListener.onTimerFinished();
        SleepTimer2.getInstance().setStopAtChapterEnd(false);
    }

    /**
     * Restores every row to its idle look: default colour, empty remaining-time text and only row
     * 0 checked. Minute rows are labelled from presetMinutes plus the unit string, e.g. index 3
     * shows 60 followed by that unit.
     */
    private void refreshItemLabels() {
        if (this.clockList == null) {
            return;
        }
        for (int i = 0; i < this.clockList.getChildCount(); ++i) {
            View item = this.clockList.getChildAt(i);
            TextView timeText = (TextView) item.findViewById(AudioResIds.id.player_clock_item_time_text);
            TextView leaveText = (TextView) item.findViewById(AudioResIds.id.player_clock_item_leave_text);
            RadioButton radio = (RadioButton) item.findViewById(AudioResIds.id.player_clock_item_check);
            timeText.setTextColor(this.context.getResources().getColor(AudioResIds.color.new_oppo_color_c107));
            String label;
            if (i == 0) {
                label = this.context.getString(AudioResIds.string.player_dialog_time_no);
            } else if (i == 1) {
                label = "播完当前1集";
            } else {
                label = this.presetMinutes[i] + this.context.getString(AudioResIds.string.player_dialog_time_unit);
            }
            timeText.setText(label);
            leaveText.setText("");
            if (i == 0) {
                radio.setChecked(true);
                continue;
            }
            radio.setChecked(false);
        }
    }

    /**
     * Checks exactly one radio, the one at selectedIndex.
     */
    private void refreshCheckedState() {
        if (this.clockList == null) {
            return;
        }
        for (int i = 0; i < this.clockList.getChildCount(); ++i) {
            View item = this.clockList.getChildAt(i);
            RadioButton radio = (RadioButton) ((LinearLayout) item).findViewById(AudioResIds.id.player_clock_item_check);
            if (i == this.selectedIndex) {
                radio.setChecked(true);
                continue;
            }
            radio.setChecked(false);
        }
    }

    /**
     * Marks the selected row with the highlight colour. The bracketed time is written only for
     * positive values, so the chapter-end preset's negative duration leaves it blank.
     */
    private void showLeftTime(long remainingMs) {
        String timeStr = this.formatTime(remainingMs);
        if (this.clockList != null) {
            LinearLayout selectedItem = (LinearLayout) this.clockList.getChildAt(this.selectedIndex);
            TextView timeText = (TextView) selectedItem.findViewById(AudioResIds.id.player_clock_item_time_text);
            timeText.setTextColor(this.context.getResources().getColor(AudioResIds.color.common_highlight));
            TextView leaveText = (TextView) selectedItem.findViewById(AudioResIds.id.player_clock_item_leave_text);
            if (remainingMs > 0L) {
                leaveText.setText("(" + timeStr + ")");
            }
        }
    }

    /**
     * Minutes are not folded into hours: 5400000 ms (90 min) gives "90:00", and 61000 ms gives
     * "01:01".
     */
    private String formatTime(long ms) {
        long min = ms / 60000L;
        long sec = ms % 60000L / 1000L;
        String minStr = min < 10L ? "0" + min : String.valueOf(min);
        String secStr = sec < 10L ? "0" + sec : String.valueOf(sec);
        return minStr + ":" + secStr;
    }

    private void selectPreset(int index) {
        // Each index maps to its own event id; an index outside 0..5 keeps the row-0 id.
        String eventId = "event_XF051";
        if (index == 0) {
            eventId = "event_XF051";
        } else if (index == 1) {
            eventId = "event_XF052";
        } else if (index == 2) {
            eventId = "event_XF053";
        } else if (index == 3) {
            eventId = "event_XF054";
        } else if (index == 4) {
            eventId = "event_XF055";
        } else if (index == 5) {
            eventId = "event_XJ603";
        }
        Map<String, String> extendStat = new HashMap<>();
        if (adId > 0) {
            extendStat.put("adid", String.valueOf(adId));
        }
        UserActionReporter.onUserAction(eventId, extendStat);

        // Order matters: cancelCountdown resets selectedIndex to 0, so the new index is stored
        // only afterwards.
        this.refreshItemLabels();
        this.cancelCountdown();
        this.selectedIndex = index;
        this.refreshCheckedState();
        this.stopAtChapterEnd = (index == 1);
        // Row 0 reports cancellation here even when no countdown existed, since cancelCountdown
        // notifies only when one did.
        if (index == 0) {
            this.callback.onCountdownCancelled();
            return;
        }

        // Int arithmetic: 120 minutes is 7200000 ms, well within int. Row 1 gives -100 × 60000 =
        // -6000000, so startCountdown starts nothing and only the chapter-end flag takes effect,
        // though onCountdownStarted still fires.
        int minutes = this.presetMinutes[index];
        long durationMs = minutes * 60 * 1000;
        this.showLeftTime(durationMs);
        this.startCountdown(durationMs);
        this.callback.onCountdownStarted();
    }

    /**
     * Non-positive durations are ignored. The listener is attached before start, and the active
     * flag, which isCountingDown reports, is set after it.
     */
    private void startCountdown(long durationMs) {
        if (durationMs > 0L) {
            this.countdown = new SleepTimer(durationMs, 1000L);
            this.countdown.setListener(this.countdownListener);
            this.countdown.start();
            this.countdown.setActive(true);
        }
    }

    /**
     * 取消当前倒计时。
     */
    public void cancelCountdown() {
        if (this.countdown != null) {
            this.countdown.cancel();
            this.countdown.setActive(false);
            if (this.callback != null) {
                this.callback.onCountdownCancelled();
            }
        }
        // Reset to 0 even when no countdown exists; the on-screen check is left for the caller to
        // refresh.
        this.selectedIndex = 0;
    }

    /**
     * 判断是否正在倒计时。
     */
    public boolean isCountingDown() {
        if (this.countdown != null) {
            return this.countdown.isActive();
        }
        return false;
    }

    /**
     * 是否等待播完当前章节后停止。
     */
    public boolean isStopAtChapterEnd() {
        return this.stopAtChapterEnd;
    }

    /**
     * 设置等待播完当前章节后停止。
     */
    public void setStopAtChapterEnd(boolean stopAtChapterEnd) {
        this.stopAtChapterEnd = stopAtChapterEnd;
    }

    /**
     * 设置倒计时回调。
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the hosting UI. onCountdownStarted fires for row 1 too, although that row
     * runs no timer, and onTextChanged carries mm:ss text from formatTime.
     */
    public interface Callback2 {
        /**
         * 倒计时开始时回调。
         */
        void onCountdownStarted();

        /**
         * 倒计时取消时回调。
         */
        void onCountdownCancelled();

        /**
         * 定时器触发停止时回调。
         */
        void onTimerFinished();

        /**
         * 倒计时文本变化时回调。
         */
        void onTextChanged(String text);
    }
};
