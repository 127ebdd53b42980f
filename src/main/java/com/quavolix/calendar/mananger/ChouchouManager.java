/*
 * Stores, reads and shapes ChouchouModel rows, each a datetime in seconds with a color, a shape
 * and baby ids, through the ORM helper and HTTP helpers inherited from CalendarOrmBaseManager. The
 * date-range reads start from buildBaseCondition, which bounds datetime between the default
 * birthday and now, skips syncStatus 2, keeps is_delete 0 and adds the default baby's virtual id;
 * each caller then adds its own bounds on top. groupRecords and getColumnModels both walk a list
 * sorted by ascending time and start a new group at each local midnight. uploadRecords reuses that
 * grouping only to flatten the rows into one JSON array for the server.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.db.QueryConditions;
import com.quavolix.calendar.db.QueryConditions;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.ChouchouColumnModel;
import com.quavolix.calendar.model.ChouchouModel;
import com.quavolix.calendar.model.ChouchouRecordModel;
import com.quavolix.calendar.util.DateUtils;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChouchouManager extends CalendarOrmBaseManager {

    @Inject
    Lazy<BabyInfoManager> babyInfoManagerLazy;

    @Override
    protected String getUpdateIdSql() {
        // Only a fragment: it ends in a comma and a space, so it cannot run on its own. The
        // empty-string concatenation forces datetime into text before the bound parameter is
        // appended; for example, datetime 1000 with parameter 7 gives id "10007".
        return "update chouchou set id = datetime || '' || ? , ";
    }

    /**
     * 构建查询条件
     *
     * @return
     */
    private QueryConditions buildBaseCondition() {
        QueryConditions whereBuilder = new QueryConditions();
        // The lower bound is the default birthday from the calendar data manager, converted to
        // seconds because datetime is stored in seconds; integer division drops the milliseconds.
        Calendar calendar = DateUtils.toCalendar(CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday());
        long start = calendar.getTimeInMillis() / 1000;
        whereBuilder.addWithConnector("datetime", String.valueOf(start), ">=");
        // The upper bound is the current second, so rows dated in the future never appear in any
        // read built on this condition.
        long end = Calendar.getInstance().getTimeInMillis() / 1000;
        whereBuilder.addWithConnector("datetime", String.valueOf(end), "<=");
        whereBuilder.addWithConnector("syncStatus", String.valueOf(2), "!=");
        whereBuilder.addWithConnector("is_delete", "0", "="); // 0 表示未删除的
        // The baby filter is added last. If there is no default baby, or the lookup throws, no
        // baby filter is added and rows of every baby match.
        applyBabyCondition(whereBuilder);
        return whereBuilder;
    }

    private void applyBabyCondition(QueryConditions whereBuilder) {
        // Any exception is printed and swallowed, and the builder is left as it was, so callers
        // never see a failure from here.
        try {
            BabyModel firstBaby = BabyInfoController.getInstance().getDefaultBaby();
            if (firstBaby != null) {
                whereBuilder.addWithConnector("babyVirtualId", String.valueOf(firstBaby.getBabyVirtualId()), "=");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有宝宝ID的情况下，需要给宝宝ID赋值
     *
     * @param chouchouModel
     */
    private void saveWithoutBaby(@NonNull ChouchouModel chouchouModel) {
        try {
            // Ids are filled only when both babyId and babyVirtualId are 0. A model with either id
            // set keeps its ids as given. A failure inside fillBabyIds is printed, and the caller
            // still saves the model.
            if (chouchouModel.getBabyId() == 0 &&
                    chouchouModel.getBabyVirtualId() == 0) {
                BabyInfoController.getInstance().fillBabyIds(chouchouModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入一条记录
     *
     * @param datetime
     * @param color
     * @param shape
     * @param is_delete
     * @param syncStatus
     */
    public void insertRecord(long datetime, int color, int shape, int is_delete, int syncStatus) {
        // Builds a fresh model from the arguments and lets saveWithoutBaby attach the default baby
        // when both ids are still 0. Unlike updateRecord, an exception from save is not caught
        // here.
        ChouchouModel chouchouModel = new ChouchouModel();
        chouchouModel.setDatetime(datetime);
        chouchouModel.setColor(color);
        chouchouModel.setShape(shape);
        chouchouModel.setIs_delete(is_delete);
        chouchouModel.setSyncStatus(syncStatus);
        saveWithoutBaby(chouchouModel);
        getDbHelper().save(chouchouModel);
    }


    /**
     * 插入一条记录，带宝宝ID
     *
     * @param datetime
     * @param color
     * @param shape
     * @param is_delete
     * @param syncStatus
     * @param babyId
     * @param babyVirtualId
     */
    public void insertRecordWithBaby(long datetime, int color, int shape, int is_delete, int syncStatus,
                                     long babyId, long babyVirtualId) {
        // Both ids are stored exactly as passed; saveWithoutBaby is not called, so zeros stay
        // zeros.
        ChouchouModel chouchouModel = new ChouchouModel();
        chouchouModel.setDatetime(datetime);
        chouchouModel.setColor(color);
        chouchouModel.setShape(shape);
        chouchouModel.setIs_delete(is_delete);
        chouchouModel.setSyncStatus(syncStatus);
        chouchouModel.setBabyId(babyId);
        chouchouModel.setBabyVirtualId(babyVirtualId);
        getDbHelper().save(chouchouModel);
    }

    /**
     * 获取最近插入的便便记录
     *
     * @return
     */
    public ChouchouModel getLatestRecord() {
        // Reuses the birthday-to-now window for the default baby, sorts newest first and returns
        // the head of the list. It returns null when nothing matches or the query throws a
        // SQLException.
        QueryConditions whereBuilder = buildBaseCondition();

        QueryConditions orderBuilder = new QueryConditions();
        orderBuilder.add("datetime", "false"); // 倒序

        List<ChouchouModel> list = new ArrayList<>();

        try {
            list = getDbHelper().query(ChouchouModel.class, whereBuilder, orderBuilder, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 获取最近一天内的便便记录
     *
     * @return
     */
    public List<ChouchouModel> getRecentRecords() {
        // These bounds are added alongside the ones from buildBaseCondition, not in place of them,
        // so the base window's birthday-to-now limits stay in the builder.
        QueryConditions whereBuilder = buildBaseCondition();

        Calendar earliestCal = DateUtils.toCalendar(CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday());
        Calendar latestCal = Calendar.getInstance();

        Date startDate = DateUtils.addDays(latestCal, -1);

        // Takes the later of the birthday and the point one day before now. Example: a birthday
        // ten hours ago makes start the birthday; an older birthday makes start exactly one day
        // before now, in seconds.
        long start = Math.max(earliestCal.getTimeInMillis(), startDate.getTime()) / 1000;
        whereBuilder.addWithConnector("datetime", String.valueOf(start), ">=");
        long end = latestCal.getTimeInMillis() / 1000;
        whereBuilder.addWithConnector("datetime", String.valueOf(end), "<=");

        QueryConditions orderBuilder = new QueryConditions();
        orderBuilder.add("datetime", "false"); // 倒序

        List<ChouchouModel> list = new ArrayList<>();

        try {
            list = getDbHelper().query(ChouchouModel.class, whereBuilder, orderBuilder, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取指定日期的便便记录
     *
     * @param calendar
     * @return
     */
    public List<ChouchouModel> getRecordsOfDay(Calendar calendar) {
        QueryConditions whereBuilder = buildBaseCondition();

        // Clones are used so the caller's Calendar is never modified. The millisecond field is not
        // reset, but dividing by 1000 discards it.
        Calendar startCal = (Calendar) calendar.clone();
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);

        Calendar endCal = (Calendar) calendar.clone();
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        // Hour 23 with minute 60 is normalised by the default lenient Calendar to 00:00:00 of the
        // next day. Example: a calendar at 15:42 on day D gives start D 00:00:00 and end D+1
        // 00:00:00.
        endCal.set(Calendar.MINUTE, 60);
        endCal.set(Calendar.SECOND, 0);

        // A strict "greater than" against start minus one second matches the same rows as "at
        // least start". Example: start 86400 becomes the condition "datetime greater than 86399".
        long start = startCal.getTimeInMillis() / 1000 - 1; // >= 00:00，所以要减1才是0:00
        whereBuilder.addWithConnector("datetime", String.valueOf(start), ">");
        long end = endCal.getTimeInMillis() / 1000;
        // The strict "less than" excludes the next day's midnight itself, so each row falls on
        // exactly one day.
        whereBuilder.addWithConnector("datetime", String.valueOf(end), "<"); // < 24:00

        QueryConditions orderBuilder = new QueryConditions();
        orderBuilder.add("datetime", "false"); // 倒序

        List<ChouchouModel> list = new ArrayList<>();

        try {
            list = getDbHelper().query(ChouchouModel.class, whereBuilder, orderBuilder, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 判断指定的datetime是否已经有数据
     *
     * @param datetime 秒单位
     * @return true：已经有数据；false：未有数据
     */
    @WorkerThread
    public boolean hasRecordAt(long datetime) {
        // Matches one exact second. There is no birthday-to-now window, but deleted rows,
        // syncStatus 2 rows and other babies are still excluded. A SQLException leaves the list
        // empty, so the result is false.
        QueryConditions whereBuilder = new QueryConditions();
        whereBuilder.addWithConnector("datetime", String.valueOf(datetime), "=");
        whereBuilder.addWithConnector("syncStatus", String.valueOf(2), "!=");
        whereBuilder.addWithConnector("is_delete", "0", "="); // 0 表示未删除的
        applyBabyCondition(whereBuilder);

        List<ChouchouModel> list = new ArrayList<>();

        try {
            list = getDbHelper().query(ChouchouModel.class, whereBuilder, null, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list.size() != 0;
    }

    /**
     * 请求服务端记录分页数据
     *
     * @param page
     * @return
     */
    public HttpResult<LingganDataWrapper> requestRecordPage(int page) {
        // The stored timestamp is sent only with page 1, and only when it is non-empty; later
        // pages send just the page number. Any exception, including a network or parse error, is
        // printed and null is returned.
        HttpResult<LingganDataWrapper> httpResult = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(page));
            if (page == 1) {
                String timestamp = FileStoreProxy.getString2("bbshit-timestamp");
                if (!StringUtils.isEmpty(timestamp)) {
                    params.put("timestamp", timestamp);
                }
            }
            httpResult = requestWithinParseJson(new HttpHelper(), CalendarApiUrl.BABY_SHIT_LIST.getUrl(),
                    CalendarApiUrl.BABY_SHIT_LIST.getMethod(), new RequestParams(params), LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 上传记录
     *
     * @param httpHelper
     * @return
     */
    public HttpResult<LingganDataWrapper> uploadRecords(HttpHelper httpHelper, List<ChouchouModel> models, String timestamp) {

        // Runs groupIntoRecords and then flattens the groups again. The groups are contiguous
        // slices of the input, and both levels are reversed, so the array holds the models in
        // exactly the reverse of the input order.
        JSONObject params = new JSONObject();

        JSONArray recordsArr = new JSONArray();

        List<ChouchouRecordModel> groupedModels = groupIntoRecords(models);

        try {
            for (ChouchouRecordModel recordModel : groupedModels) {
                List<ChouchouModel> chouchouModelList = recordModel.getChouchouList();
                for (ChouchouModel chouchouModel : chouchouModelList) {
                    JSONObject recordValueObj = new JSONObject();
                    recordValueObj.put("color", chouchouModel.getColor());
                    recordValueObj.put("shape", chouchouModel.getShape());
                    recordValueObj.put("datetime", chouchouModel.getDatetime());
                    // Each entry carries color, shape, datetime and baby_id only; babyVirtualId
                    // and is_delete are not sent.
                    recordValueObj.put("baby_id", chouchouModel.getBabyId());
                    recordsArr.put(recordValueObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> postParams = new HashMap<>();
        if (!StringUtils.isEmpty(timestamp)) {
            postParams.put("timestamp", timestamp);
        }
        // The body is the JSON array text, and the optional timestamp travels in the separate
        // parameter map.
        JsonRequestParams requestParams = new JsonRequestParams(recordsArr.toString(), postParams);
        try {
            return requestWithinParseJson(httpHelper, CalendarApiUrl.BABY_SHIT_SAVE.getUrl(),
                    CalendarApiUrl.BABY_SHIT_SAVE.getMethod(), requestParams, LingganDataWrapper.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after an HttpException, ParseException or IOException. Other runtime
        // exceptions propagate to the caller.
        return null;
    }

    /**
     * 请求指定日期的便便记录（基础信息）
     *
     * @param helper
     * @param datetime 时间戳，单位：秒
     * @return
     */
    public HttpResult<LingganDataWrapper> requestRecordsByDay(HttpHelper helper, long datetime, long babyId) {
        // datetime is in seconds and babyId is sent as given, with no lookup. Any exception is
        // printed and null is returned.
        HttpResult<LingganDataWrapper> lingganDataWrapperHttpResult = null;

        Map<String, String> params = new HashMap<>();
        params.put("datetime", String.valueOf(datetime));
        params.put("baby_id", String.valueOf(babyId));

        try {
            lingganDataWrapperHttpResult = requestWithinParseJson(helper, CalendarApiUrl.BABY_SHIT_EXTRA.getUrl(),
                    CalendarApiUrl.BABY_SHIT_EXTRA.getMethod(), new RequestParams(params), LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lingganDataWrapperHttpResult;
    }

    /**
     * 获取从开始时间到现在的便便记录，并按时间排序
     *
     * @param isDESC true：升序；false：降序
     * @return
     */
    public List<ChouchouModel> getRecordsSince(boolean isDESC) {
        // The second lower bound repeats the birthday bound already set by buildBaseCondition.
        // Passing true sends "true", which the inline comment and the getColumnModels call both
        // treat as ascending order.
        QueryConditions whereBuilder = buildBaseCondition();

        Calendar earliestCal = DateUtils.toCalendar(CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday());

        long start = earliestCal.getTimeInMillis() / 1000;
        whereBuilder.addWithConnector("datetime", String.valueOf(start), ">=");

        QueryConditions orderBuilder = new QueryConditions();
        orderBuilder.add("datetime", isDESC ? "true" : "false"); // true：升序  false：降序

        List<ChouchouModel> list = new ArrayList<>();

        try {
            list = getDbHelper().query(ChouchouModel.class, whereBuilder, orderBuilder, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 列表数据概览聚合
     *
     * @return
     */
    public List<ChouchouColumnModel> getColumnModels() {
        // Counts rows per local day, oldest day first; unlike groupRecords, the result is not
        // reversed. An empty list gives no columns. A single row is handled by the first branch,
        // and the loop in the second branch then does nothing.
        List<ChouchouColumnModel> list = new ArrayList<>();

        List<ChouchouModel> models = getRecordsSince(true); // 按照时间递增排序

        if (models.size() == 1) {
            ChouchouColumnModel columnModel = new ChouchouColumnModel();
            columnModel.setCalendar(models.get(0).getDatetime());
            columnModel.setCount(1);
            list.add(columnModel);
        }

        if (models.size() > 0) {
            // The first day boundary is local midnight of the earliest row. Because datetime is in
            // whole seconds, the milliseconds are already 0.
            long startTime = models.get(0).getDatetime();
            Calendar startDayCal = Calendar.getInstance();
            startDayCal.setTimeInMillis(startTime * 1000);
            startDayCal.set(Calendar.HOUR_OF_DAY, 0);
            startDayCal.set(Calendar.MINUTE, 0);
            startDayCal.set(Calendar.SECOND, 0);

            ChouchouColumnModel columnModel = new ChouchouColumnModel();
            columnModel.setCalendar(models.get(0).getDatetime());

            int count = 1;
            for (int i = 1; i < models.size(); i++) {
                // The next midnight is recomputed from startDayCal on every pass, so it changes
                // only when a new day starts in the else branch.
                long ms = DateUtils.addDays(startDayCal, +1).getTime() / 1000; // 第二天0点时间戳
                if (models.get(i).getDatetime() < ms) { // 当前时间小于第二天的0点，算同一天
                    count++;
                    if (i == models.size() - 1) {
                        // When the last row joins the current day, the column's calendar is
                        // overwritten with that row's time. Earlier columns keep their first row's
                        // time. Example: A08, B09, B15 gives A with count 1 at A08 and B with
                        // count 2 at B15.
                        columnModel.setCalendar(models.get(i).getDatetime());
                        columnModel.setCount(count);
                        list.add(columnModel);
                    }
                } else { // 否则不算同一天
                    // Closes the previous day's column with its running count before starting a
                    // new one. Example: A08, A20, B09 gives A with count 2, then B with count 1.
                    columnModel.setCount(count);
                    list.add(columnModel);
                    columnModel = new ChouchouColumnModel();
                    columnModel.setCalendar(models.get(i).getDatetime());

                    if (i == models.size() - 1) { // 最后一个时间，归为最后一天
                        columnModel.setCalendar(models.get(i).getDatetime());
                        columnModel.setCount(1);
                        list.add(columnModel);
                    } else {
                        count = 1;
                        // Moves the boundary to midnight of the new column's first row, so empty
                        // days between rows produce no column.
                        startDayCal.setTimeInMillis(columnModel.getCalendar() * 1000);
                        startDayCal.set(Calendar.HOUR_OF_DAY, 0);
                        startDayCal.set(Calendar.MINUTE, 0);
                        startDayCal.set(Calendar.SECOND, 0);
                    }
                }
            }
        }

        return list;
    }

    /**
     * 将列表聚集成records（同一天的是同一个record，每天是一个record）
     *
     * @param chouchouModels 列表数据，按时间递增排序
     * @return 列表数据聚合
     */
    public List<ChouchouRecordModel> groupIntoRecords(List<ChouchouModel> chouchouModels) {
        // Groups without loading the color and shape strings, so the display fields of the models
        // stay untouched.
        return groupRecords(chouchouModels, false);
    }

    public List<ChouchouRecordModel> groupRecords(List<ChouchouModel> chouchouModels, boolean applyResource) {
        List<ChouchouRecordModel> recordModels = new ArrayList<>();

        // A single row needs its own branch because the loop below starts from the second row. An
        // empty input yields an empty list.
        if (chouchouModels.size() == 1) {
            ChouchouRecordModel recordModel = new ChouchouRecordModel();
            recordModel.chouchouList.add(chouchouModels.get(0));
            recordModels.add(recordModel);
        }

        if (chouchouModels.size() > 1) {
            long startTime = chouchouModels.get(0).getDatetime();
            Calendar startDayCal = Calendar.getInstance();
            startDayCal.setTimeInMillis(startTime * 1000);
            startDayCal.set(Calendar.HOUR_OF_DAY, 0);
            startDayCal.set(Calendar.MINUTE, 0);
            startDayCal.set(Calendar.SECOND, 0);

            ChouchouRecordModel recordModel = new ChouchouRecordModel();
            recordModel.chouchouList.add(chouchouModels.get(0));

            for (int i = 1; i < chouchouModels.size(); i++) {
                long ms = DateUtils.addDays(startDayCal, +1).getTime() / 1000; // 第二天0点时间戳
                // A row belongs to the current group while it is earlier than the midnight after
                // the group's first row. Example: rows at A08, A20 and B09 form two groups, {A08,
                // A20} and {B09}.
                if (chouchouModels.get(i).getDatetime() < ms) { // 当前时间小于第二天的0点，算同一天
                    recordModel.chouchouList.add(chouchouModels.get(i));
                    if (i == chouchouModels.size() - 1) {
                        recordModels.add(recordModel);
                    }
                } else { // 否则不算同一天
                    recordModels.add(recordModel);
                    recordModel = new ChouchouRecordModel();
                    recordModel.chouchouList.add(chouchouModels.get(i));

                    if (i == chouchouModels.size() - 1) { // 最后一个时间，归为最后一天
                        recordModels.add(recordModel);
                    } else {
                        // The next boundary is taken from the new group's first row. When that row
                        // is the last one, the group is added at once and no boundary is needed.
                        startDayCal.setTimeInMillis(chouchouModels.get(i).getDatetime() * 1000);
                        startDayCal.set(Calendar.HOUR_OF_DAY, 0);
                        startDayCal.set(Calendar.MINUTE, 0);
                        startDayCal.set(Calendar.SECOND, 0);
                    }
                }
            }
        }

        int size = recordModels.size();
        String[] colorArr = null;
        String[] shapeArr = null;
        // The string arrays are loaded once per call, not once per model. When applyResource is
        // false they stay null.
        if (applyResource) {
            // 颜色选项
            colorArr = DynamicLangUtil.getStringArray(R.array.chouchou_color);
            // 形状选项
            shapeArr = DynamicLangUtil.getStringArray(R.array.chouchou_shape);
        }

        for (int i = 0; i < size; i++) {
            ChouchouRecordModel recordModel = recordModels.get(i);
            if (applyResource) {
                applyModelResources(colorArr, shapeArr, recordModel.chouchouList);
            }
            // After both reversals, an ascending input comes out newest day first, with the newest
            // row first within each day.
            Collections.reverse(recordModel.chouchouList);// 将同一天内部的ChouchouModel也进行降序排序
        }
        Collections.reverse(recordModels); // 将ChouchouRecordModel进行降序排序
        return recordModels;
    }

    /**
     * 获取尚未同步到服务端的数据
     *
     * @return
     */
    public List<ChouchouModel> getUnsyncedRecords() {
        // No date window, no is_delete filter and no default-baby filter apply here. Every row
        // with syncStatus 0 and a non-zero babyId is returned, including rows marked deleted.
        QueryConditions whereBuilder = new QueryConditions();
        whereBuilder.addWithConnector("syncStatus", String.valueOf(0), "=");
        whereBuilder.addWithConnector("babyId", String.valueOf(0), "!=");
        List<ChouchouModel> list = new ArrayList<>();
        try {
            list = getDbHelper().query(ChouchouModel.class, whereBuilder, null, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取已经同步到服务端的数据
     *
     * @return
     */
    public List<ChouchouModel> getSyncedRecords() {
        // Same shape as getUnsyncedRecords, but selects syncStatus 2. Rows whose babyId is still 0
        // are left out of both queries.
        QueryConditions whereBuilder = new QueryConditions();
        whereBuilder.addWithConnector("syncStatus", String.valueOf(2), "=");
        whereBuilder.addWithConnector("babyId", String.valueOf(0), "!=");
        List<ChouchouModel> list = new ArrayList<>();
        try {
            list = getDbHelper().query(ChouchouModel.class, whereBuilder, null, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 更新数据
     *
     * @param chouchouModel
     */
    public void updateRecord(ChouchouModel chouchouModel) {
        // Uses the same save call as the inserts, but swallows any exception after printing it, so
        // the caller cannot tell whether the write happened.
        try {
            getDbHelper().save(chouchouModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回今日便便数
     */
    public int countTodayRecords() {
        Calendar toadyCal = DateUtils.toCalendar(Calendar.getInstance());
        QueryConditions whereBuilder = buildBaseCondition();
        // Both bounds are strict, so a row at exactly toadyCal's second is not counted.
        // countPreviousDayRecords uses "at least" for its lower bound instead. The base window
        // also caps the range at now.
        whereBuilder.addWithConnector("datetime", String.valueOf(toadyCal.getTimeInMillis() / 1000), ">");
        whereBuilder.addWithConnector("datetime", String.valueOf(DateUtils.addDays(toadyCal, 1).getTime() / 1000), "<");
        List<ChouchouModel> list = new ArrayList<>();
        try {
            list = getDbHelper().query(ChouchouModel.class, whereBuilder, null, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list.size();
    }

    /**
     * 返回昨天便便数
     */
    public int countPreviousDayRecords() {
        Calendar toadyCal = DateUtils.toCalendar(Calendar.getInstance());
        QueryConditions whereBuilder = buildBaseCondition();
        // The range runs from one day before toadyCal, inclusive, up to toadyCal, exclusive, and
        // stays inside the birthday-to-now window from buildBaseCondition.
        whereBuilder.addWithConnector("datetime", String.valueOf(DateUtils.addDays(toadyCal, -1).getTime() / 1000), ">=");
        whereBuilder.addWithConnector("datetime", String.valueOf(toadyCal.getTimeInMillis() / 1000), "<");
        List<ChouchouModel> list = new ArrayList<>();
        try {
            list = getDbHelper().query(ChouchouModel.class, whereBuilder, null, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list.size();
    }

    /**
     * 计算一周平均便便数
     *
     * @return
     */
    public String getWeekCount() {
        Calendar calendar = DateUtils.toCalendar(Calendar.getInstance());
        // The lower bound is one month back plus one day, but never earlier than the
        // baby's birthday. The upper bound is the start of the day after calendar.
        long monthAgoTs = DateUtils.addDays(DateUtils.addMonths(calendar, -1), 1).getTime() / 1000; // -1个月 + 1天  ，时间戳，单位：秒
        long dueTs = DateUtils.toCalendar(CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday()).getTimeInMillis() / 1000; // 开始时间戳，单位：秒
        QueryConditions whereBuilder = buildBaseCondition();
        whereBuilder.addWithConnector("datetime", String.valueOf(Math.max(monthAgoTs, dueTs)), ">=");

        whereBuilder.addWithConnector("datetime", String.valueOf(DateUtils.addDays(calendar, 1).getTime() / 1000), "<"); // < 第二天

        List<ChouchouModel> list = new ArrayList<>();
        try {
            list = getDbHelper().query(ChouchouModel.class, whereBuilder, null, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The row count over that window is divided by 7 and rounded up, then returned as text.
        // Example: 10 rows give 10/7 = 1.43, so "2"; 7 rows give "1"; no rows give "0".
        return String.valueOf((int) Math.ceil(list.size() / 7.0f));
    }

    @Inject
    public ChouchouManager(Context context) {
        super(context);
    }

    /**
     * Returns at once on a null or empty list; otherwise it fills display fields on every model of
     * every record, in place.
     */
    private void applyRecordResources(String[] colorArr, String[] shapeArr, List<ChouchouRecordModel> chouchouList) {
        if (chouchouList == null) {
            return;
        }
        if (chouchouList.size() < 1) {
            return;
        }

        for (ChouchouRecordModel recordModel : chouchouList) {
            List<ChouchouModel> chouchouModels = recordModel.getChouchouList();
            applyModelResources(colorArr, shapeArr, chouchouModels);
        }
    }

    /**
     * A null or empty list is a no-op. Each model is updated in place, so the caller's list sees
     * the new fields.
     */
    private void applyModelResources(String[] colorArr, String[] shapeArr, List<ChouchouModel> chouchouModels) {
        if (chouchouModels == null) {
            return;
        }
        if (chouchouModels.size() < 1) {
            return;
        }

        for (ChouchouModel model : chouchouModels) {
            applyModelResource(colorArr, shapeArr, model);
        }
    }

    /**
     * Stored color and shape values are one-based: color 3 gives getColorRes(2) and colorArr[2]. A
     * value of 0, or one beyond the array length, throws ArrayIndexOutOfBoundsException on the
     * array lookup, even though the drawable lookups fall back to defaults.
     */
    private void applyModelResource(String[] colorArr, String[] shapeArr, ChouchouModel model) {
        if (model == null || colorArr == null || shapeArr == null) {
            return;
        }

        int resColor = getColorRes(model.getColor() - 1);
        int resShape = getShapeRes(model.getShape() - 1);
        // datetime is in seconds, so it is scaled to milliseconds before being formatted as hours
        // and minutes.
        String timeStr = DateUtils.formatTime(model.getDatetime() * 1000, "HH:mm");
        // The color label and shape label are joined with no separator between them.
        String colorShapeStr = colorArr[model.getColor() - 1] + shapeArr[model.getShape() - 1];

        model.resColor = resColor;
        model.resShape = resShape;
        model.timeStr = timeStr;
        model.colorShapeStr = colorShapeStr;

        LogUtils.debug("getColorResByIndex", "colorShapeStr:" + colorShapeStr);
    }

    /**
     * 根据索引获取便便颜色资源
     *
     * @param index 从0开始
     * @return
     */
    public int getColorRes(int index) {
        // Indexes 0 to 11 each select their own drawable. Any other index, negative or larger,
        // keeps the yellow default, which is also the result for index 1.
        int res = R.drawable.bianbian_colour_icon_yellow;
        String colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_1);
        switch (index) {
            case 0:
                res = R.drawable.bianbian_colour_icon_molv;
                colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_2);
                break;
            case 1:
                res = R.drawable.bianbian_colour_icon_yellow;
                colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_1);
                break;
            case 2:
                res = R.drawable.apk_bianbian_ic_lvse;
                colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_3);
                break;
            case 3:
                res = R.drawable.bianbian_colour_icon_xuehong;
                colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_4);
                break;
            case 4:
                res = R.drawable.bianbian_colour_icon_black;
                colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_5);
                break;
            case 5:
                res = R.drawable.bianbian_colour_icon_danhuang;
                colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_6);
                break;
            case 6:
                res = R.drawable.bianbian_colour_icon_huanglv;
                colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_7);
                break;
            case 7:
                res = R.drawable.bianbian_colour_icon_anhe;
                colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_8);
                break;
            case 8:
                res = R.drawable.bianbian_colour_icon_anhong;
                colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_9);
                break;
            case 9:
                res = R.drawable.bianbian_colour_icon_lvhe;
                colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_10);
                break;
            case 10:
                res = R.drawable.bianbian_colour_icon_fenhong;
                colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_11);
                break;
            case 11:
                res = R.drawable.bianbian_colour_icon_huibai;
                colorName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_12);
                break;
            default:
                break;
        }
        // colorName feeds only this debug log; the returned value is always the drawable id.
        LogUtils.debug("getColorResByIndex", "index:" + index + "颜色:" + colorName);

        return res;
    }

    /**
     * 根据索引获取便便形状资源
     *
     * @param index 从0开始
     * @return
     */
    public int getShapeRes(int index) {
        // Indexes 0 to 14 each select a drawable. Any other index keeps the default, which is the
        // same drawable as index 0. typeName is used only in the log below.
        int res = R.drawable.selector_bianbian_hu;
        String typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_13);
        switch (index) {
            case 0:
                res = R.drawable.selector_bianbian_hu;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_13);
                break;
            case 1:
                res = R.drawable.selector_bianbian_ganchou;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_14);
                break;
            case 2:
                res = R.drawable.selector_bianbian_gao;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_15);
                break;
            case 3:
                res = R.drawable.selector_bianbian_fen;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_16);
                break;
            case 4:
                res = R.drawable.selector_bianbian_naiban;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_17);
                break;
            case 5:
                res = R.drawable.selector_bianbian_shuifen;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_18);
                break;
            case 6:
                res = R.drawable.selector_bianbian_paomo;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_19);
                break;
            case 7:
                res = R.drawable.selector_bianbian_liti;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_20);
                break;
            case 8:
                res = R.drawable.selector_bianbian_yang;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_21);
                break;
            case 9:
                res = R.drawable.selector_bianbian_boyou;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_22);
                break;
            case 10:
                res = R.drawable.selector_bianbian_guojiang;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_23);
                break;
            case 11:
                res = R.drawable.selector_bianbian_doufu;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_24);
                break;
            case 12:
                res = R.drawable.selector_bianbian_danhua;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_25);
                break;
            case 13:
                res = R.drawable.selector_bianbian_biti;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_26);
                break;
            case 14:
                res = R.drawable.selector_bianbian_liqing;
                typeName = DynamicLangUtil.getString(R.string.calendar_ChouchouManager_string_27);
                break;
            default:
                break;
        }
        LogUtils.debug("getColorResByIndex", "index:" + index + "形状:" + typeName);
        return res;
    }

    /**
     * 是否有便便记录
     *
     * @return true为有数据
     */
    @WorkerThread
    public boolean hasRecordData() {
        // Broader than the date-range reads: there is no birthday lower bound and no baby filter,
        // only rows up to now that are not deleted and not syncStatus 2.
        QueryConditions whereBuilder = new QueryConditions();
        long end = Calendar.getInstance().getTimeInMillis() / 1000;
        whereBuilder.addWithConnector("datetime", String.valueOf(end), "<=");
        whereBuilder.addWithConnector("syncStatus", String.valueOf(2), "!=");
        whereBuilder.addWithConnector("is_delete", "0", "="); // 0 表示未删除的
        List<ChouchouModel> list = new ArrayList<>();
        boolean hasData = false;
        try {
            list = getDbHelper().query(ChouchouModel.class, whereBuilder, null, false, 0, 0);
        } catch (SQLException e) {
            // On a SQLException the error is logged and the list stays empty, so the method
            // returns false.
            Logger2.errorWithCause("ChouchouManager", "check hasRecordData error", e);
        }
        if (list != null) {
            if (list.size() > 0) {
                hasData = true;
            }
        }
        return hasData;
    }

    /**
     * 指定宝宝是否有便便记录
     *
     * @return true为有数据
     */
    @WorkerThread
    public boolean hasRecordDataForBaby(long babyId) {
        QueryConditions whereBuilder = new QueryConditions();
        long end = Calendar.getInstance().getTimeInMillis() / 1000;
        whereBuilder.addWithConnector("datetime", String.valueOf(end), "<=");
        whereBuilder.addWithConnector("syncStatus", String.valueOf(2), "!=");
        whereBuilder.addWithConnector("is_delete", "0", "="); // 0 表示未删除的
        // Filters on babyId as passed, whereas applyBabyCondition filters on babyVirtualId. Rows
        // whose babyId is still 0 match only a call with 0.
        whereBuilder.addWithConnector("babyId",String.valueOf(babyId),"=");
        List<ChouchouModel> list = new ArrayList<>();
        boolean hasData = false;
        try {
            list = getDbHelper().query(ChouchouModel.class, whereBuilder, null, false, 0, 0);
        } catch (SQLException e) {
            Logger2.errorWithCause("ChouchouManager", "check hasRecordData error", e);
        }
        if (list != null) {
            if (list.size() > 0) {
                hasData = true;
            }
        }
        return hasData;
    }
}
