/*
 * Shows a topic's reply thread through a BookClubReplyAdapter and pages through it by floor in
 * both directions. loadNextPage and loadPreviousPage fill pageData with floor arguments, create a
 * pending TopicVotePage, set loadState to 1 and hand the page to PageDataLoader with the
 * fragment's handler. onDataLoaded then merges the pending page into page on a background task and
 * rebinds the adapter on the UI thread, which clears pendingPage and sets loadState back to 0.
 * onHandleMessage covers load failure, reply success and failure, and reply deletion. page is cast
 * to both TopicVotePage and NativeCommentPage, so paging relies on it being both.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.NativePageFactory;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.BaseListCard;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeCommentPage;
import com.qq.reader.module.bookstore.qnative.page.impl.TopicVotePage;
import com.qq.reader.module.bookstore.qnative.adapter.BookClubReplyAdapter;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONObject;

public class ReplyPageFragment extends NativePageFragment2 implements Handler.Callback {
    private int lastPosition = -1;
    /**
     * Set from the "lcoate" extra and cleared after the first scroll to the replies, so the jump
     * happens at most once.
     */
    private boolean scrollToReplyPending = false;

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        UserActionReporter.onUserAction("event_XF138", null);
        // extraBundle must already be non-null here, because getBoolean is called on it directly.
        this.scrollToReplyPending = this.extraBundle.getBoolean("lcoate");
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    protected void renderCards(View rootView, List<BaseCard> cardList) {
        prepareContentView(rootView);
        // The adapter is created on first render and reused afterwards.
        if (this.replyAdapter == null) {
            this.replyAdapter = new BookClubReplyAdapter(getHostActivity());
        }
        this.page.prepareCards();
        this.replyAdapter.setPage(this.page);
        boolean isOutOfDate = this.replyAdapter.isCardListChanged();
        // When the adapter holds exactly one item, handleSingleItem runs 500 ms later on the
        // handler.
        if (this.replyAdapter.getCount() == 1) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReplyPageFragment.this.handleSingleItem();
                }
            }, 500);
        }
        this.listView.setFootViewBgColor(getApp().getResources().getColor(R.color.common_backgraound_white));
        this.listView.setFooterBottomPadding(getResources().getDimensionPixelSize(R.dimen.listview_bottom_margin_1));
        // The footer is recomputed from isLastPage and the adapter is reattached only when the
        // card list changed or no adapter is attached; otherwise a notify is enough.
        if (!isOutOfDate && this.listView.getAdapter() != null) {
            this.replyAdapter.notifyDataSetChanged();
        } else {
            if (this.page.isLastPage()) {
                this.listView.setShowFooter(false);
            } else {
                this.listView.setShowFooter(true);
            }
            this.listView.setAdapter(this.replyAdapter);
        }
        // This selects the second adapter row, after the headers: with 2 headers the selection is
        // 3. It needs more than one item.
        if (this.scrollToReplyPending && this.replyAdapter.getCount() > 1) {
            int headerSize = this.listView.getHeaderViewsCount();
            this.listView.setSelection(headerSize + 1);
            this.scrollToReplyPending = false;
        }
    }

    @Override
    public void refreshData() {
        // This returns while a pending page load is outstanding (loadState 1).
        if (this.loadState == 1) {
            return;
        }
        try {
            if (this.page != null) {
                this.page.refreshCards();
                List<BaseCard> cardList = this.page.getCardList();
                if (cardList != null && cardList.size() > 0) {
                    BaseListCard bookshelfListCard = findListCard(cardList);
                    // A found list card is only notified here, never rendered, unlike in
                    // BoutiquePageFragment.
                    if (bookshelfListCard != null) {
                        bookshelfListCard.notifyDataSetChanged();
                    } else if (this.replyAdapter != null) {
                        this.replyAdapter.setPage(this.page);
                        boolean isOutOfDate = this.replyAdapter.isCardListChanged();
                        if (this.page.isLastPage()) {
                            this.listView.setShowFooter(false);
                        } else {
                            this.listView.setShowFooter(true);
                        }
                        if (!isOutOfDate && this.listView.getAdapter() != null) {
                            this.replyAdapter.notifyDataSetChanged();
                        } else {
                            this.listView.setAdapter(this.replyAdapter);
                        }
                    }
                }
                // These run whenever page is non-null, even if the card list is empty.
                updateLoadState();
                onLoadFinished();
            }
        } catch (Exception e) {
            Log.printErrStackTrace("NativePageFragmentOfReply", e, null, null);
            Log.d("LOGGER_NATIVE", e.toString());
        }
    }

    @Override
    protected void updateLoadState() {
        // Only a NativeCommentPage drives load-more state, and it is derived from whether
        // buyPageCount is 0.
        if (!(this.page instanceof NativeCommentPage)) {
            return;
        }
        setLoadMoreState(((NativeCommentPage) this.page).buyPageCount == 0, false);
    }

    /**
     * This loads the floors before the current first one. It runs only when loadState is 0.
     * pageData is copied from extraBundle on first use and then reused, with its keys overwritten
     * each time. The topic reply id is cleared and floor_next is +20, while loadNextPage uses a
     * negative count.
     */
    protected void loadPreviousPage() {
        if (this.loadState != 0) {
            return;
        }
        if (this.pageData == null) {
            this.pageData = new Bundle(this.extraBundle);
        }
        this.pageData.putString("URL_BUILD_PERE_SIGNAL", "nextpage");
        this.pageData.putString("URL_BUILD_PAGE_TOPIC_REPLY_ID", "");
        this.pageData.putInt("URL_BUILD_PAGE_FROM", 0);
        if (this.pageData.containsKey("URL_DATA_QURL")) {
            this.pageData.putString("URL_DATA_QURL", "");
        }
        this.pageData.putInt("floor_index", ((TopicVotePage) this.page).firstIndex + 1);
        this.pageData.putInt("floor_next", 20);
        this.pendingPage = (TopicVotePage) NativePageFactory.getInstance().createPage(this.pageData, this);
        // loadState becomes 1 before the load starts, so repeated calls return early until
        // onDataLoaded or a failure resets it.
        this.loadState = 1;
        this.pendingPage.setLoadMode(NativePage2.LOAD_MODE_REFRESH);
        ((TopicVotePage) this.pendingPage).setExtra(-1);
        PageDataLoader.getInstance().loadPageData(getApp(), this.pendingPage, this.handler, false);
    }

    @Override
    protected void loadNextPage() {
        if (this.loadState != 0) {
            return;
        }
        if (this.pageData == null) {
            this.pageData = new Bundle(this.extraBundle);
        }
        this.pageData.putString("URL_BUILD_PERE_SIGNAL", "nextpage");
        this.pageData.putBoolean("NEXT_PAGE_FLAG", true);
        if (this.pageData.containsKey("URL_DATA_QURL")) {
            this.pageData.putString("URL_DATA_QURL", "");
        }
        fillFloorArgs(this.pageData);
        this.pendingPage = (TopicVotePage) NativePageFactory.getInstance().createPage(this.pageData, this);
        this.loadState = 1;
        this.pendingPage.setLoadMode(NativePage2.LOAD_MODE_REFRESH);
        ((TopicVotePage) this.pendingPage).setExtra(1);
        PageDataLoader.getInstance().loadPageData(getApp(), this.pendingPage, this.handler, false);
    }

    /**
     * floor_index is lastIndex - 1. floor_next is -20 when commentCount is 20 or more, else
     * commentCount - 20: 12 comments give -8 and 0 give -20.
     */
    private void fillFloorArgs(Bundle pageData) {
        pageData.putInt("floor_index", ((TopicVotePage) this.page).lastIndex - 1);
        if (((TopicVotePage) this.page).commentCount >= 20) {
            pageData.putInt("floor_next", -20);
        } else {
            pageData.putInt("floor_next", ((TopicVotePage) this.page).commentCount - 20);
        }
    }

    @Override
    public void onFunctionCommand(Bundle payload) {
        // function_type 6 loads the previous page; every other command goes to the superclass.
        if (payload.getInt("function_type") == 6) {
            loadPreviousPage();
        } else {
            super.onFunctionCommand(payload);
        }
    }

    @Override
    public void onDataLoaded() {
        // Once detached, the result is ignored and no view is touched.
        if (isDetached()) {
            return;
        }
        // The merge path runs only while a pending page exists and loadState is 1; otherwise the
        // result is treated as a fresh load of page.
        if (this.pendingPage != null && this.loadState == 1) {
            // The load-more footer changes only when the pending page starts at or before the
            // current last index. It is reset if more data remains, and disabled only for a
            // next-page load (extra 1).
            if (((TopicVotePage) this.pendingPage).firstIndex <= ((TopicVotePage) this.page).lastIndex) {
                if (this.pendingPage.hasMore()) {
                    this.listView.resetLoadMore();
                } else if (((TopicVotePage) this.pendingPage).getExtra() == 1) {
                    this.listView.disableLoadMore();
                }
            }
            // addMore and the extraBundle floor updates run on a ReaderShortTask off the UI
            // thread; only the adapter rebinding is posted back to the UI thread.
            ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {
                @Override
                public void run() {
                    super.run();
                    ReplyPageFragment.this.page.addMore(ReplyPageFragment.this.pendingPage);
                    ReplyPageFragment.this.extraBundle.putInt("floor_index", ((NativeCommentPage) ReplyPageFragment.this.page).startFloor);
                    ReplyPageFragment.this.extraBundle.putInt("floor_next", ((NativeCommentPage) ReplyPageFragment.this.page).nextFloor);
                    // pendingPage and loadState are reset only inside this posted runnable, so
                    // both wait on the host activity being present.
                    if (ReplyPageFragment.this.getHostActivity() != null) {
                        ReplyPageFragment.this.getHostActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ReplyPageFragment.this.replyAdapter != null) {
                                    ReplyPageFragment.this.replyAdapter.setPage(ReplyPageFragment.this.page);
                                    boolean isOutOfDate = ReplyPageFragment.this.replyAdapter.isCardListChanged();
                                    if (isOutOfDate || ReplyPageFragment.this.listView.getAdapter() == null) {
                                        ReplyPageFragment.this.listView.setAdapter(ReplyPageFragment.this.replyAdapter);
                                    } else {
                                        ReplyPageFragment.this.replyAdapter.notifyDataSetChanged();
                                    }
                                }
                                // Clearing these after the rebind lets the next page load start.
                                ReplyPageFragment.this.pendingPage = null;
                                ReplyPageFragment.this.loadState = 0;
                            }
                        });
                    }
                }
            });
        } else if (this.page != null) {
            List<BaseCard> cardList = this.page.getCardList();
            if (cardList != null && cardList.size() > 0) {
                BaseListCard listCard = findListCard(cardList);
                if (listCard != null) {
                    listCard.setFromJump(this.fromJump);
                    renderListCard(this.contentView, listCard);
                } else {
                    renderCards(this.contentView, cardList);
                }
            }
        }
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case BaseNativeDataTask.MSG_FAILED:
                // On failure the refresh indicator always stops. During a page load (loadState 1)
                // the state returns to 0, and a network error shows a toast and refreshes, while
                // any other error shows the error footer. Otherwise the whole page shows the
                // load-failed view.
                this.isRefreshing = false;
                this.refreshLayout.setRefreshing(false);
                if (this.loadState == 1) {
                    this.loadState = 0;
                    // This reads hasNetError from pendingPage cast to NativeCommentPage.
                    if (((NativeCommentPage) this.pendingPage).hasNetError) {
                        if (getHostActivity() != null) {
                            ToastMaker.makeText(getHostActivity(), R.string.net_error_wait_retry, Toast.LENGTH_SHORT).show();
                            refreshData();
                        }
                    } else {
                        this.listView.showErrorFooter();
                    }
                } else {
                    showLoadFailedView();
                }
                return true;
            case 6000004:
                // On reply success, MESSAGE_ADD_REPLY_SUCCESS is broadcast with the vote id before
                // the JSON is used.
                JSONObject obj = (JSONObject) msg.obj;
                JSONObject dataJson = obj.optJSONObject("data");
                JSONObject userInfo = obj.optJSONObject("user");
                Intent intent = new Intent("MESSAGE_ADD_REPLY_SUCCESS");
                intent.putExtra("voteId", getVoteId());
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(intent);
                try {
                    TopicVotePage tvp = (TopicVotePage) this.page;
                    // A non-empty REPLY_UID in the page bundle selects the reply-success text;
                    // otherwise the comment-success text is shown.
                    if (tvp.getBundle() == null || TextUtils.isEmpty(tvp.getBundle().getString("REPLY_UID"))) {
                        ToastMaker.makeText(getActivity(), Utility.getStringById(R.string.topic_vote_send_comment_success), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastMaker.makeText(getActivity(), Utility.getStringById(R.string.native_page_fragment_reply_success), Toast.LENGTH_SHORT).show();
                    }
                    String guid = dataJson.optString("cid");
                    int floor = dataJson.optInt("index");
                    // Without a "user" object the reply is added by cid and index alone; with one,
                    // its vote tag and tag color are attached too.
                    if (userInfo == null) {
                        tvp.addReply(guid, floor);
                    } else {
                        tvp.addReplyWithTag(guid, floor, userInfo.optString("userVoteTag"), userInfo.optString("voteTagColor"));
                    }
                    refreshData();
                    // This scrolls to the comment start, offset by the header count, only when the
                    // adapter has more rows than that index.
                    if (this.listView.getAdapter().getCount() > tvp.getCommentStartIndex()) {
                        this.listView.smoothScrollToPosition(this.listView.getHeaderViewsCount() + tvp.getCommentStartIndex());
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("NativePageFragmentOfReply", e, null, null);
                }
                return true;
            case 6000005:
                ToastMaker.makeText(getActivity(), Utility.getStringById(R.string.native_page_fragment_reply_fail), Toast.LENGTH_SHORT).show();
                return true;
            // default is written before 6000007, but Java matches cases by value, so 6000007 still
            // reaches its own case.
            default:
                return super.onHandleMessage(msg);
            case 6000007:
                // msg.obj holds the deleted reply's id. The comment is removed only for a
                // TopicVotePage, but the broadcast, adapter refresh and toast always happen.
                String id = (String) msg.obj;
                Intent delReplyIntent = new Intent("MESSAGE_DEL_REPLY_SUCCESS");
                delReplyIntent.putExtra("voteId", getVoteId());
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(delReplyIntent);
                if (this.page instanceof TopicVotePage) {
                    ((TopicVotePage) this.page).removeComment(id);
                }
                this.replyAdapter.setPage(this.page);
                this.replyAdapter.notifyDataSetChanged();
                ToastMaker.makeText(getActivity(), R.string.already_del, Toast.LENGTH_SHORT).show();
                return true;
        }
    }

    /**
     * Returns the vote id from extraBundle, or "" only when extraBundle is null; a missing key
     * gives null from Bundle.getString.
     */
    private String getVoteId() {
        if (this.extraBundle != null) {
            return this.extraBundle.getString("URL_BUILD_PAGE_TOPIC_VOTE_ID");
        }
        return "";
    }
}
