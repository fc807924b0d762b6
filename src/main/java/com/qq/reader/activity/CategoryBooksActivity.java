/*
 * Serves three screens chosen by the category_books_mode extra, with the index as the default.
 * onCreate builds the adapter and title-bar action of the chosen mode, and onResume calls refresh,
 * which reloads from CategoryManager, the mark database or BookshelfPresenter depending on mode. A
 * tap in the index opens another instance in MODE_BOOKS, whose add-books action opens one more in
 * MODE_PICK; pick mode writes category ids straight into MarkDbHandler and finishes, and the
 * screen below picks the change up in its own onResume. Messages on the handler either show a
 * toast or call refresh.
 */
package com.qq.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.MetroItem;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.cservice.onlineread.BookShelfProxy;
import com.qq.reader.cservice.onlineread.HandlerHolder;
import com.qq.reader.module.bookshelf.BookshelfContract;
import com.qq.reader.module.bookshelf.BookshelfPresenter;
import com.qq.reader.module.bookshelf.listitem.BookShelfAdapter;
import com.qq.reader.module.bookshelfcategory.CategoryAdapter;
import com.qq.reader.module.bookshelfcategory.CategoryManager;
import com.qq.reader.module.bookshelfcategory.CategoryRemoveDialog;
import com.qq.reader.module.bookshelfcategory.MarkListAdapter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.ReaderAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of the bookshelf, by the extra category_books_mode:
 * <ul>
 * <li>10103: the category index, every category with its book count; the title bar makes a new
 * category; a tap opens the books of one, a long press renames or deletes one of the user's.</li>
 * <li>10101: the books of the category category_id (title category_name); a tap opens one into the
 * reader (BookshelfPresenter), a long press takes it out of the category; the title bar adds books.</li>
 * <li>10102: picking books of the shelf for the category: check boxes, the title bar stores them.</li>
 * </ul>
 */
public class CategoryBooksActivity extends ReaderBaseActivity implements BookshelfContract.View, HandlerHolder {

    /**
     * These values travel in the category_books_mode extra; a missing extra means MODE_INDEX.
     */
    public static final int MODE_BOOKS = 10101;
    public static final int MODE_PICK = 10102;
    public static final int MODE_INDEX = 10103;

