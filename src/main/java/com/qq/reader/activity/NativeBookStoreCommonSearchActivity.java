/*
 * Sets up the general book-store search screen on top of the shared base search activity. It
 * supplies the search and tab sources, history and hot-word keys and asset paths, and adjusts
 * which views show around a search. When a result arrives it reports an event, resets the page
 * indicator, and shows either tabs or an empty view. It also wires the action button to open a
 * release-order dialog prefilled with the current keyword. Confirming that dialog checks the book
 * name and login, then posts message 507 to mHandler. handleMessage turns that message into a
 * BookReleaseAlertTask, whose reply is shown as a toast posted back through mHandler.
 */
package com.qq.reader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.readertask.protocol.BookReleaseAlertTask;
import com.qq.reader.common.utils.DialogHelper;
import com.qq.reader.common.utils.RomUtils;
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

import org.json.JSONObject;

public class NativeBookStoreCommonSearchActivity extends NativeBookStoreBaseSearchActivity {

    /**
     * The dialog most recently built by createSearchDialog. The alert reply dismisses it only when
     * the server code is 0. Both createSearchDialog and the action-button click assign it, and
     * both store the same dialog.
     */
    private BaseDialog mSearchDialog;

    @Override
    protected void showSearchView() {
        // Base setup runs first, then this screen keeps both the search layout and the page
        // indicator visible.
        super.showSearchView();
        searchLayout.setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetSearchState() {
        super.resetSearchState();
    }

    @Override
    protected void hideSearchCount() {
        super.hideSearchCount();
        // Where RomUtils.isHuawei() is true, the page indicator is hidden along with the count.
        // Elsewhere it stays as the base class left it.
        if (RomUtils.isHuawei()) {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleLaunchIntent(Intent intent) {
        super.handleLaunchIntent(intent);
        // Reporting is delayed 500 ms on mHandler, so it runs after the base launch handling. The
        // lambda captures the launch intent.
        mHandler.postDelayed(() -> reportSearchOrigin(intent), 500);
    }

    private static void reportSearchOrigin(Intent intent) {
        // Sends the "from" extra as the "origin" parameter; a missing extra puts a null value in
        // the map. Any exception is caught and dropped, so a reporting failure never escapes the
        // posted runnable.
        try {
            HashMap<String, String> para = new HashMap<>();
            para.put("origin", intent.getStringExtra("from"));
            UserActionReporter.onUserAction("event_XS001", para);
        } catch (Exception e) { }
    }

    @Override
    String getSearchSource() {
        return ServerUrls.SEARCH_SOURCE;
    }

    @Override
    String getSearchTabSource() {
        return ServerUrls.SEARCH_TAB_COMMON;
    }

    @Override
    void onSearchResult(SearchResultPage result) {
        // This event is reported for every result, before any of the checks below.
        UserActionReporter.onUserAction("event_XS012", null);
        // The indicator is reset only when the current resultPage is the first page (index 0) and
        // holds at least one card. For example, pageCount 3 shows "1 / 3".
        if (resultPage != null && resultPage.getPageIndex() == 0L
                && resultPage.getCardList().size() > 0) {
            pageIndex = 1;
            if (pageIndicator != null && result != null) {
                pageIndicator.setText(pageIndex + " / " + result.pageCount);
            }
        }
        // Status 0 shows tabs read from the field resultPage (cast to SearchResultPage), not from
        // the result argument. Any other status shows the empty-result view, except where
        // RomUtils.isHuawei() is true.
        if(result.status == 0){
            showSearchTabs(((SearchResultPage) resultPage).tabTitle,
                    ((SearchResultPage) resultPage).tabList,
                    ((SearchResultPage) resultPage).tabInfo);
        }else if (!RomUtils.isHuawei()) {
            resultEmptyView.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every result, so only the latest query (searchKeyword) is
        // offered as the book name.
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("bookname", searchKeyword);
                mSearchDialog = createSearchDialog(bundle);
                try {
                    // The dialog is not shown while the activity is finishing. Any exception from
                    // showing it is logged rather than thrown out of the click.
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
        // Shows the empty view with type 1 and hides both the results and the search layout.
        // Unlike the free and month screens, no action link is wired here.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyType(1);
        resultContainer.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // For what 507, msg.obj must be the Bundle built by onSearchSubmit, holding "bookname" and
        // "authorname". Every other what value falls through to the base handler.
        switch (msg.what) {
            // submit a book release alert
            case 507:
                Bundle bundle = (Bundle) msg.obj;
                BookReleaseAlertTask task = new BookReleaseAlertTask(bundle.getString("bookname"),
                        bundle.getString("authorname"), (new ReaderProtocolTaskListener() {

                    @Override
                    public void onConnectionRecieveData(ReaderProtocolTask task, final String responseData,long mWaitTime) {
                        // The success string is the default; a nonzero "code" replaces it with the
                        // server's "errmsg". optInt yields 0 when "code" is absent, so a JSON body
                        // without it counts as success.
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
                            // An unparseable reply sets type to -1 and shows the
                            // network-unavailable text, so the dialog stays open.
                            type = -1;
                            msgStr = ReaderApplication.getInstance()
                                    .getResources().getString(R.string.net_not_available);
                        }

                        final String msg = msgStr;
                        final int result = type;
                        // UI work is posted to mHandler. A reply of {"code":0} toasts the success
                        // text and closes the dialog. A reply with code 3 toasts its errmsg and
                        // leaves the dialog open.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ToastMaker.make(NativeBookStoreCommonSearchActivity.this, msg, Toast.LENGTH_SHORT).show();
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
                        // A connection error only shows the network-unavailable toast; the dialog
                        // stays open.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastMaker.make(
                                        NativeBookStoreCommonSearchActivity.this,
                                        R.string.net_not_available, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }));
                // The task is queued with ReaderTaskManager. Returning true marks 507 as handled,
                // so the base handler never sees it.
                ReaderTaskManager.getInstance().addTask(task);

                return true;
            default:

                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Builds a ReleaseOrderDialog prefilled with the bundle's "bookname" and records it in
     * mSearchDialog so the alert reply can dismiss it. Confirm goes to onSearchSubmit and cancel
     * only dismisses. Any dismissal hides the soft keyboard using searchBox's window token.
     */
    public ReleaseOrderDialog createSearchDialog(Bundle bundle) {
        final String bookName = bundle.getString("bookname");

        final ReleaseOrderDialog dialog = new ReleaseOrderDialog(this, bookName);
        mSearchDialog = dialog;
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
                // The listener's own onDismiss runs first. getDismissTarget then hands it the
                // dialog's night-mode helper.
                super.onDismiss(dialog);
                Utility.InputMethodHelper.hideSoftInput(searchBox.getWindowToken(),NativeBookStoreCommonSearchActivity.this);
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
        // An empty or null book name shows a toast and sends nothing. The author name is passed on
        // as it is.
        if (TextUtils.isEmpty(bookName)) {
            ToastMaker.make(this, R.string.book_name_not_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // A logged-out user gets a login-next task that sends the 507 message only when
        // loginStatus is 1; any other status drops the request. A logged-in user sends the message
        // at once.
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

        // Same message as in the login callback: what 507 plus a Bundle with both names, which
        // handleMessage consumes.
        final Message message = mHandler.obtainMessage();
        message.what = 507;
        Bundle bundle = new Bundle();
        bundle.putString("bookname", bookName);
        bundle.putString("authorname", authorName);
        message.obj = bundle;
        mHandler.sendMessage(message);
    }

    /**
     * These keys and asset paths are supplied to the base class for history, cached hot words and
     * tab info. "searchhistory" differs from the free, listen and month history keys. The hot-word
     * key and URL are shared with the free and month screens.
     */
    @Override
    String getHistoryKey() {
        return "searchhistory";
    }

    @Override
    String getHotWordKey() {
        return "COMMON_SEARCH_HOT_WORD";
    }

    @Override
    String getHotWordUrl() {
        return "search/common_search_hot_word_json.json";
    }

    /**
     * Returns a fixed JSON string. It equals the listen screen's tag and differs from the free and
     * month screens' tags.
     */
    @Override
    public String getActionTag() {
        return "{\"actionTag\":\",-1,-1,-1,-1,0\",\"actionId\":\"\"}";
    }

    @Override
    String getTabInfoPath() {
        return "search/default_search_tab_info.json";
    }
}
