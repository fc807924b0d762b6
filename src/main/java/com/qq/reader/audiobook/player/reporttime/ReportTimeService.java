/*
 * Implements PlayerReportService: init does nothing, and reportTime replays the stored
 * listening-time rows through AudioTimeReporter.reportLocalTime.
 */
package com.qq.reader.audiobook.player.reporttime;

import android.content.Context;

import com.qq.reader.route.service.PlayerReportService;

/**
 * @notice com.qq.reader.route.service.PlayerReportService 接口实现类
 *
 */
public class ReportTimeService extends PlayerReportService{
    @Override
    public void init(Context context) {
        return;
    }

    @Override
    public void reportTime() {
        AudioTimeReporter.reportLocalTime();
    }

}
