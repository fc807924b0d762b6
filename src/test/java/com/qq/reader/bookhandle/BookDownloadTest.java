/*
 * Opens book 1002 the way the book page's read button does and follows its download through the
 * start and completion toasts. Once the completion toast shows, the task found by name in the
 * manager must be at progress 100. Its file must exist with the same byte length as the
 * repository's copy of book 1002's text.
 */
package com.qq.reader.bookhandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.cservice.onlineread.OnlineBookActions;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A book read from a downloaded file: its download from the server, its progress and its end on screen. */
@RunWith(RobolectricTestRunner.class)
public class BookDownloadTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void readingADownloadBookDownloadsItsFileAndSaysSo() {
        MainActivity main = AppFlow.openMain();
        // what the book page's "read" button does
        new OnlineBookActions("1002").openReader(main);
        AppFlow.waitFor(() -> ShadowToast.showedToast("《星海拾遗》已开始下载"));

        // The cast to DownloadTaskManager is what gives access to findTaskByName.
        DownloadTaskManager manager = (DownloadTaskManager) TaskModuleCenter.getManager(1001);
        AppFlow.waitFor(() -> ShadowToast.showedToast("《星海拾遗》下载完成"));
        DownloadBookTask task = manager.findTaskByName("星海拾遗");
        assertEquals(100, task.getProgress());
        File file = new File(task.getFilePath());
        assertTrue(file.getPath(), file.exists());
        // Equal length with the source file shows that the whole file was written.
        assertEquals(new File("stubs/standin/data/bookfiles/1002.txt").length(), file.length());
    }
}
