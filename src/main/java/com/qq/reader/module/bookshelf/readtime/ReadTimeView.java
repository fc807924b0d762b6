/*
 * Builds the bookshelf reading-time card and keeps it in step with the server. The constructor
 * re-bases MonitorFlags.startTime from ReadTimeStatistics, parses the cached read-time JSON and
 * inflates the views. getView hands the card to its host, and getHandler exposes the WeakHandler
 * whose messages drive updates. A GET_READTIME message starts a QueryReadTimeTask; a successful
 * parse caches the JSON and rank ratio, swaps in the new UserReadTimeData and posts a REFRESH
 * message, and refreshView then updates the tip, the award and the minute counter. Clicking the
 * card opens the sign-in page, with a login first when none is active.
 */
package com.qq.reader.module.bookshelf.readtime;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.monitor.ReadTimeStatistics;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.flags.MonitorFlags;
import com.qq.reader.common.readertask.protocol.QueryReadTimeTask;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.module.Signup.SignupManager;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.settings.ReaderSettings;
import com.qq.reader.widget.GradientBottomAutoRaiseNumView;
import com.tencent.mars.xlog.Log;

/**
 * 书架长读时长视图
 */
public class ReadTimeView implements Handler.Callback {

    private final String logTag = getClass().getSimpleName();
    private Activity activity;
    private View rootView;
    private LottieAnimationView animationView;
    private GradientBottomAutoRaiseNumView timeNumView;
    private TextView unitView;
    private TextView tipView;
    private TextView awardView;
    /**
     * The minute count last shown; refreshView animates only the increase over this value.
     */
    private int lastMinutes;
    private UserReadTimeData readTimeData;
    private WeakHandler handler;
    private boolean awardShown = false;

    /**
     * A null activity leaves every field null, including rootView and handler, so getView and
     * getHandler then return null.
     */
    public ReadTimeView(Activity activity) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        // getReadMinutes adds the value stored here, in milliseconds, to the server's weekly
        // minutes, so it is set before the cached data is read.
        MonitorFlags.startTime = (int) ReadTimeStatistics.getTotalReadTime();
        readTimeData = new UserReadTimeData();

