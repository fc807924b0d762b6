/*
 * Fills in the BaseDownloadWorker hooks for books. If the task has no URI, it resolves a download
 * URL, and it queues the cover icon download. It then hands the book to BookDownloader. URL
 * resolution runs a DownloadUrlRequest on the calling thread and falls back to a trial URL,
 * rebuilding the book's mark when an EPUB needs downloading again. Problems are reported as
 * actions dispatched to the shared manager.
 */
package com.qq.reader.bookhandle.download.task.url;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.BaseDownloadWorker;
import com.qq.reader.bookhandle.download.task.ObtainUrlTask;
import com.qq.reader.bookhandle.download.task.state.TaskActionEnum;
import com.qq.reader.common.download.BookTask;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.DownloadTask;
import com.qq.reader.common.mark.BookMarkHelper;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.DownloadListener2;
import com.qq.reader.core.readertask.tasks.ReaderDownloadTask;
import com.tencent.mars.xlog.Log;

import java.io.IOException;

public class DownloadBookWorker extends BaseDownloadWorker {

	public DownloadBookWorker(ObtainUrlTask worker, DownloadTask task,
			Object thread, Context ctx) {
		super(worker, task, thread, ctx);
	}

	@Override
	protected void prepareDownloadUrl() {
		// A URI already set on the task is reused, and no request is made.
		if (TextUtils.isEmpty((downloadTask.getObjectURI()))) {
			String URLString = obtainDownloadUrl(downloadTask);
			downloadTask.setObjectURI(URLString);
		}
	}

	@Override
	protected boolean beforeDownload() {
		// downloadIcon always returns true, so Receive is dispatched as soon as the icon is
		// queued, not when the icon download finishes.
		if (!this.isIconDownloaded()) {
			if (downloadIcon(downloadTask)) {
				this.manager.dispatchAction(downloadTask, TaskActionEnum.Receive);
			}
		}

		if (downloadTask instanceof DownloadBookTask) {
			// Icon-only tasks stop here: they are paused and false is returned instead of true.
			if (((DownloadBookTask) downloadTask).getIsOnlyDownLoadIcon()) {
				this.manager.dispatchAction(downloadTask, TaskActionEnum.Pause);
				return false;
			}
		}
		return true;
	}

	@Override
	protected void download(BookTask task) {
		downloadBook(task);
	}

	private String obtainDownloadUrl(BookTask task) {

		String id = String.valueOf(task.getId());
		String format = task.getBookFormat();
		ObtainDownloadUrlResult result = new ObtainDownloadUrlResult(id);
		result.setChannel(ChannelConfig.getChannelInfo(id));
		result.setFormat(format);
		Log.e("downLoad", "DownloadWorker obtainDownloadUrl task="+task);

		Log.e("downLoad", "DownloadWorker obtainDownloadUrl 1 result="+result);
		DownloadUrlRequest ts = new DownloadUrlRequest(context,
				result);
		// run() is called directly, so the request executes on this thread and fills in result
		// before the checks below.
		ts.run();
		Log.e("downLoad", "DownloadWorker obtainDownloadUrl 2 result="+result);

		// A full download URL takes priority; the trial URL is used only when there is no full
		// URL.
		if (!TextUtils.isEmpty(result.getDownloadUrl())) {
			Log.e("downLoad", "DownloadWorker obtainDownloadUrl result.getDownloadUrl()="+result.getDownloadUrl());
			return result.getDownloadUrl();
		} else {
			String trialUrl = result.getTrialDownloadUrl();
			if (!TextUtils.isEmpty(trialUrl)) {
				String path = task.getFilePath();
				if (BookMarkHelper.isEpubPath(path)) {
					Mark mark = MarkDbHandler.getInstance()
							.getMark(String.valueOf(task.getId()));
					// When the EPUB mark needs a new download, the mark is deleted and rebuilt as
					// type 3. It takes the converted format, the book's name and whatever file
					// path the task reports after its path is cleared.
					if (mark.epubNeedDownload()) {
						MarkDbHandler.getInstance().deleteMark(mark.getId());
						task.setFilePath(null);
						String formatString = BookMarkHelper.convertFormat(task.getBookFormat());
						 task.setBookFormat(formatString);
						 mark.setBookName(task.getName());
						 mark.setType(3);
						 mark.setBookPath(task.getFilePath());
						 MarkDbHandler.getInstance().updateBookPath(task.getId(), task.getFilePath());
						 MarkDbHandler.getInstance().addMark(mark);
						 MarkDbHandler.getInstance().updateMark(mark);
					}
				}
			}
			Log.e("downLoad", "DownloadWorker obtainDownloadUrl trialDownloadUrl="+trialUrl);
			// The trial URL is returned even when it is empty, in which case the task's URI stays
			// empty.
			return trialUrl;
		}
	}

	protected void downloadBook(BookTask task) {

		try {
			BookDownloader bookWorker = new BookDownloader(manager, task,
					context);
			if (task instanceof DownloadBookTask) {
				// The mark's path is updated before downloading so that it matches the task's file
				// path.
				Mark mark = MarkDbHandler.getInstance().getMark(String.valueOf(task.getId()), true);
				MarkDbHandler.getInstance().updateMarkPath(mark, task.getFilePath());
			}
			bookWorker.download();
		} catch (IOException e) {
			Log.printErrStackTrace("DownloadBookWorker", e, null, null);
			Log.e(getTag(), e.toString());
			this.manager.dispatchAction(task, TaskActionEnum.Err);
		}
	}

	protected boolean downloadIcon(BookTask task) {
		final DownloadBookTask bookTask = (DownloadBookTask) task;
		ReaderDownloadTask picDownloadReaderTask = new ReaderDownloadTask(
				context, bookTask.getImagePath(), bookTask.getImageURI());
		picDownloadReaderTask
				.setListener(new DownloadListener2() {

					@Override
					public void onDownloadFinished(boolean isSuccess) {
						if (!isSuccess) {
							bookTask.setIconDownloadedTimes(bookTask.getIconDownloadedTimes() + 1);
						}
					}

				});
		// The icon downloads asynchronously; a failed download only increments the task's icon
		// download count.
		ReaderTaskManager.getInstance().addTask(picDownloadReaderTask);
		return true;
	}
}
