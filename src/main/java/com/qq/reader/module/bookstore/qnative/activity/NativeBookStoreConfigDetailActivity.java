/*
 * Sets up the list with a header and a hidden button bar, then asks the factory for a DetailPage
 * with itself as listener. When the page reports its data, onDataLoaded fills the header from the
 * page's book info and shows the bar. Both buttons go through markOfBook, which prefers the mark
 * MarkDbHandler keeps and else builds one from the same book info.
 */
package com.qq.reader.module.bookstore.qnative.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.IntentRouter;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.qnative.NativePageFactory;
import com.qq.reader.module.bookstore.qnative.adapter.BookStoreCardAdapter;
import com.qq.reader.module.bookstore.qnative.item.BookDetailItem;
import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.qq.reader.module.bookstore.qnative.page.impl.DetailPage;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * A book's detail page (/bookstore/bookdetail): the book's header (cover, name, author, price) and
 * the detail cards of the server's answer, with a bar to read the book and to put it on the shelf.
 * The extras name the book (URL_BUILD_PERE_BOOK_ID) and the statistics of the link (stat_params).
 */
public class NativeBookStoreConfigDetailActivity extends NativeBookStoreConfigBaseActivity implements PageDataListener {
    private static final String TAG = "NativeBookStoreConfigDetailActivity";

    private long bookId;
    private View bookInfoView;
    private TextView readButton;
    private TextView addShelfButton;
    private BookDetailItem bookDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_book_detail_layout);
        // A copy, so forcing the page name below leaves the intent's own extras unchanged.
        Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // Forces a DetailPage whatever the extras say; the casts in onDataLoaded and markOfBook
        // rely on it.
        extras.putString("KEY_JUMP_PAGENAME", "DetailPage");
        // Without the id, bookId is 0 and every mark lookup uses "0".
        bookId = extras.getLong("URL_BUILD_PERE_BOOK_ID", 0);
        listView = findViewById(R.id.list_layout);
        bookInfoView = LayoutInflater.from(this).inflate(R.layout.native_book_detail_header, listView, false);
        // Not selectable, so taps on the header are not treated as list item clicks.
        listView.addHeaderView(bookInfoView, null, false);
        readButton = findViewById(R.id.detail_bottom_read);
        addShelfButton = findViewById(R.id.detail_bottom_add2shelf);
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readBook();
            }
        });
        addShelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToShelf();
            }
        });
        // Invisible rather than gone, so the bar keeps its space until onDataLoaded has book info
        // to show.
        findViewById(R.id.detail_bottom_btns).setVisibility(View.INVISIBLE);
        page = NativePageFactory.getInstance().createPage(extras, this);
        adapter = new BookStoreCardAdapter(this);
        initViews();
        showLoading();
        if (getReaderActionBar() != null) {
            getReaderActionBar().setTitle(getString(R.string.detail_page_title));
        }
    }

    /** The book's header and buttons follow the loaded page. */
    @Override
    public void onDataLoaded() {
        // With no book info the header stays empty and the buttons stay hidden.
        JSONObject bookInfo = ((DetailPage) page).getBookInfoJson();
        if (bookInfo == null) {
            return;
        }
        bookDetail = new BookDetailItem();
        bookDetail.parseData(bookInfo);
        bindHeader(bookDetail);
        findViewById(R.id.detail_bottom_btns).setVisibility(View.VISIBLE);
        updateShelfButton();
    }

    private void bindHeader(BookDetailItem book) {
        ((TextView) bookInfoView.findViewById(R.id.bookinfo_name)).setText(book.getName());
        ((TextView) bookInfoView.findViewById(R.id.bookinfo_author)).setText(book.getAuthor());
        ((TextView) bookInfoView.findViewById(R.id.bookinfo_type)).setText(book.getCategory());
        ((TextView) bookInfoView.findViewById(R.id.bookinfo_status)).setText(book.getStatus());
        ((TextView) bookInfoView.findViewById(R.id.bookinfo_words)).setText(book.getWords());
        ((TextView) bookInfoView.findViewById(R.id.bookinfo_price)).setText(book.getPrice());
        // Only the cover load is guarded; the texts above are already set when it fails.
        try {
            ImageLoaderUtil.loadImage(this, book.getCoverUrl(),
                    (ImageView) bookInfoView.findViewById(R.id.bookinfo_cover), ImageLoaderUtil.getBookCoverOptions());
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }

    public BookDetailItem getBookDetail() {
        return bookDetail;
    }

    private void updateShelfButton() {
        // Text and enabled state follow one lookup, so once the book is on the shelf the button is
        // disabled and cannot add it again.
        boolean onShelf = MarkDbHandler.getInstance().getMark(String.valueOf(bookId), true) != null;
        addShelfButton.setText(getString(onShelf ? R.string.bookinfo_add2bookshelf_already : R.string.bookinfo_add2bookshelf));
        addShelfButton.setEnabled(!onShelf);
    }

    /** The book's mark: the one kept already, else one made from the detail. */
    private Mark markOfBook() {
        // A kept mark wins over the detail; with neither, null is returned and both buttons do
        // nothing.
        Mark mark = MarkDbHandler.getInstance().getMark(String.valueOf(bookId));
        if (mark == null) {
            JSONObject bookInfo = ((DetailPage) page).getBookInfoJson();
            if (bookInfo == null) {
                return null;
            }
            mark = MarkFactory.fromJsonDetail(bookInfo);
        }
        return mark;
    }

    private void addToShelf() {
        Mark mark = markOfBook();
        if (mark == null) {
            return;
        }
        // The toast and the report follow whatever addMark did; updateShelfButton looks the mark
        // up again, so the button shows the stored state.
        MarkDbHandler.getInstance().addMark(mark, true);
        showToast(getString(R.string.bookshelf_add_success));
        updateShelfButton();
        new ClickEvent.ClickEventBuilder("DetailPage").setBookId(String.valueOf(bookId)).setDataType("addshelf")
                .buildEvent().report();
    }

    /** Opens the reader on the book (where the reader left it). */
    private void readBook() {
        Mark mark = markOfBook();
        if (mark == null) {
            return;
        }
        // Added only when none is kept, so an existing mark is not replaced before reading.
        if (MarkDbHandler.getInstance().getMark(String.valueOf(bookId)) == null) {
            MarkDbHandler.getInstance().addMark(mark, false);
        }
        Intent intent = new Intent();
        // The router picks where to go from the intent; the mark travels under
        // "com.qq.reader.mark".
        intent.putExtra("com.qq.reader.mark", mark);
        IntentRouter.route(intent, this);
        new ClickEvent.ClickEventBuilder("DetailPage").setBookId(String.valueOf(bookId)).setDataType("read")
                .buildEvent().report();
    }

    /**
     * No function requests are handled on this page.
     */
    @Override
    public void doFunction(Bundle data) {
    }

    @Override
    public Activity getFromActivity() {
        return this;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }
}
