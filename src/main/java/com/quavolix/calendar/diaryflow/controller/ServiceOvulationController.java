/*
 * Keeps the server-predicted ovulation diary entries (diary type "predict_ovulation"): it loads
 * them from the diary store, optionally holds them in a copy-on-write cache, answers which
 * predicted ovulation day falls inside a cycle, and deletes or replaces entries when periods or
 * pregnancies change. Two config-center flags switch the feature and the cache, and both count as
 * on when the config can't be read. Each change goes through saveDiaries or queryDiary, then
 * refreshServiceOvulationList reloads the cache, requests a diary sync and posts change
 * notifications on the main thread. As a diary-flow listener it also refreshes after sync results
 * that contain a predicted ovulation.
 */
package com.quavolix.calendar.diaryflow.controller;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import app.AppContextHolder;
import app.event2.CodedEvent;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.db.CalendarPreferences;
import com.quavolix.calendar.diaryflow.db.DiaryFlowDo;
import com.quavolix.calendar.diaryflow.model.BaseDiaryFlowModel;
import com.quavolix.calendar.diaryflow.model.ServiceOvulationModel;
import com.quavolix.calendar.mananger.js.CalendarJsManager;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Singleton that registers itself as a DiaryFlowListener in its constructor, so sync callbacks
 * reach it from the moment it is first used.
 */
