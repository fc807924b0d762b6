/*
 * onCreate wires the views and starts loadOffers, which queues the subclass's offers task. The
 * answer is parsed on the listener's thread and handed to showOffers on the UI thread through
 * mHandler. The pay button checks the sign-in, then passes the checked offer to the subclass's
 * pay. The callback comes back on the UI thread in onPayEnd, which maps the code, lets the
 * subclass add extras and sets the result. The offers list, the adapter rows and the list
 * positions share one index, and the paying flag spans the time between pay and onPayEnd.
 */
package com.qq.reader.common.charge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.pay.PayManager;
import com.qq.reader.service.pay.PayCodeConverter;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A charge page: the server's offers, one chosen and paid through the pay library for the
 * signed-in account. It ends with a result code for the screen that opened it: 5 when paying
 * needs a sign-in first (that screen starts it), -3 when left without paying, else the pay result
 * mapped by the pay module's code service (0 paid); the pay result's bundle travels in the data
 * intent. A paid charge ends the page; an unpaid one stays on it, saying why, for another try.
 */
public abstract class AbsChargeActivity extends ReaderBaseActivity {
    private static final String TAG = "ChargeActivity";
    public static final int RESULT_NEED_LOGIN = 5;
    public static final int RESULT_CANCEL = -3;

