/*
 * Sets up the audiobook search screen on top of the shared base search activity. It has its own
 * search URL, sources, top tip, history and hot-word keys, and it reports page show, page hide and
 * search events. A reset hides hot words, and hiding the count also hides the search layout and
 * page indicator, moving the result container to the top. A result shows tabs or the empty-result
 * view, and it sets the action button to open a release-order dialog with the current keyword.
 * Confirming posts message 507, after login when needed. handleMessage turns it into a
 * BookReleaseAlertTask, whose reply is toasted through mHandler.
 */
package com.qq.reader.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.readertask.protocol.BookReleaseAlertTask;
import com.qq.reader.common.utils.DialogHelper;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.module.bookstore.qnative.page.impl.SearchResultPage;
import com.qq.reader.module.bookstore.search.ReleaseOrderDialog;
import com.qq.reader.view.BaseDialog;
import com.qq.reader.view.DismissCallbackListener;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NativeBookStoreListenSearchActivity extends NativeBookStoreBaseSearchActivity {

    /**
     * Assigned only by the action-button click, from createSearchDialog's return value;
     * createSearchDialog here does not set it. On code 0, the alert reply dismisses this dialog.
     */
    private BaseDialog mSearchDialog;

    @Override
    protected void resetSearchState() {
        super.resetSearchState();
        // hotWordView may be null, so it is hidden only when present. History is shown either way.
        if(defaultPage.hotWordView != null){
            defaultPage.hotWordView.setVisibility(View.GONE);
        }
        defaultPage.showHistory();
    }

    @Override
    protected void hideSearchCount() {
        super.hideSearchCount();
        searchLayout.setVisibility(View.GONE);
        // The cast requires resultContainer's params to be FrameLayout params; null params leave
        // the margin alone. Zeroing topMargin lets results start where the hidden search layout
        // was.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) resultContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = 0;
        }
        pageIndicator.setVisibility(View.GONE);
    }

    @Override
    protected String getTopTip() {
        return getResources().getString(R.string.search_tip_top_listen);
    }

    @Override
    protected String getSearchUrl() {
        return ServerUrls.SEARCH_TAB_LISTEN;
    }

    @Override
    String getSearchSource() {
        return ServerUrls.SEARCH_SOURCE_LISTEN;
    }

    @Override
    String getSearchTabSource() {
        return ServerUrls.SEARCH_TAB_LISTEN_2;
    }

    @Override
    void onSearchResult(SearchResultPage result) {
        // This event is reported for each result, and the search layout is hidden before the
        // status check.
        UserActionReporter.onUserAction("event_XF029", null);
        searchLayout.setVisibility(View.GONE);
        // Status 0 shows tabs read from resultPage. Any other status shows the empty-result view
        // on every device, with no RomUtils check here.
        if(result.status == 0){
            showSearchTabs(((SearchResultPage) resultPage).tabTitle,
                    ((SearchResultPage) resultPage).tabList,
                    ((SearchResultPage) resultPage).tabInfo);
        }else{
            resultEmptyView.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each result, so the dialog always opens with the latest
        // searchKeyword.
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("bookname", searchKeyword);
                mSearchDialog = createSearchDialog(bundle);
                try {
                    // The dialog is not shown while the activity is finishing. A failure to show
                    // it is logged instead of thrown.
                    if (!isFinishing()) {
                        mSearchDialog.show();
                    }
                } catch (Exception e) {
                    Log.e("NativeBookStoreSearchActivity", e.getMessage());
                }
            }

        });
    }

    @Override
    void onSearchEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyType(1);
        resultContainer.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        // The keyword that found nothing is sent under "key" with the empty-search event.
        Map<String, String> para = new HashMap<>();
        para.put("key", searchKeyword);
        UserActionReporter.onUserAction("event_XF031", para);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // For what 507, msg.obj must be the Bundle from onSearchSubmit. Any other what value goes
        // to the base handler.
        switch (msg.what) {
            // submit a book release alert
            case 507:
                Bundle bundle = (Bundle) msg.obj;
                BookReleaseAlertTask task = new BookReleaseAlertTask(bundle.getString("bookname"),
                        bundle.getString("authorname"), (new ReaderProtocolTaskListener() {

                    @Override
                    public void onConnectionRecieveData(ReaderProtocolTask task, final String responseData,long mWaitTime) {
                        // The success string is the default; a nonzero "code" swaps in "errmsg".
                        // optInt returns 0 for a missing "code", so such a reply counts as
                        // success.
                        String msgStr = ReaderApplication
                                .getInstance().getResources()
                                .getString(R.string.search_alert_success);
                        int type;
                        try {
                            JSONObject jsonObj = new JSONObject(responseData);
                            type = jsonObj.optInt("code");
                            if (0 != type) {
                                msgStr = jsonObj.optString("errmsg");
                            }
                        } catch (Exception e) {
                            Log.printErrStackTrace("NativeBookStoreSearchActivity", e,
                                    null, null);
                            // A reply that fails to parse gets type -1 and the network-unavailable
                            // text, so the dialog is not dismissed.
                            type = -1;
                            msgStr = ReaderApplication.getInstance()
                                    .getResources().getString(R.string.net_not_available);
                        }

                        final String msg = msgStr;
                        final int result = type;
                        // The toast and dismiss run on mHandler. For example, {"code":0} shows
                        // success and closes mSearchDialog, while code 2 shows errmsg and keeps
                        // the dialog.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ToastMaker.make(NativeBookStoreListenSearchActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    if (result == 0 && mSearchDialog != null) {
                                        mSearchDialog.dismiss();
                                    }
                                } catch (Throwable ex) {
                                    Log.printErrStackTrace(
                                            "NativeBookStoreSearchActivity",
                                            ex,
                                            null,
                                            null);
                                    Log.e("NativeBookStoreSearchActivity", ex.getMessage());
                                }

                            }
                        });

                    }

                    @Override
                    public void onConnectionError(ReaderProtocolTask task, Exception e) {
                        // A connection error only toasts the network-unavailable text.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastMaker.make(
                                        NativeBookStoreListenSearchActivity.this,
                                        R.string.net_not_available, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }));
                // The task is queued with ReaderTaskManager. Returning true keeps 507 away from
                // the base handler.
                ReaderTaskManager.getInstance().addTask(task);

                return true;
            default:

                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Builds the release-order dialog prefilled with "bookname". Confirm calls onSearchSubmit and
     * cancel just dismisses. Every dismissal hides the soft keyboard using searchBox's window
     * token.
     */
    public ReleaseOrderDialog createSearchDialog(Bundle bundle) {
        final String bookName = bundle.getString("bookname");

        final ReleaseOrderDialog dialog = new ReleaseOrderDialog(this, bookName);
        dialog.setSureClickListener(view -> onSearchSubmit(dialog, view));
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DismissCallbackListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The base listener's onDismiss runs before the keyboard is hidden.
                // getDismissTarget supplies the dialog's night-mode helper.
                super.onDismiss(dialog);
                Utility.InputMethodHelper.hideSoftInput(searchBox.getWindowToken(), NativeBookStoreListenSearchActivity.this);
            }

            @Override
            public DialogHelper getDismissTarget() {
                return dialog.getNightModeUtil();
            }
        });

        return dialog;
    }


    private void onSearchSubmit(ReleaseOrderDialog dialog, View v) {
        final String bookName = dialog.getBookName();
        final String authorName = dialog.getAuthorName();
        // An empty or null book name stops here with a toast. The author name is not checked.
        if (TextUtils.isEmpty(bookName)) {
            ToastMaker.make(this, R.string.book_name_not_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // Logged-out users queue a login-next task that sends 507 only for loginStatus 1.
        // Logged-in users send it immediately below.
        if (!LoginManager.Companion.isLogin()) {
            setLoginNextTask(new LoginTask() {
                @Override
                public void doTask(int loginStatus) {
                    switch (loginStatus) {
                        case 1: {
                            final Message message = mHandler
                                    .obtainMessage();
                            message.what = 507;
                            Bundle bundle = new Bundle();
                            bundle.putString("bookname", bookName);
                            bundle.putString("authorname", authorName);
                            message.obj = bundle;
                            mHandler.sendMessage(message);
                        }
                        break;
                        default:
                            break;
                    }
                }
            });

            startLogin();
            return;
        }

        // This is the same message as the login callback builds: what 507 with both names in a
        // Bundle.
        final Message message = mHandler.obtainMessage();
        message.what = 507;
        Bundle bundle = new Bundle();
        bundle.putString("bookname", bookName);
        bundle.putString("authorname", authorName);
        message.obj = bundle;
        mHandler.sendMessage(message);
    }

    @Override
    public void onPageShown() {
        // Only the event is reported; the base onPageShown is not called. onPageHidden reports
        // first and then delegates.
        UserActionReporter.onUserAction("event_XF022", null);
    }

    @Override
    public void onPageHidden() {
        UserActionReporter.onUserAction("event_XF023", null);
        super.onPageHidden();
    }

    /**
     * The history key, hot-word key and hot-word URL are all specific to this screen. The tab-info
     * path is shared with the general screen.
     */
    @Override
    String getHistoryKey() {
        return "listenbooksearchhistory";
    }

    @Override
    String getHotWordKey() {
        return "LISTEN_SEARCH_HOT_WORD";
    }

    @Override
    String getHotWordUrl() {
        return "search/listen_search_hot_word_json.json";
    }

    @Override
    public String getActionTag() {
        return "{\"actionTag\":\",-1,-1,-1,-1,0\",\"actionId\":\"\"}";
    }

    @Override
    String getTabInfoPath() {
        return "search/default_search_tab_info.json";
    }
}
