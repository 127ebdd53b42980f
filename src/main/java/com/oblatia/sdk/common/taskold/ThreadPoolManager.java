/*
 * Spreads SeeyouAsyncTask futures over a growing list of executor pools held by a lazily created
 * singleton. execute asks the synchronized selectPool for a pool. selectPool creates the first
 * pool on demand, picks the pool with the fewest active threads, or adds a pool when every pool's
 * active count equals the core size, up to a fixed number of pools. All pools share one bounded
 * work queue and one discard-oldest rejection handler, and their core threads may time out after
 * 30 seconds.
 */
package com.oblatia.sdk.common.taskold;

import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * TaskManagerOld 的线程池管理，按各线程池的活动线程数分配任务，必要时新建线程池。
 */
public class ThreadPoolManager {

	private static final String TAG = "TaskManagerOld";

	private static ThreadPoolManager sInstance;// 单例

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();// 处理器个数
	/**
	 * With 4 processors this gives 4 core threads, at most 9 threads per pool, and at most 9
	 * pools.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT;// 核心线程数
	private static final int MAX_POOL_THREADS = CORE_POOL_SIZE * 2 + 1;// 最大线程数
	private static final int MAX_POOL_COUNT = CORE_POOL_SIZE * 2 + 1;// 线程池最大数（个数）
	private static final int KEEP_ALIVE_SECONDS = 30;// 存活时间30s
	/**
	 * Sum of active threads over all pools, counted at the start of the last selectPool call; read
	 * through getActiveCount2.
	 */
	private static volatile int sActiveCount = 0;// 当前线程池中所有正活动的线程数
	private boolean mEnabled = false;
	/**
	 * Every pool is created with this same queue instance.
	 */
	private final BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<Runnable>(256);// 工作队列
	/**
	 * When a submission is rejected, this policy drops the oldest queued task and retries.
	 */
	private final RejectedExecutionHandler mRejectHandler = new ThreadPoolExecutor.DiscardOldestPolicy();// 拒绝策略
	private List<HomeBannerHelper> mPools = new ArrayList<HomeBannerHelper>();// 线程池（存放List<HomeBannerHelper>）
	private ConcurrentHashMap<String, HomeBannerHelper> mPoolsByKey = new ConcurrentHashMap<String, HomeBannerHelper>();// 线程池

	private ThreadPoolManager() {
		super();
	}

	/**
	 * 新建线程池
	 * @param name 线程名中的标识，便于在 dump thread 时定位
	 * @return
	 */
	private HomeBannerHelper createPool(String name) {
		// Core threads may time out, so an idle pool can drop to zero threads after
		// KEEP_ALIVE_SECONDS. The name of the task that triggered creation appears in every thread
		// name of the pool.
		HomeBannerHelper pool = new HomeBannerHelper(CORE_POOL_SIZE, MAX_POOL_THREADS, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, mWorkQueue, new NamedThreadFactory(
				name), mRejectHandler);
		pool.getExecutor().allowCoreThreadTimeOut(true);
		return pool;
	}

