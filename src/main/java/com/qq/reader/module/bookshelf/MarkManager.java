/*
 * Loads the shelf's marks from the database, adds marks for local book files not yet in it, and
 * can narrow them to one category. getMarksByCategory writes to the database as a side effect,
 * because appendLocalBooks stores each new local mark there. Three comparators order marks: by
 * sort value, highest first; by sort index, highest first, with newer operate time breaking ties;
 * and with the current shelf record's book first.
 */
package com.qq.reader.module.bookshelf;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.db.handle.ShelfRecordHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.mark.ShelfRecord;
import com.qq.reader.common.utils.LocalBookFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MarkManager {

    public Mark[] getMarksByCategory(int categoryId) {
        // appendLocalBooks adds to this list in place, so it must be modifiable.
        List<Mark> marks = MarkDbHandler.getInstance().getAllMarks();
        appendLocalBooks(marks);
        Mark[] markList = new Mark[marks.size()];
        marks.toArray(markList);
        Mark[] sortedMarks;
        if (markList.length > 0) {
            // The all-category id returns every mark, local ones included; any other id may yield
            // an empty array.
            if (categoryId == Mark.CATEGORY_ALL_VALUE_ID) {
                sortedMarks = markList;
            } else {
                List<Mark> list = new ArrayList<>();
                for (Mark mark : markList) {
                    if (mark.getCategoryID() == categoryId) {
                        list.add(mark);
                    }
                }
                sortedMarks = new Mark[list.size()];
                list.toArray(sortedMarks);
            }
        } else {
            // With no marks at all the result is null, not an empty array, so callers must check
            // for null.
            sortedMarks = null;
        }
        return sortedMarks;
    }

    // Adds local book files that have no mark yet, storing each new mark in the database.
    public List<Mark> appendLocalBooks(List<Mark> selectMarks) {
        // Each file is matched by absolute path against the marks' book paths, which costs files
        // times marks comparisons.
        File[] localFiles = LocalBookFiles.listLocalBooks();
        if (localFiles != null && localFiles.length > 0) {
            List<Mark> newAddedMarks = new ArrayList<>();
            for (File localFile : localFiles) {
                Mark newAppend;
                boolean hasFile = false;
                for (Mark mark : selectMarks) {
                    if (localFile != null && localFile.getAbsolutePath().equals(mark.getBookPath())) {
                        hasFile = true;
                        break;
                    }
                }
                if (!hasFile) {
                    String name = localFile.getAbsolutePath();
                    // The title is the text after the last '/': "/books/a.txt" gives "a.txt"; the
                    // mark is saved to the database before being returned.
                    newAppend = MarkFactory.createLocalMark(name.substring(name.lastIndexOf("/") + 1, name.length()), name);
                    newAddedMarks.add(newAppend);
                    MarkDbHandler.getInstance().addMark(newAppend, true);
                }
            }

            // New marks are added after the loop, so files are checked only against the marks
            // passed in; the same list is returned.
            selectMarks.addAll(newAddedMarks);
        }
        return selectMarks;
    }

    public static final Comparator<Mark> SORT_BY_VALUE = new Comparator<Mark>() {
        @Override
        public int compare(Mark o1, Mark o2) {
            return compareMarks(o1, o2);
        }

        // The second mark is compared against the first, which gives a descending sort by sort value.
        public int compareMarks(Mark o1, Mark o2) {
            // Values 5 and 9 give 1, so the mark with 9 sorts before the one with 5.
            long sortValue2 = o2.getSortValue();
            long sortValue1 = o1.getSortValue();
            if (sortValue2 > sortValue1) {
                return 1;
            }
            return sortValue2 < sortValue1 ? -1 : 0;
        }
    };

    public static final Comparator<Mark> SORT_BY_INDEX = new Comparator<Mark>() {
        @Override
        public int compare(Mark o1, Mark o2) {
            return compareMarks(o1, o2);
        }

        public int compareMarks(Mark o1, Mark o2) {
            int sortIndex2 = o2.getSortIndex();
            int sortIndex1 = o1.getSortIndex();
            // Index 4 sorts before index 2; with equal indexes the later operate time comes first.
            if (sortIndex2 == sortIndex1) {
                long operateTime2 = o2.getOperateTime();
                long operateTime1 = o1.getOperateTime();
                return operateTime2 > operateTime1 ? 1 : operateTime2 < operateTime1 ? -1 : 0;
            } else {
                return sortIndex2 > sortIndex1 ? 1 : -1;
            }
        }
    };

    public static final Comparator<Mark> SORT_CURRENT_BOOK_FIRST = new Comparator<Mark>() {
        @Override
        public int compare(Mark o1, Mark o2) {
            return compareMarks(o1, o2);
        }

        public int compareMarks(Mark o1, Mark o2) {
            // The record is read again on every comparison; with no record all marks compare
            // equal.
            ShelfRecord shelfRecord = ShelfRecordHandler.getInstance().getCurrentRecord();
            if (shelfRecord == null) {
                return 0;
            }
            // A mark of the record's book sorts before the others.
            long currentBookId = shelfRecord.getBookId();
            long bookId2 = o2.getBookId();
            long bookId1 = o1.getBookId();
            if (bookId2 == currentBookId) {
                return 1;
            }
            if (bookId1 == currentBookId) {
                return -1;
            }
            return 0;
        }
    };

}
