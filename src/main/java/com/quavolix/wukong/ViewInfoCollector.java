package com.quavolix.wukong;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes a touched view for the touch statistics: "viewPath" (class names and child indexes
 * from the root down), and the "eventName" and "detailInfo" that TraceDataHelper tagged on the view
 * or on one of its nearest ancestors (up to depth levels up).
 */
public class ViewInfoCollector {

    public static HashMap<String, Object> getViewInfo(int depth, View view, Map<String, Object> extraInfo) {
        if (view == null) {
            return null;
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("viewPath", getViewPath(view));
        HashMap<String, Object> detailInfo = new HashMap<>();
        View current = view;
        for (int i = 0; i <= depth && current != null; i++) {
            Object event = current.getTag(R.id.trace_data);
            if (event instanceof String) {
                info.put("eventName", event);
                Object map = current.getTag(R.id.trace_data_map);
                if (map instanceof Map) {
                    detailInfo.putAll((Map<String, Object>) map);
                }
                break;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        if (extraInfo != null) {
            detailInfo.putAll(extraInfo);
        }
        info.put("detailInfo", detailInfo);
        return info;
    }

    private static String getViewPath(View view) {
        StringBuilder path = new StringBuilder();
        View current = view;
        while (current != null) {
            ViewParent parent = current.getParent();
            String part = current.getClass().getSimpleName();
            if (parent instanceof ViewGroup) {
                part += "[" + ((ViewGroup) parent).indexOfChild(current) + "]";
            }
            path.insert(0, path.length() == 0 ? part : part + "/");
            current = parent instanceof View ? (View) parent : null;
        }
        return path.toString();
    }
}
