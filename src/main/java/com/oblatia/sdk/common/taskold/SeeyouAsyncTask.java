/*
 * Runs one background computation per instance on a pool from ThreadPoolManager and hands results
 * and progress back to the main thread. The constructor wraps doInBackground2 in a Callable inside
 * a FutureTask. executeTask moves the status from PENDING to RUNNING, calls onPreExecute on the
 * calling thread, stores the params and submits the FutureTask. The worker posts its result to a
 * shared main-looper handler, which calls finish. The FutureTask's done() posts a result only when
 * the worker never started, so a run posts at most one result. A second execute on the same
 * instance throws.
 */
package com.oblatia.sdk.common.taskold;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SeeyouAsyncTask<Params, Progress, Result> {
	private static final String LOG_TAG = "AsyncTask";

	public static final int FLAG_NONE = 0;
	public static final int FLAG_FIRST = 1;
	public static final int FLAG_SECOND = 2;
	public static final int FLAG_THIRD = 3;

	private static final int MESSAGE_RESULT = 0x1;
	private static final int MESSAGE_PROGRESS = 0x2;

	private static TaskHandler sHandler;
	public static enum Status {
		PENDING, RUNNING, FINISHED,
	}
	/**
	 * Volatile because executeTask writes it on the calling thread and finish writes it on the
	 * main thread.
	 */
	private volatile Status mStatus = Status.PENDING;
	private final AtomicBoolean mCancelled = new AtomicBoolean();
	/**
	 * The worker sets this first. done() uses it to tell a task cancelled before it ran, which
	 * still needs a posted result, from one whose worker has already posted.
	 */
	private final AtomicBoolean mTaskInvoked = new AtomicBoolean();
	protected String mName;
	protected String mDescription;
	protected int mPriority;
    private final TaskWorker<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;

	/**
	 * 构造线程任务实例
	 * 
	 * @param name
	 * @param description
	 * @param priority
	 */
	public SeeyouAsyncTask(String name, String description, int priority) {
		mName = name;
		mDescription = description;
		mPriority = priority;
		mWorker = new TaskWorker<Params, Result>() {
			// Runs on a pool thread. It marks the task as started, lowers the thread to background
			// priority, and posts whatever doInBackground2 returns before handing the same value
			// back to the FutureTask.
			@Override
			public Result call() throws Exception {
				mTaskInvoked.set(true);
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                return postResult(doInBackground2(mParams));
			}
		};

		mFuture = new FutureTask<Result>(mWorker) {
			// FutureTask calls this when it completes or is cancelled. A normal result is not
			// posted again here because mTaskInvoked is already true. A cancellation before the
			// worker started posts null so finish still runs. An exception from doInBackground2 is
			// rethrown, wrapped in a RuntimeException, on the pool thread.
			@Override
			protected void done() {
				try {
					postResultIfNotCancelled(get());
				} catch (InterruptedException e) {
					Log.w(LOG_TAG, e);
				} catch (ExecutionException e) {
					throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
				} catch (CancellationException e) {
					postResultIfNotCancelled(null);
				}

			}
		};
	}

	/**
	 * Runs on the main thread through TaskHandler. A task whose cancel was called goes to
	 * onSucceeded, which by default runs onFinishCleanup. A task that was not cancelled gets its
	 * result in onCancelled. Either way the status ends as FINISHED.
	 */
	private void finish(Result result) {
		if (isCancelled()) {
			onSucceeded(result);
		} else {
			onCancelled(result);
		}
		mStatus = Status.FINISHED;
	}

	/**
	 * Creates the main-looper handler on first use; the lock makes concurrent first calls share
	 * one instance.
	 */
	private static Handler getHandler() {
		synchronized (AsyncTask.class) {
			if (sHandler == null) {
				sHandler = new TaskHandler();
			}
			return sHandler;
		}
	}

	/**
	 * Returns its argument so the worker can pass the same value on as the FutureTask result.
	 */
	private Result postResult(Result result) {
		@SuppressWarnings("unchecked") final Message message = getHandler()
				.obtainMessage(MESSAGE_RESULT, new TaskMessage(this, result));
		message.sendToTarget();
		return result;
	}

	/**
	 * Posts only when the worker never ran, for example when cancel came before a pool thread
	 * picked the task up. Otherwise the worker has already posted.
	 */
	private void postResultIfNotCancelled(Result result) {

		if (!mTaskInvoked.get()) {
			postResult(result);
		}

	}

	public void setName(String name) {

		mName = name;
	}

	public void setDescription(String description) {

		mDescription = description;
	}

	public void setPriority(int priority) {

		mPriority = priority;
	}


	/**
	 * The flag is set before the FutureTask is cancelled. A result the worker still posts
	 * afterwards is therefore routed by finish as cancelled.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		mCancelled.set(true);
		return mFuture.cancel(mayInterruptIfRunning);
	}

	public final SeeyouAsyncTask<Params, Progress, Result> execute(
			Params... params) {
		return executeTask(params);
	}

	/**
	 * Precondition: status PENDING. onPreExecute runs first, on the caller's thread. The params
	 * are stored before the task is submitted so the worker can read them.
	 */
	public final SeeyouAsyncTask<Params, Progress, Result> executeTask(
			Params... params) {

		if (mStatus != Status.PENDING) {
			switch (mStatus) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task:"
								+ " the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task:"
								+ " the task has already been executed "
								+ "(a task can be executed only once)");
			}
		}

		mStatus = Status.RUNNING;

		onPreExecute();
		mWorker.mParams = params;

		ThreadPoolManager.getInstance().execute(this);
		return this;
	}

	public final Result get() throws InterruptedException,
			ExecutionException {
		return mFuture.get();
	}

	public final Result get(long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException, TimeoutException {
		return mFuture.get(timeout, unit);
	}

	public String getName() {
		return mName;
	}

	public final Status getStatus() {

		return mStatus;
	}

	public String getDescription() {
		return mDescription;
	}

	public int getPriority() {
		return mPriority;
	}

	public FutureTask<Result> getFuture() {

		return mFuture;
	}

	public final boolean isCancelled() {

		return mCancelled.get();
	}

	/**
	 * 任务被取消后的清理回调（主线程）
	 */
	protected void onFinishCleanup() {

	}

	/**
	 * 任务被取消后在主线程回调
	 * 
	 * @see AsyncTask#onCancelled(Object)
	 */
	protected void onSucceeded(Result result) {
		onFinishCleanup();
	}

	/**
	 * 任务未被取消而执行结束时在主线程回调结果
	 * 
	 * @see AsyncTask#onPostExecute(Object)
	 */
	protected void onCancelled(Result result) {
	}

	/**
	 * @see AsyncTask#onPreExecute()
	 */
	protected void onPreExecute() {
	}

	/**
	 * @see AsyncTask#doInBackground(Object[])
	 */
	protected abstract Result doInBackground2(Params... params);

	/**
	 * @see AsyncTask#onProgressUpdate(Object[])
	 */
	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * @see AsyncTask#publishProgress(Object[])
	 */
	@SuppressWarnings("unchecked")
	protected final void publishProgress(Progress... values) {
		// Progress is dropped once cancel has been called; otherwise it reaches onProgressUpdate
		// on the main thread.
		if (!isCancelled()) {
			getHandler().obtainMessage(MESSAGE_PROGRESS,
					new TaskMessage(this, values)).sendToTarget();
		}
	}

	/**
	 * Holds the params that executeTask sets, for the Callable to read when it runs.
	 */
	private abstract static class TaskWorker<Params, Result> implements
			Callable<Result> {
		Params[] mParams;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static class TaskHandler extends Handler {
		public TaskHandler() {
			super(Looper.getMainLooper());
		}

		// MESSAGE_RESULT carries the result as the only vararg element, so data[0] is passed to
		// finish. MESSAGE_PROGRESS passes the whole array to onProgressUpdate.
		@Override
		public void handleMessage(Message msg) {
			TaskMessage result = (TaskMessage) msg.obj;
			switch (msg.what) {
			case MESSAGE_RESULT:
				result.task.finish(result.data[0]);
				break;
			case MESSAGE_PROGRESS:
				result.task.onProgressUpdate((Object[]) result.data);
				break;
			}
		}
	}

	private static class TaskMessage<Data> {
		final SeeyouAsyncTask task;
		final Data[] data;

		@SuppressWarnings("unchecked")
		TaskMessage(SeeyouAsyncTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}
}
