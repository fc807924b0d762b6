/*
 * Base fragment that runs a one-shot background load on request. scheduleLoad or requestLoad posts
 * message 1001 to loadHandler. Handling it runs the single LoadTask, which calls loadInBackground
 * on a worker thread and then onLoadFinished on the main thread. The fragment also routes its
 * WeakHandler messages to onHandleMessage and saves its hidden state across recreation. onDestroy
 * stops pending work and releases every registered presenter.
 */
package com.qq.reader.fragment;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.PresenterContract;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.login.UiCallback;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseFragment extends BaseTask implements Handler.Callback, UiCallback {

    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return onHandleMessage(msg);
    }

    protected boolean onHandleMessage(Message msg) {
        // Returns true, treating the message as consumed, whenever the fragment is not active;
        // subclasses override this to handle messages while active.
        return !isActive();
    }

    public Application getApp() {
        return BaseApplication.Companion.getInstance();
    }

    public ReaderBaseActivity getReaderActivity() {
        return (ReaderBaseActivity) getActivity();
    }

    protected WeakHandler handler;

    protected Context context;

    /**
     * delayMillis milliseconds after scheduleLoad invoked, execute load
     */
    private int delayMillis = 0;

    private LoadTask loadTask = new LoadTask();

    /**
     * These flags gate the load: scheduled blocks a second post until cancelLoad, and loaded false
     * marks a load that was requested while visible was false.
     */
    private boolean visible = true;
    private boolean loaded = true;
    private boolean scheduled = false;

    protected String name = "";
    private long createTime;
    private boolean displayStatus = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // handler stays null until this runs, so getHandler returns null before onCreate, and
        // onDestroy depends on this line having run.
        handler = new WeakHandler(this);
        Log.d("fragment", getClass().getSimpleName());
        if (savedInstanceState != null) {
            // Restores the isHidden value that onSaveInstanceState stored under display_status.
            setHiddenState(savedInstanceState.getBoolean("display_status"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("display_status", isHidden());
        super.onSaveInstanceState(outState);
    }

    public boolean shouldSkipLoad() {
        return false;
    }

    public abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initViews();

        visible = true;
        // Starts a load that was deferred earlier because visible was false when message 1001
        // arrived.
        if (!loaded && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            loadTask.execute();
        }
        return v;
    }

    public abstract void loadInBackground();

    public abstract void onLoadFinished();

    protected boolean enabled = true;

    private HashMap<String, Object> extras;

    public HashMap getExtras() {
        return extras;
    }

    public void setExtras(HashMap extras) {
        // A shallow clone keeps later changes to the caller's map out of this fragment; a null
        // argument keeps the current map.
        if (extras != null) this.extras = (HashMap<String, Object>) extras.clone();
    }

    public void setName(String name) {
        this.name = name;
    }

    public BaseFragment() {
    }

    /**
     * Built without an explicit Looper, this handler binds to the Looper of the thread that
     * constructs the fragment.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                if (visible) {
                    loaded = true;
                    // An AsyncTask instance can run only once, so the PENDING check stops a later
                    // 1001 message from executing it again.
                    if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                        loadTask.execute();
                    }
                } else {
                    loaded = false;
                }
            }
        }
    };

    public void scheduleLoad() {
        // A repeat call goes to onReload instead of posting; the first call posts 1001 after
        // delayMillis, which is 0 unless changed.
        if (scheduled) {
            onReload();
            return;
        }
        scheduled = true;
        loadHandler.sendMessageDelayed(loadHandler.obtainMessage(1001), delayMillis);
    }

    public void requestLoad() {
        // Unlike scheduleLoad, a repeat call does nothing, and the message is posted with no
        // delay.
        if (scheduled) return;
        scheduled = true;
        loadHandler.sendMessage(loadHandler.obtainMessage(1001));
    }

    /**
     * override to reload
     */
    public void onReload() {

    }

    public void onReady() {
    }

    public void onVisible() {

    }



    public void cancelLoad() {
        // Only removes queued 1001 messages and allows posting again; a task that has already
        // started keeps running.
        scheduled = false;
        loadHandler.removeMessages(1001);
    }

    public boolean getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(boolean displayStatus) {
        Log.d("devStat", getClass().getSimpleName() + " setDisplay " + displayStatus);
        this.displayStatus = displayStatus;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }


    public boolean isActive() {
        // Active means attached to an activity that is not finishing.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    private class LoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            loadInBackground();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onPostLoad(aVoid);
        }

        protected void onPostLoad(Void aVoid) {
            onLoadFinished();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (loadTask != null) {
            // cancel(true) may interrupt loadInBackground, and it keeps onLoadFinished from
            // running.
            loadTask.cancel(true);
        }
        loadHandler.removeCallbacksAndMessages(null);

        // Each presenter registered through addPresenterToList is released once, and the list is
        // emptied.
        for (int i = 0; i < presenters.size(); i++) {
            presenters.get(i).release();
        }
        presenters.clear();
    }

    public void release() {

    }

    ArrayList<PresenterContract.Callback2> presenters = new ArrayList<>();

    public void addPresenterToList(PresenterContract.Callback2 presenter) {
        presenters.add(presenter);
    }

    public void onVisibilityChanged(boolean visible) {

    }

    public void onPageSelected(boolean isSelected) {
        Log.d("devStat", "BaseFragment onPageSelected " + isSelected);
        // Overwrites the same flag as setDisplayStatus, so the later of the two calls wins.
        this.displayStatus = isSelected;
    }
}
