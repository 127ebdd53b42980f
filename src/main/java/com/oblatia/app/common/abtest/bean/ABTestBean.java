/*
 * Turns the stored JSON into a map of aliases and offers typed lookups of each alias's variables.
 * parse never throws: null or malformed JSON is printed and yields an empty bean, and entries
 * whose value is not an object are skipped. Each alias keeps its id, status and a raw vars map;
 * the typed getters convert through the value's string form and fall back to the caller's default.
 */
package com.oblatia.app.common.abtest.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The A/B tests the server assigned to this user, by alias name. The stored form is a JSON object
 * {name: {"id": n, "status": n, "vars": {...}}}.
 */
public class ABTestBean implements Serializable {
    public Map<String, ABTestAlias> aliases = new HashMap<>();

    public static ABTestBean parse(String json) {
        ABTestBean bean = new ABTestBean();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> names = object.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject item = object.optJSONObject(name);
                if (item != null) {
                    bean.aliases.put(name, ABTestAlias.parse(name, item));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public ABTestAlias getAlias(String name) {
        return aliases.get(name);
    }

    /** One test: its experiment id, its status (1: the user is in the experiment) and its variables. */
    public static class ABTestAlias implements Serializable {
        public String name;
        public int id;
        public int status;
        public Map<String, Object> vars;

        static ABTestAlias parse(String name, JSONObject item) {
            ABTestAlias alias = new ABTestAlias();
            alias.name = name;
            // optInt gives 0 for a missing or non-numeric id or status, so such an alias never has
            // status 1.
            alias.id = item.optInt("id");
            alias.status = item.optInt("status");
            JSONObject vars = item.optJSONObject("vars");
            // vars stays null when the key is missing or not an object; getString guards that
            // null, while getVars returns it as is.
            if (vars != null) {
                alias.vars = new HashMap<>();
                Iterator<String> keys = vars.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // opt keeps each value's JSON type, and a JSON null comes back as
                    // JSONObject.NULL, whose string form is "null".
                    alias.vars.put(key, vars.opt(key));
                }
            }
            return alias;
        }

        public Map<String, Object> getVars() {
            return vars;
        }

        public int getABTestExpStatus() {
            return status;
        }

        public String getString(String key) {
            Object value = vars == null ? null : vars.get(key);
            return value == null ? null : value.toString();
        }

        public int getInt(String key, int defaultValue) {
            try {
                String value = getString(key);
                // Parsed as a double, then cast: "3.9" gives 3, "1e3" gives 1000, and values past
                // the int range clamp to its limits.
                return value == null ? defaultValue : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public long getLong(String key, long defaultValue) {
            try {
                String value = getString(key);
                return value == null ? defaultValue : (long) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public float getFloat(String key, float defaultValue) {
            try {
                String value = getString(key);
                return value == null ? defaultValue : Float.parseFloat(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            String value = getString(key);
            // Only "true" in any case or exactly "1" is true; any other present value, including
            // "null" from a JSON null, gives false, not the default.
            return value == null ? defaultValue : "true".equalsIgnoreCase(value) || "1".equals(value);
        }
    }
}
