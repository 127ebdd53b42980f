/*
 * Singleton that loads and caches the period home screen data: switch settings for home tools and
 * the list of home cards. Work runs through TaskGroupHelper tasks, whose onExcute builds a result
 * that onFinish hands to the caller's Callback2. Card JSON from a successful request is saved in a
 * key-value store and read back when a request fails, with a built-in encoded default used when
 * nothing is cached. The isLoading flag is shared by loadCachedCardAsync and loadHomeCard, so only
 * one of them runs at a time and overlapping calls are dropped without a callback. Switch values
 * are uploaded separately, from keys held by HomeToolsSwitchManager.
 */
package com.velmefen.seeyou.ui.activity.period.controller;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.model.SortableModel;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.data.IntlRightCodeModel;
import com.velmefen.seeyou.ui.activity.period.event.HomeCardsEvent;
import com.velmefen.seeyou.ui.activity.period.manager.HomePeriodManager;
import com.velmefen.seeyou.ui.activity.period.model.BaseHomeToolsModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeSubToolsSwitchModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeToolsSwitchModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.utils.HomeToolsSwitchManager;
import com.oblatia.sdk.core.StringUtil;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.framework.util.SharedPrefsCache;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import app.AppContextHolder;
import app.account.mate.AccountMateManager;
import app.calendar.status.PeriodStatusHelper;
import common.callback.Callback2;

import java.util.ArrayList;
import java.util.List;

public class HomeToolsController extends SeeyouController {
    /**
     * Set when a card load starts and cleared in its onFinish; a call that arrives while it is set
     * returns at once, and its callback is never invoked.
     */
    private boolean isLoading;

    public static HomeToolsController getInstance() {
        return HomeToolsController.InstanceHolder.INSTANCE;
    }

    /**
     * The holder class creates the single instance on the first getInstance call, relying on class
     * initialization.
     */
    private static class InstanceHolder {
        static HomeToolsController INSTANCE = new HomeToolsController();
    }

    private HomePeriodManager homePeriodManager;

    private HomeToolsController() {
        homePeriodManager = new HomePeriodManager();
    }

    private static final String SP_NAME = "home_period_card_sp_name";
    private static final String CARD_KEY = "period_card_key";

    /**
     * Base64-encoded card response used when no card JSON is cached; it is decoded to a string
     * before use.
     */
    private static final String DEFAULT_CARD_ENCODED = "eyJjb2RlIjowLCJkYXRhIjp7ImpxX3RvcF9iYW5uZXIiOnsiaWQiOjEsImljb24iOiIiLCJuYW1lIjoiIiwibW9kdWxlIjoianFfdG9wX2Jhbm5lciIsInNvcnQiOjEsImlzX2xvY2siOnRydWUsImlzX3Nob3ciOnRydWUsIm1vcmVfdGV4dCI6IiIsIm1vcmVfdXJpIjoiIiwidGVtcGxhdGVfaWQiOjEsInN1YnRpdGxlIjoiIiwibGlzdCI6W119LCJuZXdfY2hhcnRfbWVuc3RydWFsIjp7ImlkIjoxLCJpY29uIjoiIiwibmFtZSI6IiIsIm1vZHVsZSI6Im5ld19jaGFydF9tZW5zdHJ1YWwiLCJzb3J0IjozLCJpc19sb2NrIjp0cnVlLCJpc19zaG93Ijp0cnVlLCJtb3JlX3RleHQiOiIiLCJtb3JlX3VyaSI6IiIsInRlbXBsYXRlX2lkIjoxLCJzdWJ0aXRsZSI6IiIsImxpc3QiOltdfX0sIm1lc3NhZ2UiOiIifQ==";

    /**
     * Card data lives in the store named SP_NAME under CARD_KEY.
     */
    private MmkvStore getCardSp() {
        return SharedPrefsCache.getInstance().getStore(SP_NAME);
    }

    /**
     * 获取缓存数据卡片
     */
    public String getCachedCard() {
        // Returns an empty string when nothing has been saved, which callers treat as no cache.
        return getCardSp().getString(CARD_KEY, "");
    }

    private String getEncodedDefaultCard() {
        return DEFAULT_CARD_ENCODED;
    }

    /**
     * 保存数据卡片
     */
    public void saveCard(String json) {
        // Overwrites any earlier card JSON; loadHomeCard calls this with each successful response.
        getCardSp().putString(CARD_KEY, json);
    }

