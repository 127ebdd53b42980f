/*
 * Computes calories for a chosen unit, runs background requests for food and sport category, unit
 * and list data, and keeps locally recorded food and sport entries in step with the server. Each
 * fetch queues a TaskCallback through TaskGroupHelper, wraps the HttpResult in an event in
 * onExcute and passes that object to the caller's ObjectCallback in onFinish. Syncing is a chain:
 * uploadFoodAndSportData sends the unsynced rows from both local stores, and on success marks them
 * synced and calls downloadReduceData. That method pulls changes since the stored sync timestamp
 * and merges them back. The uploading and syncing flags stop a second pass of each from starting
 * while one is in flight.
 */
package com.quavolix.calendar.reduce.controller;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.manager.ReduceManager;
import com.quavolix.calendar.reduce.model.CategoryUnitModel;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;
import com.quavolix.calendar.reduce.model.ReduceSportDo;
import com.quavolix.calendar.reduce.db.ReduceFoodDBManager;
import com.quavolix.calendar.reduce.db.ReduceSportDao;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.reduce.util.ReducePreferences;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import app.AppContextHolder;

import home.reduce.ReduceCategoryEvent;
import home.reduce.ReduceCategoryInfoEvent;
import home.reduce.ReduceCategoryListEvent;
import home.reduce.ReduceCategoryPageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton made by the holder idiom with a private constructor, so every caller shares one
 * reduceManager and the same uploading and syncing flags.
 */
public class ReduceController extends VelmefenController {
    /**
     * Issues all the HTTP requests that the fetch, upload and download methods below depend on.
     */
    private ReduceManager reduceManager = new ReduceManager();

    static class InstanceHolder {
        static ReduceController instance = new ReduceController();
    }

    public static ReduceController getInstance() {
        return InstanceHolder.instance;
    }

    private ReduceController() {
    }

    /**
     * Returns DoubleUtil.divideDouble(quantity, getCalories()) for the first unit whose id equals
     * categoryUnitId. For example, with units of ids 1 and 3 and categoryUnitId 3, unit 3's
     * calorie value is used, while categoryUnitId 9 gives -1. An empty list also gives -1, and a
     * null list throws NullPointerException from the loop.
     */
    public double calculateCalories(double quantity, int categoryUnitId, List<CategoryUnitModel> categoryUnits) {
        for (CategoryUnitModel categoryUnitModel : categoryUnits) {
            if (categoryUnitId == categoryUnitModel.getId()) {
                double heatPerUnit = categoryUnitModel.getCalories();
                double calories = DoubleUtil.divideDouble(quantity, heatPerUnit);
                return calories;
            }
        }
        return -1;
    }

    /**
     * 获取分类详情
     */
    public void fetchFoodDetail(final int categoryId, final String categoryName, final ObjectCallback callback) {
        // The page event built in onExcute is the object onFinish forwards, unchanged, to the
        // callback; a null callback just drops the result.
        TaskCallback task = new TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = reduceManager.getFoodCategoryDetail(categoryId, categoryName);
                ReduceCategoryPageEvent event = new ReduceCategoryPageEvent(result, categoryId, -1L);
                return event;
            }


