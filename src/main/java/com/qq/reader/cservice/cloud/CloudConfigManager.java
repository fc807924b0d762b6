package com.qq.reader.cservice.cloud;

import android.content.Context;

import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.cservice.cloud.action.CloudBatDelBookAction;
import com.qq.reader.cservice.cloud.action.CloudBookAction;
import com.qq.reader.cservice.cloud.action.CloudBookSyncAction;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Queues the cloud-shelf actions (add or delete books, reading progress, a sync of the shelf's
 * positions) and commits them to the server in one request, then tells each action's callback,
 * and the listener registered under the action's status, how every item went (onItemSynced) and
 * that the commit is over (onSyncFinished).
 */
public class CloudConfigManager {
    private static final String TAG = "CloudConfigManager";

    /** The server's code for a missing or expired login. */
    private static final int CODE_NOT_LOGGED_IN = -1000;
    /** The code of an item whose commit did not reach the server. */
    private static final int CODE_FAILED = -1;
    /** Status and sync state of an item that needs the user to sign in again. */
    private static final int STATE_NEED_LOGIN = 100;
    /** Item types: a bookshelf action and a reading progress. */
    private static final int TYPE_SHELF = 1;
    private static final int TYPE_PROGRESS = 2;

    private static volatile CloudConfigManager instance;

    private final List<CloudBookAction> queue = new ArrayList<>();
    private final Map<Integer, NoteSyncCallback> listeners = new ConcurrentHashMap<>();
    private boolean committing = false;

    private CloudConfigManager() {
    }

