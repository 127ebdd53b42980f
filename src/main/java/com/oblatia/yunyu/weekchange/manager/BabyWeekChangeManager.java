/*
 * Fetches one week's baby-change content over HTTP and turns the "list" array inside the
 * response's "data" object into sorted model objects handed to a WeekChangeCallback.
 * loadWeekChange enqueues the request and, for a usable body, passes the list text to
 * parseWeekChanges, which keeps only type 1 and type 6 entries that carry a detail, sorts them
 * ascending by sort and reports success. Two private helpers build a grouped model from a nested
 * "list" of typed children, sorting those children the same way. The manager is a lazily created
 * single instance that holds one BabyApi service.
 */
package com.oblatia.yunyu.weekchange.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.yunyu.weekchange.model.BabyWeekChangeBaseModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekChangeModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekEyesModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekFeedModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekGrowModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekHeightModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekListBaseModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekPointsModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekTextModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import baby.BabyApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.WeekChangeCallback;
import util.ResponseUtils;

/**
 * @desc : 宝宝周变化服务
 */
public class BabyWeekChangeManager extends ToolBaseManager {
    /** 宝宝眼中的世界 */
    public static final int TYPE_EYES = 1;
    /** 宝宝 身长 */
    public static final int TYPE_HEIGHT = 2;
    /** 一些提示 */
    public static final int TYPE_TEXT = 3;
    /** 宝宝饮食 */
    public static final int TYPE_FEED = 4;
    /** 宝宝养育要点 */
    public static final int TYPE_POINTS = 5;
    /** 本周长大模块 */
    public static final int TYPE_CHANGE = 6;

    /**
     * Section numbers follow their own order, separate from the TYPE_ codes: text is 1 here but
     * TYPE_TEXT is 3, so the two sets must not be mixed.
     */
    public static final int SECTION_TEXT = 1;
    public static final int SECTION_HEIGHT = 2;
    public static final int SECTION_FEED = 3;
    public static final int SECTION_POINTS = 4;
    public static final int SECTION_EYES = 5;
    public static final int SECTION_CHANGE = 6;

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static BabyWeekChangeManager instance;

    /**
     * Service proxy for BabyApi, built once per manager from the shared Mountain client for this
     * host.
     */
    private BabyApi api = Mountain.getInstance("https://gravidity.example").createService(BabyApi.class);

    public static BabyWeekChangeManager getInstance() {
        if (instance == null) {
            instance = new BabyWeekChangeManager();
        }
        return instance;
    }

    /**
     * The returned call lets the caller cancel the request; callback may be null, and every use of
     * it is null-checked.
     */
    public Call loadWeekChange(int week, final WeekChangeCallback callback) {
        Call<HttpResult> call = api.getWeekChange(week);
        call.enqueue(new Callback<HttpResult>() {
            @Override
            public void onFailure(Call<HttpResult> httpResultCall, Throwable t) {
                if (callback != null) {
                    // The throwable's message is forwarded as is and may be null.
                    callback.onFailed(t.getMessage());
                }
            }

            @Override
            public void onResponse(Call<HttpResult> httpResultCall, Response<HttpResult> response) {
                // The body is read in three steps: body text to object, its "data" field to
                // object, then that object's "list" field; any empty step falls through to
                // onFailed("").
                try {
                    List<BabyWeekChangeBaseModel> baseModelList = new ArrayList<>();
                    if (response != null) {
                        String body = response.getBody();
                        if (ResponseUtils.hasContent(body)) {
                            JSONObject jsonObject = new JSONObject(body);
                            // optString returns a nested object as its JSON text, which is why it
                            // is parsed again below.
                            String data = jsonObject.optString("data");
                            if (ResponseUtils.hasContent(data)) {
                                jsonObject = new JSONObject(data);
                                // 本周长大的模块、眼中的世界
                                String list = jsonObject.optString("list");
                                // parseWeekChanges reports onSuccess itself; if the list text is
                                // not a JSON array it only prints the error, so the callback hears
                                // neither success nor failure.
                                parseWeekChanges(baseModelList, list, callback);
                                // Returning here skips both the fallback failure report and the
                                // cancel below.
                                return;
                            }
                        }
                    }
                    // Reached when the response is null, the body is empty or "data" is empty.
                    if (callback != null) {
                        callback.onFailed("");
                    }

                } catch (Exception e) {
                    // Any exception, such as a body that is not a JSON object, is reported with an
                    // empty message.
                    if (callback != null) {
                        callback.onFailed("");
                    }
                    e.printStackTrace();
                }
                // Only failure paths get here, since the success path returned above.
                httpResultCall.cancel();
            }
        });
        return call;
    }