	/**
	 * 获取TaskManagerOld当前类实例
	 * @return
	 */
	public static synchronized ThreadPoolManager getInstance() {
		// The method lock and the inner null check both guard creation, so only one instance is
		// made.
		if (null == sInstance) {
			synchronized (ThreadPoolManager.class) {
				if (null == sInstance) {
					sInstance = new ThreadPoolManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 上次选择线程池时统计的所有线程池活动线程总数
	 * @return
	 */
	public static int getActiveCount2() {
		return sActiveCount;
	}

	/**
	 * 选择进行任务的线程池
	 * @param seeTask
	 * @return
	 */
	private synchronized HomeBannerHelper selectPool(SeeyouAsyncTask seeTask) {
		try {
			// 1.获取Count总数
			try {
				// Recounted from zero on every call; a failure while counting is printed and
				// selection continues.
				sActiveCount = 0;
				for (int i = 0; i < mPools.size(); i++) {
					int activeCount = mPools.get(i).getExecutor().getActiveCount();// 返回正在执行任务的线程Count
					sActiveCount += activeCount;
				}
				Logger2.info(TAG, "当前线程池个数：" + mPools.size() + " actviveCount:" + sActiveCount);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 2.选择着哪一个线程池执行
			try {
				if (mPools.size() == 0) {// 首次进行
					HomeBannerHelper pool = createPool(seeTask.getName());
					mPools.add(pool);
					return pool;
				} else {
					// With mEnabled set, every task goes to pool 0 once that pool exists.
					if (isEnabled()) {
						return mPools.get(0);
					}
					int max = mPools.size();
					int[] activecount = new int[max];
					boolean allBusy = true;
					for (int i = 0; i < mPools.size(); i++) {
						activecount[i] = mPools.get(i).getExecutor().getActiveCount();
						// A pool counts as busy only at exactly CORE_POOL_SIZE active threads.
						// With 4 cores, counts [5, 4] are not all busy, and index 1 is picked.
						if (activecount[i] != CORE_POOL_SIZE) {
							allBusy = false;
						}
					}
					// 如果线程池满
					if (allBusy) {
						if (mPools.size() < MAX_POOL_COUNT) {// 不超过max个，新建线程池
							Logger2.info(TAG, "当前线程池满了，当前线程池个数为：" + mPools.size() + "==>未超过Max:" + MAX_POOL_COUNT + "==>创建新的线程池");
							HomeBannerHelper pool = createPool(seeTask.getName());
							mPools.add(pool);
							return pool;
						} else {// 已达max，交给第0个线程池排队
							Logger2.info(TAG, "线程池全满，当前线程池个数为：" + mPools.size() + "==>已超过Max:" + MAX_POOL_COUNT + "==>等待第0个线程池释放");
							return mPools.get(0);
						}

					} else { // 有空余线程，选择活动线程数最少的线程池
						// The lowest count wins and ties go to the lower index; for example,
						// counts [3, 1, 1] pick index 1.
						int min = 0;// 记住最小值
						for (int i = 1; i < max; i++) {
							if (activecount[i] < activecount[min]) {
								min = i;
							}
						}
						Logger2.info(TAG, "线程池未满，最小线程池索引为：" + min + "==》线程池大小为：" + mPools.size());
						return mPools.get(min);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only after an exception in selection; it adds a pool even past
			// MAX_POOL_COUNT.
			HomeBannerHelper pool = createPool(seeTask.getName());
			mPools.add(pool);
			return pool;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HomeBannerHelper pool = createPool(seeTask.getName());
		mPools.add(pool);
		return pool;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	/**
	 * 选择线程池并提交任务
	 * @param seeTask
	 */
	public void execute(SeeyouAsyncTask seeTask) {

		// The pool's name is overwritten with each task's name, while thread names keep the name
		// given at creation. The FutureTask is submitted rather than the task object, so its
		// done() runs when it completes.
		HomeBannerHelper pool = selectPool(seeTask);
		pool.setName(seeTask.getName());
		pool.execute(seeTask.getFuture());
	}

	/**
	 * 给每个线程池命名
	 */
	private static class NamedThreadFactory implements ThreadFactory {
		private final AtomicInteger mCounter = new AtomicInteger(1);
		private String mPoolName;

		public NamedThreadFactory(String poolName) {
			super();
			mPoolName = poolName;
		}

		@Override
		public Thread newThread(Runnable runnable) {
			// Numbering is per factory and starts at 1. For example, the second thread of a pool
			// created for "addTask" is named "TaskManagerOld(ThreadUtil) #addTask#2".
			return new Thread(runnable, "TaskManagerOld(ThreadUtil) #" + mPoolName + "#" + mCounter.getAndIncrement());
		}
	}
}
