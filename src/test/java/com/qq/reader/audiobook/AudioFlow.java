package com.qq.reader.audiobook;

import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.audio.AudioDownloadDbHandler;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.utils.FileUtils2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The audio book screens as their tests reach them: a device that has not played the stand-in's book 5001. */
final class AudioFlow {
    private AudioFlow() {
    }

    /**
     * No player bound or playing, book 5001 neither on the shelf nor listened to, none of its chapters
     * downloaded, no tap seen yet (the bound playback service, the mark database, the book's files and
     * the time of the last tap, by which a list's row ignores a tap that follows another, outlive a test).
     */
    static void freshDevice() {
        PlayController.getInstance().exit();
        PlayController.getInstance().release(RuntimeEnvironment.getApplication());
        MarkDbHandler.getInstance().deleteMark("5001");
        AudioDownloadDbHandler.getInstance().removeBook(5001L);
        FileUtils2.deleteDir(new File(ReaderCacheFiles.getBookDir(5001L)));
        ReflectionHelpers.setStaticField(Utility.class, "lastClickTime", 0L);
    }
}
