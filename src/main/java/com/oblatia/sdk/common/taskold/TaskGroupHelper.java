/*
 * Lets callers run a TaskCallback's onExcute off the main thread and receive onFinish on the main
 * thread. Each addTask-style entry point builds a GroupAsyncTask and executes it. That task can
 * show a spinner dialog for a non-empty message on an Activity, runs the registered TaskHooks at
 * each stage, and delivers the result unless it was cancelled or its Activity was destroyed. Every
 * entry point except the two grouped ones first calls tryRunOffMainThread, which, when enabled on
 * a background thread, runs the callback at once instead. The grouped entry points keep one
 * soft-referenced task per key, either to replace a running task or to drop a new request.
 */
package com.oblatia.sdk.common.taskold;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;

/**
 * 在线程池中执行后台任务，并在主线程回调结果。<br>
 * 支持显示进度框、分组自动取消以及任务Hook。
 */
public class TaskGroupHelper {
	private static ExecutorService sSinglePool;
	private static ExecutorService sSecondaryPool;

	private final static int MAX_GROUPS = 5;
	/**
	 * Holds the latest task per key for addAutoCancelBeforeTask. Entries stay after their task
	 * finishes and are replaced only by the next call with the same key. A referent cleared by the
	 * collector counts as no earlier task.
	 */
	private static HashMap<String, SoftReference<GroupAsyncTask>> sBeforeTasks = new HashMap<String, SoftReference<TaskGroupHelper.GroupAsyncTask>>();
	private static String KEY_AUTO_CANCEL_BEFORE = "GroupAutoCancelBefore";
	/**
	 * Holds the latest task per key for addAutoCancelAfterTask, under the same rules as
	 * sBeforeTasks.
	 */
	private static HashMap<String, SoftReference<GroupAsyncTask>> sAfterTasks = new HashMap<String, SoftReference<TaskGroupHelper.GroupAsyncTask>>();
	private static String KEY_AUTO_CANCEL_AFTER = "GroupAutoCancelAfter";
    /**
     * Hooks run in insertion order, and each apply*Hooks method stops at the first hook that
     * returns a non-null state.
     */
    private static List<TaskHook> sHooks = new ArrayList<TaskHook>();
	/**
	 * When true, callers on a background thread skip the pool; see tryRunOffMainThread.
	 */
	private static boolean sEnabled = false;
	private static Handler sMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 后台线程执行的Callback
	 */
	public interface TaskCallback {
		/**
		 * 线程执行代码块
		 * 
		 * @return 此方法为非UI线程，<br>
		 *         此处的返回值为传给onFinish的参数
		 */
		public Object onExcute() throws SQLException, JSONException;

		/**
		 * 线程返回执行后方法（UI线程）
		 * 
		 * @param obj
		 *            此处的obj为onExcute的返回值<br>
		 *            为null时可能是onExcute抛出了异常，需在调用层判断
		 */
		public void onFinish(Object obj);
	}

	/**
	 * The name some callers give a TaskCallback.
	 */
	public interface Task extends TaskCallback {
	}

	/**
	 * Same as addTask.
	 */
	public static void submit(Context context, TaskCallback callback) {
		addTask(context, callback);
	}

	/**
	 * Same as addTask.
	 */
	public static void execute(Context context, TaskCallback callback) {
		addTask(context, callback);
	}

	/**
	 * Same as addTask.
	 */
	public static void run(Context context, TaskCallback callback) {
		addTask(context, callback);
	}

	public static class TaskUiState {
		public Context context;// 启动任务的Context
		public String message;
		public ProgressDialog dialog;

		public Context getContext() {
			return context;
		}

		public String getMessage() {
			return message;
		}

		public ProgressDialog getDialog() {
			return dialog;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setDialog(ProgressDialog dialog) {
			this.dialog = dialog;
		}

	}

	/**
	 * Each method returns a replacement state, or null to pass the stage on to the next hook.
	 * GroupAsyncTask calls onCancelTask from onPreExecute, onBeforeTask on the pool thread before
	 * onExcute, onAfterTask from onFinishCleanup, and onFinishTask from onCancelled.
	 */
	public static abstract class TaskHook {
		public abstract TaskUiState onBeforeTask(TaskUiState state);

		public abstract TaskUiState onAfterTask(TaskUiState state);

		public abstract TaskUiState onFinishTask(TaskUiState state);

		public abstract TaskUiState onCancelTask(TaskUiState state);
	}

