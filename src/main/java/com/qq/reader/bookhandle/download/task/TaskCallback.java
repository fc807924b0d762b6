/*
 * Callback that receives a TaskRecord each time a download task changes.
 */
package com.qq.reader.bookhandle.download.task;

public interface TaskCallback{

	public void onTaskChanged(final TaskRecord task);
}
