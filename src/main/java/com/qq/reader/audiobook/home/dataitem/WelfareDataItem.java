/*
 * Shows a welfare card with a header taken from the first element of the data's element list, a
 * line of today's listening time and an optional gift package. The constructor fixes the gift
 * state and ticket count. canShow binds the header, starts an asynchronous listen-time query and,
 * only when giftType is 1, shows the gift block with its click handler. A gift click is reported,
 * then the gift is requested at once if the user is logged in, or after a successful login
 * otherwise; the response switches the gift button to its claimed icon. The listen-time callbacks
 * write their text into the first element's intro and then update descView on the UI thread, so
 * descView must be set before the query starts.
 */
package com.qq.reader.audiobook.home.dataitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.home.bean.AudioHomeGiftResponseBean;
import com.qq.reader.audiobook.home.bean.DataItemBean;
import com.qq.reader.audiobook.home.bean.DataItemElement;
import com.qq.reader.audiobook.home.task.AudioHomeGiftTask;
import com.qq.reader.audiobook.home.util.StatReporter;
import com.qq.reader.audiobook.player.reporttime.AudioTimeReporter;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareDataItem extends BaseDataItem<DataItemBean>{

    /**
     * Inserted into the audio_home_gift_ticket format shown on the gift package.
     */
    int ticketCount;//听书卡张数
    /**
     * Only the value 1 makes canShow show the gift package. Any other value hides it.
     */
    int giftType;//看书礼包状态
    /**
     * Assigned in canShow only in the giftType 1 branch. requestGift reads it and is reachable
     * only through the gift click wired in that same branch.
     */
    View giftButton;//看书礼包按钮
    /**
     * Set alongside giftButton. The two are toggled as a pair when a claim succeeds or was already
     * made.
     */
    ImageView giftGetIcon;//看书礼包已领取图标


    /**
     * Gift state and ticket count come from the caller, and nothing in this class changes them
     * afterwards.
     */
    public WelfareDataItem(int giftType, int ticketCount) {
        this.ticketCount = ticketCount;
        this.giftType = giftType;
    }

    @Override
    public int getLayoutId() {
        return AudioResIds.layout.audio_home_card_weal;
    }

    /**
     * Returns false only when the holder reference or the data is missing. Otherwise the card is
     * shown, and its header text comes from element 0.
     */
    @Override
    public boolean canShow() throws Exception {
        if(this.holder == null || data == null){
            return false;
        }
        Activity activity = this.getActivity();
        RecyclerViewHolder holder = this.holder.get();
        DataItemBean dataItemBean = this.data;
        List<DataItemElement> elems = dataItemBean.getElementList();
        DataItemElement elem0 = elems.get(0);

        // The icon and the title are each touched only when the layout provides them.
        if(holder.getView(AudioResIds.id.iv_icon) != null){
            holder.getView(AudioResIds.id.iv_icon).setVisibility(View.GONE);
        }
        //标题
        TextView tv_subtitle_title  = holder.getView(AudioResIds.id.tv_subtitle_title);
        if(tv_subtitle_title != null){
            tv_subtitle_title.setVisibility(View.VISIBLE);
            tv_subtitle_title.setText(elem0.getTitle());
        }

        // Must be assigned before queryTodayListenTime runs, because every path of that query ends
        // in updateIntro, which writes to descView.
        descView =  holder.getView(AudioResIds.id.tv_subtitle_desc);
        descView.setVisibility(View.VISIBLE);
        //查询当天时长
        queryTodayListenTime(activity);



        //更多
        holder.getView(AudioResIds.id.group_more).setVisibility(View.VISIBLE);
        ((TextView)holder.getView(AudioResIds.id.tv_subtitle_more)).setText(elem0.getAction());
        // Routes to element 0's qurl, and the "more" text comes from that element's action.
        holder.getView(AudioResIds.id.base_list_header).setOnClickListener(v -> onHeaderClick(elem0, activity, v));

        //看书礼包
        if(giftType == 1){
            // Each bind resets the button to visible and the claimed icon to gone. A claimed state
            // shown after a request lasts only until the next bind.
            holder.getView(AudioResIds.id.weal_gift_package).setVisibility(View.VISIBLE);
            ((TextView)holder.getView(AudioResIds.id.weal_gift_package_ticket)).setText(String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_gift_ticket),ticketCount+""));
            giftButton = holder.getView(AudioResIds.id.weal_gift_package_btn);
            giftGetIcon = holder.getView(AudioResIds.id.weal_gift_package_btn_get);
            giftButton.setVisibility(View.VISIBLE);
            giftGetIcon.setVisibility(View.GONE);
            // The whole package area is the click target, not just the button.
            holder.getView(AudioResIds.id.weal_gift_package).setOnClickListener(v -> onGiftClick(activity, v));

            //曝光上报
            reportGiftShow();
        }else {
            //没有抢大礼包，不显示
            holder.getView(AudioResIds.id.weal_gift_package).setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Routes only for a qurl accepted by UrlRouter.isQurl and a non-null activity. The click is
     * reported with element 0's bid under "tab".
     */
    private void onHeaderClick(DataItemElement elem0, Activity activity, View v) {
        if (UrlRouter.isQurl(elem0.getQurl()) && activity != null) {
            UrlRouter.route(activity, elem0.getQurl());
        }
        //点击上报
        StatReporter.reportBookClickDefault("", this, "tab", elem0.getBid());

    }

    /**
     * The click is reported before the login check, so a tap that leads to login is still counted.
     */
    private void onGiftClick(Activity activity, View v) {
        //领取
        //点击上报
        reportZoneShow();

        if(LoginManager.Companion.isLogin()){
            requestGift(activity);
        } else {
            // Runs after the login flow. Only loginState 1 triggers the request; any other state
            // drops the tap.
            LoginTask loginTask = new LoginTask() {
                @Override
                public void doTask(int loginState) {
                    if (loginState == 1) {
                        requestGift(activity);
                    }
                }
            };
            // The cast requires the activity to be a ReaderBaseActivity. Login is started only for
            // a non-null activity.
            final ReaderBaseActivity startActivity = (ReaderBaseActivity)activity;
            if (startActivity != null) {
                startActivity.setLoginNextTask(loginTask);
                startActivity.startLogin();
            }
        }
    }

    /**
     * Builds and sends a shown event. Any exception from building or reporting is printed and
     * swallowed, so binding in canShow continues.
     */
    public void reportGiftShow(){
        try {
            ShownEvent event0 = new ShownEvent.ShownEventBuilder("").setPageName("")
                    .setColumnId("").setCardId("").setExtra("").build();
            event0.report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a click event tagged Listen_zone and is called from onGiftClick. Exceptions are
     * printed and swallowed.
     */
    public void reportZoneShow(){
        try {
            ClickEvent clickEvent = new ClickEvent.ClickEventBuilder("Listen_zone")
                    .setPageName("").setColumnId("").setCardId("").setExtra("").build();
            clickEvent.report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both listener callbacks post their work with runOnUiThread before touching views or showing
     * toasts.
     */
    private void requestGift(Activity activity){
        AudioHomeGiftTask task = new AudioHomeGiftTask();
        task.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String rawData, long contentLength) {
                activity.runOnUiThread( new Runnable(){
                    @Override
                    public void run() {
                        try{
                            // A failed parse or any other exception falls to the catch, which
                            // shows the network-error toast.
                            AudioHomeGiftResponseBean giftResult = GsonUtils.fromJson(rawData, AudioHomeGiftResponseBean.class);
                            // Code 0 shows the claimed icon and a GiftDialog with the item count.
                            // -10001 shows the same claimed state plus an "already claimed" toast.
                            // -1 shows a failure toast. Any other code shows the network-error
                            // toast.
                            switch (giftResult.getCode()){
                                case 0:
                                    //领取成功
                                    giftButton.setVisibility(View.GONE);
                                    giftGetIcon.setVisibility(View.VISIBLE);
                                    GiftDialog dialog = new GiftDialog(activity, giftResult.getQurl());
                                    dialog.showGift(giftResult.getItemCount());
                                    break;
                                case -10001:
                                    //已经领取过
                                    giftButton.setVisibility(View.GONE);
                                    giftGetIcon.setVisibility(View.VISIBLE);
                                    ToastHelper.showShortToastRes(activity, AudioResIds.string.audio_home_gift_get_already);
                                    break;
                                case -1:
                                    //领取失败
                                    ToastHelper.showShortToastRes(activity, AudioResIds.string.audio_home_gift_get_fail);
                                    break;
                                default:
                                    //服务端异常
                                    ToastHelper.showShortToastRes(activity, AudioResIds.string.audio_home_net_erro);
                                    break;
                            }
                        }catch (Exception e){
                            ToastHelper.showShortToastRes(activity, AudioResIds.string.audio_home_net_erro);
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                activity.runOnUiThread( new Runnable(){
                    @Override
                    public void run() {
                        ToastHelper.showShortToastRes(activity, AudioResIds.string.audio_home_net_erro);
                    }
                });

            }
        });
        // Queues the task, and the listener registered above receives its result.
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * Reports a single item event carrying element 0's bid. It returns early when the data or the
     * element list is null.
     */
    @Override
    public void expose() {
        super.expose();
        if(this.data == null){
            return;
        }
        DataItemBean dataItemBean = this.data;
        List<DataItemElement> elems = dataItemBean.getElementList();
        if(elems == null){
            return;
        }
        DataItemElement elem0 = elems.get(0);
        StatReporter.reportItemEvent("", this, "", elem0.getBid());

    }

    /**
     * Keeps the minutes parsed from the last successful response. The error callback reuses this
     * value, so a failed refresh can still show an earlier time.
     */
    private long todayListenMinutes;
    /**
     * The description view bound in canShow. updateIntro writes the listen-time text to it.
     */
    private TextView descView;

    public void queryTodayListenTime(Activity activity) {
        ReaderProtocolTaskListener onLoadTaskListener = new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                Log.i("AudioTimeReportLog","queryTodayListenTime s = "+response);
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optLong yields 0 when "listenTime" is absent. Milliseconds become whole
                    // minutes: 150000 / 60000 = 2 shows the time text, while 90000 gives 1, which
                    // fails the > 1 check and shows the no-data text.
                    long todayListenTime = jsonObject.optLong("listenTime");
                    WelfareDataItem.this.todayListenMinutes = todayListenTime / 60000;
                    String listenTimeText = "";
                    if(todayListenMinutes > 1){
                        listenTimeText = String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_today_listen_time),todayListenMinutes);
                    }else {
                        listenTimeText = BaseApplication.getInstance().getString(AudioResIds.string.audio_home_today_listen_time_no_data);
                    }

                    showListenTime(activity, listenTimeText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                Log.i("AudioTimeReportLog","queryTodayListenTime Exception = "+e.toString());
                String listenTimeText;
                // Falls back to the stored minutes if they exceed 1. Otherwise it shows the "get
                // failed" text, not the no-data text used on success.
                if(todayListenMinutes > 1){
                    listenTimeText =  String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_today_listen_time),todayListenMinutes);
                }else {
                    listenTimeText =  BaseApplication.getInstance().getString(AudioResIds.string.audio_home_today_listen_time_get_failed);
                }
                showListenTime(activity, listenTimeText);
            }
        };
        AudioTimeReporter.queryTodayListenTime(onLoadTaskListener);
    }

    /**
     * Stores the text in element 0's intro so the bean holds the latest value, then posts the view
     * update to the UI thread. With a null activity, only the intro changes.
     */
    private void showListenTime(Activity activity, String listenTime){
        //覆盖字段intro
        DataItemBean dataItemBean = WelfareDataItem.this.data;
        List<DataItemElement> elems = dataItemBean.getElementList();
        DataItemElement elem0 = elems.get(0);
        elem0.setIntro(listenTime);
        if(activity != null){
            activity.runOnUiThread(() -> updateIntro(elem0));
        }
    }

    /**
     * Copies the element's intro into descView. It runs on the UI thread via showListenTime.
     */
    private void updateIntro(DataItemElement elem0){
        descView.setText(elem0.getIntro());
    }
}
