package com.oblatia.app.common.model;

import java.util.HashMap;

/**
 * A result handed back from a screen or module: the action's type (or result code) and its data.
 */
public interface ActionCallback {
    void onResult(int actionType, HashMap obj);
}
