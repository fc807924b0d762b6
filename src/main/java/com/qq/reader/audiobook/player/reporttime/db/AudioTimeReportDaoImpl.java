/*
 * Maps AudioTimeReport objects to and from audio_time_report_table through a RoomDatabase. The
 * constructor builds an insert, a delete and an update adapter plus a delete-all statement, each
 * pairing its SQL with a bind step that writes entity getters into numbered placeholders. The
 * three write methods run their adapter inside a transaction. The two query methods walk a cursor,
 * build entities with the five-argument constructor, and then set id and timestamp, which that
 * constructor does not take.
 */
package com.qq.reader.audiobook.player.reporttime.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class AudioTimeReportDaoImpl implements AudioTimeReportDao {

  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAudioTimeReport;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAudioTimeReport;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAudioTimeReport;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AudioTimeReportDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioTimeReport = new EntityInsertionAdapter<AudioTimeReport>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means an object whose id already exists in the table makes the statement fail
        // and the insert throw, rather than replacing the row.
        return "INSERT OR ABORT INTO `audio_time_report_table`(`_id`,`bid`,`chapter_id`,`time`,`is_month_vip`,`is_allow_month_pay`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioTimeReport value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        // Placeholders 2 to 7 follow the column order in the INSERT text; changing one side
        // without the other writes values into the wrong columns.
        stmt.bindLong(2, value.getBid());
        stmt.bindLong(3, value.getChapterId());
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getMonthVip());
        stmt.bindLong(6, value.getAllowMonthPay());
        stmt.bindLong(7, value.getTimestamp());
      }
    };
    this.__deletionAdapterOfAudioTimeReport = new EntityDeletionOrUpdateAdapter<AudioTimeReport>(__db) {
      @Override
      public String createQuery() {
        // Only _id is matched, so the other fields of the passed object are ignored; an object
        // whose id is null matches nothing, because NULL = NULL is not true in SQL.
        return "DELETE FROM `audio_time_report_table` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioTimeReport value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfAudioTimeReport = new EntityDeletionOrUpdateAdapter<AudioTimeReport>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, _id included, and the row is found by the key bound to the
        // last placeholder.
        return "UPDATE OR ABORT `audio_time_report_table` SET `_id` = ?,`bid` = ?,`chapter_id` = ?,`time` = ?,`is_month_vip` = ?,`is_allow_month_pay` = ?,`timestamp` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioTimeReport value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        stmt.bindLong(2, value.getBid());
        stmt.bindLong(3, value.getChapterId());
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getMonthVip());
        stmt.bindLong(6, value.getAllowMonthPay());
        stmt.bindLong(7, value.getTimestamp());
        // Placeholder 8 is the WHERE key; binding the same id as placeholder 1 keeps _id
        // unchanged, and a null id updates no row.
        if (value.id == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM audio_time_report_table";
        return _query;
      }
    };
  }

  @Override
  public void insertRecord(AudioTimeReport profile) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the write back while the exception still reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudioTimeReport.insert(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(AudioTimeReport profile) {
    __db.beginTransaction();
    try {
      // The affected-row count returned by handle is not used, so deleting an object with no
      // matching row finishes without error.
      __deletionAdapterOfAudioTimeReport.handle(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(AudioTimeReport profile) {
    __db.beginTransaction();
    try {
      // As with delete, an update that matches no row is not reported.
      __updateAdapterOfAudioTimeReport.handle(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AudioTimeReport> queryAll() {
    final String _sql = "SELECT * FROM audio_time_report_table";
    // The SQL has no placeholders, so zero arguments are acquired; release in finally returns the
    // statement to Room.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop; getColumnIndexOrThrow throws
      // if a column is missing, so a schema mismatch fails here instead of returning wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfIsMonthVip = _cursor.getColumnIndexOrThrow("is_month_vip");
      final int _cursorIndexOfIsAllowMonthPay = _cursor.getColumnIndexOrThrow("is_allow_month_pay");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<AudioTimeReport> _result = new ArrayList<AudioTimeReport>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpBid;
        _tmpBid = _cursor.getLong(_cursorIndexOfBid);
        final long _tmpChapterId;
        _tmpChapterId = _cursor.getLong(_cursorIndexOfChapterId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpIsMonthVip;
        _tmpIsMonthVip = _cursor.getInt(_cursorIndexOfIsMonthVip);
        final int _tmpIsAllowMonthPay;
        _tmpIsAllowMonthPay = _cursor.getInt(_cursorIndexOfIsAllowMonthPay);
        // The constructor sets timestamp to the current time, so the stored timestamp is applied
        // to the item after it.
        final AudioTimeReport _item = new AudioTimeReport(_tmpBid,_tmpChapterId,_tmpTime,_tmpIsMonthVip,_tmpIsAllowMonthPay);
        final Integer _tmpId;
        // isNull is checked first so that a NULL key becomes a null Integer rather than 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.id = _tmpId;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AudioTimeReport queryRecord(long bid, int chapterId) {
    final String _sql = "SELECT * FROM audio_time_report_table WHERE bid = ? AND chapter_id = ?";
    // Two arguments: bid binds to index 1, and chapterId, widened from int to long, binds to index
    // 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapterId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfIsMonthVip = _cursor.getColumnIndexOrThrow("is_month_vip");
      final int _cursorIndexOfIsAllowMonthPay = _cursor.getColumnIndexOrThrow("is_allow_month_pay");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final AudioTimeReport _result;
      // Only the first matching row is read. Without ORDER BY, the query does not fix which row
      // comes first when several share bid and chapter_id, and no match returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpBid;
        _tmpBid = _cursor.getLong(_cursorIndexOfBid);
        final long _tmpChapterId;
        _tmpChapterId = _cursor.getLong(_cursorIndexOfChapterId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpIsMonthVip;
        _tmpIsMonthVip = _cursor.getInt(_cursorIndexOfIsMonthVip);
        final int _tmpIsAllowMonthPay;
        _tmpIsAllowMonthPay = _cursor.getInt(_cursorIndexOfIsAllowMonthPay);
        _result = new AudioTimeReport(_tmpBid,_tmpChapterId,_tmpTime,_tmpIsMonthVip,_tmpIsAllowMonthPay);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.id = _tmpId;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
