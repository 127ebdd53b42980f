/*
 * Holds the enabled route names; starts as an empty list, and setRoutes stores the caller's list
 * itself.
 */
package com.oblatia.pregnancy.ybbtools.flutter.flutter;

import java.util.ArrayList;
import java.util.List;

public class FlutterRouteConfig {
    List<String> routes = new ArrayList<>();

    public List<String> getRoutes() {
        return routes;
    }

    public void setRoutes(List<String> routes) {
        this.routes = routes;
    }
}
