/*
 * Singleton that loads the subscription tab data for the home screen. loadSubscribeData runs a
 * background task that can first emit the tab string saved in the MMKV store, then fetches fresh
 * data through IntlSubscribeManager and hands the result to the caller after a premium check, on
 * the main looper. saveTabKey and getTabKey keep that string, and loadSavedTab wraps it in a
 * HomeCardsEvent. Both loaders share isLoading, so only one load runs at a time and a call made
 * during a load is dropped without calling its callback.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe;

import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.model.SortableModel;
import com.velmefen.seeyou.ui.activity.period.event.HomeCardsEvent;
import com.velmefen.seeyou.ui.activity.period.event.IntlSubscribeTabsEvent;
import com.velmefen.seeyou.ui.activity.period.model.BaseHomeToolsModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeSubToolsSwitchModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeToolsSwitchModel;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.util.SharedPrefsCache;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.premium.PremiumController;
import com.oblatia.premium.ResultCallback;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import common.callback.Callback2;

import java.util.HashMap;
import java.util.List;

public class IntlSubscribeController extends SeeyouController {

    /**
     * 本地SP
     */
    private static final String SP_NAME = "home_intl_subscribe_sp_name";

    /**
     * Tab缓存
     */
    private static final String TAB_KEY = "intl_subscribe_tab_key";

    private static final String DEFAULT_CONFIG = "eyJjb2RlIjowLCJkYXRhIjp7ImpxX3RvcF9iYW5uZXIiOnsiaWQiOjEsImljb24iOiIiLCJuYW1lIjoiIiwibW9kdWxlIjoianFfdG9wX2Jhbm5lciIsInNvcnQiOjEsImlzX2xvY2siOnRydWUsImlzX3Nob3ciOnRydWUsIm1vcmVfdGV4dCI6IiIsIm1vcmVfdXJpIjoiIiwidGVtcGxhdGVfaWQiOjEsInN1YnRpdGxlIjoiIiwibGlzdCI6W119LCJuZXdfY2hhcnRfbWVuc3RydWFsIjp7ImlkIjoxLCJpY29uIjoiIiwibmFtZSI6IiIsIm1vZHVsZSI6Im5ld19jaGFydF9tZW5zdHJ1YWwiLCJzb3J0IjozLCJpc19sb2NrIjp0cnVlLCJpc19zaG93Ijp0cnVlLCJtb3JlX3RleHQiOiIiLCJtb3JlX3VyaSI6IiIsInRlbXBsYXRlX2lkIjoxLCJzdWJ0aXRsZSI6IiIsImxpc3QiOltdfX0sIm1lc3NhZ2UiOiIifQ==";

    /**
     * Performs the network request for loadSubscribeData; one per controller instance.
     */
    private IntlSubscribeManager manager;

    public IntlSubscribeController() {
        manager = new IntlSubscribeManager();
    }

    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialization makes that lazy creation thread-safe; the public constructor can still
         * create separate instances with their own isLoading flag.
         */
        static IntlSubscribeController INSTANCE = new IntlSubscribeController();
    }

    public static IntlSubscribeController getInstance() {
        return IntlSubscribeController.SingletonHolder.INSTANCE;
    }

    // 加载转态
    private boolean isLoading;

    /**
     * 转换模型
     */
    private List<HomeToolsSwitchModel> parseTools(String msg) {
        // Parses a JSON array string into HomeToolsSwitchModel objects with fastjson.
        return JSON.parseArray(msg, HomeToolsSwitchModel.class);
    }

    private String getDefaultConfig() {
        return "eyJjb2RlIjowLCJkYXRhIjp7ImpxX3RvcF9iYW5uZXIiOnsiaWQiOjEsImljb24iOiIiLCJuYW1lIjoiIiwibW9kdWxlIjoianFfdG9wX2Jhbm5lciIsInNvcnQiOjEsImlzX2xvY2siOnRydWUsImlzX3Nob3ciOnRydWUsIm1vcmVfdGV4dCI6IiIsIm1vcmVfdXJpIjoiIiwidGVtcGxhdGVfaWQiOjEsInN1YnRpdGxlIjoiIiwibGlzdCI6W119LCJuZXdfY2hhcnRfbWVuc3RydWFsIjp7ImlkIjoxLCJpY29uIjoiIiwibmFtZSI6IiIsIm1vZHVsZSI6Im5ld19jaGFydF9tZW5zdHJ1YWwiLCJzb3J0IjozLCJpc19sb2NrIjp0cnVlLCJpc19zaG93Ijp0cnVlLCJtb3JlX3RleHQiOiIiLCJtb3JlX3VyaSI6IiIsInRlbXBsYXRlX2lkIjoxLCJzdWJ0aXRsZSI6IiIsImxpc3QiOltdfX0sIm1lc3NhZ2UiOiIifQ==";
    }

    /**
     * 本地SP
     */
    private MmkvStore getSpStorage() {
        // The store name keeps these entries apart from other MMKV stores, such as the one
        // IntlSubscribeHelper uses.
        return SharedPrefsCache.getInstance()
                .getStore(SP_NAME);
    }

    private void attachSubItems(List<HomeToolsSwitchModel> tools) {
        // A null or empty list is left untouched.
        if (tools == null || tools.size() <= 0) return;

        for (HomeToolsSwitchModel tool : tools) {
            List<HomeSubToolsSwitchModel> models = tool.getList();
            // Tools without a sub list get no sub items; the others get each listed model added in
            // list order.
            if (models == null || models.size() <= 0) continue;
            for (HomeSubToolsSwitchModel model : models) {
                tool.addSubItem(model);
            }
        }
    }

    /**
     * 上报模板曝光事件
     */
    private void reportTemplateEvent(String loaded, String shown) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("action", "1");
            map.put("event", "jq_sy_xfmb_mbcj");
            // Joins both ids into one value, e.g. loaded "3" and shown "yc" give "ll_3-zs_yc".
            map.put("public_type", "ll_" + loaded + "-zs_" + shown);
            // Any failure while reporting is caught and printed, so statistics never break the
            // caller.
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取第一项的模板id，取不到时返回"yc"
     */
    private String getTemplateId(List<SortableModel> list) {
        try {
            if (list != null && list.size() > 0) {
                // The first item must be a BaseHomeToolsModel; any other type throws, is caught,
                // and falls through to "yc". A template id of 2 yields "2".
                return "" + ((BaseHomeToolsModel) list.get(0)).getTemplate_id();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "yc";
    }

    /**
     * 从缓存中加载Tab列表
     *
     * @param callback
     */
    private void loadLocalCache(final Callback2<IntlSubscribeTabsEvent> callback) {
        // With no callback or nothing saved, no cached event is sent and only the network result
        // follows.
        if (callback == null) return;
        String result = getTabKey();
        if(StringUtils.isEmpty(result)) return;
        // Wraps the cached string as a successful HttpResult so cached and fetched data reach the
        // callback as the same event type.
        final HttpResult httpResult = new HttpResult(
        );
        httpResult.setResult(result);
        httpResult.setSuccess(true);

        // The cached event is posted whatever the premium check answers; the parameter is ignored
        // here, unlike on the network path.
        PremiumController.INSTANCE.checkPremiumData(new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                final IntlSubscribeTabsEvent event = new IntlSubscribeTabsEvent(httpResult, -1);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(event);
                    }
                });
            }
        });

    }

    /**
     * 加载初始化数据，先读取缓存，再读网络
     *
     * @param callback
     * @param ignoreCache 无视缓存
     */
    public void loadSubscribeData(final Callback2<IntlSubscribeTabsEvent> callback, final boolean ignoreCache) {
        // Returns at once, without calling the callback, while this or loadSavedTab is loading.
        if (isLoading) return;
        isLoading = true;
        // onExcute does the blocking work and its return value is passed to onFinish.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                if(!ignoreCache) {
                    // The cached event is dispatched before the request starts, so the callback
                    // can be called twice: once with cached data, then with the fetched result.
                    loadLocalCache(callback);
                }
                // fetchSubscribeData returns null on failure, which sends onFinish down the else
                // branch.
                Object httpResult = manager.fetchSubscribeData();
                return httpResult;
            }

            // 后台任务回调
            @Override
            public void onFinish(final Object data) {
                if(callback!=null) {
                    if(data instanceof HttpResult) {
                            PremiumController.INSTANCE.checkPremiumData(new ResultCallback() {
                                @Override
                                public void onResult(boolean result) {
                                    // A failed premium check turns a fetched result into an event
                                    // with a null result. The check answers on a background thread
                                    // and the callback updates views, so it runs on the main looper,
                                    // as the cached event does.
                                    final IntlSubscribeTabsEvent event = new IntlSubscribeTabsEvent(result ? (HttpResult) data : null, -1);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.call(event);
                                        }
                                    });
                                }
                            });
                    } else {
                        // Here the callback runs directly on onFinish's thread instead of being
                        // posted to the main looper.
                        callback.call(new IntlSubscribeTabsEvent(null, -1));
                    }
                }
                // Cleared as soon as onFinish runs, so a new load can start while the premium
                // check for this one is still pending.
                isLoading = false;
            }
        });
    }

    /**
     * 保存tab key
     * @param tabKey
     */
    public void saveTabKey(String tabKey){
        // Overwrites the previous value; the key carries no user id.
        getSpStorage().putString(TAB_KEY, tabKey);
    }

    /**
     * 取tab key
     */
    public String getTabKey(){
        // Returns "" when nothing has been saved.
        return getSpStorage().getString(TAB_KEY, "");
    }

    public void loadSavedTab(final Callback2<HomeCardsEvent> callback) {
        // Shares isLoading with loadSubscribeData, so each blocks the other.
        if (isLoading) return;
        isLoading = true;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult httpResult = new HttpResult();
                String tabKey = getTabKey();
                httpResult.setResult(tabKey);
                // Success is set only when a key is stored; an empty key leaves the result as
                // created.
                if(StringUtils.isNotEmpty(tabKey)) {
                    httpResult.setSuccess(true);
                }
                // 构建卡片数据
                HomeCardsEvent event = new HomeCardsEvent(httpResult, -1);
                return event;
            }

            // 后台任务回调
            @Override
            public void onFinish(final Object data) {
                if(callback!=null) {
                    if(data instanceof HomeCardsEvent) {
                        callback.call((HomeCardsEvent) data);
                    } else {
                        // Any other result still reaches the callback, as an event with a null
                        // result.
                        callback.call(new HomeCardsEvent(null, -1));
                    }
                }
                // Cleared after the callback, so a callback that starts a new load is turned away.
                isLoading = false;
            }
        });
    }
}
