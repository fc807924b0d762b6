/*
 * Counts reading time on the reader page against the server's daily reading task, reports each
 * time cycle once it is reached, and shows reward dialogs and progress snackbars. onStart resumes
 * any timer and sends two requests: the finished-task list feeds calculateReward, whose totals
 * drive showRewardIfHas, and the reading-task list picks the first unfinished cycle and starts the
 * timer. Each timer tick adds to totalReadTime. Past the previous cycle's threshold a snackbar is
 * posted to the handler; at the current threshold a signed report is sent, and its success
 * releases the timer and runs onStart again to move to the next cycle. With enabled false, the
 * lifecycle methods and showRewardIfHas return at once.
 */
package com.qq.reader.module.readerpagetask;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.activity.ReaderPageActivity;
import com.qq.reader.bookhandle.util.ParamEncryptor;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.entity.EncryptKVBean;
import com.qq.reader.module.readpage.ReadTimeCalculator;
import com.qq.reader.module.readpage.view.RewardTaskDialog;
import com.qq.reader.module.usertask.UserTaskBean;
import com.qq.reader.module.usertask.UserTaskListener;
import com.qq.reader.module.usertask.UserTaskManager;
import com.qq.reader.module.usertask.UserTaskReportReadingTask;
import com.qq.reader.module.usertask.UserTaskRequest;
import com.qq.reader.readengine.ReaderResources;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderPageTaskManager {

    private ReadTimeCalculator readTimer;
    /**
     * Milliseconds read today, summed from timer callbacks. It is kept when a cycle is reported,
     * so thresholds are compared with the day's running total, and it is zeroed only when the day
     * of year changes.
     */
    private long totalReadTime;
    /**
     * Written by the reading-task request callback and read by timer callbacks and showSnackBar,
     * hence volatile; it is null when no unfinished cycle exists.
     */
    private volatile UserTaskBean.TasksEntity.CycleEntity currentCycle;
    /**
     * Unclaimed reward totals rebuilt by calculateReward. After a rebuild, rewardTips always holds
     * two slots: slot 0 for reading-time tasks and slot 1 for task type 3.
     */
    private int rewardCoupons = 0;
    private int rewardExperiences = 0;
    private List<String> rewardTips = new ArrayList<>();
    /**
     * Threshold of the cycle before the current one, or 5 minutes for the first cycle. Reading
     * past it but short of the current threshold triggers the snackbar.
     */
    private int lastThreshold = 5 * 60 * 1000;
    private List<UserTaskBean.TasksEntity> finishedTasks;
    private Activity activity;
    private Handler handler;
    private ReadTaskSnackBar snackBar;
    /**
     * Day of year taken at construction. Only the day number is compared, so a tick on a different
     * day resets the count.
     */
    private int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    private long taskId;
    private RewardTaskDialog rewardDialog;
    boolean enabled = true;
    /**
     * One shared instance, so removeCallbacks in fetchFinishedTasks and onStop matches the pending
     * post.
     */
    private final Runnable delayedRefresh = () -> onDelayedRefresh();

    /**
     * When disabled, activity and handler stay null. The handler is taken only from a
     * ReaderPageActivity and stays null otherwise.
     */
    public ReaderPageTaskManager(Activity activity,boolean enabled) {
        this.enabled = enabled;
        if(!enabled){
            return;
        }
        this.activity = activity;
        if (activity instanceof ReaderPageActivity) {
            handler = ((ReaderBaseActivity) activity).getHandler();
        }
    }

    public void onStart(){
        Log.e("ReaderPageTaskManager","onStart");
        if(!enabled){
            return;
        }
        // Resumes a timer kept from an earlier cycle. A released timer is null and is rebuilt
        // later by startReadTask.
        if(readTimer!=null){
            readTimer.resumeTiming();
        }
        fetchFinishedTasks();
        fetchReadTasks();
    }

    public void onStop(){
        Log.e("ReaderPageTaskManager","onStop");
        if(!enabled){
            return;
        }
        if(readTimer!=null){
            readTimer.pauseTiming();
        }
        // Stops the five-minute finished-task polling while the page is not visible.
        if (handler != null) {
            handler.removeCallbacks(delayedRefresh);
        }
    }

    public void onDestroy(){
        Log.e("ReaderPageTaskManager","onDestroy");
        if(!enabled){
            return;
        }
        // The timer is released here but not nulled, and callbacks still in flight check activity
        // for null before showing views. The delayed refresh is already gone: onStop, which the
        // activity always calls before this, removed it and nothing posts it again until onStart.
        activity = null;
        if(readTimer!=null){
            readTimer.release();
        }
    }

    /**
     * Ends tracking and drops the timer, so the next startReadTask builds a fresh one with a new
     * callback.
     */
    private void releaseReadTimer() {
        if(readTimer!=null){
            readTimer.finishTracking();
            readTimer = null;
        }
    }

    /**
     * Shows the reward dialog only when unclaimed coupons or experience exist and the dialog is
     * not already visible, and returns true only in that case. The dialog and its listener are
     * fixed by the first call that creates it.
     */
    public boolean showRewardIfHas(RewardTaskDialog.RewardListener listener) {
        Log.e("ReaderPageTaskManager","showRewardIfHas");
        if(!enabled){
            return false;
        }
        if (hasRewards()) {
            if (rewardDialog == null) {
                rewardDialog = new RewardTaskDialog(activity);
                rewardDialog.setListener(listener);
            }
            if (!rewardDialog.isShown()) {
                rewardDialog.showReward(rewardCoupons, rewardExperiences, rewardTips);
                reportEvent("event_XB048");
                return true;
            }
        }
        return false;
    }

    /**
     * Type 1 requests the finished task list. Each call schedules itself again after 5 minutes, so
     * rewards are polled from onStart until onStop or onDestroy removes it.
     */
    private void fetchFinishedTasks() {
        UserTaskRequest request = new UserTaskRequest(1);
        request.setListener(new UserTaskListener() {
            @Override
            public void onTaskResult(UserTaskBean userTask, boolean cache) {
                if (userTask == null) {
                    Log.e("ReaderPageTaskManager", "getFinishedTasks taskGetDone: userTask == null");
                } else {
                    finishedTasks = userTask.getTasks();
                    calculateReward();
                }
            }
        });
        UserTaskManager.getInstance(BaseApplication.getInstance()).requestTask(request);

        // Removing before posting keeps at most one pending refresh, even when onStart runs again
        // after a report or a day change.
        handler.removeCallbacks(delayedRefresh);
        handler.postDelayed(delayedRefresh, 5 * 60 * 1000);
    }

    private void onDelayedRefresh() {
        fetchFinishedTasks();
    }

    /**
     * Synchronized and rebuilt from zero each time, so repeated polls do not double-count. Only
     * finished cycles of task types 1 and 3 count, and only rewards not yet received; reward type
     * 2 adds coupons and type 3 adds experience.
     */
    private synchronized void calculateReward() {
        if (finishedTasks == null) {
            Log.e("ReaderPageTaskManager", "calculateReward: mFinishedTasks == null");
            return;
        }
        rewardCoupons = 0;
        rewardExperiences = 0;
        rewardTips.clear();
        // The two empty placeholders make the set(0) and set(1) calls below valid.
        rewardTips.add("");
        rewardTips.add("");

        for (UserTaskBean.TasksEntity tasksEntity : finishedTasks) {
            if (tasksEntity.getType() == 1 || tasksEntity.getType() == 3) {
                for (UserTaskBean.TasksEntity.CycleEntity cycleEntity : tasksEntity.getCycle()) {
                    if (cycleEntity.getFinished()) {
                        for (UserTaskBean.TasksEntity.CycleEntity.RewardsEntity rewardsEntity : cycleEntity.getRewards()) {
                            if (!rewardsEntity.getReceived()) {
                                if (rewardsEntity.getType() == 2) {
                                    rewardCoupons += rewardsEntity.getCount();
                                } else if (rewardsEntity.getType() == 3) {
                                    rewardExperiences += rewardsEntity.getCount();
                                }
                                if (tasksEntity.getType() == 1) {
                                    // The tip uses the cycle threshold in whole minutes, e.g.
                                    // 1800000 ms gives 30. When several cycles match, the last one
                                    // in the list wins.
                                    rewardTips.set(0, String.format(BaseApplication.Companion.getInstance().getString(ReaderResources.StringRes2.readtask_taskfinished1), cycleEntity.getThreshold() / (60 * 1000)));
                                } else if (tasksEntity.getType() == 3) {
                                    rewardTips.set(1, BaseApplication.Companion.getInstance().getString(ReaderResources.StringRes2.readtask_taskfinished3));
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.e("ReaderPageTaskManager", "calculateReward mRewardCoupons:" + rewardCoupons + " mRewardExperiences:" + rewardExperiences);
    }

    /**
     * Type 0 requests the reading task list. A missing task, an empty cycle list or no unfinished
     * cycle releases the timer, so reading stops being counted.
     */
    private void fetchReadTasks() {
        UserTaskRequest request = new UserTaskRequest(0);
        request.setListener(new UserTaskListener() {
            @Override
            public void onTaskResult(UserTaskBean userTask, boolean cache) {
                if (userTask == null) {
                    Log.e("ReaderPageTaskManager", "getReadTasks taskGetDone: userTask == null");
                    releaseReadTimer();
                } else {
                    UserTaskBean.TasksEntity readingTask = userTask.getTaskByType(1);
                    if (readingTask == null || readingTask.getCycle() == null || readingTask.getCycle().size() < 1) {
                        releaseReadTimer();
                        Log.e("ReaderPageTaskManager", "getReadTasks taskGetDone: readingTask == null");
                        return;
                    }
                    Log.e("ReaderPageTaskManager", "getReadTasks taskId:" + readingTask.getId() + " start:" + readingTask.getStart() + " end:" + readingTask.getEnd());
                    taskId = readingTask.getId();
                    List<UserTaskBean.TasksEntity.CycleEntity> cycle = readingTask.getCycle();
                    int cycleSize = cycle.size();
                    // Picks the first unfinished cycle in list order; the null check keeps later
                    // unfinished cycles from replacing it. E.g. thresholds of 10, 30 and 60
                    // minutes with the first finished give a current cycle of 30 minutes and a
                    // lastThreshold of 10 minutes.
                    currentCycle = null;
                    for (int i = 0; i < cycleSize; i++) {
                        if (!cycle.get(i).getFinished() && currentCycle == null) {
                            currentCycle = cycle.get(i);
                            if (i == 0) {
                                lastThreshold = 5 * 60 * 1000;
                            } else {
                                lastThreshold = cycle.get(i - 1).getThreshold();
                            }
                        }
                    }
                    if (currentCycle == null) {
                        releaseReadTimer();
                        Log.e("ReaderPageTaskManager", "getReadTasks taskGetDone: mCurrentCycle == null");
                        return;
                    }
                    startReadTask();
                }
            }
        });
        UserTaskManager.getInstance(BaseApplication.Companion.getInstance()).requestTask(request);
    }

    private void startReadTask() {
        Log.e("ReaderPageTaskManager", "startReadTask threshold:" + currentCycle.getThreshold());
        // The timer and its callback are built once per release; later calls only restart it, with
        // a tick every 60 seconds.
        if (readTimer == null) {
            readTimer = new ReadTimeCalculator(activity, new ReadTimeCalculator.ReadTimeCallback() {
                @Override
                public void onReadTime(long readTime) {
                    int newDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                    // On a new day the total is cleared, and onStart fetches the day's tasks again
                    // before any more time is counted.
                    if (dayOfYear != newDayOfYear) {
                        dayOfYear = newDayOfYear;
                        totalReadTime = 0;
                        releaseReadTimer();
                        onStart();
                        return;
                    }
                    totalReadTime += readTime;
                    Log.e("ReaderPageTaskManager", "startReadTask mTotalReadTime:" + totalReadTime);
                    // Until a successful report arrives, every later tick is still at or over the
                    // threshold, so the report is sent again; in effect, a failed connection is
                    // retried on the next tick.
                    if (currentCycle != null && totalReadTime >= currentCycle.getThreshold()) {
                        Log.e("ReaderPageTaskManager", "startReadTask reportReadTask");
                        reportReadTask(currentCycle.getThreshold());
                    } else if (currentCycle != null && totalReadTime >= lastThreshold) {
                        Log.e("ReaderPageTaskManager", "startReadTask showSnackBar");
                        // Display goes through the handler; showSnackBar itself limits it to once
                        // per task and threshold.
                        handler.post(() -> showSnackBar());
                    }
                }

                private void showSnackBar() {
                    ReaderPageTaskManager.this.showSnackBar();
                }
            });
            readTimer.setTickDelay(60 * 1000);
        }
        readTimer.startCalculate();
    }

    /**
     * Reports the reached threshold as reading type 1 with a signed payload. A response code of
     * zero or more drops the timer and runs onStart, which fetches the next unfinished cycle and
     * refreshes rewards. Negative codes, bad JSON and connection errors leave the timer running.
     */
    private void reportReadTask(int threshold) {
        String sign = getSign(1, (long) threshold);
        UserTaskReportReadingTask reportTask = new UserTaskReportReadingTask(1, (long) threshold, sign);
        reportTask.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String data, long contentLength) {
                try {
                    Log.e("ReaderPageTaskManager", "reportReadTask:" + data);
                    JSONObject object = new JSONObject(data);
                    int code = object.getInt("code");
                    if (code >= 0) {
                        releaseReadTimer();
                        onStart();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ReaderTaskManager.getInstance().addTask(reportTask);
    }

    /**
     * Encrypts the string type=<type>&progress=<threshold> through ParamEncryptor and returns the
     * resulting key and value as a JSON object string. It returns an empty string if building the
     * JSON fails; taskId is only logged.
     */
    private String getSign(int readingType, long readingThreshold) {
        Log.e("ReaderPageTaskManager", "getSign taskId:" + taskId + " type:" + readingType + " progress:" + readingThreshold);
        String emcrypString = "type=" + readingType + "&progress=" + readingThreshold;
        try {
            EncryptKVBean encryptKVBean = ParamEncryptor.encryptParams(emcrypString);
            JSONObject sign = new JSONObject();
            sign.put("encryptKey", encryptKVBean.getEncryptKey());
            sign.put("encryptValue", encryptKVBean.getEncryptValue());
            return sign.toString();
        } catch (JSONException e) {
            Log.printErrStackTrace("ReadDayManager", e, null, null);
            e.printStackTrace();
            return "";
        }

    }

    private void showSnackBar() {
        if(currentCycle==null){
            return;
        }
        // Stored per task id and threshold, so each cycle shows its snackbar once. The flag is
        // saved only when the snackbar actually appears.
        if(ReadTaskSnackBar.checkSnackBarShowed(taskId,currentCycle.getThreshold())){
            Log.e("ReaderPageTaskManager", "showSnackBar snackBarShowed！！！");
            return;
        }
        // Minutes between the previous and current cycle thresholds, e.g. (1800000 - 600000) /
        // 60000 = 20.
        int tipTime = (currentCycle.getThreshold() - lastThreshold) / (60 * 1000);
        Log.e("ReaderPageTaskManager", "showSnackBar tipTime:" + tipTime);
        // After onDestroy the activity is null, so nothing is shown or saved.
        if (activity != null && !activity.isFinishing()) {
            //显示snackbar
            if (snackBar == null) {
                snackBar = new ReadTaskSnackBar(activity);
            }
            snackBar.showWithTasks(tipTime, getRewardCoupons(), hasRewards());
            reportEvent("event_XB046");
            ReadTaskSnackBar.saveSnackBarShown(taskId,currentCycle.getThreshold());
        }
    }

    /**
     * True only after a finished-task response with at least one task and some unclaimed coupons
     * or experience.
     */
    private boolean hasRewards() {
        return finishedTasks != null && finishedTasks.size() > 0 && (rewardCoupons > 0 || rewardExperiences > 0);
    }

    /**
     * Coupon count of the first type 2 reward in the current cycle. This differs from
     * rewardCoupons, which totals unclaimed rewards across finished tasks.
     */
    private int getRewardCoupons() {
        if (currentCycle == null || currentCycle.getRewards().size() == 0) {
            return 0;
        }
        for (UserTaskBean.TasksEntity.CycleEntity.RewardsEntity rewardsEntity : currentCycle.getRewards()) {
            if (rewardsEntity.getType() == 2) {
                return rewardsEntity.getCount();
            }
        }
        return 0;
    }

    /**
     * Sends the event with the book id from the launching intent's Mark extra when present.
     * Otherwise it sends no extras, which includes every call after onDestroy.
     */
    public void reportEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (activity == null || activity.getIntent() == null || activity.getIntent().getParcelableExtra("com.qq.reader.mark") == null) {
            UserActionReporter.onUserAction(eventId, null);
        } else {
            Mark mark = (Mark) activity.getIntent().getParcelableExtra("com.qq.reader.mark");
            HashMap<String, String> bidMap = new HashMap<>();
            bidMap.put("bid", String.valueOf(mark.getBookId()));
            UserActionReporter.onUserAction(eventId, bidMap);
        }
    }
}
