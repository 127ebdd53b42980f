package com.quavolix.wukong;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports one exposed view to the exposure listener registered on ClickAdviceClosure2. The event
 * is the part of the view key after ';' (keys have the form "<page hash>;<event>"); the
 * parameters are the trace data map set on the view through TraceDataHelper.
 */
public class ExposeReporter {

    /**
     * Returns true when the view was reported, false when no listener is set, the key carries no
     * event, or the listener declined it.
     */
    @SuppressWarnings("unchecked")
    public static boolean report(View view, String viewKey) {
        ExposeListener listener = ClickAdviceClosure2.getInstance().getExposeListener();
        if (listener == null || view == null || viewKey == null) {
            return false;
        }
        int split = viewKey.indexOf(';');
        String eventName = split >= 0 ? viewKey.substring(split + 1) : viewKey;
        if (eventName.isEmpty()) {
            return false;
        }
        HashMap<String, Object> params = new HashMap<>();
        Object map = view.getTag(R.id.trace_data_map);
        if (map instanceof Map) {
            params.putAll((Map<String, Object>) map);
        }
        return listener.onExpose(eventName, view, params);
    }
}