	/**
	 * 添加线程池任务，主/从线程均可执行(已废弃)
	 * 
	 * @param context
	 * @param message
	 *            显示dialog的message，且是自动取消dailog，不需要手动取消
	 * @param callback
	 */
	@Deprecated
	public void addTaskForActivity(Context context, String message, TaskCallback callback) {

		// Not static, so it needs an instance; apart from the task name it follows the same path
		// as addTaskWithMsg.
		final Context fcontext = context;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		if (tryRunOffMainThread(callback)) {
			return;
		}

		// The message serves as both the task description and the dialog text. A dialog appears
		// only if the message is non-empty and the context is an Activity.
		GroupAsyncTask mTask = new GroupAsyncTask("addTaskForActivityMsg", fmessage, SeeyouAsyncTask.FLAG_SECOND, fcontext, fmessage, fcallback);
		mTask.execute();

	}

	/**
	 * 添加线程池任务，主/从线程均可执行
	 * 
	 * @param context
	 * @param callback
	 */
	public static void addTask(Context context, TaskCallback callback) {

		final Context fcontext = context;
		final TaskCallback fcallback = callback;

		if (tryRunOffMainThread(callback)) {
			return;
		}

		// The empty message means no dialog is built; the priority value is FLAG_SECOND.
		GroupAsyncTask mTask = new GroupAsyncTask("addTask", "", SeeyouAsyncTask.FLAG_SECOND, fcontext, "", fcallback);
		mTask.execute();
	}

	/**
	 * 添加线程池任务，主/从线程均可执行
	 * 
	 * @param context
	 * @param message
	 *            显示dialog的message，且是自动取消dailog，不需要手动取消
	 * @param callback
	 */

	public static void addTaskWithMsg(Context context, String message, TaskCallback callback) {

		final Context fcontext = context;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		if (tryRunOffMainThread(callback)) {
			return;
		}

		GroupAsyncTask mTask = new GroupAsyncTask("addTaskMsg", fmessage, SeeyouAsyncTask.FLAG_SECOND, fcontext, fmessage, fcallback);
		mTask.execute();

	}

	/**
	 * 添加线程池任务，主/从线程均可执行，优先级由isIO和message决定
	 * 
	 * @param context
	 * @param isIO
	 * @param message
	 *            显示dialog的message，且是自动取消dailog，不需要手动取消
	 * @param callback
	 */
	public static void addTaskWithIoMsg(Context context, boolean isIO, String message, TaskCallback callback) {

		final Context fcontext = context;
		final boolean fisIO = isIO;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		if (tryRunOffMainThread(callback)) {
			return;
		}

		// The priority value comes from resolveIoType; for example, isIO true with the message
		// "Loading" gives FLAG_SECOND.
		GroupAsyncTask mTask = new GroupAsyncTask("addTaskIoMsg", fmessage, resolveIoType(fisIO, fmessage), fcontext, fmessage, fcallback);
		mTask.execute();
	}

	/**
	 * 添加线程池任务，主/从线程均可执行(已废弃)
	 * 
	 * @param context
	 * @param message
	 * @param callback
	 */
	@Deprecated
	public static void addTaskForIOMsg(Context context, String message, TaskCallback callback) {

		final Context fcontext = context;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		if (tryRunOffMainThread(callback)) {
			return;
		}

		// Always FLAG_SECOND, whatever the message, unlike the isIO variants.
		GroupAsyncTask mTask = new GroupAsyncTask("addTaskForIOMsg", fmessage, SeeyouAsyncTask.FLAG_SECOND, fcontext, fmessage, fcallback);
		mTask.execute();

	}

	/**
	 * 添加线程池任务，主/从线程均可执行,此处请使用addTaskWithIoMsg(已废弃)
	 * 
	 * @param context
	 * @param isIO
	 * @param message
	 * @param callback
	 */
	@Deprecated
	public static void addTaskForHomeIoMsg(Context context, boolean isIO, String message, TaskCallback callback) {

		final Context fcontext = context;
		final boolean fisIO = isIO;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		if (tryRunOffMainThread(callback)) {
			return;
		}

		// Same path as addTaskWithIoMsg apart from the task name. The Calendar, Community,
		// Dynamic, Other and TodaySale variants below do the same.
		GroupAsyncTask mTask = new GroupAsyncTask("addTaskForHomeIoMsg", fmessage, resolveIoType(fisIO, fmessage), fcontext, fmessage, fcallback);
		mTask.execute();
	}

