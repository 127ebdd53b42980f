/*
 * Reads and writes one calendar record per day in a per-baby table, converting between
 * CalendarRecordModel objects and column values. The database and table are resolved lazily by
 * getDbInfo from babyId, and every query runs through a RecordDbManager built from that info.
 * Writes go through toInsertValues or toUpdateValues, which map model fields to columns with flags
 * stored as 1 or -1. Reads go through readRecord or buildRecordFromCursor, which map the columns
 * back and start tracing on Traceable models. Updates and deletes first hand the stored day record
 * to RecordFlowController, so that notification has to run before the row changes. Most methods
 * catch exceptions, report them with the cached database and table names, and return an empty or
 * default result, while the OrThrow variants rethrow.
 */
package com.quavolix.calendar.db.encrypt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.db.RecordTableNames;
import com.quavolix.calendar.db.manager.DbInfo;
import com.quavolix.calendar.db.manager.RecordDbManager;
import com.quavolix.calendar.db.trace.RecordModelTraceData;
import com.quavolix.calendar.db.trace.Traceable;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.DysmenorrheaModel;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.model.SleepingRecordModel;
import com.quavolix.calendar.model.SymptomModel;
import com.quavolix.calendar.recordflow.manager.RecordFlowController;
import com.quavolix.calendar.recordflow.manager.RecordFlowManager;
import com.quavolix.calendar.util.SafeValues;
import com.quavolix.calendar.util.ExceptionReporter;
import com.quavolix.calendar.util.JsonUtil;
import com.quavolix.calendar.util.date.DateUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The protected hooks transformString, encodeInt, queryCursor, readRecord and the query builders
 * let a subclass change how values and SQL are produced; in this class they pass values through
 * unchanged.
 */
public class CalendarRecordDao {
    private static final String LOG_TAG = "Record_DataBase";
    /**
     * Selects the record table through RecordTableNames in getDbInfo; a negative value turns off
     * record-flow notifications in shouldRecordFlow.
     */
    private long babyId;
    /**
     * 使用一个不会出现在数据中的字符串作为分隔符
     */
    private String separator = "-------iamseparator-------";
    /**
     * Only babyId is kept; the table itself is resolved later, on the first call to getDbInfo.
     */
    public CalendarRecordDao(Context c, long babyId) {
        this.babyId = babyId;
    }


    /**
     * Returns the stored record whose calendar falls within the local day containing timeInMillis,
     * or null when there is none or the query fails. Only the first row is read, the order
     * argument is empty, and the row is built with buildRecordFromCursor directly, so overrides of
     * readRecord do not apply and no tracing starts.
     */
    private CalendarRecordModel getDayRecord(long timeInMillis) {

        CalendarRecordModel mDayRecords = null;

        // 全天的时间范围，起始时间为当天开始，结束时间为第二天开始前一毫秒
        long start = DateUtil.getInstance().startOfDay(timeInMillis);
        // Adding one DAY_OF_YEAR on a Calendar, rather than a fixed number of milliseconds,
        // follows the local calendar. For example, a start at 00:00 gives endl at 23:59:59.999 of
        // the same day, and BETWEEN includes both ends.
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(start);
        end.add(Calendar.DAY_OF_YEAR, 1);
        long endl = end.getTimeInMillis() - 1;

        ArrayList<CalendarRecordModel> records = new ArrayList<CalendarRecordModel>();
        try {
            Cursor cursor = getManager().queryWithOrder("calendar BETWEEN " + start + " AND " + endl,
                    "");
            cursor.moveToFirst();
            // A row whose calendar column reads as null is treated as no record.
            if (!cursor.isAfterLast() && getStringColumn(cursor, "calendar") != null) {
                CalendarRecordModel model = buildRecordFromCursor(cursor, false);
                records.add(model);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "getRecords ", e);

        } finally {
            release();
        }

        // The list holds at most one element here, so this picks the single match when there is
        // one.
        if (!SafeValues.getInstance().isListEmpty(records)) {
            mDayRecords = records.get(0);
        }
        return mDayRecords;
    }

    /**
     * Builds a manager from getDbInfo on every call, which also fills dbName and tableName before
     * any error report reads them.
     */
    private RecordDbManager getManager() {
        return RecordDbManager.ofDbInfo(getDbInfo());
    }