    /**
     * 提交网络任务，上传开关值
     */
    public void submitSwitchValue() {
        // Wraps uploadSwitchValues in a network task named postHomeSwitchValue.
        submitNetworkTask("postHomeSwitchValue", new NetworkRunnable() {

            @Override
            public void run() {
                uploadSwitchValues();
            }
        });
    }

    /* 上传开关值
     */
    public void uploadSwitchValues() {
        // Keys are matched against the value from getLatestTimestamp; only switches whose key ends
        // with that number are sent.
        long user_id = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        String[] keys = HomeToolsSwitchManager.getInstance().getKeys();
        // No stored keys means nothing to upload.
        if (keys == null || keys.length <= 0) {
            return;
        }
        JSONObject object = new JSONObject();
        for (String key : keys) {
            // Empty keys and the isDataMoved key are not switch entries, so they are skipped.
            if (StringUtils.isNull(key) || "isDataMoved".equals(key)) {
                continue;
            }
            // The last underscore-separated part of a key is parsed as a number and compared with
            // user_id.
            String[] tmps = key.split("_");
            if (tmps.length > 0) {
                long userId = StringUtils.parseLong(tmps[tmps.length - 1]);
                if (user_id == userId) {
                    // The uploaded name drops the first 18 characters and the trailing underscore
                    // plus id; the switch is read with default false and sent as 1 for on and 0
                    // for off.
                    object.put(key.substring(18, key.length() - ("_" + userId).length()), HomeToolsSwitchManager.getInstance().getSwitchByKey(key, false) ? 1 : 0);
                }
            }
        }
        String postValue = object.toString();
        // 如果object比较空  则不需要上传了
        if (StringUtils.isNull(postValue) || postValue.equals("{}")) {
            return;
        }
        homePeriodManager.requestWithJson(object.toString());
    }

    /**
     * 加载 切换开关
     */
    public void loadToolsSwitch(Callback2<List<HomeToolsSwitchModel>> callback2) {
        // onExcute builds the switch list, and onFinish passes it to callback2 when callback2 is
        // not null.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<HomeToolsSwitchModel> switches = new ArrayList<>();
                HttpResult result = homePeriodManager.requestIdentify();
                // A failed, null or empty response leaves the list empty, so the callback then
                // gets an empty list with no header or footer.
                if (result.isSuccess() && result.getResult() != null && !StringUtil.isEmpty(result.getResult().toString())) {
                    JSONObject json = JSON.parseObject(result.getResult().toString());
                    // Only the data array is parsed, and each element becomes a
                    // HomeToolsSwitchModel.
                    if (json.containsKey("data")) {
                        JSONArray dataArray = json.getJSONArray("data");
                        String jsonArr = dataArray.toJSONString();
                        switches.addAll(parseToolsList(jsonArr));
                        /* 将二级开关添加到父级*/
                        fillSubItems(switches);
                    }
                }
                // 切换开关列表添加头部和尾部
                if (switches.size() > 0) {

                    // A type-3 entry goes first and a type-4 entry last, but only when at least
                    // one switch was parsed; two parsed switches become header, switch, switch,
                    // footer.
                    HomeToolsSwitchModel header = new HomeToolsSwitchModel();
                    header.setType(3);
                    switches.add(0, header);

                    HomeToolsSwitchModel footer = new HomeToolsSwitchModel();
                    footer.setType(4);
                    switches.add(footer);
                }
                return switches;
            }

