package com.qq.reader.module.bookshelf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.oppo.book.R;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.view.ReaderAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The bookshelf as its tests reach it: the shelf's books, its page, its dialogs. */
final class ShelfFlow {
    private ShelfFlow() {
    }

    /** An empty shelf (the database outlives a test in the same test JVM). */
    static void clearShelf() {
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
    }

    /** A store book on the shelf, as the store's book summary gives it. */
    static Mark putOnShelf(long bookId, String name, long lastUpdateTime) throws JSONException {
        JSONObject summary = new JSONObject().put("bookid", bookId).put("bookname", name).put("author", "作者")
                .put("chaptercount", 10);
        Mark mark = MarkFactory.fromJsonSummary(summary).setLastUpdateTime(lastUpdateTime);
        MarkDbHandler.getInstance().addMark(mark, true);
        return mark;
    }

    static BookshelfFragment shelf(MainActivity main) {
        return (BookshelfFragment) main.getCurrentFragment();
    }

    static ListView shelfList(MainActivity main) {
        return shelf(main).getView().findViewById(R.id.bookshelf_list);
    }

    /** The titles the shelf list shows, top first. */
    static List<String> titles(MainActivity main) {
        BookshelfFragment shelf = shelf(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < shelf.getAdapter().getMarkCount(); i++) {
            titles.add(shelf.getAdapter().getMark(i).getBookShortName());
        }
        return titles;
    }

    /** The shelf's menu (title bar): 0 edit, 1 import, 2 category, 3 update reminder. */
    static void chooseMenu(MainActivity main, int position) {
        shelf(main).getView().findViewById(R.id.bookshelf_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the menu shows", popup != null && popup.isShowing());
        ListView items = popup.getContentView().findViewById(R.id.color_popup_list_view);
        items.performItemClick(items.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ReaderAlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ReaderAlertDialog && dialog.isShowing());
        return (ReaderAlertDialog) dialog;
    }

    /** Taps the row of a dialog's item list. */
    static void chooseItem(ReaderAlertDialog dialog, int position) {
        ListView items = dialog.getListView();
        items.performItemClick(items.getChildAt(position), position, position);
    }
}
