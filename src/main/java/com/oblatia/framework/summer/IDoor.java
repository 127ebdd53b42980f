package com.oblatia.framework.summer;

import android.content.Context;

import org.json.JSONObject;

/**
 * Door (switch) settings that the framework asks of the app.
 */
public interface IDoor {
    boolean getStatus(Context context, String key);

    boolean getStatus(Context context, String key, boolean defaultValue);

    JSONObject getValue(Context context, String key);
}
