/*
 * Keeps a local database of feeding records in sync with a remote service, and answers the
 * screens' queries about them. Most queries share one filter: rows marked deleted (opt 2) are left
 * out, the calendar day must lie between the current baby's birthday and today, and rows are
 * limited to the current baby. That filter exists twice, as an ORMLite Where chain (applyWhere)
 * and as a QueryConditions list (addCommonConditions). Sync runs in two directions. syncFromServer
 * pulls pages and merges them into local rows. syncPending uploads rows with opt 0, marks them 1,
 * and sends the remote delete for rows with opt 2.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.db.QueryConditions;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.LactationModel;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LactationManager extends LactationBaseManager {
    /**
     * Birthday of the current baby, or the current time when there is no baby. loadBabyBirthTime
     * refreshes it before every range filter, so it follows baby changes without being cached for
     * long.
     */
    private long babyBirthTime;

    public LactationManager(Context context) {
        super(context);
        // Sets the birth time right after the base class is built, so getStartTime and the filters
        // have a value from the start.
        loadBabyBirthTime();
    }

    /**
     * 查询过去24小时内有效记录
     *
     * @param querier 自定义查询器，可为 null
     * @return List<LactationModel> 查询结果集
     */
    private List<LactationModel> queryLast24HoursOrdered(QueryConditions querier, QueryConditions orderBy) {
        // The ordering is passed through unchanged; queryRecords adds the 24-hour lower bound on
        // beginTime and the common filter.
        return queryRecords(24, querier, orderBy);
    }

    /**
     * 查询最近一周内的分组数据列表
     *
     * @param groupBy  分组字段
     * @param orderBy  having 条件（可选）
     * @return List<LactationModel> 记录列表
     * @throws SQLException
     */
    private List<LactationModel> queryLastWeekGrouped(String groupBy, String orderBy) throws SQLException{
        // Only the first row of each groupBy value is returned, so the result holds one
        // representative per group rather than every record.
        QueryBuilder<LactationModel, Long> qb = getDbHelper()
                .getDao(LactationModel.class)
                .queryBuilder()
                .groupBy(groupBy);

        // Passes false because this is the first clause, so no leading AND connector is needed.
        Where<LactationModel, Long> where = applyWhere(qb.where(), false);


        // The lower bound is the start of the day seven days ago: a call at 15:00 includes every
        // row from midnight of that day onward.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        long startTime = calendar.getTimeInMillis();
        where.and().ge("calendar", startOfDay(startTime));

        // Despite its name, the orderBy string is applied as the HAVING clause on the groups.
        if (!StringUtils.isNull(orderBy)) {
            qb.having(orderBy);
        }

        return qb.orderBy("calendar", true).query(); // true 按升序排序
    }

    /**
     * 获取baby的生日时间，没有宝宝时取当前时间
     */
    private void loadBabyBirthTime() {
        // When no baby exists, the current time is used, which narrows the birthday-to-today range
        // in the filters to today alone.
        BabyModel baby = getBaby();
        if (baby != null) {
            babyBirthTime = baby.getBirthday();
        } else {
            babyBirthTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Fetches the server list one page at a time, recursing with pageId + 1 until a request fails
     * or returns an empty page. The saved timestamp is sent only with page 1, as requestPage
     * shows.
     */
    private void fetchPages(int pageId, String timestamp) {
        HttpResult<LingganDataWrapper> httpResult = requestPage(pageId, timestamp);
        if (httpResultHasDate(httpResult)) {
            // Entries that fail to parse are dropped, so a page counts as non-empty only if at
            // least one entry parsed.
            List<LactationModel> models = parseLactationArray(httpResult.getResult().getData().toString());
            if (models.size() > 0) {
                applyRemoteRecords(models);
                // Only the first page's SK-Timestamp response header is stored. The next
                // syncFromServer sends it to ask for newer changes only.
                if (pageId == 1 && httpResult.getEntry() != null && httpResult.getEntry().responseHeaders != null) {
                    String newTimestamp = httpResult.getEntry().responseHeaders.get("SK-Timestamp");
                    if (!StringUtils.isEmpty(newTimestamp)) {
                        FileStoreProxy.putString("lactation-timestamp", newTimestamp);
                    }
                }
                fetchPages(pageId + 1, timestamp);
            }
        }
    }

    /**
     * Merges server records into the database one by one. A record flagged deleted on the server
     * is removed locally. Other records are saved only when no local row has their id (queryOpt
     * gives -1) or the local row is already synced (opt 1). A local row with opt 0 or 2 still
     * awaits upload or delete, and is not overwritten.
     */
    private void applyRemoteRecords(List<LactationModel> models) {
        for (LactationModel model : models) {
            // Stays -2 if the lookup throws, and -2 matches neither save case, so a lookup failure
            // leaves that record unsaved.
            int opt = -2;
            try {
                opt = queryOpt(model);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (model.getOpt() == 2) {
                removeModel(model);
            } else if (opt == -1 || opt == 1) {
                saveRecord(model);
            }
        }
    }

    @Nullable
    private LactationModel parseLactationJson(String json, @NonNull Map<Long, Long> babyVirtualIds) throws JSONException {
        LactationModel model = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            long serverTimeSeconds = jsonObject.getLong("start_at");
            long endAt = jsonObject.getLong("end_at");
            // The server sends seconds and the model stores milliseconds: start_at 1,700,000
            // becomes 1,700,000,000. The calendar field gets the same raw start instant.
            long startAt = serverTimeSeconds * 1000L;
            model = new LactationModel();
            model.setBeginTime(startAt);
            model.setCalendar(startAt);
            // An end_at of 0 means no end was sent, so the end falls back to the start time,
            // giving a zero-length record.
            model.setEndTime(endAt != 0 ? endAt * 1000L : startAt);
            model.setWeiyangType(jsonObject.getInt("suckle_type"));
            if (model.getWeiyangType() == 1) {
                int qinweiLeftSecond = jsonObject.getInt("left_time");
                int qinweiRightSecond = jsonObject.getInt("right_time");
                String lastSide = jsonObject.getString("last_side");
                // Only "left" (case ignored) maps to 1. "right", an empty string or any other
                // value maps to 2.
                int qinweiLastBearing = "left".equalsIgnoreCase(lastSide) ? 1 : 2;
                model.setQinweiLeftSecond(qinweiLeftSecond);
                model.setQinweiRightSecond(qinweiRightSecond);
                model.setQinweiLastBearing(qinweiLastBearing);
            } else if (model.getWeiyangType() == 2) {
                int pingweiType = jsonObject.getInt("bottle_type");
                int pingweiDose = jsonObject.getInt("bottle_capacity");
                model.setPingweiType(pingweiType);
                model.setPingweiDose(pingweiDose);
            }
            // The server delete flag becomes the local opt: 2 for deleted, which
            // applyRemoteRecords removes, and 1 for an existing synced record.
            int isDelete = jsonObject.getInt("is_delete");
            if (isDelete == 1) {
                model.setOpt(2);
            } else {
                model.setOpt(1);
            }
            model.setBabyId(jsonObject.getInt("baby_id"));
            resolveBabyVirtualId(babyVirtualIds, model);
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }

        return model;
    }

    @NonNull
    private List<LactationModel> parseLactationArray(String json) {
        // Returns an empty list, never null, when the JSON array is malformed. Entries parsed
        // before a failure are kept.
        List<LactationModel> models = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            // One lookup cache for the whole array, so each baby id goes to BabyInfoController
            // only once per page.
            HashMap<Long, Long> babyVirtualIds = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                LactationModel model = parseLactationJson(array.get(i).toString(), babyVirtualIds);
                if (model != null ) {
                    models.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Variant for callers that have already put a condition on the Where, so the common filter is
     * joined with AND.
     */
    private Where<LactationModel, Long> applyFilter(Where<LactationModel, Long> where) throws SQLException{
        return applyWhere(where, true);
    }

    /**
     * Appends the shared filter to an ORMLite Where. The "and" flag adds a leading AND connector
     * when a condition already precedes it. Callers that chain more conditions afterwards must add
     * their own and().
     */
    private Where<LactationModel, Long> applyWhere(Where<LactationModel, Long> where, boolean and) throws SQLException {
        if (where != null) {
            if (and) {
                where.and();
            }
            // 过滤已删除的数据
            where.ne("opt", 2);
            // The birthday is reloaded on every call, so a baby switch made without setBaby still
            // takes effect.
            loadBabyBirthTime();
            // Both bounds are day starts. Born at 09:30 on one day and queried at 18:00 some days
            // later, rows qualify whose calendar lies between midnight of the birth day and
            // midnight of today.
            if (babyBirthTime != 0) {
                where.and().ge("calendar", String.valueOf(startOfDay(babyBirthTime)));
                where.and().le("calendar", String.valueOf(startOfDay(System.currentTimeMillis())));
            }
            where = applyBabyFilter(where);
        }
        return where;
    }

    /**
     * QueryConditions version of applyWhere. It appends the same opt and calendar-range conditions
     * to the given list, or to a new one when null. It then limits rows by babyVirtualId when a
     * baby exists. The passed list is changed in place.
     */
    private QueryConditions addCommonConditions(QueryConditions querier) throws SQLException{
        if (querier == null) {
            querier = new QueryConditions();
        }
        querier.addWithConnector("opt", String.valueOf(2), "<>");
        loadBabyBirthTime();
        if (babyBirthTime != 0) {
            querier.addWithConnector("calendar", String.valueOf(startOfDay(babyBirthTime)), ">=");
            querier.addWithConnector("calendar", String.valueOf(startOfDay(System.currentTimeMillis())), "<=");
        }
        BabyModel baby = getBaby();
        if (baby != null) {
            querier.addWithConnector("babyVirtualId", String.valueOf(baby.getBabyVirtualId()), "=");
        }
        return querier;
    }

    /**
     * Fills in the model's babyVirtualId from its server babyId, asking BabyInfoController for
     * unseen ids. Only non-zero virtual ids are cached and set. A baby id with no local baby is
     * looked up again for every entry that carries it, and its model keeps its default virtual id.
     */
    private void resolveBabyVirtualId(@NonNull Map<Long, Long> babyVirtualIds, LactationModel model) throws SQLException {
        long virtualId = 0;
        long babyId = model.getBabyId();
        if (babyId != 0 && babyVirtualIds != null) {
            if (!babyVirtualIds.containsKey(babyId)) {
                BabyModel baby = BabyInfoController.getInstance().getDefaultManager().getBabyById(babyId);
                if (baby != null) {
                    virtualId = baby.getBabyVirtualId();
                    if (virtualId != 0) {
                        babyVirtualIds.put(babyId, virtualId);
                    }
                }
            } else {
                Long id = babyVirtualIds.get(model.getBabyId());
                if (id != null) {
                    virtualId = id;
                }
            }
            if (virtualId != 0) {
                model.setBabyVirtualId(virtualId);
            }
        }
    }

    private void removeModel(LactationModel model) {
        getDbHelper().deleteEntity(model);
    }

    /**
     * Groups by calendar in descending order, so the result has one row per calendar value, newest
     * first. queryGroupedLists uses these rows only as day keys.
     */
    private List<LactationModel> queryGroupedOrdered(String orderBy) throws SQLException {
        QueryBuilder<LactationModel, Long> qb = getDbHelper()
                .getDao(LactationModel.class)
                .queryBuilder()
                .groupBy("calendar");

        // The returned Where is not needed because it is the same builder's clause, changed in
        // place.
        applyWhere(qb.where(), false);

        if (!StringUtils.isNull(orderBy)) {
            qb.having(orderBy);
        }
        return qb.orderBy("calendar", false).query(); // false 按降序排序
    }

    /**
     * Selects every row whose opt is not 1 (0 for not yet uploaded, 2 for deleted locally) and
     * that has a baby. syncPending works through these. Returns null if the query throws.
     */
    private List<LactationModel> queryValidRecords() {
        List<LactationModel> result = null;
        QueryConditions conditions = new QueryConditions();
        conditions.addWithConnector("opt", String.valueOf(1), "<>");
        conditions.addWithConnector("babyId", String.valueOf(0), "!=");
        try {
            result = getDbHelper().queryFiltered(LactationModel.class, conditions, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads only the opt column of the local row with the model's id. It returns -1 when there is
     * no such row, so the caller can tell a new record from a known one.
     */
    private int queryOpt(LactationModel model) throws SQLException{
        String[] results = getDbHelper()
            .getDao(LactationModel.class)
            .queryBuilder()
            .selectRaw("opt")
            .where()
            .eq("id", model.getId())
            .queryRawFirst();

        return results != null && results.length > 0 ? Integer.parseInt(results[0]) : -1;
    }

    /**
     * 内部通用查询方法：查询过去 n 小时内的哺乳记录，支持自定义条件和排序
     *
     * @param hours     过去小时数
     * @param querier   查询条件
     * @return List<LactationModel> 查询结果
     */
    private List<LactationModel> queryRecords(int hours, QueryConditions querier, QueryConditions orderBy) {
        // Returns null, not an empty list, when the query throws.
        List<LactationModel> result = null;
        try {
            // A rolling window back from now. hours = 24 at 10:00 keeps rows whose beginTime is
            // after 10:00 on the previous day.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, -hours);
            long startTime = calendar.getTimeInMillis();

            if (querier == null) {
                querier = new QueryConditions();
            }
            // The condition is appended to the caller's object, so a querier reused across calls
            // gathers duplicate time bounds.
            querier.addWithConnector("beginTime", String.valueOf(startTime), ">");
            querier = addCommonConditions(querier);

            result = getDbHelper().queryFiltered(LactationModel.class, querier, orderBy);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<LactationModel> listRecent(QueryConditions querier) {
        // The caller's conditions are used as the ordering here. The row filter is only the
        // 24-hour window plus the common filter.
        return queryLast24HoursOrdered(null, querier);
    }

    public int countRecentDays(int days, QueryConditions querier) {
        int total = 0;

        try {
            Calendar calendar = Calendar.getInstance();
            // Unlike queryLastWeekGrouped, this bound is not rounded to a day start. days = 7 at
            // 15:00 compares calendar against 15:00 seven days ago.
            calendar.add(Calendar.DAY_OF_YEAR, -days);
            long startTime = calendar.getTimeInMillis();

            if (querier == null) {
                querier = new QueryConditions();
            }
            querier.addWithConnector("calendar", String.valueOf(startTime), ">=");
            querier = addCommonConditions(querier);

            // Returns 0 both when nothing matches and when the count throws.
            total = (int) getDbHelper().countWhere(LactationModel.class, querier);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return total;
    }

    /**
     * Looks up a drawable resource by name in the application's package. It returns 0 when the
     * name is unknown or the lookup fails, so callers must check for 0 before using the id.
     */
    public int getDrawableId(Context context, String drawable) {
        int id = 0;
        try {
            Context applicationContext = context.getApplicationContext();
            id = context.getResources().getIdentifier(drawable, "drawable", applicationContext.getPackageName());
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * 查询最近一周内按喂养类型（瓶喂再按瓶喂类型）分组的哺乳记录
     */
    public List<LactationModel> listAllRecords() throws SQLException {
        // Gives one row per feeding type for the last week, except that the bottle-feeding group
        // (type 2) is replaced by one row per non-zero bottle type.
        List<LactationModel> results = new ArrayList<>();
        List<LactationModel> items = queryLastWeekGrouped("weiyangType", null);
        if (items != null) {
            for (LactationModel item : items) {
                if (item.getWeiyangType() == 2) {
                    // The bottle query is not limited to type 2, so it groups every row of the
                    // week that has a non-zero bottle type.
                    List<LactationModel> plist = queryLastWeekGrouped("pingweiType","pingweiType != 0");
                    if (plist != null && plist.size() > 0) {
                        results.addAll(plist);
                    }
                } else {
                    results.add(item);
                }
            }
        }
        return results;
    }

    /**
     * 检查哺乳数据是否存在
     *
     * @return 哺乳数据是否存在
     */
    @WorkerThread
    public boolean hasRecordData() {
        // Counts all non-deleted rows, with no baby or date limit, so records outside the current
        // baby's range still count.
        int count = 0;
        try {
            QueryConditions querier = new QueryConditions();
            querier.addWithConnector("opt", String.valueOf(2), "<>");
            count = (int) getDbHelper().countWhere(LactationModel.class, querier);
        } catch (SQLException e) {
            Logger2.errorWithCause("LactationManager", "check hasRecordData error", e);
        }
        return count > 0;
    }

    /**
     * 检查该宝宝哺乳数据是否有
     *
     * @param babyId 宝宝数据库ID
     */
    @WorkerThread
    public boolean hasBabyRecordData(long babyId) {
        // Filters on the server babyId column, not babyVirtualId, and has no date range.
        int count = 0;
        try {
            QueryConditions querier = new QueryConditions();
            querier.addWithConnector("opt", String.valueOf(2), "<>");
            querier.addWithConnector("babyId", String.valueOf(babyId), "=");
            count = (int) getDbHelper().countWhere(LactationModel.class, querier);
        } catch (SQLException e) {
            Logger2.errorWithCause("LactationManager", "check hasRecordData error", e);
        }
        return count > 0;
    }

    /**
     *  更新model的opt
     */
    public void updateOpt(LactationModel model, int opt) throws SQLException {
        // Updates the row matching the model's id with all of the model's fields, not only opt.
        // The in-memory model changes even if the update throws.
        Dao<LactationModel, Long> doa = getDbHelper().getDao(LactationModel.class);
        model.setOpt(opt);
        doa.update(model);
    }

    /**
     * 删除服务器数据
     */
    public void deleteRemote(HttpHelper helper, LactationModel object) {
        // The local row is deleted only when the server reply holds result true. Any other reply
        // or failure leaves the row with opt 2, so the next syncPending retries it.
        HttpResult<LingganDataWrapper> httpResult = requestDelete(helper, object);
        if (httpResultHasDate(httpResult)) {
            try {
                JSONObject obj = new JSONObject(httpResult.getResult().getData().toString());
                boolean delete = ((Boolean) obj.get("result")).booleanValue();
                if (delete) {
                    removeModel(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void syncFromServer(int pageId) {
        // The stored timestamp from the last page-1 response makes this an incremental pull.
        // clearTimestamp resets it.
        fetchPages(pageId, FileStoreProxy.getString2("lactation-timestamp"));
    }

    public void uploadAndMarkSynced(HttpHelper helper, List<LactationModel> objects) {
        // On a successful reply every uploaded row is set to opt 1. If one update throws, the rows
        // after it keep opt 0 and are uploaded again next time.
        HttpResult<LingganDataWrapper> result = requestUpload(helper, objects);
        if (httpResultHasDate(result)) {
            try {
                for (LactationModel object : objects) {
                    updateOpt(object, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public HttpResult<LingganDataWrapper> requestDelete(HttpHelper mHttpHelper, LactationModel object) {
        HttpResult<LingganDataWrapper> result = null;
        Map<String, String> param = new HashMap<>();
        // The server request names the record by start time in seconds and baby id, not by the
        // local id.
        param.put("start_at", String.valueOf(object.getBeginTime() / 1000));
        param.put("baby_id", "" + object.getBabyId());
        try {
            result = requestWithinParseJson(
                    mHttpHelper,
                    CalendarApiUrl.BABY_SUCKLE_EXTRA.getUrl(),
                    CalendarApiUrl.BABY_SUCKLE_EXTRA.getMethod(),
                    new RequestParams(param), LingganDataWrapper.class
            );
        } catch (HttpException | ParseException | IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<LingganDataWrapper> requestPage(int current, String timestamp) {
        HttpResult<LingganDataWrapper> result = null;

        try {
            Map<String, String> params = new HashMap<>();
            params.put("page_id", String.valueOf(current));
            // The incremental timestamp only accompanies the first page. Later pages rely on the
            // server continuing the same listing.
            if (current == 1 && !StringUtils.isEmpty(timestamp)) {
                params.put("timestamp", timestamp);
            }
            // Each page request builds its own HttpHelper. Any exception gives a null result,
            // which fetchPages treats as the end of paging.
            result = requestWithinParseJson(
                    new HttpHelper(), CalendarApiUrl.BABY_SUCKLE_LIST.getUrl(),
                    CalendarApiUrl.BABY_SUCKLE_LIST.getMethod(),
                    new RequestParams(params), LingganDataWrapper.class
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<LingganDataWrapper> requestUpload(HttpHelper mHttpHelper,List<LactationModel> objects) {
        HttpResult<LingganDataWrapper> result = null;
        // Models that fail to convert are left out of the array, but uploadAndMarkSynced still
        // marks them opt 1 if the upload succeeds.
        JSONArray array = toJsonArray(objects);
        JsonRequestParams parms = new JsonRequestParams(array.toString(), null);
        try {
            result = requestWithinParseJson(
                    mHttpHelper, CalendarApiUrl.BABY_SUCKLE_SAVE.getUrl(),
                    CalendarApiUrl.BABY_SUCKLE_SAVE.getMethod(),
                    parms, LingganDataWrapper.class
            );
        } catch (HttpException | ParseException | IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存哺乳数据模型
     * @param model 哺乳数据模型
     */
    @WorkerThread
    public void saveRecord(@NonNull LactationModel model) {
        getDbHelper().save(model);
    }

    /**
     * Pushes local changes and returns whether there was anything to push, not whether the
     * requests succeeded. Deletes are sent one request per record as they are met. Uploads are
     * gathered and sent as one batch after the loop. Rows with any other opt value are ignored.
     */
    public boolean syncPending() {
        List<LactationModel> objects = queryValidRecords();
        if (objects != null && objects.size() > 0) {
            List<LactationModel> upLoadObjects = null;
            for (LactationModel object : objects) {
                switch (object.getOpt()) {
                    case 0:
                        if (upLoadObjects == null) {
                            upLoadObjects = new ArrayList<>();
                        }
                        upLoadObjects.add(object);
                        break;
                    case 2:
                        HttpHelper httpHelper = new HttpHelper();
                        deleteRemote(httpHelper, object);
                        break;
                }
            }
            if (upLoadObjects != null && upLoadObjects.size() > 0) {
                HttpHelper httpHelper = new HttpHelper();
                uploadAndMarkSynced(httpHelper, upLoadObjects);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns an empty array, never null, for a null or empty list.
     */
    public JSONArray toJsonArray(List<LactationModel> objects) {
        JSONArray array = new JSONArray();
        if (objects != null && objects.size() > 0) {
            for (LactationModel model : objects) {
                JSONObject object = toJsonObject(model);
                if (object != null) {
                    array.put(object);
                }
            }
        }
        return array;
    }

    @Nullable
    public JSONObject toJsonObject(LactationModel model) {
        if (model != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("start_at", model.getBeginTime() / 1000);
                jsonObject.put("end_at", model.getEndTime() / 1000);
                jsonObject.put("suckle_type", model.getWeiyangType());
                jsonObject.put("baby_id", model.getBabyId());
                if (model.getWeiyangType() == 1) {
                    // For breast feeding, end_at is rebuilt from the start plus both sides'
                    // durations and replaces the stored end time: start 1,000 s with 300 s left
                    // and 200 s right gives 1,500.
                    jsonObject.put("end_at", model.getBeginTime() / 1000 + model.getQinweiLeftSecond() + model.getQinweiRightSecond());
                    jsonObject.put("left_time", model.getQinweiLeftSecond());
                    jsonObject.put("right_time", model.getQinweiRightSecond());
                    // Bearing 1 is "left", any other positive value "right", and 0 or less an
                    // empty string. parseLactationJson reads the empty string back as 2.
                    jsonObject.put("last_side", model.getQinweiLastBearing() > 0 ? (model.getQinweiLastBearing() == 1 ? "left" : "right") : "");
                } else if (model.getWeiyangType() == 2) {
                    jsonObject.put("bottle_type", model.getPingweiType());
                    jsonObject.put("bottle_capacity", model.getPingweiDose());
                }
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setBaby(BabyModel baby) {
        // The birth time is reloaded after the base class stores the new baby, so later range
        // filters use the new baby's birthday.
        super.setBaby(baby);
        // 更新宝宝生日信息
        loadBabyBirthTime();
    }

    @Override
    public boolean httpResultHasDate(HttpResult<LingganDataWrapper> result) {
        // Success needs all three: a transport-level success, a success flag in the response
        // wrapper, and non-null data. Otherwise callers treat the call as failed.
        return result != null && result.isSuccess() && result.getResult() != null && result.getResult().isSuccess() && result.getResult().getData() != null;
    }

    /**
     * 是否有beginTime为指定的数据
     */
    public boolean hasRecordAt(long beginTime) {
        // Matches beginTime exactly, after the common filter, so a deleted or out-of-range row
        // with that time does not count.
        boolean has = false;
        try {
            Dao<LactationModel, Long> dao = getDbHelper().getDao(LactationModel.class);

            QueryBuilder<LactationModel, Long> qb = dao.queryBuilder();
            Where<LactationModel, Long> where = qb.where();
            where.eq("beginTime", beginTime);
            applyFilter(where);
            long count = qb.countOf();
            has = count > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return has;
    }

    public void clearTimestamp() {
        // An empty stored timestamp is checked by requestPage before adding the timestamp
        // parameter, so the next sync starts from the full listing.
        FileStoreProxy.putString("lactation-timestamp", "");
    }

    public void markDeleted(LactationModel model) throws SQLException {
        // Only soft-deletes. The row stays in the database with opt 2, hidden from the filtered
        // queries, until syncPending removes it after the server confirms.
        if (model.getOpt() != 2){
            updateOpt(model, 2);
        }
    }

    /**
     * Truncates to local midnight in the default time zone: 14:25:10.300 on a day becomes
     * 00:00:00.000 of the same day.
     */
    public long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public long getStartTime() {
        // Reloads first, so the value reflects the current baby even if setBaby was not called.
        loadBabyBirthTime();
        return babyBirthTime;
    }

    /**
     * 根据 calendar 时间戳查询哺乳记录列表
     *
     * @param querier 排序条件，可为 null
     * @param calendar 哺乳记录对应的时间戳
     * @return 返回查询结果列表，可能为 null
     */
    @Nullable
    public List<LactationModel> queryByCalendar(QueryConditions querier, long calendar) {
        // The first argument is used as the ordering, not as row conditions. Rows are matched by
        // the exact calendar value plus the common filter.
        return queryByCalendarOrdered(null, querier, calendar);
    }

    /**
     * 根据 calendar 时间戳查询指定条件并排序的哺乳记录列表
     *
     * @param querier 查询条件，可为 null
     * @param orderBy 排序条件
     * @param calendar 对应 calendar 字段的值
     * @return 查询到的哺乳记录列表，可能为 null
     */
    @Nullable
    public List<LactationModel> queryByCalendarOrdered(QueryConditions querier, QueryConditions orderBy, long calendar) {
        List<LactationModel> list = null;
        try {
            if (querier == null) {
                querier = new QueryConditions();
            }
            // An exact match on calendar, so the value must equal the stored calendar, not merely
            // fall on the same day.
            querier.add("calendar", String.valueOf(calendar));
            querier = addCommonConditions(querier);

            // Returns null if building or running the query throws, since every exception is
            // caught here.
            list = getDbHelper().queryFiltered(LactationModel.class, querier, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public int countRecords(QueryConditions querier) {
        int count = 0;
        try {
            if (querier == null) {
                querier = new QueryConditions();
            }
            querier = addCommonConditions(querier);
            // The common filter is always appended, so a null querier counts all visible rows of
            // the current baby.
            count = (int) getDbHelper().countWhere(LactationModel.class, querier);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Finds the record with the greatest beginTime among filtered rows whose calendar equals the
     * given value. A subquery picks that maximum, and the outer query matches rows with it. Ties
     * give whichever row the database returns first, and no match gives null.
     */
    public LactationModel findLatest(long calendar) {
        LactationModel model = null;
        try {
            Dao<LactationModel, Long> dao = getDbHelper().getDao(LactationModel.class);
            QueryBuilder<LactationModel, Long> qb1 = dao.queryBuilder();
            QueryBuilder<LactationModel, Long> qb2 = dao.queryBuilder().selectRaw("MAX(beginTime)");
            Where<LactationModel, Long> where1 = qb1.where();
            Where<LactationModel, Long> where2= qb2.where();
            // The trailing and() joins the common filter to the IN condition added below.
            applyFilter(where1.eq("calendar", calendar)).and();
            applyFilter(where2.eq("calendar", calendar));
            where1.in("beginTime", qb2);
            model = qb1.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    @NonNull
    public int countByCalendar(long calendar) {
        int count = 0;
        try {
            // Same count as queryByCalendarOrdered would list: exact calendar match plus the
            // common filter. Returns 0 on error.
            QueryConditions querier = new QueryConditions();
            querier.add("calendar", String.valueOf(calendar));
            querier = addCommonConditions(querier);

            count = (int) getDbHelper().countWhere(LactationModel.class, querier);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 查询符合条件的哺乳记录列表
     *
     * @return 按日期分组封装的哺乳记录列表，外层列表按日期降序
     */
    @NonNull
    public List<List<LactationModel>> queryGroupedLists(String orderBy) {
        // Builds one list per calendar value, newest first, each holding that value's rows. Groups
        // whose re-query comes back empty or null are left out.
        List<List<LactationModel>> results = new ArrayList<>();
        List<LactationModel> days = null;
        try {
            days = queryGroupedOrdered(orderBy);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (days != null && days.size() > 0) {
            QueryConditions querier = new QueryConditions();
            // This object is passed as the ordering argument of queryByCalendar, so it is shared
            // by every iteration without being changed by the filters.
            querier.add("beginTime", "false");
            for (LactationModel day : days) {
                List<LactationModel> records = queryByCalendar(querier, day.getCalendar());
                if (records != null && records.size() > 0) {
                    results.add(records);
                }
            }
        }
        return results;
    }

    /**
     * 获取某种类型的最新记录（最新日期中 beginTime 最大的一条）
     *
     * @param type 哺乳类型，0 表示不限制类型
     * @return 返回指定类型下的最新哺乳记录，可能为 null
     */
    @WorkerThread
    public LactationModel findLatestByType(int type) {
        // Uses two nested subqueries. The first finds the latest calendar among matching rows. The
        // second finds the greatest beginTime among matching rows on that calendar. The outer
        // query returns the row with both. type 0 skips the type condition in all three, and null
        // means nothing matched or the query failed.
        LactationModel model = null;
        try {
            Dao<LactationModel, Long> dao = getDbHelper().getDao(LactationModel.class);
            QueryBuilder<LactationModel, Long> qb1 = dao.queryBuilder();
            QueryBuilder<LactationModel, Long> qb1_1 = dao.queryBuilder().selectRaw("MAX(calendar)");
            QueryBuilder<LactationModel, Long> qb2 = dao.queryBuilder().selectRaw("MAX(beginTime)");
            Where<LactationModel, Long> where1 = qb1.where();
            Where<LactationModel, Long> where1_1 = qb1_1.where();
            Where<LactationModel, Long> where2 = qb2.where();
            // Each type condition ends with and() so that the common filter added next joins it.
            if (type != 0) {
                where1_1.eq("weiyangType", type).and();
                where2.eq("weiyangType", type).and();
                where1.eq("weiyangType", type).and();
            }
            applyWhere(where1_1, false);
            // The trailing and() on where2 and where1 joins the IN conditions added below.
            applyWhere(where2, false).and();
            applyWhere(where1,false).and();
            where2.in("calendar", qb1_1);
            // The outer row must lie on the latest calendar and have the maximum beginTime of that
            // day.
            where1.in("calendar", qb1_1).and().in("beginTime", qb2);
            model = qb1.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }
}
