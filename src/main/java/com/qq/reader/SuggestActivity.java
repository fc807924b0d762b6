/*
 * Runs the feedback screen: onCreate wires the submit button, and submit checks the text, builds a
 * JSON body and queues a SubmitTask on ReaderTaskManager. Both listener callbacks end in
 * onSubmitted, which posts to the UI thread to re-enable the button, show a toast and close the
 * screen on success. The button stays disabled from queueing until that answer arrives.
 */
package com.qq.reader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * Feedback (/profilemodule/suggest): the user's text and contact are posted to ServerUrls.feedbackSubmitUrl;
 * the screen closes when the server answers code 0.
 */
public class SuggestActivity extends ReaderBaseActivity {
    private static final String TAG = "SuggestActivity";
    private EditText contentView;
    private EditText contactView;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggest_layout);
        contentView = (EditText) findViewById(R.id.suggest_content);
        contactView = (EditText) findViewById(R.id.suggest_contact);
        submitButton = (Button) findViewById(R.id.suggest_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReaderActionBar().setTitle(getString(R.string.suggest_title));
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    private void submit() {
        // Trimmed, so text of only spaces counts as empty and is refused with a toast before
        // anything is sent.
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastMaker.makeText(this, R.string.suggest_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // If a put throws, the error is only logged and the body goes out with whatever keys were
        // already added.
        JSONObject body = new JSONObject();
        try {
            body.put("content", content);
            body.put("contact", contactView.getText().toString().trim());
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        // Disabled until onSubmitted runs, so repeated taps cannot queue a second post while one
        // is pending.
        submitButton.setEnabled(false);
        ReaderTaskManager.getInstance().addTask(new SubmitTask(body, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String response, long contentLength) {
                boolean ok = false;
                try {
                    // Success needs a parseable JSON answer whose code is 0; a missing code
                    // defaults to -1, and unparseable or null text lands in the catch, both
                    // leaving ok false.
                    ok = new JSONObject(response).optInt("code", -1) == 0;
                } catch (Exception e) {
                    Log.e(TAG, "submit answer: " + e);
                }
                onSubmitted(ok);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception exception) {
                // A connection error is reported exactly like a rejected answer.
                onSubmitted(false);
            }
        }));
    }

    private void onSubmitted(final boolean ok) {
        // Posted to the UI thread because it touches views and toasts, whichever thread the
        // listener was called on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitButton.setEnabled(true);
                ToastMaker.makeText(SuggestActivity.this, ok ? R.string.suggest_done : R.string.suggest_failed,
                        Toast.LENGTH_SHORT).show();
                // On failure the screen stays open with the typed text intact, so the user can
                // send again.
                if (ok) {
                    finish();
                }
            }
        });
    }

    /** Posts the feedback JSON. */
    private static class SubmitTask extends ReaderProtocolJSONTask {
        private final JSONObject body;

        SubmitTask(JSONObject body, ReaderProtocolTaskListener listener) {
            super(listener);
            this.body = body;
            // mUrl is inherited from the base task; every submission goes to the feedback address.
            this.mUrl = ServerUrls.feedbackSubmitUrl;
        }

        @Override
        protected String getRequestContent() {
            // Serialised when the request is made; the body is not changed after submit built it.
            return body.toString();
        }

        @Override
        public String getRequestMethod() {
            return "POST";
        }
    }
}
