package com.qq.reader.module.bookshelf;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.utils.PresenterContract;
import com.qq.reader.module.bookshelf.listitem.BookShelfAdapter;

import java.util.ArrayList;

/**
 * Contract between the bookshelf presenter and its host view.
 */
public interface BookshelfContract {

    interface Callback extends PresenterContract.Callback2 {
    }

    /** The presenter of the shelf list; released with its host view. */
    interface Presenter extends Callback {
        void onDestroy();
    }

    interface View extends PresenterContract.PresenterHost {
        void addMarks(ArrayList<Mark> marks);

        BookShelfAdapter getAdapter();

        void onBookshelfEmpty();

        void showTipDialog(int type);

        void updateBookStatus(String bookId, String status);

        /** A long press chose the book at the position: offer what can be done with it. */
        void enterEditMode(int position);

        /** Asks, then removes the books from the shelf. */
        void deleteMarks(ArrayList<Mark> marks);

        void openDetail(String bookId, String bookName);
    }
}
