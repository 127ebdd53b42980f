/*
 * Batches and sends report data per ReportType. For each type it keeps a last-report time, a
 * cached data list, an in-flight posting list, a background flag and one scheduled single-thread
 * executor, all kept in the same order as ReportType.values(). Each executor periodically calls
 * doCheckReport, which runs checkReport to decide whether to flush; doReport records the time,
 * marks the items as posting, and updates the cache and posting lists from the network callback.
 * background() forces a check for every type and stops each executor after it runs, and
 * forground() clears the flags and recreates stopped executors.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.os.Looper;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.intl.manager.IntlADStatics;
import com.quavolix.crsdk.kucun.KucunQueue;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.ReportType;
import com.oblatia.framework.io.SerializableStore;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A single-constant enum gives one process-wide instance whose state is shared by the public entry
 * points and every scheduler thread.
 */
public enum ReportManager {
    INSTANCE;


    /**
     * Last report time in milliseconds, keyed by ReportType.getTimeKey(); a type that has never
     * reported has no entry.
     */
    private ConcurrentHashMap<String, Long> mLastReportTimeMap;
    /**
     * Items waiting to be reported, keyed by ReportType.getDataKey().
     */
    private ConcurrentHashMap<String, List<Object>> mDataCacheMap;
    /**
     * Items currently being posted, keyed like mDataCacheMap, so a later check can leave them out
     * and avoid sending them twice.
     */
    private ConcurrentHashMap<String, List<Object>> mDataPostingMap;
    /**
     * One flag per type in ReportType.values() order; true means the app is in the background and
     * that type's executor should stop after its next check.
     */
    private List<AtomicBoolean> mBackgroundList;
    /**
     * Executors indexed like mBackgroundList; a null slot marks an executor that has been stopped.
     */
    private List<ScheduledExecutorService> mScheduledList;

    /**
     * Clears each collection and sets it to null, so hasInit() reports false and
     * background()/forground() become no-ops until loadAll runs again.
     */
    private void releaseAll() {
        if (mLastReportTimeMap != null) {
            mLastReportTimeMap.clear();
            mLastReportTimeMap = null;
        }
        if (mDataCacheMap != null) {
            mDataCacheMap.clear();
            mDataCacheMap = null;
        }
        if (mDataPostingMap != null) {
            mDataPostingMap.clear();
            mDataPostingMap = null;
        }
        if (mBackgroundList != null) {
            mBackgroundList.clear();
            mBackgroundList = null;
        }
        stopThreadPool();
    }

    /**
     * True only after loadAll has created all four collections; mScheduledList is not checked.
     */
    private boolean hasInit() {
        if (mLastReportTimeMap == null) return false;
        if (mDataCacheMap == null) return false;
        if (mDataPostingMap == null) return false;
        if (mBackgroundList == null) return false;
        return true;
    }

    /**
     * 加载持久化的上次上报时间
     */
    private synchronized void loadAll(Context context) {
        // When ads are disabled, nothing is reset or started, and any earlier state stays as it
        // was.
        if (CRController.getInstance().isDisableAD()) {
            return;
        }
        // 释放已有数据
        releaseAll();
        // Collections are sized by the number of report types, since each type gets one slot in
        // each.
        int count = ReportType.values().length;
        mLastReportTimeMap = new ConcurrentHashMap<String, Long>(count);
        mDataCacheMap = new ConcurrentHashMap<String, List<Object>>(count);
        mDataPostingMap = new ConcurrentHashMap<String, List<Object>>(count);
        mBackgroundList = Collections.synchronizedList(new ArrayList<AtomicBoolean>(count));
        if (mBackgroundList == null) return;
        for (ReportType value : ReportType.values()) {
            if (mBackgroundList == null) return;
            mBackgroundList.add(new AtomicBoolean(false));
            // A missing or unreadable stored time leaves no map entry, so isTimeToReport later
            // receives null for that type.
            Long timeMillis = getTimeFromDisk(context, value);
            if (timeMillis != null) {
                mLastReportTimeMap.put(value.getTimeKey(), timeMillis);
            }
        }
        // 启动线程池单独对某一类型的上报条件校验，校验满足条件就进行上报
        startThreadPool(context);
    }

