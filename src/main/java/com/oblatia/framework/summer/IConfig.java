package com.oblatia.framework.summer;

import android.content.Context;

import org.json.JSONObject;

/**
 * Config (door) values that the framework asks of the app.
 */
@ProtocolShadow("ConfigProtocolKey")
public interface IConfig {
    boolean getStatus(Context context, String key);

    JSONObject getValue(Context context, String key);
}
