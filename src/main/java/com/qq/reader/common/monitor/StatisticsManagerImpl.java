/*
 * Process-wide singleton over StatisticsBase that adds NearMe statistics setup to init and leaves
 * start and stop to the base class. getInstance is synchronized, so concurrent first calls still
 * create one instance.
 */
package com.qq.reader.common.monitor;

import android.app.Application;
import android.content.Context;

import com.heytap.statistics.NearMeStatistics;
import com.tencent.beacon.upload.InitHandleListener;

public class StatisticsManagerImpl extends StatisticsBase {
    static StatisticsManagerImpl instance = null;

    public static synchronized StatisticsManagerImpl getInstance() {
        if (instance == null) {
            instance = new StatisticsManagerImpl();
        }
        return instance;
    }

    @Override
    public void init(Application mApplication, ReportDateStore mReportDateStore, InitHandleListener initHandleListener) {
        // The base setup runs first, then NearMeStatistics is initialised with the same
        // Application.
        super.init(mApplication, mReportDateStore, initHandleListener);
        NearMeStatistics.initStatistics(mApplication);
    }

    @Override
    public void start(Context context) {
        super.start(context);
    }

    @Override
    public void stop(Context context) {
        super.stop(context);
    }
}
