/*
 * Every public entry point ends in keep, which appends one text line to a shared in-memory list
 * and writes it to the debug log. The onEvent overloads drop calls with a null context or id and
 * turn the id, label or attribute map into that line. The alias methods only forward to them, and
 * the page and lifecycle methods build their line from a class or page name.
 */
package com.oblatia.framework.statistics;

import android.content.Context;

import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counted events and page times, kept on the device (the last 500, and in the log): this build
 * sends them to no analytics service. The other names of onEvent and onResume/onPause are kept
 * for their callers.
 */
public class StatisticsManager {
    private static final String TAG = "StatisticsManager";
    /**
     * Shared by all callers and guarded by the class lock that keep takes; the oldest entry sits
     * at index 0.
     */
    private static final List<String> recorded = new ArrayList<>();

    private static synchronized void keep(String entry) {
        // Caps the list at 500: with 500 kept, the next call removes the oldest first, so the size
        // is still 500 after the add.
        if (recorded.size() >= 500) {
            recorded.remove(0);
        }
        recorded.add(entry);
        Logger2.debug(TAG, entry);
    }

    /**
     * Gives the event id to send for a page's event.
     */
    public static class EventBuilder {
        private final String eventId;

        public EventBuilder(String eventId) {
            this.eventId = eventId;
        }

        /**
         * The context is not used; the id given to the constructor comes back unchanged.
         */
        public String build(Context context) {
            return eventId;
        }
    }

    public static void onEvent(Context context, String eventId) {
        // A null context or id records nothing and raises no error.
        if (context == null || eventId == null) {
            return;
        }
        keep(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (context == null || eventId == null) {
            return;
        }
        // String concatenation writes a null label as the text null.
        keep(eventId + " " + label);
    }

    /**
     * Each value is sent as its text.
     */
    public static void onEvent(Context context, String eventId, Map<String, ?> attrs) {
        if (context == null || eventId == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (attrs != null) {
            for (Map.Entry<String, ?> entry : attrs.entrySet()) {
                // String.valueOf turns null values into the text null, and a HashMap keeps no
                // fixed key order, so the line's order may differ from the caller's map.
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Uses the map's toString form: for id "open" and attributes {a: 1} the line is "open
        // {a=1}".
        keep(eventId + " " + map);
    }

    /**
     * Each alias below only forwards to the onEvent overload that takes the same kind of
     * arguments.
     */
    public static void onEventWithValue(Context context, String eventId, String value) {
        onEvent(context, eventId, value);
    }

    public static void onEventName(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void recordEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void recordEvent(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void recordEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void record(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void sendEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void sendEventData(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void reportEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void reportEvent(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void reportClick(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void reportEventWithParams(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void onEventWithAttrs(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void onEventWithAttributes(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void onEventWithMap(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void onEventMap(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void onResume(Context context) {
        // Unlike onEvent, this needs a non-null context, because its class is read with no check.
        keep("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        keep("pause " + context.getClass().getSimpleName());
    }

    public static void onActivityResume(Context context) {
        onResume(context);
    }

    public static void onActivityPause(Context context) {
        onPause(context);
    }

    public static void onPageResume(Context context) {
        onResume(context);
    }

    public static void onPagePause(Context context) {
        onPause(context);
    }

    /**
     * @param page the page's name, or the page itself (named by its class)
     */
    public static void onPageStart(Object page) {
        // page must not be null, since pageName calls getClass on anything that is not a String.
        keep("page start " + pageName(page));
    }

    public static void onPageEnd(Object page) {
        keep("page end " + pageName(page));
    }

    /**
     * Marks the end of the session before the process ends.
     */
    public static void reportExit(Context context) {
        // The context is not used; the entry is only the word exit.
        keep("exit");
    }

    private static String pageName(Object page) {
        // A String is taken as the name itself; any other object gives its class's simple name,
        // which is empty for an anonymous class.
        return page instanceof String ? (String) page : page.getClass().getSimpleName();
    }
}
