/*
 * Runs the same A/B-driven route check as CanDoFlutterManager, but tests for the nbnc route and
 * opens the caneat Flutter page. It keeps its own cached FlutterRouteConfig, so each manager
 * parses the shared android_is_flutter value on its own.
 */
package com.oblatia.pregnancy.ybbtools.flutter.flutter;

import app.AppContextHolder;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.dilutions.Router;
import com.oblatia.sdk.core.StringUtils;

import java.util.Arrays;
import java.util.HashMap;

public class FlutterManager {
    private FlutterRouteConfig routeConfig;

    private FlutterManager(){}

    private static class InstanceHolder {
        private static FlutterManager instance = new FlutterManager();
    }
    public static FlutterManager getInstance() {
        return InstanceHolder.instance;
    }

    public FlutterRouteConfig getRouteConfig() {
        // Parsed only on the first call; a missing alias or empty value leaves the empty default
        // list cached.
        if (routeConfig == null) {
            routeConfig = new FlutterRouteConfig();
            //解析AB测试配置
            ABTestBean.ABTestAlias testAlias = ABTestManager2.getTestAlias(AppContextHolder.getContext(), "android_is_flutter");
            if (testAlias != null) {
                String json = testAlias.getString("is_flutter");
                if (!StringUtils.isEmpty(json)) {
                    String[] jsonArray = json.split(",");
                    routeConfig.setRoutes(Arrays.asList(jsonArray));
                }
            }
        }
        return routeConfig;
    }

    public boolean isNbncEnabled(){
        // Exact string match against the comma-split entries, so "nbnc,other" gives true.
        return getRouteConfig().getRoutes().contains("nbnc");
    }
    public void openFlutterPage(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("route","caneat");
        params.put("module_route","caneat");
        Router.getInstance().navigate("oblatia","/quavolix/flutter",params);
    }
}
