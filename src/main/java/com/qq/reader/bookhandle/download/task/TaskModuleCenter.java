/*
 * Keeps static registries, keyed by task type, of URL workers, task managers and sets of pending
 * task ids. Workers and managers are created on first request and then cached. Only type 1001 gets
 * a real manager and handler; other types cache null. Callers check pending ids with
 * countPendingIds before addPendingId, and resetAll or clearPendingIds empty them.
 */
package com.qq.reader.bookhandle.download.task;

import android.content.Context;

import com.qq.reader.bookhandle.download.task.url.BookTaskHandler;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.common.download.DownloadTask;
import com.tencent.mars.xlog.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TaskModuleCenter {
	
	/**
	 * Cached URL workers per task type; this map is read and written only inside synchronized
	 * methods.
	 */
	private static Map<Integer, ObtainUrlTask> workers = new HashMap<Integer, ObtainUrlTask>();

	/**
	 * Cached managers per task type; values may be null for types that have no manager class.
	 */
	private static Map<Integer, TaskManager> managers = new HashMap<Integer, TaskManager>();

	/**
	 * Pending task ids per type. The outer map is synchronized, but each inner HashSet is not, so
	 * inner sets are touched only from synchronized methods here.
	 */
	private static Map<Integer, Set<String>> pendingTaskIds = Collections.synchronizedMap(new HashMap<Integer, Set<String>>());

	static synchronized ObtainUrlTask getWorker(int taskType) {
		ObtainUrlTask w = null;
		if (!workers.containsKey(taskType)) {
			// Type 1001 builds its worker with a group size of 20, and every other type uses 1.
			int groupSize = 1;
			if (taskType == 1001) {
				groupSize = 20;
			}

			w = new ObtainUrlTask(groupSize);
			// createWorker returns null for types other than 1001, so those workers carry no
			// handler.
			w.setTaskHandler(createWorker(taskType));
			workers.put(taskType, w);
		} else {
			w = workers.get(taskType);
		}
		
		return w;
	}

	public static TaskManager getManager(int taskType) {
		TaskManager tm = managers.get(taskType);
		// For a type that has no manager class, the cached entry is null. Each call then goes
		// through the synchronized getOrCreateManager, which returns that null again.
		return tm!=null?tm:getOrCreateManager(taskType);
	}

	public static TaskGroup createGroup(int taskType) {
		// The type is ignored; each call returns a new TaskGroup.
		return new TaskGroup();
	}

	public synchronized static TaskManager getOrCreateManager(int taskType) {

		TaskManager tm = null;
		if (managers.containsKey(taskType)) {
			tm = managers.get(taskType);
		} else {
			if (taskType == 1001) {
				tm = new DownloadTaskManager(taskType);
			}
			// The entry is stored even when null, so later calls find it through containsKey and
			// return it without creating again.
			managers.put(taskType, tm);
		}
		return tm;
	}

	public static synchronized Task createTask(ObtainUrlTask worker, DownloadTask task,
			Thread thTask, Context ctx) {

		return TaskFactory.createTask(worker, task, thTask, ctx);
	}

	private static synchronized TaskHandler createWorker(int taskType) {
		TaskHandler w = null;
		if (taskType == 1001) {
			w = new BookTaskHandler();
		}
		return w;
	}

	/**
	 * Resets every manager, then drops all types except 1006, whose manager is put back even if
	 * it is null and whose worker is put back if it exists.
	 */
	public static synchronized void resetAll() {
		for (TaskManager temp : managers.values()) {
			if (temp != null)
				temp.reset();
		}
		// 保留1006类型的模块
		TaskManager bookhiveTaskManager = managers.get(1006);
		ObtainUrlTask bookhiveObtainUrlTask = workers.get(1006);
		managers.clear();
		workers.clear();
		managers.put(1006, bookhiveTaskManager);
		if (bookhiveObtainUrlTask != null) {
			workers.put(1006, bookhiveObtainUrlTask);
		}
		
		// Inner sets are cleared before the map is cleared, so any caller still holding one of
		// them sees it empty.
		try{
			for(Map.Entry<Integer, Set<String>> temp : pendingTaskIds.entrySet()){
				Set<String> w = temp.getValue();
				if(w != null){
					w.clear();
				}
			}
			pendingTaskIds.clear();
		}catch(Exception ex){
			Log.printErrStackTrace("TaskModuleCenter", ex, null, null);
			ex.printStackTrace();
		}
	}
	
	public static synchronized void clearPendingIds(int taskType) {
		// Types 1001, 1002 and 1006 clear only their own set and keep it in the map. Type 1000
		// clears and removes every set, and other types do nothing.
		switch (taskType) {
		case 1001:
		case 1002:
		case 1006:{
			Set<String> w = pendingTaskIds.get(taskType);
			if(w != null){
				w.clear();
			}
		}
		break;
		// 1000 清空所有类型
		case 1000:{
			try{
				if(pendingTaskIds.size() > 0){
					for(Map.Entry<Integer, Set<String>> temp : pendingTaskIds.entrySet()){
						Set<String> w = temp.getValue();
						if(w != null){
							w.clear();
						}
					}
					pendingTaskIds.clear();
				}
			}catch(Exception ex){
				Log.printErrStackTrace("TaskModuleCenter", ex, null, null);
				ex.printStackTrace();
			}
		}
		default:
			break;
		}
	}

	public static synchronized int countPendingIds(int taskType) {
		int c = 0;
		switch (taskType) {
		case 1001:
		case 1002:
		case 1006:
			// If the type has no set yet, size() throws on null; the exception is caught and
			// logged, and the count stays 0.
			try{
				Set<String> w = pendingTaskIds.get(taskType);
				c = w.size();
			}catch(Exception ex){
				Log.printErrStackTrace("TaskModuleCenter", ex, null, null);
				ex.printStackTrace();
			}
			break;

		// 1000 统计所有类型
		case 1000:
			// Sums the sizes of all sets: for example, 3 ids under 1001 and 2 under 1006 give 5.
			// Types not listed return 0.
			try{
				for(Map.Entry<Integer, Set<String>> temp : pendingTaskIds.entrySet()){
					Set<String> w = temp.getValue();
					if(w != null){
						c = c + w.size();
					}
				}
			}catch(Exception ex){
				Log.printErrStackTrace("TaskModuleCenter", ex, null, null);
				ex.printStackTrace();
			}
		default:
			break;
		}
		return c;
	}
	
	/**
	 * 调用此函数前请调用countPendingIds以确保是否已经存在相同的id
	 */
	public static synchronized void addPendingId(int taskType, String id) {
		// Only types 1001, 1002 and 1006 are tracked, and ids for other types are dropped. The set
		// is created on the first add, and adding an id that is already present leaves the set's
		// size unchanged.
		switch (taskType) {
		case 1001:
		case 1002:
		case 1006:
			Set<String> w = pendingTaskIds.get(taskType);
			if(w == null){
				w = new HashSet<String>();
				pendingTaskIds.put(taskType, w);
			}
			w.add(id);
			break;

		default:
			break;
		}
	}
}
