/*
 * Room DAO over audio_time_report_table. It offers a lookup of the row for one bid and chapter id,
 * a full listing, and insert, update and delete of single entities; Room matches update and delete
 * rows by primary key.
 */
package com.qq.reader.audiobook.player.reporttime.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AudioTimeReportDao {
    @Query("SELECT * FROM audio_time_report_table WHERE "
            + "bid = :bid AND chapter_id = :chapterId")
    AudioTimeReport queryRecord(long bid, int chapterId);

    @Query("SELECT * FROM audio_time_report_table")
    List<AudioTimeReport> queryAll();

    @Insert
    void insertRecord(AudioTimeReport audioTimeReport);

    @Update
    void updateRecord(AudioTimeReport audioTimeReport);

    @Delete
    void deleteRecord(AudioTimeReport audioTimeReport);
}
