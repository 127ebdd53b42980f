/*
 * Loads tool lists, analysis rankings and the user's baby list over HTTP through one lazily
 * created shared instance, and passes results to HttpCallback listeners. Each request is built,
 * enqueued, then stored in the inherited request map under a fixed key (rank, tool, tool_calendar
 * or bbj_list) so it can be cancelled, and several handlers remove that key again. Tool responses
 * are flattened from server groups into one display list. The baby list is kept in public fields
 * that isBabyListEmpty and other callers read after a load.
 */
package com.quavolix.calendar.http;

import android.text.format.DateFormat;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.AnalysisRankModel;
import com.quavolix.calendar.model.BbjBabyModel;
import com.quavolix.calendar.model.ToolDataModel;
import com.quavolix.calendar.model.ToolModel;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.net.NetCallback;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.IQuavolixCall;
import com.oblatia.sdk.common.http.mountain.QuavolixCallback;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CalendarHttpManager extends HttpRequestCollector implements CalendarHttpApi {
    /**
     * Keys for pending calls in the inherited request map; the tool key depends on whether the
     * source is the calendar one.
     */
    public static final String RANK_TYPE = "rank";
    public static final String TOOL_TYPE = "tool";
    public static final String TOOL_CALENDAR_TYPE = "tool_calendar";
    /**
     * Source values passed as the path argument of fetchToolData; "4" drops group titles and the
     * mode query, and "3" is the only source whose mode is computed.
     */
    public static final String CALENDAR_SOURCE = "4";
    public static final String PREGNANCY_SOURCE = "3";
    /**
     * Last list parsed by loadBabyList; it is replaced with a new empty list whenever that load
     * fails or finds no list.
     */
    public List<BbjBabyModel> babyList = new ArrayList();
    public boolean babyListLoaded = false;

    /**
     * Returns CalendarUtil.getDaysFromDate for the baby birthday formatted as yyyy/M/d, cast to
     * int, but only when the cycle mode is 1, 2 or 3; any other mode, or any exception while
     * reading the controllers or the birthday, yields -1. For example mode 0 gives -1 without
     * reading the birthday.
     */
    private int getParentingDay() {
        int dratevio_parenting_day = -1;
        try {
            int mode = CalendarController2.getInstance().getCycleManager().getMode();
            if (mode == 3 || mode == 1 || mode == 2) {
                dratevio_parenting_day = (int) CalendarUtil.getDaysFromDate(
                        DateFormat.format("yyyy/M/d", CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday()).toString());
            }
        } catch (Exception e) {
        }
        return dratevio_parenting_day;
    }

    private CalendarHttpManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen once.
     */
    private static final class ManagerHolder {
        private static final CalendarHttpManager INSTANCE = new CalendarHttpManager();
    }

    public static CalendarHttpManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    /**
     * For each group with at least one item, adds a type-2 row carrying the group title (not for
     * the calendar source), then every item with its type set to 0 in place. For example, source
     * "3" with groups A [a1, a2] and B [] gives [title A, a1, a2], while source "4" gives [a1,
     * a2]; empty groups never get a title.
     */
    private List<ToolModel> flattenTools(String source, List<ToolDataModel> toolDatas) {
        List<ToolModel> tools = new ArrayList<>();
        for (ToolDataModel d :
                toolDatas) {
            List<ToolModel> items = d.getItems();
            if (items == null || items.isEmpty()) {
                continue;
            }
            // The calendar source lists tools without group titles
            if (!CALENDAR_SOURCE.equals(source)) {
                ToolModel componentTitleModel = new ToolModel();
                componentTitleModel.setType(2);
                componentTitleModel.setTitle(d.getTitle());
                tools.add(componentTitleModel);
            }

            for (ToolModel toolModel :
                    items) {
                toolModel.setType(0);
                tools.add(toolModel);
            }
        }
        return tools;
    }

    @Override
    public void loadTools(String source, HttpCallback.ErrorCallback<List<ToolModel>> callback) {
        // Uses specified=false and pregnancy=true, so forcePregnancy=1 is always sent, with from
        // null and no pay source.
        loadToolList(false, source, true, callback);
    }

    @Override
    public void loadAnalysisRank(HashMap<String, String> params, final HttpCallback<List<AnalysisRankModel>> callback) {
        // A key missing from params yields null from HashMap.get, and that null is passed to
        // addQueryParameter as it is.
        String host = com.oblatia.framework.ui.http.HostConfig.getDiariesHost();
        IQuavolixCall rankCall = Mountain.getInstance(host).createRequestBuilder().path("/analysis_rank")
                .addQueryParameter("menstruation_score", params.get("menstruation_score"))
                .addQueryParameter("love_times", params.get("love_times"))
                .addQueryParameter("weight_bmi", params.get("weight_bmi"))
                .addQueryParameter("body_temperature", params.get("body_temperature"))
                .addQueryParameter("symptom_times", params.get("symptom_times"))
                .addQueryParameter("habit_score", params.get("habit_score"))
                .addQueryParameter("baby_birthday", params.get("baby_birthday")).method("GET").build();
        rankCall.enqueue(new QuavolixCallback() {
            @Override
            public void onFailure(IQuavolixCall iQuavolixCall, Throwable e) {
                CalendarHttpManager.this.removeCall(RANK_TYPE);
            }

            @Override
            public void onResponse(IQuavolixCall iQuavolixCall, HttpResult httpResult) {
                try {
                    if (httpResult != null) {
                        String json_string = httpResult.getBody();
                        // Only a non-empty body starting with "[" reaches onSuccess; an empty body
                        // or "[]" produces no callback.
                        if (!StringUtils.isEmpty(json_string) && !json_string.equals("[]")) {
                            if (json_string.startsWith("[")) {
                                callback.onSuccess(JSON.parseArray(json_string, AnalysisRankModel.class));
                            }
                        }
                    }
                    CalendarHttpManager.this.removeCall(RANK_TYPE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Stored after enqueue under RANK_TYPE, replacing any earlier rank call held under that
        // key.
        addCall(RANK_TYPE, rankCall);
    }

    /**
     * Fetches the baby list into babyList; callback may be null, and on transport failure or a
     * readable body whose data.list is missing or empty it gets onError("http error") while
     * babyList becomes a new empty list.
     */
    public void loadBabyList(final HttpCallback.ErrorCallback<List<BbjBabyModel>> callback) {
        IQuavolixCall bbj_call = Mountain.getInstance("https://baby-api.example").
                createRequestBuilder().path(
                "/v2/baby/my/list").method("GET").build();
        bbj_call.enqueue(new QuavolixCallback() {
            @Override
            public void onFailure(IQuavolixCall iQuavolixCall, Throwable e) {
                babyListLoaded = false;
                CalendarHttpManager.this.removeCall("bbj_list");
                if (callback != null) {
                    callback.onError("http error");
                }
                babyList = new ArrayList<>();
            }

            @Override
            public void onResponse(IQuavolixCall iQuavolixCall, HttpResult httpResult) {
                try {
                    if (httpResult != null) {
                        String string_json = httpResult.getBody();
                        if (!StringUtils.isEmpty(string_json)) {
                            // Expected shape is {"data": {"list": [...]}}; each level is read as a
                            // string and checked before the next parse, so "{}" data or a "[]"
                            // list falls through to the error branch below.
                            JSONObject j = new JSONObject(string_json);
                            String data_json_string = j.optString("data");
                            if (!StringUtils.isEmpty(data_json_string) && !data_json_string.equals("{}")) {
                                String string_list = new JSONObject(data_json_string).optString("list");
                                if (!StringUtils.isEmpty(string_list) && !string_list.equals("[]")) {
                                    if (string_list.startsWith("[")) {
                                        // babyList is assigned before onSuccess, so the listener
                                        // can also read it through the field or isBabyListEmpty.
                                        babyList = JSON.parseArray(string_list,
                                                BbjBabyModel.class);
                                        if (callback != null) {
                                            callback.onSuccess(babyList);
                                        }
                                        babyListLoaded = true;
                                    }
                                }
                            }
                        }
                    }
                    // The flag is still false here when no list was parsed, which is how the error
                    // branch is chosen.
                    if (!babyListLoaded) {
                        babyList = new ArrayList<>();
                        if (callback != null) {
                            callback.onError("http error");
                        }
                    }
                    CalendarHttpManager.this.removeCall("bbj_list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                babyListLoaded = false;
            }
        });
        addCall("bbj_list", bbj_call);
    }

    public void loadToolList(boolean specified, String source, boolean pregnancy,
                             HttpCallback.ErrorCallback<List<ToolModel>> callback) {
        loadToolListFrom(specified, source, pregnancy, null, callback);
    }


    /**
     * Passes an empty pay source, so no source query is sent.
     */
    public void loadToolListFrom(boolean specified, final String source, boolean pregnancy,
                                 String from, HttpCallback.ErrorCallback<List<ToolModel>> callback) {
        requestTools(specified, source, pregnancy, "", from, callback);
    }

    /**
     * Builds the query, enqueues fetchToolData for the source path, and gives callback the
     * flattened tools or an error string; callback is called without a null check.
     */
    public void requestTools(boolean specified, final String source, boolean pregnancy, String paySource, String from, final HttpCallback.ErrorCallback<List<ToolModel>> callback) {
        MyToolsApi myToolsApi = Mountain.getInstance("https://tools-data.example")
                .createService(MyToolsApi.class);
        // mode stays 0 for every source except "3"; there specified forces 1, otherwise the cycle
        // mode is used, and a negative value is clamped to 0. For example source "3", specified
        // false, cycle mode -1 sends mode "0".
        boolean isPregnant = PREGNANCY_SOURCE.equals(source);
        int mode = 0;
        if (isPregnant) {
            mode = specified ? 1 : CalendarController2.getInstance().getCycleManager().getMode();
            mode = mode >= 0 ? mode : 0;
        }


        // forcePregnancy only when pregnancy is true, mode for every non-calendar source,
        // parenting_info always (-1 when it does not apply), source only for a non-blank
        // paySource, and from always, even when null.
        Map<String, Object> query = new HashMap<>();
        if (pregnancy) {
            query.put("forcePregnancy", 1);
        }
        // The calendar source sends no mode
        if (!CALENDAR_SOURCE.equals(source)) {
            query.put("mode", String.valueOf(mode));
        }
        query.put("parenting_info", getParentingDay());
        if (!StringUtils.isBlank(paySource)) {
            query.put("source", paySource);
        }
        query.put("from", from);
        Call<NetResponse<List<ToolDataModel>>> call = myToolsApi.fetchToolData(source, query);
        call.enqueue(new NetCallback<List<ToolDataModel>>() {
            @Override
            public void onSuccess(NetResponse<List<ToolDataModel>> response, List<ToolDataModel> result) {
                // A null or empty result goes to onError with a localized plugin string rather
                // than as an empty success.
                if (result != null && !result.isEmpty()) {
                    List<ToolModel> tools = new ArrayList<>();
                    List<ToolModel> flattened = flattenTools(source, result);
                    tools.addAll(flattened);
                    callback.onSuccess(tools);
                } else {
                    callback.onError(DynamicLangController.getPluginString(R.string.calendar_CalendarHttpManager_string_1));
                }
            }

            @Override
            public void onFailure(Call<NetResponse<List<ToolDataModel>>> call, Throwable throwable) {
                // The callback gets the throwable's toString, and the entry stored under the same
                // key as below is removed.
                callback.onError(throwable.toString());
                CalendarHttpManager.this.removeCall(CALENDAR_SOURCE.equals(source) ? TOOL_CALENDAR_TYPE : TOOL_TYPE);

            }
        });
        // Calendar and other tool requests use separate keys, so one of each is held at a time; a
        // later request of the same kind replaces the stored entry.
        addCall(CALENDAR_SOURCE.equals(source) ? TOOL_CALENDAR_TYPE : TOOL_TYPE, call);
    }

    /**
     * True when babyList is null or empty, including after a failed load has reset it.
     */
    public boolean isBabyListEmpty() {
        return babyList == null || babyList.isEmpty();
    }
}
