/*
 * Book download handler that keeps DownloadBookTask instances in the shared BookTaskStore
 * singleton. It adds, looks up, removes and lists tasks there, and records persisted tasks in the
 * mark database. On cleanup it deletes leftover files unless the task had already finished
 * installing.
 */
package com.qq.reader.bookhandle.download.task.url;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.TaskHandler;
import com.qq.reader.bookhandle.download.task.TaskRecord;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.DownloadTask;
import com.qq.reader.common.download.TaskStateEnum;
import com.qq.reader.core.utils.FileUtils2;

import java.io.File;
import java.util.List;

public class BookTaskHandler implements TaskHandler {

	BookTaskStore manager;

	public BookTaskHandler() {
		manager = BookTaskStore.getInstance();
	}


	@Override
	public boolean addTask(DownloadTask task){
		// Other DownloadTask kinds are rejected with false and are not stored.
		if (task instanceof DownloadBookTask) {
			manager.addTask((DownloadBookTask) task);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean hasTask(String taskid) {
		boolean state = false;
		Object t = manager.getTask(taskid);
		if (t != null) {
			state = true;
		}
		return state;
	}
	@Override
	public List<DownloadTask> getTasks() {
		return manager.getTasks();
	}


	@Override
	public void cleanupTask(TaskRecord task) {

		DownloadBookTask dt = (DownloadBookTask) task.getTask();
		manager.removeTaskById(dt.getId());
		// The state checked is the one captured when the record was created, so a task that was
		// installed before this action keeps its files.
		if (task.getInitialState() == TaskStateEnum.InstallCompleted) {

		} else {
			// 未安装完成，清理临时文件
			FileUtils2.delete(new File(dt.getTempFilePath()));
			MarkDbHandler.getInstance().deleteCover(dt.getImagePath());
		}
	}

	@Override
	public void removeTask(DownloadTask task) {
		if (task instanceof DownloadBookTask) {
			manager.removeTask((DownloadBookTask) task);
		}
	}

	@Override
	public void persistTask(DownloadTask task) {
		DownloadBookTask dt = (DownloadBookTask) task;
		String id = "" + dt.getId();
		if (id != null) {
			MarkDbHandler.getInstance().prepareDownloadMark(id);
			// The download key is the absolute hash of the id string: for example, id 123 gives
			// "123".hashCode() = 48690, which is stored as "48690".
			MarkDbHandler.getInstance().updateDownloadKey(dt.getId(), "" + Math.abs(id.hashCode()));
			MarkDbHandler.getInstance().setDownloadFinished(id, false);
		}
		// Removing by id first replaces any earlier entry with this instance.
		manager.removeTaskById(dt.getId());
		manager.addTask(dt);
	}

}
