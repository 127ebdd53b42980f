/*
 * Manages reduce plans in the per-user reduce database and syncs them with the server over HTTP.
 * Plans are keyed by start_date: local saves through saveAsUnsynced set sync_statu 0, and
 * uploadPlans sends plans as a JSON "data" array. updateSyncStatus then marks them with the given
 * status unless they changed meanwhile. requestPlans downloads plans since a stored timestamp, and
 * parseResponse turns the reply into models marked synced and saves the new timestamp. mergeModels
 * stores those models unless a local unsynced plan shares the start date.
 */
package com.quavolix.calendar.reduce.db;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.reduce.model.ReducePlanModel;
import com.quavolix.calendar.util.CalendarPrefs;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.table.TableCache;
import com.oblatia.sdk.common.database.table.TableUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 减肥计划 DB 管理器
 *
 */
public class ReducePlanDBManager extends CalendarBaseManager {

    /**
     * Created lazily from ReduceDatabase and set to null by clearCache, so it is rebuilt after the
     * database is reset.
     */
    private BaseDAO dao;

    public ReducePlanDBManager(Context mContext) {
        super(mContext);
    }

    private BaseDAO getDao() {
        if (dao == null) {
            dao = ReduceDatabase.getInstance().createDao();
        }
        return dao;
    }

    /**
     * 判断是否有减肥计划
     */
    public boolean hasPlans() {
        // True when any plan row exists; an error inside findEarliest also yields false.
        return findEarliest() != null;
    }

