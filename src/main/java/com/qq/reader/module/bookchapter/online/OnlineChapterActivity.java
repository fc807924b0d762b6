/*
 * Reads a Mark from the intent and loads its chapter list through OnlineChapterLoader. The
 * loader's results and the chapter fetch's results are both handled in handleMessageImp on the
 * activity's handler. A tap either returns an edited mark to the caller or, from the web, fetches
 * the chapter with OnlineProvider, whose callbacks post MSG_CHAPTER_* messages back. The opening
 * flag links the tap to those messages: it is set when a fetch starts and cleared by the ready,
 * pay or failed message, so further taps are ignored meanwhile. onDestroy releases the loader and
 * stops the provider's wait.
 */
package com.qq.reader.module.bookchapter.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.bookhandle.buy.db.BuyInfoManager;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.cservice.onlineread.OnlineWorker;
import com.qq.reader.cservice.onlineread.ReadCallbackAdapter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter list of an online book (route /reader/bookChapter/online/onlineChapter): the list
 * comes from the server (OnlineChapterLoader); a chapter tapped is fetched (OnlineProvider) and
 * opened in the reader. Opened from the reader (not from a web page), the chapter goes back to it
 * as the result instead ("resultOnlinetag").
 */
public class OnlineChapterActivity extends ReaderBaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "OnlineChapterActivity";
    static final String EXTRA_MARK = "com.qq.reader.mark";
    static final String EXTRA_FROM_WEB = "onlineChapterActivityFromWeb";
    static final String READER_ACTIVITY = "com.qq.reader.activity.ReaderPageActivity";
    /**
     * These codes are switched on together with the loader's MSG_CHAPTERS and MSG_ERROR, so they
     * must stay distinct from them.
     */
    private static final int MSG_CHAPTER_READY = 21100;
    private static final int MSG_CHAPTER_NEED_PAY = 21101;
    private static final int MSG_CHAPTER_FAILED = 21102;

    private Mark mark;
    private boolean fromWeb;
    private ListView chapterList;
    private View loadingView;
    private TextView emptyView;
    private OnlineChapterAdapter adapter;
    private OnlineChapterLoader loader;
    private OnlineProvider provider;
    private boolean opening;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing intent or mark ends the activity at once, since every later step reads mark.
        mark = intent == null ? null : (Mark) intent.getParcelableExtra(EXTRA_MARK);
        if (mark == null) {
            finish();
            return;
        }
        fromWeb = intent.getBooleanExtra(EXTRA_FROM_WEB, false);
        setContentView(R.layout.online_chapter_activity);
        getReaderActionBar().setTitle(mark.getBookName() != null ? mark.getBookName()
                : getString(R.string.online_chapter_title));
        chapterList = (ListView) findViewById(R.id.online_chapter_list);
        loadingView = findViewById(R.id.chapter_loading);
        emptyView = (TextView) findViewById(R.id.online_chapter_empty);
        adapter = new OnlineChapterAdapter(this);
        chapterList.setAdapter(adapter);
        chapterList.setOnItemClickListener(this);
        // Tapping the empty view retries the load.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChapters();
            }
        });
        loadChapters();
    }

    private void loadChapters() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // A load still running is cancelled first, so the earlier loader is not left working
        // beside the new one.
        if (loader != null) {
            loader.cancel();
        }
        loader = new OnlineChapterLoader(getApplicationContext(), mark);
        loader.setHandler(getHandler());
        loader.loadData(true);
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        switch (msg.what) {
            case OnlineChapterLoader.MSG_CHAPTERS: {
                BookChapterProvider chapters = (BookChapterProvider) msg.obj;
                showChapters(chapters);
                // A nonzero arg1 keeps the loading view up; only arg1 0 hides it, so chapters may
                // be shown more than once in one load.
                if (msg.arg1 == 0) {
                    loadingView.setVisibility(View.GONE);
                }
                return true;
            }
            case OnlineChapterLoader.MSG_ERROR:
                loadingView.setVisibility(View.GONE);
                // An error after chapters were already shown keeps them on screen; only an empty
                // list swaps to the tappable empty view.
                if (adapter.getCount() == 0) {
                    chapterList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                return true;
            case MSG_CHAPTER_READY:
            // Both outcomes open the reader the same way.
            case MSG_CHAPTER_NEED_PAY:
                openChapter((Mark) msg.obj);
                return true;
            case MSG_CHAPTER_FAILED:
                // Clearing opening lets the user tap another chapter.
                opening = false;
                loadingView.setVisibility(View.GONE);
                ToastHelper.showShortToast(this, (String) msg.obj);
                return true;
            default:
                return super.handleMessageImp(msg);
        }
    }

    private void showChapters(BookChapterProvider chapters) {
        List<OnlineChapter> list = chapters.getChapterList();
        // An empty list leaves the adapter and views unchanged; if an error follows, the empty
        // view appears.
        if (list.isEmpty()) {
            return;
        }
        adapter.setChapters(list);
        adapter.setCurrentChapterId(mark.getCurChapterId());
        List<Integer> bought = BuyInfoManager.getInstance(this).getBoughtChapterIds(chapters.getBookId());
        // The bought ids are copied into a new list, so the adapter does not hold the manager's
        // list; null stays null.
        adapter.setPurchasedChapterIds(bought == null ? null : new ArrayList<Integer>(bought));
        adapter.notifyDataSetChanged();
        chapterList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Chapter ids are used as 1-based list positions: with curChapterId 5 and 20 chapters, the
        // list scrolls to position 4. An id of 0, or one beyond the list, leaves the scroll alone.
        if (mark.getCurChapterId() > 0 && mark.getCurChapterId() <= list.size()) {
            chapterList.setSelection(mark.getCurChapterId() - 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OnlineChapter chapter = (OnlineChapter) adapter.getItem(position);
        // Taps are ignored while a fetch is running.
        if (chapter == null || opening) {
            return;
        }
        if (!fromWeb) {
            // the reader asked for a chapter: it fetches the chapter itself
            mark.setChapterName(chapter.getChapterName()).setStartPoint(0L).setFetchChapterId(chapter.getChapterId());
            // The returned mark points at offset 0 of the tapped chapter, and the caller reads it
            // under resultOnlinetag.
            Intent result = new Intent();
            result.putExtra("resultOnlinetag", mark);
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        // Only the web path stays on this screen, with the loading view shown until a
        // MSG_CHAPTER_* message arrives.
        opening = true;
        loadingView.setVisibility(View.VISIBLE);
        fetchChapter(chapter);
    }

    /** Fetches the chapter's text (stored where the reader reads it), then opens the reader. */
    private void fetchChapter(OnlineChapter chapter) {
        // The fetch works on a clone, so the activity's own mark keeps its chapter until
        // openChapter builds the mark to open.
        Mark task = mark.clone();
        task.setChapterName(chapter.getChapterName());
        provider = new OnlineProvider(getApplicationContext(), task);
        // Each callback only posts a message, so the views are changed in handleMessageImp on the
        // handler's thread.
        provider.setListener(new ReadCallbackAdapter() {
            @Override
            public void onTaskFinished(Mark done, OnlineWorker worker) {
                getHandler().obtainMessage(MSG_CHAPTER_READY, done).sendToTarget();
            }

            @Override
            public void onNeedVipOrPay(Mark done, ReadOnline.ReadOnlineResult result) {
                // the reader shows the chapter's pay page
                getHandler().obtainMessage(MSG_CHAPTER_NEED_PAY, done).sendToTarget();
            }

            @Override
            public void onReadResultTask(Mark done, ReadOnline.ReadOnlineResult result, OnlineWorker worker) {
                // A missing or empty server message falls back to the generic network-error text.
                String message = result != null && result.getErrorMsg() != null && result.getErrorMsg().length() > 0
                        ? result.getErrorMsg() : getString(R.string.online_fail_net_error);
                getHandler().obtainMessage(MSG_CHAPTER_FAILED, message).sendToTarget();
            }

            @Override
            public void onReadResult(Mark done, ReadOnline.ReadOnlineResult result) {
                // Both result callbacks end in the same failure message.
                onReadResultTask(done, result, null);
            }

            @Override
            public Context getContext() {
                return getApplicationContext();
            }
        });
        provider.jumpToChapter(chapter.getChapterId());
        provider.prefetch();
    }

    /** Opens the reader at the chapter the mark names. */
    private void openChapter(Mark chapterMark) {
        opening = false;
        loadingView.setVisibility(View.GONE);
        // The provider's result has arrived, so its wait is stopped.
        if (provider != null) {
            provider.cancelWait();
        }
        // The mark to open is built from the activity's mark plus the fetched chapter: the current
        // id and the fetch id both take the fetched id, and reading starts at offset 0.
        Mark open = mark.clone();
        open.setCurChapterId(chapterMark.getFetchChapterId());
        open.setFetchChapterId(chapterMark.getFetchChapterId());
        open.setChapterName(chapterMark.getChapterName()).setStartPoint(0L);
        // The chapter count only grows: a fetch reporting 120 chapters against a stored 100 sets
        // 120, while a smaller count is ignored.
        if (chapterMark.getTotalChapterCount() > open.getTotalChapterCount()) {
            open.setTotalChapterCount(chapterMark.getTotalChapterCount());
        }
        Log.i(TAG, "open " + open.getBookId() + " at chapter " + open.getCurChapterId());
        Intent intent = new Intent();
        // The reader is started by class name, and it also gets the chapter id under
        // current_chapter.
        intent.setClassName(getPackageName(), READER_ACTIVITY);
        intent.putExtra(EXTRA_MARK, open);
        intent.putExtra("current_chapter", open.getCurChapterId());
        startActivity(intent);
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Each is released only if it was created; an early finish in onCreate leaves both null.
        if (loader != null) {
            loader.release();
        }
        if (provider != null) {
            provider.cancelWait();
        }
        super.onDestroy();
    }
}
