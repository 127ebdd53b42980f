package com.oblatia.app.common.event;

import java.util.Map;

/**
 * An event that carries its values in a map (posted when the virtual login is done).
 */
public class MapMessage {
    public Map map;

    public MapMessage(Map map) {
        this.map = map;
    }
}
