/*
 * Shows the current book's remarks (notes) as a list with one row per chapter, and lets the user
 * open a remark in the reader or delete it. onCreateView reads the book info, online tag and mark
 * point from the fragment arguments, and onActivityCreated then builds a RemarkAdapter from the
 * shared static IBook.mRemarksList, grouping remarks by chapter id. Each remark view reports taps
 * and long presses back to the fragment through MarkActionListener. A tap ends the host activity
 * with a result that points at the remark. A long press stores the remark and offers jump or
 * delete through either a dialog or a popup menu, chosen by RomUtils.isHuawei(). onCreateView must
 * run before initNoteList, because initNoteList looks up its views in rootView.
 */
package com.qq.reader.module.bookstore.qweb.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.qq.reader.common.login.LoginManager;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.bookhandle.db.handle.NoteDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.bookmark.BookMark;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.activity.ChapterViewActivity.TabViewBookInfo;
import com.qq.reader.view.EmptyView;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.view.linearmenu.BaseLinearMenu;
import com.qq.reader.view.linearmenu.ReaderMenu;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MarkActionListener of its own RemarkAdapter, so every row click and long press ends
 * up in the methods below.
 */
public class NoteListFragment extends BaseFragment implements MarkActionListener {
    /**
     * Passing null leaves the arguments unset, while onCreateView reads all three of its values
     * from them.
     */
    public static NoteListFragment newInstance(Bundle args) {
        NoteListFragment fragment = new NoteListFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    private RemarkAdapter adapter;
    private TabViewBookInfo bookInfo;
    /**
     * Set by onRemarkLongClick and read later by the jump and delete actions of the menu or
     * dialog, so it always names the last remark that was long-pressed.
     */
    private BookMark selectedRemark;
    private BaseLinearMenu popMenu;
    /**
     * These final fields have constant initializers, so they count as constant variables and can
     * be used as case labels in onMenuItemClick.
     */
    private final int jumpOption = 0;
    private final int deleteOption = 1;
    /**
     * Replaced each time createActionDialog runs; getActionDialog hands it to the click handlers
     * so they can cancel it.
     */
    public ReaderDialog dialog = null;
    private EmptyView emptyView;
    /**
     * Copied from the arguments; jumpToRemark overwrites its chapter and start offset before
     * sending it back in the result.
     */
    private Mark onlineTag = null;
    protected ListView noteList;
    protected View rootView;
    private int chapterCursor = 0;
    /**
     * Holds -1 when the arguments carry no "resultMarkP" entry.
     */
    private long markPoint;
    private boolean hasPendingDelete = false;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ReaderResources.LayoutRes2.remarklist, null);
        // This triple check (that ROM, below Android 10, night mode on) gates every manual
        // night-colour override in this file.
        if (RomUtils.isHuawei() && !DarkModeUtils.isAboveAndroid10() && CommonConfig.isNightMode) {
            rootView.setBackgroundResource(ReaderResources.ColorRes2.bg_night);
        }
        // Argument keys read here are "resultBook", "resultOnlinetag" and "resultMarkP"; the same
        // names for the book mark and tag are used again in the result bundle.
        this.bookInfo = ((TabViewBookInfo) getArguments().getSerializable("resultBook"));
        this.onlineTag = ((Mark) getArguments().getParcelable("resultOnlinetag"));
        this.markPoint = getArguments().getLong("resultMarkP", -1L);
        // The base class still runs, but the fragment returns its own inflated rootView rather
        // than the base result.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView is already inflated when initNoteList searches it.
        initNoteList();
    }

    private void initNoteList() {
        noteList = (ListView) rootView.findViewById(ReaderResources.IdRes2.notelist);
        // The adapter groups IBook.mRemarksList at construction, so it only sees remarks that are
        // in the shared list at this moment.
        this.adapter = new RemarkAdapter();
        this.adapter.setListener(this);
        noteList.setAdapter(this.adapter);
        // Returning false leaves long presses to the listeners that getView attaches to each
        // remark view.
        noteList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parant, View v, int pos, long id) {

                return false;
            }

        });
        emptyView = (EmptyView) rootView.findViewById(ReaderResources.IdRes2.empty_notelist);
        if (RomUtils.isHuawei() && !DarkModeUtils.isAboveAndroid10() && CommonConfig.isNightMode) {
            RelativeLayout page = (RelativeLayout) emptyView.findViewById(ReaderResources.IdRes2.empty_page_view);
            page.setBackgroundColor(getResources().getColor(ReaderResources.ColorRes2.bg_night));
            emptyView.setIconResource(ReaderResources.DrawableRes2.note_empty_night);
            emptyView.setContentTitleColor(getResources().getColor(ReaderResources.ColorRes2.text_night_2));
            emptyView.setContentTextColor(getResources().getColor(ReaderResources.ColorRes2.text_night_2));
        }
        // Picks empty versus list from the shared list's size; deleteRemark later switches to the
        // empty view using the adapter's count.
        if (IBook.mRemarksList.size() == 0) {
            noteList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            noteList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRemarkClick(Object object) {
        jumpToRemark(object);

    }

    /**
     * Builds the result intent for the caller; if anything in the try block throws, the method
     * logs it and returns without setting a result or finishing.
     */
    private void jumpToRemark(Object object) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        try {
            BookMark bookmark = (BookMark) object;
            // A remark in a chapter past the local file's chapter count cannot be opened
            if (this.bookInfo != null && bookInfo.getReadType() == 1) {
                // A count of 0 skips the range check. Example: with 10 files, a remark at chapter
                // 12 opens the dialog, while one at chapter 10 goes on.
                int count = bookInfo.getFileCount();
                if ((int) bookmark.getStartChapterId() > count && count != 0) {
                    createDeleteConfirmDialog().show();
                    return;
                }
            }
            // The start point is a string parsed as a long; a non-numeric value throws
            // NumberFormatException, which the catch below handles by aborting the jump.
            bundle.putLong("resultBookmark", Long.parseLong(bookmark.getStartPoint()));
            if (onlineTag != null) {
                this.onlineTag.setFetchChapterId((int) bookmark.getStartChapterId());
                this.onlineTag.setStartPoint(bookmark.getStartOffset());
                bundle.putParcelable("resultOnlinetag", onlineTag);
            }
        } catch (Exception e1) {
            Log.printErrStackTrace("ReaderPagerNoteFragment", e1, null, null);
            e1.printStackTrace();
            return;
        }
        intent.putExtras(bundle);
        // The caller receives RESULT_OK with "resultBookmark" and, when a tag exists,
        // "resultOnlinetag"; finish() then returns control to it.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onRemarkLongClick(Object object) {
        // Stored before any UI is shown so that whichever action the user picks applies to this
        // remark.
        this.selectedRemark = (BookMark) object;
        if (RomUtils.isHuawei()) {
            createActionDialog().show();
        } else {
            getPopMenu().show();
        }
    }

    /**
     * One ReaderMenu is created lazily and reused, but its items and listener are cleared and
     * added again on every call, so repeated long presses do not stack duplicate entries.
     */
    public BaseLinearMenu getPopMenu() {
        if (popMenu == null) {
            popMenu = new ReaderMenu(getActivity());
        }
        popMenu.clearItems();
        popMenu.addItem(jumpOption, getResources().getString(ReaderResources.StringRes2.bookmarklist_menu_jump), null);
        popMenu.addItem(deleteOption, getResources().getString(ReaderResources.StringRes2.common_delete), null);
        popMenu.setOnMenuItemSelectedListener((id, bundle) -> {
            return onMenuItemClick(id, bundle);
        });
        return popMenu;
    }

    /**
     * Returns true for the two known option ids and false for any other id, which tells the menu
     * the selection was not handled.
     */
    private boolean onMenuItemClick(int id, Bundle bundle) {
        switch (id) {
            case jumpOption:
                jumpToRemark(this.selectedRemark);
                return true;
            case deleteOption:

                deleteRemark();
                return true;
        }
        return false;
    }

    /**
     * Builds a new two-line dialog on each call and stores it in this.dialog; returns null when
     * the fragment has no activity.
     */
    protected ReaderDialog createActionDialog() {
        ReaderBaseActivity activity = (ReaderBaseActivity) getActivity();
        if (activity == null) {
            return null;
        }
        this.dialog = new ReaderAlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(ReaderResources.LayoutRes2.bookshelf_action_more_dialog, null);
        TextView jump = (TextView) view.findViewById(ReaderResources.IdRes2.first_line_title);
        jump.setText(ReaderResources.StringRes2.bookmarklist_menu_jump);
        jump.setOnClickListener((v) -> onJumpClick(v));
        TextView delete = (TextView) view.findViewById(ReaderResources.IdRes2.second_line_title);
        delete.setText(ReaderResources.StringRes2.common_delete);
        delete.setOnClickListener((v) -> onDeleteClick(v));
        TextView divider = (TextView) view.findViewById(ReaderResources.IdRes2.divider_line);
        if (RomUtils.isHuawei() && !DarkModeUtils.isAboveAndroid10() && CommonConfig.isNightMode) {
            view.setBackgroundColor(getResources().getColor(ReaderResources.ColorRes2.bg_dialog_night));
            divider.setBackgroundColor(getResources().getColor(ReaderResources.ColorRes2.divider_dialog_night));
            jump.setTextColor(getResources().getColor(ReaderResources.ColorRes2.text_night_1));
            delete.setTextColor(getResources().getColor(ReaderResources.ColorRes2.text_night_1));
        }
        this.dialog.setCustomView(view, 0, 0, 0, 0);
        return this.dialog;
    }

    /**
     * The jump runs before the cancel; jumpToRemark may already have finished the activity by
     * then.
     */
    private void onJumpClick(View v) {
        jumpToRemark(this.selectedRemark);
        getActionDialog().cancel();
    }

    private void onDeleteClick(View v) {
        deleteRemark();
        getActionDialog().cancel();
    }

    public ReaderDialog getActionDialog() {
        return this.dialog;
    }

    /**
     * loginUin stays null for a logged-out user, so the database lookup and update use a null user
     * id. The remark is removed from the UI only when the database confirms it exists; otherwise a
     * retry toast is shown.
     */
    private void deleteRemark() {
        String loginUin = null;
        if (LoginManager.Companion.isLogin()) {
            loginUin = LoginManager.Companion.getLoginUser().getUin();
        }
        if (NoteDbHandler.getInstance().hasRemark(loginUin, selectedRemark.getMarkId(), selectedRemark.getChapterOffset())) {
            // Marks the stored row deleted, stamped with the current time, keyed by the remark's
            // chapter offset.
            NoteDbHandler.getInstance().markRemarkDeleted(loginUin, selectedRemark.getChapterOffset(), 0L, System.currentTimeMillis(), false);

            // Removes the remark from both the shared list and the adapter's groups; the notify
            // call then redraws, dropping a chapter row whose last remark went.
            this.adapter.removeRemark(this.selectedRemark);
            this.adapter.notifyDataSetChanged();
        } else {
            ToastMaker.makeText(getActivity(), ReaderResources.StringRes2.delete_faild_please_retry, Toast.LENGTH_LONG).show();
        }

        // Checked after either branch, so the empty view appears whenever no chapter groups
        // remain.
        if (adapter.getCount() == 0) {
            this.noteList.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The OK button only closes the dialog; with setCancelable(false), back or outside taps cannot
     * dismiss it.
     */
    private ReaderDialog createDeleteConfirmDialog() {
        return new ReaderAlertDialog.Builder(getActivity()).setIcon(ReaderResources.DrawableRes2.alert_dialog_icon).setTitle(getResources().getString(ReaderResources.StringRes2.dialog_shortcut_title)).setMessage(getResources().getString(ReaderResources.StringRes2.dialog_notedel_error_msg)).setPositiveButton(getResources().getString(ReaderResources.StringRes2.alert_dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        }).setCancelable(false).create();
    }

    /**
     * Each adapter item is one chapter: getItem returns the List<BookMark> for that chapter, and
     * getView draws all of its remarks inside one group layout.
     */
    private class RemarkAdapter extends BaseAdapter {
        /**
         * Keyed by start chapter id cast to int; SparseArray keeps keys in ascending order, so
         * rows appear sorted by chapter.
         */
        private SparseArray<List<BookMark>> groups;
        private MarkActionListener listener;

        public RemarkAdapter() {
            this.groupRemarks();
        }

        public void setListener(MarkActionListener p2) {
            this.listener = p2;
        }

        // Groups the remarks of IBook.mRemarksList by their chapter id
        private void groupRemarks() {
            // Built once from the constructor; each remark is appended to its chapter's list in
            // the order of IBook.mRemarksList.
            if (this.groups == null) {
                this.groups = new SparseArray<>();
            }
            for (BookMark remark : IBook.mRemarksList) {
                // Example: remarks a, b and c in chapters 3, 1 and 3 give {1: [b], 3: [a, c]}, so
                // getCount is 2 and position 0 is chapter 1.
                int chapterId = (int) remark.getStartChapterId();
                if (this.groups.indexOfKey(chapterId) < 0) {
                    List<BookMark> remarks = new ArrayList<>();
                    remarks.add(remark);
                    this.groups.put(chapterId, remarks);
                } else {
                    List<BookMark> remarks = this.groups.get(chapterId);
                    remarks.add(remark);
                    this.groups.put(chapterId, remarks);
                }
            }
        }

        @Override
        public int getCount() {
            // Guards against a null groups map by reporting no rows.
            if (this.groups == null) {
                return 0;
            }
            synchronized (this.groups) {
                return this.groups.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Positions outside the checked range yield null instead of a lookup.
            if (position > getCount() || position < 0) {
                return null;
            }
            synchronized (this.groups) {
                // Turns a list position into a chapter id through keyAt, relying on the sorted key
                // order.
                int key = this.groups.keyAt(position);
                return this.groups.get(key);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * First removes the first remark with the same mark id from the shared list under its
         * lock, then removes the given object from its chapter group. It expects the chapter group
         * to exist, as it does for any remark the adapter showed, and drops the group once it is
         * empty so the chapter row disappears.
         */
        public void removeRemark(BookMark remark) {
            synchronized (IBook.mRemarksList) {
                if (IBook.mRemarksList != null) {
                    BookMark tempRemark = null;
                    for (BookMark tempRemarkTemp : IBook.mRemarksList) {
                        if (tempRemarkTemp.getMarkId() == remark.getMarkId()) {
                            tempRemark = tempRemarkTemp;
                            break;
                        }
                    }
                    if (tempRemark != null)
                        IBook.mRemarksList.remove(tempRemark);
                }
            }

            int chapterId = (int) remark.getStartChapterId();
            List<BookMark> remarks = this.groups.get(chapterId);
            remarks.remove(remark);
            if (remarks.size() > 0) {

                this.groups.put(chapterId, remarks);
            } else {
                this.groups.remove(chapterId);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new group view on every call instead of reusing convertView, then adds
            // one child view for each remark in the chapter.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            convertView = inflater.inflate(ReaderResources.LayoutRes2.remarklistgroup, null);
            LinearLayout rootLayout = (LinearLayout) convertView;
            List<BookMark> remarks = (List<BookMark>) this.getItem(position);
            // On this branch the chapter title goes in the group header; on the other branch each
            // remark view gets its own title further down.
            if (!RomUtils.isHuawei()) {
                TextView title = (TextView) convertView.findViewById(ReaderResources.IdRes2.title);
                title.setText(CommonUtility.formatStringById(ReaderResources.StringRes2.chapter_index, this.groups.keyAt(position)));
                if (RomUtils.isHuawei() && !DarkModeUtils.isAboveAndroid10() && CommonConfig.isNightMode) {
                    title.setTextColor(getResources().getColor(ReaderResources.ColorRes2.text_night_1));
                }
            }
            for (final BookMark remark : remarks) {
                View rootView = inflater.inflate(ReaderResources.LayoutRes2.remarklistitem, null);
                TextView timeAgoIntro = (TextView) rootView.findViewById(ReaderResources.IdRes2.percentTime);
                TextView content = (TextView) rootView.findViewById(ReaderResources.IdRes2.content);
                TextView remarkItem = (TextView) rootView.findViewById(ReaderResources.IdRes2.remark);
                View remarkContainer = rootView.findViewById(ReaderResources.IdRes2.remark_container);
                View divider = rootView.findViewById(ReaderResources.IdRes2.divider);
                StringBuffer buffer = new StringBuffer();
                if (RomUtils.isHuawei()) {
                    // The remark's duration value is formatted as a date and time; the two
                    // branches differ only in separators and whether seconds are shown.
                    buffer.append(DateFormat.format("yyyy/MM/dd kk:mm", remark.getDuration()));
                } else {
                    buffer.append(DateFormat.format("yyyy-MM-dd kk:mm:ss", remark.getDuration()));
                }

                timeAgoIntro.setText(buffer.toString());
                content.setText(remark.getDigest());

                // An empty note hides the note line and clears its text, so nothing is left over
                // from the layout.
                if (remark.getNote().length() > 0) {
                    remarkItem.setVisibility(View.VISIBLE);
                    if (RomUtils.isHuawei()) {
                        remarkItem.setText(remark.getNote());
                    } else {
                        remarkItem.setText(CommonUtility.formatStringById(ReaderResources.StringRes2.common_note_colon, remark.getNote()));
                    }
                } else {
                    remarkItem.setText("");
                    remarkItem.setVisibility(View.GONE);
                }
                // Repeats the chapter title on every remark view in place of the single header
                // used on the other branch.
                if (RomUtils.isHuawei()) {
                    TextView title = (TextView) rootView.findViewById(ReaderResources.IdRes2.title);
                    title.setText(CommonUtility.formatStringById(ReaderResources.StringRes2.chapter_index, this.groups.keyAt(position)));
                    if (RomUtils.isHuawei() && !DarkModeUtils.isAboveAndroid10() && CommonConfig.isNightMode) {
                        title.setTextColor(getResources().getColor(ReaderResources.ColorRes2.text_night_1));
                    }
                }
                if (RomUtils.isHuawei() && !DarkModeUtils.isAboveAndroid10() && CommonConfig.isNightMode) {
                    Drawable drawable = getResources().getDrawable(ReaderResources.DrawableRes2.mark_tag_night);
                    remarkItem.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    timeAgoIntro.setTextColor(getResources().getColor(ReaderResources.ColorRes2.text_night_2));
                    content.setTextColor(getResources().getColor(ReaderResources.ColorRes2.text_night_1));
                    remarkItem.setTextColor(getResources().getColor(ReaderResources.ColorRes2.text_night_1));
                    divider.setBackgroundColor(getResources().getColor(ReaderResources.ColorRes2.divider_night));
                    remarkContainer.setBackground(getResources().getDrawable(ReaderResources.DrawableRes2.mark_remark_bg_night));
                }

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delegates to the fragment, which opens the remark through jumpToRemark.
                        RemarkAdapter.this.listener.onRemarkClick(remark);

                    }
                };
                rootView.setOnClickListener(onClickListener);

                View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        RemarkAdapter.this.listener.onRemarkLongClick(remark);
                        // Returning true consumes the long press so no normal click follows it.
                        return true;
                    }
                };
                rootView.setOnLongClickListener(onLongClickListener);
                if (RomUtils.isHuawei()) {
                    // On this branch, every remark view in the last chapter group loses its
                    // divider, not only the final view.
                    if (position == this.getCount() - 1) {
                        divider.setVisibility(View.GONE);
                    }
                }
                rootLayout.addView(rootView);
            }
            return rootLayout;
        }

    }
}
