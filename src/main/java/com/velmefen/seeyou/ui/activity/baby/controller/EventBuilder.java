/*
 * Builds statistics events as a path plus a parameter map and sends them through GaController on
 * commit. The static uniqueEvents map is shared by every builder. When a builder is marked unique
 * with a key, a second commit with the same key is skipped for as long as the entry stays in the
 * map. recordEventOnce marks an event unique only for ACTION_PRIMARY. The type and tag helpers
 * call GaController directly, so they are never deduplicated. removeEventsByAction prunes entries
 * from the shared map.
 */
package com.velmefen.seeyou.ui.activity.baby.controller;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.AppContextHolder;
import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 记录事件
 */
public class EventBuilder {
    /**
     * A raw map of one builder's parameters. addParam overwrites duplicate keys, so the last value
     * wins.
     */
    private HashMap params = new HashMap();
    private String path;
    private String uniqueKey;
    private String uniqueValue;
    private boolean unique;
    /**
     * Keys of unique events already sent, mapped to their values. This map lives for the whole
     * process and is not synchronised.
     */
    private static final ArrayMap<String, String> uniqueEvents = new ArrayMap<>();

    public static final String ACTION_PRIMARY = "1";
    public static final String ACTION_SECONDARY = "2";

    //删除记录的
    public static void removeEventsByAction(String action) {
        // An entry is removed when the map, looked up with that entry's value as the key, holds a
        // value equal to action. An empty action does nothing.
        if (TextUtils.isEmpty(action)) return;
        if (!uniqueEvents.isEmpty()) {
            for (Iterator itr = uniqueEvents.values().iterator(); itr.hasNext(); ) {
                String value = (String) itr.next();
                if (action.equals(uniqueEvents.get(value))) itr.remove();
            }
        }
    }

    private EventBuilder() {
    }

    public static EventBuilder create() {
        return new EventBuilder();
    }


    /**
     * 创建比较普通
     */
    public static void recordEvent(String action, String event) {
        // Never deduplicated, because setUnique is not called.
        EventBuilder.create().setPath("/event").addParam("action", action).addParam("event", event).commit();
    }

    public static void recordEventWithType(String event, String productId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", 2);
        params.put("event", event);
        params.put("public_type", productId);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    public static void recordEventWithTag(String event, String productId, int tagId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", 2);
        params.put("event", event);
        params.put("public_type", productId);
        params.put("tag_id", tagId);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    /**
     * Extra params are added after action and event, so an extra key named action or event
     * replaces the earlier value.
     */
    public static void recordEventWithParams(String action, String event, Map params) {
        EventBuilder builder = EventBuilder.create().setPath("/event").addParam("action", action).addParam("event", event);
        if (params != null) {
            for (String key : (Set<String>) params.keySet()) {
                Object val = params.get(key);
                builder.addParam(key, val);
            }
        }
        builder.commit();
    }


    /**
     * 一级分类--一次
     */
    public static void recordEventOnce(String action, String event) {
        // The event name serves as both the key and the value. For example, action "1" and event
        // "open" sends once, while action "2" sends every time.
        EventBuilder.create()
                .setPath("/event")
                .addParam("action", action)
                .addParam("event", event)
                .setUnique(ACTION_PRIMARY.equals(action))
                .setUniqueKey(event, event)
                .commit();
    }

    public void commit() {
        try {
            // Uniqueness needs both the flag and a non-empty key.
            boolean isUnique = unique && !TextUtils.isEmpty(uniqueKey);
            if (isUnique && uniqueEvents.containsKey(uniqueKey)) return;
            GaController.getInstance(AppContextHolder.getContext()).onEvent(path, params);
            // The key is recorded only after onEvent returns. An exception while sending skips the
            // recording, so a later commit can send the event again.
            if (isUnique) uniqueEvents.put(uniqueKey, uniqueValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EventBuilder setUniqueKey(String key, String value) {
        this.uniqueKey = key;
        this.uniqueValue = value;
        return this;
    }

    public EventBuilder setUnique(boolean unique) {
        this.unique = unique;
        return this;
    }

    public EventBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public EventBuilder addParam(String key, Object val) {
        params.put(key, val);
        return this;
    }
}
