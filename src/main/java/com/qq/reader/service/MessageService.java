package com.qq.reader.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;

/**
 * The message center's store (ARouter provider /message/messageDatabaseHandler): the messages of
 * the two message tabs, type 1 notifications and type 2 interactions, as the server sends them
 * (one JSON object each, with mid, type, subtype and time), kept with their read state.
 */
public interface MessageService extends IProvider {

    /**
     * Stores the messages of a server answer ({"messages": [...]}); a message already stored (same
     * mid) is replaced and keeps its read state. Returns how many messages were new.
     */
    int saveMessages(String json);

    /**
     * The stored messages of a type, newest first, each as the JSON it came in with, plus
     * "isRead".
     */
    ArrayList<String> getMessages(int type);

    /** How many stored messages of a type have not been read. */
    int getUnreadCount(int type);

    /** Marks every stored message of a type as read. */
    void markAllRead(int type);

    /** Marks one message as read. */
    void markRead(long mid);

    /** Removes a message from the store. */
    void deleteMessage(long mid);

    /**
     * The time of the newest stored message of a type (0 with none): where the next red-dot check
     * starts.
     */
    long getLatestTime(int type);
}