    /**
     * 新增一条减肥计划
     * 同时清除缓存数据
     */
    public synchronized int saveModel(ReducePlanModel model) {
        try {
            // Cached plan data in CalendarPrefs is cleared before the write, even when the insert
            // then fails and -1 is returned.
            CalendarPrefs.getInstance().clearReducePlanData();
            return getDao().insertOrUpdate(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 查询计划
     */
    public synchronized ReducePlanModel findPlan(ReducePlanModel model) throws SQLException {
        try {
            // Plans are looked up with start_date as the row id. Any failure returns null, the
            // same as a missing plan.
            return getDao().queryById(ReducePlanModel.class, model.getStart_date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将减肥计划解析为json
     */
    @Nullable
    public JSONObject toJson(ReducePlanModel model) {
        JSONObject json = null;
        // A null model or a JSON error gives null, and buildUploadJson skips such entries.
        if (model != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("birthday", model.getBirthday());
                object.put("current_stature", model.getCurrent_stature());
                object.put("current_weight", model.getCurrent_weight());
                object.put("target_weight", model.getTarget_weight());
                object.put("start_date", model.getStart_date());
                object.put("end_date", model.getEnd_date());
                object.put("type", model.getType());
                json = object;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    private ReducePlanModel parseModel(String object) {
        ReducePlanModel model = null;
        try {
            JSONObject planObject = new JSONObject(object);
            model = new ReducePlanModel();
            // Absent string fields are read through optStringOrEmpty; any parse error makes the
            // whole result null.
            model.setBirthday(StringUtil.optStringOrEmpty(planObject, "birthday"));
            model.setCurrent_stature(StringUtil.optStringOrEmpty(planObject, "current_stature"));
            model.setCurrent_weight(StringUtil.optStringOrEmpty(planObject, "current_weight"));
            model.setTarget_weight(StringUtil.optStringOrEmpty(planObject, "target_weight"));
            model.setStart_date(StringUtil.optStringOrEmpty(planObject, "start_date"));
            model.setEnd_date(StringUtil.optStringOrEmpty(planObject, "end_date"));
            model.setType(StringUtil.optInteger(planObject, "type"));

            // Parsed plans come from the server, so they are stored as synced and stamped with the
            // current time.
            model.setSync_statu(1);
            model.setUpdate_time(System.currentTimeMillis());

        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }

        return model;
    }

    public void clearCache() {
        try {
            dao = null;
            // Clearing the TableCache entry for the plan table along with the DAO makes later
            // queries read the current database.
            TableCache.clear(ReducePlanModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 将更新时间得到确认服务器已收到
     */
    public void updateSyncStatus(List<ReducePlanModel> list, int status) {
        try {
            if (list == null || list.size() == 0) {
                return;
            }
            boolean needCache = false;
            for (ReducePlanModel model : list) {
                ReducePlanModel old = findPlan(model);
                // A plan whose stored update_time differs from the one sent was edited after
                // upload, so it stays as stored. Otherwise the given model is written with the new
                // status. E.g. sent at 100 but stored at 130: skipped.
                if (old != null && old.getUpdate_time() != model.getUpdate_time()) {
                    continue;
                } else {
                    model.setSync_statu(status);
                    getDao().insertOrUpdate(model);
                    needCache = true;
                    continue;
                }
            }

            // The prefs cache is cleared only when at least one plan was written.
            if (needCache) {
                CalendarPrefs.getInstance().clearReducePlanData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized List<ReducePlanModel> queryAll() {
        try {
            String tableName = TableUtils.getTableName(ReducePlanModel.class);
            // All plans with the newest start date first; errors give null.
            StringBuilder builder = new StringBuilder("select * from " + tableName + " ORDER BY start_date DESC");
            return getDao().query(builder.toString(), ReducePlanModel.class, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 找出在指定时间以前的最近一个计划
     */
    @Nullable
    public synchronized ReducePlanModel findLatestBefore(String date) {
        try {
            String tableName = TableUtils.getTableName(ReducePlanModel.class);
            // Comparison and ordering on start_date are textual, and LIMIT 1 keeps only the latest
            // plan starting on or before the given date.
            StringBuilder builder = new StringBuilder("select * from " + tableName
                    + " where start_date <= '" + date + "' ORDER BY start_date DESC");
            builder.append(" LIMIT 1");
            return (ReducePlanModel) getDao().queryEntity(builder.toString(), ReducePlanModel.class, new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 找到最早的计划
     */
    public synchronized ReducePlanModel findEarliest() {
        try {
            String tableName = TableUtils.getTableName(ReducePlanModel.class);
            StringBuilder builder = new StringBuilder("select * from " + tableName +
                    " where start_date = (SELECT MIN(start_date) FROM " + tableName + ")");
            return (ReducePlanModel) getDao().queryEntity(builder.toString(), ReducePlanModel.class, new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 找到最新的的计划
     */
    public synchronized ReducePlanModel findLatest() {
        try {
            String tableName = TableUtils.getTableName(ReducePlanModel.class);
            StringBuilder builder = new StringBuilder("select * from " + tableName +
                    " where start_date = (SELECT MAX(start_date) FROM " + tableName + ")");
            return (ReducePlanModel) getDao().queryEntity(builder.toString(), ReducePlanModel.class, new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询所有未同步的数据
     */
    public synchronized List<ReducePlanModel> queryUnsynced() {
        try {
            // sync_statu 0 is set by saveAsUnsynced; errors give null rather than an empty list.
            return getDao().query(ReducePlanModel.class,
                    Selector.from(ReducePlanModel.class)
                            .where("sync_statu", "=", 0)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从服务器下载减肥计划数据
     */
    public HttpResult<LingganDataWrapper> requestPlans() {
        RequestParams params;
        HttpResult<LingganDataWrapper> result = null;
        try {
            HashMap<String, String> map = new HashMap<>();
            // The timestamp saved by parseResponse from the previous reply is sent with this
            // request.
            map.put("timestamp", String.valueOf(CalendarPrefs.getInstance().getSyncReducePlanTimeStamp()));
            params = new RequestParams(map);
            HttpHelper httpHelper = new HttpHelper();
            result = requestWithinParseJson(httpHelper, CalendarApiUrl.WEIGHT_PLAN.getUrl(),
                    CalendarApiUrl.WEIGHT_PLAN.getMethod(), params, LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 上传减肥计划数据
     */
    public HttpResult<LingganDataWrapper> uploadPlans(List<ReducePlanModel> list) {
        // The body is built before the try, so only errors from the HTTP call are caught and
        // turned into a null result.
        JSONObject objs = buildUploadJson(list);
        JsonRequestParams params = new JsonRequestParams(objs.toString(), null);
        HttpResult<LingganDataWrapper> result = null;
        try {
            HttpHelper httpHelper = new HttpHelper();
            result = requestWithinParseJson(httpHelper, CalendarApiUrl.WEIGHT_PLAN_SAVE.getUrl(),
                    CalendarApiUrl.WEIGHT_PLAN_SAVE.getMethod(), params, LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 合并服务器与本地的数据
     */
    public void mergeModels(List<ReducePlanModel> list) {
        try {
            ReducePlanModel old;
            for (ReducePlanModel model : list) {
                old = findPlan(model);
                //如果本地还没有未同步的服务器同id数据，则更新本地数据
                if (old == null || old.getSync_statu() != 0) {
                    saveModel(model);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组装需要上传给服务器的json
     */
    public JSONObject buildUploadJson(List<ReducePlanModel> plans) {
        JSONObject json = new JSONObject();
        try {
            JSONArray arry = new JSONArray();
            if (plans != null && plans.size() > 0) {
                for (ReducePlanModel model : plans) {
                    JSONObject object = toJson(model);
                    if (object != null) {
                        arry.put(object);
                    }
                }
            }
            // "data" is always written, with an empty array when there are no plans.
            json.put("data", arry);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 解析服务器返回的json
     *
     */
    public List<ReducePlanModel> parseResponse(String object) {
        List<ReducePlanModel> plans = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(object);
            if (json.has("list")) {
                // Each "list" entry is parsed on its own; entries that fail to parse are skipped.
                JSONArray arry = StringUtil.optJSONArray(json, "list");
                for (int i = 0; i < arry.length(); i++) {
                    ReducePlanModel model = parseModel(arry.get(i).toString());
                    if (model != null) {
                        plans.add(model);
                    }
                }
            }

            if (json.has("timestamp")) {
                // The reply's timestamp is stored for the next requestPlans call even when the
                // list is empty.
                long stamp = StringUtil.optLong(json, "timestamp");
                CalendarPrefs.getInstance().setSyncReducePlanTimeStamp(stamp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return plans;
    }

    /**
     * 保存计划并标记未同步
     */
    public synchronized int saveAsUnsynced(ReducePlanModel model) {
        try {
            CalendarPrefs.getInstance().clearReducePlanData();
            // Status 0 puts the plan into queryUnsynced for the next upload.
            model.setSync_statu(0);
            return getDao().insertOrUpdate(model);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
