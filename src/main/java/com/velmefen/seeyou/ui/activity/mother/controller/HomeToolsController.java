/*
 * Loads and caches the home-page card data and the home tools switch list, running the work as
 * TaskGroupHelper tasks and reporting results through Callback2. The card loaders request mate
 * info in mate mode, and otherwise baby or phase info. They save every successful response string
 * in an MmkvStore. On failure they fall back first to that cache, then to a built-in Base64
 * default. One isLoading flag is shared by loadCachedCard, fetchPeriodCard and
 * fetchPeriodCardByCode, so only one of them runs at a time. uploadSwitchValues sends locally
 * stored switch states tagged with the user's latest timestamp as a JSON object.
 */
package com.velmefen.seeyou.ui.activity.mother.controller;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.model.SortableModel;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.data.IntlRightCodeModel;
import com.velmefen.seeyou.ui.activity.mother.manager.HomeMotherManager;
import com.velmefen.seeyou.ui.activity.period.event.HomeCardsEvent;
import com.velmefen.seeyou.ui.activity.period.model.BaseHomeToolsModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeSubToolsSwitchModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeToolsSwitchModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.utils.HomeToolsSwitchManager;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.yunyuhome.YunyuHomeCsiManager;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.framework.util.SharedPrefsCache;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import com.oblatia.yunyu.babyweek.dratevio.manager.MotherHttpRequestParam;
import com.oblatia.yunyu.babyweek.dratevio.manager.MotherParamFactory;
import app.AppContextHolder;
import app.account.mate.AccountMateManager;
import app.calendar.status.PeriodStatusHelper;
import common.callback.Callback2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeToolsController extends SeeyouController {
    /**
     * Set when any of the three card loaders starts and cleared in that loader's onFinish. While
     * it is set, a further card-load call returns at once and its callback is never invoked.
     */
    private boolean isLoading;
    private static final String CARD_KEY = "period_card_key";
    private static final String CARD_SP_NAME = "home_period_card_sp_name";
    /**
     * Reads and writes of the cached card both go through this one named store, so
     * getCachedCardValue returns whatever saveCachedCard last wrote.
     */
    private MmkvStore getCardSpStore() {
        return SharedPrefsCache.getInstance().getStore(CARD_SP_NAME);
    }
    /**
     * Delivers the cached card as a successful event before the network request is made; when
     * nothing is cached, it delivers the decoded default payload instead. It is called from inside
     * onExcute, so the callback is posted to the main looper rather than called directly. A null
     * callback skips even the cache read.
     */
    private void callbackWithCachedCard(Callback2<HomeCardsEvent> callback) {
        if (callback == null) {
            return;
        }
        String resultStr = getCachedCardValue();
        if (StringUtils.isEmpty(resultStr)) {
            resultStr = new String(Base64Util2.decode(getDefaultSwitchData()));
        }
        HttpResult<String> result = new HttpResult<>();
        result.setResult(resultStr);
        result.setSuccess(true);
        final HomeCardsEvent event = new HomeCardsEvent(result, -1L);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.call(event);
            }
        });
    }
    /**
     * Copies each item's getList() entries into the item through addSubItem. Items with a null or
     * empty list, and a null or empty input, are left as they are.
     */
    private void attachSubItems(List<HomeToolsSwitchModel> data) {
        if (data != null && data.size() > 0) {
            for (HomeToolsSwitchModel item : data) {
                List<HomeSubToolsSwitchModel> subItems = item.getList();
                if (!(subItems == null || subItems.size() <= 0)) {
                    for (HomeSubToolsSwitchModel subItem : subItems) {
                        item.addSubItem(subItem);
                    }
                }
            }
        }
    }
    /**
     * Casts the first element to BaseHomeToolsModel and returns its template id as a string. An
     * empty or null list, or any exception such as a failed cast, yields "yc".
     */
    private String getTemplateIdOrDefault(List<SortableModel> data) {
        try {
            if (data != null && data.size() > 0) {
                BaseHomeToolsModel item = (BaseHomeToolsModel) data.get(0);
                return item.getTemplate_id() + "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "yc";
    }

    private HomeMotherManager homeMotherManager = new HomeMotherManager();

    private HomeToolsController() {
    }

    public static HomeToolsController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class's static initializer creates the instance on the first getInstance call. It
     * runs only once, so every caller shares one controller, one isLoading flag and one
     * homeMotherManager.
     */
    private static class InstanceHolder {
        static HomeToolsController instance = new HomeToolsController();
    }

    private List<HomeToolsSwitchModel> parseToolsSwitch(String dataStr) {
        // Callers pass the "data" array taken from the identify response, re-serialised to a
        // string.
        return JSON.parseArray(dataStr, HomeToolsSwitchModel.class);
    }

    /**
     * Base64-encoded default card payload, decoded with Base64Util2 only when neither the network
     * nor the cache supplies card data.
     */
    private static final String defaultSwitchData = "eyJjb2RlIjowLCJkYXRhIjp7ImpxX3RvcF9iYW5uZXIiOnsiaWQiOjEsImljb24iOiIiLCJuYW1lIjoiIiwibW9kdWxlIjoianFfdG9wX2Jhbm5lciIsInNvcnQiOjEsImlzX2xvY2siOnRydWUsImlzX3Nob3ciOnRydWUsIm1vcmVfdGV4dCI6IiIsIm1vcmVfdXJpIjoiIiwidGVtcGxhdGVfaWQiOjEsInN1YnRpdGxlIjoiIiwibGlzdCI6W119LCJuZXdfY2hhcnRfbWVuc3RydWFsIjp7ImlkIjoxLCJpY29uIjoiIiwibmFtZSI6IiIsIm1vZHVsZSI6Im5ld19jaGFydF9tZW5zdHJ1YWwiLCJzb3J0IjozLCJpc19sb2NrIjp0cnVlLCJpc19zaG93Ijp0cnVlLCJtb3JlX3RleHQiOiIiLCJtb3JlX3VyaSI6IiIsInRlbXBsYXRlX2lkIjoxLCJzdWJ0aXRsZSI6IiIsImxpc3QiOltdfX0sIm1lc3NhZ2UiOiIifQ==";

    private String getDefaultSwitchData() {
        return defaultSwitchData;
    }

    public String getCachedCardValue() {
        // Returns an empty string when no card has been saved yet.
        return getCardSpStore().getString(CARD_KEY,"");
    }
    /**
     * 加载缓存
     */
    public void loadCachedCard(final Callback2<HomeCardsEvent> callback) {
        // Unlike the fetch methods, this reads only the cache. The event is marked successful only
        // when the cache is non-empty, and there is no fallback to the default payload.
        if (isLoading){
            return;
        }
        isLoading = true;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult<String> result = new HttpResult<>();
                String cache = getCachedCardValue();
                result.setResult(cache);

                if (StringUtils.isNotEmpty(cache)){
                    result.setSuccess(true);
                }
                return new HomeCardsEvent(result, -1L);
            }

            @Override
            public void onFinish(Object excuteResult) {
                if (callback!=null){
                    if (excuteResult instanceof HomeCardsEvent){
                        callback.call((HomeCardsEvent)excuteResult);
                    }else {
                        // A result that is not a HomeCardsEvent still produces a callback,
                        // carrying an event with a null HttpResult.
                        callback.call(new HomeCardsEvent(null, -1L));
                    }
                }
                isLoading = false;
            }
        });
    }


    public void submitSwitchValue() {
        // Wraps uploadSwitchValues in a NetworkRunnable handed to submitNetworkTask under the task
        // name "postHomeSwitchValue".
        submitNetworkTask("postHomeSwitchValue", new NetworkRunnable() {
            @Override
            public void run() {
                uploadSwitchValues();
            }
        });
    }

    /**
     * 上传开关值
     */
    public void uploadSwitchValues() {

        // Only switches whose key ends with this latest timestamp are uploaded; entries stored
        // under any other timestamp are ignored.
        long  timestamp = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());


        String[] keys = HomeToolsSwitchManager.getInstance().getKeys();
        JSONObject jsonObject = null;
        if (keys != null && keys.length > 0) {
            jsonObject = new JSONObject();
            for (String key : keys) {
                // Blank keys and the isDataMoved marker are not switch entries, so they are
                // skipped.
                if (!StringUtils.isBlank(key) && !"isDataMoved".equals(key)) {
                    String[] itemKeys = key.split("_");
                    if (itemKeys != null && itemKeys.length > 0) {
                        // The last underscore-separated segment of the key is read as that entry's
                        // timestamp.
                        long keyTimestamp = StringUtils.toLong(itemKeys[itemKeys.length - 1]);
                        if(timestamp==keyTimestamp){
                            // The JSON name drops the first 18 characters and the trailing
                            // "_<timestamp>". For an 18-character prefix followed by "foo_42" with
                            // timestamp 42, the key is 24 long, the end index is 24 - 3 = 21, and
                            // the name is "foo". The value is 1 when the stored switch is on, 0
                            // otherwise.
                            jsonObject.put(key.substring(18, key.length()-("_"+keyTimestamp).length()), HomeToolsSwitchManager.getInstance().getSwitchByKey(key, false) ? 1 : 0);
                        }
                    }
                }
            }
            String param = jsonObject.toString();
            // An object with no matching keys serialises as "{}", so no request is sent then.
            // Nothing is sent either when getKeys returns null or an empty array.
            if (!StringUtils.isBlank(param) && !param.equals("{}")) {
                homeMotherManager.requestWithJsonParams(jsonObject.toString());
            }
        }
    }

    /**
     * 加载开关
     */
    public void loadToolsSwitch(final Callback2<List<HomeToolsSwitchModel>> callback) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<HomeToolsSwitchModel> result = new ArrayList<>();
                //请求网络数据
                HttpResult identifyModel = homeMotherManager.requestIdentifyModel();
                // The response is parsed only when it succeeded with a non-blank result. Only its
                // "data" array becomes switch models, and each model is then filled with its
                // sub-items.
                if (identifyModel.isSuccess() && identifyModel.getResult() != null && !StringUtil.isBlank(identifyModel.getResult().toString())) {
                    JSONObject jsonObject = JSON.parseObject(identifyModel.getResult().toString());
                    if (jsonObject.containsKey("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        result.addAll(parseToolsSwitch(jsonArray.toJSONString()));
                        attachSubItems(result);
                    }
                }

                //顶部添加一个占位项
                if (result.size() > 0) {
                    // The type 3 header and type 4 footer are added only when the response
                    // produced items, so a failed or empty load returns an empty list.
                    HomeToolsSwitchModel topItem = new HomeToolsSwitchModel();
                    topItem.setType(3);
                    result.add(0, topItem);

                    //底部添加一个尾部项
                    HomeToolsSwitchModel bottomItem = new HomeToolsSwitchModel();
                    bottomItem.setType(4);
                    result.add(bottomItem);
                }
                return result;
            }

            @Override
            public void onFinish(Object excuteResult) {
                // The callback receives the list even when it is empty; a null callback is
                // skipped.
                if (callback != null && excuteResult instanceof List) {
                    callback.call((List<HomeToolsSwitchModel>) excuteResult);
                }
            }
        });
    }

    public void fetchPeriodCard(final Callback2<HomeCardsEvent> callback,boolean noLoadCache) {

        // Shares isLoading with the other card loaders, so a call made while one is running is
        // dropped without calling its callback.
        if (isLoading){
            return;
        }
        isLoading = true;

        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Unless noLoadCache is set, the cached or default card reaches the callback
                // first. onFinish then calls it again with the network result, so callers may
                // receive two events.
                if (!noLoadCache){
                    callbackWithCachedCard(callback);
                }
                Calendar time = YunyuHomeCsiManager.getContext().getMiniBabyCalendar();
                // The baby-info parameters come from the calendar returned by getMiniBabyCalendar,
                // and the position string comes from getCalendarPosition.
                MotherHttpRequestParam requestParam = MotherParamFactory.createParams(time, 0);
                String position = getCalendarPosition();
                IntlRightCodeModel rightCodeModel = IntlRightCodeModel.build();

                HttpResult httpResult = null;
                // In mate mode requestMateInfo is called instead of requestBabyInfo.
                if(AccountMateManager.getInstance().isInMateMode2()){
                    httpResult = HomeToolsController.this.homeMotherManager.requestMateInfo();
                }else {
                    httpResult = HomeToolsController.this.homeMotherManager.requestBabyInfo(rightCodeModel,requestParam, position);
                }

                HomeCardsEvent event = new HomeCardsEvent(httpResult, -1L);
                // The right-code string is recorded as the event's source tag, whichever request
                // ran.
                event.setSourceTag(rightCodeModel.getRightCodeStr());
                if (event.isSuccess) {
                    event.setReady(true);
                    // Every successful response string overwrites the cache, which later failures
                    // and loadCachedCard read back.
                    HomeToolsController.this.saveCachedCard(httpResult.getResult().toString());
                    getTemplateIdOrDefault(event.cards);
                } else {
                    // On failure the cached response is written into httpResult, or the decoded
                    // default when nothing is cached, and httpResult is marked successful.
                    // getTemplateIdOrDefault is called only for cached data, not for the default.
                    String resultStr = getCachedCardValue();
                    boolean isDefault = false;
                    if (StringUtils.isEmpty(resultStr)) {
                        isDefault = true;
                        resultStr = new String(Base64Util2.decode(getDefaultSwitchData()));
                    }
                    httpResult.setResult(resultStr);
                    if (StringUtils.isNotEmpty(resultStr)){
                        httpResult.setSuccess(true);
                    }
                    if (!isDefault) {
                        getTemplateIdOrDefault(event.cards);
                    }
                }
                return event;
            }

            @Override
            public void onFinish(Object excuteResult) {
                if (callback!=null){
                    if (excuteResult instanceof HomeCardsEvent){
                        callback.call((HomeCardsEvent)excuteResult);
                    }else {
                        callback.call(new HomeCardsEvent(null, -1L));
                    }
                }
                // Cleared only after the callback returns, so a card load started from inside the
                // callback is dropped.
                isLoading = false;
            }
        });
    }

    /**
     * 获取首页阶段卡片
     */
    public void fetchPeriodCardByCode(final Callback2<HomeCardsEvent> callback,boolean noLoadCache) {
        // Follows the same flow as fetchPeriodCard, except that outside mate mode it calls
        // requestPhaseInfo with only the right code and position, without calendar-based
        // parameters.
        if (isLoading){
            return;
        }
        isLoading = true;

        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {

                if (!noLoadCache){
                    callbackWithCachedCard(callback);
                }

                String position = getCalendarPosition();
                IntlRightCodeModel rightCodeModel = IntlRightCodeModel.build();

                HttpResult httpResult = null;
                if(AccountMateManager.getInstance().isInMateMode2()){
                    httpResult = HomeToolsController.this.homeMotherManager.requestMateInfo();
                }else {
                    httpResult = HomeToolsController.this.homeMotherManager.requestPhaseInfo(rightCodeModel,position);
                }
                HomeCardsEvent event = new HomeCardsEvent(httpResult, -1L);
                event.setSourceTag(rightCodeModel.getRightCodeStr());
                if (event.isSuccess) {
                    event.setReady(true);
                    HomeToolsController.this.saveCachedCard(httpResult.getResult().toString());
                    getTemplateIdOrDefault(event.cards);
                } else {
                    String resultStr = getCachedCardValue();
                    boolean isDefault = false;
                    if (StringUtils.isEmpty(resultStr)) {
                        isDefault = true;
                        resultStr = new String(Base64Util2.decode(getDefaultSwitchData()));
                    }
                    httpResult.setResult(resultStr);
                    if (StringUtils.isNotEmpty(resultStr)){
                        httpResult.setSuccess(true);
                    }
                    // Rebuilt from the patched httpResult, so the returned event is constructed
                    // from the cached or default data rather than the failed response.
                    event = new HomeCardsEvent(httpResult, -1L);
                    if (!isDefault) {
                        getTemplateIdOrDefault(event.cards);
                    }
                }
                return event;
            }

            @Override
            public void onFinish(Object excuteResult) {
                if (callback!=null){
                    if (excuteResult instanceof HomeCardsEvent){
                        callback.call((HomeCardsEvent)excuteResult);
                    }else {
                        callback.call(new HomeCardsEvent(null, -1L));
                    }
                }
                isLoading = false;
            }
        });

    }

    public void saveCachedCard(String information) {
        // Stores the whole response string under CARD_KEY, replacing any earlier card.
        getCardSpStore().putString(CARD_KEY,information);
    }

    public String getCalendarPosition(){
        String position ="";
        try {
            // Uses only the first phase range, joining its start plus 8 and its end with a comma;
            // a range of {3, 10} gives "11,10". Any exception, such as an empty ranges array,
            // leaves the position as an empty string.
            int[][] ranges = PeriodStatusHelper.getPhaseRanges(AppContextHolder.getContext());
            int position0 = ranges[0][0] + 8;
            int position1 = ranges[0][1];
            position  = position0 + ","+position1;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return position;
    }


}
