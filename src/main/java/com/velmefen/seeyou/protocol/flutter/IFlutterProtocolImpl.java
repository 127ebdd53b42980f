/*
 * Intercepts web URLs for the protocol key QuavolixFlutterProtocol. When a URL matches a known
 * tool page whose Flutter module is enabled in FlutterConfigManager, it opens the Flutter route
 * through the router instead. webInterceptor guards against empty input and errors, filter walks
 * an ordered chain of module-key and URL-substring tests, and jumpFlutter builds the map sent to
 * the oblatia /quavolix/flutter path. The progesterone route also receives a pregnancy day
 * computed from the calendar controller.
 */
package com.velmefen.seeyou.protocol.flutter;

import com.velmefen.seeyou.flutter.FlutterConfigManager;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@Protocol("QuavolixFlutterProtocol")
public class IFlutterProtocolImpl {

    /**
     * Returns true only when filter opened a Flutter page; an empty URL or any exception gives
     * false.
     */
    public boolean webInterceptor(String url) {
        try {
            if (!StringUtils.isEmpty(url)) {
                return filter(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private boolean filter(String url) {
        boolean isFilter = false;
        // Branches are tested in order and the first match wins. Each branch needs both its module
        // key in the enabled list and its substring in the URL. For example, a downscreen URL with
        // tsknn absent falls through to the later checks and, matching none of them, returns
        // false.
        if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("tsknn") && url.contains("tools.app.example/downscreen")) {
            jumpFlutter("DownScreen");
            isFilter = true;
        } else if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("bbtz") && url.contains("tools.app.example/baby-calc")) {
            jumpFlutter("BabyCalcBox");
            isFilter = true;
        } else if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("xs") && url.contains("novel/pay")) {
            // The novel branch sets module_route to novel and route to a separate name, whereas
            // jumpFlutter uses one string for both keys.
            Map<String, Object> map = new HashMap<>();
            map.put("module_route", "novel");
            map.put("route", "novel_pay_book_list");
            Router.getInstance().navigate("oblatia", "/quavolix/flutter", map);
            isFilter = true;

        } else if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("nbnz") && url.contains("tools/canDo")) {
            jumpFlutter("cando_home");
            isFilter = true;
        } else if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("qsp") && url.contains("cookbook/home")) {
            jumpFlutter("recipes_home");
            isFilter = true;
        } else if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("yt") && url.contains("tools.app.example/progesterone")) {
            // Passes the day count inside a JSON string. For example, 84 days after the start
            // gives {pregnantDay: 84}, and a missing start gives -1.
            jumpFlutter("tools_progesterone", "{\"pregnantDay\": " + computePregnantDay() + "}");
            isFilter = true;
        } else if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("hcg") && url.contains("tools.app.example/hcg")) {
            jumpFlutter("hcg");
            isFilter = true;
        } else if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("nbnc") && url.contains("tools/canEat")) {
            jumpFlutter("caneat");
            isFilter = true;
        } else if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("bbxx") && url.contains("tools.app.example/blood")) {
            jumpFlutter("baby_blood");
            isFilter = true;
        }
        return isFilter;
    }

    private int computePregnantDay() {
        Calendar dratevio = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyStartCalendar();
        // -1 marks that no pregnancy start date is set.
        if (dratevio == null) {
            return -1;
        }
        // Signed day difference from the start date to today.
        return CalendarHelper.daysBetweenSigned(dratevio, Calendar.getInstance());
    }


    private void jumpFlutter(String route) {
        jumpFlutter(route, null);
    }

    private void jumpFlutter(String route, String param) {
        Map<String, Object> map = new HashMap<>();
        map.put("route", route);
        map.put("module_route", route);
        // param is added only when given, so a route without one carries just route and
        // module_route.
        if (param != null) {
            map.put("param", param);
        }
        Router.getInstance().navigate("oblatia", "/quavolix/flutter", map);
    }
}
