/*
 * Loads and caches the calendar panel layout: which panels appear in each of seven groups, the
 * list of selectable panel items, and the tool models. The panel order JSON comes from a stored
 * MMKV value or, if that is missing, the bundled panel.json; loadPanelsAsync then asks the server
 * for a newer order, sending the last stored timestamp. parsePanels is the only method that fills
 * the seven group lists, and it replaces all of them together. Getters fill empty lists lazily on
 * the calling thread, while refresh starts the background reload and warms the tool cache.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.http.CalendarHttpManager;
import com.quavolix.calendar.http.HttpCallback;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.model.ToolModel;
import com.oblatia.sdk.core.CacheUtils;
import com.quavolix.calendar.util.panel.model.PanelBean;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PanelManager extends CalendarBaseManager {

    private static final String TAG = "PanelManager";
    private static final String PREF_NAME_KEY = "PanelManager_name";
    public static final String timestampKey = "panel_timestamp";
    public static final String orderKey = "panel_order";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile PanelManager instance;
    /**
     * Each list holds the panels under one key of the order JSON, "0", "2", "11", "12", "13", "3"
     * or "4", and is replaced, not modified, by parsePanels.
     */
    private List<PanelBean> panelsType0 = new ArrayList();
    private List<PanelBean> panelsType2 = new ArrayList();
    private List<PanelBean> panelsType11 = new ArrayList();
    private List<PanelBean> panelsType12 = new ArrayList();
    private List<PanelBean> panelsType13 = new ArrayList();
    private List<PanelBean> panelsType3 = new ArrayList();
    private List<PanelBean> panelsType4 = new ArrayList();
    private List<PanelBean> panelItems = new ArrayList();
    /**
     * Cache of tools from the server; it is filled on the main thread by loadToolModels.
     */
    public List<ToolModel> toolModels = new ArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PanelManager(Context context) {
        super(context);
    }

    public static PanelManager getInstance() {
        if (instance == null) {
            synchronized (PanelManager.class) {
                if (instance == null) {
                    Context context = CalendarApp.getContext();
                    instance = new PanelManager(context);
                }
            }
        }
        return instance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public List<PanelBean> getPanelItems() {
        if (panelItems.size() > 0) {
            return this.panelItems;
        } else {
            // Read only from the bundled asset, never from the server; the parsed list is kept for
            // later calls.
            panelItems = JSON.parseArray(CacheUtils.readAssetFile(AppContextHolder.getContext(), "panel_item.json"), PanelBean.class);
            return this.panelItems;
        }
    }

    public List<PanelBean> getPanelsType4() {
        if (panelsType4.size() > 0) {
            return this.panelsType4;
        } else {
            // An empty list counts as not loaded, so a group that really has no panels is read and
            // parsed again on every call.
            String json = readPanelOrderJson();
            parsePanels(json);
            return this.panelsType4;
        }
    }

    public List<PanelBean> getPanelsType2() {
        if (panelsType2.size() > 0) {
            // Returns a new filtered list on every call, so callers cannot change the cached list
            // through it.
            return filterOutType10(this.panelsType2);
        } else {
            String json = readPanelOrderJson();
            parsePanels(json);
            return filterOutType10(this.panelsType2);
        }
    }

    public List<PanelBean> getPanelsType3() {
        if (panelsType3.size() > 0) {
            return this.panelsType3;
        } else {
            String json = readPanelOrderJson();
            parsePanels(json);
            return this.panelsType3;
        }
    }

    public List<PanelBean> getPanelsType0() {
        if (panelsType0.size() > 0) {
            return this.panelsType0;
        } else {
            String json = readPanelOrderJson();
            parsePanels(json);
            return this.panelsType0;
        }
    }

    public List<PanelBean> getPanelsType11() {
        if (panelsType11.size() > 0) {
            return this.panelsType11;
        } else {
            String json = readPanelOrderJson();
            parsePanels(json);
            return this.panelsType11;
        }
    }

    public List<PanelBean> getPanelsType13() {
        if (panelsType13.size() > 0) {
            return this.panelsType13;
        } else {
            String json = readPanelOrderJson();
            parsePanels(json);
            return this.panelsType13;
        }
    }

    public List<PanelBean> getPanelsType12() {
        if (panelsType12.size() > 0) {
            return this.panelsType12;
        } else {
            String json = readPanelOrderJson();
            parsePanels(json);
            return this.panelsType12;
        }
    }

    public void refresh(boolean isClick) {
        // If the call is not a click and the family-app check passes, the item list is cleared,
        // which forces the reload below.
        if (!isClick && AppPackageChecker.isDratevioFamilyApp()) {
            if (this.panelItems != null && this.panelItems.size() > 0) {
                this.panelItems.clear();
            }
        }
        if (this.panelItems == null || this.panelItems.size() <= 0) {
            loadPanelsAsync();
        }
        // loadPanelsAsync only submits a task, so a list that was empty is still empty here; a
        // click in that case reports "from-main" with the user id.
        if (isClick && this.panelItems.size() <= 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", UserInfoHelper.getInstance().getUserId(mContext) + "");
            StatisticsManager.onEventWithMap(mContext, "from-main", params);
        }
        // Passing null just fills the tool cache; no one is called back.
        loadToolModels(null);
    }

    /**
     * 添加子线程去异步加载Panel数据
     */
    public void loadPanelsAsync() {
        TaskManager.getInstance().submitTask("calendar", new NetworkRunnable() {
            @Override
            public void run() {
                // Assets are read first, so the lists have content even if the network request
                // fails.
                String chooseItemJson = CacheUtils.readAssetFile(AppContextHolder.getContext(), "panel_item.json");
                panelItems = JSON.parseArray(chooseItemJson, PanelBean.class);

                String json = readPanelOrderJson();
                parsePanels(json);

                // The timestamp stored by the last parse, 0 on first run, lets the server decide
                // whether it has a newer order.
                long timestamp = IoHandleCache.getLong(getPanelPrefs(), timestampKey, 0L);
                HttpResult<LingganDataWrapper> httpResult = fetchPanelConfig(timestamp);
                if (HttpResult.isSuccess(httpResult)) {
                    LingganDataWrapper wrapper = httpResult.getResult();
                    Object data = wrapper.getData();
                    String panelJson = data.toString();
                    if (!StringUtils.isEmpty(panelJson)) {
                        // The server data is stored before parsing, so the next readPanelOrderJson
                        // starts from it even if the app restarts.
                        getPanelPrefs().putString(orderKey, panelJson);
                        parsePanels(panelJson);
                    }
                }
            }
        });
    }

    /**
     * 过滤掉Type=10的数据
     */
    public List<PanelBean> filterOutType10(List<PanelBean> tempPanels) {
        List<PanelBean> filterType = new ArrayList<PanelBean>();
        for (PanelBean panelBean : panelsType2) {
            if (panelBean.type != 10) {
                filterType.add(panelBean);
            }
        }
        return filterType;
    }

    /**
     * 读取面板顺序
     */
    private String readPanelOrderJson() {
        // A stored value of "{}" is treated like a missing one and replaced by the bundled
        // panel.json.
        String json = IoHandleCache.getString(getPanelPrefs(), orderKey);
        try {
            if (StringUtils.isEmpty(json) || json.equals("{}")) {
                json = CacheUtils.readAssetFile(mContext, "panel.json");
            }
        } catch (Exception e) {
            e.printStackTrace();
            json = CacheUtils.readAssetFile(mContext, "panel.json");
        }
        return json;
    }

    /**
     * 从后端加载panel排序
     */
    private HttpResult<LingganDataWrapper> fetchPanelConfig(long timestamp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        HttpResult<LingganDataWrapper> result = null;
        try {
            // Any exception is logged and null is returned, which the caller passes to
            // HttpResult.isSuccess.
            result = requestWithinParseJson(new HttpHelper(), CalendarApiUrl.DIARY_PANEL.getUrl(),
                    CalendarApiUrl.DIARY_PANEL.getMethod(), new RequestParams(params), LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private MmkvStore getPanelPrefs() {
        return IoHandleCache.getInstance().getHandle(PREF_NAME_KEY);
    }

    private boolean isEmptyJson(String json) {
        return "[]".equals(json) || "{}".equals(json);
    }

    private void parsePanels(String json) {
        // The lists are assigned one after another, so a failure after some of them leaves the
        // earlier ones replaced and the timestamp not stored.
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            panelsType0 = parsePanelList(jsonObject, "0");
            panelsType2 = parsePanelList(jsonObject, "2");
            panelsType11 = parsePanelList(jsonObject, "11");
            panelsType12 = parsePanelList(jsonObject, "12");
            panelsType13 = parsePanelList(jsonObject, "13");
            panelsType3 = parsePanelList(jsonObject, "3");
            panelsType4 = parsePanelList(jsonObject, "4");

            // Storing the timestamp from whichever JSON was parsed, local or server, makes it the
            // value sent on the next fetchPanelConfig.
            long newTimestamp = StringUtils.toLong(jsonObject.getString("timestamp"));
            getPanelPrefs().putLong(timestampKey, newTimestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<PanelBean> parsePanelList(JSONObject data, String type) {
        List<PanelBean> panelsList = new ArrayList<>();
        try {
            // A missing key gives a null array and so an empty list; a malformed entry makes the
            // whole group empty because the exception is caught here.
            List<PanelBean> panels = JSON.parseArray(data.getString(type), PanelBean.class);
            if (panels != null) {
                panelsList.addAll(panels);
            }
            for (PanelBean panel : panelsList) {
                // init is called on every bean before the list is handed out.
                panel.init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return panelsList;
    }

    public void loadToolModels(final HttpCallback.ErrorCallback<List<ToolModel>> callback) {
        // With a cache, the callback runs at once on the caller's thread; without one, it runs
        // later on the main thread.
        if (!toolModels.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(toolModels);
            }
            return;
        }
        // Tools are requested with type "4"; both results are posted to mainHandler, so the
        // callback and the cache update run on the main thread.
        CalendarHttpManager.getInstance().loadTools("4", new HttpCallback.ErrorCallback<List<ToolModel>>() {
            @Override
            public void onError(final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final List<ToolModel> list) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The caller gets the server list before the cache is replaced with a copy
                        // of its contents.
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                        if (!toolModels.isEmpty()) {
                            toolModels.clear();
                        }
                        toolModels.addAll(list);
                    }
                });
            }
        });
    }
}