    /**
     * Read from the starting intent in onCreate and copied into every result intent by resultData.
     */
    protected String chargeFrom;
    /**
     * Position i here is row i of the adapter and of the list view; only showOffers replaces it.
     */
    private final List<JSONObject> offers = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView statusView;
    private TextView resultView;
    private Button payButton;
    /**
     * True from the pay call until onPayEnd, so a second tap meanwhile starts no second charge.
     */
    private boolean paying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the first setResult, because resultData copies it; read later, the cancel
        // result would carry null.
        chargeFrom = getIntent().getStringExtra("CHARGE_FROM_TYPE");
        // leaving by back reports "not paid" (the framework's default, 0, would read as paid)
        setResult(RESULT_CANCEL, resultData(null));
        setContentView(R.layout.account_charge_activity);
        ((TextView) findViewById(R.id.charge_title)).setText(getTitleRes());
        statusView = findViewById(R.id.charge_status);
        listView = findViewById(R.id.charge_list);
        payButton = findViewById(R.id.charge_pay);
        resultView = findViewById(R.id.charge_result);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checking a row makes paying possible again.
                payButton.setEnabled(true);
            }
        });
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status line is visible while loading and after a failed load, so tapping it
                // retries.
                loadOffers();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ListView gives -1 when no row is checked; the range check below rejects it.
                int position = listView.getCheckedItemPosition();
                // The sign-in is checked first, so a signed-out tap ends the page even if no row
                // is checked.
                if (!LoginManager.Companion.isLogin()) {
                    // the account's orders only: the screen that opened the page signs in first
                    Log.i(TAG, "not signed in");
                    setResult(RESULT_NEED_LOGIN, resultData(null));
                    finish();
                } else if (!paying && position >= 0 && position < offers.size()) {
                    // The flag is set and the button disabled before pay, so taps made while the
                    // pay library works are ignored.
                    paying = true;
                    payButton.setEnabled(false);
                    resultView.setText(R.string.account_charge_paying);
                    resultView.setVisibility(View.VISIBLE);
                    pay(offers.get(position), new PayManager.ChargeCallback() {
                        @Override
                        public void call(final Bundle result) {
                            // onPayEnd changes views, so it is posted to the UI thread whatever
                            // thread the callback comes on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPayEnd(result);
                                }
                            });
                        }
                    });
                }
            }
        });
        loadOffers();
    }

    protected abstract int getTitleRes();

    /** The request for the offers. */
    protected abstract ReaderProtocolJSONTask createOffersTask();

    /** The offers in the server's answer. */
    protected abstract JSONArray readOffers(JSONObject answer);

    /** How an offer reads in the list. */
    protected abstract String describe(JSONObject offer);

    /** The index of the offer chosen at first. */
    protected int preselect(List<JSONObject> offers) {
        // showOffers calls this only with a non-empty list, so index 0 always exists.
        return 0;
    }

    /**
     * The subclass starts the charge and must call back with a bundle whose "resultCode" onPayEnd
     * reads.
     */
    protected abstract void pay(JSONObject offer, PayManager.ChargeCallback callback);

    /** What the page adds to the result of a charge. */
    protected void addResultExtras(Intent data, JSONObject offer, Bundle result) {
    }

    private void loadOffers() {
        statusView.setText(R.string.account_charge_loading);
        statusView.setVisibility(View.VISIBLE);
        // Pay stays disabled until showOffers has a checked row.
        payButton.setEnabled(false);
        ReaderProtocolJSONTask task = createOffersTask();
        task.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask t, String response, long time) {
                // Built on the listener's thread; the offers field is only replaced later, on the
                // UI thread.
                final List<JSONObject> list = new ArrayList<>();
                try {
                    JSONObject answer = new JSONObject(response);
                    // A missing code reads as -1, and any non-zero code gives no array, so both
                    // end as an empty list. For example, {"code":0,"list":[{...},5]} keeps one
                    // offer, because optJSONObject skips the 5.
                    JSONArray array = answer.optInt("code", -1) == 0 ? readOffers(answer) : null;
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject offer = array.optJSONObject(i);
                        if (offer != null) {
                            list.add(offer);
                        }
                    }
                } catch (Exception e) {
                    // A malformed answer keeps whatever was collected before the failure, usually
                    // nothing, and an empty list shows as a failed load.
                    Log.e(TAG, "offers: " + e);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showOffers(list);
                    }
                });
            }

            @Override
            public void onConnectionError(ReaderProtocolTask t, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A network error is shown the same way as an answer with no offers.
                        showOffers(new ArrayList<JSONObject>());
                    }
                });
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    private void showOffers(List<JSONObject> list) {
        // The answer can arrive after the page has begun closing; nothing is updated then.
        if (isFinishing()) {
            return;
        }
        // Offers and adapter rows are rebuilt together so their indexes stay aligned.
        offers.clear();
        offers.addAll(list);
        adapter.clear();
        for (JSONObject offer : list) {
            adapter.add(describe(offer));
        }
        adapter.notifyDataSetChanged();
        // On an empty list, pay stays disabled from loadOffers and the failure text invites a
        // retry tap.
        if (list.isEmpty()) {
            statusView.setText(R.string.account_charge_load_failed);
            statusView.setVisibility(View.VISIBLE);
            return;
        }
        statusView.setVisibility(View.GONE);
        listView.setItemChecked(preselect(list), true);
        payButton.setEnabled(true);
    }

    private void onPayEnd(Bundle result) {
        // Cleared first so a failed attempt can be retried.
        paying = false;
        // Bundle.getInt gives 0 when "resultCode" is missing; the raw value goes to mapPayCode.
        int code = mapPayCode(result.getInt("resultCode"));
        Log.i(TAG, "pay ended " + result.getInt("resultCode") + " -> " + code);
        int position = listView.getCheckedItemPosition();
        // null when no row is checked, so addResultExtras must accept a null offer.
        JSONObject offer = position >= 0 && position < offers.size() ? offers.get(position) : null;
        Intent data = resultData(result);
        addResultExtras(data, offer, result);
        // Set before deciding to finish: an unpaid result also replaces the cancel result from
        // onCreate, so leaving afterwards by back returns this code.
        setResult(code, data);
        if (code == 0) {
            finish();
            return;
        }
        String message = PayManager.parseChargeMessage(data);
        // The pay library's message, read from the same data intent, or a generic failure text.
        resultView.setText(message != null ? message : getString(R.string.charge_failed));
        resultView.setVisibility(View.VISIBLE);
        // The page stays open, and the chosen row and the button allow another try.
        payButton.setEnabled(true);
    }

    private Intent resultData(Bundle result) {
        // Holds the pay bundle's extras, if any, plus chargeFrom; with a null result it carries
        // only chargeFrom.
        Intent data = new Intent();
        if (result != null) {
            data.putExtras(result);
        }
        data.putExtra("CHARGE_FROM_TYPE", chargeFrom);
        return data;
    }

    /** The pay result as the screens read it, through the pay module's code service. */
    private int mapPayCode(int payRetCode) {
        try {
            // If the service is missing or the lookup throws, the raw code is returned unchanged;
            // for example, raw 0 stays 0.
            PayCodeConverter converter = (PayCodeConverter) ARouter.getInstance().build("/pay_1/payMoudleService").navigation();
            if (converter != null) {
                return converter.mapPayCode(this, payRetCode);
            }
        } catch (Exception e) {
            Log.e(TAG, "no pay code service: " + e);
        }
        return payRetCode;
    }
}
