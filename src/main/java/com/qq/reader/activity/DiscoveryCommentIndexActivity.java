/*
 * Lists the bookshelf's books through CommentBookListAdapter and hands it this screen's handler,
 * so the adapter can report when the stored comment counts are loaded. showList switches between
 * the list and the empty view by the adapter's count. It runs once at creation and again when
 * message 9000003 arrives, after the adapter is told its data changed. Tapping a row reads that
 * row's Mark and opens the book's comments list by its id and short name.
 */
package com.qq.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oppo.book.R;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.module.dicovery.CommentBookListAdapter;
import com.qq.reader.qurl.QurlJumper;

/**
 * The review square (QurlJumper.openCommentSquare, "from" the entrance that opened it): the books
 * of the bookshelf with their comment counts (CommentBookListAdapter, whose counts load on a task
 * and arrive as message 9000003); a book opens its comments.
 */
public class DiscoveryCommentIndexActivity extends ReaderBaseActivity {
    /** The adapter's message: the stored comment counts are loaded. */
    private static final int MSG_COMMENT_COUNTS_LOADED = 9000003;

    private CommentBookListAdapter adapter;
    private ListView listView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_comment_index_layout);
        if (getReaderActionBar() != null) {
            getReaderActionBar().setTitle(getString(R.string.book_review_square));
        }
        listView = findViewById(R.id.comment_book_list);
        emptyView = findViewById(R.id.comment_book_list_empty);
        // mHandler is the route by which the adapter's counting task reaches handleMessageImp
        // below.
        adapter = new CommentBookListAdapter(this, mHandler);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item is a BookItem whose mark identifies the book that was tapped.
                Mark mark = ((CommentBookListAdapter.BookItem) adapter.getItem(position)).mark;
                QurlJumper.toCommentsList(DiscoveryCommentIndexActivity.this, mark.getBookId(),
                        mark.getBookShortName(), 0, null);
            }
        });
        // The counts may not be loaded yet, so the empty view can show first; the handler calls
        // showList again once they arrive.
        showList();
    }

    private void showList() {
        boolean empty = adapter.getCount() == 0;
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        if (msg.what == MSG_COMMENT_COUNTS_LOADED) {
            adapter.notifyDataSetChanged();
            showList();
            return true;
        }
        // Any other message goes on to the base class.
        return super.handleMessageImp(msg);
    }
}
