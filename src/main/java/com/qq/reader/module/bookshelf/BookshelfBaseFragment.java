/*
 * Splits the work between the fragment and BookshelfPresenter. The fragment owns the views and
 * dialogs and calls the presenter for each user action. The presenter answers through the
 * BookshelfContract.View methods such as addMarks, enterEditMode and deleteMarks. Results from the
 * stores arrive as messages in onHandleMessage, which adds, removes or refreshes adapter rows and
 * then rechecks the empty view. EditController and the presenter share the selection: startEdit
 * resets presenter.selectedMarks and the count reads getSelectedMarks. The views, presenter and
 * controller exist only after onCreateView, and the receiver registered there is removed in
 * onDestroyView.
 */
package com.qq.reader.module.bookshelf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oppo.book.R;
import com.qq.reader.BookRemovalManager;
import com.qq.reader.activity.AdvFragment;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.MetroItem;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.cservice.bookfollow.BookFollowManager;
import com.qq.reader.cservice.cloud.CloudNoteSyncResult;
import com.qq.reader.cservice.onlineread.BookShelfProxy;
import com.qq.reader.cservice.onlineread.HandlerHolder;
import com.qq.reader.module.bookshelf.listitem.BookShelfAdapter;
import com.qq.reader.module.bookshelfcategory.CategoryManager;
import com.qq.reader.module.bookstore.qnative.model.PrivateBookItem;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.TipFactory;
import com.qq.reader.widget.TokenTreeController;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookshelf page of the main screen: the books on the shelf (BookshelfPresenter loads them
 * from the database into a BookShelfAdapter), a tap opens one into the reader, a long press offers
 * what can be done with it (top, delete, private, details, category), the menu's edit mode removes
 * several at once. Results of the presenter's and the stores' work come back as messages on
 * uiHandler. The page reloads when it shows and when the followed books' updates or a cloud sync
 * changed the shelf.
 */
