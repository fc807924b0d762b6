package com.qq.reader.audiobook.player.reporttime.db;

import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton holding the DAO. Writes are queued onto a single worker thread, and
 * reads run synchronously on the caller's thread.
 */
public class ReportTimeRepository {
  private static volatile ReportTimeRepository instance;
  private final AudioTimeReportDao dao = AudioReportDatabase.getInstance().getDao();
  /**
   * With one worker thread, insert, update and delete calls queued back to back run in the order
   * they were queued. An update or delete therefore reaches the database after the insert it depends on.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  public static ReportTimeRepository getInstance() {
    // Double-checked locking. The volatile field makes sure other threads see a fully constructed
    // instance.
    if (instance == null) {
      synchronized (ReportTimeRepository.class) {
        if (instance == null) instance = new ReportTimeRepository();
      }
    }

    return instance;
  }

  private ReportTimeRepository() {
  }

  /**
   * 插入单条数据
   */
  public synchronized void insert(AudioTimeReport report) {
    // The method returns at once. A failure surfaces only in the log, never to the caller.
    executor.execute(() -> insertSafely(report));
  }

  private void insertSafely(AudioTimeReport report) {
    try {
      dao.insertRecord(report);
    } catch (Exception e) {
      Log.printErrStackTrace("PluginRepository", e, null, null);
    }
  }

  /**
   * 更新单条数据
   */
  public synchronized void update(AudioTimeReport report) {
    executor.execute(() -> updateSafely(report));
  }

  private void updateSafely(AudioTimeReport report) {
    try {
      dao.updateRecord(report);
    } catch (Exception e) {
      Log.printErrStackTrace("PluginRepository", e, null, null);
    }
  }

  /**
   * 删除单条数据
   */
  public synchronized void delete(AudioTimeReport report) {
    executor.execute(() -> deleteSafely(report));
  }

  private void deleteSafely(AudioTimeReport report) {
    try {
      dao.deleteRecord(report);
    } catch (Exception e) {
      Log.printErrStackTrace("PluginRepository", e, null, null);
    }
  }

  /**
   * Returns null both when no row matches and when the query throws, so callers cannot tell the
   * two apart.
   */
  public AudioTimeReport queryByBidAndChapter(long bid, int chapterId) {
    try {
      return dao.queryRecord(bid, chapterId);
    } catch (Exception e) {
      Log.printErrStackTrace("PluginRepository", e, null, null);
    }

    return null;
  }

  public List<AudioTimeReport> queryAll() {
    try {
      return dao.queryAll();
    } catch (Exception e) {
      Log.printErrStackTrace("PluginRepository", e, null, null);
    }

    // Returns null on failure, as opposed to an empty list when the table is empty.
    return null;
  }
}
