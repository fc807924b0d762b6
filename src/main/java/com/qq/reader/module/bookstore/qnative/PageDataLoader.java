/*
 * Starts native page data loads and owns the disk cache that holds their data, as one lazily
 * created, process-wide instance. fetchPageData either builds the page's task, gives it the cache
 * flag and handler, and queues it on ReaderTaskManager, or hands the page to AdMergeManager, which
 * calls back the task creator with an emitter when it issues the merged request. The disk cache is
 * created once in the constructor under FilePaths.nativeDataPath, and saveToCache, getCacheFile
 * and isCached go through it by key. release clears the instance, so the next getInstance builds a
 * new loader and cache.
 */
package com.qq.reader.module.bookstore.qnative;

import android.content.Context;
import android.os.Handler;

import com.qq.reader.ReaderApplication;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.common.storage.ReaderCacheBase;
import com.qq.reader.common.utils.networkUtil.AdMergeManager;
import com.qq.reader.core.imageloader.cache.disk.DiskCache;
import com.qq.reader.core.imageloader.core.ImageCacheFactory;
import com.qq.reader.core.imageloader.utils.io.CopyListener;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.tencent.mars.xlog.Log;

import io.reactivex.ObservableEmitter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

public class PageDataLoader extends ReaderCacheBase {
  /**
   * Volatile so double-checked locking never hands out a partly built loader.
   */
  private static volatile PageDataLoader instance = null;
  /**
   * Stays null if creation throws IOException; saveToCache then only logs.
   */
  private DiskCache diskCache;

  private PageDataLoader() {
    initCache();
  }

  public static PageDataLoader getInstance() {
    // A local copy means the common path reads the volatile field once.
    PageDataLoader result = instance;
    if (result == null) {
      synchronized (PageDataLoader.class) {
        // Checked again under the lock, since another thread may have created it meanwhile.
        result = instance;
        if (result == null) {
          result = new PageDataLoader();
          instance = result;
        }
      }
    }
    return result;
  }

  public boolean loadPageData(Context context, NativePage2 page, Handler handler, boolean useCache) {
    return fetchPageData(context, page, handler, useCache);
  }

  public boolean fetchPageData(Context context, final NativePage2 page, final Handler handler, final boolean useCache) {
    // A null page queues nothing and returns false.
    if (page == null) {
      return false;
    }
    // Returns true only for a KEEP page that needs no load; every other non-null page returns
    // false below, whether or not a task was queued.
    if (page.getLoadMode() == NativePage2.LOAD_MODE_KEEP && !page.shouldLoad()) {
      return true;
    }
    // Called only from the merge flow; unlike the direct path, it wires the emitter in as the
    // task's subscriber.
    AdMergeManager.AdTaskCreator taskCreator = new AdMergeManager.AdTaskCreator() {
      @Override
      public BaseNativeDataTask createTask(ObservableEmitter<Object> subscriber) {
        BaseNativeDataTask task = page.getTaskBuilder().buildTask();
        task.setSubscriber(subscriber);
        task.setIsUseCache(useCache);
        task.setHandler(handler);
        ReaderTaskManager.getInstance().addTask(task);
        return task;
      }
    };
    if (!AdMergeManager.getInstance().needMergeNet(page)) {
      BaseNativeDataTask task = page.getTaskBuilder().buildTask();
      task.setIsUseCache(useCache);
      task.setHandler(handler);
      ReaderTaskManager.getInstance().addTask(task);
    } else {
      // the page request is issued through the ad merge flow
      AdMergeManager.getInstance().mergeAdsIntoCards(page, useCache, taskCreator);
    }
    return false;
  }

  public void detachHandler(NativePage2 page) {
    ReaderShortTask task;
    // Does nothing when the page or its current task is null.
    if (page != null && (task = page.getCurrentTask()) != null) {
      task.setHandler(null);
    }
  }

  private void initCache() {
    File file = new File(FilePaths.nativeDataPath);
    try {
      // 50 MB disk cache
      this.diskCache = ImageCacheFactory.createDiskCache(ReaderApplication.getReaderApplication(), ImageCacheFactory.createNameGenerator(), 52428800L, 0, file.getAbsolutePath());
    } catch (IOException exception) {
      Log.printErrStackTrace("PageDataLoader", exception, null, null);
      exception.printStackTrace();
    }
  }

  public void saveToCache(String key, ByteArrayInputStream byteArrayInputStream, CopyListener listener) {
    try {
      // Any failure, including a null cache, is logged and swallowed, so callers can't tell that
      // the save failed.
      this.diskCache.putStream(key, byteArrayInputStream, listener);
    } catch (Exception exception) {
      Log.printErrStackTrace("PageDataLoader", exception, null, null);
      exception.printStackTrace();
    }
  }

  public File getCacheFile(String key) {
    return this.diskCache.getFile(key);
  }

  public boolean isCached(String key) {
    File file = this.diskCache.getFile(key);
    // True only when the cache maps the key to a file that exists on disk.
    return file != null && file.exists();
  }

  @Override
  public void release() {
    // Uses the same class lock as getInstance, so clearing can't interleave with creation.
    synchronized (PageDataLoader.class) {
      instance = null;
    }
  }
}