    /**
     * 解析眼中的世界与本周长大模块，并按 sort 排序
     *
     * @param baseModelList 结果列表
     * @param data          模块列表的 JSON 数组
     * @param callback      解析完成回调，可为空
     * @return 结果列表
     */
    public List<BabyWeekChangeBaseModel> parseWeekChanges(List<BabyWeekChangeBaseModel> baseModelList, String data, final WeekChangeCallback callback) {
        try {
            // data must be JSON array text; otherwise a JSONException skips sorting and the
            // callback and returns the list as filled so far.
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsnoobject = jsonArray.getJSONObject(i);
                // A missing type reads as 0, which matches neither branch, so the entry is
                // skipped.
                int type = jsnoobject.optInt("type");
                if (type == TYPE_EYES) {
                    BabyWeekEyesModel baseModel = JSON.parseObject(jsnoobject.toString(), BabyWeekEyesModel.class);
                    // Entries that parse to null or have no detail are dropped.
                    if (baseModel != null && baseModel.detail != null) {
                        baseModelList.add(baseModel);
                    }
                } else if (type == TYPE_CHANGE) {
                    BabyWeekChangeModel baseModel = JSON.parseObject(jsnoobject.toString(), BabyWeekChangeModel.class);
                    if (baseModel != null && baseModel.detail != null) {
                        baseModelList.add(baseModel);
                    }
                }

            }

            // 按 sort 排序
            Collections.sort(baseModelList, (o1, o2) -> compareBySort(o1, o2));

            // The list is already sorted here; for
            // [{type:1,sort:2,detail:{}},{type:6,sort:1,detail:{}},{type:3}] the type 3 entry is
            // skipped and the callback gets [change(sort 1), eyes(sort 2)].
            if (callback != null) {
                callback.onSuccess(baseModelList);
            }
            // The same list object the caller passed in is returned, so the caller's list is
            // filled too.
            return baseModelList;

        } catch (JSONException e) {
            e.printStackTrace();
            return baseModelList;
        }
    }

    /**
     * Converts each sort to a Double and compares numerically, so 1.5 sorts before 2; equal values
     * return 0 and Collections.sort is stable, so ties keep server order.
     */
    private static int compareBySort(BabyWeekChangeBaseModel o1, BabyWeekChangeBaseModel o2) {
        return Double.valueOf(o1.sort).compareTo(Double.valueOf(o2.sort));
    }


    /**
     * 塞二级模块:生长、提示语
     *
     * @param baseModelList 结果列表
     * @param jsonObject    含 list 字段的模块数据
     * @throws JSONException list 不是合法的 JSON 数组时
     */
    private void parseGrowList(List<BabyWeekChangeBaseModel> baseModelList, JSONObject jsonObject) throws JSONException {
        // Typed children are collected here and later replace the parsed model's own list.
        List<BabyWeekListBaseModel> list = new ArrayList<>();
        String str_list = jsonObject.optString("list");
        // A missing "list" gives "", which is not valid array text, so the JSONException goes to
        // the caller.
        JSONArray array = new JSONArray(str_list);
        // An empty array adds no grow model.
        if (array.length() <= 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsnoobject = array.getJSONObject(i);
            int type = jsnoobject.optInt("type");
            // Only height (2) and text (3) children are kept; other types are ignored.
            if (type == TYPE_HEIGHT) {
                BabyWeekHeightModel heightModel = JSON.parseObject(jsnoobject.toString(), BabyWeekHeightModel.class);
                list.add(heightModel);
            } else if (type == TYPE_TEXT) {
                BabyWeekTextModel textModel = JSON.parseObject(jsnoobject.toString(), BabyWeekTextModel.class);
                list.add(textModel);
            }
        }
        // The parent is parsed from the whole object, then its list is overwritten with the typed
        // children built above.
        BabyWeekGrowModel growModel = JSON.parseObject(jsonObject.toString(), BabyWeekGrowModel.class);
        growModel.list = list;
        // If no child matched, for example all were type 4, nothing is added even though the array
        // was not empty.
        if (list.size() > 0) {
            Collections.sort(growModel.list, new Comparator<BabyWeekListBaseModel>() {
                @Override
                public int compare(BabyWeekListBaseModel o1, BabyWeekListBaseModel o2) {
                    return Double.valueOf(o1.sort).compareTo(Double.valueOf(o2.sort));
                }
            });
            baseModelList.add(growModel);
        }
    }

    /**
     * 塞二级模块:饮食、养育要点:暂时不用了
     *
     * @param baseModelList 结果列表
     * @param jsonObject    含 list 字段的模块数据
     * @throws JSONException list 不是合法的 JSON 数组时
     */
    private void parsePointsList(List<BabyWeekChangeBaseModel> baseModelList, JSONObject jsonObject) throws JSONException {
        // Same flow as parseGrowList, but keeps feed (4) and text (3) children and wraps them in a
        // points model.
        List<BabyWeekListBaseModel> list = new ArrayList<>();
        String str_list = jsonObject.optString("list");
        JSONArray array = new JSONArray(str_list);
        if (array.length() <= 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsnoobject = array.getJSONObject(i);
            int type = jsnoobject.optInt("type");
            if (type == TYPE_FEED) {
                BabyWeekFeedModel feedModel = JSON.parseObject(jsnoobject.toString(), BabyWeekFeedModel.class);
                list.add(feedModel);
            } else if (type == TYPE_TEXT) {
                BabyWeekTextModel textModel = JSON.parseObject(jsnoobject.toString(), BabyWeekTextModel.class);
                list.add(textModel);
            }
        }
        // Its list is replaced by the typed children; the model is added only when at least one
        // child matched.
        BabyWeekPointsModel pointsModel = JSON.parseObject(jsonObject.toString(), BabyWeekPointsModel.class);
        pointsModel.list = list;
        if (list.size() > 0) {
            Collections.sort(pointsModel.list, new Comparator<BabyWeekListBaseModel>() {
                @Override
                public int compare(BabyWeekListBaseModel o1, BabyWeekListBaseModel o2) {
                    return Double.valueOf(o1.sort).compareTo(Double.valueOf(o2.sort));
                }
            });
            baseModelList.add(pointsModel);
        }
    }
}
