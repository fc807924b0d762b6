/*
 * Decides whether listening-time records go to the server now or into a local Room table for
 * later. When the network is up, reportOrSave sends a fresh record; when it is down or the request
 * fails, it hands the record to saveLocally, which merges it into that bid and chapter's same-day
 * row. reportLocalTime later replays every stored row: invalid or other-day rows are deleted, and
 * the rest are sent whole if at most 2,400,000 ms, otherwise in slices of that size. All requests
 * are queued on ReaderTaskManager, so stored rows are removed or shrunk only inside success
 * callbacks; failures leave rows for the next pass.
 */
package com.qq.reader.audiobook.player.reporttime;

import com.qq.reader.audiobook.player.jump.BookOpener;
import com.qq.reader.audiobook.player.reporttime.db.AudioTimeReport;
import com.qq.reader.audiobook.player.reporttime.db.ReportTimeRepository;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.NetworkUtil;
import com.tencent.mars.xlog.Log;

import java.util.Date;
import java.util.List;

/**
 * 提供上报接口
 */
public class AudioTimeReporter {

    /**
     * Queues a QueryTodayListenTimeTask; its response goes straight to the caller's listener, and
     * the local table is not involved.
     */
    public static void queryTodayListenTime(ReaderProtocolTaskListener protocolTaskListener) {
        QueryTodayListenTimeTask queryTodayListenTimeTask = new QueryTodayListenTimeTask(protocolTaskListener);
        ReaderTaskManager.getInstance().addTask(queryTodayListenTimeTask);
    }

    /**
     * 上报数据或者保存数据
     */
    public static void reportOrSave(AudioTimeReport audioTimeReport) {
        // Offline records skip the request and go directly to saveLocally, to be sent by a later
        // reportLocalTime.
        if (!NetworkUtil.isNetworkAvailable()) {
            Log.i("AudioTimeReportLog", "report bad network");
            saveLocally(audioTimeReport);
            return;
        }

        reportWithRetryOnFailure(audioTimeReport);
    }

    /**
     * 上报本地所有记录
     */
    public static void reportLocalTime() {
        Log.i("AudioTimeReportLog", "reportLocalTime");
        List<AudioTimeReport> list = ReportTimeRepository.getInstance().queryAll();
        if (list == null || list.size() == 0) {
            Log.i("AudioTimeReportLog", "reportLocalTime database no data");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final AudioTimeReport report = list.get(i);
            if (report == null) {
                continue;
            }
            long time = report.getTime();
            Log.i("AudioTimeReportLog", "totalTime=" + time + " bid=" + report.getBid() + " chapterId=" + report.getChapterId());
            // Discards rows that should not be sent: a bid that BookOpener.isPositive rejects, a
            // zero or negative time, or a timestamp from a day other than today. Deleting them
            // here also keeps them from being merged into later.
            if (!BookOpener.isPositive(report.getBid()) || time <= 0 || isNotSameDay(report)) {
                deleteRecord(report);
                continue;
            }
            // 因为数据为毫秒单位，所以 * 1000，时长上限40分钟
            if (time <= 2400 * 1000) {
                Log.i("AudioTimeReportLog", "reportLocalLTime single report");
                reportSingleRecord(report);
            } else {
                reportInChunks(report, time);
            }
        }
    }

    /**
     * Returns true for a null report, so callers treat a missing record like a stale one.
     */
    private static boolean isNotSameDay(AudioTimeReport report) {
        if (report == null) {
            return true;
        }
        // Compares the record's saved timestamp with the current time, so a row written before
        // midnight counts as stale after it.
        boolean ret = DateTimeUtils.isSameDay(new Date(), new Date(report.getTimestamp()));
        Log.i("AudioTimeReportLog", "isSameDay = " + ret);
        return !ret;
    }