        // The cached JSON from the last successful query gives the card a value before the network
        // answers. If parsing fails, the data keeps its zero defaults.
        readTimeData.parse(ReaderSettings.AppSettings.getReadTimeJson(
                ReaderApplication.getReaderApplication().getApplicationContext()));
        initViews();
    }

    private void initViews() {
        handler = new WeakHandler(this);
        rootView = LayoutInflater.from(activity).inflate(R.layout.bookshelf_readtime_layout, null);
        timeNumView = rootView.findViewById(R.id.tv_time_long);
        animationView = rootView.findViewById(R.id.animation_view);
        unitView = rootView.findViewById(R.id.tv_time_long_unit);
        tipView = rootView.findViewById(R.id.tv_time_tip);
        awardView = rootView.findViewById(R.id.tv_time_award);
        // Sets the counter baseline from the cached data, so the first refresh animates only the
        // difference.
        lastMinutes = readTimeData.getReadMinutes();

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionReporter.onUserAction("event_XA020", null);
                boolean isLogin = LoginManager.Companion.isLogin();
                if (isLogin) {
                    startSignFlow();
                } else {
                    ((ReaderBaseActivity)activity).mLoginNextTask = new LoginTask() {
                        @Override
                        public void doTask(int loginType) {
                            startSignFlow();
                        }
                    };
                    startLogin();
                }

            }
        });
    }

    /**
     * 播放动画
     */
    public void playAnimation() {
        // Null when the constructor returned early for a null activity, because initViews never
        // ran.
        if (animationView != null) {
            animationView.setVisibility(View.VISIBLE);
            animationView.a();
        }
    }

    public View getView() {
        return rootView;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Returns true for the two message codes handled here and false for any other, which tells the
     * handler the message was not consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_MSG_REFRESH_VIEW:
                refreshView();
                return true;
            case HANDLER_MSG_GET_READTIME:
                Log.d(logTag, "getReadTime");
                queryReadTime();
                return true;
        }
        return false;
    }

    private void queryReadTime() {
        // Runs through ReaderTaskManager. The callback does not touch any views; it only swaps the
        // data and posts a refresh message.
        ReaderTaskManager.getInstance().addTask(new QueryReadTimeTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                Log.d(logTag, "onConnectionRecieveData" + response);
                UserReadTimeData readTime = new UserReadTimeData();
                // A response that fails to parse (empty, a code other than "0", or malformed) is
                // ignored, and the cached JSON and current data stay in place.
                if (readTime.parse(response)) {
                    MonitorFlags.startTime = ReadTimeStatistics.getTotalReadTime();
                    ReaderSettings.AppSettings.setReadTimeJson(
                            ReaderApplication.getReaderApplication().getApplicationContext(), response);
                    // A missing or non-positive rank ratio stores the default ratio instead.
                    if (readTime.getRankRatio() <= 0) {
                        ReaderSettings.AppSettings.saveRankRatio(
                                ReaderApplication.getReaderApplication().getApplicationContext(),
                                ReaderSettings.AppSettings.getDefaultRankRatio(
                                        ReaderApplication.getReaderApplication().getApplicationContext()));
                    } else {
                        ReaderSettings.AppSettings.saveRankRatio(
                                ReaderApplication.getReaderApplication().getApplicationContext(),
                                readTime.getRankRatio());
                    }
                    readTimeData = readTime;
                    handler.sendEmptyMessage(HANDLER_MSG_REFRESH_VIEW);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                // Errors are only logged, and the card keeps showing its last data.
                Log.e(logTag, "get ReadTime onConnectionError" + e.getMessage());
            }
        }));
    }

    /**
     * 启动签到流程
     */
    private void startSignFlow() {
        showSignPage(0);
    }

    /**
     * 显示签到页面参与活动
     *
     * @param type 来源类型
     */
    public void showSignPage(int type) {
        // Any type other than 1 sets the from flag. A missing SignInfo counts as not checked in
        // today, so the page opens with its first flag true.
        boolean from = type != 1;
        SignInfo signInfo = SignupManager.getInstance().getSignInfo();
        boolean isSignSuccess = signInfo != null && signInfo.isCheckInToday();
        QurlJumper.openSignInPage(activity, ServerUrls.SIGN_URL, !isSignSuccess, from);
    }


    /**
     * The order of steps matters: the minutes check runs after the target check and can hide the
     * tip that the earlier branch just showed.
     */
    private void refreshView() {
        if (readTimeData.isWeekTargetUnmet()) {
            // When a reward can be claimed, the event is reported, the award label is shown and
            // the animation plays in place of the tip.
            if (readTimeData.hasRewardMinutes()) {
                UserActionReporter.onUserAction("event_XA021", null);
                if (!awardShown) {
                    awardShown = true;
                }
                tipView.setVisibility(View.GONE);
                awardView.setVisibility(View.VISIBLE);
                playAnimation();
            } else {
                tipView.setVisibility(View.VISIBLE);
                awardView.setVisibility(View.GONE);
                animationView.setVisibility(View.GONE);
            }
            // The award click listener is installed whenever the target is unmet, even while the
            // award label is hidden.
            awardView.setOnClickListener(this::onAwardClick);
        } else {
            tipView.setVisibility(View.VISIBLE);
            awardView.setVisibility(View.GONE);
            animationView.setVisibility(View.GONE);
        }
        // Example: 400 minutes hides the tip and switches the unit text, while 200 minutes keeps
        // the tip and fills it from getRemainingTime. With lastMinutes 120 and 150 minutes now,
        // raiseBy(30) runs; a drop or no change sets the text directly.
        int minutes = readTimeData.getReadMinutes();
        if (minutes > 360) {
            tipView.setVisibility(View.GONE);
            unitView.setText(R.string.minite_cn_read);
        } else {
            unitView.setText(R.string.minite_cn);
            tipView.setText(
                    Utility.formatStringById(R.string.minute_to_reward, readTimeData.getRemainingTime()));
        }
        // 总阅读时长
        if (minutes > lastMinutes) {
            // 阅读时长增加时播放数字自增动画
            timeNumView.raiseBy(minutes - lastMinutes);
        } else {
            timeNumView.setText(String.valueOf(minutes));
        }
        // Stored so the next refresh compares against the value shown now.
        lastMinutes = minutes;
    }

    private void onAwardClick(View view) {
        showSignPage(0);
        UserActionReporter.onUserAction("event_XA022", null);
    }

    public void startLogin() {
        LoginManager.login(activity, 0);
    }

    /**
     * Message codes dispatched in handleMessage.
     */
    private static final int HANDLER_MSG_REFRESH_VIEW = 1240;
    private static final int HANDLER_MSG_GET_READTIME = 1241;


}
