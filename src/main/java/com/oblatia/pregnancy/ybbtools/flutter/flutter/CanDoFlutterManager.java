/*
 * Reads the android_is_flutter A/B test value once, splits it into a route list, and uses it to
 * check whether the nbnz route is on. It can also jump to the cando_home Flutter page through the
 * router. The singleton lives in a holder class, so it is created on the first getInstance call.
 */
package com.oblatia.pregnancy.ybbtools.flutter.flutter;

import app.AppContextHolder;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.dilutions.Router;
import com.oblatia.sdk.core.StringUtils;

import java.util.Arrays;
import java.util.HashMap;

public class CanDoFlutterManager {
    private FlutterRouteConfig routeConfig;

    private CanDoFlutterManager(){}

    private static class InstanceHolder {
        private static CanDoFlutterManager instance = new CanDoFlutterManager();
    }
    public static CanDoFlutterManager getInstance() {
        return InstanceHolder.instance;
    }

    public FlutterRouteConfig getRouteConfig() {
        // Built only once; if the alias or its is_flutter value is missing, the empty default list
        // is cached and never read again.
        if (routeConfig == null) {
            routeConfig = new FlutterRouteConfig();
            //解析AB测试配置
            ABTestBean.ABTestAlias testAlias = ABTestManager2.getTestAlias(AppContextHolder.getContext(), "android_is_flutter");
            if (testAlias != null) {
                String json = testAlias.getString("is_flutter");
                if (!StringUtils.isEmpty(json)) {
                    // Entries are not trimmed, so "nbnc,nbnz" matches nbnz, but "nbnc, nbnz"
                    // yields " nbnz", which does not.
                    String[] jsonArray = json.split(",");
                    routeConfig.setRoutes(Arrays.asList(jsonArray));
                }
            }
        }
        return routeConfig;
    }

    public boolean isNbnzEnabled(){
        return getRouteConfig().getRoutes().contains("nbnz");
    }
    public void openFlutterPage(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("route","cando_home");
        params.put("module_route","cando_home");
        Router.getInstance().navigate("oblatia","/quavolix/flutter",params);
    }
}
