/*
 * Fills one shared entries list with FileEntry rows, either from a single folder (showDir) or from
 * the batches a storage scan posts to the handler. showEntries pushes that list into the adapter
 * and refreshes the empty view and the import button. Type codes drive the rows: 2 is a folder, 3
 * a file already on the shelf, 0 a file not yet imported, and 1 the entries checkedEntries counts
 * as ticked for importChecked. The scanResults flag says which source the list shows; showDir
 * clears it, so scan messages that arrive after the user browses away are dropped.
 */
package com.qq.reader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.filebrowser.FileSearch;
import com.qq.reader.filebrowser.view.FileEntry;
import com.qq.reader.filebrowser.view.FileListAdapter;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Import of the device's book files (route /reader/localImport): browses the folders from the
 * storage root (folders first, then the TXT and EPUB files), a tap on a file ticks it, the
 * import button puts the ticked files on the bookshelf; files already there show as imported.
 * The title bar's scan searches the whole storage for book files (FileSearch, native). The result
 * is RESULT_OK once books were imported.
 */
public class LocalBookActivity extends ReaderBaseActivity {

    private static final String TAG = "LocalBookActivity";
    /** The book files that can be imported, by extension (the app has no PDF engine). */
    private static final String[] BOOK_TYPES = {"txt", "epub"};
    /**
     * These are the codes the scan thread posts to the UI handler: a batch of found files, with
     * the List<File> as obj, and the end of the scan.
     */
    private static final int MSG_FILES_FOUND = 1001;
    private static final int MSG_SCAN_DONE = 1003;

    /**
     * What a storage scan reports, from its own thread: the book files found so far, and its
     * events (1003: done).
     */
    public interface ScanListener {
        void onFilesFound(List<File> files);

        void onScanEvent(int event);
    }

