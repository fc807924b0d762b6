package com.qq.reader.common.readertask.protocol;

import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import org.json.JSONObject;

/**
 * Asks the server for the signed-in user's account info (ProfileNetTask) and tells the callback
 * the answer's code and whether the request got through.
 */
public class ReaderProtocolTask2 {

    public interface ProtocolTaskCallback {
        /** code: the answer's "code" (-1 when it has none or the request failed). */
        void onResult(int code, boolean success);

        default void onCancel() {
        }
    }

    private ProtocolTaskCallback callback;

    public void setCallback(ProtocolTaskCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        ReaderTaskManager.getInstance().addTask(new ProfileNetTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String data, long length) {
                int code = -1;
                try {
                    code = new JSONObject(data).optInt("code", -1);
                } catch (Exception e) {
                    // not JSON: no code
                }
                if (callback != null) {
                    callback.onResult(code, true);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                if (callback != null) {
                    callback.onResult(-1, false);
                }
            }
        }));
    }
}
