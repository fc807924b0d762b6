/*
 * Models the entries of a pay-page promotion list and keeps the chosen entry in static fields
 * shared by all callers. parse reads the server JSON, builds one object per list element according
 * to its type, sorts them by ascending type, replaces advList under the class lock and decides
 * whether currentAdv is replaced or kept. performAction then dispatches on the chosen entry's
 * type: types 1 and 2 queue network tasks whose outcome reaches the listener set through
 * setListener, types 3 to 5 route to href, and type 6 opens the VIP charge flow; each of these
 * reports a user-action event. clearCurrentAdv drops only a type 1 or 2 entry, so the next parse
 * installs a fresh one.
 */
package com.qq.reader.bookhandle.online;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.reader.common.readertask.protocol.ObtainNewUserBenefitTask;
import com.qq.reader.common.readertask.protocol.ReadTimeExchangeTicket;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.readertask.tasks.TaskCallback;
import com.qq.reader.route.charge.ChargeHelper;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.qq.reader.qurl.UrlRouter;

public class PayPageAdv {
    /**
     * The entry picked by the latest parse, which keeps or replaces it by the rules in parse.
     */
    public static PayPageAdv currentAdv;
    /**
     * currentTime and vipFreeEndTime are copied from the latest parsed JSON; optLong gives 0 when
     * a key is absent.
     */
    public static long currentTime;
    /**
     * Holds the last parsed list sorted by type; parse rewrites it while holding the PayPageAdv
     * class lock.
     */
    public static ArrayList<PayPageAdv> advList = new ArrayList<>();
    public static long vipFreeEndTime;
    /**
     * Its meaning depends on type: canExchangeBilling for type 1, count for type 2, and 0 for
     * every other type.
     */
    public int count;
    /**
     * For types 1 and 2, a true value makes parse keep this entry as current instead of replacing
     * it.
     */
    public boolean consumed;
    public String href;
    public String intro;
    /**
     * Must be set before performAction runs for types 1 or 2, because the task callbacks call it
     * directly.
     */
    private ResultListener listener;
    public int type;
    public boolean visible;
    public String title;

    /**
     * Failure code -2 marks a connection error or an unparsable response; other codes come from
     * the server's code field.
     */
    public interface ResultListener {
        void onFailure(int code, String message);

        void onSuccess(int code, String message);
    }

    /**
     * Returns null when there is no list array, when the list is empty, or when the existing
     * current entry has a type outside 1 to 5; otherwise it returns the new or retained
     * currentAdv.
     */
    public static PayPageAdv parse(JSONObject json) {
        PayPageAdv payPageAdv = null;
        // Both static times are overwritten before the list check, so they change even when parse
        // returns null.
        vipFreeEndTime = json.optLong("vipFreeEndTime");
        currentTime = json.optLong("currentTime");
        List parsedList = new ArrayList();
        JSONArray listArray = json.optJSONArray("list");
        if (listArray == null) {
            // advList and currentAdv stay untouched here, whereas an empty list still clears
            // advList.
            return null;
        }
        for (int i = 0; i < listArray.length(); i++) {
            JSONObject item = listArray.optJSONObject(i);
            PayPageAdv adv = new PayPageAdv();
            // Types outside 1 to 5 keep only their type, with count 0 and null title, intro and
            // href.
            adv.type = item.optInt("type");
            switch (adv.type) {
                case 1:
                    adv.count = item.optInt("canExchangeBilling");
                    break;
                case 2:
                    adv.count = item.optInt("count");
                    break;
                case 3:
                case 4:
                case 5:
                    // An entry of type 3 to 5 with no "adv" object is read as an empty one.
                    JSONObject advObject = item.optJSONObject("adv");
                    if (advObject == null) {
                        advObject = new JSONObject();
                    }
                    adv.title = advObject.optString("title");
                    adv.intro = advObject.optString("intro");
                    String href = advObject.optString("href");
                    // Without a link, every type except 5 falls back to the recharge page
                    if (href.trim().length() == 0 && 5 != adv.type) {
                        // The fallback scheme depends on the RomUtils device check.
                        if (RomUtils.isOppo()) {
                            href = "uniteoppobook://nativepage/coin/recharge";
                        } else {
                            href = "uniteqqreader://nativepage/coin/recharge";
                        }
                    }
                    adv.href = href;
                    break;
            }
            parsedList.add(adv);
        }
        // The list replacement and the choice of currentAdv happen under one lock, so code that
        // synchronizes on the class sees both updated together.
        synchronized (PayPageAdv.class) {
            advList.clear();
            if (parsedList.size() > 0) {
                // Ascending type puts the lowest type first; for example, types [4, 1, 3] become
                // [1, 3, 4], and the type 1 entry becomes the candidate.
                Collections.sort(parsedList, new TypeComparator());
                advList.addAll(parsedList);
                if (currentAdv == null) {
                    currentAdv = (PayPageAdv) parsedList.get(0);
                    payPageAdv = currentAdv;
                } else {
                    // A current entry of any other type, such as 6, is kept, and parse returns
                    // null.
                    switch (currentAdv.type) {
                        case 1:
                        case 2:
                            // An unconsumed type 1 or 2 entry gives way to the new first entry; a
                            // consumed one stays current and is returned again, even if the new
                            // list no longer contains it.
                            if (!currentAdv.consumed) {
                                currentAdv = (PayPageAdv) parsedList.get(0);
                                payPageAdv = currentAdv;
                                break;
                            } else {
                                currentAdv.consumed = true;
                                payPageAdv = currentAdv;
                                break;
                            }
                        case 3:
                        case 4:
                        case 5:
                            currentAdv = (PayPageAdv) parsedList.get(0);
                            payPageAdv = currentAdv;
                            break;
                    }
                }
            }
        }
        return payPageAdv;
    }