public abstract class BookshelfBaseFragment extends AdvFragment
        implements BookshelfContract.View, OnlineTagListener, HandlerHolder {

    /** Delete marks: what BookShelfStoreImpl sends when the removal is done (obj: the marks). */
    private static final int MSG_MARKS_DELETED = 70001;
    /**
     * The superclass gets each message first, so these codes must differ from one another and from
     * the codes it consumes.
     */
    private static final int MSG_PRIVATE_SET = 0;
    private static final int MSG_DOWNLOAD_INSTALLED = 8003;
    private static final int MSG_CLOUD_REMOTE_SYNCED = 10006;
    private static final int MSG_CLOUD_SYNCED = 10007;
    private static final int MSG_CLOUD_FINISHED = 10010;
    private static final int MSG_CLOUD_NEED_LOGIN = 10012;
    private static final int MSG_IMPORT = 300016;
    /** The main screen asks the page to load again (its tab was chosen again). */
    private static final int MSG_RELOAD = 8000007;

    /** The screen that holds the page. */
    protected ReaderBaseActivity pageHost;
    /**
     * Both are null until onCreateView; reloadMarks and handleKeyDown check for that.
     */
    protected BookshelfPresenter presenter;
    protected EditController editController;

    private View rootView;
    private ListView listView;
    private View emptyView;
    private View editBar;
    private TextView editCountView;
    private BookShelfAdapter adapter;
    /**
     * Set on the first showing, so the cloud sync runs once per fragment instance while later
     * showings only reload.
     */
    private boolean cloudSynced = false;

    private final BroadcastReceiver shelfChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that come while the page is not active are dropped; the reload on the
            // next showing covers them.
            if (isActive()) {
                reloadMarks();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a ReaderBaseActivity leaves pageHost null, and startLogin then does
        // nothing.
        if (context instanceof ReaderBaseActivity) {
            pageHost = (ReaderBaseActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the inherited context field with the host activity.
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bookshelf_fragment, container, false);
        listView = rootView.findViewById(R.id.bookshelf_list);
        emptyView = rootView.findViewById(R.id.bookshelf_empty);
        editBar = rootView.findViewById(R.id.bookshelf_edit_bar);
        editCountView = rootView.findViewById(R.id.bookshelf_edit_count);
        adapter = new BookShelfAdapter(getActivity());
        listView.setAdapter(adapter);
        presenter = new BookshelfPresenter(getActivity(), this);
        editController = new EditController();

        // In normal mode a tap clears the book's new-content tag before the presenter handles the
        // tap. In edit mode the tap goes to the presenter, and updateCount then shows the new
        // selection size.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Mark tapped = adapter.getMark(position);
            if (!adapter.isEditMode() && tapped != null && tapped.hasNewContent()) {
                // the user goes to read the new chapters: the update tag goes
                presenter.setMarkOnline(tapped, false);
            }
            presenter.onItemClick(position);
            editController.updateCount();
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // In edit mode a long press is not consumed and opens no menu.
            if (adapter.isEditMode()) {
                return false;
            }
            Mark mark = adapter.getMark(position);
            if (mark == null) {
                return false;
            }
            // The menu's actions call presenter methods without naming the book, so the book is
            // set on the presenter first.
            presenter.setCurrentMark(mark);
            presenter.startEditMode(position);
            return true;
        });
        rootView.findViewById(R.id.bookshelf_search).setOnClickListener(v -> presenter.openSearchTip());
        ImageView more = rootView.findViewById(R.id.bookshelf_more);
        more.setOnClickListener(v -> onCoverClick(more));
        rootView.findViewById(R.id.bookshelf_empty_button).setOnClickListener(v -> presenter.openRecommendTab());
        rootView.findViewById(R.id.bookshelf_edit_delete).setOnClickListener(v -> editController.deleteSelected());
        rootView.findViewById(R.id.bookshelf_edit_done).setOnClickListener(v -> editController.endEdit());

        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the views.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(shelfChangedReceiver,
                new IntentFilter(BookFollowManager.ACTION_SHELF_UPDATED));
        // Limited-time books whose free time is over lose their downloads.
        BookRemovalManager.getInstance().deleteExpiredLimitTimeBooks();
        return rootView;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void loadInBackground() {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onResumeHook() {
        // The page counts as shown only when it is resumed and not hidden. This hook covers
        // resuming; onHiddenChanged covers becoming unhidden.
        if (!isHidden()) {
            onPageShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onPageShow();
        }
    }

    /**
     * The page became visible: the shelf is read again, and once a page the cloud shelf is synced
     * (for a signed-in user).
     */
    public void onPageShow() {
        // Back on the page, the book opened last may be opened again.
        presenter.setSelectedPosition(-1);
        // While editing, the list is not reloaded, so the ticked books stay as they are.
        if (!editController.isEditing()) {
            reloadMarks();
        }
        if (!cloudSynced) {
            cloudSynced = true;
            presenter.syncCloud();
        }
    }

    /** Pulled down or asked again: reload, then sync with the cloud shelf. */
    public void onRefresh() {
        // Unlike onPageShow, this syncs every time it is called.
        reloadMarks();
        presenter.syncCloud();
    }

    protected void reloadMarks() {
        // Before onCreateView there is no presenter, and the call does nothing.
        if (presenter == null) {
            return;
        }
        // Loads every category. The adapter and empty view are refreshed right after this call
        // returns, and again when the presenter passes marks to addMarks.
        presenter.loadMarks(Mark.CATEGORY_ALL_VALUE_ID);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Counts the adapter's marks, so it has to run after every load, add or delete.
        boolean empty = adapter.getMarkCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Keys reach the page before the main screen handles them: Back first leaves the edit mode.
     * True when the page used the key.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Before onCreateView editController is null, and the key passes on to the main screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && editController != null && editController.isEditing()) {
            editController.endEdit();
            return true;
        }
        return false;
    }

    /** The menu button of the title bar was tapped. */
    protected abstract void onCoverClick(ImageView view);

    /** The dialog that asks where to import books from. */
    public abstract Dialog createImportDialog();

    public Activity getHostActivity() {
        return getActivity();
    }

    /** The category screen: the shelf's categories, and the books of each. */
    protected void showCategoryDialog() {
        presenter.openCategory();
    }

    protected void showTokenTree() {
        TokenTreeController.getInstance().bind(getActivity(), rootView, uiHandler, getActivity(), 1);
    }

    protected void startLogin() {
        if (pageHost != null) {
            pageHost.startLogin();
        }
    }

    @Override
    public BookShelfAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void addMarks(ArrayList<Mark> marks) {
        // Rows are added to those the adapter already holds, and the empty view is rechecked
        // because the first book hides it.
        adapter.addMarkList(marks);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void showTipDialog(int type) {
        if (getActivity() != null) {
            TipFactory.createTip(type, getActivity()).show();
        }
    }

    /** The book's stored state changed (e.g. its download): its row shows the stored mark. */
    @Override
    public void updateBookStatus(String bookId, String status) {
        Mark mark = MarkDbHandler.getInstance().getMark(bookId, true);
        if (mark != null) {
            adapter.updateMark(mark);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOnlineTagChanged(Mark mark) {
        adapter.updateMark(mark);
        adapter.notifyDataSetChanged();
    }

    /** The choices for one book, after a long press. */
    @Override
    public void enterEditMode(int position) {
        final Mark mark = adapter.getMark(position);
        if (mark == null || getActivity() == null) {
            return;
        }
        final ArrayList<String> items = new ArrayList<>(java.util.Arrays.asList(
                getString(mark.getSortIndex() > 0 ? R.string.bookshelf_book_untop : R.string.bookshelf_book_top),
                getString(R.string.bookshelf_book_delete),
                getString(mark.isPrivateProperty() ? R.string.bookshelf_book_public : R.string.bookshelf_book_private),
                getString(R.string.bookshelf_book_detail),
                getString(R.string.bookshelf_book_category)));
        // a local book (no id) has no details and can't be made private: those two are left out
        final boolean local = mark.getBookId() <= 0;
        if (local) {
            items.subList(2, 4).clear();
        }
        new ReaderAlertDialog.Builder(getActivity()).setTitle(mark.getBookShortName())
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    dialog.dismiss();
                    // For a local book the list is [top, delete, category], so which 2 becomes
                    // case 4. For any other book, which (0 to 4) is used as it is.
                    switch (local && which == 2 ? 4 : which) {
                        case 0:
                            // The label chosen above and this action both read getSortIndex: above
                            // 0 the book is untopped and moved down.
                            if (mark.getSortIndex() > 0) {
                                presenter.moveToBottom();
                            } else {
                                presenter.moveToTop();
                            }
                            break;
                        case 1:
                            presenter.deleteSelected();
                            break;
                        case 2:
                            // The value passed follows the book's current private flag: 1 when it
                            // is private, 0 when it is not.
                            presenter.setBooksPrivate(mark.isPrivateProperty() ? 1 : 0);
                            break;
                        case 3:
                            presenter.openBookDetail();
                            break;
                        case 4:
                            showMoveToCategory(mark);
                            break;
                        default:
                            break;
                    }
                }).create().show();
    }

    /** Puts the book in one of the user's categories, or back among the unsorted books. */
    private void showMoveToCategory(final Mark mark) {
        // Only the user's own categories are offered; with none, a toast is shown and no dialog
        // opens.
        final ArrayList<MetroItem> categories = new CategoryManager(getActivity(), uiHandler).getCustomMetroItems();
        if (categories.isEmpty()) {
            ToastMaker.makeText(getActivity(), R.string.bookshelf_no_category, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getDisplayName();
        }
        new ReaderAlertDialog.Builder(getActivity()).setTitle(R.string.bookshelf_book_category)
                .setItems(names, (dialog, which) -> {
                    dialog.dismiss();
                    // The new category is written straight to the database.
                    mark.setCategoryID(categories.get(which).getId());
                    MarkDbHandler.getInstance().updateMark(mark);
                    ToastMaker.makeText(getActivity(), getString(R.string.bookshelf_moved_to_category,
                            categories.get(which).getDisplayName()), Toast.LENGTH_SHORT).show();
                }).create().show();
    }

    /** Asks, then removes the books from the shelf with their downloaded files. */
    @Override
    public void deleteMarks(final ArrayList<Mark> marks) {
        if (marks == null || marks.isEmpty() || getActivity() == null) {
            return;
        }
        // The marks are copied, so the confirmed deletion uses the books as they were when the
        // question was asked, even if the caller's list changes while the dialog is open.
        final ArrayList<Mark> toDelete = new ArrayList<>(marks);
        // A single book is named by its short name; several books get the plural text with their
        // count, for example 3.
        String message = toDelete.size() == 1
                ? getString(R.string.bookshelf_delete_one, toDelete.get(0).getBookShortName())
                : getString(R.string.bookshelf_delete_many, toDelete.size());
        new ReaderAlertDialog.Builder(getActivity()).setTitle(R.string.bookshelf_book_delete).setMessage(message)
                .setPositiveButton(R.string.bookshelf_book_delete, (dialog, which) -> {
                    dialog.dismiss();
                    BookShelfProxy shelf = new BookShelfProxy(this);
                    // Each book is passed to BookShelfProxy with this fragment as its handler
                    // holder; rows leave the adapter only in the MSG_MARKS_DELETED case.
                    for (Mark mark : toDelete) {
                        shelf.deleteBook(mark, mark.isOnlineBook());
                    }
                    // endEdit does nothing outside edit mode, so a delete started from the
                    // long-press menu can end here too.
                    editController.endEdit();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    @Override
    public void openDetail(String bookId, String bookName) {
        QurlJumper.openBookDetail(getActivity(), bookId, null, null, null);
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        // The superclass sees each message first; only what it leaves reaches this switch.
        if (super.onHandleMessage(msg)) {
            return true;
        }
        switch (msg.what) {
            case MSG_IMPORT: {
                Dialog dialog = createImportDialog();
                if (dialog != null) {
                    dialog.show();
                }
                return true;
            }
            case MSG_RELOAD:
            case MSG_CLOUD_REMOTE_SYNCED:
            case MSG_CLOUD_SYNCED:
                reloadMarks();
                return true;
            case MSG_MARKS_DELETED: {
                // msg.obj must be a list of Marks; a null list still refreshes the rows and the
                // empty view.
                List<Mark> deleted = (List<Mark>) msg.obj;
                if (deleted != null) {
                    for (Mark mark : deleted) {
                        adapter.removeMark(mark);
                    }
                }
                adapter.notifyDataSetChanged();
                updateEmptyState();
                return true;
            }
            case MSG_PRIVATE_SET: {
                List<PrivateBookItem> items = (List<PrivateBookItem>) msg.obj;
                if (items != null) {
                    for (PrivateBookItem item : items) {
                        // Each book's flag is set in its adapter row and, if the book is stored,
                        // in the database; a book missing from the database changes only its row.
                        adapter.updatePrivateProperty(item.getBookId(), item.isPrivate());
                        Mark mark = MarkDbHandler.getInstance().getMark(item.getBookId(), true);
                        if (mark != null) {
                            MarkDbHandler.getInstance().updateMark(mark.setPrivateProperty(item.isPrivate()));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                return true;
            }
            case MSG_DOWNLOAD_INSTALLED: {
                Bundle data = msg.getData();
                // The mark and its task travel in the bundle under tag_ml and tag_dt; a message
                // without a mark changes nothing.
                Mark mark = data.getParcelable("tag_ml");
                DownloadBookTask task = (DownloadBookTask) data.getSerializable("tag_dt");
                if (mark != null) {
                    mark.setDownloadTask(task);
                    adapter.updateMark(mark);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
            case MSG_CLOUD_NEED_LOGIN:
                // Consumed with no action, so it goes no further.
                return true;
            case MSG_CLOUD_FINISHED: {
                CloudNoteSyncResult result = (CloudNoteSyncResult) msg.obj;
                // Only a sync that ended with result code 0 rereads the shelf.
                if (result != null && result.resultCode == 0) {
                    reloadMarks();
                }
                return true;
            }
            default:
                // Unknown codes return false to the caller.
                return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getActivity can be null once the fragment is detached, and the unregister is then
        // skipped.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(shelfChangedReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending message and callback, so nothing still queued runs after the
        // fragment is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The edit mode of the whole shelf (menu "edit"): every book gets a check box, taps select
     * books, and the bar at the bottom removes the selected ones.
     */
    protected class EditController {

        public boolean isEditing() {
            // Edit mode is held by the adapter; before the adapter exists, the answer is false.
            return adapter != null && adapter.isEditMode();
        }

        public void startEdit() {
            // A new selection list for the presenter and a cleared flag on every mark mean each
            // session starts with nothing ticked and a count of 0.
            presenter.selectedMarks = new ArrayList<>();
            for (int i = 0; i < adapter.getMarkCount(); i++) {
                adapter.getMark(i).setIsSelected(false);
            }
            adapter.setEditMode(true);
            editBar.setVisibility(View.VISIBLE);
            updateCount();
            adapter.notifyDataSetChanged();
        }

        public void endEdit() {
            // Outside edit mode this does nothing, so Back, Done and a finished delete can all
            // call it.
            if (!isEditing()) {
                return;
            }
            adapter.setEditMode(false);
            editBar.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }

        void updateCount() {
            if (isEditing()) {
                // A null selection counts as 0; outside edit mode the text is left alone.
                ArrayList<Mark> selected = presenter.getSelectedMarks();
                editCountView.setText(getString(R.string.bookshelf_edit_count, selected == null ? 0 : selected.size()));
            }
        }

        void deleteSelected() {
            // Goes through deleteMarks, which asks first and does nothing for an empty selection.
            deleteMarks(presenter.getSelectedMarks());
        }
    }
}
