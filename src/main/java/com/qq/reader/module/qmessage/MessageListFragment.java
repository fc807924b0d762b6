package com.qq.reader.module.qmessage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.qmessage.data.MessageTab;
import com.qq.reader.module.qmessage.data.impl.MessageBaseCard;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.service.MessageService;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.view.pullupdownlist.XListViewFooter;

import java.util.HashMap;
import java.util.List;

/**
 * One tab of the message screen (MessageActivity): the stored messages of one type (extra "type":
 * 1 notifications, 2 replies and likes), newest first, as message cards; listing them marks them
 * read in the message store.
 */
public class MessageListFragment extends BaseFragment implements ActivityHolder {

    private int type = 1;
    private XListView listView;
    private MessageXListFooter footer;
    private final MessageAdapter adapter = new MessageAdapter();
    /** The tab shown, and the one loaded in the background that replaces it. */
    private MessageTab tab;
    private volatile MessageTab loadedTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HashMap extras = getExtras();
        if (extras != null && extras.get("type") instanceof Integer) {
            type = (Integer) extras.get("type");
        }
        listView = new XListView(getActivity());
        footer = new MessageXListFooter(getActivity(), type);
        listView.setXListFooter(footer);
        listView.setShowFooter(true);
        footer.setState(0);
        listView.setAdapter(adapter);
        super.onCreateView(inflater, container, savedInstanceState);
        requestLoad();
        return listView;
    }

    @Override
    public void initViews() {
    }

    /** Reads the tab's messages from the store and marks them read there. */
    @Override
    public void loadInBackground() {
        MessageService store = (MessageService) ARouter.getInstance().build("/message/messageDatabaseHandler").navigation();
        MessageTab messages = new MessageTab(store == null ? 0 : store.getLatestTime(type), type, this);
        messages.setType(type);
        if (store != null) {
            messages.getPage().addCardsFromJson(store.getMessages(type));
            store.markAllRead(type);
        }
        messages.setLoaded(true);
        loadedTab = messages;
    }

    @Override
    public void onLoadFinished() {
        if (loadedTab == null || listView == null) {
            return;
        }
        tab = loadedTab;
        adapter.notifyDataSetChanged();
        // an empty tab shows the footer's empty view, a full one no footer row
        footer.setState(tab.getCount() == 0 ? XListViewFooter.STATE_CLOSE : 1);
    }

    /** The screen's red dot says the tab has new messages: read them again. */
    @Override
    public void onReload() {
        ReaderShortTask task = new ReaderShortTask() {
            @Override
            public void run() {
                loadInBackground();
                if (getHandler() != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadFinished();
                        }
                    });
                }
            }
        };
        task.setHandler(getHandler());
        ReaderTaskManager.getInstance().addTask(task);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    private class MessageAdapter extends BaseAdapter {

        private List<MessageBaseCard> cards() {
            return tab == null ? null : tab.getPage().getCards();
        }

        @Override
        public int getCount() {
            return cards() == null ? 0 : cards().size();
        }

        @Override
        public MessageBaseCard getItem(int position) {
            return cards().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageBaseCard card = getItem(position);
            // each card binds its own layout, so a row is made for it
            View view = LayoutInflater.from(parent.getContext()).inflate(card.getResLayoutId(), parent, false);
            card.attachView(view);
            return view;
        }
    }
}