	/**
	 * @param context
	 * @param callback
	 */
	@Deprecated
	public static void addTaskForBackgroundNetwork(Context context, TaskCallback callback) {

		final Context fcontext = context;
		final TaskCallback fcallback = callback;

		if (tryRunOffMainThread(callback)) {
			return;
		}
		// Uses FLAG_FIRST with no message, the same value resolveIoType gives for isIO false and
		// an empty message.
		GroupAsyncTask mTask = new GroupAsyncTask("addTaskForBacgroundNetwork", "", SeeyouAsyncTask.FLAG_FIRST, fcontext, "", fcallback);
		mTask.execute();
	}

	/**
	 * 添加线程池任务，主/从线程均可执行(已废弃)
	 * 
	 * @param context
	 * @param isIO
	 * @param message
	 * @param callback
	 */
	@Deprecated
	public static void addTaskForCalendarIoMsg(Context context, boolean isIO, String message, TaskCallback callback) {

		final Context fcontext = context;
		final boolean fisIO = isIO;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		if (tryRunOffMainThread(callback)) {
			return;
		}
		GroupAsyncTask mTask = new GroupAsyncTask("addTaskForCalendarIoMsg", fmessage, resolveIoType(fisIO, fmessage), fcontext, fmessage, fcallback);
		mTask.execute();
	}

	/**
	 * 添加线程池任务，主/从线程均可执行(已废弃)
	 * 
	 * @param context
	 * @param isIO
	 * @param message
	 * @param callback
	 */
	@Deprecated
	public static void addTaskForCommunityIoMsg(Context context, boolean isIO, String message, TaskCallback callback) {

		final Context fcontext = context;
		final boolean fisIO = isIO;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		if (tryRunOffMainThread(callback)) {
			return;
		}
		GroupAsyncTask mTask = new GroupAsyncTask("addTaskForCommunityIoMsg", fmessage, resolveIoType(fisIO, fmessage), fcontext, fmessage, fcallback);
		mTask.execute();

	}

	/**
	 * 添加线程池任务，主/从线程均可执行(已废弃)
	 * 
	 * @param context
	 * @param isIO
	 * @param message
	 * @param callback
	 */
	@Deprecated
	public static void addTaskForDynamicIoMsg(Context context, boolean isIO, String message, TaskCallback callback) {

		final Context fcontext = context;
		final boolean fisIO = isIO;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		if (tryRunOffMainThread(callback)) {
			return;
		}
		GroupAsyncTask mTask = new GroupAsyncTask("addTaskForDynamicIoMsg", fmessage, resolveIoType(fisIO, fmessage), fcontext, fmessage, fcallback);
		mTask.execute();

	}

	/**
	 * 添加线程池任务，主/从线程均可执行(已废弃)
	 * 
	 * @param context
	 * @param isIO
	 * @param message
	 * @param callback
	 */
	@Deprecated
	public static void addTaskForOtherIoMsg(Context context, boolean isIO, String message, TaskCallback callback) {

		final Context fcontext = context;
		final boolean fisIO = isIO;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		if (tryRunOffMainThread(callback)) {
			return;
		}

		GroupAsyncTask mTask = new GroupAsyncTask("addTaskForOtherIoMsg", fmessage, resolveIoType(fisIO, fmessage), fcontext, fmessage, fcallback);
		mTask.execute();
	}

	/**
	 * 添加线程池任务，主/从线程均可执行(已废弃)
	 * 
	 * @param context
	 * @param isIO
	 * @param message
	 * @param callback
	 */
	@Deprecated
	public static void addTaskForTodaySaleIoMsg(Context context, boolean isIO, String message, TaskCallback callback) {

		final Context fcontext = context;
		final boolean fisIO = isIO;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		if (tryRunOffMainThread(callback)) {
			return;
		}

		GroupAsyncTask mTask = new GroupAsyncTask("addTaskForTodaySaleIoMsg", fmessage, resolveIoType(fisIO, fmessage), fcontext, fmessage, fcallback);
		mTask.execute();

	}

