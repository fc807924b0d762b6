/*
 * Wraps one ReadTimeCalculator per start/stop cycle and turns each reported interval longer than
 * ten seconds into a statistics node. The node carries readTime, the book id set by setBid and an
 * ad status. start creates the calculator once and resumes timing on every call, pause stops
 * timing, and stop releases the calculator and drops it.
 */
package com.qq.reader.module.readpage;

import android.app.Activity;

import com.qq.reader.common.monitor.ReadTimeStatistics;
import com.qq.reader.common.monitor.StatParamBuilder;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.monitor.flags.MonitorFlags;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.settings.AdSettings;

public class ReadTimeReporter {
	private long bid = 0;
	private ReadTimeCalculator calculator;

	public void setBid(long bid) {
		Log.d("ReadTimeReporter", "setBid: " + bid);
		this.bid = bid;
	}

	public void reportNow() {
		if (calculator != null) {
			calculator.triggerTickNow();
		}
	}

	public void start(Activity activity) {
		if (calculator == null) {
			calculator = new ReadTimeCalculator(activity, new ReadTimeCalculator.ReadTimeCallback() {
				@Override
				public void onReadTime(long readTime) {
					Log.i("ReadTimeReporter", "readTime:" + readTime);
					// Intervals of 10000 ms or less are dropped, not added to the next tick.
					if (readTime > 1000 * 10) {
						MonitorFlags.startTime = ReadTimeStatistics.getTotalReadTime() + readTime;
						String stat_params = StatParamBuilder.build(String.valueOf(bid));
						Log.i("ReadTimeReporter", "readTime bid " + bid + " stat " + stat_params);
						StatisticsManager.Node node = new StatisticsManager.Node();
						node.setKV("readTime", readTime).setKV("bid", bid).setKV("advStatus", getAdStatus());
						node.setStatParamString(stat_params).setType(101);
						StatisticsManager.getInstance().report(node, 0);
					}
				}
			});
		}
		calculator.resumeTiming();
	}

	private int getAdStatus() {
		// 默认无广告
		int status = 2;
		if (AdSettings.isShowAllAdv()) {
			if (AdSettings.isReadRewardAd()) {
				status = 3;
			} else {
				status = 1;
			}
		}
		return status;
	}

	public void pause() {
		if (calculator != null) {
			calculator.pauseTiming();
		}
	}

	public void stop() {
		if (calculator != null) {
			calculator.release();
			calculator = null;
		}
	}

}
