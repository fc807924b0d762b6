package com.qq.reader.module.bookstore.qnative.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.oppo.book.R;
import com.qq.reader.common.readertask.protocol.AddReplyTask;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.module.bookstore.qnative.NativePageFactory;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.adapter.BookStoreCardAdapter;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.BaseListCard;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.qq.reader.module.bookstore.qnative.page.impl.TopicVotePage;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.widget.refreshlayout.RefreshLayout;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one native page as a list that loads in runs: the page the extras name ("key_data"), its
 * cards one row each, with pull to refresh and a next run (pendingPage) loaded at the end of the
 * list and merged into the page. loadState is 1 while a run loads; no other load starts then.
 * The reply box at its foot, when asked for ("activeReplyLayout", or a card's function 4), sends a
 * comment on the topic, or an answer to the reply the command names, through AddReplyTask; the
 * answer comes to the handler as 6000004 (the server's JSON) or 6000005.
 */
public class NativePageFragment2 extends NativePageFragment {
    private static final String TAG = "NativePageFragment2";

    /** The page's parameters, and those of the next run's request. */
    protected Bundle extraBundle;
    protected Bundle pageData;
    /** The next run while it loads. */
    protected NativePage2 pendingPage;
    protected int loadState;
    protected String fromJump;

    protected View contentView;
    protected XListView listView;
    protected RefreshLayout refreshLayout;
    protected boolean isRefreshing;
    protected BookStoreCardAdapter replyAdapter;
    private View loadingLayout;
    private View loadingFailedLayout;
    private View replyLayout;
    private EditText replyEdit;
    /** The command that opened the reply box (the reply, its user and book; empty for a comment). */
    private Bundle replyData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.native_reply_fragment_layout, container, false);
            HashMap extras = getExtras();
            if (extras != null && extras.get("key_data") instanceof Bundle) {
                extraBundle = (Bundle) extras.get("key_data");
            }
            if (extraBundle == null) {
                extraBundle = getArguments() != null ? getArguments() : new Bundle();
            }
            fromJump = extraBundle.getString("KEY_JUMP_PAGENAME", "");
            listView = contentView.findViewById(R.id.list_layout);
            refreshLayout = contentView.findViewById(R.id.refresh_layout);
            loadingLayout = contentView.findViewById(R.id.loading_layout);
            loadingFailedLayout = contentView.findViewById(R.id.loading_failed_layout);
            loadingFailedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPage();
                }
            });
            listView.setXListViewListener(new XListView.OnRefreshListener() {
                @Override
                public void onLoadMore() {
                    loadNextPage();
                }
            });
            refreshLayout.setOnRefreshListener(new com.qq.reader.view.refresh.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    isRefreshing = true;
                    reload();
                }
            });
            replyLayout = contentView.findViewById(R.id.reply_layout);
            replyEdit = contentView.findViewById(R.id.reply_edit);
            contentView.findViewById(R.id.reply_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendReply();
                }
            });
            onViewCreated(contentView);
            if (extraBundle.getBoolean("activeReplyLayout")) {
                showReplyLayout(new Bundle());
            }
            loadPage();
        }
        return contentView;
    }

    /** Called once the fragment's views are there, before the page loads. */
    protected void onViewCreated(View rootView) {
    }

    private void loadPage() {
        page = NativePageFactory.getInstance().createPage(extraBundle, this);
        if (getActivity() instanceof NativeBookStoreTwoLevelActivity) {
            ((NativeBookStoreTwoLevelActivity) getActivity()).onContentPageCreated(this, page);
        }
        refreshLayout.setRefreshEnabled(!(page instanceof NativeServerPage) || ((NativeServerPage) page).isSupportRefresh());
        loadingFailedLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        reload();
    }

    /** Asks the server for the page again. */
    private void reload() {
        if (page == null || loadState == 1) {
            refreshLayout.setRefreshing(false);
            isRefreshing = false;
            return;
        }
        page.setLoadMode(NativePage2.LOAD_MODE_REFRESH);
        PageDataLoader.getInstance().loadPageData(getApp(), page, handler, false);
    }

    /** The list shows: the loading and failed views go. */
    protected void prepareContentView(View rootView) {
        loadingLayout.setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    protected void showLoadFailedView() {
        loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.VISIBLE);
    }

    /** The cards are the rows of the list. */
    protected void renderCards(View rootView, List<BaseCard> cardList) {
        prepareContentView(rootView);
        if (replyAdapter == null) {
            replyAdapter = new BookStoreCardAdapter(getHostActivity());
        }
        page.prepareCards();
        replyAdapter.setPage(page);
        if (replyAdapter.isCardListChanged() || listView.getAdapter() == null) {
            listView.setAdapter(replyAdapter);
        } else {
            replyAdapter.notifyDataSetChanged();
        }
    }

    /** The list card gives the list its rows. */
    protected void renderListCard(View rootView, BaseListCard listCard) {
        prepareContentView(rootView);
        listCard.attachView(listView);
    }

    /** The page's list card, if it is one list. */
    protected BaseListCard findListCard(List<BaseCard> cardList) {
        for (BaseCard card : cardList) {
            if (card instanceof BaseListCard) {
                return (BaseListCard) card;
            }
        }
        return null;
    }

    /** Whether the list loads more at its end: while the page has more. */
    protected void updateLoadState() {
        setLoadMoreState(page != null && page.hasMore(), false);
    }

    /** Turns loading more at the end of the list on or off; loading: a run is under way. */
    protected void setLoadMoreState(boolean enable, boolean loading) {
        listView.setPullLoadEnable(enable);
        if (!loading) {
            listView.stopLoadMore();
        }
    }

    /** Loads the page's next run (the page's next page index). */
    protected void loadNextPage() {
        if (loadState != 0 || isRefreshing || page == null || !page.hasMore()) {
            return;
        }
        pageData = new Bundle(extraBundle);
        pageData.putInt("KEY_PAGEINDEX", page.getPageIndex() + 1);
        pendingPage = NativePageFactory.getInstance().createPage(pageData, this);
        pendingPage.setLoadMode(NativePage2.LOAD_MODE_REFRESH);
        loadState = 1;
        PageDataLoader.getInstance().loadPageData(getApp(), pendingPage, handler, false);
    }

    /**
     * The list holds a single row, so the reader can't scroll to its end: the next run, when there
     * is one, is loaded at once.
     */
    protected void handleSingleItem() {
        if (page != null && page.hasMore()) {
            loadNextPage();
        }
    }

    /** A card's command (function_type in the bundle). */
    @Override
    public void doFunction(Bundle data) {
        onFunctionCommand(data);
    }

    /** The page's own commands: 4 opens the reply box for the reply the bundle names. */
    public void onFunctionCommand(Bundle payload) {
        if (payload.getInt("function_type") == 4) {
            showReplyLayout(payload);
            return;
        }
        Log.d(TAG, "no handler for function " + payload.getInt("function_type"));
    }

    protected void showReplyLayout(Bundle command) {
        replyData = command;
        String nickname = command.getString("REPLY_NICKNAME");
        replyEdit.setHint(TextUtils.isEmpty(nickname) ? getString(R.string.reply_hint) : getString(R.string.reply_hint_to, nickname));
        replyLayout.setVisibility(View.VISIBLE);
        replyEdit.requestFocus();
    }

    /**
     * Sends the box's text: on the topic (the vote, whose comments are its replies), or, when the
     * command names a reply, as an answer to it (type 1). The page keeps what was sent for the
     * reply's card (TopicVotePage.setBundle).
     */
    private void sendReply() {
        String voteId = extraBundle.getString("URL_BUILD_PAGE_TOPIC_VOTE_ID");
        Bundle data = new Bundle(replyData);
        data.putString("COMMENT_ID", voteId);
        data.putString("CONTENT", replyEdit.getText().toString());
        if (page instanceof TopicVotePage) {
            ((TopicVotePage) page).setBundle(data);
        }
        String replyId = data.getString("REPLY_ID");
        AddReplyTask task = new AddReplyTask(data.getString("BID", "0"), TextUtils.isEmpty(replyId) ? 0 : 1, voteId,
                replyId, data.getString("REPLY_UID"), data.getString("CONTENT"), 0, 0, 0, 0);
        task.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask t, String json, long length) {
                try {
                    final JSONObject answer = new JSONObject(json);
                    if (answer.optInt("code") == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                replyEdit.setText("");
                                replyLayout.setVisibility(View.GONE);
                                handler.obtainMessage(6000004, answer).sendToTarget();
                            }
                        });
                        return;
                    }
                } catch (JSONException e) {
                    Log.printErrStackTrace(TAG, e, null, null);
                }
                handler.sendEmptyMessage(6000005);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask t, Exception e) {
                handler.sendEmptyMessage(6000005);
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    /** A load came in: a next run is added to the page, else the page is drawn. */
    public void onDataLoaded() {
        if (isDetached() || page == null) {
            return;
        }
        if (pendingPage != null && loadState == 1) {
            page.addMore(pendingPage);
            pendingPage = null;
            loadState = 0;
        }
        BaseListCard listCard = findListCard(page.getCardList());
        if (listCard != null) {
            listCard.setFromJump(fromJump);
            renderListCard(contentView, listCard);
        } else {
            renderCards(contentView, page.getCardList());
        }
        updateLoadState();
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        if (super.onHandleMessage(msg)) {
            return true;
        }
        switch (msg.what) {
            case BaseNativeDataTask.MSG_SERVER_DATA:
            case BaseNativeDataTask.MSG_CACHE_DATA:
                if (!(msg.obj instanceof NativePage2)) {
                    return true;
                }
                isRefreshing = false;
                refreshLayout.setRefreshing(false);
                try {
                    if (pendingPage != null && loadState == 1) {
                        // the run is merged into the page by onDataLoaded
                        pendingPage.copyFrom((NativePage2) msg.obj);
                        onDataLoaded();
                    } else {
                        page.copyFrom((NativePage2) msg.obj);
                        loadState = 0;
                        onDataLoaded();
                        updateLoadState();
                        onLoadFinished();
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace(TAG, e, null, null);
                }
                return true;
            case BaseNativeDataTask.MSG_FAILED:
                isRefreshing = false;
                refreshLayout.setRefreshing(false);
                if (pendingPage != null && loadState == 1) {
                    listView.showErrorFooter();
                } else if (page == null || page.getCardList().isEmpty()) {
                    showLoadFailedView();
                }
                pendingPage = null;
                loadState = 0;
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageDataLoader.getInstance().detachHandler(page);
        PageDataLoader.getInstance().detachHandler(pendingPage);
    }
}
