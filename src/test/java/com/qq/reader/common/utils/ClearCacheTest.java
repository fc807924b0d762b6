package com.qq.reader.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qq.reader.AppFlow;
import com.qq.reader.activity.ProfileSettingActivity;
import com.qq.reader.activity.SettingsTest;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.core.imageloader.core.ImageLoadManager;
import com.qq.reader.core.utils.FileUtils2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Clear cache in the settings menu (DiskCacheManager): the chapters of a book that is not on the
 * shelf go, of a book on the shelf only those more than six chapters behind the reading position.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /** An empty shelf, no chapters and no images cached (the shelf database and the cache folders outlive a test). */
    @Before
    public void freshDevice() {
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        // the books' chapter folders; the databases beside them in Online/ stay open
        File[] books = new File(FilePaths.onlineDirPath).listFiles(File::isDirectory);
        for (File book : books == null ? new File[0] : books) {
            FileUtils2.deleteDir(book);
        }
        for (int type = 0; type <= 4; type++) {
            ImageLoadManager.getInstance().getCacheStore().clear(type);
        }
    }

    private static File chapter(long bookId, int chapterId) throws IOException {
        File file = new File(ReaderCacheFiles.getChapterFilePathById(bookId, chapterId));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        return file;
    }

    @Test
    public void chaptersOffTheShelfAndFarBehindAreDeleted() throws IOException {
        ProfileSettingActivity settings = SettingsTest.openSettings(AppFlow.openMain());
        Mark onShelf = MarkFactory.markForBook(888L).setBookName("On the shelf").setType(Mark.TYPE_ONLINE_TXT).setCurChapterId(10);
        MarkDbHandler.getInstance().addMark(onShelf);
        File gone = chapter(777L, 1);
        File farBehind = chapter(888L, 3);
        File near = chapter(888L, 5);

        SettingsTest.click(settings, "Clear cache");
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Cache cleared (2 KB)", ShadowToast.getTextOfLatestToast());
        assertFalse(gone.getParentFile().exists());
        assertFalse(farBehind.exists());
        assertTrue(near.exists());
    }
}
