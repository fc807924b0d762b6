/*
 * Handles JavaScript requests to put books on the local bookshelf. add, add2 and addFromAdv parse
 * one book's JSON and store extra data. When MarkDbHandler has no mark for the id, they save a new
 * Mark, record its channel source, flag it as new, toast, queue a cover download through
 * getIconFromUrl and, for a logged-in user, queue a cloud add action; otherwise they toast that
 * the book is already there. addBooks and addBook write marks without that existence check.
 * addById fetches book detail from the server and passes the response to add2 on the main thread.
 */
package com.qq.reader.common.web.js.v1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.bookhandle.common.readertask.QueryBookIntroTask;
import com.qq.reader.bookhandle.config.BookHandlePrefs;
import com.qq.reader.bookhandle.db.handle.BookExtraDbHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.common.monitor.channel.ChannelSource;
import com.qq.reader.common.multiprocess.binderpool.BinderPoolUi;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDownloadTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.cservice.cloud.CloudConfigManager;
import com.qq.reader.cservice.cloud.action.CloudAddBookAction;
import com.qq.reader.web.js.core.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSAddToBookShelf extends JsBridge.JsHandler {
    protected static final int BLOCK = 20480;
    public static final int DONT_DOWNLOAD = 3;
    public static final int DONT_REDOWNLOAD = 4;
    public static final int DONT_UPDATE = 2;
    public static final String LOG_TAG = "JSAddToBookStand";
    public static final int NEED_DOWNLOAD = 0;
    public static final int NEED_UPDATE = 1;
    /**
     * Set only by the one-argument constructor; addBooks passes it when starting login.
     */
    private Context mContext;

    public JSAddToBookShelf() {
    }

    public JSAddToBookShelf(Context context) {
        this.mContext = context;
    }

    /**
     * needtoast defaults to 1 and only 0 silences both toasts, e.g. {"id":12,"needtoast":0} adds
     * book 12 quietly; a missing id parses as 0 through optLong.
     */
    public void add(String json) {
        boolean needToast = true;
        try {
            JSONObject bookJson = new JSONObject(json);
            long bookId = bookJson.optLong("id");
            if (bookJson.optInt("needtoast", 1) == 0) {
                needToast = false;
            }
            String bookFrom = bookJson.optString("bookfrom");
            // Saved before the shelf check, so bookfrom is stored even when the book is already on
            // the shelf.
            BookExtraDbHandler.getInstance().saveBookExtra(String.valueOf(bookId), bookFrom);
            String origin = bookJson.optString("origin");
            // origin falls back to stat_params when it is absent or empty, and the chosen value
            // becomes the book's channel source.
            if (TextUtils.isEmpty(origin)) {
                origin = bookJson.optString("stat_params");
            }
            if (MarkDbHandler.getInstance().getMark(String.valueOf(bookId)) == null) {
                // The mark's own book id comes from MarkFactory, while the channel records below
                // use the id parsed above.
                Mark mark = MarkFactory.fromJsonDetail(bookJson);
                MarkDbHandler.getInstance().addMark(mark);
                BookExtraDbHandler.getInstance().saveChannelSource(new ChannelSource(bookId + "", origin));
                ChannelConfig.setProvider(new ChannelSource(bookId + "", origin));
                BookHandlePrefs.addNewBookId(String.valueOf(mark.getBookId()));
                if (needToast) {
                    BinderPoolUi.showToast(ReaderApplication.getInstance(), ReaderApplication.getInstance().getString(R.string.bookshelf_add_success), Toast.LENGTH_SHORT);
                }
                getIconFromUrl(mark);
                // Cloud sync is queued only for a logged-in user; for anyone else the book stays
                // local.
                if (LoginManager.Companion.isLogin()) {
                    CloudConfigManager.getInstance(ReaderApplication.getInstance()).addAction(new CloudAddBookAction(bookId, 1, 0, 0L), false, null);
                }
            } else if (needToast) {
                BinderPoolUi.showToast(ReaderApplication.getInstance(), ReaderApplication.getInstance().getString(R.string.bookshelf_had_book), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            // A parse failure of the input string lands here before any store is written; other
            // exception types are not caught.
            e.printStackTrace();
        }
    }

    public void add2(String json) {
        try {
            JSONObject bookJson = new JSONObject(json);
            long bookId = bookJson.optLong("id");
            String copyright = bookJson.optString("copyright");
            BookExtraDbHandler.getInstance().saveBookExtra(String.valueOf(bookId), copyright);
            String origin = bookJson.optString("origin");
            if (TextUtils.isEmpty(origin)) {
                origin = bookJson.optString("stat_params");
            }
            if (MarkDbHandler.getInstance().getMark(String.valueOf(bookId)) == null) {
                Mark mark = MarkFactory.fromJsonDetail(bookJson);
                MarkDbHandler.getInstance().addMark(mark);
                BookExtraDbHandler.getInstance().saveChannelSource(new ChannelSource(bookId + "", origin));
                ChannelConfig.setProvider(new ChannelSource(bookId + "", origin));
                BookHandlePrefs.addNewBookId(String.valueOf(mark.getBookId()));
                BinderPoolUi.showToast(ReaderApplication.getInstance(), ReaderApplication.getInstance().getString(R.string.bookshelf_add_success), Toast.LENGTH_SHORT);
                getIconFromUrl(mark);
                if (LoginManager.Companion.isLogin()) {
                    CloudConfigManager.getInstance(ReaderApplication.getInstance()).addAction(new CloudAddBookAction(bookId, 1, 0, 0L), false, null);
                }
            } else {
                BinderPoolUi.showToast(ReaderApplication.getInstance(), ReaderApplication.getInstance().getString(R.string.bookshelf_had_book), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a download from the mark's image URI to its image path on the shared task manager and
     * returns without waiting.
     */
    public void getIconFromUrl(Mark mark) {
        ReaderTaskManager.getInstance().addTask(new ReaderDownloadTask(ReaderApplication.getInstance(), mark.getImagePath(), mark.getImageURI()));
    }

    /**
     * Same flow as add with toasts always on, except that the channel source is keyed by
     * mark.getBookId() rather than the parsed id.
     */
    public void addFromAdv(String json) {
        try {
            JSONObject bookJson = new JSONObject(json);
            long bookId = bookJson.optLong("id");
            String bookFrom = bookJson.optString("bookfrom");
            BookExtraDbHandler.getInstance().saveBookExtra(String.valueOf(bookId), bookFrom);
            String origin = bookJson.optString("origin");
            if (TextUtils.isEmpty(origin)) {
                origin = bookJson.optString("stat_params");
            }
            if (MarkDbHandler.getInstance().getMark(String.valueOf(bookId)) == null) {
                Mark mark = MarkFactory.fromJsonDetail(bookJson);
                MarkDbHandler.getInstance().addMark(mark);
                BookExtraDbHandler.getInstance().saveChannelSource(new ChannelSource(mark.getBookId() + "", origin));
                ChannelConfig.setProvider(new ChannelSource(mark.getBookId() + "", origin));
                BookHandlePrefs.addNewBookId(String.valueOf(mark.getBookId()));
                BinderPoolUi.showToast(ReaderApplication.getInstance(), ReaderApplication.getInstance().getString(R.string.bookshelf_add_success), Toast.LENGTH_SHORT);
                getIconFromUrl(mark);
                if (LoginManager.Companion.isLogin()) {
                    CloudConfigManager.getInstance(ReaderApplication.getInstance()).addAction(new CloudAddBookAction(bookId, 1, 0, 0L), false, null);
                }
            } else {
                BinderPoolUi.showToast(ReaderApplication.getInstance(), ReaderApplication.getInstance().getString(R.string.bookshelf_had_book), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a logged-in user; otherwise it only starts login with mContext and adds nothing.
     * The input is a JSON array of book objects, each saved and queued for cloud sync with no
     * check for an existing mark, and one success toast follows the whole batch.
     */
    public void addBooks(String json) {
        try {
            if (LoginManager.Companion.isLogin()) {
                JSONArray booksJson = new JSONArray(json);
                for (int i = 0; i < booksJson.length(); i++) {
                    // getJSONObject throws on a non-object element, and the catch below then ends
                    // the loop silently, keeping books added before it and skipping the toast.
                    JSONObject bookJson = booksJson.getJSONObject(i);
                    Mark mark = MarkFactory.fromJsonDetail(bookJson);
                    MarkDbHandler.getInstance().addMark(mark);
                    CloudConfigManager.getInstance(ReaderApplication.getInstance().getApplicationContext()).addAction(new CloudAddBookAction(mark.getBookId(), 1, 0, 0L), false, null);
                }
                BinderPoolUi.showToast(ReaderApplication.getInstance(), ReaderApplication.getInstance().getString(R.string.bookshelf_add_success), Toast.LENGTH_SHORT);
                return;
            }
            BinderPoolUi.startLogin(this.mContext);
        } catch (Exception unused) {
        }
    }

    /**
     * Adds a single book from JSON with no shelf check, no toast and no login check; the cloud
     * action is queued whether or not a user is logged in, and any failure is swallowed.
     */
    public void addBook(String json) {
        try {
            Mark mark = MarkFactory.fromJsonDetail(new JSONObject(json));
            MarkDbHandler.getInstance().addMark(mark);
            CloudConfigManager.getInstance(ReaderApplication.getInstance().getApplicationContext()).addAction(new CloudAddBookAction(mark.getBookId(), 1, 0, 0L), false, null);
        } catch (Exception unused) {
        }
    }

    /**
     * A null or blank id, such as " ", returns without a request.
     */
    public void addById(final String bookId) {
        if (bookId != null && bookId.trim().length() > 0) {
            // Connection errors are ignored, so a failed lookup adds nothing and reports nothing.
            ReaderProtocolTask queryBookIntroTask = new QueryBookIntroTask(new ReaderProtocolTaskListener() {
                @Override
                public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exception) {
                }

                @Override
                public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, final String msg, long contentLength) {
                    try {
                        // The response is posted to the main looper, so add2, with its database
                        // writes and toast, runs on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                JSAddToBookShelf.this.add2(msg);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, bookId);
            ReaderTaskManager.getInstance().addTask(queryBookIntroTask);
        }
    }
}