public class ServiceOvulationController extends DiaryFlowBaseController
		implements DiaryFlowController.DiaryFlowListener {

	/**
	 * Passed to deleteOvulationInRange, which adds extra removals only for TYPE_START and
	 * TYPE_END; any other value removes just the entries whose ovulation day lies in the given
	 * range.
	 */
	public static int TYPE_DEFAULT = 0;
	public static int TYPE_START = 1;
	public static int TYPE_MIDDLE = 2;
	public static int TYPE_END = 3;

	private static final String FUNCTION_NAME = "service_ovulation";
	private static final String CIRCLE_GROUP = "womens_health";
	private static final String TAG = "ServiceOvulationController";

	/**
	 * Sorted snapshot from queryOvulationFromDb, rebuilt by refreshServiceOvulationList. It stays
	 * null until the first refresh, and getCachedList then returns an empty list. Copy-on-write
	 * lets readers copy it while a refresh clears and refills it.
	 */
	private CopyOnWriteArrayList<ServiceOvulationModel> cacheList;


	/**
	 * 排卵时用来清除当前生理期的周期前后多余的无效数据
	 *
	 * @param type          是否考虑生理期，如果在生理期则删除从当前预测排卵到生理期结束日
	 */
	private void deleteOvulationInRange(Calendar startCalendar, Calendar endCalendar, int type) {
		try {
			List<ServiceOvulationModel> list;
			// When the feature flag is off, getOvulationList would return an empty list, so the
			// entries are read straight from the store to still allow cleanup.
			if (isServiceOvulationEnabled()) {
				list = getOvulationList();
			} else {
				list = queryOvulationFromDb();
			}
			int size = list == null ? 0 : list.size();
			PeriodModel period = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
			if (size > 0) {
				List<DiaryFlowDo> removeList = new ArrayList<DiaryFlowDo>();
				for (ServiceOvulationModel serviceOvulationModel : list) {
					// The scan stops at the first entry whose span from its ovulation day to
					// startCalendar is positive, relying on the order from
					// ServiceOvulationModel.sort to put every later entry outside the range as
					// well.
					int span = CalendarHelper.daysBetween(serviceOvulationModel.getOvulationCalendar(), startCalendar);
					// 找到起始日后，排除其他数据
					if (span > 0) {
						break;
					}
					// 清除起始日到终止日之间的所有数据
					if (CalendarHelper.isInclusiveRange(startCalendar, endCalendar, serviceOvulationModel.getOvulationCalendar())) {
						removeList.add(serviceOvulationModel.changeToDiaryFlowDo());
					}
					// For TYPE_START, when average-user mode or the service feature is off,
					// entries whose ovulation day is on or after startCalendar are also removed,
					// even past endCalendar, provided startCalendar is not before the current
					// period's start.
					if (type == TYPE_START && (!CalendarJsManager.getInstance(AppContextHolder.getContext()).isAverageUserEnabled() || !isServiceOvulationEnabled())) {
						if (startCalendar != null && period != null && CalendarHelper.daysBetween(period.getStartCalendar(), startCalendar) >= 0
								&& CalendarHelper.daysBetween(startCalendar, serviceOvulationModel.getOvulationCalendar()) >= 0) {
							removeList.add(serviceOvulationModel.changeToDiaryFlowDo());
						}
					}
					// Same rule for TYPE_END, but without the null check on startCalendar.
					if (type == TYPE_END && (!CalendarJsManager.getInstance(AppContextHolder.getContext()).isAverageUserEnabled() || !isServiceOvulationEnabled())) {
						if (period != null && CalendarHelper.daysBetween(period.getStartCalendar(), startCalendar) >= 0
								&& CalendarHelper.daysBetween(startCalendar, serviceOvulationModel.getOvulationCalendar()) >= 0) {
							removeList.add(serviceOvulationModel.changeToDiaryFlowDo());
						}
					}
				}
				// saveDiaries is called even with an empty list; the cache reload and UI
				// notification happen only when something was queued.
				saveDiaries(removeList);
				if (removeList.size() > 0) {
					refreshServiceOvulationList(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the single predicted entry for a cycle after a diary date is recorded; it blocks on
	 * store access, so it must run off the main thread.
	 */
	@WorkerThread
	public void updateOvulationForDiary(Calendar startCalendar, Calendar endCalendar, Calendar diaryDate) {
		// 判断排卵功能启用
		if (!isServiceOvulationEnabled()) {
			return;
		}
		if (!CalendarJsManager.getInstance(AppContextHolder.getContext()).isAverageUserEnabled()) {
			return;
		}
		if (diaryDate == null) {
			return;
		}
		// The luteal-phase preference is the prediction number stored on the entry, so a changed
		// preference makes an existing same-day entry stale.
		int predictNum = CalendarPreferences.getInstance().getLutealPhase();
		ServiceOvulationModel sameRecord = null;
		BaseDiaryFlowModel newModel = ServiceOvulationModel.createServiceOvulationModel(diaryDate.getTimeInMillis(), predictNum);
		List<ServiceOvulationModel> list = getOvulationList();
		List<DiaryFlowDo> removeList = new ArrayList<DiaryFlowDo>();
		if (list != null && list.size() > 0) {
			for (ServiceOvulationModel serviceOvulationModel : list) {
				Calendar itemDate = serviceOvulationModel.getDiaryDateCalendar();
				if (CalendarHelper.isInclusiveRange(startCalendar, endCalendar, itemDate)) {
					if (CalendarHelper.isSameDay(diaryDate, itemDate)) {
						if (predictNum == serviceOvulationModel.getPredictNum()) {// 相同日期，预测值相同，不删除
							sameRecord = serviceOvulationModel;
						} else {// 相同日期，预测值不相同，加入删除列表
							removeList.add(serviceOvulationModel.changeToDiaryFlowDo());
						}
					} else {// 加入删除列表
						removeList.add(serviceOvulationModel.changeToDiaryFlowDo());
					}
				}
				// The range check runs before this break, so the entry that ends the scan is still
				// considered for removal first.
				if (CalendarHelper.daysBetween(itemDate, startCalendar) > 0) { // 超过
					break;
				}
			}
		}
		int removeSize = removeList.size();
		// A same-day entry with a matching prediction number is kept as is, and only the other
		// entries in the range are removed.
		if (sameRecord != null) {
			saveDiaries(removeList);
			if (removeSize > 0) {
				refreshServiceOvulationList(true);
			}
		} else {
			if (removeSize > 0) {
				// Otherwise the last queued entry is not removed: its diary id goes to the new
				// model. Example: range holds A (other day) and B (same day, predictNum 14,
				// preference now 13); both are queued, B is last, the new model takes B's id, and
				// only A goes to saveDiaries.
				DiaryFlowDo hideDo = removeList.get(removeSize - 1);
				newModel.setDiaryId(hideDo.getDiaryId());
				removeList.remove(hideDo);
				saveDiaries(removeList);
			}
			queryDiary(newModel.changeToDiaryFlowDo());
			refreshServiceOvulationList(true);
		}
	}

	/**
	 * Reads close_use_cache_func from the config group; a missing or failing config leaves the
	 * cache on.
	 */
	private boolean isUseCacheEnabled() {
		try {
			JSONObject jsonObject = ConfigCenterImpl.getInstance().getGroupJson(AppContextHolder.getContext(),
					CIRCLE_GROUP, "android_service_ovulation");
			return !jsonObject.optBoolean("close_use_cache_func");
		} catch (Exception localException) {
		}
		return true;
	}

	@Override
	public void onPostResult(BaseNetEvent event, List<DiaryFlowDo> list) {
		// A refresh is scheduled at most once per callback, on a background task with
		// restoreDuration false, as soon as one returned item is a predicted ovulation.
		if (list == null || list.size() <= 0) {
			return;
		}
		for (DiaryFlowDo item : list) {
			if (item.getDiaryType().equals("predict_ovulation")) {
				TaskManager.getInstance().submitRunnable(TAG + "_onPostSyncResult", new Runnable() {
					@Override
					public void run() {
						refreshServiceOvulationList(false);
					}
				});
				return;
			}
		}
	}

	@Override
	public void onGetResult(BaseNetEvent event, List<DiaryFlowDo> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		for (DiaryFlowDo item : list) {
			if (item.getDiaryType().equals("predict_ovulation")) {
				TaskManager.getInstance().submitRunnable(TAG + "_onGetSyncResult", new Runnable() {
					@Override
					public void run() {
						refreshServiceOvulationList(false);
					}
				});
				return;
			}
		}
	}

	/**
	 * 更新孕期后的排卵数据
	 */
	public void refreshOvulationForPregnancy() {
		// Skipped in the cycle manager's mode one, which the comment ties to pregnancy.
		if (CalendarController2.getInstance().getCycleManager().isModeOne()) {// 孕期的时候不执行
			return;
		}
		PregnancyModel pregnancy = CalendarProviderController.getInstance().getCurrentPregnancy();
		PeriodModel period = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
		if (pregnancy != null) {
			Calendar endCalendar = pregnancy.getCalendarEnd();
			if (endCalendar == null) {
				// Falls back to the due date when the pregnancy has no end date.
				endCalendar = pregnancy.getCalendarYuchan();
			}
			if (period != null && CalendarHelper.daysBetween(period.getStartCalendar(), endCalendar) >= 0) {
				// Cloned so that adding a day does not move the pregnancy's own end date.
				Calendar start = (Calendar) endCalendar.clone();
				// 在排卵添加到孕期的下一天
				start.add(Calendar.DATE, 1);
				Calendar endCal = Calendar.getInstance();
				// The deletion window runs from the day after the pregnancy to 200 days after
				// today.
				endCal.add(Calendar.DATE, 200);
				deleteOvulationInRange(start, endCal, TYPE_DEFAULT);
			}
		}
	}

	/**
	 * 删除当前生理期之前并排除环数数据
	 *
	 * @param startCalendar 开启日
	 */
	public void deleteOvulationByStartCalendar(final Calendar startCalendar) {
		try {
			// Work started on the main thread is moved to a TaskManager task; on any other thread
			// it runs in place. The log line below runs right away in both cases.
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
				TaskManager.getInstance().submitRunnable("deleteServiceOvulation_startCalendar", new Runnable() {
					@Override
					public void run() {
						deleteOvulationByStart(startCalendar);
					}
				});
			} else {
				deleteOvulationByStart(startCalendar);
			}
			logInfo("deleteServiceOvulation startCalendar:" + startCalendar.getTime().toLocaleString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除当前范围内的排卵数据
	 *
	 * @param startCalendar     起始日
	 * @param endCalendar       终止日
	 * @param deleteType 是否考虑生理期，如果在生理期则删除从当前预测排卵到生理期结束日
	 */
	public void deleteOvulationByRange(final Calendar startCalendar, final Calendar endCalendar, final int deleteType) {
		try {
			// Same thread rule as deleteOvulationByStartCalendar: main-thread calls are posted to
			// TaskManager, others run at once.
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
				TaskManager.getInstance().submitRunnable("deleteServiceOvulation_startCalendar_endCalendar", new Runnable() {
					@Override
					public void run() {
						deleteOvulationInRange(startCalendar, endCalendar, deleteType);
					}
				});
			} else {
				deleteOvulationInRange(startCalendar, endCalendar, deleteType);
			}
			logInfo("deleteServiceOvulation startCalendar:" + startCalendar.getTime().toLocaleString() + " endCalendar:" + endCalendar.getTime().toLocaleString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除当前生理期之前并排除环数数据
	 *
	 * @param startCalendar 开启日
	 */
	private void deleteOvulationByStart(Calendar startCalendar) {
		try {
			List<PeriodModel> periods = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList();
			int size = periods == null ? 0 : periods.size();
			if (size > 0) {
				// When findStartIndex gives 0, the range reaches 200 days past startCalendar.
				// Otherwise it ends the day before the start of the period at index - 1; for
				// example, if that period starts on the 10th, the range ends on the 9th.
				int index = CalendarHelper.findStartIndex(startCalendar, periods);
				if (index == 0) {// 添加在第一个生理期时，排除后面的所有
					Calendar endCal = (Calendar) startCalendar.clone();
					endCal.add(Calendar.DATE, 200); // 终止日
					deleteOvulationByRange(startCalendar, endCal, TYPE_DEFAULT);
				} else {
					PeriodModel model = periods.get(index - 1);
					// Cloned so the period's start date is not shifted by the -1 day.
					Calendar range = (Calendar) model.getStartCalendar().clone();
					range.add(Calendar.DATE, -1);
					deleteOvulationByRange(startCalendar, range, TYPE_DEFAULT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void logInfo(String info) {
		Logger2.info(TAG, info);
	}

	/**
	 * Writes the current call stack to the debug log, one line per frame.
	 */
	private void logStackTrace() {
		StackTraceElement[] list = new Throwable().getStackTrace();
		for (StackTraceElement stackTraceElement : list) {
			Logger2.debug(TAG, stackTraceElement.toString());
		}
	}

	/**
	 * Asks the diary flow to sync, then posts notifyPeriodChanged to the main looper, because the
	 * UI listeners it notifies expect the main thread.
	 */
	private void postNotifyUi(boolean restoreDuration) {
		DiaryFlowController.getInstance().requestSync(restoreDuration);
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyPeriodChanged();
			}
		});
	}

	/**
	 * Synchronized so that overlapping refreshes don't interleave the clear and refill. With the
	 * cache disabled, nothing is reloaded, but the sync request and UI notification still go out.
	 */
	private synchronized void refreshServiceOvulationList(final boolean restoreDuration) {
		if (isUseCacheEnabled()) {
			if (cacheList == null) {
				cacheList = new CopyOnWriteArrayList<ServiceOvulationModel>();
			} else {
				cacheList.clear();
			}
			List<ServiceOvulationModel> result = queryOvulationFromDb();
			if (result != null && result.size() > 0) {
				cacheList.addAll(result);
			}
		}
		logInfo("doRefreshServiceOvulationList");

		// 通知界面刷新
		postNotifyUi(restoreDuration);
	}

	/**
	 * Returns a copy so that callers can neither change the cache nor see a later refresh alter
	 * their list.
	 */
	private List<ServiceOvulationModel> getCachedList() {
		if (cacheList == null) {
			return new ArrayList<ServiceOvulationModel>();
		} else {
			List<ServiceOvulationModel> tempCacheList = new ArrayList<>();
			tempCacheList.addAll(cacheList);
			return tempCacheList;
		}
	}

	/**
	 * Tells the calendar controller, the extension dispatcher and EventBus subscribers that period
	 * data changed; exceptions are only printed.
	 */
	private synchronized void notifyPeriodChanged() {
		try {
			CalendarController2.getInstance().notifyEnabledChanged(false);
			ExtendOperationDispatcher.getInstance().dispatch(-1243, "notifyPeriodUI");
			EventBus.getDefault().post(new CodedEvent<>(1005));
			EventBus.getDefault().post(new CodedEvent<>(1003));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Never returns null. Entries without an ovulation date are dropped, and an exception midway
	 * keeps the entries built so far. The result is sorted and its load time and count are logged.
	 */
	private List<ServiceOvulationModel> queryOvulationFromDb() {
		long start = System.currentTimeMillis();
		List<ServiceOvulationModel> queryList = new ArrayList<ServiceOvulationModel>();
		try {
			List<DiaryFlowDo> linkedList = getDiariesByDate("predict_ovulation");
			if (linkedList != null && linkedList.size() > 0) {
				for (DiaryFlowDo item : linkedList) {
					ServiceOvulationModel model = new ServiceOvulationModel(item);
					if (model.getOvulationCalendar() != null) {
						queryList.add(model);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (queryList.size() > 0) {
			ServiceOvulationModel.sort(queryList);
		}
		logInfo("loadServiceOvulationList耗时：" + (System.currentTimeMillis() - start) + " 查询结果：" + queryList.size() + "条");
		return queryList;
	}

	/**
	 * 查找生理期某段时间内的排卵
	 */
	private ServiceOvulationModel findOvulationInRange(Calendar startCalendar, Calendar endCalendar) {
		// Returns the first entry in list order whose ovulation day lies in the inclusive range,
		// or null for null bounds, no match, or a disabled feature.
		if (startCalendar == null || endCalendar == null) {
			return null;
		}
		try {
			List<ServiceOvulationModel> list = getOvulationList();
			for (ServiceOvulationModel model : list) {
				boolean isInclusive = CalendarHelper.isInclusiveRange(startCalendar, endCalendar, model.getOvulationCalendar());
				if (isInclusive) {
					return model;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查找生理期某一段时间内的排卵（时间毫秒值）
	 *
	 * @param startCalendar 生理期开始时间
	 * @param endCalendar   生理期结束时间
	 */
	public long getOvulationMillisInRange(Calendar startCalendar, Calendar endCalendar) {
		// A manually recorded ovulation in the range wins; a non-positive result falls back to the
		// server prediction, and -1 means neither exists.
		long ret = ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(startCalendar, endCalendar);
		if (ret <= 0) {
			ret = getOvulationMillisFromModel(startCalendar, endCalendar);
		}
		return ret;
	}

	/**
	 * 根据生理期查找服务器返回的排卵值
	 */
	public long getOvulationMillisFromModel(Calendar startCalendar, Calendar endCalendar) {
		// -1 signals that no predicted entry falls in the range.
		long ret = -1;
		try {
			ServiceOvulationModel model = findOvulationInRange(startCalendar, endCalendar);
			if (model != null) {
				ret = model.getOvulationCalendar().getTimeInMillis();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private ServiceOvulationModel findOvulationByTime(long time) {
		// 判断排卵功能启用
		if (!isServiceOvulationEnabled()) {
			return null;
		}
		try {
			List<PeriodModel> periods = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList();
			if (periods == null || periods.isEmpty()) {
				return null;
			}
			Calendar targetCal = Calendar.getInstance();
			targetCal.setTimeInMillis(time);

			Calendar startCal = null, endCal = null;
			// Picks the first period in list order for which daysBetween(start, target) is
			// non-negative. The range runs from that start to the day before the start of the
			// preceding list entry, or to today for the first entry.
			for (int i = 0, size = periods.size(); i < size; i++) {
				PeriodModel period = periods.get(i);
				if (CalendarHelper.daysBetween(period.getStartCalendar(), targetCal) >= 0) {
					startCal = period.getStartCalendar();
					if (i > 0) {
						PeriodModel prePeriod = periods.get(i - 1);
						endCal = prePeriod.getStartCalendar();
						endCal.add(Calendar.DATE, -1);
					} else {
						endCal = Calendar.getInstance();
					}
					break;
				}
			}
			if (startCal != null && endCal != null) {
				return findOvulationInRange(startCal, endCal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据给定时间筛选想要的服务器返回的排卵值
	 *
	 * @param time 时间毫秒值
	 */
	public long getOvulationMillisAt(long time) {
		// Returns the predicted ovulation time for the cycle containing time, or -1 when none is
		// found or a lookup fails.
		try {
			ServiceOvulationModel model = findOvulationByTime(time);
			if (model == null) {
				return -1;
			}

			return model.getOvulationCalendar().getTimeInMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 先找手动排卵时间，再找服务器波段预测排卵时间
	 */
	public long getOvulationMillisForTime(long timeMillis) {
		// Non-positive times give -1. Otherwise the manual record for the cycle is tried first,
		// then the server prediction.
		if (timeMillis > 0) {
			long ret = ManualOvulationController.getInstance().findRecordTimeOfCycle(timeMillis);
			if (ret <= 0) {
				ret = getOvulationMillisAt(timeMillis);
			}
			return ret;
		}
		return -1;
	}

	/**
	 * 根据天查找服务器返回的排卵值
	 */
	public ServiceOvulationModel findOvulationByCalendar(Calendar calendar) {
		// A null calendar gives null rather than a lookup.
		if (calendar == null) {
			return null;
		}
		return findOvulationByTime(calendar.getTimeInMillis());
	}

	/**
	 * 服务器波段预测的排卵是否启用
	 */
	public boolean isServiceOvulationEnabled() {
		// Reads close_use_service_ovulation from the config group; a missing or failing config
		// leaves the feature on.
		try {
			JSONObject jsonObject = ConfigCenterImpl.getInstance().getGroupJson(AppContextHolder.getContext(),
					CIRCLE_GROUP, FUNCTION_NAME);
			return !jsonObject.optBoolean("close_use_service_ovulation");
		} catch (Exception localException) {
		}
		return true;
	}

	/**
	 * 获取服务器返回的排卵列表，启用缓存时取自缓存
	 */
	public List<ServiceOvulationModel> getOvulationList() {
		// A disabled feature gives a fresh empty list. Otherwise it gives a cache copy, or a new
		// store query when caching is off.
		if (!isServiceOvulationEnabled()) {
			return new ArrayList<ServiceOvulationModel>();
		}
		if (isUseCacheEnabled()) {
			return getCachedList();
		} else {
			return queryOvulationFromDb();
		}
	}

	/**
	 * The holder class makes creation lazy and thread-safe on first call.
	 */
	public static ServiceOvulationController getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		static ServiceOvulationController instance = new ServiceOvulationController();
	}

	private ServiceOvulationController() {
		DiaryFlowController.getInstance().addListener(this);
		// The cache is filled on a background task, so calls made right after construction may see
		// an empty list until it completes.
		if (isUseCacheEnabled()) {
			TaskManager.getInstance().submitRunnable(TAG, new Runnable() {
				@Override
				public void run() {
					refreshServiceOvulationList(false);
				}
			});
		}
	}

}
