package com.qq.reader.module.qmessage.data.impl;

import android.view.View;

import com.qq.reader.resource.ActivityHolder;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One message of the message list: built from the message's JSON as the server sends it and the
 * message store keeps it (mid, type, subtype, time, url, and isRead from the store), shown in the
 * view of its layout (attachView). Its clicks open pages from the screen that holds it.
 */
public abstract class MessageBaseCard {
    private static final String TAG = "MessageBaseCard";

    /** How a card shows its message's time. */
    protected final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private ActivityHolder mEventListener;
    private WeakReference<View> mRootView;
    private int mMessageType;
    private int mMessageSubType;
    private long mMessageTime;
    private String mUrl = "";
    private boolean mNewMessage;

    /**
     * Fills the card: the fields every message has, then the card's own.
     *
     * @return whether the card's own fields were read
     */
    public boolean fillData(JSONObject json) {
        mMessageTime = json.optLong("time");
        mUrl = json.optString("url");
        // the store adds isRead; a message straight from the server is new
        mNewMessage = !json.optBoolean("isRead");
        try {
            return parseData(json);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return false;
        }
    }

    protected abstract boolean parseData(JSONObject json) throws Exception;

    public abstract int getResLayoutId();

    /** Binds the card's data to its view (getRootView). */
    public abstract void attachView();

    public void attachView(View view) {
        mRootView = new WeakReference<>(view);
        attachView();
    }

    public View getRootView() {
        return mRootView == null ? null : mRootView.get();
    }

    public ActivityHolder getEvnetListener() {
        return mEventListener;
    }

    public void setEventListener(ActivityHolder listener) {
        mEventListener = listener;
    }

    public void setMessageType(int type) {
        mMessageType = type;
    }

    public int getMessageSubType() {
        return mMessageSubType;
    }

    public void setMessageSubType(int subType) {
        mMessageSubType = subType;
    }

    public long getMessageTime() {
        return mMessageTime;
    }

    /** The link the message opens ("" with none). */
    public String getURL() {
        return mUrl;
    }

    /** Whether the message was not read before it was listed. */
    public boolean isNewMessage() {
        return mNewMessage;
    }
}