    /**
     * 上报一条库存数据
     */
    public synchronized void addReportItem(Context context, ReportType type, Object reportItem) {
        if (CRController.getInstance().isDisableAD()) {
            return;
        }
        // Only CRPositionModel items are handled, and they are sent immediately rather than
        // cached; other objects have no effect.
        if (reportItem instanceof CRPositionModel) {
            CRPositionModel positionModel = (CRPositionModel) reportItem;
            Map<String, Object> map = new HashMap<>();
            // The code is built from three fields joined by dashes, e.g. page_id 3, pos_id 7,
            // ordinal 2 gives "3-7-2".
            map.put("position_code", positionModel.page_id + "-" + positionModel.pos_id + "-" + positionModel.ordinal);
            // Optional fields are added only when positive, so a zero interval, assist position or
            // valid value is left out of the map.
            if (positionModel.intervalTime > 0) {
                map.put("bs_time", positionModel.intervalTime);
            }
            if (positionModel.assist_position > 0) {
                map.put("assist_position", positionModel.assist_position);
            }
            if (positionModel.valid > 0) {
                map.put("valid", positionModel.valid);
            }
            KucunQueue.Instance().removeMarkADPage(positionModel);
            IntlADStatics.INSTANCE.stockReport(map);
        }
    }

    /**
     * 应用切换到后台
     */
    public void background(final Context context) {
        // Does nothing before loadAll has run or after releaseAll.
        if (mBackgroundList == null) return;
        Iterator<AtomicBoolean> iterator = mBackgroundList.iterator();
        while (iterator.hasNext()) {
            // Flags are set before checkAllReport, so each forced check is followed at once by
            // stopping that type's executor.
            iterator.next().set(true);
        }
        // Forces a flush of every type so pending data is sent as the app leaves the foreground.
        checkAllReport(context);
    }

    /**
     * 应用切换到前台
     */
    public void forground(final Context context) {
        if (mBackgroundList == null) return;
        Iterator<AtomicBoolean> iterator = mBackgroundList.iterator();
        // Flags are cleared first so that recreated executors are not stopped after their first
        // run.
        while (iterator.hasNext()) {
            iterator.next().set(false);
        }
        checkStartScheduledThread(context);
    }

    /**
     * 检测后台切到前台时，线程是否开启，未开启则重新创建
     */
    private void checkStartScheduledThread(final Context context) {
        // After stopThreadPool the list is null, so the whole pool is rebuilt; otherwise only the
        // null slots are refilled.
        if (mScheduledList == null) {
            startThreadPool(context);
        } else {
            int size = mScheduledList.size();
            for (int position = 0; position < size; position++) {
                ScheduledExecutorService scheduledExecutor = mScheduledList.get(position);
                if (scheduledExecutor == null) {
                    newAndAddScheduledThread(context, position);
                }
            }
        }
    }

    /**
     * 检查并上报，处于后台时停止对应线程
     */
    private void doCheckReport(final Context context, ReportType type, int position, boolean isForceReport) {
        // isFromLooper is true, so only a forced call or an elapsed interval can trigger a flush
        // here, never the count or real-time checks.
        checkReport(context, type, mDataCacheMap.get(type.getDataKey()), isForceReport, true);
        // The bounds check protects against a flag list shorter than the position, for example
        // after a reload.
        if (mBackgroundList != null && position < mBackgroundList.size() && mBackgroundList.get(position).get()) {
            stopScheduledThreadByPosition(position);
        }
    }





