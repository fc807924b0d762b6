/*
 * Shows the signed-in user's cloud shelf page by page and lets the user copy books onto the local
 * shelf. loadNextPage queues a CloudListTask. Its listener parses the answer and posts MSG_PAGE or
 * MSG_FAILED to the activity's handler, and handleMessageImp sends these to showPage or
 * showFailed, which update the views and the paging state. books, loadedPage, hasMore and loading
 * make up that state, and loading keeps a single request out at a time. Each row asks
 * MarkDbHandler whether its book is already on the shelf, and every add refreshes the list so rows
 * update.
 */
package com.qq.reader.cservice.cloud.big;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.netconfig.AppBuildInfo;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's cloud bookshelf (route /bookStore/cloudBookList, the bookshelf's online
 * import): the books the cloud keeps for the user, a page at a time, each with the position read
 * to; "add" puts one on this device's shelf at that position, the title bar adds all of them.
 */
public class CloudBookListActivity extends ReaderBaseActivity {

    private static final String TAG = "CloudBookListActivity";
    /**
     * Handler message codes: a parsed page object, or any failure (a connection error or answer
     * text that is not JSON).
     */
    private static final int MSG_PAGE = 1;
    private static final int MSG_FAILED = 2;

    private ListView listView;
    private TextView stateView;
    private View moreView;
    private CloudAdapter adapter;
    /**
     * Every book loaded so far, in page order. The adapter reads it directly, and pages are only
     * ever appended.
     */
    private final List<Mark> books = new ArrayList<>();
    /**
     * Last page number the server reported. The next request asks for loadedPage + 1, so the first
     * request asks for page 1.
     */
    private int loadedPage = 0;
    private boolean hasMore = true;
    /**
     * True while a page request is out. Only showPage and showFailed clear it.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudbooklist_activity);
        getReaderActionBar().setTitle(getString(R.string.cloud_book_list_title));
        listView = findViewById(R.id.cloud_list);
        stateView = findViewById(R.id.cloud_state);
        moreView = LayoutInflater.from(this).inflate(R.layout.cloudbooklist_more, listView, false);
        // The footer asks for the following page; showPage hides it once hasMore is false.
        moreView.setOnClickListener(v -> loadNextPage());
        listView.addFooterView(moreView);
        adapter = new CloudAdapter();
        listView.setAdapter(adapter);
        TextView addAll = findViewById(R.id.profile_header_right_button);
        addAll.setVisibility(View.VISIBLE);
        addAll.setText(R.string.cloud_add_all);
        addAll.setOnClickListener(v -> addAll());
        loadNextPage();
    }

    private void loadNextPage() {
        // Taps that arrive while a request is out, or after the last page, do nothing, so no page
        // is requested twice at once.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // The state line fills the screen only before the first page arrives; later pages load
        // behind the list without it.
        stateView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        stateView.setText(R.string.cloud_loading);
        ReaderTaskManager.getInstance().addTask(new CloudListTask(loadedPage + 1, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String data, long length) {
                try {
                    // Parsing happens here, and only the JSONObject is passed to the handler. Text
                    // that is not JSON is treated like a connection error.
                    getHandler().obtainMessage(MSG_PAGE, new JSONObject(data)).sendToTarget();
                } catch (JSONException e) {
                    Log.e(TAG, "cloud list unreadable: " + e);
                    getHandler().sendEmptyMessage(MSG_FAILED);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                Log.e(TAG, "cloud list failed: " + e);
                getHandler().sendEmptyMessage(MSG_FAILED);
            }
        }));
    }

    /**
     * A page of the answer {"code":0,"page":n,"hasMore":bool,"books":[book summary with "cid",
     * "chaptername", "offset", "synctime"]}.
     */
    private void showPage(JSONObject page) {
        loading = false;
        // Any code other than 0, including a missing one (-1), is a failure. loading is already
        // cleared, so the footer can retry.
        if (page.optInt("code", -1) != 0) {
            showFailed();
            return;
        }
        // If the answer has no "page", the counter still advances by one. hasMore defaults to
        // false, which ends paging.
        loadedPage = page.optInt("page", loadedPage + 1);
        hasMore = page.optBoolean("hasMore", false);
        JSONArray list = page.optJSONArray("books");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject json = list.optJSONObject(i);
            if (json == null) {
                continue;
            }
            Mark mark = MarkFactory.fromJsonSummary(json);
            // A book with no "cid" starts at chapter 1; offset and synctime default to 0.
            mark.setCurChapterId(json.optInt("cid", 1));
            mark.setChapterName(json.optString("chaptername"));
            mark.setStartPoint(json.optLong("offset"));
            mark.setCloudSynTime(json.optLong("synctime"));
            books.add(mark);
        }
        adapter.notifyDataSetChanged();
        moreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        // The "empty" text is visible only when no book arrived across all pages.
        stateView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        stateView.setText(R.string.cloud_empty);
    }

    private void showFailed() {
        loading = false;
        // With books already listed, the failure shows as a toast and the list stays. With none,
        // the state line carries the message.
        stateView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        stateView.setText(R.string.cloud_load_failed);
        if (!books.isEmpty()) {
            ToastMaker.makeText(this, R.string.cloud_load_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isOnShelf(Mark mark) {
        return MarkDbHandler.getInstance().getMark(mark.getId(), true) != null;
    }

    /** Puts the cloud book on the shelf, at the position the cloud keeps. */
    private void addToShelf(Mark mark) {
        if (isOnShelf(mark)) {
            return;
        }
        // Marked read only if the cloud position is past the very start. Offset 0 in chapter 1
        // stays unread; offset 0 in chapter 3 is read.
        mark.setRead(mark.getStartPoint() > 0 || mark.getCurChapterId() > 1);
        mark.setOperateTime(System.currentTimeMillis());
        MarkDbHandler.getInstance().addMark(mark, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts only books not yet on the shelf, so a second press right after the first reports 0.
     */
    private void addAll() {
        int added = 0;
        for (Mark mark : books) {
            if (!isOnShelf(mark)) {
                addToShelf(mark);
                added++;
            }
        }
        ToastMaker.makeText(this, getString(R.string.cloud_added_count, added), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        switch (msg.what) {
            case MSG_PAGE:
                showPage((JSONObject) msg.obj);
                return true;
            case MSG_FAILED:
                showFailed();
                return true;
            default:
                return super.handleMessageImp(msg);
        }
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    private class CloudAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public Object getItem(int position) {
            return books.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CloudListItem item;
            // A recycled row is reused only if it is a CloudListItem. A newly inflated one gets
            // initViews once before its first bind.
            if (convertView instanceof CloudListItem) {
                item = (CloudListItem) convertView;
            } else {
                item = (CloudListItem) LayoutInflater.from(CloudBookListActivity.this)
                        .inflate(R.layout.cloudbooklist_item, parent, false);
                item.initViews();
            }
            final Mark mark = books.get(position);
            // Looked up on every bind, so a book added since the last bind shows as added.
            boolean added = isOnShelf(mark);
            item.setFileItemInfo(mark, added);
            ImageLoaderUtil.loadImage(CloudBookListActivity.this, mark.getImageURI(), item.getIconImageView(),
                    ImageLoaderUtil.getCoverOptionsSimple());
            View addButton = item.findViewById(R.id.add_layout);
            // Setting a non-null listener makes the view clickable, so setClickable must come
            // after it to leave rows that are already added unclickable.
            addButton.setOnClickListener(added ? null : v -> addToShelf(mark));
            addButton.setClickable(!added);
            return item;
        }
    }

    /** One page of the cloud shelf of the signed-in user. */
    private static class CloudListTask extends ReaderProtocolJSONTask {

        CloudListTask(int page, ReaderProtocolTaskListener listener) {
            super(listener);
            // The app version is appended directly after the base URL, followed by the page number
            // as a query parameter.
            mUrl = ServerUrls.cloudUpdatePagedUrl + AppBuildInfo.version + "&page=" + page;
        }

        @Override
        public boolean isNeedLogin() {
            return true;
        }
    }
}
