/*
 * Sits between screens and TaiDongManager for timed counting records (TaiDongDO), with the
 * database and HTTP work behind the manager and the slow work run through submitLocalTask,
 * submitNetworkTask, TaskGroupHelper or AsyncCallUtils. Results return through ValueCallback2
 * callbacks or EventBus events. Uploading goes through syncAllData: it sends the records the
 * manager returns from getUploadingRecords, merges the server's accepted items back by matching
 * time and duration, then sends a delete request for getUploadedRecords and removes those rows
 * locally. Downloading goes through fetchRemotePage, which pages by the last item id stored in
 * TaiDongHelper and writes the items through manager.syncRecords. A record counts as completed
 * when manager.isRecordExpired says so, and the split into unfinished and completed lists is built
 * on that test.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.util.Pair;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.ovulatepaper.controll.PregnancyToolController;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.plugin.ui.tools.taidong.TaidongTimeState;
import com.oblatia.pregnancy.plugin.utils.AsyncCallUtils;
import com.oblatia.pregnancy.plugin.utils.ValueCallback2;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import com.oblatia.dratevio.base.utils.EventPoster;
import com.oblatia.yunyu.tools.fetal_movement.taidong.data.IntelTaiDongRemoteDO;
import com.oblatia.yunyu.tools.fetal_movement.taidong.data.IntelTaiDongRemoteItemDO;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.AppContextHolder;

public class TaiDongController extends PregnancyToolController {
    private static final String TAG = "TaiDongController";

    //region ================================= 数据库操作类 ==============================
    TaiDongManager manager = new TaiDongManager();

    public int insertRecord(final TaiDongDO tddo) {
        return manager.insertRecord(tddo);
    }

//region 定时器倒计时相关处理

    /**
     * 格式化时间
     *
     * @param time
     * @param type 0 HH:mm:ss 1 中文日期 2 yyyy-MM-dd 其他 mm:ss
     * @return
     */
    public String formatTime(long time, int type) {
        // A new SimpleDateFormat is built on every call in the default locale and time zone. Any
        // type other than 0, 1 or 2 prints minutes and seconds of the wall-clock time, so a
        // duration of 90000 ms shows as "01:30" only when the zone offset is a whole number of
        // hours.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        if (type == 0) {
            // 标准时间
            return new SimpleDateFormat("HH:mm:ss").format(c.getTime());
        } else if (type == 1) {
            return new SimpleDateFormat("yyyy年M月d日").format(c.getTime());
        } else if (type == 2) {
            return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        } else {
            return new SimpleDateFormat("mm:ss").format(c.getTime());
        }
    }

    /**
     * 计算记录的时长
     *
     * @param tddo
     * @return 计算得到的时长
     */
    public int calculateDuration(TaiDongDO tddo) {
        // Used by saveCompletedModel to fill in a duration that was stored as 0.
        return TaiDongTimeUtil.getRemainingSeconds(tddo);
    }
    //endregion

    /**
     * 方法描述：删除最后一条记录
     */
    public void deleteLastRecord(final TaiDongDO record) {
        // Runs on a local task. The record is deleted only while the manager's switch is open, and
        // the switch is then closed, so a second call for the same record deletes nothing.
        submitLocalTask("deleLastUserTaidongData", new Runnable() {
            @Override
            public void run() {
                if (record != null && manager.isSwitchOpen()) {
                    manager.deleteRecord(record);
                    manager.setSwitchOpen(false);
                }
            }
        });
    }

    /**
     * 方法描述：保存或者更新数据库数据
     */
    public int saveOrUpdateRecord(TaiDongDO tddo) {
        // A record with id 0 goes to deleteByCalendar keyed on its start time; any other id goes
        // to markUploaded. Both take the getTodayMillis() value, and the manager's int result is
        // returned unchanged.
        if (tddo.getId() == 0) {
            return manager.deleteByCalendar(tddo.getCalendar(), getTodayMillis());
        } else {
            return manager.markUploaded(tddo, getTodayMillis());
        }
    }

    public void saveRecordWithCallback(final TaiDongDO record, final ValueCallback2<Integer> callback) {
        // The save and the follow-up server call run inside the TaskGroupHelper task, and the
        // callback gets its result in onFinish. A null record skips both steps and reports 0.
        TaskGroupHelper.addTask(AppContextHolder.getContext(),
                new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        if (record != null) {
                            int result = saveOrUpdateRecord(record);
                            // The boolean from uploadLocalRecords is dropped, so the callback sees
                            // only the count from the save.
                            uploadLocalRecords(new HttpHelper());
                            return result;
                        }
                        return 0;
                    }

                    @Override
                    public void onFinish(Object t) {
                        // t is the Integer returned by onExcute; concatenating it with "" and
                        // parsing turns it back into an int.
                        callback.accept(StringUtils.parseInt("" + t));
                    }
                }
        );
    }
    //endregion

    //region 数据的过滤及筛选、样式展示设置
    //region 按时间段筛选
    enum TimeQueryRange {
        /**
         * Which day slots are visible at the current time: the morning slot only, morning and
         * noon, all three, or None when the current time is in no slot.
         */
        QueryMorning,
        QueryMorningWithNoon,
        QueryAll,
        None
    }

    /**
     * Returns true only when the server replied with a non-empty data.success string and parsing
     * finished without an exception. A failed request, a missing key or a caught exception leaves
     * it false.
     */
    private boolean syncUploadedData(HttpHelper httpHelper, List<TaiDongDO> unloadDos) {
        boolean hasDeal = false;
        if (unloadDos != null && unloadDos.size() >= 1) {
            HttpResult httpResult = manager.uploadRecords(httpHelper, unloadDos);
            if (httpResult != null && httpResult.isSuccess()) {
                try {
                    String result = httpResult.getResult().toString();
                    JSONObject json = new JSONObject(result);
                    if (json.has("data")) {
                        JSONObject datanew = json.getJSONObject("data");
                        if (datanew.has("success")) {
                            String successList = datanew.getString("success");
                            if (!StringUtils.isEmpty(successList)) {
                                // fastjson turns the success string into a list of server items.
                                // Each item is then converted to a local record and matched
                                // against the whole list that was sent.
                                List<IntelTaiDongRemoteItemDO> successlistDo = JSON.parseArray(successList, IntelTaiDongRemoteItemDO.class);
                                List<TaiDongDO> succDo = new ArrayList<>();
                                if (successlistDo != null && successlistDo.size() > 0) {
                                    int size = successlistDo.size();
                                    for (IntelTaiDongRemoteItemDO remoteItemDO : successlistDo) {
                                        TaiDongDO tddo = toLocalRecord(remoteItemDO);
                                        mergeUploadedRecord(unloadDos, tddo);
                                    }
                                }
                                hasDeal = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hasDeal;
    }

    /**
     * 对数据去重
     *
     * @param currentDos
     */
    public static void deduplicateList(List<TaiDongDO> currentDos) {
        // Deduplicates in place and keeps the first record for each getCalendarEqualKey. A null
        // list is left alone.
        if (currentDos == null) {
            return;
        }
        // LinkedHashMap keeps insertion order, so [A(k1), B(k1), C(k2)] becomes [A, C].
        Map<String, TaiDongDO> map = new LinkedHashMap<>();

        for (TaiDongDO d : currentDos) {
            // 过滤掉没有记录的脏数据
            if (d == null || d.getCalendar() <= 0) {
                Logger2.error(TAG, d == null ? "出现无效数据" : "出现重复数据");
                continue;
            }
            // 根据 getCalendarEqualKey 判断数据的唯一性
            if (!map.containsKey(d.getCalendarEqualKey())) {
                map.put(d.getCalendarEqualKey(), d);
            } else {
                Logger2.error(TAG, d == null ? "出现无效数据" : "出现重复数据");
            }
        }
        // 将原来的放空，采用去重之后的数据
        currentDos.clear();
        if (map.size() > 0) {
            currentDos.addAll(map.values());
        }
    }

    /**
     * Sends a delete request for the records returned by getUploadedRecords and removes them
     * locally only if that request succeeds. An empty or null list returns false without any
     * request.
     */
    private boolean uploadLocalRecords(HttpHelper httpHelper) {
        boolean isSuccess = false;
        long time = getTodayMillis();
        List<TaiDongDO> unloadDos = manager.getUploadedRecords(time);
        if (unloadDos != null && unloadDos.size() > 0) {
            HttpResult httpResult = manager.requestDeleteList(httpHelper, unloadDos);
            if (httpResult != null && httpResult.isSuccess()) {
                manager.deleteRecords(unloadDos);
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * Never returns null; a null result from the manager becomes an empty list.
     */
    private List<TaiDongDO> getUserRecords() {
        long time = getTodayMillis();
        List<TaiDongDO> taidongDOList = manager.getNotUploadedRecords(time);
        if (taidongDOList == null) {
            taidongDOList = new ArrayList<>();
        }
        return taidongDOList;
    }

    private void loadCompletedList(final boolean todayOnly, final ValueCallback2<List<TaiDongDO>> callback) {
        // Runs getTodayCompletedList through AsyncCallUtils and passes its list to the callback.
        AsyncCallUtils.executeWithoutOwner(() -> getTodayCompletedList(todayOnly), callback);
    }

    private void loadUncompleteRecord(final ValueCallback2<TaiDongDO> callback, boolean todayOnly) {
        AsyncCallUtils.executeWithoutOwner(() -> getTodayUncompleteRecord(todayOnly), callback);
    }

    private TaiDongDO getLatestRecord() {
        long time = getTodayMillis();
        // The manager's ordering decides which record counts as latest; this only takes index 0,
        // or null when the list is empty.
        List<TaiDongDO> unloadDos = manager.getPendingRecords(time);
        if (unloadDos != null && !unloadDos.isEmpty()) {
            return unloadDos.get(0);
        }
        return null;
    }

    // 取出筛选后的第一条有效数据
    private TaiDongDO findFirstEffective(List<TaiDongDO> list) {
        // Returns the first record that has a positive count and did not start in the future, or
        // null when none qualifies, including for an empty list.
        Calendar mCurrentCalendar = Calendar.getInstance();
        // 优先取有数据的
        for (TaiDongDO doItem : list) {
            if (doItem.getCount_taidong() > 0 && doItem.getCalendar() <= mCurrentCalendar.getTimeInMillis()) {
                return doItem;
            }
        }
        return null;
    }

    /**
     * The current time picks the range, and a record is kept only when its own slot is at or
     * before the current one. At noon, for example, morning and noon records are kept and evening
     * records are dropped, so the Evening key maps to null. The map always holds the three slot
     * keys.
     */
    private Map<String, TaiDongDO> splitByTimeSlot(List<TaiDongDO> dailyList) {
        Calendar mCurrentCalendar = Calendar.getInstance();
        List<TaiDongDO> morningDos = new ArrayList<>();
        List<TaiDongDO> noonDos = new ArrayList<>();
        List<TaiDongDO> eveningDos = new ArrayList<>();
        // 优先过滤出当前
        TimeQueryRange queryRange = TimeQueryRange.None;
        if (TaidongTimeState.isInMorningAreaNew(mCurrentCalendar)) {
            queryRange = TimeQueryRange.QueryMorning;
        } else if (TaidongTimeState.isInNoonAreaNew(mCurrentCalendar)) {
            queryRange = TimeQueryRange.QueryMorningWithNoon;
        } else if (TaidongTimeState.isInEveningAreaNew(mCurrentCalendar)) {
            queryRange = TimeQueryRange.QueryAll;
        }
        // 进行对数据的时间区域过滤
        for (TaiDongDO doItem : dailyList) {
            // 过滤上午的数据
            if (TaidongTimeState.isInMorningAreaNew(toCalendar(doItem.getCalendar()))) {
                if (queryRange == TimeQueryRange.QueryAll
                        || queryRange == TimeQueryRange.QueryMorningWithNoon
                        || queryRange == TimeQueryRange.QueryMorning) {
                    morningDos.add(doItem);
                }
            }
            // 过滤中午的数据
            if (TaidongTimeState.isInNoonAreaNew(toCalendar(doItem.getCalendar()))) {
                if (queryRange == TimeQueryRange.QueryAll
                        || queryRange == TimeQueryRange.QueryMorningWithNoon) {
                    noonDos.add(doItem);
                }
            }
            // 过滤晚上的数据
            if (TaidongTimeState.isInEveningAreaNew(toCalendar(doItem.getCalendar()))) {
                if (queryRange == TimeQueryRange.QueryAll) {
                    eveningDos.add(doItem);
                }
            }
        }
        Map<String, TaiDongDO> resultMap = new HashMap<>();
        resultMap.put(TaidongTimeState.Morning.text, findFirstEffective(morningDos));
        resultMap.put(TaidongTimeState.Noon.text, findFirstEffective(noonDos));
        resultMap.put(TaidongTimeState.Evening.text, findFirstEffective(eveningDos));
        return resultMap;
    }

    /**
     * Collects the user's records that isCompleted reports as finished, in the order
     * getUserRecords returns them, and logs each one.
     */
    private List getTodayCompletedList(boolean filter) {
        List<TaiDongDO> currentDos = new ArrayList<>();
        List<TaiDongDO> allRecords = getUserRecords();
        for (TaiDongDO doItem : allRecords) {
            Calendar calendar = toCalendar(doItem.getCalendar());
            boolean isCompele = isCompleted(doItem);// 已经完成胎动计算
            if (isCompele) {
                TaiDongLog.log(TAG,
                        "getTodayCompletedDataList 完成展示数据 data = %1$s",
                        doItem.toString());
                if (filter && DateUtils.isSameDay(calendar, Calendar.getInstance())) {
                    currentDos.add(doItem);
                    continue;
                }
                currentDos.add(doItem);
            }
        }
        return currentDos;
    }

    /**
     * 取出未完成的数据，或者当前倒计时中的数据
     *
     * @param addExpireRange true：只取今天及昨天 23 点之后开始的数据
     * @return
     */
    private TaiDongDO getTodayUncompleteRecord(boolean addExpireRange) {
        List<TaiDongDO> currentDos = new ArrayList<>();
        List<TaiDongDO> allRecords = getUserRecords();
        if (allRecords == null || allRecords.size() < 1) {
            return null;
        }
        if (addExpireRange) {
            Calendar current = Calendar.getInstance();
            Calendar lastDay = Calendar.getInstance();
            // Calendar is lenient by default, so on the 1st the day becomes 0 and rolls to the
            // last day of the previous month.
            lastDay.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH) - 1); // 前一天
            for (TaiDongDO doItem : allRecords) {
                Calendar calendar = toCalendar(doItem.getCalendar());
                boolean isSameDay = DateUtils.isSameDay(calendar, current);
                boolean isCompleted = isCompleted(doItem);// 已经完成胎动计算
                if (isSameDay) {
                    // Today's records that start after the current time are skipped.
                    if (!isCompleted && calendar.getTimeInMillis() <= current.getTimeInMillis()) {// 当天的取在当前区间的
                        currentDos.add(doItem);
                        TaiDongLog.log(TAG,
                                "getTodayUnCompleteDataTimer 倒计时的数据1#今天 data = %1$s",
                                doItem.toString());
                    }
                    // 取前一天的校验
                } else if (DateUtils.isSameDay(calendar, lastDay)) {
                    long lastDayStartTime = TaidongTimeState.buildBeforeDayCalendar(Calendar.getInstance(), 23, 0, 0).getTimeInMillis();
                    long lastDayEndTime = TaidongTimeState.buildBeforeDayCalendar(Calendar.getInstance(), 23, 59, 59).getTimeInMillis();
                    if (!isCompleted
                            && calendar.getTimeInMillis() <= current.getTimeInMillis()
                            && calendar.getTimeInMillis() >= lastDayStartTime
                            && calendar.getTimeInMillis() <= lastDayEndTime) {
                        currentDos.add(doItem);
                        TaiDongLog.log(TAG,
                                "getTodayUnCompleteDataTimer 倒计时的数据2#昨天 data = %1$s",
                                doItem.toString());
                    }
                }
            }
        } else {
            for (TaiDongDO doItem : allRecords) {
                boolean isCompele = isCompleted(doItem);// 已经完成胎动计算
                if (!isCompele) {
                    currentDos.add(doItem);
                }
            }
        }
        if (currentDos.isEmpty()) {
            return null;
        }
        TaiDongDO first = currentDos.get(0);
        return first != null ? first : null;
    }
    //endregion

    //region 一些列表显示的处理

    // 取出与给定日期同一天的数据
    public List<TaiDongDO> filterSameDay(Calendar calendar, List<TaiDongDO> list) {
        // Keeps the items whose start falls on the same day as calendar, in list order. A null or
        // empty list gives an empty list.
        List<TaiDongDO> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (TaiDongDO doItem : list) {
                Calendar itemCalendar = Calendar.getInstance();
                itemCalendar.setTimeInMillis(doItem.getCalendar());
                if (DateUtils.isSameDay(itemCalendar, calendar)) {
                    result.add(doItem);
                }
            }
        }
        return result;
    }

    // 便于对数据进行显示的设置，是否显示日期、是否显示预测等
    public void fillDisplayFlags(List<TaiDongDO> list) {
        // The forecast is the mean count of the completed items times 12. Counts 3 and 5 give a
        // total of 8 over 2 items, so 4 × 12 = 48. With no completed items the float division is
        // 0/0, which is NaN, and the int cast makes it 0.
        if (list != null && list.size() > 0) {
            int totalCount = 0;
            int n = 0;
            for (int i = 0; i < list.size(); i++) {
                TaiDongDO doItem = list.get(i);
                boolean isCompleted = isCompleted(doItem);
                if (isCompleted) {
                    totalCount = totalCount + doItem.getCount_taidong();
                    n++;
                }
            }
            float avg = ((totalCount * 1.0f / (n * 1.0f)) * 12);

            int size = list.size();
            //对当前数据进行重画
            for (int i = 0; i < size; i++) {
                // Only the first item shows its date and only the last carries the forecast. A
                // one-item list gets both flags.
                if (i == 0) {
                    list.get(i).setBshowDate(true);
                } else {
                    list.get(i).setBshowDate(false);
                }
                if (i == size - 1) {
                    list.get(i).setShowYuceData(true);
                    list.get(i).setYuceTaidong((int) avg);
                } else {
                    list.get(i).setYuceTaidong(0);
                    list.get(i).setShowYuceData(false);
                }
            }
        }
    }

    /**
     * 加载最近的最新一条记录
     *
     * @param callback
     */
    public void loadLatestRecord(final ValueCallback2<TaiDongDO> callback) {
        // Hands getLatestRecord to AsyncCallUtils, so the callback receives the first pending
        // record or null.
        AsyncCallUtils.executeWithoutOwner(this::getLatestRecord, callback);
    }

    /**
     * 根据时间戳转换成日历
     *
     * @param calendar
     * @return
     */
    public Calendar toCalendar(long calendar) {
        return TaiDongTimeUtil.toCalendar(calendar);
    }
    //endregion

    private static void notifyPairCallback(final ValueCallback2<Pair<TaiDongDO, List<TaiDongDO>>> callback,
                                           TaiDongDO unComplete,
                                           List<TaiDongDO> completeList) {
        // The pair's first value is the unfinished record, which may be null, and its second value
        // is the completed list.
        Pair<TaiDongDO, List<TaiDongDO>> pair = Pair.create(unComplete, completeList);
        callback.accept(pair);
    }

    private void loadListWithCallback(final ValueCallback2<Pair<TaiDongDO, List<TaiDongDO>>> pair, TaiDongDO unComplete) {
        // Loads the completed list with filter false and pairs it with the unfinished record
        // already found.
        loadCompletedList(false,
                completeList -> notifyPairCallback(pair, unComplete, completeList));
    }

    public void loadTaidongDataAsync(final ValueCallback2<Pair<TaiDongDO, List<TaiDongDO>>> callback,
                                     boolean autoReport) {
        // Runs on a network task and only forwards to loadAndNotify; autoReport is not read.
        submitNetworkTask("getTaidongDataAsync", new NetworkRunnable() {
            @Override
            public void run() {
                getCancelable();
                loadAndNotify(callback);
            }
        });
    }

    public void loadTodayCompletedList(final ValueCallback2<List<TaiDongDO>> callback) {
        loadCompletedList(true, callback);
    }

    public void loadUnfinishedRecord(final ValueCallback2<TaiDongDO> callback) {
        // Passes false, so any unfinished record qualifies, not only one started today or late
        // yesterday.
        loadUncompleteRecord(callback, false);
    }

    //region 胎动首页 - 最上层倒计时工具方法
    public boolean isCompleted(final TaiDongDO taiDongDO) {
        // Completion means the manager reports the record as expired; nothing else here decides
        // it.
        return manager.isRecordExpired(taiDongDO);
    }

    /**
     * 300000 ms is five minutes. A start six minutes ago gives 360000, which returns true. A time
     * of 0 returns false.
     */
    public boolean isOverFiveMinutes(long time) {
        if (time == 0) {
            return false;
        }
        long temptime = System.currentTimeMillis();
        long result = temptime - time;
        return result > 300000L;
    }

    /**
     * 检测是否已经记录超半个小时
     */
    public boolean isOverHalfHour(long time) {
        // 1800000 ms is thirty minutes, measured against the current clock. A time of 0 returns
        // false.
        if (time == 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        long temptime = now.getTimeInMillis();
        long result = temptime - time;
        return result > 1800000L;
    }

    /**
     * Only a looked value of exactly 1 counts; a null record or any other value gives false.
     */
    public boolean isLooked(TaiDongDO doItem) {
        boolean isLooked = false;
        if (doItem != null) {
            int looked = doItem.getLooked();
            if (looked == 1) {
                isLooked = true;
            }
        }
        return isLooked;
    }

    // 与 isLooked 相同
    public boolean isViewed(TaiDongDO doItem) {
        return isLooked(doItem);
    }

    /**
     * Compares year, month and day, each read in its own calendar's time zone; a null on either
     * side gives false.
     */
    public boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        if (calendar1 == null || calendar2 == null) {
            return false;
        }
        return calendar1.get(Calendar.YEAR) == calendar2
                .get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2
                .get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2
                .get(Calendar.DAY_OF_MONTH);
    }
    //endregion

    // --------------------------------------------------------------------------------------------
    // ---------------------- 与服务器的通信相关 ---------------------------
    /**
     * 方法描述：网络拉取数据
     */
    public void loadNetData() {
        submitNetworkTask("taiDongLoadNetData", new NetworkRunnable() {
            @Override
            public void run() {
                // The first page is always requested with page 0, which also resets the stored
                // cursor.
                TaiDongController.this.loadFirstPage(getHttpHelper());
            }
        });
    }

    public void loadMoreNetData() {
        submitNetworkTask("taiDongLoadNetMoreData", new NetworkRunnable() {
            @Override
            public void run() {
                // The value passed as the page is the id of the last item received, saved by
                // fetchRemotePage, so paging works as a cursor rather than a page number.
                int page = TaiDongHelper.Companion.getLastId();
                TaiDongController.this.fetchRemotePage(getHttpHelper(), page);
            }
        });
    }

    // 加载当前未完成记录和已经完成倒计时的List，以 Pair 回调
    public synchronized void loadAndNotify(final ValueCallback2<Pair<TaiDongDO, List<TaiDongDO>>> callback) {
        // Chains two loads: it finds the unfinished record first, then loads the completed list,
        // then delivers both as one Pair.
        loadUnfinishedRecord(unComplete -> loadListWithCallback(callback, unComplete));
    }

    // 加载本地缓存
    public void loadFloatingCache(final boolean needSync, final String fromLog) {
        // When needSync is set and the network is up, it first runs syncAllData on this network
        // task. It then loads the unfinished record and the completed list and posts them as a
        // TAI_DONG_FLOATING event.
        TaiDongLog.log(TAG, "getTaidongListByCalendarIncludeCheckYesterday fromLog=%1s", fromLog);
        submitNetworkTask("taiDongGetCache", new NetworkRunnable() {
            @Override
            public void run() {
                HttpHelper httpHelper = this.getHttpHelper();
                if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && needSync) {
                    TaiDongController.this.syncAllData(httpHelper);
                }
                loadUnfinishedRecord(tddo -> loadFloatingList(tddo));
            }

            private void loadFloatingList(final TaiDongDO tddo) {
                loadCompletedList(false, taiDongDOList -> postFloatingEvent(tddo, taiDongDOList));
            }

            private static void postFloatingEvent(TaiDongDO tddo, List<TaiDongDO> taiDongDOList) {
                EventBus.getDefault().post(new TaiDongEvent(taiDongDOList, TaiDongEvent.TAI_DONG_FLOATING, tddo));
            }
        });
    }

    public void saveLastCompleted(final List<TaiDongDO> currentDos) {
        submitLocalTask("saveLastCompleteData", new Runnable() {
            @Override
            public void run() {
                // Only the first record is touched: a looked value of 1 is reset to 0 and written
                // back, and other values are left as they are.
                if (currentDos != null && currentDos.size() > 0) {
                    TaiDongDO taiDongDO = currentDos.get(0);
                    if (taiDongDO != null) {
                        if (taiDongDO.getLooked() == 1) {
                            taiDongDO.setLooked(0);
                            manager.updateLooked(taiDongDO);
                        }
                    }
                }
            }
        });
    }

    public void saveCompleted(final TaiDongDO model) {
        saveCompletedModel(model, false);
    }

    /**
     * Marks the record with upload state 5 when isLocalWritten is set and 4 otherwise, fills a
     * zero duration from calculateDuration, and writes the record. A null record does nothing.
     */
    public void saveCompletedModel(TaiDongDO tddo, boolean isLocalWritten) {
        if (tddo == null) return;

        // 标记完成
        int status = isLocalWritten ? 5 : 4;
        tddo.setUploadState(status);

        TaiDongLog.log(TAG, "saveModelComplete model.getDuration(): %1s", tddo.getDuration());
        if (tddo.getDuration() == 0) {
            int result = calculateDuration(tddo);
            TaiDongLog.log(TAG, "saveModelComplete Duration error！compute result: %1s", tddo.getDuration());
            tddo.setDuration(result);
        }
        // 修改本地数据库
        updateRecord(tddo);
    }

    public void updateRecord(TaiDongDO model) {
        manager.updateRecord(model);
    }

    /**
     * 方法描述：上传数据，清理脏数据
     */
    public void uploadAll() {
        // Runs syncAllData on a network task; its boolean result is not passed on.
        submitNetworkTask("taidongUpLoad", new NetworkRunnable() {
            @Override
            public void run() {
                HttpHelper httpHelper = this.getHttpHelper();
                TaiDongController.this.syncAllData(httpHelper);
            }
        });
    }

    /**
     * onExcute returns 0 whatever the save did, so a non-null callback receives 0. The upload is
     * only handed to uploadAll's own network task from inside this task.
     */
    public void saveAndUpload(final TaiDongDO tddo, final ValueCallback2<Integer> callback) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(),
                new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        saveCompleted(tddo);
                        uploadAll();
                        return 0;
                    }

                    @Override
                    public void onFinish(Object t) {
                        if (callback != null) {
                            callback.accept(StringUtils.parseInt("" + t));
                        }
                    }
                }
        );
    }

    @Keep
    public static class TaiDongTimeOverEvent {
        public TaiDongDO unCompleteDo;

        public TaiDongTimeOverEvent(TaiDongDO unCompleteDo) {
            this.unCompleteDo = unCompleteDo;
        }
    }
    //endregion

    //region ======================================= 事件类 ===========================================
    @Keep
    public static class TaiDongEvent {
        /**
         * Type codes stored in the type field. These are public static but not final.
         */
        public static int DELETE = 1;
        public static int TAI_DONG_HISTORY_ACTIVITY = 2;
        public static int TAI_DONG_FLOATING = 3;
        public TaiDongDO taiDongDO;
        public TaiDongDO unCompleteDo;
        public List<TaiDongDO> taiDongDOList;
        public int type;

        public TaiDongEvent(TaiDongDO taiDongDO, int type) {
            this.taiDongDO = taiDongDO;
            this.type = type;
        }

        public TaiDongEvent(List<TaiDongDO> taiDongDOList, int type) {
            this.taiDongDOList = taiDongDOList;
            this.type = type;
        }

        /**
         * Used by loadFloatingCache to post the completed list together with the unfinished
         * record.
         */
        public TaiDongEvent(List<TaiDongDO> taiDongDOList, int type, TaiDongDO unCompleteDo) {
            this.taiDongDOList = taiDongDOList;
            this.type = type;
            this.unCompleteDo = unCompleteDo;
        }
    }
    //endregion

    // 发送数据至服务器，并将成功的记录进行数据合并
    private synchronized boolean syncAllData(HttpHelper httpHelper) {
        // Declared synchronized, so calls on the same controller, such as uploadAll and
        // loadFloatingCache, do not run the upload and delete steps at the same time. The merge
        // result is ignored, and the returned value comes only from the delete step.
        long time = getTodayMillis();
        List<TaiDongDO> unloadDos = manager.getUploadingRecords(time);
        if (unloadDos != null && unloadDos.size() > 0) {
            syncUploadedData(httpHelper, unloadDos);
        }
        // 删除服务器的数据
        return uploadLocalRecords(httpHelper);
    }

    // 服务器的返回处理方法
    private TaiDongDO toLocalRecord(IntelTaiDongRemoteItemDO dataDO) {
        // Returns null for a null item. The server's count goes into both count fields, the userId
        // field gets the getTodayMillis() value, and the start time is set only when the server
        // time string parses.
        TaiDongDO taiDongDo = null;
        if (dataDO != null) {
            taiDongDo = new TaiDongDO();
            Calendar calendar = DateFormatUtil.Helper.parseCalendar(dataDO.getTime());
            if (calendar != null) {
                taiDongDo.setCalendar(calendar.getTimeInMillis());
            }
            taiDongDo.setDuration(dataDO.getDuration());
            taiDongDo.setCount_record(dataDO.getCount());
            taiDongDo.setCount_taidong(dataDO.getCount());
            taiDongDo.setId(dataDO.getId());
            taiDongDo.setUserId(getTodayMillis());
        }
        return taiDongDo;
    }

    private void fetchRemotePage(HttpHelper httpHelper, int page) {
        boolean loadMore;
        boolean hasMore = false;
        // Page 0 resets the stored cursor and marks a fresh load. Any other page appends, and that
        // loadMore flag goes to both syncRecords and the result event.
        if (page == 0) {
            TaiDongHelper.Companion.saveLastId(0);
            loadMore = false;
        } else {
            loadMore = true;
        }
        List<TaiDongDO> results = new ArrayList<>();
        HttpResult httpResult = manager.requestList(httpHelper, page);
        if (httpResult != null && httpResult.isSuccess()) {
            try {
                String result = httpResult.getResult().toString();
                JSONObject json = new JSONObject(result);
                if (json.has("data")) {
                    String dataList = json.getString("data");
                    if (!StringUtils.isEmpty(dataList)) {
                        IntelTaiDongRemoteDO dataDo = JSON.parseObject(dataList, IntelTaiDongRemoteDO.class);
                        hasMore = dataDo.isHas_more();
                        List<IntelTaiDongRemoteItemDO> list = dataDo.getList();
                        // An empty item list resets the cursor to 0, so the next load-more starts
                        // from the beginning.
                        if (list == null || list.size() <= 0) {
                            TaiDongHelper.Companion.saveLastId(0);
                        } else {
                            int size = list.size();
                            for (IntelTaiDongRemoteItemDO intelTaiDongRemoteItemDO : list) {
                                TaiDongDO taiDongDo = toLocalRecord(intelTaiDongRemoteItemDO);
                                if (taiDongDo == null) continue;
                                // State 1 is the same state mergeUploadedRecord sets once the
                                // server has accepted a record.
                                taiDongDo.setUploadState(1);
                                results.add(taiDongDo);
                            }
                            if (list.size() > 0) {
                                // The id of the last item becomes the cursor used by
                                // loadMoreNetData.
                                IntelTaiDongRemoteItemDO lastIntelTaiDongRemoteItemDO = list.get(size - 1);
                                if (lastIntelTaiDongRemoteItemDO != null) {
                                    TaiDongHelper.Companion.saveLastId(lastIntelTaiDongRemoteItemDO.getId());
                                }
                            } else {
                                TaiDongHelper.Companion.saveLastId(0);
                            }
                        }
                        // 写入本地数据
                        if (results.size() > 0) {
                            // Nothing is written locally when no item converted.
                            manager.syncRecords(loadMore, results, getTodayMillis());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posted only when the HTTP call succeeded, even if parsing threw; a failed request
            // posts no event.
            EventPoster.postEvent(new TaiDongLoadResult(loadMore, httpResult, results, hasMore));
        }
    }

    // 拉取远程数据
    private void loadFirstPage(HttpHelper httpHelper) {
        fetchRemotePage(httpHelper, 0);
    }

    /**
     * Every local record whose start time, cut to whole seconds, equals the server item's time and
     * whose duration also matches gets state 1 and the server id, and is saved. The loop does not
     * stop at the first match.
     */
    private void mergeUploadedRecord(List<TaiDongDO> unloadDos, TaiDongDO succDo) {
        if (succDo == null) {
            return;
        }
        if (unloadDos != null && unloadDos.size() >= 1) {
            TaiDongDO shouldMerge = null;
            //遍历合并
            for (TaiDongDO localTaiDongDO : unloadDos) {
                // Drops the milliseconds, so 1000123456789 becomes 1000123456000 and can equal a
                // time parsed from the server.
                long temp = (localTaiDongDO.getCalendar() / 1000) * 1000;
                if (succDo.getCalendar() == temp && succDo.getDuration() == localTaiDongDO.getDuration()) {
                    shouldMerge = localTaiDongDO;
                    shouldMerge.setUploadState(1);
                    shouldMerge.setId(succDo.getId());
                    updateRecord(shouldMerge);
                }
            }
        }
    }
    //endregion
}
