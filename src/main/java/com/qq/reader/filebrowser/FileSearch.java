/*
 * Scans a directory tree for files with the given suffixes through the native "scan" library on a
 * background thread, passing found files and a completion event to a ScanListener. setPaused(true)
 * both sets the volatile flag and asks the native code to pause; setPaused(false) only clears the
 * flag.
 */
package com.qq.reader.filebrowser;

import com.qq.reader.activity.LocalBookActivity;
import com.qq.reader.core.utils.LibraryLoaderKt;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FileSearch {
    private volatile boolean mPaused = false;
    private LocalBookActivity.ScanListener listener;
    private Queue<File> pendingDirs = new LinkedList<>();

    static {
        LibraryLoaderKt.loadLibrary("scan");
    }

    public void startScan(final String dirPath, final String suffixes, LocalBookActivity.ScanListener listener) {
        this.listener = listener;
        File scanDir = new File(dirPath);
        // A missing path or a plain file ends the call with no thread and no listener event.
        if (!scanDir.exists() || !scanDir.isDirectory()) {
            return;
        }
        new Thread(() -> scanDirectory(dirPath, suffixes)).start();
    }

    private void scanDirectory(final String dirPath, final String suffixes) {
        getFileList(dirPath, suffixes);
        // The completion event is sent from the scan thread after the native call returns; the
        // returned list is not used here.
        this.listener.onScanEvent(1003);
    }

    public void notifyChange(List<String> list) {
        List<File> fileList = new ArrayList<>();
        for (String path : list) {
            File f = new File(path);
            fileList.add(f);
        }
        listener.onFilesFound(fileList);
        list.clear();
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
        if (paused) {
            pauseScan();
        }
    }

    public native List<String> getFileList(String path, String validSuffixe);

    public native void pauseScan();
}
