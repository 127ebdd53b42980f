/*
 * Loads data for a home card, caches it and hands it to callers, falling back to locally saved
 * JSON or a built-in Base64 payload when the network result fails. Work runs off the caller's
 * thread through TaskGroupHelper tasks or submitNetworkTask runnables, and TaskGroupHelper results
 * reach callers in onFinish. A shared loading flag stops loadCachedCard and requestCardData from
 * starting while either one is still in flight. Successful card responses are written to one key
 * in an MmkvStore and read back by getSavedCardKey. The same singleton also uploads tool switch
 * values, fetches efficacy data and a tools list, and passes phase lookups to
 * EfficacyPhaseCalculator.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.intl;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.model.SortableModel;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.data.IntlRightCodeModel;
import com.velmefen.seeyou.ui.activity.period.event.HomeCardsEvent;
import com.velmefen.seeyou.ui.activity.period.model.BaseHomeToolsModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeSubToolsSwitchModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeToolsSwitchModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportEfficacyModel;
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController;
import com.quavolix.utils.HomeToolsSwitchManager;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.framework.util.SharedPrefsCache;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.home.sybero.model.SyberoEfficacyPhaseData;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import common.callback.Callback2;

import org.jetbrains.annotations.NotNull;

import app.AppContextHolder;
import app.account.mate.AccountMateManager;
import app.calendar.status.PeriodStatusHelper;

public class SyberoCardController extends SeeyouController {
    /**
     * Single HTTP helper held by the singleton and shared by every network request in this class.
     */
    private HomeSyberoIntlManager httpClient = new HomeSyberoIntlManager();
    private static final String SP_NAME = "home_sybero_card_sp_name";
    private static final String CARD_KEY_NAME = "sybero_card_key";
    /**
     * Base64 text that is decoded and turned into a String only when no saved card data exists, in
     * callbackWithLocalData and in the failure branch of requestCardData.
     */
    private static final String DEFAULT_CARD_DATA = "eyJjb2RlIjowLCJkYXRhIjp7ImpxX3RvcF9iYW5uZXIiOnsiaWQiOjEsImljb24iOiIiLCJuYW1lIjoiIiwibW9kdWxlIjoianFfdG9wX2Jhbm5lciIsInNvcnQiOjEsImlzX2xvY2siOnRydWUsImlzX3Nob3ciOnRydWUsIm1vcmVfdGV4dCI6IiIsIm1vcmVfdXJpIjoiIiwidGVtcGxhdGVfaWQiOjEsInN1YnRpdGxlIjoiIiwibGlzdCI6W119LCJuZXdfY2hhcnRfbWVuc3RydWFsIjp7ImlkIjoxLCJpY29uIjoiIiwibmFtZSI6IiIsIm1vZHVsZSI6Im5ld19jaGFydF9tZW5zdHJ1YWwiLCJzb3J0IjozLCJpc19sb2NrIjp0cnVlLCJpc19zaG93Ijp0cnVlLCJtb3JlX3RleHQiOiIiLCJtb3JlX3VyaSI6IiIsInRlbXBsYXRlX2lkIjoxLCJzdWJ0aXRsZSI6IiIsImxpc3QiOltdfX0sIm1lc3NhZ2UiOiIifQ==";
    EfficacyPhaseCalculator phaseHelper = new EfficacyPhaseCalculator();
    /**
     * Set before a load task is queued and cleared only in that task's onFinish, so a second load
     * call made in between returns at once and its callback is never called.
     */
    private boolean loading;

    /**
     * The store is looked up by name on each call rather than held in a field.
     */
    private MmkvStore getPreferences() {
        return SharedPrefsCache.getInstance().getStore(SP_NAME);
    }

    /**
     * Sends saved card data, or the decoded default when nothing is saved, as an event built with
     * -1. The callback is posted to the main looper, so this can be called from the worker task in
     * requestCardData. With a null callback it does nothing.
     */
    private void callbackWithLocalData(final Callback2<HomeCardsEvent> callback2) {
        if (callback2 != null) {
            String requestData = getSavedCardKey();
            if (StringUtils.isEmpty(requestData)) {
                byte[] str = Base64Util2.decode(getDefaultCardData());
                requestData = new String(str);
            }
            HttpResult<String> result = new HttpResult<>();
            result.setResult(requestData);
            // Success is set unconditionally here, unlike the cache-only path in loadCachedCard.
            result.setSuccess(true);
            final HomeCardsEvent event = new HomeCardsEvent(result, -1);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback2.call(event);
                }
            });
        }
    }

    /**
     * Copies each model's getList() entries into that model through addSubItem. A null or empty
     * outer list returns at once, and models with no sub-items are skipped.
     */
    private void attachSubItems(List<HomeToolsSwitchModel> list) {
        if (list == null || list.size() <= 0) return;
        for (HomeToolsSwitchModel model : list) {
            List<HomeSubToolsSwitchModel> subItems = model.getList();
            if (subItems == null || subItems.size() <= 0) continue;
            for (HomeSubToolsSwitchModel item : subItems) {
                model.addSubItem(item);
            }
        }
    }

    /**
     * 获取模板ID
     */
    private String getTemplateId(List<SortableModel> childCardsModels) {
        // Casts the first element to BaseHomeToolsModel and returns its template id as text; a
        // null or empty list, or any exception such as a failed cast, yields "yc".
        try {
            if (childCardsModels != null && childCardsModels.size() > 0)
                return "" + ((BaseHomeToolsModel) childCardsModels.get(0)).getTemplate_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "yc";
    }

    /**
     * The constructor is private, so getInstance is the only way in; the holder class creates the
     * instance the first time it is accessed.
     */
    private SyberoCardController() {

    }

    public static SyberoCardController getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static SyberoCardController instance = new SyberoCardController();
    }


    /**
     * 解析切换工具列表
     */
    private List<HomeToolsSwitchModel> parseToolsList(String resultString) {
        // Uses fastjson to map the JSON array text onto HomeToolsSwitchModel objects.
        return JSON.parseArray(resultString, HomeToolsSwitchModel.class);
    }

    /**
     * 备孕默认卡片数据
     */
    private String getDefaultCardData() {
        return DEFAULT_CARD_DATA;
    }

    /**
     * Builds "start+8,end" from the first phase range; the int addition happens before string
     * concatenation, so a first range of {10, 16} gives "18,16". Any exception, such as an empty
     * array, returns "".
     */
    public String getCardSize() {
        try {
            int[][] phaseRanges = PeriodStatusHelper.getPhaseRanges(AppContextHolder.getContext());
            return phaseRanges[0][0] + 8 + "," + phaseRanges[0][1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 取本地存储卡片数据
     */
    public String getSavedCardKey() {
        // Returns "" when nothing has been saved, which callers check with StringUtils.isEmpty.
        return getPreferences().getString(CARD_KEY_NAME, "");
    }

    /**
     * 仅从本地加载卡片数据
     */
    public void loadCachedCard(final Callback2<HomeCardsEvent> callback2) {
        // Ignored while another load is running; the caller gets no callback in that case.
        if (loading) return;
        loading = true;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult<String> result = new HttpResult<>();
                String cached = getSavedCardKey();
                result.setResult(cached);
                // Success is set only when the cache is non-empty; otherwise it stays at
                // HttpResult's default.
                if (StringUtils.isNotEmpty(cached)) result.setSuccess(true);
                return new HomeCardsEvent(result, -1);
            }

            @Override
            public void onFinish(Object result) {
                if (callback2 != null) {
                    if (result instanceof HomeCardsEvent) {
                        callback2.call((HomeCardsEvent) result);
                    } else {
                        // A result that is not a HomeCardsEvent is replaced with an event carrying
                        // a null result, so a non-null callback is still called.
                        callback2.call(new HomeCardsEvent(null, -1));
                    }
                }
                // Cleared only after the callback runs, so a reload started from inside the
                // callback is ignored.
                loading = false;
            }
        });
    }

    /**
     * 请求卡片数据
     */
    public void requestCardData(final Callback2<HomeCardsEvent> callback2, final boolean getSavedOnly) {
        if (loading) return;
        loading = true;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // When getSavedOnly is false, local data is posted to the callback first, so the
                // caller can receive two events: the local one now and the network or fallback one
                // later from onFinish.
                if (!getSavedOnly) callbackWithLocalData(callback2);
                String cardSize = getCardSize();
                IntlRightCodeModel rightCodeModel = IntlRightCodeModel.build();
                // The report time for the current date is sent with the request and stored in the
                // success event.
                String requestTime = IntelTodayReportController.Companion.getInstance().getReportInfoForDate(Calendar.getInstance());
                HttpResult<String> result;
                // In mate mode the mate endpoint is used with no parameters; otherwise the rights
                // code, card size and report time are sent.
                if (AccountMateManager.getInstance().isInMateMode2()) {
                    result = httpClient.requestMateInfo();
                } else {
                    result = httpClient.requestPhaseAndPeriod(rightCodeModel, cardSize, requestTime);
                }
                HomeCardsEvent event = new HomeCardsEvent(result, requestTime, -1);
                event.setSourceTag(rightCodeModel.getRightCodeStr());
                if (event.isSuccess) {
                    event.setReady(true);
                    // Saving the raw response lets later failures and loadCachedCard reuse it.
                    saveCardData(result.getResult().toString());
                    // The returned template id is not used here.
                    getTemplateId(event.cards);
                } else {
                    // On failure, saved data is reused; if nothing is saved, the default payload
                    // is decoded and flagged so the template lookup below is skipped.
                    String savedInfo = getSavedCardKey();
                    boolean presentPeriodCard = false;
                    if (StringUtils.isEmpty(savedInfo)) {
                        byte[] str = Base64Util2.decode(getDefaultCardData());
                        savedInfo = new String(str);
                        presentPeriodCard = true;
                    }
                    result.setResult(savedInfo);
                    // Success is forced only when there is text to show, so the event reports
                    // success even though the request failed.
                    if (StringUtils.isNotEmpty(savedInfo)) result.setSuccess(true);
                    // The event is rebuilt from the substituted result, with cardSize as its
                    // second argument.
                    event = new HomeCardsEvent(result, cardSize, -1);
                    if (!presentPeriodCard) {
                        getTemplateId(event.cards);
                    }
                }
                return event;
            }

            @Override
            public void onFinish(Object result) {
                if (callback2 != null) {
                    if (result instanceof HomeCardsEvent) {
                        callback2.call((HomeCardsEvent) result);
                    } else {
                        callback2.call(new HomeCardsEvent(null, -1));
                    }
                }
                loading = false;
            }
        });
    }

    /**
     * 提交用户首页工具配置信息
     */
    public void submitHomeSwitchValue() {
        // Runs the upload as a named network task instead of on the calling thread.
        submitNetworkTask("postHomeSwitchValue", new NetworkRunnable() {
            @Override
            public void run() {
                saveHomeSwitchValues();
            }
        });
    }

    /**
     * 上传用户首页工具配置信息
     */
    public void saveHomeSwitchValues() {
        // Only switch keys whose last "_" segment equals this timestamp are uploaded.
        long babyAt = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        String[] keys = HomeToolsSwitchManager.getInstance().getKeys();
        if (keys != null && keys.length > 0) {
            JSONObject jsonObject = new JSONObject();
            for (String key : keys) {
                if (StringUtils.isNull(key)) continue;
                // This key is skipped by name and is never sent.
                if ("isDataMoved".equals(key)) continue;
                String[] pieces = key.split("_");
                if (pieces.length > 0) {
                    long timeTag = StringUtils.toLong(pieces[pieces.length - 1]);
                    if (babyAt == timeTag) {
                        // Drops the first 18 characters and the "_timestamp" suffix to form the
                        // field name. For a key made of an 18-character prefix followed by
                        // "tool_123", with a timestamp of 123, this puts "tool" with 1 if the
                        // switch is on and 0 if it is off.
                        jsonObject.put(key.substring(18, key.length() - ("_" + timeTag).length()),
                                HomeToolsSwitchManager.getInstance().getSwitchByKey(key, false) ? 1 : 0);
                    }
                }
            }
            String json = jsonObject.toString();
            // Posts only when at least one key matched, so an empty "{}" is never sent.
            if (!StringUtils.isNull(json) && (!json.equals("{}"))) {
                httpClient.requestJson(jsonObject.toString());
            }
        }
    }


    /**
     * 请求备孕效果信息
     */
    public void requestEfficacyData(final Calendar calendar, final Callback2<IntlSyberoReportEfficacyModel> callback2) {
        submitNetworkTask("intel_requestHomeEfficacyData", new NetworkRunnable() {
            @Override
            public void run() {
                // The report time is worked out from the calendar passed in, not the current date.
                String requestTime = IntelTodayReportController.Companion.getInstance().getReportInfoForDate(calendar);
                HttpResult<String> result = httpClient.requestPeriodInfo(requestTime);
                IntlSyberoReportEfficacyModel effModel = null;
                // effModel stays null when the request fails, the body is blank, "data" is missing
                // or parsing throws, and the callback is still called with that null.
                if (result.isSuccess() && result.getResult() != null && !StringUtil.isBlank(result.getResult().toString())) {
                    try {
                        JSONObject jSONObject = JSON.parseObject(result.getResult().toString());
                        boolean containsKey = jSONObject.containsKey("data");
                        if (containsKey) {
                            effModel = JSON.parseObject(jSONObject.getJSONObject("data").toJSONString(), IntlSyberoReportEfficacyModel.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (null != callback2) {
                    // Called from the network runnable itself, not posted to the main looper.
                    callback2.call(effModel);
                }

            }
        });
    }

    /**
     * 请求首页切换工具列表
     */
    public void requestToolsList(final Callback2<List<HomeToolsSwitchModel>> callback2) {
        // This task does not check or set the loading flag, so it can run alongside card loads.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                List<HomeToolsSwitchModel> list = new ArrayList<>();
                HttpResult<String> result = httpClient.requestIdentifyInfo();
                if (result.isSuccess() && result.getResult() != null && !StringUtil.isBlank(result.getResult().toString())) {
                    // Parse errors here are not caught in this method.
                    JSONObject jSONObject = JSON.parseObject(result.getResult().toString());
                    if (jSONObject.containsKey("data")) {
                        JSONArray jsonArray = jSONObject.getJSONArray("data");
                        list.addAll(parseToolsList(jsonArray.toJSONString()));
                        attachSubItems(list);
                    }
                }
                // A non-empty list gets a type 3 entry added at the front and a type 4 entry at
                // the end; an empty list is returned unchanged.
                if (list.size() > 0) {
                    HomeToolsSwitchModel topModel = new HomeToolsSwitchModel();
                    topModel.setType(3);
                    list.add(0, topModel);
                    HomeToolsSwitchModel bottomModel = new HomeToolsSwitchModel();
                    bottomModel.setType(4);
                    list.add(bottomModel);
                }
                return list;
            }

            @Override
            public void onFinish(Object result) {
                // Only a List result reaches the callback, so a task that yields anything else
                // calls nothing.
                if (callback2 != null && result instanceof List) {
                    callback2.call((List<HomeToolsSwitchModel>) result);
                }
            }
        });
    }

    public void saveCardData(final String data) {
        // Overwrites any earlier value under the single card key.
        getPreferences().putString(CARD_KEY_NAME, data);
    }


    @WorkerThread
    @NotNull
    public SyberoEfficacyPhaseData getPhaseData(Calendar record) {
        // Delegates to the calculator; the annotations mark it for worker threads and declare a
        // non-null return.
        return phaseHelper.getEfficacyPhase(record);
    }

}
