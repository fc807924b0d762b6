/*
 * Picks the worker class for a download task by its type: type 100 gets a DownloadBookWorker, and
 * every other type gets null.
 */
package com.qq.reader.bookhandle.download.task;

import android.content.Context;

import com.qq.reader.bookhandle.download.task.url.DownloadBookWorker;
import com.qq.reader.common.download.DownloadTask;

public final class TaskFactory {

	public static Task createTask(ObtainUrlTask worker, DownloadTask task, Thread thTask,
			Context ctx) {

		if (task.getTaskType() == 100) {
			return new DownloadBookWorker(worker, task,
					thTask, ctx);
		}
		return null;
	}
}
