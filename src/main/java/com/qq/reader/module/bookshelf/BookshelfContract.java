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

    interface View extends PresenterContract.PresenterHost {
        void addMarks(ArrayList<Mark> arrayList);

        BookShelfAdapter getAdapter();

        void onBookshelfEmpty();

        void showTipDialog(int i);

        void updateBookStatus(String str, String str2);
    }
}
