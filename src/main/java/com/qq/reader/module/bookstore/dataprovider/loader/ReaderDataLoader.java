package com.qq.reader.module.bookstore.dataprovider.loader;

import android.os.Handler;
import android.os.Message;

import com.qq.reader.ReaderApplication;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.common.storage.ReaderCacheBase;
import com.qq.reader.core.imageloader.cache.disk.DiskCache;
import com.qq.reader.core.imageloader.core.ImageCacheFactory;
import com.qq.reader.core.imageloader.utils.io.CopyListener;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.task.ReaderDataTask;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide loader of the data providers: runs a provider's ReaderDataTask on the task manager,
 * keeps the answers in a disk cache under the provider's cache key, and hands each result to the
 * handler of its DataLoadConfig as message 11000000 (the provider, filled) or 11000001 (failed).
 */
public class ReaderDataLoader extends ReaderCacheBase {
    public static final int MSG_LOAD_SUCCESS = 11000000;
    public static final int MSG_LOAD_FAILED = 11000001;

    private static volatile ReaderDataLoader instance = null;
    private DiskCache diskCache;
    private final Map<BaseDataProvider, Disposable> pending = new ConcurrentHashMap<>();

    private ReaderDataLoader() {
        try {
            // 50 MB disk cache
            diskCache = ImageCacheFactory.createDiskCache(ReaderApplication.getReaderApplication(),
                    ImageCacheFactory.createNameGenerator(), 52428800L, 0, FilePaths.readerDataPath);
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderDataLoader", e, null, null);
        }
    }

    public static ReaderDataLoader getInstance() {
        ReaderDataLoader result = instance;
        if (result == null) {
            synchronized (ReaderDataLoader.class) {
                result = instance;
                if (result == null) {
                    result = new ReaderDataLoader();
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * Loads the provider's data: from the network, the cached answer when the network fails; while
     * the provider's data has not expired yet, the cached answer first. A load still running for the
     * same provider is dropped.
     */
    public void loadData(final BaseDataProvider provider, final DataLoadConfig config) {
        if (provider == null || config == null) {
            return;
        }
        unReceiveData(provider);
        final Handler handler = config.handler;
        Disposable disposable = Observable.<BaseDataProvider>create(emitter -> {
            ReaderDataTask task = provider.createTask();
            task.setCacheMode(provider.isTimeReached() ? 1 : 2);
            task.setEmitter(emitter);
            ReaderTaskManager.getInstance().addTask(task);
        }).subscribe(result -> {
            pending.remove(provider);
            send(handler, MSG_LOAD_SUCCESS, result);
        }, error -> {
            pending.remove(provider);
            Log.e("ReaderDataLoader", "load failed: " + provider.getUrl() + " " + error);
            send(handler, MSG_LOAD_FAILED, provider);
        });
        if (!disposable.isDisposed()) {
            pending.put(provider, disposable);
        }
    }

    private static void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            handler.sendMessage(msg);
        }
    }

    /** The results of the provider's running load are no longer wanted. */
    public void unReceiveData(BaseDataProvider provider) {
        if (provider == null) {
            return;
        }
        Disposable disposable = pending.remove(provider);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /** The cached answer under key, or null. */
    public File get(String key) {
        return diskCache == null ? null : diskCache.getFile(key);
    }

    /** Write failures are logged and swallowed. */
    public void save(String key, InputStream in, CopyListener listener) {
        if (diskCache == null) {
            return;
        }
        try {
            diskCache.putStream(key, in, listener);
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderDataLoader", e, null, null);
        }
    }

    public boolean remove(String key) {
        return diskCache != null && diskCache.remove(key);
    }

    @Override
    public void release() {
        synchronized (ReaderDataLoader.class) {
            instance = null;
        }
    }
}