            @Override
            public void onFinish(Object obj) {
                if (callback != null) {
                    callback.call(obj);
                }
            }
        };
        TaskGroupHelper.addTask(AppContextHolder.getContext(), task);
    }

    /**
     * 获取分类详情
     */
    public void fetchSportDetail(final int categoryId, final String categoryName, final ObjectCallback callback) {
        // Same flow as fetchFoodDetail, but the result is wrapped in ReduceCategoryListEvent, so
        // callers of the two detail methods receive different event types.
        TaskCallback task = new TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = reduceManager.getSportCategoryDetail(categoryId, categoryName);
                ReduceCategoryListEvent event = new ReduceCategoryListEvent(result, categoryId, -1L);
                return event;
            }


            @Override
            public void onFinish(Object obj) {
                if (callback != null) {
                    callback.call(obj);
                }
            }
        };
        TaskGroupHelper.addTask(AppContextHolder.getContext(), task);
    }

    /**
     * Set before the upload task is queued and cleared at the end of its run, so at most one
     * upload pass is pending at a time.
     */
    boolean uploading  = false;

    public void uploadFoodAndSportData(final boolean isInitializing) {
        // An offline or overlapping call returns at once and is dropped, not deferred; a later
        // call has to retry.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) || uploading) {
            return;
        }
        // Set on the calling thread before submission, so a second call made before the task
        // starts is also rejected.
        uploading = true;
        submitNetworkTask("postReduceFoodAndSportData", new NetworkRunnable() {
            @Override
            public void run() {
                try {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject data;

                    // Food rows not yet on the server; they go into the same array as the sport
                    // rows collected below.
                    List<ReduceFoodDo> food_data = ReduceFoodDBManager.getInstance().queryUnsynced();

                    if (food_data != null && !food_data.isEmpty()) {
                        for (ReduceFoodDo foodData : food_data) {
                            int food_item_id = foodData.getItem_id();
                            String food_item_name = foodData.getItem_name();
                            int food_item_unit_id = foodData.getItem_unit_id();
                            String food_unit_name = foodData.getItem_unit_name();
                            double food_quantity = foodData.getQuantity();
                            double food_heat = foodData.getHeat();
                            int is_deleted = foodData.getIs_deleted();
                            int food_type = foodData.getType();
                            long date_time = foodData.getDate_time();
                            long updated_time = foodData.getUpdated_time();

                            // Each row is written with the same ten keys for food and sport, so
                            // the server can tell the two kinds apart only by the "type" value.
                            data = new JSONObject();
                            data.put("item_id", food_item_id);
                            data.put("item_name", food_item_name);
                            data.put("item_unit_id", food_item_unit_id);
                            data.put("item_unit_name", food_unit_name);
                            data.put("quantity", food_quantity);
                            data.put("heat", food_heat);
                            data.put("is_deleted", is_deleted);
                            data.put("type", food_type);
                            data.put("date_time", date_time);
                            data.put("updated_time", updated_time);

                            jsonArray.put(data);
                        }
                    }

                    List<ReduceSportDo> sport_data = ReduceSportDao.getInstance().queryUnsynced();

                    if (sport_data != null && !sport_data.isEmpty()) {
                        for (ReduceSportDo sportData : sport_data) {
                            int sport_item_id = sportData.getItem_id();
                            String sport_item_name = sportData.getItem_name();
                            int sport_item_unit_id = sportData.getItem_unit_id();
                            String sport_unit_name = sportData.getItem_unit_name();
                            double sport_quantity = sportData.getQuantity();
                            double sport_heat = sportData.getHeat();
                            int is_deleted = sportData.getIs_deleted();
                            int sport_type = sportData.getType();
                            long date_time = sportData.getDate_time();
                            long updated_time = sportData.getUpdated_time();

                            data = new JSONObject();
                            data.put("item_id", sport_item_id);
                            data.put("item_name", sport_item_name);
                            data.put("item_unit_id", sport_item_unit_id);
                            data.put("item_unit_name", sport_unit_name);
                            data.put("quantity", sport_quantity);
                            data.put("heat", sport_heat);
                            data.put("is_deleted", is_deleted);
                            data.put("type", sport_type);
                            data.put("date_time", date_time);
                            data.put("updated_time", updated_time);

                            jsonArray.put(data);
                        }
                    }

                    // A request is sent only when at least one row exists; the body has the shape
                    // {"data":[...]} holding food rows first, then sport rows.
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("data", jsonArray);

                        HttpResult result = reduceManager.postFoodAndSportRecords(jsonObject.toString());

                        BaseNetEvent event = new BaseNetEvent(result, -1L);
                        boolean isUploadSuccess = event.isSuccess;
                        // On failure the rows stay unsynced and are sent again on the next call,
                        // and no download follows.
                        if (isUploadSuccess) {
                            //将已经同步到服务器的数据标记为已同步
                            ReduceFoodDBManager.getInstance().mergeSynced(food_data);
                            ReduceSportDao.getInstance().mergeSynced(sport_data);

                            // Runs on the same worker thread right after marking. If a download is
                            // already running, the syncing flag makes this call return at once.
                            downloadReduceData();//上传成功后从服务器同步新数据
                        }
                    } else {
                        // With nothing to upload, a download happens only when isInitializing is
                        // true; the length check always holds in this branch.
                        if (isInitializing && jsonArray.length() == 0) {
                            downloadReduceData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared after the catch, so an Exception thrown anywhere in the pass still
                // leaves uploads possible afterwards.
                uploading = false;
            }
        });
    }

    /**
     * Guards downloadReduceData the same way uploading guards uploads: set before queuing, cleared
     * at the end of the run.
     */
    private boolean syncing = false;

    /**
     * 同步饮食数据
     */
    public void downloadReduceData() {
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) || syncing) {
            return;
        }
        syncing = true;

        submitNetworkTask("syncReduceFoodAndSportData", new NetworkRunnable() {
            @Override
            public void run() {
                try {
                    // The stored timestamp is sent so the server returns only changes after it;
                    // the response supplies the next value.
                    long last_sync_time = ReducePreferences.getInstance().getFoodSportSync();
                    HttpResult result = reduceManager.getFoodAndSportRecords(last_sync_time);
                    BaseNetEvent event = new BaseNetEvent(result, -1L);

                    if (event.isSuccess) {
                        String jsonResult = event.dataString;
                        List<ReduceFoodDo> foods = new ArrayList<ReduceFoodDo>();
                        List<ReduceSportDo> sports = new ArrayList<ReduceSportDo>();

                        JSONObject jsonObject1 = new JSONObject(jsonResult);
                        // Without a "list" array nothing is merged and the stored timestamp is not
                        // advanced.
                        JSONArray jsonArray = jsonObject1.optJSONArray("list");
                        if (jsonArray != null) {
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject data = jsonArray.optJSONObject(i);
                                int item_id;

                                String item_name, item_img, item_unit_name;
                                long date_time, update_time;
                                int id, item_unit_id, is_deleted, type, source;
                                double quantity, heat;

                                id = data.optInt("id");
                                item_id = data.optInt("item_id");
                                item_name = data.optString("item_name");
                                item_img = data.optString("item_img");
                                item_unit_id = data.optInt("item_unit_id");
                                item_unit_name = data.optString("item_unit_name");
                                // Missing keys fall back to org.json defaults: 0 for the opt ints
                                // and longs, "" for the opt strings and NaN for the opt doubles.
                                is_deleted = data.optInt("is_deleted", 0);
                                quantity = data.optDouble("quantity");
                                heat = data.optDouble("heat");
                                // Unlike the opt calls, getInt throws when "type" is missing. The
                                // catch below then ends the whole pass before any merge, so no
                                // entry from that response is saved.
                                type = data.getInt("type");
                                date_time = data.optLong("date_time");
                                source = data.optInt("source");
                                update_time = data.optLong("updated_time");

                                // Type 5 rows become sport records and every other type becomes a
                                // food record. Only sport records keep the "source" value.
                                if (type == 5) {
                                    ReduceSportDo reduceSportDo = new ReduceSportDo();
                                    reduceSportDo.setItem_id(item_id);
                                    reduceSportDo.setItem_name(item_name);
                                    reduceSportDo.setItem_img(item_img);
                                    reduceSportDo.setItem_unit_id(item_unit_id);
                                    reduceSportDo.setItem_unit_name(item_unit_name);
                                    reduceSportDo.setIs_deleted(is_deleted);
                                    reduceSportDo.setQuantity(quantity);
                                    reduceSportDo.setHeat(heat);
                                    reduceSportDo.setDate_time(date_time);
                                    reduceSportDo.setType(type);
                                    reduceSportDo.setSource(source);
                                    reduceSportDo.setUpdated_time(update_time);
                                    // Marked as synced (1) because these rows come from the
                                    // server.
                                    reduceSportDo.setIsSync(1);
                                    sports.add(reduceSportDo);
                                } else {
                                    ReduceFoodDo reduceFoodDo = new ReduceFoodDo();
                                    reduceFoodDo.setItem_id(item_id);
                                    reduceFoodDo.setItem_name(item_name);
                                    reduceFoodDo.setItem_img(item_img);
                                    reduceFoodDo.setItem_unit_id(item_unit_id);
                                    reduceFoodDo.setItem_unit_name(item_unit_name);
                                    reduceFoodDo.setIs_deleted(is_deleted);
                                    reduceFoodDo.setQuantity(quantity);
                                    reduceFoodDo.setHeat(heat);
                                    reduceFoodDo.setDate_time(date_time);
                                    reduceFoodDo.setType(type);
                                    reduceFoodDo.setUpdated_time(update_time);
                                    // Marked as synced (1), like the sport rows above.
                                    reduceFoodDo.setIsSync(1);
                                    foods.add(reduceFoodDo);
                                }
                            }

                            // Foods are merged before sports, and the timestamp is saved only
                            // after both merges return. If a merge throws, the old timestamp
                            // remains and the next pass fetches the same range again.
                            ReduceFoodDBManager.getInstance().mergeFromServer(foods);
                            ReduceSportDao.getInstance().mergeFromServer(sports);

                            // A response without "timestamp" stores 0 through optLong.
                            long timestamp = jsonObject1.optLong("timestamp");
                            ReducePreferences.getInstance().setFoodSportSync(timestamp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Cleared after the catch so a failed pass does not block later downloads.
                syncing = false;
            }
        });
    }

    /**
     * 获取常规搜索分类详情
     */
    public void fetchCategoryUnits(final int itemId, final ObjectCallback callback) {
        // When offline, it shows a toast and calls back with null on the calling thread without
        // queuing a task, so callers must handle a null result.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_ReduceController_string_1));
            if (null != callback) {
                callback.call(null);
            }
            return;
        }

        TaskCallback task = new TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = reduceManager.getCategoryUnits(itemId);
                ReduceCategoryInfoEvent event = new ReduceCategoryInfoEvent(result, -1L);
                return event;
            }


            @Override
            public void onFinish(Object obj) {
                if (callback != null) {
                    callback.call(obj);
                }
            }
        };
        TaskGroupHelper.addTask(AppContextHolder.getContext(), task);
    }

    /**
     * 获取常规搜索列表
     */
    public void fetchFoodList(final int num, final ObjectCallback callback) {
        TaskCallback task = new TaskCallback() {
            @Override
            public Object onExcute() {
                // Returns the HttpResult from getFoodList as is, without wrapping it in an event,
                // so this callback receives a different object type than the other fetches.
                return reduceManager.getFoodList(num);
            }


            @Override
            public void onFinish(Object obj) {
                if (callback != null) {
                    callback.call(obj);
                }
            }
        };
        TaskGroupHelper.addTask(AppContextHolder.getContext(), task);
    }

    /**
     * 获取饮食所有分类
     */
    public void fetchFoodSummary(final int serverTime, final ObjectCallback callback) {
        // serverTime is passed straight to getFoodCategories, and the result arrives wrapped in
        // ReduceCategoryEvent.
        TaskCallback task = new TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = reduceManager.getFoodCategories(serverTime);
                ReduceCategoryEvent event = new ReduceCategoryEvent(result, -1L);
                return event;
            }


            @Override
            public void onFinish(Object obj) {
                if (callback != null) {
                    callback.call(obj);
                }
            }
        };
        TaskGroupHelper.addTask(AppContextHolder.getContext(), task);
    }

    /**
     * Maps 1→"6", 2→"7", 3→"8", 6→"9" and 7→"10". Any other value, for example 4 or 5, returns
     * null, which callers must handle.
     */
    public String getTypeCode(int type) {
        if (type == 1) {
            return "6";
        } else if (type == 2) {
            return "7";
        } else if (type == 3) {
            return "8";
        } else if (type == 6) {
            return "9";
        } else if (type == 7) {
            return "10";
        } else {
            return null;
        }
    }

    /**
     * 获取运动所有分类
     */
    public void fetchSportSummary(final int serverTime, final ObjectCallback callback) {
        // Mirrors fetchFoodSummary and uses the same ReduceCategoryEvent type, so one callback can
        // handle either summary.
        TaskCallback task = new TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = reduceManager.getSportCategories(serverTime);
                ReduceCategoryEvent event = new ReduceCategoryEvent(result, -1L);
                return event;
            }


            @Override
            public void onFinish(Object obj) {
                if (callback != null) {
                    callback.call(obj);
                }
            }
        };
        TaskGroupHelper.addTask(AppContextHolder.getContext(), task);
    }

    /**
     * 搜索统计
     */
    public void trackSearch(HashMap<String, String> whiteList) {
        // A null or empty map is skipped, so no "/search-static" event is sent without parameters.
        if (null != whiteList && whiteList.size() > 0) {
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", whiteList);
        }
    }

    /**
     * force is passed to both steps: plan sync then fetches even if its upload fails, and the
     * record upload downloads even when no rows are pending.
     */
    public void syncPlanAndRecords(boolean force) {
        ReducePlanController.getInstance().syncPlanData(force);
        uploadFoodAndSportData(force);
    }
}