    private File root;
    private File currentDir;
    private TextView pathView;
    private TextView importButton;
    private View emptyView;
    private ListView listView;
    private FileListAdapter adapter;
    private final List<FileEntry> entries = new ArrayList<>();
    private FileSearch fileSearch;
    /**
     * True while the list shows scan results rather than a folder; showDir resets it, and the
     * handler ignores scan messages while it is false.
     */
    private boolean scanResults = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localbook_activity);
        getReaderActionBar().setTitle(getString(R.string.local_import));
        pathView = findViewById(R.id.localbook_path);
        importButton = findViewById(R.id.localbook_import);
        emptyView = findViewById(R.id.localbook_empty);
        listView = findViewById(R.id.localbook_list);
        adapter = new FileListAdapter(this, entries);
        // The adapter reports each tick change, so the button's count and enabled state follow the
        // ticks.
        adapter.setListener((entry, checked) -> updateImportButton());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            FileEntry entry = (FileEntry) adapter.getItem(position);
            // Only folder rows (type 2) open on a tap here; a tap on any other row does nothing in
            // this listener.
            if (entry != null && entry.getType() == 2) {
                showDir(entry.getFile());
            }
        });
        importButton.setOnClickListener(v -> importChecked());
        TextView scan = findViewById(R.id.profile_header_right_button);
        scan.setVisibility(View.VISIBLE);
        scan.setText(R.string.localbook_scan);
        scan.setOnClickListener(v -> startScan());

        // An optional "path" extra starts the browser in that folder; root stays the storage root,
        // which Back and the scan both use.
        String start = getIntent().getStringExtra("path");
        root = Environment.getExternalStorageDirectory();
        showDir(start != null ? new File(start) : root);
    }

    /** Lists the folders and book files of the folder. */
    private void showDir(File dir) {
        // Null or non-folder input changes nothing, neither the current folder nor the scan flag,
        // so a bad start path leaves the list unfilled.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        scanResults = false;
        currentDir = dir;
        pathView.setText(dir.getAbsolutePath());
        List<FileEntry> folders = new ArrayList<>();
        List<FileEntry> files = new ArrayList<>();
        // listFiles returns null when the folder cannot be read, which gives an empty listing.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory()) {
                    FileEntry entry = new FileEntry(child.getName(), 2, "", "");
                    entry.setFile(child);
                    entry.setPath(child.getAbsolutePath());
                    folders.add(entry);
                } else if (bookType(child) != null) {
                    files.add(fileEntry(child));
                }
            }
        }
        // Each group is sorted by FileEntry's own ordering, and then folders are placed ahead of
        // files.
        Collections.sort(folders);
        Collections.sort(files);
        entries.clear();
        entries.addAll(folders);
        entries.addAll(files);
        showEntries();
    }

    private FileEntry fileEntry(File file) {
        // A file counts as imported when the shelf database already has a mark for its absolute
        // path.
        boolean onShelf = MarkDbHandler.getInstance().getMarkByPath(file.getAbsolutePath(), true) != null;
        // Type 3 marks an imported file and 0 one not yet imported; the row also carries the
        // formatted size and the lower-case extension.
        FileEntry entry = new FileEntry(file.getName(), onShelf ? 3 : 0, formatSize(file.length()), bookType(file));
        entry.setFile(file);
        entry.setPath(file.getAbsolutePath());
        return entry;
    }

    private void showEntries() {
        adapter.setItems(entries);
        adapter.notifyDataSetChanged();
        // The empty view shows whenever the list is empty, including during a scan before its
        // first batch arrives.
        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        updateImportButton();
    }

    /** The extension of a book file that can be imported, in lower case, else null. */
    private static String bookType(File file) {
        String name = file.getName();
        // lastIndexOf takes only the final suffix: "Notes.TXT" gives "txt", "a.epub.bak" gives
        // "bak" and is rejected, and a name with no dot returns null.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        for (String type : BOOK_TYPES) {
            if (type.equals(ext)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Units are 1024-based with one decimal: 1023 gives "1023B", 1536 gives "1.5K", and 3145728
     * gives "3.0M".
     */
    private static String formatSize(long length) {
        if (length < 1024) {
            return length + "B";
        } else if (length < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", length / 1024f);
        }
        return String.format(Locale.US, "%.1fM", length / (1024f * 1024f));
    }

    private List<FileEntry> checkedEntries() {
        List<FileEntry> checked = new ArrayList<>();
        for (FileEntry entry : entries) {
            // Type 1 is the ticked state; entries of any other type are skipped.
            if (entry.getType() == 1) {
                checked.add(entry);
            }
        }
        return checked;
    }

    private void updateImportButton() {
        int count = checkedEntries().size();
        importButton.setEnabled(count > 0);
        // The count goes in as the label's format argument; a count of zero also disables the
        // button.
        importButton.setText(getString(R.string.localbook_import_count, count));
    }

    /** The ticked files go on the shelf, each read from its start. */
    private void importChecked() {
        List<FileEntry> checked = checkedEntries();
        if (checked.isEmpty()) {
            return;
        }
        int imported = 0;
        for (FileEntry entry : checked) {
            // Each ticked file becomes a new local mark, built from its display name and path, and
            // is written to the shelf database.
            Mark mark = MarkFactory.createLocalMark(entry.getName(), entry.getPath());
            MarkDbHandler.getInstance().addMark(mark, true);
            adapter.updateItemState(entry.getPath(), true);
            imported++;
        }
        ToastMaker.makeText(this, getString(R.string.localbook_imported, imported), Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the caller that at least one book was added, since an empty selection
        // has already returned above.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /** Searches the whole storage for book files; the list then shows what was found. */
    private void startScan() {
        // The scanner is created once and reused. Catching Throwable rather than Exception also
        // covers Errors raised while creating it; in that case the scan does not start.
        try {
            if (fileSearch == null) {
                fileSearch = new FileSearch();
            }
        } catch (Throwable e) {
            // the scan library is not on this device
            Log.e(TAG, "scan not available: " + e);
            ToastMaker.makeText(this, R.string.localbook_scan_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is set before the list is cleared, so the empty list counts as a scan in
        // progress. currentDir is left unchanged, so Back can return to it.
        scanResults = true;
        entries.clear();
        showEntries();
        pathView.setText(R.string.localbook_scanning);
        // The listener runs on the scan's thread, so it only posts to the UI handler; the filter
        // string names the same two types as BOOK_TYPES.
        fileSearch.startScan(root.getAbsolutePath(), "txt;epub", new ScanListener() {
            @Override
            public void onFilesFound(List<File> files) {
                getHandler().obtainMessage(MSG_FILES_FOUND, files).sendToTarget();
            }

            @Override
            public void onScanEvent(int event) {
                // Events other than 1003 are forwarded under their own number and end up in the
                // base class handler.
                getHandler().sendEmptyMessage(event == 1003 ? MSG_SCAN_DONE : event);
            }
        });
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        switch (msg.what) {
            case MSG_FILES_FOUND:
                // Batches that arrive after the user browsed back to a folder are dropped, because
                // showDir cleared scanResults.
                if (scanResults) {
                    for (File file : (List<File>) msg.obj) {
                        // Each file is checked again with bookType, so only txt and epub entries
                        // are added, and each one gets the shelf lookup in fileEntry.
                        if (bookType(file) != null) {
                            entries.add(fileEntry(file));
                        }
                    }
                    showEntries();
                }
                return true;
            case MSG_SCAN_DONE:
                if (scanResults) {
                    // The path bar becomes a summary holding the number of entries found.
                    pathView.setText(getString(R.string.localbook_scan_done, entries.size()));
                }
                return true;
            default:
                return super.handleMessageImp(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes up a folder first, and leaves from the storage root.
        if (keyCode == KeyEvent.KEYCODE_BACK && (scanResults || (currentDir != null && !currentDir.equals(root)
                && currentDir.getParentFile() != null))) {
            // Leaving the scan view, or going up a folder, pauses any scan that exists.
            if (fileSearch != null) {
                fileSearch.setPaused(true);
            }
            // From scan results, Back lists again the folder shown before the scan, or root;
            // otherwise it opens the parent folder. For example, in /sdcard/Books it lists
            // /sdcard, while at root the condition above fails and the key goes to the base class.
            showDir(scanResults ? (currentDir != null ? currentDir : root) : currentDir.getParentFile());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The scan is paused when the screen closes.
        if (fileSearch != null) {
            fileSearch.setPaused(true);
        }
        super.onDestroy();
    }
}