	/**
	 * 添加线程池任务，同一分组中再次添加时取消上一个任务并重新执行
	 * 
	 * @param context
	 * @param key
	 *            分组key，为空时使用默认分组
	 * @param message
	 * @param callback
	 */
	public static void addAutoCancelBeforeTask(Activity context, String key, String message, TaskCallback callback) {

		final Activity fcontext = context;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		try {

			String autoCancelBeforeKey = key;
			// An empty or null key falls back to one shared default group, so all such calls
			// replace one another.
			if (TextUtils.isEmpty(autoCancelBeforeKey)) {
				autoCancelBeforeKey = KEY_AUTO_CANCEL_BEFORE;
			}

			// With no earlier task for this key, start one and remember it. This method never
			// takes the direct background-thread path of tryRunOffMainThread.
			if (sBeforeTasks.get(autoCancelBeforeKey) == null) {
				GroupAsyncTask mTask = new GroupAsyncTask("addTaskWithAutoCancelBeforeGroupMsg", message, SeeyouAsyncTask.FLAG_SECOND, fcontext, true, fmessage, fcallback);
				SoftReference<GroupAsyncTask> refernce = new SoftReference<GroupAsyncTask>(mTask);
				mTask.execute();
				sBeforeTasks.put(autoCancelBeforeKey, refernce);
			} else {
				SoftReference<GroupAsyncTask> refernce = sBeforeTasks.get(autoCancelBeforeKey);
				// A still-reachable earlier task is flagged as cancelled by the user and cancelled
				// with interrupt. If its worker still posts a result, that result goes through
				// finish's cancelled branch, so only its dialog is dismissed and its onFinish is
				// not called.
				if (refernce.get() != null) {// 取消上次
					GroupAsyncTask lastTask = refernce.get();
					lastTask.setCancelledByUser(true);
					lastTask.cancel(true);
				}
				// 重新发送
				sBeforeTasks.remove(autoCancelBeforeKey);
				GroupAsyncTask mTask = new GroupAsyncTask("addTaskWithAutoCancelBeforeGroupMsg", message, SeeyouAsyncTask.FLAG_SECOND, fcontext, true, fmessage, fcallback);
				SoftReference<GroupAsyncTask> refernce2 = new SoftReference<GroupAsyncTask>(mTask);
				mTask.execute();
				sBeforeTasks.put(autoCancelBeforeKey, refernce2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 添加线程池任务，同一分组中上一个任务未完成时忽略本次请求
	 * 
	 * @param context
	 * @param key
	 *            分组key，为空时使用默认分组
	 * @param message
	 * @param callback
	 */
	public static void addAutoCancelAfterTask(Activity context, String key, String message, TaskCallback callback) {

		final Activity fcontext = context;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		try {

			String autoCancelAfterKey = key;

			if (TextUtils.isEmpty(autoCancelAfterKey)) {
				autoCancelAfterKey = KEY_AUTO_CANCEL_AFTER;
			}

			// With no earlier task for this key, start one and remember it; like
			// addAutoCancelBeforeTask, this never runs the callback directly on a background
			// thread.
			if (sAfterTasks.get(autoCancelAfterKey) == null) {
				GroupAsyncTask mTask = new GroupAsyncTask("addTaskWithAutoCancelAfterGroupMsg", message, SeeyouAsyncTask.FLAG_SECOND, fcontext, true, fmessage, fcallback);
				SoftReference<GroupAsyncTask> refernce = new SoftReference<GroupAsyncTask>(mTask);
				mTask.execute();
				sAfterTasks.put(autoCancelAfterKey, refernce);
			} else {
				SoftReference<GroupAsyncTask> refernce = sAfterTasks.get(autoCancelAfterKey);
				// The earlier task blocks a new request only while it is reachable and mFinished
				// is still false. A task whose result has not yet reached the main thread still
				// blocks. For example, a second call with key "feed" during the first load is
				// dropped, and its onFinish never runs.
				if ((refernce.get() != null) && // 上次未完成，直接不处理该请求
				(!refernce.get().mFinished)) {
					return;
				} else {// 重新发送
					sAfterTasks.remove(autoCancelAfterKey);
					GroupAsyncTask mTask = new GroupAsyncTask("addTaskWithAutoCancelAfterGroupMsg", message, SeeyouAsyncTask.FLAG_SECOND, fcontext, true, fmessage, fcallback);
					SoftReference<GroupAsyncTask> refernce2 = new SoftReference<GroupAsyncTask>(mTask);
					mTask.execute();
					sAfterTasks.put(autoCancelAfterKey, refernce2);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 添加线程池任务，Activity销毁后不再回调onFinish
	 * 
	 * @param context
	 * @param message
	 * @param callback
	 */
	public static void addAutoCancelIfActivityDestroyedTask(Activity context, String message, TaskCallback callback) {

		final Activity fcontext = context;
		final String fmessage = message;
		final TaskCallback fcallback = callback;

		// On the direct path, onFinish is posted whether or not the Activity has been destroyed.
		if (tryRunOffMainThread(callback)) {
			return;
		}
		// With autoCancelOnDestroy true, onCancelled skips onFinish if the Activity is destroyed
		// when the result arrives; the work itself still runs.
		GroupAsyncTask mTask = new GroupAsyncTask("addTaskWithAutoCancelIfActivityDestoryMsg", message, SeeyouAsyncTask.FLAG_SECOND, fcontext, true, fmessage, fcallback);
		mTask.execute();

	}

    /**
     * 启用时若当前在后台线程，则直接执行任务并在主线程回调
     */
    private static boolean tryRunOffMainThread(TaskCallback callback) {
        // Applies only when sEnabled is set, the callback is non-null and the caller is not on the
        // main thread. In that case onExcute runs synchronously on the caller's thread, an
        // exception leaves the result null, and onFinish is posted to the main thread. Returning
        // true tells the caller to skip creating a task, so no dialog, hooks or grouping apply.
        if (isEnabled()) {
            if ((Thread.currentThread() != Looper.getMainLooper().getThread())
                    && callback != null) { //如果在后台线程，则马上执行代码并返回
                final TaskCallback finalCallback = callback;
                Object result = null;
                try {
                    result = finalCallback.onExcute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Object finalResult = result;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (finalCallback != null) {
                                finalCallback.onFinish(finalResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

	/**
	 * IO with a message gives FLAG_SECOND (2) and IO without one gives FLAG_THIRD (3). Non-IO with
	 * a message gives FLAG_NONE (0) and non-IO without one gives FLAG_FIRST (1). The value is
	 * stored as the task's priority.
	 */
	private static int resolveIoType(boolean isIO, String message) {
		if (isIO) {
			if (!StringUtils.isEmpty(message)) { // 有等待状态
				return SeeyouAsyncTask.FLAG_SECOND;
			} else { //无等待状态
				return SeeyouAsyncTask.FLAG_THIRD;
			}

		} else {
			if (!StringUtils.isEmpty(message)) {
				return SeeyouAsyncTask.FLAG_NONE;
			} else {
				return SeeyouAsyncTask.FLAG_FIRST;
			}
		}
	}

	/**
	 * Returns the first non-null state a hook produces. Returns null when no hook produces one or
	 * a hook throws, and callers then keep their current state.
	 */
	public static TaskUiState applyBeforeHooks(TaskUiState state) {
		try {
			for (TaskHook hook : sHooks) {
				TaskUiState holdState = hook.onBeforeTask(state);
				if (holdState != null) {
					return holdState;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same first-non-null rule as applyBeforeHooks, using onAfterTask.
	 */
	public static TaskUiState applyAfterHooks(TaskUiState state) {
		try {
			for (TaskHook hook : sHooks) {
				TaskUiState holdState = hook.onAfterTask(state);
				if (holdState != null) {
					return holdState;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same first-non-null rule, using onFinishTask.
	 */
	public static TaskUiState applyFinishHooks(TaskUiState state) {
		try {
			for (TaskHook hook : sHooks) {
				TaskUiState holdState = hook.onFinishTask(state);
				if (holdState != null) {
					return holdState;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same first-non-null rule, using onCancelTask.
	 */
	public static TaskUiState applyCancelHooks(TaskUiState state) {
		try {
			for (TaskHook hook : sHooks) {
				TaskUiState holdState = hook.onCancelTask(state);
				if (holdState != null) {
					return holdState;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isEnabled() {
		return sEnabled;
	}

	/**
	 * 移除这个hook
	 * 
	 * @param hook
	 * @return
	 */
	public static boolean removeHook(TaskHook hook) {
		// Returns true only if an equal hook was registered, and removes one occurrence.
		try {
			if (sHooks == null) {
				sHooks = new ArrayList<TaskHook>();
			}
			return sHooks.remove(hook);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 添加Hook，对线程执行添加一个监听
	 * 
	 * @param hook
	 */
	public static void addHook(TaskHook hook) {
		if (sHooks == null) {
			sHooks = new ArrayList<TaskHook>();
		}
		// There is no duplicate check, so the same hook can be registered more than once.
		sHooks.add(hook);
	}

	public static void setEnabled(boolean enabled) {
		TaskGroupHelper.sEnabled = enabled;
	}

	/**
	 * 执行TaskCallback的任务，可显示进度框并支持分组取消
	 */
	private static class GroupAsyncTask extends SeeyouAsyncTask<Void, Void, Object> {

		/**
		 * Set only when the context is an Activity; both the dialog and the destroyed check need
		 * it.
		 */
		public Activity mActivity;
		public Context mContext;
		public TaskCallback mCallback;
		public boolean mAutoCancelOnDestroy;
		/**
		 * False from onPreExecute until the main thread runs onFinishCleanup or onCancelled.
		 * addAutoCancelAfterTask reads it to decide whether to drop a request.
		 */
		public boolean mFinished = false;

		private ProgressDialog mProgressDialog;
		private TaskUiState mUiState;

		/**
		 * addAutoCancelBeforeTask sets this when it replaces the task, and onCancelled then skips
		 * onFinish.
		 */
		private boolean mCancelledByUser;

		public boolean isCancelledByUser() {
			return mCancelledByUser;
		}

		public void setCancelledByUser(boolean isCancelledByUser) {
			this.mCancelledByUser = isCancelledByUser;
		}

		public GroupAsyncTask(String name, String description, int priority, Context context, boolean autoCancelOnDestroy, String msg, TaskCallback callback) {
			this(name, description, priority, context, msg, callback);
			mAutoCancelOnDestroy = autoCancelOnDestroy;
		}

		/**
		 * Builds a spinner dialog, not cancelable by outside touches, only for a non-empty message
		 * with an Activity context. The hook state starts with that dialog, which may be null,
		 * plus the message and the context.
		 */
		public GroupAsyncTask(String name, String description, int priority, Context context, String msg, TaskCallback callback) {
			super(name, description, priority);
			mCallback = callback;
			if (context instanceof Activity) {
				mActivity = (Activity) context;
			}
			mContext = context;
			if (!StringUtils.isEmpty(msg) && mActivity != null) {
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setMessage(msg);
			}

			mUiState = new TaskUiState();
			mUiState.setDialog(mProgressDialog);
			mUiState.setMessage(msg);
			mUiState.setContext(mContext);

		}

		/**
		 * Reached through onSucceeded, which finish calls for a task whose cancel was called. Runs
		 * the after-hooks, dismisses the dialog and marks the task finished, but never calls
		 * onFinish.
		 */
		@Override
		protected void onFinishCleanup() {
			try {
				super.onFinishCleanup();

				TaskUiState holdState = TaskGroupHelper.applyAfterHooks(mUiState);
				if (holdState != null) {
					mUiState = holdState;
				}

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				mFinished = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * finish calls this when the task was not cancelled, so this is the normal completion
		 * path. The finish-hooks run and the dialog is dismissed. onFinish then receives the
		 * result unless the user cancelled the task, or its Activity is destroyed with auto-cancel
		 * on.
		 */
		@Override
		protected void onCancelled(Object result) {
			try {
				super.onCancelled(result);
				mFinished = true;
				TaskUiState holdState = TaskGroupHelper.applyFinishHooks(mUiState);
				if (holdState != null) {
					mUiState = holdState;
				}

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}

				if (this.isCancelledByUser()) {// 用户进行了取消不对其后续处理
					return;
				}

				if ((mActivity != null) && (mActivity.isDestroyed()) && (mAutoCancelOnDestroy)) {
					return;
				}
				mCallback.onFinish(result);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Runs on the pool thread: the before-hooks, then onExcute. Any exception is printed and
		 * null is returned, so onFinish still runs, with null.
		 */
		@Override
		protected Object doInBackground2(Void[] params) {
			Object result = null;
			try {
				TaskUiState holdState = TaskGroupHelper.applyBeforeHooks(mUiState);
				if (holdState != null) {
					mUiState = holdState;
				}

				result = mCallback.onExcute();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		/**
		 * Runs on the thread that called execute. The cancel hooks run here and may swap in their
		 * own dialog. The dialog is shown only when the current state's message is non-empty and
		 * the context is an Activity.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mFinished = false;
				TaskUiState holdState = TaskGroupHelper.applyCancelHooks(mUiState);
				if (holdState != null) {
					mUiState = holdState;
				}
				if (holdState != null && holdState.getDialog() != null) {
					mProgressDialog = holdState.getDialog();
				}

				if (!StringUtils.isEmpty(mUiState.getMessage()) && mActivity != null) {
					if (mProgressDialog != null) {
						mProgressDialog.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
