/*
 * Stores a baby's symptom records in the local ORM database and syncs them with the server. A
 * local edit is saved with syncStatu 0, and listUnsynced collects such rows for uploadSymptoms,
 * which serializes them through toJson and toJsonArray. fetchSymptomData pulls server changes
 * since the stored timestamp, parseSymptomList turns them into rows marked as synced, and
 * resyncSymptoms writes those rows back without overwriting rows that are still waiting to be
 * uploaded. Reads scoped to one baby go through applyBabyFilter, which hides soft-deleted rows and
 * narrows the query to the default baby's virtual id.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.db.QueryConditions;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.BabySymptomModelDB;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.http.LingganDataWrapper;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 宝宝症状的DBManager
 */
public class BabySymptomDBManager extends CalendarOrmBaseManager {
    public BabySymptomDBManager(Context context) {
        super(context);
    }


    //region Private Methods

    /**
     * 应用一些筛选条件到提供的查询上，先追加AND
     */
    private Where applyBabyFilter(Where where, BabyModel babyModel) throws SQLException {
        // For callers that have already added a condition, so the extra filter must be joined with
        // AND.
        return applyDeleteAndBabyFilter(where, true, babyModel);
    }

    /**
     * 应用一些筛选条件到提供的查询上
     *
     * @param needAnd 是否需要先追加AND
     */
    private Where applyDeleteAndBabyFilter(Where where, boolean needAnd, BabyModel babyModel) throws SQLException {
        // A null Where is returned unchanged and gets no filter.
        if (where != null) {
            if (needAnd) {
                where.and();
            }
            where.ne("isDelete", 1);
            // Rows are matched by babyVirtualId, not babyId; with a null baby only the isDelete
            // check is added, so rows of every baby match.
            if (babyModel != null) {
                where.and().eq("babyVirtualId", babyModel.getBabyVirtualId());
            }
        }
        return where;
    }

    /**
     * 解析Json报文 并提供了babyId与babyVirtualId的转换
     */
    private BabySymptomModelDB parseSymptomModel(String s, HashMap<Long, Long> babyIdRemap) {
        BabySymptomModelDB model = null;
        try {
            JSONObject jsonObject = new JSONObject(s);
            model = new BabySymptomModelDB();
            model.setBabyId(StringUtil.optInteger(jsonObject, "baby_id"));
            long babyVirtualId = 0;
            // The map caches baby id to virtual id for one parse run: the first time an id
            // appears, its BabyModel is looked up and the pair is stored, and later rows with that
            // id read it from the map. If the baby is not found, the virtual id stays 0.
            if (model.getBabyId() > 0 && babyIdRemap != null && !babyIdRemap.containsKey(model.getBabyId())) {
                BabyModel babyModel =  BabyInfoController.getInstance().getDefaultManager().getBabyById(model.getBabyId());
                if (babyModel != null) {
                    babyVirtualId = babyModel.getBabyVirtualId();
                    babyIdRemap.put(model.getBabyId(), babyVirtualId);
                }
            } else {
                babyVirtualId = babyIdRemap.get(model.getBabyId());
            }
            model.setBabyVirtualId(babyVirtualId);
            // The server date is read with the yy-MM-dd pattern; a missing date is passed on to
            // DateUtil as an empty string.
            model.setDate(DateUtil.parseToMillis(StringUtil.optStringOrEmpty(jsonObject, "date"), "yy-MM-dd"));
            model.setIsDelete(StringUtil.optInteger(jsonObject, "is_delete"));
            model.setSympBaby(StringUtil.optInteger(jsonObject, "symptoms"));
            // Rows that come from the server are marked as synced (1), so listUnsynced does not
            // pick them up again.
            model.setSyncStatu(1);
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed entry yields null, and parseSymptomList skips it.
            model = null;
        }
        return model;
    }

    //endregion

    /**
     * 保存宝宝症状数据
     */
    public void saveSymptom(BabySymptomModelDB symptomModelDB) {
        // Every local write goes through here, markDeleted included.
        this.getDbHelper().save(symptomModelDB);
    }

    /**
     * 清除某一个宝宝的同步时间戳信息
     */
    public void clearSyncTimestamp(long babyId) {
        // Only the stored preference is cleared; no rows are removed.
        CalendarPrefs.getInstance().clearSymptomSyncStamp(babyId);
    }

    /**
     * 获得指定数据的同步状态，查不到时返回-1
     */
    public int getSyncStatus(BabySymptomModelDB symptomModelDB) throws SQLException {
        Dao<BabySymptomModelDB, ?> dao = this.getDbHelper().createDao(BabySymptomModelDB.class);
        QueryBuilder<BabySymptomModelDB, ?> builder = dao.queryBuilder();
        // Only the syncStatu column of the row with the same id is read, so the stored value is
        // checked rather than the value on the in-memory model.
        builder.selectRaw("syncStatu").where().eq("id", symptomModelDB.getId());
        String[] result = builder.queryRawFirst();
        if (result != null && result.length > 0) {
            // The raw column comes back as a string, so "0" parses to 0; when no row exists the
            // result is -1, which resyncSymptoms treats like a synced row.
            return Integer.parseInt(result[0]);
        }
        return -1;
    }

