/*
 * Callback given an event name, its view and a parameter map.
 */
package com.quavolix.wukong;

import android.view.View;

import java.util.HashMap;

public interface ExposeListener {
    boolean onExpose(String eventName, View view, HashMap<String,Object> map);
}
