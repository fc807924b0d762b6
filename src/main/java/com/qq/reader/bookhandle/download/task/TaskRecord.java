/*
 * Records one action applied to a download task, pairing the task with its URL worker and the
 * requested action. The task's state at construction is kept as the initial state, while
 * setCurrentState writes each new state both here and onto the task itself.
 */
package com.qq.reader.bookhandle.download.task;

import com.qq.reader.bookhandle.download.task.state.TaskActionEnum;
import com.qq.reader.common.download.DownloadTask;
import com.qq.reader.common.download.TaskStateEnum;

public class TaskRecord {

	private ObtainUrlTask worker;

	private DownloadTask task;

	private TaskStateEnum initialState;

	private TaskActionEnum action;

	private TaskStateEnum currentState;

	private boolean flag;

	private long delay;

	public TaskRecord(ObtainUrlTask worker, DownloadTask task, TaskActionEnum action) {
		this.worker = worker;
		this.task = task;
		this.action = action;
		// Captured only once, so later code such as cleanup can compare against the state the task
		// had before this action.
		this.initialState = task.getState();
	}

	public TaskStateEnum getInitialState() {
		return initialState;
	}

	public TaskActionEnum getAction() {
		return action;
	}

	public TaskStateEnum getCurrentState() {
		return currentState;
	}

	public void setCurrentState(TaskStateEnum currentState) {
		this.currentState = currentState;
		if (task != null) {
			this.task.setState(currentState);
		}
	}

	public DownloadTask getTask() {
		return task;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public ObtainUrlTask getWorker() {
		return worker;
	}
}