    /**
     * Runs a filtered query sorted by calendar and maps each row through readRecord. Reading stops
     * at the end of the cursor or at the first row whose calendar column reads as null, so rows
     * after that one are not returned. On failure the error is reported and the rows read so far
     * are returned.
     */
    private synchronized ArrayList<CalendarRecordModel> queryRecords(String where, boolean isAscOrder) {
        ArrayList<CalendarRecordModel> records = new ArrayList<>();
        try {
            Cursor cursor =
                    getManager().queryWithOrder(where, "calendar" + (isAscOrder ? " asc " : " desc "));
            cursor.moveToFirst();
            while (!cursor.isAfterLast() && getStringColumn(cursor, "calendar") != null) {
                CalendarRecordModel model = readRecord(cursor);
                records.add(model);
                cursor.moveToNext();
                // beginTrace is called only after the model has been fully filled from its row and
                // added to the list.
                if (model != null && model instanceof Traceable) {
                    ((Traceable) model).beginTrace();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "getRecords ", e);
        } finally {
            release();
        }
        return records;
    }

    /**
     * True only when babyId is zero or greater and the record-flow manager's sync flag is not set.
     */
    private boolean shouldRecordFlow() {
        return babyId >= 0 && !RecordFlowManager.Companion.getInstance().getSyncFlag().get();
    }


    /**
     * Looks up what is stored for the given day and, if a row exists, passes the old and new
     * records to RecordFlowController.updateWeight. record may be null, which is what deleteRecord
     * passes. Any exception is printed and swallowed, so the caller's write still goes ahead.
     */
    private void notifyRecordFlow(CalendarRecordModel record, Calendar calendar) {
        try {
            if (shouldRecordFlow()) {
                if (calendar != null) {
                    CalendarRecordModel beforeRecord = getDayRecord(calendar.getTimeInMillis());
                    if (beforeRecord != null) {
                        RecordFlowController.Companion.getInstance().updateWeight(beforeRecord, record, calendar, babyId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private String formatDouble(String s) {

        try {
            Double value = Double.valueOf(s);
            DecimalFormat format = new DecimalFormat("##.0");
            return format.format(value);
        } catch (Exception e) {
            e.printStackTrace();
            return s;
        }
    }

    /**
     * The three column readers delegate to RecordDbManager, so how null or missing columns convert
     * is decided there.
     */
    private int getIntColumn(Cursor cursor, String columnName) {
        return getManager().getCursorInt(cursor, columnName);
    }

    private long getLongColumn(Cursor cursor, String columnName) {
        return getManager().getCursorLong(cursor, columnName);
    }

    private String getStringColumn(Cursor cursor, String columnName) {
        return getManager().getCursorString(cursor, columnName);
    }

    private int parseSeparatedInt(String srcString) {
        if (srcString != null) {
            String[] textSet = srcString.split(separator);
            if (textSet.length > 1) {
                String text = textSet[1];
                if (text != null) {
                    return Integer.parseInt(text);
                }
            }
        }
        return -1;
    }

    private String parseSeparatedPrefix(String srcStr) {
        if (srcStr != null) {
            String[] strs = srcStr.split(separator);
            if (strs.length > 0) {
                return strs[0];
            }
        }
        return null;
    }

    /**
     * Maps every stored field of srcRecord to its column for a new row, including the calendar key
     * in epoch milliseconds. Boolean flags become 1 or -1, and the readers test for greater than
     * 0, so only 1 reads back as true. srcRecord must carry a calendar, a symptom model and a
     * dysmenorrhea model; if one is null an exception is thrown, which addRecord reports and turns
     * into -1.
     */
    @NotNull
    protected ContentValues toInsertValues(CalendarRecordModel srcRecord) throws Exception {
        ContentValues recordValues = new ContentValues();
        recordValues.put("calendar",
                ((Calendar) srcRecord.getmCalendar().clone()).getTimeInMillis());

        recordValues.put("period", srcRecord.getmPeriod());
        recordValues.put("weight", srcRecord.getmWeight());
        recordValues.put("temperature", srcRecord.getmTemperature());
        recordValues.put("symptom_part", srcRecord.getmSymptom().getSymptomPartToDB());
        recordValues.put("symptoms_tongjing", srcRecord.getmSymptom().getStrTongjing());

        recordValues.put("baba", srcRecord.ismBaba() ? 1 : -1);

        recordValues.put("excercise", srcRecord.ismExcercise() ? 1 : -1);

        recordValues.put("extend", srcRecord.getmExtend());

        recordValues.put("mood", srcRecord.getmMood());

        // The raw menalgia value is stored only when it is positive and the dysmenorrhea model
        // holds no data; otherwise getMenalgiaCalc supplies the value. For example, menalgia 3
        // with empty dysmenorrhea data stores 3, while menalgia 0, or any value alongside
        // dysmenorrhea data, stores the calculated one.
        if ((srcRecord.getMenalgia() > 0) && !srcRecord.getmDysmenorrhea().hasDysmenrrheaData()) {
            recordValues.put("menalgia", srcRecord.getMenalgia());
        } else {
            recordValues.put("menalgia", srcRecord.getMenalgiaCalc());
        }

        recordValues.put("breakfase", srcRecord.ismBreakfast() ? 1 : -1);
        recordValues.put("stay_late", srcRecord.ismStayLate() ? 1 : -1);
        recordValues.put("wash", srcRecord.ismWash() ? 1 : -1);
        recordValues.put("ovulation_test_paper", srcRecord.getmOvulationTestPaper());
        recordValues.put("cervical_viscosity", srcRecord.getmCervicalViscosity());

        recordValues.put("FAT", srcRecord.ismFAT() ? 1 : -1);
        recordValues.put("makeup", srcRecord.ismMakeup() ? 1 : -1);
        recordValues.put("skincare", srcRecord.ismSkinCare() ? 1 : -1);
        recordValues.put("dating", srcRecord.ismDating() ? 1 : -1);
        recordValues.put("shopping", srcRecord.ismShopping() ? 1 : -1);
        recordValues.put("prenatal_diagnosis", srcRecord.ismPrenatalDiagnosis() ? 1 : -1);
        recordValues.put("ca", srcRecord.ismCa() ? 1 : -1);
        recordValues.put("contraception", srcRecord.ismContraception() ? 1 : -1);
        recordValues.put("picture", srcRecord.getmImage());
        recordValues.put("diary_picture", srcRecord.getmDiaryImgSet());
        // When the habit bits are 0, getHabit is called first with its return value discarded, and
        // usr_habit is then read from getmHabit.
        if (srcRecord.getmHabit() == 0) {
            srcRecord.getHabit();
        }
        recordValues.put("usr_habit", srcRecord.getmHabit());
        //生活习惯
        recordValues.put("xizao", srcRecord.ismXizao() ? 1 : -1);
        recordValues.put("meifa", srcRecord.ismMeifa() ? 1 : -1);
        recordValues.put("meijia", srcRecord.ismMeijia() ? 1 : -1);
        recordValues.put("taidong", srcRecord.ismTaidong() ? 1 : -1);//胎动
        recordValues.put("taijiao", srcRecord.ismTaijiao() ? 1 : -1);//胎教
        //白带
        recordValues.put("leukorrhea", srcRecord.getmLeukorrhea());
        recordValues.put("sport", srcRecord.ismSport() ? 1 : -1);
        // The dysmenorrhea model is stored as its toString text, and buildRecordFromCursor reads
        // it back by passing that text to the DysmenorrheaModel constructor.
        recordValues.put("dysmenorrhea", srcRecord.getmDysmenorrhea().toString());
        // getLoveListBetween treats a multi_love text of exactly [] as having no entries.
        recordValues.put("multi_love", srcRecord.getLoveJson());
        recordValues.put("selfdefine_symptoms", srcRecord.getmSymptom().getSympCustom());
        recordValues.put("obdenia", srcRecord.getObdenia());
        recordValues.put("period_status", srcRecord.getPeriod_status());
        recordValues.put("switch", srcRecord.getmSwitch());
        // A null sleeping list is replaced on the caller's model with an empty list, so the column
        // receives the JSON text [].
        if (srcRecord.getSleepingRecordModels() == null) {
            srcRecord.setSleepingRecordModels(new ArrayList<>());
        }
        recordValues.put("sleeping_record", JSON.toJSONString(srcRecord.getSleepingRecordModels()));
        recordValues.put("mManualOvulation", srcRecord.getmManualOvulation());
        recordValues.put("diary_content", srcRecord.getDiary_content());
        recordValues.put("step_number", srcRecord.getStep_number());
        // Weight sync runs while the values are being built, so it happens before the insert and
        // whatever the insert's outcome.
        if (shouldRecordFlow()) {
            RecordFlowController.Companion.getInstance().syncWeightIfEnabled(srcRecord, babyId);
        }
        return recordValues;
    }

    /**
     * 获取所有手动排卵日记录
     */
    public synchronized List<CalendarRecordModel> getAllManualOvulationRecords() {
        List<CalendarRecordModel> records = new ArrayList<>();
        try {
            String sql = buildManualOvulationQuery();
            Cursor cursor = getManager().rawQuery2(sql);
            cursor.moveToFirst();
            while (!cursor.isAfterLast() && getStringColumn(cursor, "calendar") != null) {
                // Each model carries only its calendar and mManualOvulation value; all other
                // fields keep the model's defaults.
                CalendarRecordModel model = new RecordModelTraceData();
                model.setmCalendar(toCalendar(getLongColumn(cursor, "calendar")));
                model.setmManualOvulation(cursor.getInt(cursor.getColumnIndex("mManualOvulation")));
                records.add(model);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "getAllHabit ", e);
        }
        return records;
    }

    /**
     * The threshold passes through encodeInt, so an override of encodeInt also changes the
     * compared literal. As shown, this selects rows with mManualOvulation greater than 0, newest
     * first.
     */
    @NotNull
    protected String buildManualOvulationQuery() {
        String sql = "select * from " + getTableName() + " where mManualOvulation > "
                + encodeInt(0) + " order by calendar desc";
        return sql;
    }


    /**
     * Loads every row, newest first, with the same stop-on-null-calendar rule as queryRecords. On
     * failure the error is reported and the rows read so far are returned; getAllRecordsOrThrow is
     * the variant that rethrows.
     */
    public synchronized ArrayList<CalendarRecordModel> getAllRecords() {
        ArrayList<CalendarRecordModel> records = new ArrayList<CalendarRecordModel>();
        try {
            Cursor cursor = getManager().queryWithOrder(null, "calendar desc ");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()
                    && getManager().getCursorString(cursor, "calendar") != null) {
                CalendarRecordModel model = readRecord(cursor);
                records.add(model);
                cursor.moveToNext();
                if (model != null && model instanceof Traceable) {
                    ((Traceable) model).beginTrace();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "getRecords ", e);
        } finally {
            release();
        }
        return records;
    }

    /**
     * 获取一段时间内的记录
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param isAscOrder 是否按时间升序
     */
    public synchronized ArrayList<CalendarRecordModel> getRecordsBetween(long startTime, long endTime, boolean isAscOrder) {
        // Both bounds are inclusive because SQL BETWEEN includes its ends; for example, startTime
        // 1000 and endTime 2000 return rows at both 1000 and 2000.
        String where = "calendar BETWEEN " + startTime + " AND " + endTime;
        return queryRecords(where, isAscOrder);
    }

    /**
     * 获取所有记录
     *
     * @return 列表
     */
    public synchronized ArrayList<CalendarRecordModel> getAllRecordsOrThrow() throws Exception {
        ArrayList<CalendarRecordModel> records = new ArrayList<CalendarRecordModel>();
        try {
            Cursor cursor = getManager().queryWithOrder(null, "calendar desc ");
            cursor.moveToFirst();
            while (!cursor.isAfterLast() && getStringColumn(cursor, "calendar") != null) {
                CalendarRecordModel model = readRecord(cursor);
                records.add(model);
                cursor.moveToNext();
                if (model != null && model instanceof Traceable) {
                    ((Traceable) model).beginTrace();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "getRecords ", e);
            // The exception is reported and then rethrown. release still runs in finally, and the
            // partly filled list never reaches the caller.
            throw e;

        } finally {
            release();
        }
        return records;
    }

    /**
     * 获取时间段内最新的体重
     *
     * @return 列表
     */
    public synchronized List<CalendarRecordModel> getWeightRecordsInRange(long startTime, long endTime) {
        List<CalendarRecordModel> records = new ArrayList<>();
        try {
            // The query ends with LIMIT 1, so the list holds at most one model: the latest row in
            // the inclusive range whose weight is neither null nor blank.
            String sql = buildLatestWeightQuery(startTime, endTime);
            Cursor cursor = queryCursor(sql);
            cursor.moveToFirst();
            while (!cursor.isAfterLast() && getStringColumn(cursor, "calendar") != null) {
                // Only calendar and weight are set on each model.
                CalendarRecordModel model = new RecordModelTraceData();
                model.setmCalendar(toCalendar(getLongColumn(cursor, "calendar")));
                String weightString = getStringColumn(cursor, "weight");
                model.setmWeight(weightString);
                records.add(model);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "getAllHasWeightDataFromDB ", e);
        }
        return records;
    }

    /**
     * Both bounds are inclusive, and trim(weight)!='' skips rows whose weight is only spaces.
     */
    protected String buildLatestWeightQuery(long startTime, long endTime) {
        String sql = "select weight,calendar from " + getTableName() + " where "
                + "weight is not null and trim(weight)!='' and "
                + "calendar <= " + endTime
                + " and calendar >= " + startTime

                + " order by calendar desc LIMIT 1";
        return sql;
    }

    /**
     * Reading through getDbInfo resolves the table on first use.
     */
    protected String getTableName() {
        return getDbInfo().tableName;
    }


    /**
     * 生成更新数据库记录所用的数据
     *
     * @param srcRecord 记录
     */
    @NotNull
    protected ContentValues toUpdateValues(CalendarRecordModel srcRecord) throws Exception {
        // Builds values for an existing row. Unlike toInsertValues, it leaves out the calendar
        // column, which stays the key in the update's where clause, and it also writes safe as 1
        // or -1 from the contraception flag. It does not trigger weight sync;
        // updateRecordByCalendar notifies the record flow instead.
        ContentValues recordValues = new ContentValues();
        recordValues.put("period", srcRecord.getmPeriod());

        if (srcRecord.ismContraception()) {
            recordValues.put("safe", 1);
        } else {
            recordValues.put("safe", -1);
        }
        recordValues.put("weight", srcRecord.getmWeight());

        recordValues.put("temperature", srcRecord.getmTemperature());

        recordValues.put("symptom_part", srcRecord.getmSymptom().getSymptomPartToDB());
        recordValues.put("symptoms_tongjing", srcRecord.getmSymptom().getStrTongjing());
        recordValues.put("baba", srcRecord.ismBaba() ? 1 : -1);
        recordValues.put("excercise", srcRecord.ismExcercise() ? 1 : -1);
        recordValues.put("extend", srcRecord.getmExtend());
        recordValues.put("mood", srcRecord.getmMood());

        // Same menalgia rule as for inserts: the raw value is written only when it is positive and
        // the dysmenorrhea model has no data.
        if ((srcRecord.getMenalgia() > 0) && !srcRecord.getmDysmenorrhea().hasDysmenrrheaData()) {
            recordValues.put("menalgia", srcRecord.getMenalgia());
        } else {

            recordValues.put("menalgia", srcRecord.getMenalgiaCalc());
        }

        recordValues.put("breakfase", srcRecord.ismBreakfast() ? 1 : -1);
        recordValues.put("stay_late", srcRecord.ismStayLate() ? 1 : -1);
        recordValues.put("wash", srcRecord.ismWash() ? 1 : -1);
        recordValues.put("ovulation_test_paper", srcRecord.getmOvulationTestPaper());
        recordValues.put("cervical_viscosity", srcRecord.getmCervicalViscosity());

        recordValues.put("FAT", srcRecord.ismFAT() ? 1 : -1);
        recordValues.put("makeup", srcRecord.ismMakeup() ? 1 : -1);
        recordValues.put("skincare", srcRecord.ismSkinCare() ? 1 : -1);
        recordValues.put("dating", srcRecord.ismDating() ? 1 : -1);
        recordValues.put("shopping", srcRecord.ismShopping() ? 1 : -1);
        recordValues.put("prenatal_diagnosis", srcRecord.ismPrenatalDiagnosis() ? 1 : -1);
        recordValues.put("ca", srcRecord.ismCa() ? 1 : -1);
        recordValues.put("contraception", srcRecord.ismContraception() ? 1 : -1);

        recordValues.put("picture", srcRecord.getmImage());
        recordValues.put("diary_picture", srcRecord.getmDiaryImgSet());

        // As on insert, getHabit is called only when the bits are 0, and usr_habit is read from
        // getmHabit afterwards.
        if (srcRecord.getmHabit() == 0) {
            srcRecord.getHabit();
        }
        recordValues.put("usr_habit", srcRecord.getmHabit());
        recordValues.put("xizao", srcRecord.ismXizao() ? 1 : -1);
        recordValues.put("meifa", srcRecord.ismMeifa() ? 1 : -1);
        recordValues.put("meijia", srcRecord.ismMeijia() ? 1 : -1);
        recordValues.put("taidong", srcRecord.ismTaidong() ? 1 : -1);//胎动
        recordValues.put("taijiao", srcRecord.ismTaijiao() ? 1 : -1);//胎教
        //白带
        recordValues.put("leukorrhea", srcRecord.getmLeukorrhea());
        recordValues.put("sport", srcRecord.ismSport() ? 1 : -1);

        // The dysmenorrhea text written here is the same toString form the insert path writes.
        recordValues.put("dysmenorrhea", srcRecord.getmDysmenorrhea().toString());
        recordValues.put("multi_love", srcRecord.getLoveJson());
        recordValues.put("selfdefine_symptoms", srcRecord.getmSymptom().getSympCustom());
        recordValues.put("obdenia", srcRecord.getObdenia());
        recordValues.put("period_status", srcRecord.getPeriod_status());
        recordValues.put("switch", srcRecord.getmSwitch());
        recordValues.put("sleeping_record", JSON.toJSONString(srcRecord.getSleepingRecordModels()));
        recordValues.put("mManualOvulation", srcRecord.getmManualOvulation());
        recordValues.put("diary_content", srcRecord.getDiary_content());
        recordValues.put("step_number", srcRecord.getStep_number());
        return recordValues;
    }



    /**
     * 判断某时间之后是否存在 love 值为 8 的记录
     *
     * @param time 起始时间（毫秒）
     * @return true or false
     */
    public boolean hasUnpregnantLoveAfter(long time) {
        // Returns true when at least one row later than time (exclusive) has love equal to
        // encodeInt(8); each matching row is logged with its date and love value. The loop also
        // stops at a row whose calendar reads as null, so if the first row has a null calendar the
        // result is false. Failures are reported and give false.
        boolean isExist = false;
        String sql = "select * from " + getTableName() + " where calendar > " + time
                + " and love = " + encodeInt(8) + ";";
        Cursor cursor = null;
        try {
            cursor = getManager().rawQuery2(sql);
            // moveToFirst returns false on an empty result, so isExist stays false.
            if (cursor != null && cursor.moveToFirst()) {
                int num = 0;

                Logger2.info(LOG_TAG, "potentialPregnancy  getCount：" + cursor.getCount());
                while (!cursor.isAfterLast() && getStringColumn(cursor, "calendar") != null) {

                    Calendar c = toCalendar(getLongColumn(cursor, "calendar"));
                    int love = getIntColumn(cursor, "love");

                    Logger2.info(LOG_TAG, "potentialPregnancy  日期：" + c.getTime().toLocaleString() + "-->love:" + love);
                    cursor.moveToNext();
                    ++num;
                }
                if (num > 0) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "hasLoveWithoutBiyunAfterSomeTime ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Returns the string unchanged in this class.
     */
    protected String transformString(String str) throws Exception {
        return str;
    }

    /**
     * Returns the value unchanged in this class. The query builders pass their integer literals
     * through it, so an override changes every compared literal in one place.
     */
    protected int encodeInt(int val) {
        return val;
    }

    /**
     * Used by the weight queries. getAllManualOvulationRecords, getAllUsrHabitRecords,
     * hasUnpregnantLoveAfter and getRecordCount call rawQuery2 directly and do not go through this
     * hook.
     */
    protected Cursor queryCursor(String sql) {
        return getManager().rawQuery2(sql);
    }


    /**
     * 更新日历表中的数据
     */
    public synchronized int updateRecord(CalendarRecordModel addData) {
        // Always notifies the record flow before updating.
        return updateRecordByCalendar(addData, true);
    }

    /**
     * 更新日历表中的数据
     */
    public synchronized int updateRecordByCalendar(CalendarRecordModel addData, boolean executeRecordFlow) {
        int row = 0;
        // The same cloned calendar supplies both the day lookup and the where key calendar=millis,
        // so a row is updated only on an exact millisecond match.
        Calendar calendar = (Calendar) addData.getmCalendar().clone();
        try {
            if (executeRecordFlow) {
                // Notification comes before the update so that getDayRecord still sees the stored
                // row to compare with addData; after the update it would only find the new values.
                notifyRecordFlow(addData, calendar);
            }
            ContentValues cv = toUpdateValues(addData);
            // Returns the number of updated rows. This is 0 when no row has exactly this timestamp
            // or when an exception was reported.
            row = getManager().updateRows(cv, "calendar=" + calendar.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "updateRecordByCalendar ", e);
        }

        return row;
    }

    /**
     * Returns the new row id from insertRow, or -1 after a reported failure, including a failure
     * while building the values.
     */
    public synchronized long addRecord(CalendarRecordModel addData) {
        long row = -1;
        try {
            ContentValues recordValues = toInsertValues(addData);
            row = getManager().insertRow(recordValues);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "addRecord ", e);
        }

        return row;
    }

    /**
     * Same as addRecord, but the exception is rethrown after being reported.
     */
    public synchronized long addRecordOrThrow(CalendarRecordModel addData) throws Exception {
        try {
            ContentValues recordValues = toInsertValues(addData);
            return getManager().insertRow(recordValues);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "addRecord ", e);
            throw e;
        }
    }

    /**
     * Empty in this class; getDayRecord, queryRecords, getAllRecords and getAllRecordsOrThrow call
     * it in their finally blocks.
     */
    public void release() {
    }

    /**
     * Passes a null where clause and null arguments to deleteRows, so no row filter is given.
     * Returns false after a reported failure.
     */
    public boolean deleteAllRecords() {
        try {
            return getManager().deleteRows(null, null);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "delRecord ", e);
        }
        return false;
    }

    public String getDbName() {
        return getDbInfo().dbName;
    }


    /**
     * Unlike deleteAllRecords, this prints the exception and rethrows it without reporting.
     */
    public boolean deleteAllRecordsOrThrow() throws Exception {
        try {
            return getManager().deleteRows(null, null);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Notifies the record flow with a null new record before deleting, while the stored day record
     * can still be read. The row is matched on its exact millisecond calendar value, and the
     * method returns false after a reported failure.
     */
    public boolean deleteRecord(Calendar addData) {
        try {
            notifyRecordFlow(null, addData);
            return getManager().deleteRows("calendar=" + addData.getTimeInMillis(), null);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "delRecord ", e);
        }
        return false;
    }

    /**
     * Passes the statement to the manager as given, with no exception handling in this method.
     */
    public void executeSql(String sql) {
        getManager().execSql(sql);
    }

    /**
     * Used by the list queries; getDayRecord calls buildRecordFromCursor directly instead.
     */
    protected CalendarRecordModel readRecord(Cursor cursor) throws Exception {
        return buildRecordFromCursor(cursor, true);
    }

    /**
     * Fills a RecordModelTraceData from the current cursor row. Integer flag columns become true
     * only when greater than 0, so -1 and 0 both read as false. The extend, picture and
     * diary_picture texts become empty strings when StringUtils.isNull reports them as null.
     */
    @NotNull
    protected CalendarRecordModel buildRecordFromCursor(Cursor cursor, boolean isNeedContral) throws Exception {
        CalendarRecordModel dbRecord = new RecordModelTraceData();
        dbRecord.setmCalendar(toCalendar(getLongColumn(cursor, "calendar")));
        dbRecord.setmPeriod(getIntColumn(cursor, "period"));
        dbRecord.setmWeight(getStringColumn(cursor, "weight"));
        dbRecord.setmTemperature(getStringColumn(cursor, "temperature"));
        dbRecord.setmSymptom(new SymptomModel(getStringColumn(cursor, "symptoms"),
                getStringColumn(cursor, "symptom_part")));
        dbRecord.getmSymptom().setTongjing(getStringColumn(cursor, "symptoms_tongjing"));

        dbRecord.setmBaba((getIntColumn(cursor, "baba") > 0));
        dbRecord.setmExcercise(getIntColumn(cursor, "excercise") > 0);
        dbRecord.setmExtend(getStringColumn(cursor, "extend"));
        dbRecord.setmExtend(StringUtils.isNull(dbRecord.getmExtend()) ? "" : dbRecord.getmExtend());
        dbRecord.setmMood(getIntColumn(cursor, "mood"));

        String menalgiaJson = getStringColumn(cursor, "dysmenorrhea");
        int oldMenalgia = getIntColumn(cursor, "menalgia");//数据库里原的痛经数据
        dbRecord.setmDysmenorrhea(new DysmenorrheaModel(menalgiaJson));

        // Merges the legacy menalgia column into the dysmenorrhea JSON model when the stored value
        // is not -1. A negative model value of -2 is replaced by the stored value, any other
        // negative value by the stored value plus 1, and a positive value by the stored value. For
        // example, a stored 2 with model -1 gives 3, with -2 gives 2, and with 4 gives 2. A model
        // value of 0, or a stored -1, keeps the JSON value.
        if ((oldMenalgia != -1) && dbRecord.getmDysmenorrhea().getMenalgia() < 0) {
            if (dbRecord.getmDysmenorrhea().getMenalgia() == -2) {
                dbRecord.getmDysmenorrhea().setMenalgia(oldMenalgia);

            } else {
                dbRecord.getmDysmenorrhea().setMenalgia(oldMenalgia + 1);
            }

        } else if ((oldMenalgia != -1) && (dbRecord.getmDysmenorrhea().getMenalgia() > 0)) {
            dbRecord.getmDysmenorrhea().setMenalgia(oldMenalgia);
        }

        dbRecord.setmBreakfast(getIntColumn(cursor, "breakfase") > 0);
        dbRecord.setmStayLate(getIntColumn(cursor, "stay_late") > 0);
        dbRecord.setmWash(getIntColumn(cursor, "wash") > 0);
        dbRecord.setmOvulationTestPaper(getIntColumn(cursor, "ovulation_test_paper"));
        dbRecord.setmCervicalViscosity(getIntColumn(cursor, "cervical_viscosity"));

        // These flags and the texts that follow are read straight from the cursor by column index
        // rather than through the manager's column readers.
        dbRecord.setmFAT(cursor.getInt(cursor.getColumnIndex("FAT")) > 0);
        dbRecord.setmMakeup(cursor.getInt(cursor.getColumnIndex("makeup")) > 0);
        dbRecord.setmSkinCare(cursor.getInt(cursor.getColumnIndex("skincare")) > 0);
        dbRecord.setmDating(cursor.getInt(cursor.getColumnIndex("dating")) > 0);
        dbRecord.setmShopping(cursor.getInt(cursor.getColumnIndex("shopping")) > 0);
        dbRecord.setmPrenatalDiagnosis(cursor.getInt(cursor.getColumnIndex("prenatal_diagnosis")) > 0);
        dbRecord.setmCa(cursor.getInt(cursor.getColumnIndex("ca")) > 0);
        dbRecord.setmContraception(cursor.getInt(cursor.getColumnIndex("contraception")) > 0);
        Logger2.info(LOG_TAG, "mContraception：" + dbRecord.ismContraception());
        dbRecord.setmImage(cursor.getString(cursor.getColumnIndex("picture")));
        dbRecord.setmImage(StringUtils.isNull(dbRecord.getmImage()) ? "" : dbRecord.getmImage());


        dbRecord.setmDiaryImgSet(cursor.getString(cursor.getColumnIndex("diary_picture")));

        dbRecord.setmDiaryImgSet(StringUtils.isNull(dbRecord.getmDiaryImgSet()) ? "" : dbRecord.getmDiaryImgSet());

        Logger2.info(LOG_TAG, "    model.mDiaryImgSet:" + dbRecord.getmDiaryImgSet());

        dbRecord.setmHabit(getIntColumn(cursor, "usr_habit"));
        dbRecord.setmXizao(cursor.getInt(cursor.getColumnIndex("xizao")) > 0);
        dbRecord.setmMeifa(cursor.getInt(cursor.getColumnIndex("meifa")) > 0);
        dbRecord.setmMeijia(cursor.getInt(cursor.getColumnIndex("meijia")) > 0);
        dbRecord.setmTaidong(cursor.getInt(cursor.getColumnIndex("taidong")) > 0);
        dbRecord.setmTaijiao(cursor.getInt(cursor.getColumnIndex("taijiao")) > 0);

        dbRecord.setmLeukorrhea(cursor.getInt(cursor.getColumnIndex("leukorrhea")));
        dbRecord.setmSport(cursor.getInt(cursor.getColumnIndex("sport")) > 0);

        // resetHabit runs after both the usr_habit bits and the individual habit flags have been
        // set from the row.
        dbRecord.resetHabit();
        Logger2.info("qunidaye", dbRecord.toString());

        // multi_love is parsed here with JsonUtil, while getLoveListBetween parses the same column
        // with fastjson.
        dbRecord.setLoveList(JsonUtil.fromJsonList(cursor.getString(cursor.getColumnIndex("multi_love")),
                LoveModel.class));

        String defineSyms = cursor.getString(cursor.getColumnIndex("selfdefine_symptoms"));
        dbRecord.getmSymptom().setSympCustom(defineSyms);

        dbRecord.setObdenia(getIntColumn(cursor, "obdenia"));
        dbRecord.setPeriod_status(getIntColumn(cursor, "period_status"));
        dbRecord.setmSwitch(getIntColumn(cursor, "switch"));
        String sleepingRecordModels = getStringColumn(cursor, "sleeping_record");
        // When StringUtils.isNull reports the text as null, the model keeps its default sleeping
        // list.
        if (!StringUtils.isNull(sleepingRecordModels)) {
            dbRecord.setSleepingRecordModels(JSON.parseArray(sleepingRecordModels, SleepingRecordModel.class));
        }
        dbRecord.setmManualOvulation(getIntColumn(cursor, "mManualOvulation"));
        dbRecord.setDiary_content(getStringColumn(cursor, "diary_content"));
        dbRecord.setStep_number(getIntColumn(cursor, "step_number"));
        return dbRecord;
    }

    /**
     * 获取所有生活习惯（usr_habit）大于 0 的记录
     */
    public synchronized List<CalendarRecordModel> getAllUsrHabitRecords() {
        List<CalendarRecordModel> records = new ArrayList<CalendarRecordModel>();
        try {
            String sql = buildUsrHabitQuery();
            Cursor cursor = getManager().rawQuery2(sql);
            cursor.moveToFirst();
            while (!cursor.isAfterLast() && getStringColumn(cursor, "calendar") != null) {
                // Only calendar and usr_habit are filled; resetHabit then runs on those bits, as
                // in buildRecordFromCursor.
                CalendarRecordModel model = new RecordModelTraceData();
                model.setmCalendar(toCalendar(getLongColumn(cursor, "calendar")));
                model.setmHabit(cursor.getInt(cursor.getColumnIndex("usr_habit")));
                model.resetHabit();
                records.add(model);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "getAllHabit ", e);
        }
        return records;
    }

    @NotNull
    protected String buildUsrHabitQuery() {
        // Selects rows with usr_habit greater than encodeInt(0), newest first.
        String sql = "select * from " + getTableName() + " where usr_habit > "
                + encodeInt(0) + " order by calendar desc";
        return sql;
    }


    /**
     * 获取所有有体重数据的记录
     */
    public synchronized List<CalendarRecordModel> getAllWeightRecords() {
        List<CalendarRecordModel> records = new ArrayList<CalendarRecordModel>();
        try {
            // Unlike getWeightRecordsInRange, this has no LIMIT and no date bounds, so every row
            // with a non-blank weight is returned, newest first, each with only calendar and
            // weight set.
            String sql = buildWeightRecordQuery();
            Cursor cursor = queryCursor(sql);
            cursor.moveToFirst();
            while (!cursor.isAfterLast() && getStringColumn(cursor, "calendar") != null) {
                CalendarRecordModel model = new RecordModelTraceData();
                model.setmCalendar(toCalendar(getLongColumn(cursor, "calendar")));
                String weightString = getStringColumn(cursor, "weight");
                model.setmWeight(weightString);
                records.add(model);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "getAllHasWeightDataFromDB ", e);
        }
        return records;
    }

    @NotNull
    protected String buildWeightRecordQuery() throws Exception {
        String sql = "select * from " + getTableName() + " where weight is not null and trim("
                + "weight)!='' order by calendar desc";

        return sql;
    }

    /**
     * Collects the love entries of every row in the half-open range whose multi_love text is not
     * exactly [], and flattens them into one list with the newest row first. In SQL a NULL
     * compared with != '[]' is not true, so rows whose multi_love is null are left out by the
     * filter.
     */
    public synchronized List<LoveModel> getLoveListBetween(long startTime, long endTime) {
        ArrayList<LoveModel> records = new ArrayList<LoveModel>();
        try {

            String like = "multi_love != '[]'";

            // Start is inclusive and end is exclusive; for example, start 1000 and end 2000
            // include a row at 1000 but not one at 2000.
            String range = "calendar >= " + startTime + " and calendar <" + endTime;
            String where = like + " and " + range;

            Cursor cursor = getManager().queryWithOrder(where, "calendar desc ");
            // When moveToFirst returns false, nothing matched and the empty list is returned. An
            // exception while parsing or adding ends the loop, is reported, and the entries
            // gathered so far are returned.
            if (cursor != null && cursor.moveToFirst()) {

                cursor.moveToFirst();
                do {
                    List<LoveModel> loveSet =
                            JSON.parseArray(getManager().getCursorString(cursor, "multi_love"), LoveModel.class);
                    records.addAll(loveSet);

                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "getAllLoveList ", e);
        }
        return records;
    }


    /**
     * Returns null for 0, so a row whose calendar reads as 0 produces a model with a null
     * calendar.
     */
    Calendar toCalendar(long timeInMillis) {
        Calendar cal = null;
        if (timeInMillis != 0) {
            cal = Calendar.getInstance();
            cal.setTimeInMillis(timeInMillis);
        }
        return cal;
    }

    /**
     * Reads count(*) from the first column of the result; returns 0 when the query fails.
     */
    public int getRecordCount() {
        int ans = 0;
        Cursor c = null;
        try {
            String sql = "select count(*) from " + getTableName();
            c = getManager().rawQuery2(sql);
            c.moveToFirst();
            ans = c.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, tableName, "getCount ", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return ans;
    }


    /**
     * Filled on the first getDbInfo call and reused afterwards.
     */
    protected DbInfo dbInfo;

    /**
     * Copied from dbInfo in getDbInfo and used only as labels in exception reports.
     */
    protected String dbName;
    protected String tableName;


    /**
     * Resolves the table info for babyId once and keeps it; because the method is synchronized,
     * concurrent first calls still resolve it only once. The result of getRecordInfo is
     * dereferenced straight away, so it must not be null.
     */
    public synchronized DbInfo getDbInfo() {
        if (dbInfo == null) {
            dbInfo = RecordTableNames.getInstance().getRecordInfo(babyId);
            dbName = dbInfo.dbName;
            tableName = dbInfo.tableName;
        }
        return dbInfo;
    }

    /**
     * Joins the table and column names with underscores and appends _index; for example, records
     * and calendar give records_calendar_index.
     */
    @NonNull
    public String buildIndexName(String tableName, String columnName) {
        return tableName + "_" + columnName + "_index";
    }
}