    private int mode;
    /**
     * Defaults to Mark.CATEGORY_ALL_VALUE_ID when the extra is missing, and enterEditMode takes no
     * book out of that category.
     */
    private int categoryId;
    private String categoryName;
    private ListView listView;
    private TextView emptyView;
    private CategoryManager categoryManager;
    /**
     * Set only in MODE_INDEX; markAdapter is set in the other two modes, and presenter only in
     * MODE_BOOKS.
     */
    private CategoryAdapter categoryAdapter;
    private MarkListAdapter markAdapter;
    private BookshelfPresenter presenter;
    /** The books ticked in MODE_PICK. */
    private final ArrayList<Mark> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_books_activity);
        Intent intent = getIntent();
        mode = intent.getIntExtra("category_books_mode", MODE_INDEX);
        categoryId = intent.getIntExtra("category_id", Mark.CATEGORY_ALL_VALUE_ID);
        categoryName = intent.getStringExtra("category_name");
        listView = findViewById(R.id.category_list);
        emptyView = findViewById(R.id.category_empty);
        categoryManager = new CategoryManager(this, getHandler());
        // A missing or empty name falls back to the all-books title.
        getReaderActionBar().setTitle(TextUtils.isEmpty(categoryName) ? getString(R.string.bookshelf_category_all) : categoryName);
        // One header button serves every mode: new category, done picking, or add books.
        TextView action = findViewById(R.id.profile_header_right_button);
        action.setVisibility(View.VISIBLE);
        if (mode == MODE_INDEX) {
            action.setText(R.string.category_new);
            action.setOnClickListener(v -> showNameDialog(null));
            categoryAdapter = new CategoryAdapter(this, getHandler(), categoryManager.getMetroItems());
            listView.setAdapter(categoryAdapter);
            // A null item is ignored by openCategory.
            listView.setOnItemClickListener((parent, view, position, id) -> openCategory((MetroItem) categoryAdapter.getItem(position)));
            // editCategory's result goes back to the list, so a long press on a built-in category
            // is not consumed.
            listView.setOnItemLongClickListener((parent, view, position, id) -> editCategory((MetroItem) categoryAdapter.getItem(position)));
        } else {
            markAdapter = new MarkListAdapter(this);
            markAdapter.setMode(mode);
            listView.setAdapter(markAdapter);
            if (mode == MODE_PICK) {
                action.setText(R.string.category_pick_done);
                action.setOnClickListener(v -> storePicked());
                // picked is final and filled in place by refresh and togglePicked, so the adapter
                // holds the same list object throughout.
                markAdapter.setMarks(picked);
                listView.setOnItemClickListener((parent, view, position, id) -> togglePicked(position));
            } else {
                action.setText(R.string.category_add_books);
                action.setOnClickListener(v -> pickBooks());
                presenter = new BookshelfPresenter(this, this);
                listView.setOnItemClickListener((parent, view, position, id) -> presenter.onItemClick(position));
                // Always returns true, consuming the long press whether or not enterEditMode acts
                // on it.
                listView.setOnItemLongClickListener((parent, view, position, id) -> {
                    enterEditMode(position);
                    return true;
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every return is how changes made in a child MODE_BOOKS or MODE_PICK screen
        // appear here.
        refresh();
    }

    private void refresh() {
        if (mode == MODE_INDEX) {
            categoryAdapter.setItems(categoryManager.getMetroItems());
            categoryAdapter.notifyDataSetChanged();
            updateEmpty(categoryAdapter.getCount() == 0);
        } else if (mode == MODE_PICK) {
            markAdapter.clearMarks();
            List<Mark> shelf = MarkDbHandler.getInstance().getAllMarks();
            // Rebuilt from the database on each resume, ticked meaning already in this category;
            // e.g. a shelf of 5 books with 2 in this category starts with those 2 ticked.
            picked.clear();
            for (Mark mark : shelf) {
                if (mark.getCategoryID() == categoryId) {
                    picked.add(mark);
                }
            }
            // The whole shelf is listed, not just this category, so any book can be ticked in.
            markAdapter.addMarkList(shelf);
            markAdapter.notifyDataSetChanged();
            updateEmpty(shelf.isEmpty());
        } else {
            presenter.setSelectedPosition(-1);
            presenter.loadMarks(categoryId);
            markAdapter.notifyDataSetChanged();
            // onBookshelfEmpty runs the same check, so the presenter can also update the empty
            // view.
            updateEmpty(markAdapter.getMarkCount() == 0);
        }
    }

    /**
     * Exactly one of the list and the empty view is visible.
     */
    private void updateEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void openCategory(MetroItem item) {
        if (item == null) {
            return;
        }
        // A fresh instance of this same activity, in MODE_BOOKS for the tapped category.
        Intent intent = new Intent(this, CategoryBooksActivity.class);
        intent.putExtra("category_books_mode", MODE_BOOKS);
        intent.putExtra("category_id", item.getId());
        // The display name becomes the child's title; rename and delete use getName instead.
        intent.putExtra("category_name", item.getDisplayName());
        startActivity(intent);
    }

    /** Only the user's own categories can be renamed or deleted. */
    private boolean editCategory(final MetroItem item) {
        // The all and unsorted categories are built in; returning false leaves the long press
        // unconsumed.
        if (item == null || item.getId() == Mark.CATEGORY_ALL_VALUE_ID || item.getId() == Mark.CATEGORY_UNKNOWN_VALUE_ID) {
            return false;
        }
        new ReaderAlertDialog.Builder(this).setTitle(item.getDisplayName())
                .setItems(new CharSequence[]{getString(R.string.category_rename), getString(R.string.category_delete)},
                        (dialog, which) -> {
                            dialog.dismiss();
                            // Item 0 is rename and item 1 delete, in the order of the array above.
                            if (which == 0) {
                                showNameDialog(item);
                            } else {
                                // Deleted by its stored name, with no further question; the list
                                // reloads on a refresh message or the next resume.
                                categoryManager.deleteCategory(item.getName());
                            }
                        }).create().show();
        return true;
    }

    /** Asks for the name of a new category, or the new name of the given one. */
    private void showNameDialog(final MetroItem renamed) {
        final EditText input = new EditText(this);
        input.setId(R.id.category_name_input);
        input.setSingleLine(true);
        if (renamed != null) {
            input.setText(renamed.getDisplayName());
        }
        new ReaderAlertDialog.Builder(this)
                .setTitle(renamed == null ? R.string.category_new : R.string.category_rename)
                .setView(input)
                .setPositiveButton(R.string.common_conform, (dialog, which) -> {
                    // Trimmed only; the dialog does no empty or duplicate check of its own.
                    String name = input.getText().toString().trim();
                    if (renamed == null) {
                        categoryManager.addCategory(name);
                    } else {
                        // Renames by the stored name, although the field was prefilled with the
                        // display name.
                        categoryManager.renameCategory(renamed.getName(), name);
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    private void pickBooks() {
        // Pick mode writes its changes to the database, and this screen sees them in onResume.
        Intent intent = new Intent(this, CategoryBooksActivity.class);
        intent.putExtra("category_books_mode", MODE_PICK);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_name", categoryName);
        startActivity(intent);
    }

    private void togglePicked(int position) {
        Mark mark = markAdapter.getMark(position);
        if (mark == null) {
            return;
        }
        // remove returns false when the mark was not ticked, so one call unticks it or otherwise
        // ticks it; matching uses Mark.equals.
        if (!picked.remove(mark)) {
            picked.add(mark);
        }
        markAdapter.notifyDataSetChanged();
    }

    /**
     * The ticked books go into the category; books of the category that were unticked go back
     * among the unsorted ones.
     */
    private void storePicked() {
        // Reads the shelf again from the database and tests it with contains, so books are matched
        // by Mark.equals, not by object identity.
        for (Mark mark : MarkDbHandler.getInstance().getAllMarks()) {
            boolean in = picked.contains(mark);
            // Only books whose category changes are written; e.g. with picked {A, B}, A already in
            // the category, and C in it but unticked: B moves in, C goes to unsorted, A is not
            // written.
            if (in && mark.getCategoryID() != categoryId) {
                MarkDbHandler.getInstance().updateMark(mark.setCategoryID(categoryId));
            } else if (!in && mark.getCategoryID() == categoryId) {
                MarkDbHandler.getInstance().updateMark(mark.setCategoryID(Mark.CATEGORY_UNKNOWN_VALUE_ID));
            }
        }
        // Finishes at once; a MODE_BOOKS screen that opened this one reloads in its onResume.
        finish();
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        switch (msg.what) {
            // 20001 carries a text in obj to toast; with a null obj it shows nothing but is still
            // handled.
            case 20001:
                if (msg.obj != null) {
                    ToastMaker.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                return true;
            case 20002:
            case 20005:
            case 20006:
            case 70001:
                // These four codes all just reload the current mode.
                refresh();
                return true;
            default:
                return super.handleMessageImp(msg);
        }
    }

    @Override
    public void addMarks(ArrayList<Mark> marks) {
        // markAdapter is non-null whenever a presenter exists, since the presenter is made only in
        // MODE_BOOKS.
        markAdapter.addMarkList(marks);
        markAdapter.notifyDataSetChanged();
    }

    @Override
    public BookShelfAdapter getAdapter() {
        return markAdapter;
    }

    @Override
    public void onBookshelfEmpty() {
        updateEmpty(markAdapter.getMarkCount() == 0);
    }

    @Override
    public void showTipDialog(int type) {
    }

    @Override
    public void updateBookStatus(String bookId, String status) {
        // Any status change reloads the whole list rather than one row.
        refresh();
    }

    /** A long press on a book of the category: take it out (after asking). */
    @Override
    public void enterEditMode(int position) {
        final Mark mark = markAdapter.getMark(position);
        // Books of the built-in all or unsorted categories cannot be taken out, so the press does
        // nothing there.
        if (mark == null || categoryId == Mark.CATEGORY_ALL_VALUE_ID || categoryId == Mark.CATEGORY_UNKNOWN_VALUE_ID) {
            return;
        }
        CategoryRemoveDialog dialog = new CategoryRemoveDialog(this,
                new MetroItem(categoryId, categoryName, categoryName, markAdapter.getMarkCount()));
        dialog.setListener(item -> {
            // Taking a book out moves it to unsorted; it stays on the shelf.
            MarkDbHandler.getInstance().updateMark(mark.setCategoryID(Mark.CATEGORY_UNKNOWN_VALUE_ID));
            refresh();
        });
        dialog.show();
    }

    @Override
    public void deleteMarks(ArrayList<Mark> marks) {
        BookShelfProxy shelf = new BookShelfProxy(this);
        for (Mark mark : marks) {
            // Each book is deleted on its own through BookShelfProxy, with whether it is an online
            // book.
            shelf.deleteBook(mark, mark.isOnlineBook());
        }
    }

    @Override
    public void openDetail(String bookId, String bookName) {
        QurlJumper.openBookDetail(this, bookId, null, null, null);
    }
}
