package com.oblatia.app.common.skin;

/**
 * A one-method callback that hands back a result object.
 */
public interface SkinCallback {
    void onNitifation(Object value);
}
