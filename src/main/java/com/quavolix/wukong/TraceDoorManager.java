/*
 * Reads the remote "auto_tracker" switch and its configuration through the IDoor protocol and
 * answers tracking questions from them. The configuration is parsed into a TraceDoorDataModel on
 * the first successful load and then reused. Binding lookups and the page whitelist both read that
 * model, and they treat a missing model differently: no binding is found, but every page counts as
 * tracked. The on/off status is cached in doorStatus after the first query.
 */
package com.quavolix.wukong;

import com.alibaba.fastjson.JSON;
import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.model.BindingEventItem;
import com.quavolix.wukong.model.TraceDoorDataModel;
import com.quavolix.wukong.model.TrackPageWhiteItem;
import com.oblatia.framework.summer.IDoor;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import java.util.ArrayList;

import org.json.JSONObject;

@AntiAnna
public class TraceDoorManager {
    private TraceDoorDataModel dataModel;

    private static TraceDoorManager instance;
    /**  0：未获取状态，默认开 1：埋点开关打开 2：埋点开关关闭 */
    private int doorStatus = 0;

    public static TraceDoorManager getInstance() {
        if (instance == null) {
            synchronized (TraceDoorManager.class) {
                if (instance == null) {
                    instance = new TraceDoorManager();
                }
            }
        }
        return instance;
    }

    public TraceDoorDataModel getDataModel() {
        try {
            if (dataModel == null) {
                // Loading happens only while dataModel is null, so a null result or a parse
                // failure leaves it null and the next call queries again; once set, it is never
                // refreshed.
                JSONObject data = ProtocolInterpreter.getDefault().create(IDoor.class).getValue(AppContextHolder.getContext(), "auto_tracker");
                if (data != null) {
                    dataModel = JSON.parseObject(data.toString(), TraceDoorDataModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataModel;
    }

    /**
     * Returns the first binding whose page name, view path and event type all equal the arguments,
     * or null when there is no model, no list or no match.
     */
    public BindingEventItem findBindingEvent(String pageName, String viewPath, String eventType) {
        TraceDoorDataModel model = getDataModel();
        if (model == null) return null;
        ArrayList<BindingEventItem> bindings = model.getBindingEvents();
        if (bindings == null) return null;
        for (BindingEventItem item : bindings) {
            if (StringUtils.isEqual(pageName, item.getPageName())
                    && StringUtils.isEqual(viewPath, item.getViewPath())
                    && StringUtils.isEqual(eventType, item.getEventType())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Without a model, or with a null or empty whitelist, every page is tracked; otherwise only
     * pages whose name matches an entry exactly.
     */
    public boolean isPageTracked(String pageName) {
        TraceDoorDataModel model = getDataModel();
        if (model == null) return true; // 无配置时全量放通
        ArrayList<TrackPageWhiteItem> pages = model.getTrackPageWhiteList();
        if (pages == null || pages.size() == 0) return true;
        for (TrackPageWhiteItem item : pages) {
            if (StringUtils.isEqual(pageName, item.getPageName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isAutoTrackEnabled() {
        if (doorStatus != 0) {
            return doorStatus == 1;
        }
        try {
            // doorStatus becomes 1 before the query, so if getStatus throws, the cached value
            // stays 1 and later calls return true without asking again; true is passed to
            // getStatus as its default.
            doorStatus = 1;
            if (!ProtocolInterpreter.getDefault().create(IDoor.class).getStatus(AppContextHolder.getContext(), "auto_tracker", true)) {
                doorStatus = 2;
                return false;
            }
            return true;
        } catch (Exception e) {
            e.getStackTrace();
            return true;
        }
    }
}