    /**
     * 分段上报数据
     */
    private static void reportInChunks(final AudioTimeReport report, long time) {
        Log.i("AudioTimeReportLog", "sequenceReport totalTime = " + time);
        // Walks a local copy of the total down in 2,400,000 ms steps. Each full step queues its
        // own request, and the remainder goes through reportRecordWithTime. For 6,000,000 ms, two
        // 2,400,000 ms slices are queued and then a final 1,200,000 ms request.
        while (time > 0) {
            // 因为数据为毫秒单位，所以 * 1000，时长上限40分钟
            if (time <= 2400 * 1000) {
                reportRecordWithTime(report, time);
                break;
            }

            // Only the local copy drops here; the stored row shrinks only when a slice's success
            // callback runs deductReported, so a failed slice's time stays in the table.
            time -= 2400 * 1000;
            sendReportWithDuration(report, 2400 * 1000, new ReaderProtocolTaskListener() {
                @Override
                public void onConnectionRecieveData(ReaderProtocolTask task, String response, long contentLength) {
                    Log.i("AudioTimeReportLog", "sequenceReport report success result = " + response);
                    deductReported(report, 2400 * 1000);
                }

                @Override
                public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception ex) {
                    Log.i("AudioTimeReportLog", "sequenceReport report failed e = " + ex.toString());
                }
            });
        }
    }

    /**
     * 上报单条记录
     */
    private static void reportSingleRecord(final AudioTimeReport report) {
        if (report == null || report.getTime() <= 0) {
            return;
        }

        // Sends the record's full stored time, and deletes the row only after the server answers,
        // so a failure keeps it for the next pass.
        sendReport(report, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String response, long contentLength) {
                Log.i("AudioTimeReportLog", "reportCustomTime s = " + response);
                deleteRecord(report);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception ex) {
                Log.i("AudioTimeReportLog", "reportCustomTime Exception = " + ex.toString());
            }
        });

    }

    /**
     * 按指定时长上报单条记录
     */
    private static void reportRecordWithTime(final AudioTimeReport report, final long time) {
        if (report == null || time <= 0) {
            return;
        }

        // On success, subtracts exactly this duration instead of deleting the row, so each slice
        // of the same row is accounted for separately.
        sendReportWithDuration(report, time, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String response, long contentLength) {
                Log.i("AudioTimeReportLog", "reportCustomTime s = " + response);
                deductReported(report, time);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception ex) {
                Log.i("AudioTimeReportLog", "reportCustomTime Exception = " + ex.toString());
            }
        });
    }

    /**
     * 上报失败本地保存
     */
    private static void reportWithRetryOnFailure(final AudioTimeReport report) {
        if (report == null) {
            return;
        }

        // Records with a bid rejected by BookOpener.isPositive or a non-positive time are neither
        // sent nor saved.
        if (!BookOpener.isPositive(report.getBid()) || report.getTime() <= 0) {
            return;
        }
        sendReport(report, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String response, long contentLength) {
                // Nothing is stored on success, because on this path the fresh record was never
                // written to the table.
                Log.i("AudioTimeReportLog", "reportWithFailed s = " + response);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception ex) {
                Log.i("AudioTimeReportLog", "reportWithFailed Exception = " + ex.toString());
                // A failed send falls back to the same merge-or-insert path as the offline case.
                saveLocally(report);
            }
        });
    }

    /**
     * 本地保存，同本地数据库唯一[bid+chapterId]更新
     */
    private static void saveLocally(AudioTimeReport report) {
        if (report == null) {
            return;
        }
        // Looks up the one row for this bid and chapter; the chapter id is narrowed to int to
        // match the DAO query parameter.
        AudioTimeReport oldReport = ReportTimeRepository.getInstance()
                .queryByBidAndChapter(report.getBid(), (int) report.getChapterId());
        // A row from an earlier day is removed rather than extended, so a row only accumulates
        // time from its own day.
        if (oldReport != null && isNotSameDay(oldReport)) {
            deleteRecord(oldReport);
            oldReport = null;
        }
        if (oldReport != null) {
            Log.i("AudioTimeReportLog", "update ReportInfo");
            // For example, a stored 600,000 ms plus a new 300,000 ms gives 900,000 ms in the
            // existing row; the new record's other fields are not copied over.
            oldReport.setTime(oldReport.getTime() + report.getTime());
            updateRecord(oldReport);
        } else {
            Log.i("AudioTimeReportLog", "insert ReportInfo");
            ReportTimeRepository.getInstance().insert(report);
        }
    }

    private static void deleteRecord(AudioTimeReport report) {
        ReportTimeRepository.getInstance().delete(report);
    }

    private static void updateRecord(AudioTimeReport report) {
        ReportTimeRepository.getInstance().update(report);
    }

    /**
     * Synchronized on the class, so success callbacks for several slices of one record subtract
     * one at a time. At zero or below the row is deleted; otherwise the reduced time is written
     * back, for example 6,000,000 minus 2,400,000 leaves 3,600,000.
     */
    private static synchronized void deductReported(AudioTimeReport report, long duration) {
        report.setTime(report.getTime() - duration);
        if (report.getTime() <= 0) {
            deleteRecord(report);
        } else {
            updateRecord(report);
        }
    }

    /**
     * Uses the same guards as sendReport, but checks the passed duration instead of the record's
     * time. When a guard fails it returns silently and the listener is never called.
     */
    private static void sendReportWithDuration(AudioTimeReport report, long duration, ReaderProtocolTaskListener listener) {
        if (report == null) {
            return;
        }
        if (!BookOpener.isPositive(report.getBid())) {
            return;
        }
        if (duration <= 0) {
            return;
        }
        AudioTimeReportTask audioTimeReportTask = new AudioTimeReportTask(report, duration, listener);
        ReaderTaskManager.getInstance().addTask(audioTimeReportTask);
    }

    /**
     * Returns without queueing anything or calling the listener when the record is null, its bid
     * fails BookOpener.isPositive, or its time is not positive.
     */
    private static void sendReport(AudioTimeReport report, ReaderProtocolTaskListener listener) {
        if (report == null) {
            return;
        }
        if (!BookOpener.isPositive(report.getBid())) {
            return;
        }
        if (report.getTime() <= 0) {
            return;
        }
        AudioTimeReportTask audioTimeReportTask = new AudioTimeReportTask(report, listener);
        ReaderTaskManager.getInstance().addTask(audioTimeReportTask);
    }
}