    /**
     * Creates one executor per type; the list index equals the type's position in
     * ReportType.values().
     */
    private void startThreadPool(final Context context) {
        int count = ReportType.values().length;
        mScheduledList = Collections.synchronizedList(new ArrayList<ScheduledExecutorService>(count));
        for (int position = 0; position < count; position++) {
            // 首先，启动定时检测线程
            newAndAddScheduledThread(context, position);
        }
    }

    private void newAndAddScheduledThread(final Context context, int position) {
        ReportType[] types = ReportType.values();
        if (position < 0 || position >= types.length) {
            return;
        }

        final int finalPosition = position;
        final ReportType type = types[position];

        // Each type gets its own thread, so a slow check for one type does not delay the others.
        ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // The first check runs after 1000 ms, then getTimeInMillisToReport() ms after each run
        // finishes.
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                doCheckReport(context, type, finalPosition, false);
            }
        }, 1000, type.getTimeInMillisToReport(), TimeUnit.MILLISECONDS);
        // 已停止的位置直接替换，避免列表不断变长
        if (finalPosition < mScheduledList.size()) {
            mScheduledList.set(finalPosition, scheduledExecutor);
        } else {
            mScheduledList.add(finalPosition, scheduledExecutor);
        }
    }

    /**
     * The slot is set to null rather than removed, so the remaining indices still line up with the
     * report types.
     */
    private void stopScheduledThreadByPosition(int position) {
        List<ScheduledExecutorService> scheduledExecutorList = mScheduledList;
        if (scheduledExecutorList == null) {
            return;
        }
        if (position < 0 || position >= scheduledExecutorList.size()) {
            return;
        }
        ScheduledExecutorService scheduledExecutorService = scheduledExecutorList.get(position);
        if (scheduledExecutorService != null) {
            // shutdownNow interrupts a check that is already running and cancels future runs.
            scheduledExecutorService.shutdownNow();
            scheduledExecutorList.set(position, null);
        }
    }

    private void stopThreadPool() {
        List<ScheduledExecutorService> scheduledExecutorList = mScheduledList;
        if (scheduledExecutorList == null) {
            return;
        }
        int size = scheduledExecutorList.size();
        for (int position = 0; position < size; position++) {
            ScheduledExecutorService executorService = scheduledExecutorList.get(position);
            if (executorService != null) {
                executorService.shutdownNow();
            }
        }

        // Nulling the list lets checkStartScheduledThread know that it must rebuild the whole
        // pool.
        scheduledExecutorList.clear();
        mScheduledList = null;
    }

    /**
     * The loop index is passed as the position, which matches the executor and flag order.
     */
    private void checkAllReport(Context context) {
        ReportType[] reportTypes = ReportType.values();
        int length = reportTypes.length;
        for (int i = 0; i < length; i++) {
            ReportType type = reportTypes[i];
            doCheckReport(context, type, i, true);
        }
    }

    /**
     * 校验上报条件，满足时进行上报
     */
    private void checkReport(final Context context, final ReportType type, List<Object> list, boolean isForceReport, boolean isFromLooper) {
        // A missing or empty cache for this type ends the check.
        if (list == null || list.isEmpty()) return;
        String dataKey = type.getDataKey();
        // The cache is filtered against the in-flight list for this type; if nothing is left,
        // there is nothing to send.
        final List<Object> filterList = type.filterItems(list, mDataPostingMap.get(dataKey));
        if (filterList.isEmpty()) return;
        // Checks run in order: forced, then elapsed interval since the last report (null if never
        // reported), then, only for calls not made by the scheduler, a count threshold or a
        // real-time item.
        boolean isTimeToFlush = isForceReport;
        if (!isTimeToFlush && type.isTimeToReport(mLastReportTimeMap.get(type.getTimeKey()))) {
            isTimeToFlush = true;
        }
        if (!isTimeToFlush && !isFromLooper) {
            int itemSize = filterList.size();
            // For example, with countToReport 5 and 3 items there is no count flush, so the items
            // at indices 2, 1 and 0 are scanned for a real-time one.
            if (itemSize >= type.getCountToReport()) {
                isTimeToFlush = true;
            } else {
                // The do-while is safe because the emptiness check above guarantees at least one
                // item.
                int lastPosition = itemSize;
                do {
                    if (type.isRealTimeReportItem(filterList.get(lastPosition - 1))) {
                        isTimeToFlush = true;
                        break;
                    }
                    --lastPosition;
                } while (lastPosition > 0);
            }
        }
        if (isTimeToFlush) {
            // 在主线程时交给任务队列执行上报
            if (Looper.myLooper() == Looper.getMainLooper()) {
                String tag = TaskManager.normalizeTag("kucun_ad_" + System.currentTimeMillis());
                TaskManager.getInstance().enqueueCallback(tag, "kucun_ad_group", new NetworkRunnable() {
                    @Override
                    public void run() {
                        doReport(context, type, filterList);
                    }
                });
            } else {
                doReport(context, type, filterList);
            }
        }
    }

    /**
     * 上报动作
     */
    private synchronized void doReport(final Context context, final ReportType type, final List<Object> list) {
        // Without a network the time is not updated and the data stays cached, so the next check
        // tries again.
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        long currentTimeMillis = System.currentTimeMillis();
        // The time is recorded before the result is known, so a failed request still restarts the
        // interval.
        mLastReportTimeMap.put(type.getTimeKey(), currentTimeMillis);
        saveTimeToDisk(context, type, currentTimeMillis);
        final String listKey = type.getDataKey();
        // 开启上报，将上报数据添加进正在上报的队列
        addPostingItems(type, list);
        type.doReport(list, new NetCallBack<Object>() {

            @Override
            public void onSuccess(Response<Object> response) {
                // On success the cache and posting lists are merged, the items just sent are
                // filtered out, and the result becomes the new cache before posting is cleared.
                List<Object> cacheList = type.merge(mDataCacheMap.get(listKey), mDataPostingMap.get(listKey));
                List<Object> filterList = type.filterItems(cacheList, list);
                mDataCacheMap.put(listKey, filterList);
                removePostingItems(type, list);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // On failure only the posting marks are removed; the cache is unchanged, so the
                // items are sent again later.
                removePostingItems(type, list);
            }
        });
    }

    /**
     * 取出上次上报时间戳
     */
    private Long getTimeFromDisk(Context context, ReportType type) {
        // Any exception is treated the same as a missing value and returns null.
        try {
            return SerializableStore.getObject(context, type.getTimeKey(), Long.class);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 持久化上报时间戳
     */
    private void saveTimeToDisk(Context context, ReportType type, Long time) {
        try {
            // Write failures are ignored; the in-memory time has already been updated, so
            // throttling still works until the next reload.
            SerializableStore.putObject(context, time, type.getTimeKey());
        } catch (Exception e) {
        }
    }

    /**
     * 添加正在上报的数据
     */
    private void addPostingItems(ReportType type, List<Object> list) {
        String key = type.getDataKey();
        List<Object> ls = mDataPostingMap.get(key);
        // With no entry yet, the caller's list object is stored as is, and later addAll calls add
        // into that same list.
        if (ls == null) {
            ls = list;
            mDataPostingMap.put(key, ls);
        } else {
            List<Object> newList = new ArrayList<>();
            if (list != null) {
                Iterator<Object> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    // type.exist removes duplicates, so an item already posting is not added
                    // twice.
                    if (!type.exist(item, ls)) {
                        newList.add(item);
                    }
                }
            }
            // 只将ls没有的item加进去
            ls.addAll(newList);
        }
    }

    /**
     * 移除正在上报的数据
     */
    private void removePostingItems(ReportType type, List<Object> list) {
        String key = type.getDataKey();
        List<Object> ls = mDataPostingMap.get(key);
        if (ls == null) {
            return;
        }
        // The entry is replaced by the filtered result rather than edited in place.
        ls = type.filterItems(ls, list);
        mDataPostingMap.put(key, ls);
    }

}
