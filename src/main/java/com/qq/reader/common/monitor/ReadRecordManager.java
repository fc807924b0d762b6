/*
 * Keeps one process-wide list of reading records. startRecord opens a new record for the given
 * index, makes it the current one and appends it, so earlier records stay in the list alongside
 * it.
 */
package com.qq.reader.common.monitor;

import java.util.ArrayList;
import java.util.List;

public class ReadRecordManager {
    private static ReadRecordManager instance;
    private ReadRecord current;
    private List<ReadRecord> records = new ArrayList();

    /**
     * Each timing field starts at zero and finished starts at false; startRecord sets only index.
     */
    class ReadRecord {
        private long duration = 0;
        private long endTime = 0;
        private boolean finished = false;
        private int index;
        private long lastUpdate = 0;
        private long pausedTime = 0;
        private long pauseStart = 0;
        private long startTime = 0;

        ReadRecord() {
        }
    }

    private ReadRecordManager() {
    }

    public static ReadRecordManager getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new ReadRecordManager();
        }
        return instance;
    }

    public void startRecord(int index) {
        this.current = new ReadRecord();
        this.current.index = index;
        this.records.add(this.current);
    }
}