    /**
     * Model 转 Json
     */
    @Nullable
    public JSONObject toJson(BabySymptomModelDB model) {
        if (model != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The virtual id and the sync status stay local; only these four fields are sent.
                jsonObject.put("symptoms", model.getIntBaby());
                jsonObject.put("date", CalendarUtil.formatDate(DateUtil.toCalendar(model.getDate())));
                jsonObject.put("is_delete", model.getIsDelete());
                jsonObject.put("baby_id", model.getBabyId());
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 是否存在该宝宝未删除的症状记录
     */
    public boolean hasRecordData(long babyId) {
        int count = 0;
        try {
            QueryConditions condition = new QueryConditions();
            // Counts rows whose isDelete is not 1 for the real babyId, not the virtual id, so rows
            // that still hold babyId 0 are not counted.
            condition.addWithConnector("isDelete", String.valueOf(1), "<>");
            condition.addWithConnector("babyId", String.valueOf(babyId), "=");
            count = (int) getDbHelper().countWhere(BabySymptomModelDB.class, condition);
        } catch (SQLException e) {
            Logger2.errorWithCause("BabySymptomDBManager", "check hasRecordData error", e);
        }
        return count > 0;
    }

    /**
     * 更新同步状态
     *
     * @param symptomModelDB 数据内容
     * @param syncStatus     同步状态
     */
    public void updateSyncStatus(BabySymptomModelDB symptomModelDB, int syncStatus) throws SQLException {
        Dao<BabySymptomModelDB, ?> dao = this.getDbHelper().createDao(BabySymptomModelDB.class);
        // The flag is set on the passed object first so that it matches the row; dao.update writes
        // every field of the object, not only syncStatu.
        symptomModelDB.setSyncStatu(syncStatus);
        dao.update(symptomModelDB);
    }

    /**
     * 列出出生至今的所有症状记录
     */
    public List<BabySymptomModelDB> listSymptomsSinceBirth() {
        List<BabySymptomModelDB> modelDBS = null;

        try {
            Dao<BabySymptomModelDB, ?> dao = this.getDbHelper().createDao(BabySymptomModelDB.class);
            QueryBuilder<BabySymptomModelDB, ?> builder = dao.queryBuilder();
            Where where = builder.where();
            // Without a default baby the query never runs and the method returns null, not an
            // empty list.
            BabyModel babyModel = BabyInfoController.getInstance().getDefaultBaby();

            // Both ends are cut to the start of their day and compared inclusively, so the range
            // runs from the birthday's midnight to today's midnight.
            if (babyModel != null) {
                where.ge("date", DateUtil.startOfDayMillis(babyModel.getBirthday())).and().le("date", DateUtil.startOfDayMillis(System.currentTimeMillis()));
                applyBabyFilter(where, babyModel);
                // Newest date first.
                builder.orderBy("date", false);
                modelDBS = dao.query(builder.prepare());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return modelDBS;
    }

    /**
     * 查询指定日期的症状记录
     */
    public BabySymptomModelDB findByDate(long dateTimeStamp) {
        BabySymptomModelDB modelDBS = null;

        try {
            Dao<BabySymptomModelDB, ?> dao = this.getDbHelper().createDao(BabySymptomModelDB.class);
            QueryBuilder<BabySymptomModelDB, ?> builder = dao.queryBuilder();
            Where where = builder.where();
            where.eq("date", dateTimeStamp);
            // The date must equal the stored value exactly. With no default baby only the delete
            // check applies, so a row of any baby for that date can be returned.
            applyBabyFilter(where, BabyInfoController.getInstance().getDefaultBaby());

            modelDBS = dao.queryForFirst(builder.prepare());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return modelDBS;
    }

    /**
     * 查询所有某一时间段内的症状信息
     */
    public List<BabySymptomModelDB> listSymptomsBetween(Calendar startC, Calendar endC) {
        List<BabySymptomModelDB> modelDBS = null;

        try {
            Dao<BabySymptomModelDB, ?> dao = this.getDbHelper().createDao(BabySymptomModelDB.class);
            QueryBuilder<BabySymptomModelDB, ?> builder = dao.queryBuilder();
            Where where = builder.where();
            BabyModel babyModel = BabyInfoController.getInstance().getDefaultBaby();


            // Both calendars are moved to the start of their day, so on endC's own day only a
            // record stored at its midnight is included.
            if (babyModel != null) {
                where.ge("date", DateUtil.startOfDay(startC).getTimeInMillis()).and().le("date", DateUtil.startOfDay(endC).getTimeInMillis());
                applyBabyFilter(where, babyModel);
                builder.orderBy("date", false);
                modelDBS = dao.query(builder.prepare());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return modelDBS;
    }

    /**
     * 列出未同步的数据
     */
    public List<BabySymptomModelDB> listUnsynced() {
        List<BabySymptomModelDB> modelDBS = null;

        try {
            Dao<BabySymptomModelDB, ?> dao = this.getDbHelper().createDao(BabySymptomModelDB.class);
            QueryBuilder<BabySymptomModelDB, ?> builder = dao.queryBuilder();
            // Rows with syncStatu 0 are waiting to be uploaded; rows with babyId 0 are held back
            // until bindBabyId gives them a real id. Deleted rows are not filtered out, so
            // deletions get uploaded too, across all babies.
            Where where = builder.where();
            where.eq("syncStatu", 0);
            where.and().ne("babyId", 0);

            modelDBS = dao.query(builder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return modelDBS;
    }

    /**
     * 请求数据
     */
    public HttpResult<LingganDataWrapper> fetchSymptomData() {
        HttpResult<LingganDataWrapper> result = null;
        try {
            HashMap<String, String> params = new HashMap<>();
            // Without a stored timestamp the parameter is left out of the request.
            String timestamp = CalendarPrefs.getInstance().getSyncBabySymptomTimeStamp();
            if (!StringUtils.isEmpty(timestamp)) {
                params.put("timestamp", timestamp);
            }
            result = requestWithinParseJson(new HttpHelper(),
                    CalendarApiUrl.BABY_SYMPTOMS.getUrl(), CalendarApiUrl.BABY_SYMPTOMS.getMethod(), new RequestParams(params), LingganDataWrapper.class);
        } catch (Exception e) {
            // Any error yields null; callers can test the result with httpResultHasDate.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上传数据
     */
    public HttpResult<LingganDataWrapper> uploadSymptoms(List<BabySymptomModelDB> list) {
        // A null or empty list becomes "[]", which is still sent.
        JSONArray jsonArray = toJsonArray(list);
        JsonRequestParams paramsh = new JsonRequestParams(jsonArray.toString(), null);
        HttpResult<LingganDataWrapper> result = null;
        try {
            result = requestWithinParseJson(new HttpHelper(),
                    CalendarApiUrl.BABY_SYMPTOMS_SAVE.getUrl(), CalendarApiUrl.BABY_SYMPTOMS_SAVE.getMethod(), paramsh, LingganDataWrapper.class);
        } catch (HttpException | ParseException | IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将同步后的数据重新保存，本地未同步的数据不覆盖
     */
    public void resyncSymptoms(List<BabySymptomModelDB> list) {
        try {
            for (BabySymptomModelDB item : list) {
                // A row still at 0 holds a local change that has not been uploaded, so it is kept
                // as it is; rows that are synced (1) or missing locally (-1) are saved from the
                // server copy.
                if (getSyncStatus(item) != 0) {
                    saveSymptom(item);
                }
            }
        } catch (Exception e) {
            // One failing item ends the loop, and the items after it are not saved.
            e.printStackTrace();
        }
    }

    @NonNull
    public List<BabySymptomModelDB> parseSymptomList(String dataJson) {
        List<BabySymptomModelDB> modelList = new ArrayList<>();
        try {
            // Malformed JSON stops parsing and returns what was collected so far, possibly an
            // empty list but never null.
            JSONArray root = new JSONArray(dataJson);
            BabySymptomModelDB model;

            // One map per call, so a baby found once is not looked up again for later rows of the
            // same list.
            HashMap<Long, Long> babyIdRemap = new HashMap<>();

            for (int i = 0; i < root.length(); i++) {
                // 解析时缓存Baby的Id与VirtualId的映射关系
                model = parseSymptomModel(root.get(i).toString(), babyIdRemap);
                if (model != null) {
                    modelList.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modelList;
    }

    public JSONArray toJsonArray(List<BabySymptomModelDB> list) {
        JSONArray jsonArray = new JSONArray();

        if (list != null && list.size() > 0) {
            for (BabySymptomModelDB item : list) {
                JSONObject object = toJson(item);
                if (object != null)
                    jsonArray.put(object);
            }
        }
        return jsonArray;
    }

    /**
     * 设置删除标识，并标记为未同步后保存
     */
    public void markDeleted(BabySymptomModelDB symptomModelDB, int retainData) {
        // Setting syncStatu to 0 puts the row back into listUnsynced so the deletion reaches the
        // server. retainData is stored as isDelete unchanged, and only the value 1 hides the row
        // from filtered queries.
        symptomModelDB.setSyncStatu(0);
        symptomModelDB.setIsDelete(retainData);

        saveSymptom(symptomModelDB);
    }
}
