/*
 * Drives a newcomer-promotion block: a header, an entrance button and image whose look depends on
 * whether the user holds the award, a countdown to the award's end, and two book cards picked at
 * random. Replies from CheckNewcomerTask and NewcomerReceiveCardTask become Messages on a
 * main-looper Handler. The message's what code selects the action: show or hide the card, toast
 * and route after a claim, tick the countdown each second, or recheck. The handler is created in
 * canShow and on attach, and dropped on detach, so every sender checks it for null first. Element
 * 0 holds the shared award flag and countdown end, and every tap funnels into receiveCard, which
 * logs in first if needed.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.resources.R;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.module.bookstore.dataprovider.helper2.TagViewHelper;
import com.qq.reader.module.bookstore.dataprovider.protocol.CheckNewcomerTask;
import com.qq.reader.module.bookstore.dataprovider.protocol.NewcomerReceiveCardTask;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class NewcomerPromotionDataItem extends BaseDataItem<DataItemBean> {

    private TextView countDownView;
    /**
     * Element 0 drives the entrance view and bindBookCards reads two of the others, so at least
     * three elements are required.
     */
    private int minElementCount = 3;
    private View cardView;
    /**
     * An absolute end time in milliseconds, compared with System.currentTimeMillis(). It is
     * overwritten only by positive countdown values from element 0 or a server reply.
     */
    private long awardEndTime;
    /**
     * Null before canShow and again after the view detaches; all posting paths skip work while it
     * is null.
     */
    private Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.bookstore_newcomer_promotion;
    }

    @Override
    public void setData(DataItemBean data) {
        super.setData(data);
        Log.d("", "setData");
    }

    @Override
    public boolean canShow() throws Exception {
        RecyclerViewHolder holder = this.holder.get();
        List<DataItemElement> elements = data.getElements();
        if (elements == null || elements.size() < minElementCount) {
            return false;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        View titileLayout = holder.findViewById(R.id.base_list_header);
        TextView titleView = (TextView) holder.findViewById(R.id.tv_subtitle_title);
        View moreView = holder.findViewById(R.id.group_more);
        countDownView = (TextView) holder.findViewById(R.id.tv_subtitle_more);
        holder.itemView.setVisibility(View.VISIBLE);
        bindHeader(activity, titileLayout, titleView, moreView);
        // The handler must exist before updateEntranceView, which returns early without it, and
        // before the check reply queued on the next lines arrives.
        initHandler(activity, data.getMore().getUrl());
        Log.d("", "attach handleNewComerViewGroup ");
        // Passing true lets the first bind report the entrance impression whatever the button
        // currently shows.
        updateEntranceView(true);
        // The reply arrives later as WHAT_CHECK_ENTRANCE and may hide the card or change the award
        // state.
        checkNewcomer();
        bindBookCards(elements, holder);
        // Set after checkNewcomer is queued; the handler tolerates a null cardView, so an early
        // reply just skips the visibility change.
        cardView = holder.findViewById(R.id.card_view);
        // Reattaching recreates the handler that detach released and redraws with false. That
        // redraw reports an impression only if the button still has text, which each
        // updateEntranceView run clears.
        holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                initHandler(activity, data.getMore().getUrl());
                updateEntranceView(false);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                releaseHandler();
            }
        });
        return true;
    }

    /**
     * Registers a login-next task, then starts login. On result 1 with the activity still active,
     * receiveCard runs again on the UI thread, now seeing the logged-in state.
     */
    private void loginThenReceive() {
        Activity activity = getActivity();
        if (activity == null)
            return;
        ReaderBaseActivity readBaseAct = (ReaderBaseActivity) activity;
        readBaseAct.setLoginNextTask(new LoginTask() {
            @Override
            public void doTask(int result) {
                if (1 == result && activity != null && ((ReaderBaseActivity) activity).isActive()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            receiveCard();
                        }
                    });
                }
            }
        });

        readBaseAct.startLogin();
    }

    private void receiveCard() {
        // The cycle is receiveCard to loginThenReceive and, after a successful login, back to
        // receiveCard; a failed login ends the chain.
        if (!LoginManager.Companion.isLogin()) {
            loginThenReceive();
        } else {
            if (handler != null) {
                // Drops any recheck queued by scheduleRecheck, so it does not fire while the claim
                // request is pending.
                handler.removeMessages(MSG_WHAT_TO_REFRESH);
            }
            Log.d("", "NewcomerReceiveCardTask");
            NewcomerReceiveCardTask newcomerReceiveCardTask = new NewcomerReceiveCardTask(new ReaderProtocolTaskListener() {
                @Override
                public void onConnectionError(ReaderProtocolTask task, Exception e) {
                }

                @Override
                public void onConnectionRecieveData(ReaderProtocolTask task, String result, long datalen) {
                    handleReceiveResult(result);
                }
            });
            ReaderTaskManager.getInstance().addTask(newcomerReceiveCardTask);
        }
    }

    /**
     * Debounced: the pending refresh is removed before a new one is queued, so several calls
     * within 500 ms produce one checkNewcomer.
     */
    public void scheduleRecheck() {
        if (handler != null) {
            handler.removeMessages(MSG_WHAT_TO_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_WHAT_TO_REFRESH, 500);
            Log.d("", "refresh");

        }
    }

    /**
     * Also run by the handler on MSG_WHAT_TO_REFRESH. The reply goes through handleCheckResult to
     * the handler rather than touching views directly.
     */
    public void checkNewcomer() {

        CheckNewcomerTask checkNewcomerTask = new CheckNewcomerTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {

                e.printStackTrace();
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String result, long datalen) {

                handleCheckResult(result);
            }
        });
        ReaderTaskManager.getInstance().addTask(checkNewcomerTask);
    }

    /**
     * "code" is required: if it is missing, getInt throws and the catch drops the whole reply. A
     * missing countDown defaults to -10000, which updateCountDown ignores. The code becomes
     * msg.what, so {"code":100,"message":"ok"} toasts "ok", routes and marks the award.
     */
    private void handleReceiveResult(String result) {
        try {
            JSONObject jsonData = new JSONObject(result);
            int code = jsonData.getInt("code");
            String msg = jsonData.optString("message");
            long countDown = jsonData.optLong("countDown", -10000);
            // The end time is stored before the message is sent, so the redraw triggered by a
            // success code formats the new countdown.
            updateCountDown(countDown);

            // Handing off to the main-looper handler keeps view work on the main thread whichever
            // thread delivers the reply. A null handler, after detach, discards the result.
            if (handler != null) {
                Message message = Message.obtain();
                message.what = code;
                if (!TextUtils.isEmpty(msg)) {
                    message.obj = msg;
                }
                handler.sendMessage(message);
            }
        } catch (Exception e) {
        }
    }

    private void handleCheckResult(String result) {
        try {
            if (handler != null) {
                Message message = Message.obtain();
                message.what = WHAT_CHECK_ENTRANCE;
                // An empty reply leaves obj null, and the handler's check branch then skips
                // parsing entirely.
                if (!TextUtils.isEmpty(result)) {
                    message.obj = result;
                }
                handler.sendMessage(message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first two are compared with the claim reply's code, which is copied into msg.what; the
     * other three are posted only from this class.
     */
    private static final int WHAT_AWARD_EXPIRE = -101;
    private static final int WHAT_AWARD_SUCCESS = 100;
    private static final int WHAT_CHECK_ENTRANCE = 2000000;

    private static final int MSG_WHAT_TO_REFRESH = 3000000;
    private static final int WHAT_COUNT_DOWN = 1000000;

    /**
     * Does nothing until canShow has bound countDownView and the handler exists. Logged in with
     * element 0 awarded gives a gray button, an image dimmed to alpha 0xCC of 0xFF, and a ticking
     * countdown. Otherwise it shows a red button, a fully opaque image, the element's description,
     * and a stopped countdown.
     */
    private void updateEntranceView(boolean isFromAttach) {
        if (holder == null || data == null || countDownView == null || handler == null) {
            return;
        }
        RecyclerViewHolder holder = this.holder.get();
        List<DataItemElement> elements = data.getElements();
        // The local holder shadows the field; get() can return null once the referent is gone.
        if (holder == null || elements == null || elements.size() <= 0) {
            return;
        }
        DataItemElement element = elements.get(0);
        if (element == null) {
            return;
        }
        TextView openBtn = (TextView) holder.findViewById(R.id.btn_open);
        ImageView imageView = (ImageView) holder.findViewById(R.id.iv_newcomer_zone);
        if (LoginManager.Companion.isLogin() && element.isAward()) {
            String btnTxt = openBtn.getText().toString();
            openBtn.setText("");
            openBtn.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.new_oppo_color_c110));
            imageView.setImageAlpha(0xCC);
            openBtn.setBackgroundResource(R.drawable.bg_newcomer_zone_gray_btn);
            // A non-positive countdown keeps the previous awardEndTime rather than resetting it.
            if (element.getCountDown() > 0) {
                awardEndTime = element.getCountDown();
            }
            String countDown = formatCountDown();
            countDownView.setText(countDown);
            startCountDown();
            // btnTxt was read before the text was cleared above, so after the first run a later
            // non-attach run normally reports nothing.
            if (isFromAttach || !"".equals(btnTxt)) {
                StatReporter.reportEvent("", this, "success", "bookid/card/more");
            }
        } else {
            String btnTxt = openBtn.getText().toString();
            openBtn.setText("");
            openBtn.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.new_oppo_color_c101));
            imageView.setImageAlpha(0xFF);
            openBtn.setBackgroundResource(R.drawable.bg_newcomer_zone_red_btn);
            countDownView.setText(element.getDescribe());
            stopCountDown();
            if (isFromAttach || !"".equals(btnTxt)) {
                StatReporter.reportEvent("", this, "get", "");
            }
            ;
        }

        // Listeners are rebound on every redraw. A tap reports "got" or "get" from the state at
        // click time, then calls receiveCard in both cases.
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.Companion.isLogin() && element.isAward()) {
                    StatReporter.reportClick("", NewcomerPromotionDataItem.this, "got", "", "");
                } else {
                    StatReporter.reportClick("", NewcomerPromotionDataItem.this, "get", "", "");
                }
                receiveCard();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveCard();
            }
        });
    }


    /**
     * nextInt(len - 1) yields 0 to len-2, and 0 is bumped to 1, so index falls in 1..len-2 and
     * index+1 never passes len-1. With len=3 both draws give index 1, binding elements 1 and 2;
     * with len=5, index is 1, 2 or 3.
     */
    private void bindBookCards(List<DataItemElement> elements, RecyclerViewHolder holder) {
        int len = elements.size();
        Random rand = new Random(System.currentTimeMillis());
        int index = rand.nextInt(len - 1);
        if (index == 0) {
            index = 1;
        }
        for (int i = index; i < index + 2; i++) {
            // i + 2 - index is always 2 then 3, so the views named cl_book2 and cl_book3 are
            // filled whichever elements were drawn.
            int id = CommonUtility.getResIdByString("cl_book" + (i + 2 - index), R.id.class);
            DataItemElement elem = elements.get(i);
            View bookRoot = holder.findViewById(id);
            View coverTag = holder.getChildView(R.id.book_cover_tag, id);
            ImageView imgCoverTag = (ImageView) holder.getChildView(R.id.tv_tag_top, id);
            TextView tvCoverTag = (TextView) holder.getChildView(R.id.tv_book_cover_tag, id);
            TextView tvScore = (TextView) holder.getChildView(R.id.tv_score, id);
            TextView tv1 = (TextView) holder.getChildView(R.id.tv_text1, id);
            TextView tv2 = (TextView) holder.getChildView(R.id.tv_text2, id);
            // In both branches the cover tag view ends up GONE; a label also hides the image tag
            // and sets the text tag.
            if (!TextUtils.isEmpty(elem.getLable())) {
                coverTag.setVisibility(View.GONE);
                imgCoverTag.setVisibility(View.GONE);
                TagViewHelper.setTagText(tvCoverTag, elem.getLable());
            } else {
                coverTag.setVisibility(View.GONE);
            }
            boolean hasText = TagViewHelper.hasText(elem.getScore());
            if (hasText) {
                tvScore.setVisibility(View.VISIBLE);
                tvScore.setText(elem.getScore());
            } else {
                tvScore.setVisibility(View.GONE);
            }
            tv2.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(elem.getAuthor())) {
                tv1.setVisibility(View.VISIBLE);
                tv1.setText(elem.getAuthor());
            } else {
                tv1.setVisibility(View.GONE);
            }
            ImageView coverBook = (ImageView) holder.getChildView(R.id.iv_cover, id);
            ImageLoaderUtil.loadLocalStoreIcon(coverBook, elem.getImg()[0]);
            TextView bookTitle = (TextView) holder.getChildView(R.id.tv_title, id);
            bookTitle.setText(elem.getTitle());
            // Each book's impression is reported at bind time with its element id and its position
            // i in the full list.
            StatReporter.reportEvent("", this, "", String.valueOf(elem.getId()), i);
            bookRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatReporter.reportClick("", NewcomerPromotionDataItem.this, "", String.valueOf(elem.getId()), "");
                    // Tapping a book also attempts the claim rather than opening the book.
                    receiveCard();
                }
            });
        }
    }

    /**
     * A handler is created only if none exists, so the calls from canShow and attach share one.
     * activity and url are captured from whichever call creates it.
     */
    private void initHandler(Activity activity, String url) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int what = msg.what;
                    String msgString = "";
                    // A code of -1 is received but changes nothing.
                    if (-1 == what) {
                    } else if (WHAT_AWARD_EXPIRE == what) {
                        if (cardView != null) {
                            Log.d("", "WHAT_AWARD_EXPIRE");
                            cardView.setVisibility(View.GONE);
                        }
                    } else if (0 == what || WHAT_AWARD_SUCCESS == what) {
                        if (msg.obj != null && msg.obj instanceof String) {
                            msgString = (String) msg.obj;
                            ToastHelper.showLongToast(activity, msgString);
                        }
                        UrlRouter.route(activity, url);
                        Log.d("", "WHAT_AWARD_SUCCESS handleNewComerViewGroup ");
                        updateAwardState(true, false);
                    } else if (WHAT_COUNT_DOWN == what) {
                        String countDownString = formatCountDown();
                        countDownView.setText(countDownString);
                        long remainTime = awardEndTime - System.currentTimeMillis();
                        if (remainTime <= 0) {
                            if (cardView != null) {
                                cardView.setVisibility(View.GONE);
                                Log.d("", "remainTime=" + remainTime);
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000);
                        }
                    } else if (WHAT_CHECK_ENTRANCE == what) {
                        try {
                            if (msg.obj != null && msg.obj instanceof String) {
                                msgString = (String) msg.obj;
                                JSONObject jsonObject = new JSONObject(msgString);
                                boolean isShow = jsonObject.getBoolean("isShow");
                                boolean isAward = jsonObject.getBoolean("isAward");
                                long countDown = jsonObject.optLong("countDown");
                                if (cardView != null) {
                                    if (isShow) {
                                        cardView.setVisibility(View.VISIBLE);
                                    } else {
                                        cardView.setVisibility(View.GONE);
                                    }
                                }
                                updateCountDown(countDown);
                                Log.d("", "WHAT_CHECK_ENTRANCE handleNewComerViewGroup ");
                                updateAwardState(isAward, false);
                            }

                        } catch (Exception e) {

                        }
                    } else if (MSG_WHAT_TO_REFRESH == what) {
                        checkNewcomer();
                    }
                }
            };
        }
    }

    /**
     * Only positive values are accepted. They are written to both awardEndTime and element 0, so a
     * later updateEntranceView reads the same end time.
     */
    private void updateCountDown(long countDown) {
        if (countDown > 0 && data != null && data.getElements() != null && data.getElements().size() > 0) {
            awardEndTime = countDown;
            data.getElements().get(0).setCountDown(countDown);
        }
    }

    private void updateAward(boolean award) {
        if (data != null && data.getElements() != null && data.getElements().size() > 0) {
            data.getElements().get(0).setAward(award);
        }
    }

    /**
     * Stores the flag on element 0 first, because updateEntranceView reads the award state from
     * that element.
     */
    private void updateAwardState(boolean isAward, boolean isFromAttach) {
        Log.d("", "updateIsAward + " + isAward);
        updateAward(isAward);
        updateEntranceView(isFromAttach);
    }

    /**
     * Clearing pending ticks keeps a single one-second chain. The unguarded send relies on the
     * caller: updateEntranceView returns early when handler is null.
     */
    public void startCountDown() {
        if (handler != null) {
            handler.removeMessages(WHAT_COUNT_DOWN);
        }
        handler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000);
    }

    public void stopCountDown() {
        if (handler != null) {
            handler.removeMessages(WHAT_COUNT_DOWN);
        }
    }

    /**
     * Whole seconds left, with an empty string at or below zero. Above 86400 it joins days, hours
     * and minutes; otherwise hours, minutes and seconds, without separators or padding. 90061 s
     * gives 1 d 1 h 1 m, so "111"; 3725 s gives "125"; exactly 86400 s gives "000".
     */
    private String formatCountDown() {
        long remainTime = (awardEndTime - System.currentTimeMillis()) / 1000;
        String countDown = "";
        if (remainTime <= 0) {
        } else {
            long endS = 0;
            long endM = 0;
            long endH = 0;
            long endD = 0;
            if (remainTime >= 60) {
                endS = remainTime % 60;
                endM = remainTime / 60;
            } else {
                endS = remainTime;
            }

            if (endM >= 60) {
                endH = endM / 60;
                endM = endM % 60;
            }
            if (endH >= 24) {
                endD = endH / 24;
                endH = endH % 24;
            }
            if (remainTime > 86400) {
                countDown = endD + "" + endH + "" + endM + "";
            } else {
                countDown = endH + "" + endM + "" + endS + "";
            }
        }
        return countDown;
    }

    /**
     * Nulling the field after clearing makes every later sender skip posting until initHandler
     * runs again on attach.
     */
    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null); //清除所有 handler 消息
            handler = null;
        }
    }

    /**
     * An empty more-title hides the header. Otherwise the header and more view are shown, and a
     * header tap reports a "more" event and then attempts the claim.
     */
    private void bindHeader(Activity activity, View titileLayout, TextView titleView, View moreView) {
        String moreTitle = data.getMore().getTitle();
        if (TextUtils.isEmpty(moreTitle)) {
            if (titileLayout.getVisibility() == View.VISIBLE) {
                titileLayout.setVisibility(View.GONE);
            }
        } else {
            if (titileLayout.getVisibility() == View.GONE) {
                titileLayout.setVisibility(View.VISIBLE);
            }
            moreView.setVisibility(View.VISIBLE);
            titleView.setText(data.getMore().getTitle());

            titileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatReporter.reportMoreEvent("", NewcomerPromotionDataItem.this);
                    receiveCard();
                }
            });
        }

    }

    @Override
    public void expose() {
        super.expose();
        // The impression is reported whenever the item is exposed, regardless of award state.
        StatReporter.reportEvent("", this);

    }

    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }
}
