/*
 * Lets subclasses run through executeInPool on one cached thread pool instead of the default
 * AsyncTask executor. The pool is a static field, so every instance of every subclass shares it.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MethodDescription:重写异步类-使用静态线程池来进行调度
 */
public abstract class ThreadPoolAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	// 默认使用cached线程池。
	private static ExecutorService executor = Executors.newCachedThreadPool();

	public AsyncTask executeInPool(Params... params) {
		return executeOnExecutor(executor, params);
	}

}
