/*
 * Tests of importing local books through the shelf menu's file browser. A Novels folder is seeded
 * with a TXT, an EPUB, a PDF and a JPG, and the browser is expected to list only the first two.
 * Both listed files are then picked and imported. The test checks that the screen finishes, that
 * marks exist only for the imported paths, and that the shelf shows them once its tab is chosen
 * again.
 */
package com.qq.reader.module.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.LocalBookActivity;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.filebrowser.view.FileEntry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Import of local books: browse a folder, pick TXT/EPUB files, they land on the shelf. */
@RunWith(RobolectricTestRunner.class)
public class LocalImportTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Before
    public void emptyShelf() throws Exception {
        // Only the two imported books may be on the shelf when the titles are counted at the end.
        ShelfFlow.clearShelf();
    }

    @Test
    public void pickedFilesOfAFolderLandOnTheShelf() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Novels");
        File txt = write(folder, "长夜.txt");
        File epub = write(folder, "短歌.epub");
        File pdf = write(folder, "手册.pdf");
        write(folder, "封面.jpg");
        MainActivity main = AppFlow.openMain();

        // Menu entry 1, then dialog item 1, opens the local book browser.
        ShelfFlow.chooseMenu(main, 1);
        ShelfFlow.chooseItem(ShelfFlow.latestAlert(), 1);
        LocalBookActivity local = AppFlow.next(main, LocalBookActivity.class);
        ListView files = local.findViewById(R.id.localbook_list);
        int row = indexOf(files, "Novels");
        // Clicking by position alone is enough to enter the folder; no row view is passed.
        files.performItemClick(null, row, row);

        // the folder's books, the picture and the PDF (no engine reads it) left out
        assertEquals(2, files.getAdapter().getCount());
        // Rows are laid out so that getChildAt can reach them; the adapter index of a file is used
        // as its child index.
        shadowOf(files).populateItems();
        files.getChildAt(indexOf(files, txt.getName())).performClick();
        files.getChildAt(indexOf(files, epub.getName())).performClick();
        // The import button takes in the two files picked above.
        local.findViewById(R.id.localbook_import).performClick();

        assertTrue(local.isFinishing());
        assertNotNull(MarkDbHandler.getInstance().getMarkByPath(txt.getPath(), true));
        assertNotNull(MarkDbHandler.getInstance().getMarkByPath(epub.getPath(), true));
        // The PDF was never listed, so no mark exists for its path.
        assertNull(MarkDbHandler.getInstance().getMarkByPath(pdf.getPath(), true));
        // the shelf shows them once its tab is chosen again
        main.findViewById(R.id.main_tab_bookshelf).performClick();
        // The titles appear without their extensions, and the shelf reloads asynchronously after
        // the tab click.
        AppFlow.waitFor(() -> ShelfFlow.titles(main).size() == 2);
        assertTrue(ShelfFlow.titles(main).containsAll(java.util.Arrays.asList("长夜", "短歌")));
    }

    /**
     * mkdirs is harmless when the folder already exists, and each call overwrites a file of the
     * same name with the same short text.
     */
    private static File write(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("正文");
        }
        return file;
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((FileEntry) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        // A missing entry fails the test with its name rather than returning -1 to a later
        // getChildAt.
        throw new AssertionError(name + " is not listed");
    }
}