            @Override
            public void onFinish(Object result) {
                if (callback2 != null && result instanceof List) {
                    callback2.call((List) result);
                }
            }
        });
    }

    /**
     * 填充二级开关列表item数据：
     * 将二级开关添加为父级的子项
     */
    private void fillSubItems(List<HomeToolsSwitchModel> switchModels) {
        // For each top-level switch, every entry of its list is added as a sub-item; null or empty
        // lists are skipped.
        if (switchModels != null && switchModels.size() > 0) {
            for (HomeToolsSwitchModel firstLevel : switchModels) {
                List<HomeSubToolsSwitchModel> subSwitchModels = firstLevel.getList();
                if (subSwitchModels != null && subSwitchModels.size() > 0) {
                    for (HomeSubToolsSwitchModel subLevel : subSwitchModels) {
                        firstLevel.addSubItem(subLevel);
                    }
                }
            }
        }
    }

    private List<HomeToolsSwitchModel> parseToolsList(String json) {
        return JSON.parseArray(json, HomeToolsSwitchModel.class);
    }


    /**
     * 异步读取缓存的首页卡片
     */
    public void loadCachedCardAsync(Callback2<HomeCardsEvent> callback2) {
        // Returns without calling back when a load is already running.
        if (isLoading) {
            return;
        }
        isLoading = true;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = new HttpResult();
                // Success is set only when the cached text is non-empty, so an empty cache yields
                // an event with an unsuccessful result.
                String cardData = getCachedCard();
                result.setResult(cardData);
                if (StringUtils.isNotEmpty(cardData)) {
                    result.setSuccess(true);
                }
                return new HomeCardsEvent(result, -1);
            }

            @Override
            public void onFinish(Object result) {
                // A null or non-event result still produces a callback, with an event built from
                // null; isLoading is cleared afterwards either way.
                if (callback2 != null) {
                    if (result instanceof HomeCardsEvent) {
                        callback2.call((HomeCardsEvent) result);
                    } else {
                        callback2.call(new HomeCardsEvent(null, -1));
                    }
                }
                isLoading = false;
            }
        });
    }


    /**
     * 加载首页卡片列表，请求失败时使用缓存
     */
    public void loadHomeCard(Callback2<HomeCardsEvent> callback2, boolean hasShow) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // When the cards have not been shown yet, cached or default cards are posted to
                // the main thread first, so the callback can run twice: once with the cache and
                // again with the request result.
                if (!hasShow) {
                    loadCachedCard(callback2);
                }
                String position = getScreenPosition();
                HttpResult result = null;
                IntlRightCodeModel build = IntlRightCodeModel.build();
                // Mate mode uses a separate request; otherwise the request carries the rights code
                // model and the phase position string.
                if (AccountMateManager.getInstance().isInMateMode2()) {
                    result = homePeriodManager.requestMateMode();
                } else {
                    result = homePeriodManager.requestPhaseInfo(build, position);
                }
                HomeCardsEvent event = new HomeCardsEvent(result, -1);
                // The event is tagged with the rights code string used for the request.
                event.setSourceTag(build.getRightCodeStr());
                if (event.isSuccess) {
                    event.setReady(true);
                    // A successful response replaces the cache, so later failures fall back to it.
                    saveCard(result.getResult().toString());
                    extractTemplateId(event.cards);
                } else {// 走缓存
                    // On failure the cached JSON is used, or the decoded default when the cache is
                    // empty, and the event is rebuilt from this substituted result.
                    String cardData = getCachedCard();
                    boolean isDefault = StringUtils.isEmpty(cardData);
                    if (isDefault) {
                        cardData = new String(Base64Util2.decode(getEncodedDefaultCard()));
                    }
                    result.setResult(cardData);
                    if (StringUtils.isNotEmpty(cardData)) {
                        result.setSuccess(true);
                    }
                    event = new HomeCardsEvent(result, -1);
                    // Template id extraction runs only for cached cards, not for the default.
                    if (!isDefault) {
                        extractTemplateId(event.cards);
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
                isLoading = false;
            }
        });
    }

    /**
     * Takes the template id of the first card and returns yc when the list is null or empty, or
     * when reading the first card throws, for example when it is not a BaseHomeToolsModel.
     */
    private String extractTemplateId(List<SortableModel> cards) {
        String templateId = "yc";
        try {
            if (cards != null && cards.size() > 0) {
                templateId = ((BaseHomeToolsModel) cards.get(0)).getTemplate_id() + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return templateId;
    }


    /**
     * Builds start+8 and end from the first phase range; for a range of 10 to 20, the int sum is
     * computed before the strings are joined, giving 18,20. Any exception, such as an empty ranges
     * array, gives an empty string.
     */
    public String getScreenPosition() {
        try {
            int ranges[][] = PeriodStatusHelper.getPhaseRanges(AppContextHolder.getContext());
            int[] toatlRange = ranges[0];
            int start = toatlRange[0];
            int end = toatlRange[1];
            return start + 8 + "," + end;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 加载缓存的首页经期卡片
     */
    private void loadCachedCard(Callback2<HomeCardsEvent> callback2) {
        // Without a callback there is nothing to deliver, so the cache is not read.
        if (callback2 == null) {
            return;
        }
        String cardData = getCachedCard();
        if (StringUtils.isEmpty(cardData)) {// 没有缓存
            cardData = new String(Base64Util2.decode(getEncodedDefaultCard()));
        }
        HttpResult result = new HttpResult();
        result.setResult(cardData);
        // Marked successful even when it holds the default card, unlike in loadCachedCardAsync.
        result.setSuccess(true);
        final HomeCardsEvent event = new HomeCardsEvent(result, -1);
        // Delivery is posted to the main looper, so the callback runs on the main thread even
        // though this is called from a task's onExcute.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback2.call(event);
            }
        });
    }
}
