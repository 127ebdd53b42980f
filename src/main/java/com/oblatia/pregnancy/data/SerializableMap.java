package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.Map;

/**
 * Wraps a map so that it can travel in an Intent or a Bundle as one Serializable value.
 */
public class SerializableMap<T> implements Serializable {
    private Map<String, T> map;

    public SerializableMap(Map<String, T> map) {
        this.map = map;
    }

    public Map<String, T> getMap() {
        return map;
    }

    public void setMap(Map<String, T> map) {
        this.map = map;
    }
}
