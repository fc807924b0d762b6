package com.qq.reader.module.readday;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.Calendar;

import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The daily reading campaign: on a reading day (the server says so) the reader counts the user's
 * reading time of the day; when it reaches the day's goal the reward is claimed (ReportAwardTask)
 * and the reward page offered, and after long reading a rest is suggested.
 */
public class ReadDayManager {
    public static final int TYPE_REST_PROMPT = 1;
    public static final int TYPE_READ_TIME = 2;
    /** Reading this long without a pause suggests a rest. */
    private static final long REST_AFTER_MS = 30 * 60 * 1000L;
    private static final long TICK_MS = 1000L;
    private static final String TAG = "ReadDayManager";
    /** The day's reading task of the server's last answer (its JSON). */
    private static final String STATE_KEY = "read_day_state";

    private static volatile ReadDayManager instance;

    public interface ReadDayListener {
        void onReadDayResult(boolean isReadDay, String url, String rewards);
    }

    public interface ReadTickCallback {
        void onReadTick();

        void onStop();

        void onReadTime(String rewardUrl);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private ReadTickCallback callback;
    private boolean running;
    private boolean paused;
    private long continuousMs;
    private Runnable pendingRequest;
    private ReadDayState state;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (!paused) {
                onSecondRead();
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public static ReadDayManager getInstance() {
        if (instance == null) {
            synchronized (ReadDayManager.class) {
                if (instance == null) {
                    instance = new ReadDayManager();
                }
            }
        }
        return instance;
    }

    /** Today is a reading day of the campaign: the server said so today. */
    public boolean isReadDay(Context context) {
        return ReadDayConfig.getBoolean(ReadDayConfig.configName, ReadDayConfig.readDayKey, false)
                && isToday(ReadDayConfig.getLong(ReadDayConfig.configName, ReadDayConfig.saveTimeKey, 0L));
    }

    /** The campaign is offered (it has a page). */
    public boolean isReadDayEnabled(Context context) {
        return getReadDayUrl(context).length() > 0;
    }

    /**
     * When the server is to be asked about the campaign (ms): now before it was ever asked, else
     * the next time of its last answer; 0 when it gave none (no more reading days).
     */
    public long getReadDayTime(Context context) {
        if (ReadDayConfig.getLong(ReadDayConfig.configName, ReadDayConfig.saveTimeKey, 0L) == 0L) {
            return System.currentTimeMillis();
        }
        return ReadDayConfig.getNextTime(context);
    }

    private static boolean isToday(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return time > 0 && day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public String getReadDayUrl(Context context) {
        return ReadDayConfig.getString(ReadDayConfig.configName, ReadDayConfig.h5UrlKey, "");
    }

    public String getBannerUrl(Context context) {
        return ReadDayConfig.getString(ReadDayConfig.configName, "read_day_banner_url", "");
    }

    public String getRewardsText(Context context) {
        return ReadDayConfig.getString(ReadDayConfig.configName, ReadDayConfig.awardsKey, "");
    }

    /** Whether today's goal was reached (and its reward claimed). */
    public void setReadDayRecorded(Context context, boolean recorded) {
        ReadDayConfig.putBoolean(ReadDayConfig.configName, ReadDayConfig.readFinishedKey, recorded);
    }

    public boolean isReadDayRecorded() {
        return ReadDayConfig.getBoolean(ReadDayConfig.configName, ReadDayConfig.readFinishedKey, false);
    }

    /** Asks the server about the campaign after the delay, keeps the answer and tells the listener. */
    public void requestReadDayDelay(Context context, final ReadDayListener listener, long delayMs) {
        clearReadDayRequest();
        pendingRequest = () -> {
            pendingRequest = null;
            CheckReadDayTask task = new CheckReadDayTask();
            task.registerNetTaskListener(new ReaderProtocolTaskListener() {
                @Override
                public void onConnectionRecieveData(ReaderProtocolTask task, String msg, long contentLength) {
                    boolean readDay = parse(msg);
                    if (listener != null) {
                        handler.post(() -> listener.onReadDayResult(readDay, getReadDayUrl(null), getRewardsText(null)));
                    }
                }

                @Override
                public void onConnectionError(ReaderProtocolTask task, Exception exception) {
                    Log.e(TAG, "check read day: " + exception);
                }
            });
            ReaderTaskManager.getInstance().addTask(task);
        };
        handler.postDelayed(pendingRequest, Math.max(0, delayMs));
    }

    /**
     * Reads the server's answer into the config; whether today is a reading day. The first answer
     * of a day starts the day's count again.
     */
    boolean parse(String json) {
        try {
            JSONObject response = new JSONObject(json);
            if (response.optInt("code", -1) != 0) {
                return false;
            }
            boolean readDay = response.optBoolean("isReadDay", false);
            if (!isToday(ReadDayConfig.getLong(ReadDayConfig.configName, ReadDayConfig.saveTimeKey, 0L))) {
                ReadDayConfig.setReadTime(context, 0L);
                setReadDayRecorded(context, false);
            }
            ReadDayConfig.putBoolean(ReadDayConfig.configName, ReadDayConfig.readDayKey, readDay);
            ReadDayConfig.putLong(ReadDayConfig.configName, ReadDayConfig.saveTimeKey, System.currentTimeMillis());
            ReadDayConfig.setNextTime(context, response.optLong("nextTime", 0L));
            ReadDayConfig.putString(ReadDayConfig.configName, ReadDayConfig.h5UrlKey, response.optString("h5Url", ""));
            ReadDayConfig.putString(ReadDayConfig.configName, "read_day_banner_url", response.optString("bannerUrl", ""));
            ReadDayConfig.putString(ReadDayConfig.configName, ReadDayConfig.awardsKey, response.optString("awards", ""));
            JSONArray states = response.optJSONArray("states");
            ReadDayConfig.putString(ReadDayConfig.configName, STATE_KEY,
                    states != null && states.length() > 0 ? states.getJSONObject(0).toString() : "");
            state = null;
            return readDay;
        } catch (Exception e) {
            Log.e(TAG, "parse: " + e);
            return false;
        }
    }

    public void clearReadDayRequest() {
        if (pendingRequest != null) {
            handler.removeCallbacks(pendingRequest);
            pendingRequest = null;
        }
    }

    /** Starts counting the reading time (one tick a second while not paused). */
    public void startReadTask(Context context, ReadTickCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.paused = false;
        this.continuousMs = 0;
        if (!running) {
            running = true;
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void pauseReadTask() {
        paused = true;
        continuousMs = 0;
    }

    public void resumeReadTask() {
        paused = false;
    }

    public void stopReadTask() {
        running = false;
        handler.removeCallbacks(tick);
        if (callback != null) {
            callback.onStop();
        }
        callback = null;
    }

    /**
     * The day's task of the last answer: read state.getIncrement() seconds (status 0: not done
     * yet), whose reward is claimed with its sign.
     */
    private ReadDayState getState() {
        if (state == null) {
            try {
                JSONObject saved = new JSONObject(ReadDayConfig.getString(ReadDayConfig.configName, STATE_KEY, ""));
                state = new ReadDayState();
                state.setType(saved.optInt("type"));
                state.setIncrement(saved.optInt("increment"));
                state.setStatus(saved.optInt("status"));
                state.setSign(saved.optString("sign", "{}"));
            } catch (Exception e) {
                return null;
            }
        }
        return state;
    }

    /** A second of reading: counted for the day; the rest tip and the goal are checked. */
    private void onSecondRead() {
        long read = ReadDayConfig.getReadTime(context) + TICK_MS / 1000;
        ReadDayConfig.setReadTime(context, read);
        continuousMs += TICK_MS;
        if (continuousMs >= REST_AFTER_MS) {
            continuousMs = 0;
            if (callback != null) callback.onReadTick();
        }
        ReadDayState task = getState();
        if (task != null && task.getStatus() == 0 && task.getIncrement() > 0 && read >= task.getIncrement()
                && !isReadDayRecorded() && isReadDay(context)) {
            setReadDayRecorded(context, true);
            ReaderTaskManager.getInstance().addTask(new ReportAwardTask(TYPE_READ_TIME, task.getIncrement(), task.getSign()));
            if (callback != null) callback.onReadTime(getReadDayUrl(context));
        }
    }

    /** The tip of the campaign: a rest suggestion or the reached goal. */
    public void showPromptPop(Activity activity, int type, String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int text = type == TYPE_READ_TIME ? com.oppo.book.R.string.read_day_goal_reached : com.oppo.book.R.string.read_day_rest_prompt;
        ToastMaker.makeText(activity, activity.getString(text), Toast.LENGTH_LONG).show();
    }
}
