/*
 * Dispatches a task's pre-execute, progress and finish callbacks through one static handler, which
 * picks the callback by message code (3, 2 or 1) and reads the task and its data from a
 * TaskHolder. The handler is created when the class initializes, so it uses the looper of
 * whichever thread first loads the class. All instances share one static executor. finish hands
 * onPostExecute null when the future was cancelled, then marks the task FINISHED.
 */
package format.pdf.core;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTask<Params, Progress, Result>{
	/**
	 * 缓存队列最大容量
	 */
	private static final int MAXIMUM_POOL_SIZE = 25;
	
	/**
	 * 线程池的核心线程数和最大线程数
	 */
	private static final int CORE_POOL_SIZE = 1;
	
	/**
	 * 设置空闲线程存活时间
	 */
	private static final int KEEP_ALIVE = 1;

	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		/**
		 * 相当于count++
		 */
		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	/**
	 * 异步任务缓存队列，容量为25
	 */
	private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(MAXIMUM_POOL_SIZE);

	/**
	 * 任务执行器
	 */
	private static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;
	static {
		/**
		 * 创建一个任务执行器
		 * 参数：核心线程数，最大线程数，存活时间，存活时间单位，任务队列，线程工厂
		 */
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);
		// Core and maximum sizes are both 1, so at most one task runs at a time. Once 25 runnables
		// are waiting, the executor's default policy rejects further submissions.
		THREAD_POOL_EXECUTOR = threadPoolExecutor;
	}

	private static final InternalHandler sHandler = new InternalHandler();

	private FutureTask<Result> mFuture;

	private volatile Status mStatus;

	public enum Status {
		PENDING,
		RUNNING,
		FINISHED,
	}

	/**
	 * 内部类
	 */
	private static class InternalHandler extends Handler {
		@SuppressWarnings({"unchecked"})
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a TaskHolder. Code 1 reads only mData[0], so a finish message needs
			// an array of at least one element.
			TaskHolder result = (TaskHolder) msg.obj;
			switch (msg.what) {
			case 3:
				result.mTask.onPreExecute(); //执行前的回调
				break;
			case 2:
				result.mTask.onProgressUpdate(result.mData);
				break;
			case 1:
				result.mTask.finish(result.mData[0]); //分发执行结果并结束任务
				break;
			}
		}
	}
	
	/**
	 * 第一个要执行的方法
	 */
	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	/**
	 * 更新任务的进度
	 * @param values
	 */
	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * 判断是否已经被取消
	 * @return 任务已被取消时返回true；否则返回false
	 */
	public final boolean isCancelled() {
		// Returns false while mFuture has not been set.
		return this.mFuture != null && this.mFuture.isCancelled();
	}
	
	private void finish(Result result){
		onPostExecute(isCancelled() ? null : result); //已取消时结果为null

		// The status changes only after onPostExecute returns, so the callback still sees the
		// earlier status.
		this.mStatus = Status.FINISHED;
	}

	private static class TaskHolder<Data> {
		AsyncTask mTask;
		Data[] mData;
	}
}