    /**
     * Only the network-action types 1 and 2 are cleared; a current entry of any other type stays.
     */
    public static void clearCurrentAdv() {
        if (currentAdv != null && (currentAdv.type == 1 || currentAdv.type == 2)) {
            currentAdv = null;
        }
    }

    public void setListener(ResultListener resultListener) {
        this.listener = resultListener;
    }

    /**
     * Dispatch uses this object's own type; the payPageAdv argument matters only for type 6, where
     * its intro goes into the report, or an empty string when it is null.
     */
    public void performAction(Activity activity, PayPageAdv payPageAdv) {
        switch (this.type) {
            case 1:
                // The event is reported right after the task is queued, without waiting for the
                // exchange result.
                exchangeTicket();
                reportEvent("event_XB310", activity);
                return;
            case 2:
                obtainNewUserBenefit();
                reportEvent("event_XB312", activity);
                return;
            case 3:
                // For the link types, the event is reported before routing, while types 1 and 2
                // report after starting their task.
                reportEvent("event_XB314", activity);
                UrlRouter.route(activity, this.href);
                return;
            case 4:
                reportEvent("event_XB316", activity);
                UrlRouter.route(activity, this.href);
                return;
            case 5:
                reportEvent("event_XB318", activity);
                UrlRouter.route(activity, this.href);
                return;
            case 6:
                reportEvent("event_XB320", activity, payPageAdv != null ? payPageAdv.intro : "");
                ChargeHelper.init(activity);
                ChargeHelper.openVip(activity, "5");
                return;
            default:
                return;
        }
    }

    /**
     * The callback turns the response into listener calls: code 0 means success, any other code
     * means failure with the server's msg, and a missing code counts as -1.
     */
    private void exchangeTicket() {
        ReaderTaskManager.getInstance().addTask(new ReadTimeExchangeTicket(new TaskCallback() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long time) {
                try {
                    Log.d("PayPageAdv", "onConnectionRecieveData" + response);
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code", -1);
                    if (code == 0) {
                        PayPageAdv.this.listener.onSuccess(code, null);
                        return;
                    }
                    String msg = json.optString("msg");
                    PayPageAdv.this.listener.onFailure(code, msg);
                } catch (JSONException e) {
                    Log.printErrStackTrace("PayPageAdv", e, null, null);
                    Log.e("PayPageAdv", "exchangeTicket JSONException" + e.getMessage());
                    // -2 is the shared code for unparsable responses and connection errors.
                    PayPageAdv.this.listener.onFailure(-2, null);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                Log.e("PayPageAdv", "exchangeTicket onConnectionError" + e.getMessage());
                PayPageAdv.this.listener.onFailure(-2, null);
            }
        }));
    }

    /**
     * Follows the same flow as exchangeTicket, but here optInt defaults to 0, so a response with
     * no code field counts as success.
     */
    private void obtainNewUserBenefit() {
        ObtainNewUserBenefitTask obtainNewUserBenefitTask = new ObtainNewUserBenefitTask();
        obtainNewUserBenefitTask.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long time) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code");
                    if (code == 0) {
                        PayPageAdv.this.listener.onSuccess(code, null);
                        return;
                    }
                    String msg = json.optString("msg");
                    PayPageAdv.this.listener.onFailure(code, msg);
                } catch (JSONException e) {
                    Log.printErrStackTrace("PayPageAdv", e, null, null);
                    e.printStackTrace();
                    Log.d("PayPageAdv", e.getMessage());
                    PayPageAdv.this.listener.onFailure(-2, null);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                PayPageAdv.this.listener.onFailure(-2, null);
            }
        });
        // The listener is registered before queuing, so the callback is in place when the task
        // runs.
        ReaderTaskManager.getInstance().addTask(obtainNewUserBenefitTask);
    }

    public void reportEvent(String event, Activity activity) {
        reportEvent(event, activity, null);
    }

    /**
     * An empty event name sends nothing. Without a Mark in the activity's intent, the event goes
     * out with no params; otherwise bid is always included and ext only when non-empty.
     */
    public void reportEvent(String event, Activity activity, String ext) {
        if (!TextUtils.isEmpty(event)) {
            if (activity == null || activity.getIntent() == null || activity.getIntent().getParcelableExtra("com.qq.reader.mark") == null) {
                UserActionReporter.onUserAction(event, null);
                return;
            }
            Mark mark = (Mark) activity.getIntent().getParcelableExtra("com.qq.reader.mark");
            HashMap<String, String> params = new HashMap<>();
            params.put("bid", String.valueOf(mark.getBookId()));
            if (!TextUtils.isEmpty(ext)) {
                params.put("ext", ext);
            }
            UserActionReporter.onUserAction(event, params);
        }
    }

    /**
     * Orders by the int type field alone, and equal types compare as 0; since Collections.sort is
     * stable, entries of one type keep their server order.
     */
    static class TypeComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareType((PayPageAdv) first, (PayPageAdv) second);
        }

        public int compareType(PayPageAdv first, PayPageAdv second) {
            if (first.type > second.type) {
                return 1;
            }
            return first.type < second.type ? -1 : 0;
        }
    }
}
