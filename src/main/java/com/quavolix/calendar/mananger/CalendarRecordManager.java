/*
 * Keeps one user's calendar day records in an in-memory list loaded from a RecordDatabase, and
 * answers questions about weight, period, love, mood, diary and ovulation entries from that list
 * or directly from the database. getRecords is the entry point to the cache. It either fills the
 * list once under a lock, or rereads the database without locking when the remote flag is on and a
 * loaded list came back empty. Writes go through updateRecordAndSync, which changes the database
 * first and then the cached list, inserts new days where a newest-first list stays ordered, queues
 * the day for sync and clears the manual ovulation cache. Period edits reset flow fields day by
 * day through that same write path and post a summary refresh to the main thread one second later.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.AppContextHolder;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.db.RecordDatabase;
import com.quavolix.calendar.db.trace.RecordModelTraceData;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.repair.DataRepairManager;
import com.quavolix.calendar.summary.controller.SymptomSummaryController;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.sync.SynchroSaver;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarPrefs3;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.SafeValues;
import com.quavolix.calendar.util.date.DateHelper;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class CalendarRecordManager {
    private static final String logTag = "RecordManager";
    private static final String recordManagerName = "record_manager_name";
    /**
     * Millisecond value stamped on placeholder records by getRecordOrPlaceholder;
     * isPlaceholderDate recognises a placeholder by comparing against it.
     */
    private static final long invalidTimeMillis = -1;
    private static final String firstUseWeightKey = "fistUseWeightkey_RecordManager";
    /**
     * Set once loadRecords has filled the cache and cleared by clearCache; isOptimAnrEnabled
     * allows the lock-free path only while it is true.
     */
    private boolean recordsLoaded;
    /**
     * Guards the first load in loadRecords; it is waited on for at most two seconds, after which
     * loading goes ahead without it.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Used both as a log tag and as the boolean name read from the remote config's list object.
     */
    public static final String optimAnrKey = "isOptimAnr";
    /**
     * Cached records shared by every reader; null until loaded or after clearCache, and changed in
     * place by addRecord and updateRecordAndSync.
     */
    private List<CalendarRecordModel> records;

    private Context context;
    private RecordDatabase database;
    private long userId;

    /**
     * Remote config flag, read once and then kept; null means not yet read, and a missing or
     * failed read leaves it defaulting to true.
     */
    private Boolean optimAnrEnabled;

    public CalendarRecordManager(Context context, long userId) {
        this.context = context;
        this.userId = userId;
        database = new RecordDatabase(context, userId);
    }

    /**
     * Fills the cache from the database when the cache is null or empty. The emptiness test is
     * repeated after locking, because another thread may have loaded while this one waited. The
     * result of tryLock is ignored: after two seconds, or on interruption, loading goes on
     * unlocked, which is why unlock is attempted only when isHeldByCurrentThread. An empty
     * database yields an empty list, never null, and recordsLoaded is set either way.
     */
    private void loadRecords() {
        if (records == null || records.size() == 0) {
            try {
                lock.tryLock(2, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (records == null || records.size() == 0) { // 防止前面耗时，这里进行校验
                    ensureDatabase();
                    records = database.getRecords();
                    Logger2.error(optimAnrKey, "oldGetRecordLists: mRecordDataBase = " + database.hashCode());
                }
                if (records == null) {
                    records = new ArrayList();
                }
                setRecordsLoaded(true);
            } finally {
                if (lock.isHeldByCurrentThread()) {
                    try {
                        lock.unlock();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void setRecordsLoaded(boolean recordsLoaded) {
        this.recordsLoaded = recordsLoaded;
    }

    /**
     * Inserts into the cached list only when no record exists on the same calendar day, so a
     * second record for a day is dropped without notice; findInsertPosition picks the slot.
     */
    private void addRecord(CalendarRecordModel record) {
        if (findRecordIndexIn(record.getmCalendar(), getRecords()) != -1) {
            return;
        }
        List<CalendarRecordModel> tempRecords = getRecords();
        Logger2.info("getRecordLists", " addRecord 1 before size:" + getRecords().size());
        int position = findInsertPosition(record.getmCalendar(), tempRecords);
        tempRecords.add(position, record);
        Logger2.info("getRecordLists", " addRecord 1 position:" + position + "-->size:" + getRecords().size());
    }

    // 排序 order：升序：0  降序：1
    public static List<CalendarRecordModel> sortRecords(List<CalendarRecordModel> list, final int order) {
        // Sorts the given list in place and returns that same list; an order other than 0 or 1
        // leaves it untouched. Records with a null calendar, or a comparison that throws, compare
        // as equal to everything.
        if (order == 0) { // 升序
            Collections.sort(list, new Comparator<CalendarRecordModel>() {
                @Override
                public int compare(CalendarRecordModel lhs, CalendarRecordModel rhs) {
                    int value = 0;
                    try {
                        if (null != lhs.getmCalendar() && null != rhs.getmCalendar()) {
                            value = lhs.getmCalendar().getTime().compareTo(rhs.getmCalendar().getTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return value;
                }
            });
        } else if (order == 1) {//降序
            Collections.sort(list, new Comparator<CalendarRecordModel>() {
                @Override
                public int compare(CalendarRecordModel lhs, CalendarRecordModel rhs) {
                    int value = 0;
                    try {
                        if (null != lhs.getmCalendar() && null != rhs.getmCalendar()) {
                            value = rhs.getmCalendar().getTime().compareTo(lhs.getmCalendar().getTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return value;
                }
            });
        }

        return list;
    }


    /**
     * Saves a new record and then runs data repair in finally, so repair happens even if the save
     * throws; the exception still reaches the caller.
     */
    private void saveToDatabase(CalendarRecordModel recordModel) {
        try {
            database.saveRecord(recordModel);
        } finally {
            // 修复后续数据
            DataRepairManager.getInstance().repair();
        }
    }

    /**
     * Recreates the database for this user only if the field is null.
     */
    private void ensureDatabase() {
        if (database == null) {
            database = new RecordDatabase(context,userId);
        }
    }

    /**
     * Sets flow to -1, clears the dysmenorrhea list, calls clearTongjing on the symptom, then
     * writes back through updateRecord. If the record has no data left, updateRecord takes its
     * delete branch.
     */
    private void resetPeriodFields(CalendarRecordModel record) {
        record.setmPeriod(-1);
        record.getmDysmenorrhea().clear();
        record.getmSymptom().hasRecordTongjing();
        record.getmSymptom().clearTongjing();
        updateRecord(record);
    }

    private void notifyPeriodChanged() {
        postDelayedRefresh(2);
    }

    /**
     * Posts the summary refresh to the main looper one second later, so it can be called from any
     * thread; the type goes to refreshOnCycleChange unchanged.
     */
    private void postDelayedRefresh(final int refreshType) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SymptomSummaryController.getInstance().refreshOnCycleChange(refreshType);
            }
        }, 1000);
    }

    /**
     * Returns what database.hasRecordOn reports for the day. As in saveToDatabase, data repair
     * runs in finally.
     */
    private boolean deleteFromDatabase(Calendar calendar) {
        try {
            return database.hasRecordOn(calendar);
        } finally {
            //修复数据
            DataRepairManager.getInstance().repair();
        }
    }

    /**
     * Ideal weight is kept per cycle mode and, for positive user ids, per user. Mode m with user
     * 42 gives "ideal_weight_m_42", while a user id of 0 or less gives "ideal_weight_m".
     */
    private String idealWeightKey() {
        if (userId > 0) {
            return "ideal_weight_" + CalendarController2.getInstance().getCycleManager().getMode() + "_" + userId ;
        } else {
            return "ideal_weight_" + CalendarController2.getInstance().getCycleManager().getMode();
        }
    }

    /**
     * Returns where a new day belongs in a list ordered newest first; an empty list gives 0.
     * Traced with days 10, 8, 5: day 11 is not older than the head, so it goes to 0. Day 3 is not
     * newer than the tail, so it goes to the end, index 3. Day 9 lies between 10 and 8, so the
     * loop picks 1.
     */
    private int findInsertPosition(Calendar dateTime, List<CalendarRecordModel> models) {
        int index = 0;
        // 先找到具体插入位置
        if (models.size() > 0 && models.get(0).getmCalendar().getTimeInMillis() > dateTime.getTimeInMillis()) {
            if (models.get(models.size() - 1).getmCalendar().getTimeInMillis() < dateTime.getTimeInMillis()) {
                for (int i = 1; i < models.size(); i++) {
                    if (models.get(i - 1).getmCalendar().getTimeInMillis() > dateTime.getTimeInMillis() && models.get(i).getmCalendar().getTimeInMillis() < dateTime.getTimeInMillis()) {
                        index = i;
                    }
                }
            } else {
                index = models.size();
            }
        }
        return index;
    }

    // 获取某条记录，如果不存在则返回占位记录，如果存在，返回真实的记录，支持追踪
    public CalendarRecordModel getRecordOrPlaceholder(Calendar calendar) {
        // A found record is returned as the cached object itself, so changes to it change the
        // cache. Otherwise a fresh traced record dated at invalidTimeMillis is returned.
        // beginTrace runs only when the result is a RecordModelTraceData, which a found record may
        // not be.
        CalendarRecordModel record = new RecordModelTraceData();
        int index = findRecordIndex(calendar);
        if (index > -1) {
            record = getRecords().get(index);
        } else {
            // 初始化占位记录
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTimeInMillis(invalidTimeMillis);
            record.setmCalendar(tempCalendar);
        }
        if (record != null && record instanceof RecordModelTraceData) {
            ((RecordModelTraceData) record).beginTrace();
        }
        return record;
    }

    /**
     * Copies the cache and removes records for which DateUtil.daysBetween(today, day) is positive.
     * It sorts the rest newest first and returns a copy of the first one with a non-null weight,
     * or null. An empty weight string still counts, since only null is skipped.
     */
    public CalendarRecordModel getLatestWeightRecord() {
        CalendarRecordModel latestWeightRecord = null;
        Calendar toDayCalendar = Calendar.getInstance();
        List<CalendarRecordModel> templist = new ArrayList<CalendarRecordModel>(getRecords());
        LinkedList<CalendarRecordModel> removelist = new LinkedList<CalendarRecordModel>();
        for (CalendarRecordModel calendarRecordModel : templist) {
            if (DateUtil.daysBetween(toDayCalendar, calendarRecordModel.getmCalendar()) > 0) {
                removelist.add(calendarRecordModel);
            }
        }
        templist.removeAll(removelist);
        templist = sortRecords(templist, 1);
        int the_size = templist.size();
        for (int i = 0; i < the_size; i++) {
            CalendarRecordModel model = templist.get(i);
            if (model != null && model.getmWeight() != null) {
                latestWeightRecord = new CalendarRecordModel(model);
                break;
            }
        }
        return latestWeightRecord;
    }

    /**
     * The weight of the latest weight record up to today, as stored; null when there is none.
     */
    public String getLatestWeight() {
        CalendarRecordModel record = getLatestWeightRecord();
        return record == null ? null : record.getmWeight();
    }

    /**
     * The day of the latest weight record up to today; null when there is none.
     */
    public Calendar getLastRecordCalendar() {
        CalendarRecordModel record = getLatestWeightRecord();
        return record == null ? null : record.getmCalendar();
    }

    /**
     * @param startDate   跳过该日期的记录；null表示不跳过；
     */
    public CalendarRecordModel findLatestWeightRecord(@Nullable Calendar startDate) {
        // Sorts a copy of the cache newest first and returns a copy of the first record with a
        // non-null weight, skipping only records on the same day as startDate. Unlike
        // getLatestWeightRecord, this does not filter out records by their day count from today.
        CalendarRecordModel latestWeightRecord = null;
        List<CalendarRecordModel> templist = new ArrayList<CalendarRecordModel>();
        templist.addAll(getRecords());
        templist = sortRecords(templist, 1);
        int the_size = templist.size();
        for (int i = 0; i < the_size; i++) {
            CalendarRecordModel model = templist.get(i);
            if (startDate == null || !CalendarHelper.isSameDay(model.getmCalendar(), startDate)) {
                if (model != null && model.getmWeight() != null) {
                    latestWeightRecord = new CalendarRecordModel(model);
                    break;
                }
            }
        }
        return latestWeightRecord;
    }

    /**
     * 获取最新的体重记录
     *
     * @param keepStartDate=true时跳过今天的记录；
     *                         keepStartDate=false时不跳过；
     */
    public CalendarRecordModel findLatestWeightRecordFor(boolean keepStartDate) {
        // true passes today as the day to skip; false passes null, so nothing is skipped.
        Calendar startDate = keepStartDate ? Calendar.getInstance() : null;
        return findLatestWeightRecord(startDate);
    }


    /**
     * Takes one of two paths. When isOptimAnrEnabled holds (flag on, already loaded, cache empty),
     * it rereads through loadRecordsFromDb without the lock. Otherwise loadRecords fills the cache
     * once under the lock. Both return the live cached list, not a copy, so callers that change it
     * change the cache.
     */
    @NonNull
    public List<CalendarRecordModel> getRecords() {
        List<CalendarRecordModel> records;
        if(isOptimAnrEnabled()) {
            records = loadRecordsFromDb();
        }else{
            loadRecords();
            records = this.records;
        }
        return records;
    }

    /**
     * A new list the caller may change. With needSync the records are read from the database
     * again; otherwise they come from the cache as in getRecords().
     */
    public List<CalendarRecordModel> getRecords(boolean needSync) {
        List<CalendarRecordModel> source = needSync ? loadRecordsSnapshot() : getRecords();
        return source == null ? new ArrayList<CalendarRecordModel>() : new ArrayList<>(source);
    }

    /**
     * Token mode: this manager belongs to the virtual (not signed-in) user, whose records live in
     * the token record database.
     */
    public boolean isTokenMode() {
        return userId == UserInfoHelper.getVirtualUserId2(context);
    }

    /**
     * Lock-free reload used while the cache is empty; it replaces the database field with a new
     * RecordDatabase before reading. Exceptions are swallowed and leave at least an empty list in
     * the cache, so the result is never null. recordsLoaded is not touched here.
     */
    public List<CalendarRecordModel> loadRecordsFromDb() {
        try {
            if (records == null || records.size() == 0) {
                database = new RecordDatabase(context, userId);
                records = database.getRecords();
                Logger2.error(optimAnrKey, "getRecordListsToNoData: mRecordDataBase = " + database.hashCode());
            }
            if (records == null) {
                records = new ArrayList();
            }
        }catch(Exception e){
            e.printStackTrace();
            if (records == null) {
                records = new ArrayList();
            }
        }
        return records;
    }

    /**
     * 每天的记录
     */
    public HashMap<String, List<CalendarRecordModel>> getRecordsGroupedByDate() {
        // Walks the cached list once and groups consecutive records that share a date, keyed by
        // the formatted day string. For days A, A, B the result is {A: [r1, r2], B: [r3]}. A day
        // whose records are not adjacent is put twice, and the later group replaces the earlier
        // one. A formatting failure drops only that group.
        Logger2.info("getRecordLists", " getRecordMaps 1");
        HashMap<String, List<CalendarRecordModel>> maps = new HashMap<String, List<CalendarRecordModel>>();
        if (getRecords() == null || getRecords().size() == 0) {
            return maps;
        }
        Calendar start = getRecords().get(0).getmCalendar();
        List<CalendarRecordModel> templist = new ArrayList<CalendarRecordModel>();
        List<CalendarRecordModel> mRecordTempList = getRecords();
        for (int i = 0, size = mRecordTempList.size(); i < size; i++) {
            if (CalendarHelper.isSameDate(start, mRecordTempList.get(i).getmCalendar())) {
                templist.add(mRecordTempList.get(i));
            } else {
                try {
                    maps.put(DateFormatUtil.Helper.formatCalendarDay(start, false), new ArrayList<CalendarRecordModel>(templist));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                templist = new ArrayList<CalendarRecordModel>();
                templist.add(mRecordTempList.get(i));
                start = mRecordTempList.get(i).getmCalendar();
            }
        }
        try {
            maps.put(DateFormatUtil.Helper.formatCalendarDay(mRecordTempList.get(mRecordTempList.size() - 1).getmCalendar(), false), templist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maps;
    }

    public int findRecordIndex(Calendar calendar) {
        return findRecordIndexIn(calendar, getRecords());
    }

    /**
     * Linear scan for the first record on the same day as calendar; a null list, an empty list or
     * no match gives -1.
     */
    public int findRecordIndexIn(Calendar calendar, List<CalendarRecordModel> records) {
        if (records != null) {
            for (int i = 0, size = records.size(); i < size && size > 0; i++) {
                if (CalendarHelper.isSameDay(records.get(i).getmCalendar(), calendar)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Delegates directly to the database without using the cache; it is synchronized on this, like
     * updateRecord.
     */
    @NonNull
    public synchronized ArrayList<CalendarRecordModel> getRecordsBetween(long startMillis, long endMillis, boolean includeStart) {
            // 开始、结束时间范围 eg ：[1483660800000,1483747199999]
        return database.getRecordsInRange(startMillis, endMillis, includeStart);
    }
    /**
     * Database query by time range, without using the cache.
     */
    public List<CalendarRecordModel> getRecordsInRange(long startTime, long endTime) {
        return database.getWeightsBetween(startTime, endTime);
    }

    /**
     * 获取指定日期当天或之前最近的一条有体重数据的记录
     *
     * @param fromCalendar 比较日期
     */
    public CalendarRecordModel getRecordBefore(Calendar fromCalendar) {
        // Searches a copy sorted newest first, so the first match is the latest record with a
        // positive weight on or before fromCalendar. The cached object itself is returned, not a
        // copy. A null fromCalendar or an empty cache gives null, and a weight that is not a
        // number makes Double.valueOf throw out of this method.
        CalendarRecordModel findrecord = null;

        List<CalendarRecordModel> templist = new ArrayList<CalendarRecordModel>();
        templist.addAll(getRecords());

        if (fromCalendar != null && templist.size() != 0) {
            //时间的降序排序
            templist = sortRecords(templist, 1);
            for (CalendarRecordModel record : templist) {
                //大于0表示有体重数据
                if (record.getmWeight() != null && Double.valueOf(record.getmWeight()) > 0) {
                    //不晚于指定日期
                    if (CalendarHelper.getDaysBetween(record.getmCalendar(), fromCalendar) >= 0) {
                        findrecord = record;
                        break;
                    }
                }
            }
        }

        return findrecord;
    }

    /**
     * The keys come from a HashMap, so the returned order is not by date.
     */
    public List<String> getDateKeys(HashMap<String, List<CalendarRecordModel>> recordMaps) {
        List<String> mMessageTimeList = new ArrayList<String>();
        for (Map.Entry<String, List<CalendarRecordModel>> entry : recordMaps.entrySet()) {
            mMessageTimeList.add(entry.getKey());
        }
        return mMessageTimeList;
    }

    /**
     * 近一年是否有爱爱记录
     * 注意：这个要尽可能的放在子线程中运行，因为内部需要获取所有的记录；
     */
    @WorkerThread
    public boolean hasRecentLoveRecords() {
        // Counts as recent any record later than the start of the same day one year ago. The loop
        // stops at the first record on or before that cutoff, so it relies on the list being
        // newest first. Records with a null calendar are skipped, and any exception leaves the
        // answer false.
        boolean hasRecentLove = false;
        try {
            List<CalendarRecordModel> records = getRecords();
            if(!SafeValues.getInstance().isListEmpty(records)) {
                Calendar oneYearAgo = Calendar.getInstance();
                oneYearAgo.add(Calendar.YEAR, -1);
                long beforeOneYear = com.quavolix.calendar.util.date.DateUtil.getInstance().cloneStartOfDay(oneYearAgo).getTimeInMillis();
                for(CalendarRecordModel itemRecord : records) {
                    if(itemRecord != null) {
                        List<LoveModel> loves = itemRecord.getLoveList();
                        Calendar itemCalendar = itemRecord.getCalendar();
                        if (itemCalendar != null) {
                            if (itemCalendar.getTimeInMillis() > beforeOneYear) {
                                hasRecentLove = loves != null && loves.size() > 0;
                                if (hasRecentLove) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return hasRecentLove;
    }

    /**
     * True as soon as any cached record has a leukorrhea value above 0; an empty cache gives
     * false.
     */
    public boolean hasLeukorrheaRecord() {
        List<CalendarRecordModel> mRecords = getRecords();
        for (int i = 0, size = mRecords.size(); i < size; i++) {
            CalendarRecordModel record = mRecords.get(i);
            if (record.getmLeukorrhea() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从数据库中删除指定时间的记录
     */
    public boolean deleteRecordsByTime(long deleteTimeInMillis) {
        // Turns the millis into a Calendar and returns what database.hasRecordOn reports for that
        // day; any exception gives false. The cache is not touched.
        try {
            Calendar deleteTime = Calendar.getInstance();
            deleteTime.setTimeInMillis(deleteTimeInMillis);
            return database.hasRecordOn(deleteTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isRecordsLoaded() {
        return recordsLoaded;
    }

    /**
     * The config is read once from the remote config list under calendar_isOptimAnr. If the config
     * or its list object is missing, or reading throws, the flag becomes true. The method returns
     * true only while the cache has been loaded and is null or empty, which is what sends
     * getRecords down the lock-free path.
     */
    public boolean isOptimAnrEnabled() {
        if(optimAnrEnabled == null) {
            try {
                JSONObject temJson = com.oblatia.framework.ui.configlist.ConfigListUtils.INSTANCE.getConfigJson(AppContextHolder.getContext(), "calendar_isOptimAnr");
                if (temJson != null) {
                    JSONObject listObj = temJson.optJSONObject("list");
                    if (listObj != null) {
                        optimAnrEnabled = StringUtil.optBooleanOrFalse(listObj, optimAnrKey);
                    }
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        if(optimAnrEnabled == null) {
            optimAnrEnabled = true;
        }
        return optimAnrEnabled && recordsLoaded && (records == null || records.size() == 0);
    }

    /**
     * A null calendar gives false. Otherwise the result is true when no cached record exists on
     * that day, detected through the placeholder's invalidTimeMillis; getRecordOrPlaceholder also
     * starts a trace as a side effect.
     */
    public boolean isPlaceholderDate(Calendar calendar) {
        if (calendar == null) {
            return false;
        }
        CalendarRecordModel record = getRecordOrPlaceholder(calendar);
        return record.getmCalendar().getTimeInMillis() == invalidTimeMillis;
    }

    public boolean hasRecordOn(Calendar calendar){
        return findRecordIndex(calendar) > -1;
    }

    /**
     * 重置流量：修改整个流量期间内所有的流量值为未设置
     */
    public void resetRemovePeriod(Calendar date, PeriodModel period) {
        // Same as resetRemovedPeriod with refresh type 2.
        resetRemovedPeriod(date, period, 2);
    }

    /**
     * 重置流量：修改整个流量期间内所有的流量值为未设置
     */
    public void resetRemovedPeriod(Calendar date, PeriodModel period, int notify) {
        // Resets flow data for each cached record inside the period that has any flow or pain
        // data. When date is the period's start day, the range includes the start day; otherwise
        // it begins the day after. For a period from the 1st to the 5th, a date on the 1st resets
        // the 1st to the 5th, and a date on the 3rd resets the 2nd to the 5th. A null date means
        // today, and an open period ends now.
        if (date == null) {
            date = Calendar.getInstance();
        }
        Calendar startTime = period.getStartCalendar();
        Calendar endTime;
        if (period.getEndCalendar() == null) {
            endTime = Calendar.getInstance();
        } else {
            endTime = period.getEndCalendar();
        }
        Logger2.info("getRecordLists", " resetRemovePeriodMessage 1");
        List<CalendarRecordModel> mRecordTempList = getRecords();
        int size = mRecordTempList.size();
        // Iterates a copy, because resetPeriodFields writes through updateRecord, which removes
        // and reinserts entries in the live list.
        List<CalendarRecordModel> tempRecordModel = new ArrayList<CalendarRecordModel>(mRecordTempList);
        for (int i = 0; i < size; i++) {
            CalendarRecordModel record = tempRecordModel.get(i);
            if (record.getmPeriod() >= 0 || record.getMenalgiaCalc() >= 0 || record.getMenalgia() >= 0 || record.getmSymptom().hasRecordTongjing()) {
                if (CalendarHelper.isSameDay(date, startTime)) {
                    if (CalendarHelper.getDaysBetween(startTime, record.getmCalendar()) >= 0 && CalendarHelper.getDaysBetween(record.getmCalendar(), endTime) >= 0) {
                        Logger2.info("CalendarRecordController", "流量被设置为-1");
                        resetPeriodFields(record);
                    }
                } else {
                    if (CalendarHelper.getDaysBetween(startTime, record.getmCalendar()) > 0 && CalendarHelper.getDaysBetween(record.getmCalendar(), endTime) >= 0) {
                        Logger2.info("CalendarRecordController", "流量被设置为-1");
                        resetPeriodFields(record);
                    }
                }
            }
        }
        // The refresh is posted whenever the cache is non-empty, even if no record was reset.
        if (size > 0) {
            postDelayedRefresh(notify);
        }
    }

    /**
     * 更新流量结束日期 ,更新startTime到endTime某天的流量值
     */
    public void updatePeriodEnd(Calendar startTime, Calendar endTime) {
        // Walks each day from startTime to endTime inclusive; the 1st to the 3rd gives
        // getDaysBetween 2, so 3 days. A day with flow or pain data is reset through
        // resetPeriodFields, and a day without is left alone, so blank records made by
        // getOrCreateRecord are never stored. An end before the start returns at once, and any
        // exception stops the walk.
        try {
            int days = CalendarHelper.getDaysBetween(startTime, endTime);
            if (days < 0) {
                return;
            }else{
                days = days + 1;
            }
            for (int i = 0; i < days; i++) {
                // Cloned so that adding days never moves startTime itself.
                Calendar mCalendar = (Calendar) startTime.clone();
                mCalendar.add(Calendar.DAY_OF_YEAR, i);

                CalendarRecordModel record = getOrCreateRecord(mCalendar);

                if (record != null) {
                    if (record.getmPeriod() >= 0 || record.getMenalgiaCalc() >= 0 || record.getMenalgia() >= 0
                            || record.getmSymptom().hasRecordTongjing()) {
                        resetPeriodFields(record);
                        Logger2.debug(logTag, "---updatePeriodEnd removeCalendarPeriodRecord has period data:" + mCalendar.getTime().toLocaleString());
                    } else {
                        Logger2.debug(logTag, "---updatePeriodEnd removeCalendarPeriodRecord no period data:" + mCalendar.getTime().toLocaleString());
                    }
                }
            }
            // days is at least 1 here, so this refresh is posted whenever the walk finishes
            // without an exception.
            if(days > 0){
                // 通知流量被设置为-1
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
						SymptomSummaryController.getInstance().refreshOnCycleChange(2);
                    }
                }, 1000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the string as given under the key for the current cycle mode and user; getIdealWeight
     * parses it back.
     */
    public void saveIdealWeight(String target) {
        CalendarPrefs3.putStringPref(idealWeightKey(), target, AppContextHolder.getContext());
    }

    /**
     * Writes the record and queues the day for sync.
     */
    public synchronized void updateRecord(CalendarRecordModel record) {
        updateRecordAndSync(record, true);
    }
    /**
     * Changes the database first, then the cache. For a day not yet cached, a record with data is
     * saved (with repair) and inserted, and an empty one goes to deleteFromDatabase. For a cached
     * day with data, the record takes a clone of the cached calendar so the stored timestamp is
     * kept, then it is updated in the database and reinserted in order. A cached day without data
     * is removed from the cache and passed to deleteFromDatabase. Errors are swallowed, and the
     * manual ovulation cache is cleared in every case.
     */
    public synchronized void updateRecordAndSync(CalendarRecordModel record, boolean sync) {
        try {
            Logger2.info("getRecordLists", " updateRecord 1");
            Logger2.infoLegacy("update::" + record.getmCalendar().getTime().toLocaleString());
            List<CalendarRecordModel> mRecordTempList = getRecords();
            int index = findRecordIndexIn(record.getmCalendar(), mRecordTempList);
            if (index == -1) {
                if (record.hasRecord()) {
                    saveToDatabase(record);
                    addRecord(record);
                } else {
                    Logger2.infoLegacy("返回数据为empty,删除它");
                    //返回数据为empty，删除
                    if (deleteFromDatabase(record.getmCalendar())) {
                        Logger2.infoLegacy("删除成功");
                    }
                }
            } else {
                Calendar mCalendar = (Calendar) mRecordTempList.get(index).getmCalendar().clone();
                if (record.hasRecord()) {
                    record.setmCalendar(mCalendar);
                    database.updateRecord(record);
                    // Removing first is needed, because addRecord skips any day that is still
                    // present.
                    getRecords().remove(index);
                    addRecord(record);
                } else {
                    getRecords().remove(index);
                    deleteFromDatabase(mCalendar);
                }
            }
            if (sync) { // 判断是否同步数据
                // The day is queued for this user as a clone, so later changes to the record's
                // calendar don't alter what was queued.
                SynchroSaver.getInstance(context).addCalendars(userId, (Calendar) record.getmCalendar().clone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            ManualOvulationController.getInstance(userId).clearRecordCache();
        }
    }

    /**
     * Dropping the list and recordsLoaded makes the next getRecords load through loadRecords under
     * the lock rather than the lock-free path.
     */
    public void clearCache() {
        recordsLoaded = false;
        records = null;
        ManualOvulationController.getInstance(userId).clearRecordCache();
    }

    /**
     * Deletes every stored record of this user and drops the cache.
     */
    public boolean deleteAllRecords() {
        ensureDatabase();
        boolean deleted = database.isRecordEmpty();
        clearCache();
        return deleted;
    }

    /**
     * Calls clearData on the current database, builds a new one only for user ids of zero or less,
     * and always drops the cache.
     */
    public void reopenDatabase() {
        if (database != null) {
            database.clearData();
        }
        if (userId <= 0) {
            database = new RecordDatabase(context,userId);
        }
        clearCache();
    }

    /**
     * Unlike reopenDatabase, this keeps the cached records and clears only the manual ovulation
     * cache.
     */
    public void closeDatabase() {
        database.clearData();
        ManualOvulationController.getInstance(userId).clearRecordCache();
    }

    /**
     * Reads the whole table without using the cache, creating the database if needed; any
     * exception gives an empty list.
     */
    public List<CalendarRecordModel> queryAllRecords() {
        try {
            if (database == null) {
                database = new RecordDatabase(context,userId);
            }
            return database.getRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    /**
     * Direct database read without error handling; the cache is neither used nor filled.
     */
    public List<CalendarRecordModel> loadAllRecords() {
        return database.getRecords();
    }

    /**
     * The same direct read; getRecords(true) uses it for a fresh copy.
     */
    public List<CalendarRecordModel> loadRecordsSnapshot() {
        return database.getRecords();
    }

    /**
     * Returns the love list of the first cached record on that day, which is the record's own
     * list; if no record exists, a new empty list is returned.
     */
    public List<LoveModel> getLoveList(Calendar calendar) {
        List<CalendarRecordModel> records = getRecords();
        Calendar curCalendar = null;
        for (CalendarRecordModel record : records) {
            curCalendar = record.getmCalendar();
            if (CalendarHelper.isSameDay(curCalendar, calendar)) {
                return record.getLoveList();
            }
        }
        return new ArrayList<LoveModel>();
    }

    /**
     * Counted by the database, not the cache.
     */
    public int getRecordCount() {
        return database.getCount();
    }

    /**
     * Collects records that have a mood diary or a plain diary, depending on isMoodDiary. Each
     * match is changed in place, in the shared cache: its extend, image and diary content fields
     * are filled from the old diary data, and diary_content is kept when already set. Adding at
     * index 0 reverses the cache order.
     */
    public List<CalendarRecordModel> getDiaryRecords(boolean isMoodDiary) {
        List<CalendarRecordModel> diaryRecord = new ArrayList<CalendarRecordModel>();
        List<CalendarRecordModel> records = getRecords();
        int size = records.size();
        for (int i = 0; i < size; i++) {
            CalendarRecordModel record = records.get(i);
            boolean hasDiary;
            if (isMoodDiary) {
                hasDiary = record.hasMoodDiary();
            } else {
                hasDiary = record.hasDiary();
            }
            if (hasDiary) {
                record.setmExtend(record.getOldDiaryContent());
                record.setmDiaryImgSet(record.convertDiaryImg2Str(record.getOldDiaryImages()).toString());
                if (!StringUtils.isEmpty(record.getDiary_content())) {
                    record.setDiary_content(record.getDiary_content());
                } else {
                    record.setDiary_content(record.getOldDiaryFomatJson());
                }
                diaryRecord.add(0, record);
            }
        }
        return diaryRecord;
    }

    /**
     * Parses the stored string, rounds it through formatNumber and parses again; a missing or
     * unparsable value gives 0.
     */
    public double getIdealWeight() {
        double result = 0;
        try {
            result = Double.parseDouble(CalendarHelper.formatNumber(Double.valueOf(CalendarPrefs3.getStringPref(idealWeightKey(), AppContextHolder.getContext()))));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The start is included.
     */
    public List<CalendarRecordModel> getRecordsInDateRange(Calendar startCalendar, Calendar endCalendar) {
        return queryRecordsInRange(startCalendar, endCalendar, true);
    }

    /**
     * Spans from the start of startCalendar's day to endCalendar's day at the time withTime builds
     * from 23, 59, 59, 59, read through getRecordsBetween. Either calendar being null gives an
     * empty list.
     */
    public List<CalendarRecordModel> queryRecordsInRange(Calendar startCalendar, Calendar endCalendar, boolean includeStart) {
        List<CalendarRecordModel> list = new ArrayList();
        if(startCalendar != null && endCalendar != null) {
            return getRecordsBetween(
                                    DateHelper.getInstance().startOfDay(startCalendar.getTimeInMillis()),
                                    com.quavolix.calendar.util.date.DateUtil.getInstance().withTime(endCalendar.getTimeInMillis(),23,59,59,59),
                                    includeStart);
                                    }
        return list;
    }

    /**
     * Returns the weight of the first cached record, in list order, with a non-empty weight above
     * 0, or null if none has one. A weight that is not a number makes Double.valueOf throw.
     */
    public String getFirstWeight() {

        List<CalendarRecordModel> templist = new ArrayList<CalendarRecordModel>();
        templist.addAll(getRecords());
        if (templist.size() == 0) {
            return null;
        }

        for (CalendarRecordModel record : templist) {
            if (!StringUtils.isEmpty(record.getmWeight()) && Double.valueOf(record.getmWeight()) > 0) {
                return record.getmWeight();
            }
        }

        return null;
    }

    /**
     * Same scan as getFirstWeight, but returns the cached record itself.
     */
    public CalendarRecordModel getFirstWeightRecord() {

        List<CalendarRecordModel> templist = new ArrayList<CalendarRecordModel>();
        templist.addAll(getRecords());
        if (templist.size() == 0) {
            return null;
        }

        for (CalendarRecordModel record : templist) {
            if (!StringUtils.isEmpty(record.getmWeight()) && Double.valueOf(record.getmWeight()) > 0) {
                return record;
            }
        }

        return null;
    }

    /**
     * Filters the cache to records with a leukorrhea value above 0, keeping cache order.
     */
    public List<CalendarRecordModel> getLeukorrheaRecords() {
        List<CalendarRecordModel> leukorrheaRecords = new ArrayList<CalendarRecordModel>();
        List<CalendarRecordModel> temRecords = getRecords();
        for (int i = 0, size = temRecords.size(); i < size; i++) {
            CalendarRecordModel temRecord = temRecords.get(i);
            if (temRecord.getmLeukorrhea() > 0) {
                leukorrheaRecords.add(temRecord);
            }
        }
        return leukorrheaRecords;
    }

    /**
     * 通过数据源获取
     */
    @WorkerThread
    public List<CalendarRecordModel> getRecordsFromDb() {
        // Reads the database directly; the result is not stored in the cache.
        return database.getRecords();
    }


    /**
     * Records whose isManualOvulationByDay is true, taken from the cache in its order; null
     * records are skipped.
     */
    @WorkerThread
    public List<CalendarRecordModel> getManualOvulationRecords(){
        List<CalendarRecordModel> fertileRecords = new ArrayList<>();
        List<CalendarRecordModel> records = getRecords();
        if (!SafeValues.getInstance().isListEmpty(records)) {
            for (CalendarRecordModel record : records) {
                if (record != null && record.isManualOvulationByDay()) {
                    fertileRecords.add(record);
                }
            }
        }
        return fertileRecords;
    }

    /**
     * Records with a mood value of 0 or more, in cache order.
     */
    public List<CalendarRecordModel> getMoodRecords() {
        List<CalendarRecordModel> moodRecords = new ArrayList<CalendarRecordModel>();
        List<CalendarRecordModel> temRecords = getRecords();
        for (int i = 0, size = temRecords.size(); i < size; i++) {
            CalendarRecordModel temRecord = temRecords.get(i);
            if (temRecord.getmMood() >= 0) {
                moodRecords.add(temRecord);
            }
        }
        return moodRecords;
    }

    /**
     * The stored record of the day of calendar, or null when that day has no record.
     */
    public CalendarRecordModel getRecord(Calendar calendar) {
        // The cached object itself is returned, not a copy.
        int index = findRecordIndex(calendar);
        return index > -1 ? getRecords().get(index) : null;
    }

    // 获取日期对应的记录，如果不存在，返回空记录，支持日志跟踪。
    public CalendarRecordModel getOrCreateRecord(Calendar calendar) {
        // Works like getRecordOrPlaceholder, but a missing day gets a new traced record dated with
        // a clone of calendar, so the caller's calendar is not shared. That new record is not
        // cached or saved unless it is passed to updateRecord.
        CalendarRecordModel record = new RecordModelTraceData();
        int index = findRecordIndex(calendar);
        if (index > -1) {
            record = getRecords().get(index);
        } else {
            record.setmCalendar((Calendar) calendar.clone());
        }
        if (record instanceof RecordModelTraceData) {
            ((RecordModelTraceData) record).beginTrace();
        }
        return record;
    }
    
    // 获取日期对应天的所有记录
    public ArrayList<CalendarRecordModel> getRecordsOfDay(long calendarTimeInMillis) {
    	// Covers the start of the day to one millisecond before the next day's start, read with
    	// includeStart false. Adding the day through Calendar keeps days of unusual length
    	// correct.
    	long startTimeOfDay = DateHelper.getInstance().startOfDay(calendarTimeInMillis);
    	Calendar tempCalendar = Calendar.getInstance();
    	tempCalendar.setTimeInMillis(startTimeOfDay);
    	tempCalendar.add(Calendar.DAY_OF_YEAR, 1);
    	long endTimeOfDay = tempCalendar.getTimeInMillis() - 1;
    	return database.getRecordsInRange(startTimeOfDay, endTimeOfDay, false);
    }

}
