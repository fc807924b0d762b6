/*
 * Backs a list of bookshelf books with their stored comment totals and counts of new comments. The
 * constructor builds the items at once from the mark database. It then queues a background task
 * that reads the stored counts, fills them into the same items and sends message 9000003 to the
 * supplied handler so the owner can refresh the list. Item fields and the commentCounts map are
 * written under the adapter's monitor, and getView, getBookIds and updateCommentCounts read them
 * under that same lock. updateCommentCounts reads commentCounts, which only the background load
 * sets.
 */
package com.qq.reader.module.dicovery;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.oppo.book.R;
import com.qq.reader.bookhandle.db.handle.BookExtraDbHandler;
import com.qq.reader.bookhandle.db.handle.BookExtraDbHandler.CommentCount;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentBookListAdapter extends BaseAdapter {

    /**
     * Kept in display order; bookItemsById indexes the same BookItem objects by book id so the
     * background load can update them in place.
     */
    List<BookItem> bookItems = null;
    LongSparseArray<BookItem> bookItemsById = null;
    /**
     * Null until the background load finishes, then holds an entry for every mark, including marks
     * that had no stored row.
     */
    HashMap<Long, CommentCount> commentCounts = null;
    Context context = null;
    Handler handler = null;

    public CommentBookListAdapter(Context context, Handler handler) {
        this.context = context;
        this.bookItems = new ArrayList<BookItem>();
        this.bookItemsById = new LongSparseArray<BookItem>();
        this.handler = handler;
        loadBooks();
        ReaderShortTask task = new ReaderShortTask() {
            @Override
            public void run() {
                // Runs off the UI thread; the handler message is sent only after every item has
                // been filled.
                loadCommentCounts();
                CommentBookListAdapter.this.handler.sendEmptyMessage(9000003);
            }
        };
        ReaderTaskManager.getInstance().addTask(task);
    }

    private void loadBooks() {
        List<Mark> books = MarkDbHandler.getInstance().getAllMarks();
        Log.d("DiscoveryCommentBookListAdapter", "initListData after books size=" + books.size());
        // Walks the marks backwards, so the list shows them in reverse of the order getAllMarks
        // returns.
        for (int i = books.size() - 1; i >= 0; i--) {
            Mark book = books.get(i);
            // Type 4 marks get no list item; loadCommentCounts still gives them a count entry but
            // finds no item to update.
            if (book.getType() == 4)
                continue;
            BookItem bookItem = new BookItem();
            bookItem.mark = book;
            bookItem.commentCount = 0;
            bookItem.newCommentCount = 0;
            bookItems.add(bookItem);
            bookItemsById.put(book.getBookId(), bookItem);
        }
    }

    private void loadCommentCounts() {
        HashMap<Long, CommentCount> counts = BookExtraDbHandler.getInstance().getCommentCounts();

        // Reads the marks again instead of using the items, so a mark added after loadBooks gets a
        // count row but no list item.
        List<Mark> books = MarkDbHandler.getInstance().getAllMarks();
        Log.d("DiscoveryCommentBookListAdapter", "initDBData after books size=" + books.size());
        for (Mark book : books) {
            long bookId = book.getBookId();
            CommentCount count = counts.get(bookId);
            // A book with no stored row gets a zero row written to the database and a zero entry
            // in the map, so later lookups find an entry.
            if (count == null) {
                BookExtraDbHandler.getInstance().saveCommentCount(String.valueOf(bookId), 0, 0);
                count = new CommentCount();
                count.bookId = bookId;
                count.commentCount = 0;
                count.newCommentCount = 0;
                counts.put(bookId, count);
            }
            // Locks for each book so getView on the UI thread reads a mark and its counts from the
            // same update.
            synchronized (this) {
                BookItem bookItem = bookItemsById.get(bookId);
                if (bookItem != null) {
                    bookItem.mark = book;
                    bookItem.commentCount = count.commentCount;
                    bookItem.newCommentCount = count.newCommentCount;
                }
            }
        }
        synchronized (this) {
            commentCounts = counts;
        }
    }

    @Override
    public int getCount() {
        return bookItems.size();
    }

    @Override
    public Object getItem(int position) {
        return bookItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.discovery_comment_list_item,
                    null);
        }

        BookItem tempItem = (BookItem) getItem(position);
        if (null != tempItem) {
            int commentCount;
            int newCommentCount;
            synchronized (this) {
                commentCount = tempItem.commentCount;
                newCommentCount = tempItem.newCommentCount;
            }
            TextView tvCommentCount = ViewHolderUtil.getView(convertView, R.id.tv_comment_square_content);
            // With no new comments only the total is shown; otherwise the second format string
            // takes both the total and the new count, e.g. 12 and 3.
            if (newCommentCount <= 0) {
                String strComment = String.format(Utility.getStringById(R.string.discovery_comment_book_list_comment_count), commentCount);
                tvCommentCount.setText(strComment);
            } else {
                String strComment = String.format(Utility.getStringById(R.string.discovery_comment_book_list_comment_count_new),
                        commentCount, newCommentCount);
                tvCommentCount.setText(strComment);
            }
        }

        Mark tmpMark;
        synchronized (this) {
            tmpMark = tempItem.mark;
        }
        if (null != tmpMark) {
            String bookImgeUrl = tmpMark.getImageURI();
            ImageView imageView = ViewHolderUtil.getView(convertView, R.id.iv_comment_square_sscover);
            ImageLoaderUtil.loadImage(context, bookImgeUrl, imageView, ImageLoaderUtil.getBookCoverOptions());

            TextView tvBookTitle = ViewHolderUtil.getView(convertView, R.id.tv_comment_square_title);
            tvBookTitle.setText(tmpMark.getBookShortName());
        }

        // The event is sent each time a row is bound, so scrolling and view recycling report the
        // same book again.
        Map<String, String> extMap = new HashMap<>();
        extMap.put("bid", "" + tmpMark.getBookId());
        UserActionReporter.onUserAction("event_XF201", extMap);

        return convertView;
    }


    public synchronized ArrayList<Long> getBookIds() {
        ArrayList<Long> bookIds = new ArrayList<Long>();
        for (final BookItem bookItem : bookItems) {
            if (null != bookItem) {
                bookIds.add(bookItem.mark.getBookId());
            }
        }
        return bookIds;
    }

    /**
     * Sets the new-comment count to the fresh total minus the stored total when the stored total
     * is above zero: stored 10 and fresh 13 give 3 new. When the stored total is 0 or less, the
     * fresh total becomes the stored total and the new count is 0, so the first fetch sets the
     * baseline. A stored total above zero is never raised here, so later counts keep measuring
     * from that first baseline. Each matching item queues a database write of the pair, and any
     * exception is logged.
     */
    public synchronized void updateCommentCounts(final long bookId, final int count) {
        try {
            CommentCount commentCount = commentCounts.get(bookId);
            for (final BookItem bookItem : bookItems) {
                if (null != bookItem) {
                    if (bookItem.mark.getBookId() == bookId) {
                        if (commentCount.commentCount > 0) {
                            bookItem.newCommentCount = count - (commentCount != null ? commentCount.commentCount : 0);
                        } else {
                            bookItem.newCommentCount = 0;
                        }
                        if (commentCount.commentCount <= 0) {
                            bookItem.commentCount = count;
                            commentCount.commentCount = count;
                        }
                        // Copied into finals because the database task runs later, after the lock
                        // has been released.
                        final int savedCount = commentCount.commentCount;
                        final int savedNewCount = bookItem.newCommentCount;
                        ReaderDBTask task = new ReaderDBTask() {
                            @Override
                            public void run() {
                                super.run();
                                BookExtraDbHandler.getInstance().saveCommentCount(String.valueOf(bookId), savedCount, savedNewCount);
                            }
                        };
                        ReaderTaskManager.getInstance().addTask(task);
                    }
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace("DiscoveryCommentBookListAdapter", e, null, null);
        }
    }

    /**
     * Writes straight to the database on the caller's thread without touching the in-memory items
     * or the map.
     */
    public void saveCommentCount(final long bookId, final int commentCount, final int newCommentCount) {
        BookExtraDbHandler.getInstance().saveCommentCount(String.valueOf(bookId), commentCount, newCommentCount);
    }

    /**
     * Mutable holder; after construction its fields are read and written under the outer adapter's
     * lock.
     */
    public class BookItem {

        public Mark mark;
        public int commentCount;
        public int newCommentCount;
    }
}
