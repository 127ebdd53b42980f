/*
 * Copies a parameter map into the intent of a DilutionEntry as typed extras under the map's keys.
 * Nothing happens when the entry, the map or the entry's intent is null.
 */
package com.oblatia.framework.util;

import android.content.Intent;

import com.oblatia.dilutions.data.DilutionEntry;

import java.io.Serializable;
import java.util.Map;

/**
 * Adds caller values to the intent of a route being opened, so the opened page can read them as
 * extras under the same keys.
 */
public class FeedItemModel {

    private FeedItemModel() {
    }

    public static void putParams(DilutionEntry entry, Map<String, Object> params) {
        if (entry == null || params == null) {
            return;
        }
        Intent intent = entry.getIntent();
        if (intent == null) {
            return;
        }
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            // Check order matters: String is also Serializable, so testing it earlier keeps it a
            // String extra. Boolean, Integer and Long likewise get their own overloads for the
            // matching getters.
            if (value instanceof Boolean) {
                intent.putExtra(param.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(param.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(param.getKey(), (Long) value);
            } else if (value instanceof String) {
                intent.putExtra(param.getKey(), (String) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(param.getKey(), (Serializable) value);
            } else if (value != null) {
                // Any other non-null value is stored as its toString text, and null values are
                // skipped.
                intent.putExtra(param.getKey(), String.valueOf(value));
            }
        }
    }
}