    /**
     * The manager is one for the process; the context may be null.
     */
    public static CloudConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CloudConfigManager.class) {
                if (instance == null) {
                    instance = new CloudConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers a listener for the actions whose status is key (callers tag their actions with
     * setStatus(key)).
     */
    public void addListener(int key, NoteSyncCallback listener) {
        if (listener != null) {
            listeners.put(key, listener);
        }
    }

    public void removeListener(int key) {
        listeners.remove(key);
    }

    /**
     * Queues the action, replacing an equal one still waiting, and commits the queue unless
     * delayed, in which case it goes with the next commit.
     */
    public void addAction(CloudBookAction action, boolean delayed, NoteSyncCallback callback) {
        if (action == null) {
            return;
        }
        action.setListener(callback);
        synchronized (queue) {
            queue.remove(action);
            queue.add(action);
        }
        if (!delayed) {
            commit();
        }
    }

    private void commit() {
        final List<CloudBookAction> batch;
        synchronized (queue) {
            if (committing || queue.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(queue);
            queue.clear();
            committing = true;
        }
        // Shelf actions (priority 1) go before reading progress (priority 0).
        Collections.sort(batch, (a, b) -> b.getPriority() - a.getPriority());
        if (!LoginManager.Companion.isLogin()) {
            finish(batch, CODE_NOT_LOGGED_IN, null);
            return;
        }
        ReaderTaskManager.getInstance().addTask(new CloudCommitTask(batch, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String data, long length) {
                try {
                    JSONObject json = new JSONObject(data);
                    finish(batch, json.optInt("code", CODE_FAILED), json.optJSONArray("actions"));
                } catch (JSONException e) {
                    Log.e(TAG, "commit answer unreadable: " + e);
                    requeue(batch);
                    finish(batch, CODE_FAILED, null);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                Log.e(TAG, "commit failed: " + e);
                requeue(batch);
                finish(batch, CODE_FAILED, null);
            }
        }));
    }

    /** Puts the actions of a failed commit back, unless a newer equal action is waiting. */
    private void requeue(List<CloudBookAction> batch) {
        synchronized (queue) {
            for (CloudBookAction action : batch) {
                if (!queue.contains(action)) {
                    queue.add(action);
                }
            }
        }
    }

    /**
     * Reports every action of the batch with the server's item answer (items in the order sent),
     * then the end of the commit; a successful commit sends what was queued meanwhile.
     */
    private void finish(List<CloudBookAction> batch, int code, JSONArray answers) {
        Set<NoteSyncCallback> targets = new LinkedHashSet<>();
        for (int i = 0; i < batch.size(); i++) {
            CloudBookAction action = batch.get(i);
            JSONObject answer = answers != null ? answers.optJSONObject(i) : null;
            if (code == 0 && answer != null && action instanceof CloudBookSyncAction) {
                ((CloudBookSyncAction) action).merge(answer);
            }
            CloudNoteItem item = toItem(action, code, answer);
            boolean success = item.getResultCode() == 0;
            List<NoteSyncCallback> callbacks = callbacksOf(action);
            for (NoteSyncCallback callback : callbacks) {
                callback.onItemSynced(item, success);
            }
            targets.addAll(callbacks);
        }
        CloudNoteSyncResult result = new CloudNoteSyncResult();
        result.resultCode = code;
        // A shelf commit brings no notes back.
        result.notes = new ArrayList<>();
        for (NoteSyncCallback target : targets) {
            target.onSyncFinished(result);
        }
        synchronized (queue) {
            committing = false;
        }
        if (code == 0) {
            commit();
        }
    }

    private List<NoteSyncCallback> callbacksOf(CloudBookAction action) {
        List<NoteSyncCallback> callbacks = new ArrayList<>();
        if (action.getListener() != null) {
            callbacks.add(action.getListener());
        }
        NoteSyncCallback listener = listeners.get(action.getStatus());
        if (listener != null && !callbacks.contains(listener)) {
            callbacks.add(listener);
        }
        return callbacks;
    }

    private static CloudNoteItem toItem(CloudBookAction action, int code, JSONObject answer) {
        CloudNoteItem item = new CloudNoteItem();
        item.setAction(action.getActionName());
        item.setType(isShelfAction(action) ? TYPE_SHELF : TYPE_PROGRESS);
        item.setBookId(action.getBookId());
        item.setChapterId(action.getChapterId());
        item.setStartPoint(action.getStartPoint());
        item.setSyncTime(action.getSyncTime());
        if (code == CODE_NOT_LOGGED_IN) {
            item.setResultCode(CODE_NOT_LOGGED_IN);
            item.setStatus(STATE_NEED_LOGIN);
            item.setSyncState(STATE_NEED_LOGIN);
        } else if (code != 0 || answer == null) {
            item.setResultCode(code != 0 ? code : CODE_FAILED);
            item.setSyncState(-1);
        } else {
            // The server sends its own position of the book when it holds a newer one (sync state
            // other than 0 and -1).
            item.setResultCode(answer.optInt("code", 0));
            item.setType(answer.optInt("type", item.getType()));
            item.setStatus(answer.optInt("status", 0));
            item.setSyncState(answer.optInt("syncState", 0));
            item.setBookId(answer.optLong("bid", item.getBookId()));
            item.setChapterId(answer.optInt("cid", item.getChapterId()));
            item.setStartPoint(answer.optInt("offset", item.getStartPoint()));
            item.setSyncTime(answer.optLong("synctime", item.getSyncTime()));
        }
        return item;
    }

    private static boolean isShelfAction(CloudBookAction action) {
        String name = action.getActionName();
        return "add".equals(name) || "delete".equals(name) || "batdel".equals(name);
    }

    /**
     * Posts the actions to the cloud commit url as {"actions":[{"action","bid","cid","offset",
     * "synctime", "bids" for a batch delete}]}; the answer is {"code", "actions":[one per action]}.
     */
    private static class CloudCommitTask extends ReaderProtocolJSONTask {

        CloudCommitTask(List<CloudBookAction> actions, ReaderProtocolTaskListener listener) {
            super(listener);
            mUrl = ServerUrls.cloudCommitUrl + System.currentTimeMillis();
            JSONObject request = new JSONObject();
            try {
                JSONArray list = new JSONArray();
                for (CloudBookAction action : actions) {
                    JSONObject json = new JSONObject();
                    json.put("action", action.getActionName());
                    json.put("bid", action.getBookId());
                    json.put("cid", action.getChapterId());
                    json.put("offset", action.getStartPoint());
                    json.put("synctime", action.getSyncTime());
                    if (action instanceof CloudBatDelBookAction) {
                        JSONArray bids = new JSONArray();
                        List<Long> bookIds = ((CloudBatDelBookAction) action).getBookIds();
                        if (bookIds != null) {
                            for (Long bookId : bookIds) {
                                bids.put(bookId);
                            }
                        }
                        json.put("bids", bids);
                    }
                    list.put(json);
                }
                request.put("actions", list);
            } catch (JSONException e) {
                Log.e(TAG, "commit request: " + e);
            }
            mRequest = request.toString();
        }

        @Override
        public boolean isNeedLogin() {
            return true;
        }

        @Override
        public String getRequestMethod() {
            return "POST";
        }
    }
}
