/*
 * Reads the cached answer file as UTF-8 text, gives it to the provider to parse and finish, then
 * tells one of the two listeners, picked by the expired flag fixed at construction. Listeners must
 * be set before the task runs; when the listener for the chosen kind is unset, the result is told
 * to no one.
 */
package com.qq.reader.module.bookstore.dataprovider.task;

import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a provider's cached answer from its file and fills the provider with it. A read of data
 * that already expired (the network failed first) reports through the LoadExpiredDataListener,
 * the other reads through the LoadDataListener.
 */
public class LoadDiskDataTask extends ReaderIOTask {

    public interface LoadDataListener {
        void onLoadDiskDataSuccess(BaseDataProvider dataParser);

        void onLoadDiskDataFailed(BaseDataProvider dataParser);
    }

    public interface LoadExpiredDataListener {
        void onLoadDiskExpiredDataSuccess(BaseDataProvider dataParser);

        void onLoadDiskExpiredDataFailed(BaseDataProvider dataParser);
    }

    private final BaseDataProvider provider;
    private final File file;
    private final boolean expired;
    private LoadDataListener loadDataListener;
    private LoadExpiredDataListener loadExpiredDataListener;

    /**
     * The file may be null or missing: reading it then throws inside run's try block, so the read
     * is reported as failed, not thrown.
     */
    public LoadDiskDataTask(BaseDataProvider provider, File file, boolean expired) {
        this.provider = provider;
        this.file = file;
        this.expired = expired;
    }

    public void setLoadDataListener(LoadDataListener listener) {
        this.loadDataListener = listener;
    }

    public void setLoadExpiredDataListener(LoadExpiredDataListener listener) {
        this.loadExpiredDataListener = listener;
    }

    @Override
    public void run() {
        super.run();
        boolean ok;
        try {
            String data = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            provider.fillData(data);
            provider.onFetchFinished();
            // Success is judged only after fillData and onFetchFinished ran, so an empty file
            // still passes through both yet is reported failed (a 0-byte file gives "" of length
            // 0); an exception from either call also counts as failure.
            ok = data.length() > 0;
        } catch (Exception e) {
            Log.printErrStackTrace("LoadDiskDataTask", e, null, null);
            ok = false;
        }
        // Only one listener is ever told: with expired true the LoadDataListener is ignored even
        // if set, and the other way round.
        if (expired) {
            if (loadExpiredDataListener != null) {
                if (ok) {
                    loadExpiredDataListener.onLoadDiskExpiredDataSuccess(provider);
                } else {
                    loadExpiredDataListener.onLoadDiskExpiredDataFailed(provider);
                }
            }
        } else if (loadDataListener != null) {
            if (ok) {
                loadDataListener.onLoadDiskDataSuccess(provider);
            } else {
                loadDataListener.onLoadDiskDataFailed(provider);
            }
        }
    }
}
